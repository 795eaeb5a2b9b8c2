package com.galdetix.core.project;

import com.galdetix.api.project.data.favorites.Favorites;
import com.galdetix.core.project.repository.ProjectRepository;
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
        super(item.id, item.parentId, item.name, item.type, item.position, item.proxy, item.capabilities,
              item.hidden, item.icons, item.temperatureHidden, item.buildingId, item.protocolId,
              item.protocolFilename, item.languageId, item.regionId);
        this.favorite = favorite;
        this.uri = new C4Uri(favorite.path);
    }

    public static FavoriteItem createFromFavorite(ProjectRepository projectRepository,
                                                  Favorites.Favorite favorite)
    {
        if (StringUtil.isEmpty(favorite.path))
            return null;   // unhandled favorite type

        final C4Uri uri = new C4Uri(favorite.path);
        final int favoriteDeviceId = uri.getCategoryId();
        final long deviceTypeId = uriTypeToIds(uri.getCategory(), uri.getTabType());
        if (favoriteDeviceId != -1)
        {
            // Scene is the exception.  It looks like a real device.  But it's not.
            if (deviceTypeId == 2147483048L)
            {
                Item item = Item.build()
                                .id(favoriteDeviceId)
                                .type(2147483048)
                                .create();
                return new FavoriteItem(item, favorite);
            }

            Item item = null;
            try
            {
                item = projectRepository.getItem(favoriteDeviceId).blockingGet();
            }
            catch (RuntimeException ex)
            {
                Log.error(TAG, "Device for favorite " + favorite.id + " not found: " + favoriteDeviceId + " : " + ex.getMessage());
            }

            if (item == null)
            {
                item = Item.build()
                           .id(334L)
                           .name("Shortcut")
                           .type(334)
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

    public static long uriTypeToIds(C4Uri.CategoryType category, C4Uri.TabType tabType)
    {
        switch (category)
        {
            case Listen:            return 2147483152L;
            case Watch:             return 2147483160L;
            case Lights:
                if (tabType == C4Uri.TabType.Lights)
                    return 2147483049L;
                else if (tabType == C4Uri.TabType.Scenes)
                    return 2147483050L;
                else
                    return 2147483149L;
            case Shades:            return 2147483156L;
            case Comfort:           return 2147483147L;
            case Intercom:          return 2147483148L;
            case Security:          return 2147483154L;
            case Goodnight:
            case Wakeup:            return 2147483159L;
            case Services:          return 2147483155L;
            case MyMusic:           return 2147483153L;
            case Settings:          return 2147483158L;
            case Voice:             return 2147483157L;
            case Zones:             return 4294966298L;
            case Extras:            return 4294966305L;
            case Scenes:            return 2147483048L;
            case MotorizedScreens:  return 4294966307L;
            case Cameras:           return 4294966301L;
            case NowPlaying:        return 4294966299L;
            case Weather:           return 4294966306L;
            case Pools:             return 4294966303L;
            default:                return 0;
        }
    }

    public Favorites.Favorite getAsFavorite()
    {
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

    public int getFavoriteType()
    {
        C4Uri.TabType ttype = getFavoriteTabId();
        if (ttype == C4Uri.TabType.Undefined)
            return this.type;

        switch (this.type)
        {
        case 322:
            switch (ttype)
            {
                case Pool:      return 2147483057;
                case Spa:       return 2147483058;
                case Extras:    return 2147483059;
                default:        return this.type;
            }
        case 327:
            switch (ttype)
            {
                case Temperature:   return 2147483051;
                case Schedule:      return 2147483052;
                case Humidity:      return 2147483053;
                case Extras:        return 2147483054;
                default:            return this.type;
            }
        case 308:
            switch (ttype)
            {
                case Users:         return 2147483060;
                case History:       return 2147483061;
                case Settings:      return 2147483062;
                default:            return this.type;
            }
        case 326:
            switch (ttype)
            {
                case History:       return 2147483064;
                case Settings:      return 2147483066;
                case Status:        return 2147483063;
                case Zones:         return 2147483065;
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

    static void addMenuToFavorite(Favorites.Favorite favorite, int menuType)
    {
        favorite.setMenuFromType(menuType);
    }
}
