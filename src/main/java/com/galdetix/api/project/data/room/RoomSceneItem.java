/*
 * Wraps a list of scenes, each with an id, name and version.
 */
package com.galdetix.api.project.data.room;

import java.util.List;

public class RoomSceneItem {

	public static class Scene {
		public long id;
		public String name;
		public int version;

		public Scene() {
		}

		/**
		 * Copies all three fields; result must not be null.
		 */
		public Scene(Scene result) {
			this.id = result.id;
			this.name = result.name;
			this.version = result.version;
		}
	}

	public List<Scene> item;
}
