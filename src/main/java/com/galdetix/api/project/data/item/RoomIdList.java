/*
 * Wraps a list of room ids and rejects a null list at construction.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.util.Preconditions;

import java.util.List;

public class RoomIdList {
	public List<Long> rooms;

	public RoomIdList(List<Long> rooms) {
		this.rooms = Preconditions.notNull(rooms);
	}
}
