/*
 * Wraps a stored favorite as an Item. createFromFavorite parses the favorite's path as a C4Uri,
 * then either resolves a concrete device by the URI's category id or resolves a system item by an
 * id derived from the category and tab. The resulting FavoriteItem copies the resolved Item's
 * fields and keeps the favorite and its parsed URI, so its getters can report the favorite's id,
 * path, room and tab, and getFavoriteType can refine the item type by tab. Repository lookups use
 * blockingGet and block the calling thread.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.favorites.Favorites;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.repository.ContentProviderProjectRepository;
import com.galdetix.log.Log;
import com.galdetix.util.C4Uri;
import com.galdetix.util.StringUtil;

public class FavoriteItem extends Item
{
    private static final String TAG = "FavoriteItem";

    private final Favorites.Favorite favorite;
    private final C4Uri              uri;

    public FavoriteItem(Item item, Favorites.Favorite favorite)
    {
        // Copies every field of the resolved item, so the favorite shows the same id, name, type
        // and icons.
        super(item.id, item.parentId, item.name, item.type, item.position, item.proxy, item.capabilities,
              item.hidden, item.icons, item.temperatureHidden, item.buildingId, item.protocolId,
              item.protocolFilename, item.languageId, item.regionId);
        this.favorite = favorite;
        // Parses the same path that createFromFavorite parsed, so the URI getters agree with
        // getFavoriteUri.
        this.uri = new C4Uri(favorite.path);
    }

    /**
     * Returns null only for an empty path or for a system favorite whose derived id is 0 or cannot
     * be loaded. A favorite with a device id always yields a FavoriteItem, using a placeholder
     * item if the lookup fails.
     */
    public static FavoriteItem createFromFavorite(ProjectRepository projectRepository,
                                                  Favorites.Favorite favorite)
    {
        if (StringUtil.isEmpty(favorite.path))
            return null;   // unhandled favorite type

        final C4Uri uri = new C4Uri(favorite.path);
        // The code treats -1 as "no device id in the URI" and then looks the item up by type
        // instead.
        final int favoriteDeviceId = uri.getCategoryId();
        // Computed before the branch because both sides need it: the scene check in one and the
        // type lookup in the other.
        final long deviceTypeId = uriTypeToIds(uri.getCategory(), uri.getTabType());
        if (favoriteDeviceId != -1)
        {
            // Scene is the exception.  It looks like a real device.  But it's not.
            if (deviceTypeId == ItemType.TYPE_FAVORITE_LIGHTING_SCENE)
            {
                // The scene item carries only its id and type. Its other fields stay at the
                // builder defaults, and the repository is not consulted.
                Item item = Item.build()
                                .id(favoriteDeviceId)
                                .type(ItemType.TYPE_FAVORITE_LIGHTING_SCENE)
                                .create();
                return new FavoriteItem(item, favorite);
            }

            Item item = null;
            try
            {
                // Any runtime failure from the blocking lookup is logged and treated as not found.
                item = projectRepository.getItem(favoriteDeviceId).blockingGet();
            }
            catch (RuntimeException ex)
            {
                Log.error(TAG, "Device for favorite " + favorite.id + " not found: " + favoriteDeviceId + " : " + ex.getMessage());
            }

            if (item == null)
            {
                // The placeholder uses TYPE_MOCK_FAVORITES as both id and type and is named
                // "Shortcut", so a favorite whose device is gone is still listed.
                item = Item.build()
                           .id(ItemType.TYPE_MOCK_FAVORITES)
                           .name("Shortcut")
                           .type(ItemType.TYPE_MOCK_FAVORITES)
                           .create();
            }
            if (item != null)
            {
                return new FavoriteItem(item, favorite);
            }
        }
        else
        {
            // look for a system device favorite by its type id
            if (deviceTypeId != 0)
            {
                // The id here comes from uriTypeToIds. For example, category Lights with tab
                // Scenes is looked up as item TYPE_FAVORITE_LIGHTS_TABSCENES.
                try
                {
                    Item item = projectRepository.getItem(deviceTypeId).blockingGet();
                    if (item != null)
                    {
                        return new FavoriteItem(item, favorite);
                    }
                }
                catch (RuntimeException ex)
                {
                    Log.error(TAG, "Device type for favorite " + favorite.id + " not found: " + deviceTypeId + " : " + ex.getMessage());
                }
            }
        }

        return null;        // unknown favorite type
    }

    /**
     * Lights is the only category whose result depends on the tab. Goodnight and Wakeup both map
     * to TYPE_EXPERIENCE_WAKEUPS. Unmapped categories return 0, which createFromFavorite treats as
     * unknown.
     */
    public static long uriTypeToIds(C4Uri.CategoryType category, C4Uri.TabType tabType)
    {
        switch (category)
        {
            case Listen:            return ItemType.TYPE_EXPERIENCE_LISTEN;
            case Watch:             return ItemType.TYPE_EXPERIENCE_WATCH;
            case Lights:
                if (tabType == C4Uri.TabType.Lights)
                    return ItemType.TYPE_FAVORITE_LIGHTS_TABLIGHTS;
                else if (tabType == C4Uri.TabType.Scenes)
                    return ItemType.TYPE_FAVORITE_LIGHTS_TABSCENES;
                else
                    return ItemType.TYPE_EXPERIENCE_LIGHTING;
            case Shades:            return ItemType.TYPE_EXPERIENCE_SHADES;
            case Comfort:           return ItemType.TYPE_EXPERIENCE_COMFORT;
            case Intercom:          return ItemType.TYPE_EXPERIENCE_INTERCOM;
            case Security:          return ItemType.TYPE_EXPERIENCE_SECURITY;
            case Goodnight:
            case Wakeup:            return ItemType.TYPE_EXPERIENCE_WAKEUPS;
            case Services:          return ItemType.TYPE_EXPERIENCE_SERVICES;
            case MyMusic:           return ItemType.TYPE_EXPERIENCE_MYMUSIC;
            case Settings:          return ItemType.TYPE_EXPERIENCE_SETTINGS;
            case Voice:             return ItemType.TYPE_EXPERIENCE_VOICE;
            case Zones:             return ContentProviderProjectRepository.ORDERED_DEVICE_LISTEN_ZONES;
            case Extras:            return ContentProviderProjectRepository.ORDERED_DEVICE_COMFORT_EXTRAS;
            case Scenes:            return ItemType.TYPE_FAVORITE_LIGHTING_SCENE;
            case MotorizedScreens:  return ContentProviderProjectRepository.ORDERED_DEVICE_WATCH_MOTORS;
            case Cameras:           return ContentProviderProjectRepository.ORDERED_DEVICE_SECURITY_CAMERAS;
            case NowPlaying:        return ContentProviderProjectRepository.ORDERED_DEVICE_LISTEN_NOW_PLAYING;
            case Weather:           return ContentProviderProjectRepository.ORDERED_DEVICE_COMFORT_WEATHER;
            case Pools:             return ContentProviderProjectRepository.ORDERED_DEVICE_COMFORT_POOLS;
            default:                return 0;
        }
    }

    public Favorites.Favorite getAsFavorite()
    {
        // Builds a new Favorite from the stored one rather than returning the stored instance.
        return new Favorites.Favorite(this.favorite);
    }

    public String getFavoriteId()
    {
        return this.favorite.id;
    }

    public String getFavoriteUri()
    {
        return this.favorite.path;
    }

    public long getFavoriteDeviceId()
    {
        // Read from the URI parsed in the constructor, so it can be -1 when the path has no device
        // id.
        return this.uri.getCategoryId();
    }

    public int getFavoriteRoomId()
    {
        return this.uri.getRoomsId();
    }

    public C4Uri.TabType getFavoriteTabId()
    {
        return this.uri.getTabType();
    }

    /**
     * With an Undefined tab the plain item type is returned. For pools, thermostats, door locks
     * and security systems, a recognised tab gives a tab-specific favorite type; for example, a
     * door lock with tab History gives TYPE_FAVORITE_LOCKS_TABHISTORY. Any other tab or item type
     * falls back to this.type.
     */
    public int getFavoriteType()
    {
        C4Uri.TabType ttype = getFavoriteTabId();
        if (ttype == C4Uri.TabType.Undefined)
            return this.type;

        // Every inner switch returns in each branch, so control never falls through to the next
        // outer case.
        switch (this.type)
        {
        case ItemType.TYPE_POOL:
            switch (ttype)
            {
                case Pool:      return ItemType.TYPE_FAVORITE_POOL_TABPOOL;
                case Spa:       return ItemType.TYPE_FAVORITE_POOL_TABSPA;
                case Extras:    return ItemType.TYPE_FAVORITE_POOL_TABEXTRAS;
                default:        return this.type;
            }
        case ItemType.TYPE_THERMOSTAT:
            switch (ttype)
            {
                case Temperature:   return ItemType.TYPE_FAVORITE_TSTAT_TABTEMPERATURE;
                case Schedule:      return ItemType.TYPE_FAVORITE_TSTAT_TABSCHEDULE;
                case Humidity:      return ItemType.TYPE_FAVORITE_TSTAT_TABHUMIDITY;
                case Extras:        return ItemType.TYPE_FAVORITE_TSTAT_TABEXTRAS;
                default:            return this.type;
            }
        case ItemType.TYPE_DOOR_LOCK:
            switch (ttype)
            {
                case Users:         return ItemType.TYPE_FAVORITE_LOCKS_TABUSERS;
                case History:       return ItemType.TYPE_FAVORITE_LOCKS_TABHISTORY;
                case Settings:      return ItemType.TYPE_FAVORITE_LOCKS_TABSETTINGS;
                default:            return this.type;
            }
        case ItemType.TYPE_SECURITY_SYSTEM:
            switch (ttype)
            {
                case History:       return ItemType.TYPE_FAVORITE_SECURITY_TABHISTORY;
                case Settings:      return ItemType.TYPE_FAVORITE_SECURITY_TABSETTINGS;
                case Status:        return ItemType.TYPE_FAVORITE_SECURITY_TABSTATUS;
                case Zones:         return ItemType.TYPE_FAVORITE_SECURITY_TABZONES;
                default:            return this.type;
            }
        default:
            return this.type;
        }
    }

    public int getMenuType()
    {
        return this.favorite.getMenuType();
    }

    /**
     * Changes the given favorite in place. Nothing is returned.
     */
    static void addMenuToFavorite(Favorites.Favorite favorite, int menuType)
    {
        favorite.setMenuFromType(menuType);
    }
}
