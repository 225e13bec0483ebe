/*
 * Simple XML root for a data element, holding an optional app name written as CDATA text and an
 * optional list of categories.
 */
package com.galvavia.password.module.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class MainData implements Serializable
{

	private static final long serialVersionUID = 1L;

	@Element(required = false, data = true)
	public String AppName;
	@ElementList(required = false)
	public List<Category> categories;
}
