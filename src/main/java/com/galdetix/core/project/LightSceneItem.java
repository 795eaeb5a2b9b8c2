/*
 * Presents a lighting scene as an Item of type TYPE_FAVORITE_LIGHTING_SCENE. Each factory builds a
 * bare Item from the scene's id and name and returns null if the builder returns null. The
 * constructor then copies every base Item field and stores the scene, which the getters read from.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.room.RoomSceneItem;
import com.galdetix.core.project.repository.ProjectRepository;

/**
 * A single lighting Scene as an Item. A LightSceneItem is created from the original
 * Item and the Scene properties are added.
 */
public class LightSceneItem extends Item {
	private final RoomSceneItem.Scene scene;

	public LightSceneItem(Item item, RoomSceneItem.Scene scene){
		// Copies every field of the given item, so the result keeps the source item's id, parent,
		// type and other properties.
		super(item.id,
			item.parentId,
			item.name,
			item.type,
			item.position,
			item.proxy, item.capabilities, item.hidden,
			item.icons, item.temperatureHidden,
			item.buildingId, item.protocolId,
			item.protocolFilename, item.languageId, item.regionId);
		this.scene = scene;
	}

	public static LightSceneItem createFromScene(ProjectRepository proj, RoomSceneItem.Scene scene){
		Item  item = Item.build().id(scene.id).name(scene.name).type(ItemType.TYPE_FAVORITE_LIGHTING_SCENE).create();
		return item != null ?  new LightSceneItem(item, scene) : null;
	}

	public static LightSceneItem createFromScene(ProjectRepository proj, DeviceListVisibility.DeviceOrderItem doi) {
		Item  item = Item.build().id(doi.id).name(doi.name).type(ItemType.TYPE_FAVORITE_LIGHTING_SCENE).create();
		// An order item carries no Scene, so one is assembled from its id, name and version. This
		// lets both factories produce the same shape.
		RoomSceneItem.Scene scene = new RoomSceneItem.Scene();
		scene.id = doi.id;
		scene.name = doi.name;
		scene.version = doi.version;
		return item != null ?  new LightSceneItem(item, scene) : null;
	}

	public RoomSceneItem.Scene getScene(){
		return new RoomSceneItem.Scene(scene);
	}
	public long getSceneId()
	{
		return scene.id;
	}
	public String getSceneName()
	{
		return scene.name;
	}
	public int getSceneVersion()
	{
		return scene.version;
	}
}
