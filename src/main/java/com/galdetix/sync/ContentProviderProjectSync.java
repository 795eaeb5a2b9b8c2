/*
 * Reads the project's items and properties from ProjectService and rewrites the local content
 * provider's project tables through a single applyBatch call. sync() gathers every
 * ContentProviderOperation into one list: it clears the three localization tables, replaces the
 * Items rows with mapped items, replaces the project_version setting, and clears the visible-item
 * cache. Each item's stored type comes from getType, which tries the lower-cased control tag, then
 * a fixed table of item ids, then a few proxy names, and otherwise keeps the item's own type.
 * syncItems also picks a default room and extractIcons builds icon JSON. After a successful batch,
 * the optional ProjectLocaleSync runs.
 */
package com.galdetix.sync;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.galdetix.api.ServiceException;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.core.project.Icons;
import com.galdetix.core.project.ItemType;
import com.galdetix.core.provider.C4ProviderContract;
import com.galdetix.core.provider.generated.values.ItemsValuesBuilder;
import com.galdetix.core.sync.ProjectSync;
import com.galdetix.core.sync.SyncException;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The only state is three final references. Each sync() call builds a fresh operation list, so
 * nothing carries over between runs.
 */
public class ContentProviderProjectSync implements ProjectSync {
    private static final String TAG = "ProjectSync";

    private final ProjectService service;
    /**
     * The caller owns this client. Only syncImmediately acquires one and closes it.
     */
    private final ContentProviderClient providerClient;
    /**
     * May be null. refreshLocale checks for null before using it, and syncImmediately always
     * passes null.
     */
    private final ProjectLocaleSync localeSync;

    /**
     * Private, so instances are made through create.
     */
    private ContentProviderProjectSync(ProjectService service, ContentProviderClient providerClient,
                                       ProjectLocaleSync localeSync) {
        this.service = service;
        this.providerClient = providerClient;
        this.localeSync = localeSync;
    }

    public static ContentProviderProjectSync create(ProjectService service, ContentProviderClient client,
                                                    ProjectLocaleSync localeSync) {
        return new ContentProviderProjectSync(service, client, localeSync);
    }

    /**
     * Acquires a client for the provider authority, runs one sync without a locale refresh, and
     * closes the client in finally whether the sync returns or throws.
     */
    public static void syncImmediately(Context context, ProjectService service) throws SyncException {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("com.galdetix.phoenix");
        ProjectSync sync = create(service, client, null);
        try {
            // Turns a false result into a SyncException so callers only see one failure path.
            if (!sync.sync()) {
                throw new SyncException("Sync failed");
            }
        } finally {
            closeClientCompat(client);
        }
    }

    @Override
    public boolean sync() throws SyncException {
        Log.info(TAG, "Beginning project sync");

        // Every helper appends to this list. Nothing is written until applyBatch, so all service
        // fetches finish before any row changes.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            // The order matters because the batch is applied in list order. Each table's delete
            // comes before the inserts into it, and syncItems calls the service before any write
            // happens.
            clearLocales(operations);
            syncItems(operations);
            syncVersion(operations);
            clearVisibleItemCache(operations);

            Log.debug(TAG, "Inserting %d operations", operations.size());
            // A ServiceException or IOException from the fetches above is thrown before this call,
            // which leaves the provider as it was.
            providerClient.applyBatch(operations);
        } catch (RemoteException e) {
            Log.error(TAG, "Project sync failed", e);
            throw new SyncException("Unable to communicate to remote content provider", e);
        } catch (OperationApplicationException e) {
            Log.error(TAG, "Project sync failed", e);
            throw new SyncException("ContentProvider to sync project", e);
        } catch (ServiceException e) {
            Log.error(TAG, "Project sync failed due to service exception", e);
            throw new SyncException("Unable to sync project due to service exception", e);
        } catch (IOException e) {
            Log.error(TAG, "Project sync failed due to network exception", e);
            throw new SyncException("Unable to sync project due to network exception", e);
        }

