/*
 * Mutable record of one item that places it in a site, building, floor and room hierarchy, each
 * level with an id, a name and an ordering value.
 */
package com.galdetix.api.project.data.item;

import java.util.Map;

/**
 * Holds all fields for a C4 item
 */
public final class Item {
	public long id;
	public String name;
	public int type;
	public String typeName;
	public String proxy;
	/**
	 * Free-form maps whose keys the shown code does not fix.
	 */
	public Map<String, Object> UI;
	public Map<String, Object> capabilities;
	/**
	 * Boxed so that it can be null, unlike the other ids.
	 */
	public Long parentId;
	public String control;
	public String filename;
	public long floorId;
	public String floorName;
	public int floorOrder;
	public long roomId;
	public String roomName;
	public int roomOrder;
	public boolean roomHidden;
	public long buildingId;
	public String buildingName;
	public int buildingOrder;
	public long siteId;
	public String siteName;
	public int siteOrder;
	public int deviceOrder;
	public int proxyOrder;
	public int protocolId;
	public String protocolName;
	public String protocolFilename;
}
