/*
 * Pairs one room with a list of items in public, mutable fields.
 */
package com.galdetix.core.project;

import java.util.List;

public class RoomItemList {
  public Room room;
  public List<Item> items;

  /**
   * Keeps the given list itself, not a copy.
   */
  public RoomItemList(Room room, List<Item> items) {
    this.room = room;
    this.items = items;
  }
}
