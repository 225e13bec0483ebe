/*
 * Describes one multiplayer category read by Simple XML: an id, name and password list plus store
 * product fields, all optional. An absent element keeps the field's default, so isUnlocked stays
 * false and id stays 0.
 */
package com.galvavia.password.module.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class MultiPlayerCategory implements Serializable
{
	@Element(required = false)
	public int id;
	@Element(required = false)
	public String name;
	@ElementList(required = false)
	public List<String> passwords;
	@Element(required = false)
	public String sku_id;
	@Element(required = false)
	public String sku_price;
	@Element(required = false)
	public String productsDetails;
	@Element(required = false)
	public String productId;
	@Element(required = false)
	public boolean isUnlocked = false;
	@Element(required = false)
	public String skuDetails;
}
