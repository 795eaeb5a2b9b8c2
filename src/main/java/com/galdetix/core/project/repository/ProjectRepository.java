/*
 * Declares lookups over project items such as sites, buildings, floors, rooms and the items
 * visible in them, plus a default-room setter. Every lookup is returned as an RxJava Single except
 * getVisibleItemsForBuilding, which returns an Observable, and getTextString, which returns its
 * String directly, as setDefaultRoom is likewise synchronous.
 */
package com.galdetix.core.project.repository;

import com.galdetix.core.project.Item;
import com.galdetix.core.project.Room;
import com.galdetix.core.project.RoomItemList;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ProjectRepository {

    Single<Integer> getProjectVersion();

    Single<Integer> getNavigatorId();

    Single<Item> getItem(long id);

    Single<List<Item>> getItemsById(List<Long> ids);

    Single<List<Item>> getItemsByType(int type);

    Single<List<Item>> getItems(String literal);

    Single<Item> getLocation(long locationId);

    Single<List<Item>> getLocations(long buildingId);

    Single<List<Item>> getSites();

    Single<List<Item>> getFloors(long locationId);

    Single<List<Item>> getBuildings(long floorId);

    Single<List<Item>> getRooms(long buildingId);

    Single<List<Item>> getVisibleRoomsForBuilding(long buildingId);

    /**
     * Menu types come as varargs, and being an Observable this may emit several RoomItemList
     * values rather than one.
     */
    Observable<RoomItemList> getVisibleItemsForBuilding(int listPos, Room room, Integer... menuTypes);

    Single<List<Item>> getVisibleItemsForRoom(Room room, Integer... menuTypes);

    /**
     * Array form of the overload above with an added includeHidden flag.
     */
    Single<List<Item>> getVisibleItemsForRoom(Room room, Integer[] menuTypes, boolean includeHidden);

    Single<String> getText(long proxyId, String literal);

    String getTextString(long proxyId, String literal);

    Single<Item> getDefaultRoom();

    void setDefaultRoom(long roomId);
}
