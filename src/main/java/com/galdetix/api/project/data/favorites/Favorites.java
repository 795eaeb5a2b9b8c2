package com.galdetix.api.project.data.favorites;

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
        case 2147483147:
          menu = "comfort";
          break;
        case 2147483152:
          menu = "listen";
          break;
        case 2147483160:
          menu = "watch";
          break;
        case 2147483154:
          menu = "security";
          break;
        case 2147483155:
          menu = "service";
          break;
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
          return 2147483147;
        case "listen":
          return 2147483152;
        case "watch":
          return 2147483160;
        case "security":
          return 2147483154;
        case "service":
          return 2147483155;
        default:
          return 0;
      }
    }
  }
}
