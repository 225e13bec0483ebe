/*
 * Simple XML root for a data element with multiplayer categories; it has the same shape as
 * MainData, with an optional CDATA app name and an optional category list.
 */
package com.galvavia.password.module.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class MultiPlayerData implements Serializable
{

	private static final long serialVersionUID = 2L;

	@Element(required = false, data = true)
	public String AppName;
	@ElementList(required = false)
	public List<MultiPlayerCategory> categories;
}
