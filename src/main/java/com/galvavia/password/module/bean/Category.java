/*
 * Maps one Simple XML category element to a required id, an optional name and an optional list of
 * repeated level entries.
 */
package com.galvavia.password.module.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Category implements Serializable{

	@Element
	public int id;
	@Element(required = false)
	public String name;
	@ElementList(entry = "level", required = false)
	public List<LevelDetails> levels;
}
