/*
 * Holds a favorites payload, an outer wrapper around a list of Favorite entries, and converts each
 * favorite's menu string to and from the ItemType experience constants. setMenuFromType and
 * getMenuType undo each other for the five listed types. Any other type stores an empty menu, and
 * an empty, null or unknown menu reads back as 0.
 */
package com.galdetix.api.project.data.favorites;

import com.galdetix.core.project.ItemType;
import com.galdetix.util.StringUtil;

import java.util.List;
import java.util.Map;

public class Favorites
{
  public FavoritesList favorites;

  public static class FavoritesList
  {
    public List<Favorite> favorite;
  }

  public static class Favorite
  {
    public Favorite() {}

    /**
     * Copies field by field; the context map is assigned by reference, so both favorites share the
     * same map.
     */
    public Favorite(Favorite favorite)
    {
      id = favorite.id;
      path = favorite.path;
      title = favorite.title;
      image = favorite.image;
      menu = favorite.menu;
      context = favorite.context;
    }

    public String id;
    public String path;
    public String title;
    public String image;
    public String menu;
    public Map context;

    public void setMenuFromType(int type)
    {
      switch (type)
      {
        case ItemType.TYPE_EXPERIENCE_COMFORT:
          menu = "comfort";
          break;
        case ItemType.TYPE_EXPERIENCE_LISTEN:
          menu = "listen";
          break;
        case ItemType.TYPE_EXPERIENCE_WATCH:
          menu = "watch";
          break;
        case ItemType.TYPE_EXPERIENCE_SECURITY:
          menu = "security";
          break;
        // Services maps to the singular "service", which is also the string getMenuType expects.
        case ItemType.TYPE_EXPERIENCE_SERVICES:
          menu = "service";
          break;
        // Unlisted types overwrite menu with "" rather than keep the previous value, so
        // getMenuType then returns 0.
        default:
          menu = "";
          break;
      }
    }

    public int getMenuType()
    {
      if (StringUtil.isEmpty(menu))
      {
        return 0;
      }
      switch (menu)
      {
        case "comfort":
          return ItemType.TYPE_EXPERIENCE_COMFORT;
        case "listen":
          return ItemType.TYPE_EXPERIENCE_LISTEN;
        case "watch":
          return ItemType.TYPE_EXPERIENCE_WATCH;
        case "security":
          return ItemType.TYPE_EXPERIENCE_SECURITY;
        case "service":
          return ItemType.TYPE_EXPERIENCE_SERVICES;
        default:
          return 0;
      }
    }
  }
}
