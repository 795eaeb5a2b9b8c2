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

public class ContentProviderProjectSync implements ProjectSync {
    private static final String TAG = "ProjectSync";

    private final ProjectService service;
    private final ContentProviderClient providerClient;
    private final ProjectLocaleSync localeSync;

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

    public static void syncImmediately(Context context, ProjectService service) throws SyncException {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("com.galdetix.phoenix");
        ProjectSync sync = create(service, client, null);
        try {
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

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            clearLocales(operations);
            syncItems(operations);
            syncVersion(operations);
            clearVisibleItemCache(operations);

            Log.debug(TAG, "Inserting %d operations", operations.size());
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
        refreshLocale();
        return true;
    }

    public void refreshLocale() {
        if (localeSync != null) {
            localeSync.sync();
        }
    }

    private void clearVisibleItemCache(ArrayList<ContentProviderOperation> operations) {
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.VisibleItems.CONTENT_URI).build());
    }

    private void clearLocales(ArrayList<ContentProviderOperation> operations) {
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationLocales.CONTENT_URI).build());
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationValues.CONTENT_URI).build());
        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.DriverLocalizationUrls.CONTENT_URI).build());
    }

    private void syncVersion(ArrayList<ContentProviderOperation> operations) throws ServiceException, IOException {
        Properties properties  = service.getProperties();

        operations.add(ContentProviderOperation.newDelete(
                C4ProviderContract.Settings.withId("project_version")).build());

        operations.add(ContentProviderOperation.newInsert(C4ProviderContract.Settings.CONTENT_URI)
                .withValue("name", "project_version")
                .withValue("value", String.valueOf(properties.projectVersion))
                .build());
    }

    private void syncItems(ArrayList<ContentProviderOperation> operations) throws ServiceException, IOException {
        List<Item> items = service.getItems();
        Log.debug(TAG, "Inserting %d devices", items.size());

        boolean wroteDefaultRoom = false;
        operations.add(ContentProviderOperation.newDelete(C4ProviderContract.Items.CONTENT_URI).build());
        for (Item item : items) {
            int type = item.type;
            long parentId = item.parentId != null ? item.parentId : 0;
            String icon = "";

            if (item.type == 7) {
                type = getType(item);
                parentId = item.roomId;
                icon = extractIcons(item);
            } else if(!wroteDefaultRoom && item.type == 8 && !item.roomHidden) {
                addDefaultRoom(item.id, operations);
                wroteDefaultRoom = true;
            } else if (item.type == 9) {
                type = getType(item);
            }

            if (type == 6 || type == 7 || type == 9) {
                continue;
            }

            if (item.UI != null) {
                if (item.capabilities == null) {
                    item.capabilities = new HashMap<>();
                }
                item.capabilities.put("UI", item.UI);
            }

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

    private void addDefaultRoom(long id, ArrayList<ContentProviderOperation> operations) {
        Uri roomSettings = C4ProviderContract.Settings.withId("default_room");

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = providerClient.query(roomSettings, null, null, null, null);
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
        operation.withValue("name", "default_room")
                .withValue("value", Long.toString(id));
        operations.add(operation.build());
    }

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
            if (capabilities.containsKey("navigator_display_option")) {
                Map<String, Object> navOption = (Map<String, Object>) capabilities.get("navigator_display_option");
                if (navOption.containsKey("display_icons")) {
                    icons = ProjectGson.getInstance().toJson(navOption.get("display_icons"));
                } else if (navOption.containsKey("display_icon")){
                    String iconName = (String) navOption.get("display_icon");
                    icons = iconNameToJson(iconName);
                }
            } else if (capabilities.containsKey("navigator_display_icons")) {
                icons = ProjectGson.getInstance().toJson(capabilities.get("navigator_display_icons"));
            } else if (capabilities.containsKey("navigator_display_icon")) {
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

    private static Object findMspIcon(final String url, Item item) {
        if (!item.UI.containsKey("Icons")) {
            return null;
        }

        Map<String, Object> iconMap = (Map<String, Object>) item.UI.get("Icons");
        if (!iconMap.containsKey("IconGroup")) {
            return null;
        }

        Object iconGroup = iconMap.get("IconGroup");
        return Observable.just(iconGroup)
                .map(iconsObject -> {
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
                        return id.equals(url);
                    } else {
                        return false;
                    }
                })
                // null when no icon matches
                .firstElement()
                .blockingGet();
    }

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

    private String iconNameToJson(String iconName) {
        Icons icons = new Icons();
        Icons.Icon icon = new Icons.Icon();
        icon.url = iconName;
        icons.icons = Collections.singletonList(icon);
        return ProjectGson.getInstance().toJson(icons);
    }

    private int getType(Item item) {
        String control = item.control != null ? item.control.toLowerCase(java.util.Locale.ENGLISH) : "";
        switch (control) {
            case "control4_agent_adv_lighting":
                return 100;
            case "control4_agent_announcements":
                return 101;
            case "control4_agent_custombuttons":
                return 102;
            case "control4_agent_history":
                return 104;
            case "control4_agent_hospitality":
                return 105;
            case "control4_agent_hospitality_wmb":
                return 112;
            case "control4_agent_lightingscenes":
                return 107;
            case "control4_agent_macros":
                return 108;
            case "control4_agent_screensaver":
                return 109;
            case "control4_agent_services":
                return 103;
            case "control4_agent_videointercom":
                return 106;
            case "control4_agent_wakeup":
                return 110;
            case "control4_agent_wakeup_goodnight":
                return 111;

            case "thermostat":
            case "thermostatv2":
                return 327;
            case "blindv2":
                return 301;
            case "satellite":
                if ("cable".equals(item.proxy)) {
                    if (item.capabilities != null
                            && "nvr".equals(item.capabilities.get("security_type"))) {
                        return 321;
                    }
                    return 304;
                } else {
                    return 325;
                }
            case "tunerxm":
                return 333;
            case "camera":
            case "camera_ip_http":
                return 332;
            case "avswitch":
                return 300;
            case "blind":
                return 302;
            case "controller":
                return 303;
            case "dvd":
                return 309;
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
                return 320;
            case "vcr":
                return 331;
            case "uibutton":
                return 330;
            case "tv":
                if ("projector".equals(item.proxy)) {
                    return 323;
                }
                return 329;
            case "tuner":
                return 328;
            case "receiver":
                return 324;
            case "security":
                return 326;
            case "outlet_ip_control4":
                return 319;
            default:
                break;

            case "light":
                if (item.capabilities != null && Boolean.TRUE.equals(item.capabilities.get("set_level"))) {
                    return 314;
                }
                return 315;
            case "light_v2":
                if (item.capabilities != null && Boolean.TRUE.equals(item.capabilities.get("dimmer"))) {
                    return 314;
                }
                return 315;
            case "control4_contactsingle": {
                return getContactType(item);
            }
            case "control4_relaysingle": {
                return getRelayType(item);
            }
            case "pool":
                return 322;
            case "fan":
                return 310;
            case "media_service":
                return 317;
            case "control4_digitalaudio":
                return 306;
            case "keypad_proxy":
                return 313;
            case "ipod":
                return 312;
            case "doorstation":
            case "intercom":
            case "control4_intercom":
            case "intercomproxy":
                return 311;
            case "browse_cds":
                return 201;
            case "discchanger":
                return 307;
            case "lock":
                return 308;
            case "cd":
                return 305;
            case "generic_media":
            case "media_player":
                return 316;
            case "control4_network_mediastorage":
                return 318;
        }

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

        if (!StringUtil.isEmpty(item.proxy)) {
            switch (item.proxy.toLowerCase(Locale.ROOT)) {
                case "lock_zigbee_kwikset_smartlock":
                case "lock_zigbee_baldwin_smartlock":
                case "lock_zigbee_yale":
                    return 308;
                case "mockfavorites":
                    return 334;
            }
        }

        Log.debug(TAG, "Could not map device: " + item.name);
        return item.type;
    }

    private int getTypeByDeviceId(Item item) {
        switch ((int) item.id) {
            case 100102:
                return 107;
            case 100104:
                return 110;
            case 100111:
                return 102;
            case 100112:
                return 109;
            case 100118:
                return 101;
            default:
                return 0;
        }
    }

    private int getContactType(Item item) {
        String proxy = item.proxy;
        if (StringUtil.isEmpty(proxy)) {
            return 403;
        } else if (proxy.contains("contactswitch")) {
            return 414;
        } else if (proxy.contains("doorcontactsensor")) {
            return 412;
        } else if (proxy.contains("doorbell")) {
            return 401;
        } else if (proxy.contains("drivewaysensor")) {
            return 400;
        } else if (proxy.contains("_gate_")) {
            return 413;
        } else if (proxy.contains("carbonmonoxidedetector")) {
            return 402;
        } else if (proxy.contains("garagedoor")) {
            return 415;
        } else if (proxy.contains("glassbreakdetector")) {
            return 404;
        } else if (proxy.contains("heatdetector")) {
            return 405;
        } else if (proxy.contains("humiditysensor")) {
            return 406;
        } else if (proxy.contains("irbeam")) {
            return 407;
        } else if (proxy.contains("motionsensor")) {
            return 408;
        } else if (proxy.contains("pressuresensor")) {
            return 409;
        } else if (proxy.contains("smokedetector")) {
            return 410;
        } else if (proxy.contains("watersensor")) {
            return 411;
        } else if (proxy.contains("windowcontactsensor")) {
            return 416;
        } else {
            Log.debug(TAG, "Unknown contact device type " + proxy);
            return 403;
        }
    }

    private int getRelayType(Item item) {
        String proxy = item.proxy;
        if (StringUtil.isEmpty(proxy)) {
            return 461;
        } else if (proxy.contains("_door_")) {
            return 452;
        } else if (proxy.contains("doorlock")) {
            return 453;
        } else if (proxy.contains("drapes")) {
            return 454;
        } else if (proxy.contains("drivewayheater")) {
            return 455;
        } else if (proxy.contains("electronicgate")) {
            return 456;
        } else if (proxy.contains("_fan_")) {
            return 457;
        } else if (proxy.contains("_fountain_")) {
            return 458;
        } else if (proxy.contains("garagedoor")) {
            return 459;
        } else if (proxy.contains("fireplace")) {
            return 460;
        } else if (proxy.contains("motorizedlift")) {
            return 462;
        } else if (proxy.contains("motorizedscreen")) {
            return 463;
        } else if (proxy.contains("_pump_")) {
            return 464;
        } else if (proxy.contains("radiantfloor")) {
            return 465;
        } else if (proxy.contains("_relay_") || proxy.equals("control4_relaysingle")) {
            return 461;
        } else if (proxy.contains("sprinkler")) {
            return 467;
        } else if (proxy.contains("blind")) {
            return 451;
        } else {
            Log.debug(TAG, "Unknown relay device type " + proxy);
            return 461;
        }
    }

    private static long getOrder(Item item) {
        switch (item.type) {
            case 2:
                return item.siteOrder;
            case 3:
                return item.buildingOrder;
            case 4:
                return item.floorOrder;
            case 5:
                return item.roomOrder;
            case 8:
                return item.roomOrder;
            case 6:
                return item.deviceOrder;
            default:
                return 0;
        }
    }

    private static void closeClientCompat(ContentProviderClient client) {
        if (Build.VERSION.SDK_INT >= 24) {
            client.close();
        } else {
            client.release();
        }
    }
}
