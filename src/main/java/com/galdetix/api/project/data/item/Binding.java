/*
 * Plain data record for a binding, its class and type as text, and its attached connections, each
 * an id and a name.
 */
package com.galdetix.api.project.data.item;

import java.util.List;

public class Binding {
	public long id;
	public String name;
	public long bindingId;
	public String bindingName;
	public String bindingClass;
	public String bindingType;
	public List<Connection> connections;

	public static class Connection {
		public long id;
		public String name;
	}
}
