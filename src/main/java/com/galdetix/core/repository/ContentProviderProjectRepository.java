/*
 * Implements the project repository on top of Android content providers. It uses Cupboard for
 * typed queries and the raw ContentResolver for bulk inserts, markers and localized text. Sites,
 * locations, rooms, items and settings are read through provider URIs and wrapped in RxJava types.
 * Navigation-group items at reserved ids are built in memory instead of being read. Visible items
 * per room and menu type are either fetched live and resolved by id, or served from a
 * visible_items cache table that is filled on a miss, with a marker row recording that a room has
 * nothing for a type. Every query relies on the global Cupboard instance that the static
 * initializer installs before any instance exists.
 */
package com.galdetix.core.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.LongSparseArray;

import com.galdetix.android.c4settings.api.C4Settings.C4Proxy;
import com.galdetix.api.R;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.ItemType;
import com.galdetix.core.project.Room;
import com.galdetix.core.project.RoomItemList;
import com.galdetix.core.project.proxy.MissingResponseException;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.provider.C4ProviderContract;
import com.galdetix.core.provider.C4ProviderContract.Items;
import com.galdetix.core.provider.C4ProviderContract.Locations;
import com.galdetix.core.provider.C4ProviderContract.Rooms;
import com.galdetix.core.provider.C4ProviderContract.Settings;
import com.galdetix.core.provider.C4ProviderContract.Sites;
import com.galdetix.core.provider.generated.values.SettingsValuesBuilder;
import com.galdetix.core.provider.generated.values.Visible_itemsValuesBuilder;
import com.galdetix.core.repository.setting.Setting;
import com.galdetix.exception.NotFoundException;
import com.galdetix.log.Log;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import static com.galdetix.core.project.Room.Helper.getRoomList;
import static com.galdetix.util.StringUtil.isEmpty;
import static io.reactivex.Single.fromCallable;
import static io.reactivex.Single.just;
import static java.util.Collections.emptyList;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class ContentProviderProjectRepository implements ProjectRepository
{
    public static final String TAG = "ContentProviderProjectRepository";

    /**
     * Keys of rows in the settings table, addressed through Settings.withId; the stored value is
     * text and is parsed as a number when read.
     */
    public static final String SETTING_DEFAULT_ROOM = "default_room";
    public static final String SETTING_PROJECT_VERSION = "project_version";

    /**
     * getItem treats any id at or above this value as a navigation group. createSpecialItem maps
     * each of these consecutive ids to its own group type through the low 16 bits, so a new entry
     * here also needs a matching case there.
     */
    public static final long ORDERED_DEVICE_WATCH_CHANNELS = 0xFFFFFC17L;
    public static final long ORDERED_DEVICE_WATCH_MOVIES = 0xFFFFFC18L;
    public static final long ORDERED_DEVICE_LISTEN_BROWSE_CDS = 0xFFFFFC19L;
    public static final long ORDERED_DEVICE_LISTEN_ZONES = 0xFFFFFC1AL;
    public static final long ORDERED_DEVICE_LISTEN_NOW_PLAYING = 0xFFFFFC1BL;
    public static final long ORDERED_DEVICE_LISTEN_STATIONS = 0xFFFFFC1CL;
    public static final long ORDERED_DEVICE_SECURITY_CAMERAS = 0xFFFFFC1DL;
    public static final long ORDERED_DEVICE_SECURITY_CONTACTS = 0xFFFFFC1EL;
    public static final long ORDERED_DEVICE_COMFORT_POOLS = 0xFFFFFC1FL;
    public static final long ORDERED_DEVICE_COMFORT_WAKEUP = 0xFFFFFC20L;
    public static final long ORDERED_DEVICE_COMFORT_EXTRAS = 0xFFFFFC21L;
    public static final long ORDERED_DEVICE_COMFORT_WEATHER = 0xFFFFFC22L;
    public static final long ORDERED_DEVICE_WATCH_MOTORS = 0xFFFFFC23L;

    private final Context context;
    /**
     * Used only to turn room items into Room objects in getVisibleItemsForBuilding.
     */
    private final DeviceFactory deviceFactory;

    /**
     * Runs once when the class loads, so the converter factory and entity registrations are in
     * place before any cupboard() call in the instance methods.
     */
    static
    {
        Cupboard cupboard = new CupboardBuilder()
                .registerEntityConverterFactory(new C4EntityConverterFactory())
                .build();
        initializeCupboard(cupboard);
    }

    public ContentProviderProjectRepository(Context context, DeviceFactory deviceFactory)
    {
        this.context = context;
        this.deviceFactory = deviceFactory;
    }

    /**
     * The query runs immediately on the calling thread when this method is called, not on
     * subscription, because getList is evaluated before Single.just wraps its result; the same
     * holds for the other Single.just methods here.
     */
    @Override
    public Single<List<Item>> getItems(String path)
    {
        return Single.just(getList(path));
    }

    @Override
    public Single<List<Item>> getSites()
    {
        return Single.just(getList(Sites.CONTENT_URI.toString()));
    }

    @Override
    public Single<List<Item>> getBuildings(long siteId)
    {
        return Single.just(getList(Locations.withLocation(siteId).toString()));
    }

    @Override
    public Single<List<Item>> getRooms(long building)
    {
        return Single.just(getList(Locations.withLocation(building).toString()));
    }

    /**
     * Unlike the Single.just methods, both queries run at subscription. Rooms come from the
     * building's room URI and are ordered by the locations directly under the building (see
     * sortRooms).
     */
    @Override
    public Single<List<Item>> getVisibleRoomsForBuilding(long building)
    {
        return Single.create(emitter -> {
                    String roomPath = Rooms.withBuilding(building).toString();
                    List<Item> rooms = getList(roomPath);

                    String locationPath = Locations.withLocation(building).toString();
                    List<Item> locations = getList(locationPath);

                    emitter.onSuccess(sortRooms(rooms, locations));
                }
        );
    }

    @Override
    public Single<List<Item>> getFloors(long building)
    {
        return Single.just(getList(Locations.withLocation(building).toString()));
    }

    @Override
    public Single<List<Item>> getLocations(long parentId)
    {
        return Single.just(getList(Locations.withLocation(parentId).toString()));
    }

    @Override
    public Single<Item> getLocation(long id)
    {
        return getItem(id);
    }

    /**
     * defaultRoomToItem returns null when the setting is missing, not numeric or names no item
     * row, and each of these cases becomes an error here.
     */
    @Override
    public Single<Item> getDefaultRoom()
    {
        return Single.create(emitter -> {
            Item item = defaultRoomToItem(Settings.withId(SETTING_DEFAULT_ROOM).toString());
            if (item != null)
            {
                emitter.onSuccess(item);
            } else
            {
                emitter.onError(new Exception("Default room not found"));
            }
        });
    }

    /**
     * update returns the number of rows changed, so zero means no default_room row exists; nothing
     * is inserted in that case and the failure is only logged.
     */
    @Override
    public void setDefaultRoom(long id)
    {
        int result = cupboard()
                .withContext(context)
                .update(Settings.withId(SETTING_DEFAULT_ROOM), new SettingsValuesBuilder().value(String.valueOf(id)).values());

        if (result <= 0)
        {
            Log.error(TAG, "Setting the default room failed.");
        }
    }

    @Override
    public Single<Integer> getProjectVersion()
    {
        return Single.create(emitter -> {
            Setting setting = getSetting(Settings.withId(SETTING_PROJECT_VERSION).toString());

            // A missing setting yields -1. A non-numeric value makes Integer.valueOf throw inside
            // create, which RxJava 2 delivers to the subscriber as an error.
            emitter.onSuccess(setting == null ? -1 : Integer.valueOf(setting.value));
        });

    }

    @Override
    public Single<List<Item>> getItemsByType(int type)
    {
        return Single.create(emitter -> {
            List<Item> itemsByType = getList(Items.withType(type).toString());

            if (itemsByType == null)
            {
                emitter.onError(new NotFoundException("Item with type %d not found", type));
                return;
            }

            emitter.onSuccess(itemsByType);
        });
    }

    @Override
    public Single<List<Item>> getItemsById(List<Long> ids)
    {
        // Returning early avoids building an "id in ()" selection, which would not be valid SQL.
        if (ids.size() == 0)
        {
            return Single.just(emptyList());
        }

        List<Item> items = buildItemIdInQuery(ids).list();
        return Single.just(reorderByIds(items, ids));
    }

    @Override
    public Single<Item> getItem(long id)
    {
        // && binds tighter than ||, so three ranges are tested: reserved group ids, the experience
        // type range and the favorite type range. Ids in any of them never touch the items table.
        if (id >= ORDERED_DEVICE_WATCH_CHANNELS || id >= ItemType.TYPE_EXPERIENCE_TYPES_START && id <= ItemType.TYPE_EXPERIENCE_TYPES_END
                || id >= ItemType.TYPE_FAVORITE_TYPES_START && id <= ItemType.TYPE_FAVORITE_TYPES_END)
        {
            return createSpecialItem(id);
        } else
        {
            return Single.create(emitter -> {
                Item item = getItemFromDb(Items.withId(id).toString());

                if (item == null)
                {
                    emitter.onError(new NotFoundException("Item with id %d not found", id));
                    return;
                }

                emitter.onSuccess(item);
            });
        }
    }

    @Override
    public Single<List<Item>> getVisibleItemsForRoom(Room room, Integer... menuTypes)
    {
        return getVisibleItemsForRoom(room, menuTypes, true);
    }

    @Override
    public Single<List<Item>> getVisibleItemsForRoom(Room room, Integer[] menuTypes, boolean cacheResults)
    {
        // Chooses between serving from the visible_items cache, filling it on a miss, and always
        // fetching live without writing anything.
        VisibleItemsForRoomCreator getVisibleItemsFunc = cacheResults ? this::getVisibleItemsForRoomInCache : this::getVisibleItemsForRoomFromDirector;

        // concatMap keeps the results in the order of menuTypes, so the combined list holds all
        // items of the first type, then all of the second, and so on.
        return Observable.fromIterable(Arrays.asList(menuTypes))
                .concatMap(menuType -> getVisibleItemsFunc.createObservable(room, menuType))
                .collectInto(new ArrayList<>(), List::addAll);
    }

    @Override
    public Observable<RoomItemList> getVisibleItemsForBuilding(int building, Room rootRoom, Integer... menuTypes)
    {
        // Rooms arrive already sorted, and concatMap keeps that order, emitting one RoomItemList
        // per room even when its list is empty.
        return getVisibleRoomsForBuilding(building).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flattenAsObservable(list -> list)
                .map(roomItem -> deviceFactory.create(roomItem, Room.class))
                .concatMap(room -> getVisibleItemsForRoom(room, menuTypes).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(items -> new RoomItemList(room, items)).toObservable());
    }

    @Override
    public Single<String> getText(long driverId, String text)
    {
        // Empty text returns at once without loading the driver item.
        if (isEmpty(text))
        {
            return just("");
        }
        // Lookup order is region locale first, then language locale, then the untranslated text;
        // -1 in either id means that locale is not set.
        return getItem(driverId).map(item -> {
            String translatedString;

            if (item.regionId != -1)
            {
                translatedString = getTextFromLocale(driverId, item.regionId, text);
                if (translatedString != null)
                {
                    return translatedString;
                }
            }

            if (item.languageId != -1)
            {
                translatedString = getTextFromLocale(driverId, item.languageId, text);
                if (translatedString != null)
                {
                    return translatedString;
                }
            }

            return text;
        });
    }

    @Override
    public Single<Integer> getNavigatorId()
    {
        // Emits the id of the first proxy whose type is "uidevice". A null or empty array, or no
        // match, ends in NotFoundException.
        return Single.create(emitter -> {
            C4Proxy.Instance[] c4ProxyInstances = null;
            try
            {
                c4ProxyInstances = C4Proxy.getAll(context.getContentResolver());
            } catch (NullPointerException npe)
            {
                emitter.onError(new NullPointerException("Failed to get proxies from C4Settings"));
                return;
            }

            if (c4ProxyInstances != null) {
                if (c4ProxyInstances.length > 0)
                {
                    for (C4Proxy.Instance instance : c4ProxyInstances)
                    {
                        if (instance.getType().equals("uidevice"))
                        {
                            emitter.onSuccess(instance.getId());
                            return;
                        }
                    }
                }
            }

            emitter.onError(new NotFoundException("Failed to get navigator id"));
        });
    }

    @Override
    public String getTextString(long driverId, String text)
    {
        // Blocks the calling thread until the driver item and translation queries finish, and
        // rethrows any error from getItem.
        return getText(driverId, text).blockingGet();
    }

    private Item getItemFromDb(String path)
    {
        ProviderCompartment.QueryBuilder<Item> result = cupboard().withContext(context).query(Uri.parse(path), Item.class);

        return result.get();
    }

    /**
     * Fills the cache for one room and menu type from getRoomList. Each response's source list is
     * flattened, given increasing positions, written in one bulkInsert and then read back, so
     * callers get items as the provider returns them for that room and type. This Maybe always
     * ends in success and never completes empty. Only the "no items" and "type missing" outcomes
     * leave a marker row; other errors cache nothing, so the next call retries.
     */
    private Maybe<List<Item>> updateCacheAndReturnVisibleItems(Room room, int menuType)
    {
        // Shared by every element of the flattened stream, so positions run 0, 1, 2 and so on
        // across all source lists in response order.
        AtomicInteger positionCounter = new AtomicInteger();

        return Maybe.create(emitter -> getRoomList(room, menuType).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .concatMapIterable(sources -> sources.source)
                .map(source -> new Visible_itemsValuesBuilder()
                        .position(positionCounter.getAndIncrement())
                        .itemId(source.id)
                        .roomId(room.getId())
                        .menuType(menuType)
                        .values()
                )
                .toList()
                .observeOn(Schedulers.io())
                .subscribe(values -> {
                    if (values.size() > 0)
                    {
                        context.getContentResolver().bulkInsert(C4ProviderContract.VisibleItems.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
                        // The read comes after the bulkInsert on the same io thread, so it sees
                        // the rows just written.
                        emitter.onSuccess(getVisibleItemsFromDb(room.getId(), menuType));
                    } else
                    {
                        // This room is empty.
                        emitter.onSuccess(Collections.emptyList());
                        // The marker stops later calls from refetching an empty room;
                        // getVisibleItemsFromCache recognises it.
                        insertEmptyVisibleItemMarker(room.getId(), menuType);
                    }
                }, error -> {
                    if (error instanceof MissingResponseException)
                    {
                        // Room does not have this type.
                        emitter.onSuccess(Collections.emptyList());
                        insertEmptyVisibleItemMarker(room.getId(), menuType);
                    } else
                    {
                        // This is bad, get out of here and don't cache anything
                        Log.error(TAG, "Failed to get device list for room, menuType = " + menuType + ", room = " + room.getName());
                        emitter.onSuccess(Collections.emptyList());
                    }
                }));
    }

    /**
     * Uses three outcomes so switchIfEmpty can tell a known result from an unknown one. Real rows
     * give the list, and a marker row gives an empty list. No rows at all means the room and type
     * were never cached, so it completes empty.
     */
    private Maybe<List<Item>> getVisibleItemsFromCache(long roomId, int menuType)
    {
        return Maybe.create(emitter -> {
            List<Item> visibleItemsFromDb = getVisibleItemsFromDb(roomId, menuType);
            if (visibleItemsFromDb != null && visibleItemsFromDb.size() > 0)
            {
                // A marker row stores the room id as its item id, so a first item whose id equals
                // roomId means the cached answer is "nothing".
                if (visibleItemsFromDb.get(0).id != roomId)
                {
                    // If the first item isn't the room, we know we got real results.
                    emitter.onSuccess(visibleItemsFromDb);
                } else
                {
                    // Room is empty, success with empty list.
                    emitter.onSuccess(Collections.emptyList());
                }
            } else
            {
                // Don't know yet, just complete.
                emitter.onComplete();
            }

        });
    }

    private List<Item> getVisibleItemsFromDb(long roomId, int menuType)
    {
        ProviderCompartment compartment = cupboard().withContext(context);

        return compartment.query(C4ProviderContract.VisibleItems.forRoomAndType(roomId, menuType), Item.class).list();
    }

    /**
     * Written at position 0 with itemId equal to roomId; a room is not its own visible item, so
     * this row cannot be mistaken for a real result.
     */
    private void insertEmptyVisibleItemMarker(long roomId, int menuType)
    {
        context.getContentResolver().insert(C4ProviderContract.VisibleItems.CONTENT_URI, new Visible_itemsValuesBuilder()
                .position(0)
                // Special sauce, insert the room as it's own item so we know when there are no items for this room.
                .itemId(roomId)
                .roomId(roomId)
                .menuType(menuType)
                .values());
    }

    private List<Item> getList(String path)
    {
        ProviderCompartment.QueryBuilder<Item> result = cupboard().withContext(context).query(Uri.parse(path), Item.class);

        return result.list();
    }

    private Setting getSetting(String path)
    {
        ProviderCompartment.QueryBuilder<Setting> result = cupboard()
                .withContext(context)
                .query(Uri.parse(path), Setting.class);

        return result.get();
    }

    /**
     * A missing setting (null value dereference) and a non-numeric value are both caught and
     * turned into null, as is the case where get() finds no item row.
     */
    private Item defaultRoomToItem(String path)
    {
        Setting defaultRoom = getSetting(path);
        try
        {
            return getItemFromDb(Items.withId(Integer.parseInt(defaultRoom.value)).toString());
        } catch (NullPointerException | NumberFormatException e)
        {
            Log.error(TAG, "Default room is not in the db.");
            return null;
        }
    }

    // "Special" items are only used in navigation. They do not exist in the items table, so they
    // are built here instead of being looked up by id.
    @SuppressWarnings("ResourceType")
    private Single<Item> createSpecialItem(long id)
    {
        // fromCallable delays the resource string lookups until subscription. menuType starts as
        // the id itself, which the default branch keeps only for the experience and favorite
        // ranges.
        return fromCallable(() -> {
            int menuType = (int) id;
            String menuTypeString = "";
            // Only the low 16 bits are compared. For example, ORDERED_DEVICE_SECURITY_CAMERAS is
            // 0xFFFFFC1D; masking gives 0xFC1D, so the item gets TYPE_GROUP_IP_CAMERAS and the ip
            // cameras label.
            switch ((int) (id & 0xFFFF))
            {
                case 0xFC17: // 64535
                    menuType = ItemType.TYPE_GROUP_TV_CHANNELS;
                    menuTypeString = context.getString(R.string.group_tv_channels);
                    break;
                case 0xFC18: // 64536
                    menuType = ItemType.TYPE_GROUP_MY_MOVIES;
                    menuTypeString = context.getString(R.string.group_tv_movies);
                    break;
                case 0xFC19: // 64537
                    menuType = ItemType.TYPE_GROUP_BROWSE_CDS;
                    menuTypeString = context.getString(R.string.group_browse_cds);
                    break;
                case 0xFC1A: // 64538
                    menuType = ItemType.TYPE_GROUP_ZONES;
                    menuTypeString = context.getString(R.string.group_zones);
                    break;
                case 0xFC1B: // 64539
                    menuType = ItemType.TYPE_GROUP_NOW_PLAYING;
                    menuTypeString = context.getString(R.string.group_now_playing);
                    break;
                case 0xFC1C: // 64540
                    menuType = ItemType.TYPE_GROUP_RADIO_STATIONS;
                    menuTypeString = context.getString(R.string.group_stations);
                    break;
                case 0XFC1D: // 64541
                    menuType = ItemType.TYPE_GROUP_IP_CAMERAS;
                    menuTypeString = context.getString(R.string.group_ip_cameras);
                    break;
                case 0XFC1E: // 64542
                    menuType = ItemType.TYPE_GROUP_SECURITY_CONTACTS;
                    menuTypeString = context.getString(R.string.group_security_contacts);
                    break;
                case 0XFC1F: // 64543
                    menuType = ItemType.TYPE_GROUP_POOLS;
                    menuTypeString = context.getString(R.string.group_pools);
                    break;
                case 0XFC20: // 64544
                    menuType = ItemType.TYPE_GROUP_WAKEUP;
                    menuTypeString = context.getString(R.string.group_wakeup);
                    break;
                case 0XFC21: // 64545
                    menuType = ItemType.TYPE_GROUP_EXTRAS;
                    menuTypeString = context.getString(R.string.group_extras);
                    break;
                case 0XFC22: // 64546
                    menuType = ItemType.TYPE_GROUP_WEATHER;
                    menuTypeString = context.getString(R.string.group_weather);
                    break;
                case 0XFC23: // 64547
                    menuType = ItemType.TYPE_GROUP_WATCH_MOTORS;
                    menuTypeString = context.getString(R.string.group_watch_motors);
                    break;
                default:
                    // Ids in these ranges keep their own id as type; everything else gets type 0.
                    if (id >= ItemType.TYPE_EXPERIENCE_TYPES_START && id <= ItemType.TYPE_EXPERIENCE_TYPES_END || id >= ItemType.TYPE_FAVORITE_TYPES_START && id <= ItemType.TYPE_FAVORITE_TYPES_END)
                    {
                        break;
                    }
                    // Any other id gets type 0 and keeps the empty name.
                    menuType = 0;
                    break;
            }

            // The item carries only id, name and type; no other field is set here.
            return Item.build().id(id).name(menuTypeString).type(menuType).create();
        });
    }

    /**
     * Builds one parameterised IN clause. For ids [5, 9] the selection is "id in (?, ?)" with
     * arguments ["5", "9"], so the values are bound, not pasted into SQL.
     */
    private ProviderCompartment.QueryBuilder<Item> buildItemIdInQuery(List<Long> ids)
    {
        ProviderCompartment.QueryBuilder<Item> builder = cupboard().withContext(context).query(Items.CONTENT_URI, Item.class);

        String[] args = new String[ids.size()];

        StringBuilder selection = new StringBuilder();
        selection.append("id in (");
        for (int i = 0; i < ids.size(); i++)
        {
            if (i != 0)
            {
                selection.append(", ");
            }
            selection.append("?");
            args[i] = String.valueOf(ids.get(i));
        }
        selection.append(")");

        builder.withSelection(selection.toString(), args);

        return builder;
    }

    /**
     * The provider returns rows in its own order; this restores the caller's order. Rows [9, 5]
     * with ids [5, 9] give [item 5, item 9]. An id with no row yields null at its place, and a
     * repeated id yields the same item twice.
     */
    private List<Item> reorderByIds(List<Item> items, List<Long> ids)
    {
        LongSparseArray<Item> tmpMap = new LongSparseArray<>();
        for (Item item : items)
        {
            tmpMap.put(item.id, item);
        }

        List<Item> tmpItems = new ArrayList<>(items.size());
        for (Long id : ids)
        {
            tmpItems.add(tmpMap.get(id));
        }

        return tmpItems;
    }

    /**
     * Sorts rooms in place and returns the same list. Rooms under different parent locations
     * follow those locations' positions; rooms under the same location follow their own positions.
     * A room at position 5 on a floor at position 1 comes before a room at position 0 on a floor
     * at position 2.
     */
    private List<Item> sortRooms(List<Item> rooms, List<Item> locations)
    {
        LongSparseArray<Item> locationMap = new LongSparseArray<>();
        for (Item location : locations)
        {
            locationMap.put(location.id, location);
        }

        Collections.sort(rooms, (left, right) -> {
            Item leftLocation = locationMap.get(left.parentId);
            Item rightLocation = locationMap.get(right.parentId);
            if (leftLocation.id == rightLocation.id)
            {
                if (left.position == right.position)
                {
                    return 0;
                } else
                {
                    return left.position <= right.position ? -1 : 1;
                }
            } else
            {
                return leftLocation.position <= rightLocation.position ? -1 : 1;
            }
        });
        return rooms;
    }

    private Observable<List<Item>> getVisibleItemsForRoomInCache(Room room, int menuType)
    {
        // The cache read runs on io; only when it completes empty is
        // updateCacheAndReturnVisibleItems subscribed.
        return getVisibleItemsFromCache(room.getId(), menuType).subscribeOn(Schedulers.io())
                .switchIfEmpty(updateCacheAndReturnVisibleItems(room, menuType)).toObservable();
    }

    /**
     * Never reads or writes the cache. Source ids from getRoomList are resolved through
     * getItemsById, which keeps the response order.
     */
    private Observable<List<Item>> getVisibleItemsForRoomFromDirector(Room room, int menuType)
    {
        return getRoomList(room, menuType).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .concatMapIterable(sources -> sources.source)
                .map(source -> source.id)
                .toList()
                .flatMap(this::getItemsById).toObservable();
    }

    /**
     * Projects only the "value" column and takes the first row. It returns null when there is no
     * cursor, no row, or an SQLException, and the finally block closes the cursor on every path.
     */
    private String getTextFromLocale(Long driverId, int localeId, String text)
    {
        Cursor c = context.getContentResolver().query(C4ProviderContract.DriverLocalizationValues.gettext(driverId, localeId, text), new String[]{"value"}, null, null, null);

        try
        {
            if (c != null)
            {
                if (c.moveToFirst())
                {
                    return c.getString(0);
                }
            }
        } catch (SQLException sqlEx)
        {
            Log.warn(TAG, "Error getting translation for: " + "'" + text + "'", sqlEx);
        } finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        return null;
    }

    /**
     * Gives the cached and live strategies one shape, so getVisibleItemsForRoom can pick either as
     * a method reference.
     */
    @FunctionalInterface
    private interface VisibleItemsForRoomCreator
    {
        Observable<List<Item>> createObservable(Room room, int menuType);
    }

    /**
     * Replaces the global Cupboard instance, so it affects every cupboard() call in the process
     * and must run before queries for Item or Setting.
     */
    public static void initializeCupboard(Cupboard cupboard)
    {
        CupboardFactory.setCupboard(cupboard);
        CupboardFactory.cupboard().register(Item.class);
        CupboardFactory.cupboard().register(Setting.class);
    }
}