        Log.info(TAG, "Project sync finished");
        // Runs only after the batch succeeds, which means the localization tables have just been
        // emptied.
        refreshLocale();
        return true;
    }

    /**
     * Public so it can be called without a full sync. Does nothing when no locale sync was
     * supplied.
     */
    public void refreshLocale() {
        if (localeSync != null) {
            localeSync.sync();
        }
    }

    private void clearVisibleItemCache(ArrayList<ContentProviderOperation> operations) {
        // A delete with no selection, which removes every cached visible-item row.
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.VisibleItems.CONTENT_URI).build());
    }

    /**
     * Three unfiltered deletes that empty the locale, value and URL localization tables.
     */
    private void clearLocales(ArrayList<ContentProviderOperation> operations) {
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationLocales.CONTENT_URI).build());
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationValues.CONTENT_URI).build());
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationUrls.CONTENT_URI).build());
    }

    private void syncVersion(ArrayList<ContentProviderOperation> operations) throws ServiceException, IOException {
        // Fetched before any operation is added, so a failure here adds nothing to the list.
        Properties properties  = service.getProperties();

        // The existing setting row is deleted and a new one inserted, so repeated syncs replace
        // the version instead of stacking rows. The version is stored as a string through
        // String.valueOf.
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.Settings.withId("project_version")).build());

        operations.add(ContentProviderOperation.newInsert(C4ProviderContract.Settings.CONTENT_URI)
                .withValue("name", "project_version")
                .withValue("value", String.valueOf(properties.projectVersion))
                .build());
    }

    /**
     * Builds one Items insert per item that survives type mapping, after a single delete of the
     * whole Items table. It can also add one default_room setting operation.
     */
    private void syncItems(ArrayList<ContentProviderOperation> operations) throws ServiceException, IOException {
        List<Item> items = service.getItems();
        Log.debug(TAG, "Inserting %d devices", items.size());

        // Makes sure only the first visible room-device item, in service order, becomes the
        // default room.
        boolean wroteDefaultRoom = false;
        operations.add(ContentProviderOperation.newDelete(C4ProviderContract.Items.CONTENT_URI).build());
        for (Item item : items) {
            int type = item.type;
            // A null parentId is stored as 0.
            long parentId = item.parentId != null ? item.parentId : 0;
            // Stays empty for every item that is not a proxy.
            String icon = "";

            // A proxy takes its mapped type, its room as parent, and icon JSON. Example: control
            // "tv" with proxy "projector" gives TYPE_PROJECTOR with parentId set to item.roomId.
            if (item.type == ItemType.TYPE_PROXY) {
                type = getType(item);
                parentId = item.roomId;
                icon = extractIcons(item);
            } else if(!wroteDefaultRoom && item.type == ItemType.TYPE_ROOM_DEVICE && !item.roomHidden) {
                addDefaultRoom(item.id, operations);
                wroteDefaultRoom = true;
            } else if (item.type == ItemType.TYPE_AGENT) {
                type = getType(item);
            }

            // When getType finds no match it returns item.type unchanged, so an unmatched proxy or
            // agent still has TYPE_PROXY or TYPE_AGENT here and is skipped. Items whose type is
            // TYPE_DEVICE are skipped as well.
            if (type == ItemType.TYPE_DEVICE || type == ItemType.TYPE_PROXY || type == ItemType.TYPE_AGENT) {
                continue;
            }

            // This changes the Item itself by copying its UI map into capabilities under "UI", so
            // the serialized capabilities JSON carries it. It runs after extractIcons, which reads
            // the two maps separately.
            if (item.UI != null) {
                if (item.capabilities == null) {
                    item.capabilities = new HashMap<>();
                }
                item.capabilities.put("UI", item.UI);
            }

            // position comes from getOrder, which switches on the original item.type, not the
            // remapped type. hidden is 1 or 0 from roomHidden, capabilities is JSON or null, and
            // languageId and regionId are -1 on every row.
            ContentValues values = new ItemsValuesBuilder()
                    .id(item.id)
                    .name(item.name)
                    .type(type)
                    .position(getOrder(item))
                    .parentId(parentId)
                    .hidden(item.roomHidden ? 1 : 0)
                    .proxy(item.proxy)
                    .icon(icon)
                    .capabilities(item.capabilities != null ? ProjectGson.getInstance().toJson(item.capabilities) : null)
                    .buildingId(item.buildingId)
                    .protocolId(item.protocolId)
                    .protocolFilename(item.protocolFilename)
                    .languageId(-1).regionId(-1)
                    .values();

            operations.add(ContentProviderOperation.newInsert(C4ProviderContract.Items.CONTENT_URI)
                    .withValues(values)
                    .build());
        }
    }

    /**
     * Queries the provider directly, outside the batch, to choose between updating the
     * default_room setting and inserting it. On a RemoteException it logs and adds nothing, and
     * the sync carries on without a default room.
     */
    private void addDefaultRoom(long id, ArrayList<ContentProviderOperation> operations) {
        Uri roomSettings = C4ProviderContract.Settings.withId("default_room");

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = providerClient.query(roomSettings, null, null, null, null);
            // A null cursor or an empty one means no row exists, so an insert is queued.
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (RemoteException e) {
            Log.error(TAG, "Error querying for default room", e);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentProviderOperation.Builder operation;
        if (exists) {
            operation = ContentProviderOperation.newUpdate(C4ProviderContract.Settings.withId("default_room"));
        } else {
            operation = ContentProviderOperation.newInsert(C4ProviderContract.Settings.CONTENT_URI);
        }
        // The room id is stored as its decimal string, for example 42 becomes "42".
        operation.withValue("name", "default_room")
                .withValue("value", Long.toString(id));
        operations.add(operation.build());
    }

    /**
     * Returns icon JSON, or "" when nothing is found. The UI DeviceIcon takes precedence. When
     * DeviceIcon is present but findMspIcon finds no match, the result stays "" and capabilities
     * are not consulted.
     */
    private String extractIcons(Item item) {
        String icons = "";

        //Load icon selected via UI capability
        if (item.UI != null && item.UI.containsKey("DeviceIcon")) {
            Object iconGroup = findMspIcon((String) item.UI.get("DeviceIcon"), item);
            if (iconGroup != null) {
                icons = ProjectGson.getInstance().toJson(iconGroup);
            }

        //Load icons from capabilities
        } else if (item.capabilities != null) {
            Map<String, Object> capabilities = item.capabilities;
            // Inside navigator_display_option, the display_icons list wins over a single
            // display_icon. The option value is expected to be a Map.
            if (capabilities.containsKey("navigator_display_option")) {
                Map<String, Object> navOption = (Map<String, Object>) capabilities.get("navigator_display_option");
                if (navOption.containsKey("display_icons")) {
                    icons = ProjectGson.getInstance().toJson(navOption.get("display_icons"));
                } else if (navOption.containsKey("display_icon")){
                    String iconName = (String) navOption.get("display_icon");
                    icons = iconNameToJson(iconName);
                }
            } else if (capabilities.containsKey("navigator_display_icons")) {
                // A top-level icons value is serialized as it is, with no reshaping.
                icons = ProjectGson.getInstance().toJson(capabilities.get("navigator_display_icons"));
            } else if (capabilities.containsKey("navigator_display_icon")) {
                // The value may be a plain String or a map holding the name under "$t". Any other
                // form gives null and an empty icon.
                String iconName = iconName(capabilities.get("navigator_display_icon"));
                if (iconName == null) {
                    Log.error(TAG, "Unable to parse icon capability for item: " + item);
                    icons = "";
                } else {
                    icons = iconNameToJson(iconName);
                }
            }
        }

        return icons;
    }

    /**
     * Returns the first entry of UI.Icons.IconGroup whose "id" equals url. The whole entry map is
     * returned, and the caller serializes it. Example: IconGroup [{id:"a"},{id:"b"}] with url "b"
     * returns the second map.
     */
    private static Object findMspIcon(final String url, Item item) {
        if (!item.UI.containsKey("Icons")) {
            return null;
        }

        Map<String, Object> iconMap = (Map<String, Object>) item.UI.get("Icons");
        if (!iconMap.containsKey("IconGroup")) {
            return null;
        }

        Object iconGroup = iconMap.get("IconGroup");
        // Observable.just emits synchronously, so blockingGet below returns at once and never
        // waits on another thread.
        return Observable.just(iconGroup)
                .map(iconsObject -> {
                    // IconGroup may be a list of entries or a single entry. Any other value
                    // becomes an empty list, which yields null.
                    if (iconsObject instanceof List) {
                        return (List<Map<String, Object>>) iconsObject;
                    } else if (iconsObject instanceof Map) {
                        return Collections.singletonList((Map<String, Object>) iconsObject);
                    } else {
                        return Collections.<Map<String, Object>>emptyList();
                    }
                })
                .flatMapIterable(iconList -> iconList)
                .filter(icon -> {
                    if (icon.containsKey("id")) {
                        Object id = icon.get("id");
                        // equals is type-sensitive, so a non-String id never matches the String
                        // url.
                        return id.equals(url);
                    } else {
                        return false;
                    }
                })
                // null when no icon matches
                .firstElement()
                .blockingGet();
    }

    /**
     * Returns null for null, for other types, and for a map without "$t".
     */
    private String iconName(Object object) {
        if (object instanceof String) {
            return (String) object;

        } else if (object instanceof Map) {
            Map map = (Map) object;
            if (map.containsKey("$t")) {
                return (String) map.get("$t");
            }
        }
        return null;
    }

    /**
     * Wraps a single icon name into an Icons object holding one Icon whose url is that name, then
     * serializes it.
     */
    private String iconNameToJson(String iconName) {
        Icons icons = new Icons();
        Icons.Icon icon = new Icons.Icon();
        icon.url = iconName;
        icons.icons = Collections.singletonList(icon);
        return ProjectGson.getInstance().toJson(icons);
    }

    /**
     * A null control becomes "", which matches no case. Matching goes through four stages in
     * order: control tag, item id, proxy name, and finally the item's own type.
     */
    private int getType(Item item) {
        String control = item.control != null ? item.control.toLowerCase(java.util.Locale.ENGLISH) : "";
        switch (control) {
            case "control4_agent_adv_lighting":
                return ItemType.TYPE_ADVANCED_LIGHTING_SCENES_AGENT;
            case "control4_agent_announcements":
                return ItemType.TYPE_ANNOUNCEMENTS_AGENT;
            case "control4_agent_custombuttons":
                return ItemType.TYPE_CUSTOM_BUTTONS_AGENT;
            case "control4_agent_history":
                return ItemType.TYPE_HISTORY_AGENT;
            case "control4_agent_hospitality":
                return ItemType.TYPE_HOSPITALITY_AGENT;
            case "control4_agent_hospitality_wmb":
                return ItemType.TYPE_WMB_AGENT;
            case "control4_agent_lightingscenes":
                return ItemType.TYPE_LIGHTING_SCENES_AGENT;
            case "control4_agent_macros":
                return ItemType.TYPE_MACROS_AGENT;
            case "control4_agent_screensaver":
                return ItemType.TYPE_SCREENSAVER_AGENT;
            case "control4_agent_services":
                return ItemType.TYPE_GUEST_SERVICES_AGENT;
            case "control4_agent_videointercom":
                return ItemType.TYPE_INTERCOM_AGENT;
            case "control4_agent_wakeup":
                return ItemType.TYPE_WAKEUP_CONTROLS_AGENT;
            case "control4_agent_wakeup_goodnight":
                return ItemType.TYPE_WAKEUP_GOODNIGHT_AGENT;

            case "thermostat":
            case "thermostatv2":
                return ItemType.TYPE_THERMOSTAT;
            case "blindv2":
                return ItemType.TYPE_BLINDS_V2;
            case "satellite":
                // Example: control "satellite" with proxy "cable" and capability security_type
                // "nvr" gives TYPE_NVR_CABLE_BOX. Without that capability it gives TYPE_CABLE_BOX,
                // and any other proxy gives TYPE_SATELLITE_TV.
                if ("cable".equals(item.proxy)) {
                    if (item.capabilities != null
                            && "nvr".equals(item.capabilities.get("security_type"))) {
                        return ItemType.TYPE_NVR_CABLE_BOX;
                    }
                    return ItemType.TYPE_CABLE_BOX;
                } else {
                    return ItemType.TYPE_SATELLITE_TV;
                }
            case "tunerxm":
                return ItemType.TYPE_XM_TUNER;
            case "camera":
            case "camera_ip_http":
                return ItemType.TYPE_WEB_CAM;
            case "avswitch":
                return ItemType.TYPE_AVSWITCH;
            case "blind":
                return ItemType.TYPE_BLINDS_EXP;
            case "controller":
                return ItemType.TYPE_CONTROLLER;
            case "dvd":
                return ItemType.TYPE_DVD_PLAYER;
            case "control4_touchscreen":
            case "control4_touchscreen_bcm7":
            case "control4_touchscreen_c57":
            case "control4_touchscreen_z10":
            case "control4_touchscreen_z7":
            case "control4_hc100":
            case "control4_hc200":
            case "control4_hc250":
            case "control4_hc300":
            case "control4_hc500":
            case "control4_hc800":
            case "control4_android":
            case "control4_hcgeneric":
            case "uidevice":
                return ItemType.TYPE_NAVIGATOR;
            case "vcr":
                return ItemType.TYPE_VCR;
            case "uibutton":
                return ItemType.TYPE_UI_BUTTON;
            case "tv":
                if ("projector".equals(item.proxy)) {
                    return ItemType.TYPE_PROJECTOR;
                }
                return ItemType.TYPE_TV;
            case "tuner":
                return ItemType.TYPE_TUNER;
            case "receiver":
                return ItemType.TYPE_RECEIVER;
            case "security":
                return ItemType.TYPE_SECURITY_SYSTEM;
            case "outlet_ip_control4":
                return ItemType.TYPE_OUTLET_IP;
            // A switch matches by label no matter where default sits, so the cases below still
            // match. break sends unmatched controls on to the fallback lookups.
            default:
                break;

            case "light":
                // Only a Boolean true counts. A String "true" or a missing key gives
                // TYPE_LIGHT_SWITCH.
                if (item.capabilities != null && Boolean.TRUE.equals(item.capabilities.get("set_level"))) {
                    return ItemType.TYPE_LIGHT_DIMMER;
                }
                return ItemType.TYPE_LIGHT_SWITCH;
            case "light_v2":
                // The v2 light reads the "dimmer" capability instead of "set_level".
                if (item.capabilities != null && Boolean.TRUE.equals(item.capabilities.get("dimmer"))) {
                    return ItemType.TYPE_LIGHT_DIMMER;
                }
                return ItemType.TYPE_LIGHT_SWITCH;
            case "control4_contactsingle": {
                // Contact and relay controls are refined further by substrings of the proxy name.
                return getContactType(item);
            }
            case "control4_relaysingle": {
                return getRelayType(item);
            }
            case "pool":
                return ItemType.TYPE_POOL;
            case "fan":
                return ItemType.TYPE_FAN;
            case "media_service":
                return ItemType.TYPE_MEDIA_SERVICE;
            case "control4_digitalaudio":
                return ItemType.TYPE_DIGITAL_AUDIO;
            case "keypad_proxy":
                return ItemType.TYPE_KEYPAD;
            case "ipod":
                return ItemType.TYPE_IPOD;
            case "doorstation":
            case "intercom":
            case "control4_intercom":
            case "intercomproxy":
                return ItemType.TYPE_INTERCOM_DEVICE;
            case "browse_cds":
                return ItemType.TYPE_GROUP_BROWSE_CDS;
            case "discchanger":
                return ItemType.TYPE_DISC_CHANGER;
            case "lock":
                return ItemType.TYPE_DOOR_LOCK;
            case "cd":
                return ItemType.TYPE_CD_PLAYER;
            case "generic_media":
            case "media_player":
                return ItemType.TYPE_MEDIA_PLAYER;
            case "control4_network_mediastorage":
                return ItemType.TYPE_MEDIA_STORAGE;
        }

        // These lines only log. Control returns no type, so the fallbacks below decide.
        if (StringUtil.isEmpty(control)) {
            Log.debug(TAG, "No control tag for: " + item.name);
        } else {
            Log.debug(TAG, "No match for control tag: " + item.control + ", for: " + item.name);
        }

        // Fall back to matching on known item ids
        int returnValue = getTypeByDeviceId(item);
        if (returnValue != 0) {
            return returnValue;
        }

        // The proxy is lower-cased with Locale.ROOT before this exact-name switch.
        if (!StringUtil.isEmpty(item.proxy)) {
            switch (item.proxy.toLowerCase(Locale.ROOT)) {
                case "lock_zigbee_kwikset_smartlock":
                case "lock_zigbee_baldwin_smartlock":
                case "lock_zigbee_yale":
                    return ItemType.TYPE_DOOR_LOCK;
                case "mockfavorites":
                    return ItemType.TYPE_MOCK_FAVORITES;
            }
        }

        Log.debug(TAG, "Could not map device: " + item.name);
        // For a proxy or agent this returns TYPE_PROXY or TYPE_AGENT, which makes syncItems skip
        // the item.
        return item.type;
    }

    /**
     * Matches a fixed set of item ids after narrowing the long id to an int, and returns 0 for any
     * other id.
     */
    private int getTypeByDeviceId(Item item) {
        switch ((int) item.id) {
            case 100102:
                return ItemType.TYPE_LIGHTING_SCENES_AGENT;
            case 100104:
                return ItemType.TYPE_WAKEUP_CONTROLS_AGENT;
            case 100111:
                return ItemType.TYPE_CUSTOM_BUTTONS_AGENT;
            case 100112:
                return ItemType.TYPE_SCREENSAVER_AGENT;
            case 100118:
                return ItemType.TYPE_ANNOUNCEMENTS_AGENT;
            default:
                return 0;
        }
    }

    /**
     * Proxy substrings are checked in order and the first match wins. Example: a proxy containing
     * both "doorbell" and "motionsensor" gives TYPE_CONTACT_DOORBELL. The match is case-sensitive
     * because proxy is not lower-cased here, and an empty or unknown proxy falls back to generic.
     */
    private int getContactType(Item item) {
        String proxy = item.proxy;
        if (StringUtil.isEmpty(proxy)) {
            return ItemType.TYPE_CONTACT_GENERIC;
        } else if (proxy.contains("contactswitch")) {
            return ItemType.TYPE_CONTACT_SWITCH;
        } else if (proxy.contains("doorcontactsensor")) {
            return ItemType.TYPE_CONTACT_DOOR;
        } else if (proxy.contains("doorbell")) {
            return ItemType.TYPE_CONTACT_DOORBELL;
        } else if (proxy.contains("drivewaysensor")) {
            return ItemType.TYPE_CONTACT_DRIVEWAY_SENSOR;
        } else if (proxy.contains("_gate_")) {
            return ItemType.TYPE_CONTACT_GATE;
        } else if (proxy.contains("carbonmonoxidedetector")) {
            return ItemType.TYPE_CONTACT_CARBON_MONOXIDE;
        } else if (proxy.contains("garagedoor")) {
            return ItemType.TYPE_CONTACT_GARAGE_DOOR;
        } else if (proxy.contains("glassbreakdetector")) {
            return ItemType.TYPE_CONTACT_GLASS_BREAK;
        } else if (proxy.contains("heatdetector")) {
            return ItemType.TYPE_CONTACT_HEAT_DETECTOR;
        } else if (proxy.contains("humiditysensor")) {
            return ItemType.TYPE_CONTACT_HUMIDITY;
        } else if (proxy.contains("irbeam")) {
            return ItemType.TYPE_CONTACT_IR;
        } else if (proxy.contains("motionsensor")) {
            return ItemType.TYPE_CONTACT_MOTION_SENSOR;
        } else if (proxy.contains("pressuresensor")) {
            return ItemType.TYPE_CONTACT_PRESSURE_SENSOR;
        } else if (proxy.contains("smokedetector")) {
            return ItemType.TYPE_CONTACT_SMOKE_DETECTOR;
        } else if (proxy.contains("watersensor")) {
            return ItemType.TYPE_CONTACT_WATER;
        } else if (proxy.contains("windowcontactsensor")) {
            return ItemType.TYPE_CONTACT_WINDOW;
        } else {
            Log.debug(TAG, "Unknown contact device type " + proxy);
            return ItemType.TYPE_CONTACT_GENERIC;
        }
    }

    /**
     * Checked in order, first match wins. Example: "x_door_lock" contains "_door_" and gives
     * TYPE_RELAY_DOOR, not TYPE_RELAY_DOOR_LOCK. "x_garagedoor_y" skips "_door_" because "garage"
     * comes directly before "door". A proxy equal to the relay control tag itself counts as
     * generic.
     */
    private int getRelayType(Item item) {
        String proxy = item.proxy;
        if (StringUtil.isEmpty(proxy)) {
            return ItemType.TYPE_RELAY_GENERIC;
        } else if (proxy.contains("_door_")) {
            return ItemType.TYPE_RELAY_DOOR;
        } else if (proxy.contains("doorlock")) {
            return ItemType.TYPE_RELAY_DOOR_LOCK;
        } else if (proxy.contains("drapes")) {
            return ItemType.TYPE_RELAY_DRAPES;
        } else if (proxy.contains("drivewayheater")) {
            return ItemType.TYPE_RELAY_DRIVEWAY_HEATER;
        } else if (proxy.contains("electronicgate")) {
            return ItemType.TYPE_RELAY_ELECTRONIC_GATE;
        } else if (proxy.contains("_fan_")) {
            return ItemType.TYPE_RELAY_FAN;
        } else if (proxy.contains("_fountain_")) {
            return ItemType.TYPE_RELAY_FOUNTAIN;
        } else if (proxy.contains("garagedoor")) {
            return ItemType.TYPE_RELAY_GARAGE_DOOR;
        } else if (proxy.contains("fireplace")) {
            return ItemType.TYPE_RELAY_GAS_FIREPLACE;
        } else if (proxy.contains("motorizedlift")) {
            return ItemType.TYPE_RELAY_MOTORIZED_LIFT;
        } else if (proxy.contains("motorizedscreen")) {
            return ItemType.TYPE_RELAY_MOTORIZED_SCREEN;
        } else if (proxy.contains("_pump_")) {
            return ItemType.TYPE_RELAY_PUMP;
        } else if (proxy.contains("radiantfloor")) {
            return ItemType.TYPE_RELAY_RADIANT_FLOOR;
        } else if (proxy.contains("_relay_") || proxy.equals("control4_relaysingle")) {
            return ItemType.TYPE_RELAY_GENERIC;
        } else if (proxy.contains("sprinkler")) {
            return ItemType.TYPE_RELAY_SPRINKLERS;
        } else if (proxy.contains("blind")) {
            return ItemType.TYPE_RELAY_BLINDS;
        } else {
            Log.debug(TAG, "Unknown relay device type " + proxy);
            return ItemType.TYPE_RELAY_GENERIC;
        }
    }

    /**
     * Rooms and room devices share roomOrder. Every type not listed here, including proxies, gets
     * position 0.
     */
    private static long getOrder(Item item) {
        switch (item.type) {
            case ItemType.TYPE_SITE:
                return item.siteOrder;
            case ItemType.TYPE_BUILDING:
                return item.buildingOrder;
            case ItemType.TYPE_FLOOR:
                return item.floorOrder;
            case ItemType.TYPE_ROOM:
                return item.roomOrder;
            case ItemType.TYPE_ROOM_DEVICE:
                return item.roomOrder;
            case ItemType.TYPE_DEVICE:
                return item.deviceOrder;
            default:
                return 0;
        }
    }

    /**
     * ContentProviderClient.close() exists from API level 24. Older versions have only release(),
     * which frees the same client.
     */
    private static void closeClientCompat(ContentProviderClient client) {
        if (Build.VERSION.SDK_INT >= 24) {
            client.close();
        } else {
            client.release();
        }
    }
}
