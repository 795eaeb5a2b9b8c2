/*
 * Holds one immutable project item (its ids, name, numeric type, position, proxy and display
 * flags) and lets it be written to and read from an Android Parcel. Instances come from the
 * Builder, whose create() goes through the constructor that rejects a type outside the known
 * ItemType ranges. The Parcel constructor reads fields back in exactly the order writeToParcel
 * wrote them. createFavoriteForLocation turns an item into a Favorites.Favorite whose path is
 * chosen by the item's type range. equals and hashCode compare the same subset of fields.
 */
package com.galdetix.core.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdetix.api.project.data.favorites.Favorites;
import com.galdetix.util.C4Uri;

import java.util.UUID;

public class Item implements Parcelable
{
    /**
     * The constructor is package-private, so this Builder is how callers outside the package make
     * an Item.
     */
    public static Builder build()
    {
        return new Builder();
    }

    /**
     * Android reads this CREATOR field to rebuild Items from a Parcel; each one goes through the
     * private Parcel constructor.
     */
    public static Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>()
    {
        @Override
        public Item createFromParcel(Parcel p)
        {
            return new Item(p);
        }

        @Override
        public Item[] newArray(int size)
        {
            return new Item[size];
        }
    };

    public final long id;
    public final long parentId;
    public final String name;
    /**
     * Numeric item kind, checked against the ItemType ranges when built through the constructor;
     * it decides which favorite path is built.
     */
    public final int type;
    public final int position;
    public final String proxy;
    public final String capabilities;
    public final boolean hidden;
    public final String icons;
    public final boolean temperatureHidden;
    public final long buildingId;
    public final long protocolId;
    public final String protocolFilename;
    /**
     * languageId and regionId default to -1 in the Builder and are left out of equals, hashCode
     * and toString.
     */
    public final int languageId;
    public final int regionId;

    Item(long id,
         long parentId,
         String name,
         int type,
         int position,
         String proxy,
         String capabilities,
         Boolean isHidden,
         String icons,
         boolean temperatureHidden,
         long buildingId,
         long protocolId,
         String protocolFilename,
         int languageId,
         int regionId)
    {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        // Validation happens only here; an Item read from a Parcel keeps whatever type was
        // written.
        this.type = checkValidRange(type);
        this.position = position;
        this.proxy = proxy;
        this.capabilities = capabilities;
        this.hidden = isHidden;
        this.icons = icons;
        this.temperatureHidden = temperatureHidden;
        this.buildingId = buildingId;
        this.protocolId = protocolId;
        this.protocolFilename = protocolFilename;
        this.languageId = languageId;
        this.regionId = regionId;
    }

    /**
     * Prints only id, parentId, name, type, position and proxy; the other fields are omitted.
     */
    @Override
    public String toString()
    {
        return "Item{" +
               "id=" + id +
               ", parentId=" + parentId +
               ", name='" + name + '\'' +
               ", type=" + type +
               ", position=" + position +
               ", proxy=" + proxy +
               '}';
    }

    /**
     * @param type the type of item
     * @return the type, if not valid throws an IllegalArgumentException
     */
    private int checkValidRange(int type)
    {
        // A type passes if it falls in any one of these inclusive ranges: 1 to 9, or the ItemType
        // agent, group-device, device, contact, relay, experience or favorite range. For example,
        // 5 passes by the first clause alone, while a value in none of them throws. The device
        // clause runs from TYPE_DEVICES_START to TYPE_BASIC_DEVICES_END.
        if ((type < 1 || type > 9) &&
            (type < ItemType.TYPE_AGENTS_START || type > ItemType.TYPE_AGENTS_END) &&
            (type < ItemType.TYPE_GROUP_DEVICES_START || type > ItemType.TYPE_GROUP_DEVICES_END) &&
            (type < ItemType.TYPE_DEVICES_START || type > ItemType.TYPE_BASIC_DEVICES_END) &&
            (type < ItemType.TYPE_CONTACT_START || type > ItemType.TYPE_CONTACT_END) &&
            (type < ItemType.TYPE_RELAY_START || type > ItemType.TYPE_RELAY_END) &&
            (type < ItemType.TYPE_EXPERIENCE_TYPES_START || type > ItemType.TYPE_EXPERIENCE_TYPES_END) &&
            (type < ItemType.TYPE_FAVORITE_TYPES_START || type > ItemType.TYPE_FAVORITE_TYPES_END))
        {
            throw new IllegalArgumentException("invalid type");
        }

        return type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing only one of the two
     * orders would shift every later field.
     */
    private Item(Parcel p)
    {
        this.id = p.readLong();
        this.parentId = p.readLong();
        this.name = p.readString();
        this.type = p.readInt();
        this.position = p.readInt();
        this.proxy = p.readString();
        this.capabilities = p.readString();
        // Booleans travel as ints, with any nonzero value read as true.
        this.hidden = p.readInt() != 0;
        this.icons = p.readString();
        this.temperatureHidden = p.readInt() != 0;
        this.buildingId = p.readLong();
        this.protocolId = p.readLong();
        this.protocolFilename = p.readString();
        this.languageId = p.readInt();
        this.regionId = p.readInt();
    }


    /**
     * Convenience method for creating a favorite for an item.
     *
     * @param locationId location item lives in
     * @return a Favorite representing the item
     */
    public Favorites.Favorite createFavoriteForLocation(long locationId)
    {
        // Passing -1 as menuId means no menu is attached, since only values above zero are added
        // below.
        return createFavoriteForLocation(locationId, -1, null);
    }

    /**
     * Convenience method for creating a favorite for an item.
     *
     * @param locationId location item lives in
     * @param tabName the name of the tab that you want to go to when selected
     * @return a Favorite representing the item
     */
    public Favorites.Favorite createFavoriteForLocation(long locationId, C4Uri.TabType tabName)
    {
        return createFavoriteForLocation(locationId, -1, tabName);
    }

    /**
     * Convenience method for creating a favorite for an item.
     *
     * @param locationId location item lives in
     * @param menuId menu identifier if the favorite is associated with a menu
     * @param tabName the name of the tab that you want to go to when selected
     * @return a Favorite representing the item
     */
    public Favorites.Favorite createFavoriteForLocation(long locationId, int menuId, C4Uri.TabType tabName)
    {
        Favorites.Favorite f = new Favorites.Favorite();

        // Each call makes a new random id, so two favorites created for the same item get
        // different ids.
        f.id = UUID.randomUUID().toString();

        // Experience and group-device types map to a category rather than a single item, so the
        // item id slot gets -1L; when the category is Undefined the path is left unset.
        if((this.type >= ItemType.TYPE_EXPERIENCE_TYPES_START && this.type <= ItemType.TYPE_EXPERIENCE_TYPES_END) || (this.type >= ItemType.TYPE_GROUP_DEVICES_START && this.type <= ItemType.TYPE_GROUP_DEVICES_END))
        {
            C4Uri.CategoryType cat = C4Uri.getCategoryForItemType(this.type);
            if(cat != C4Uri.CategoryType.Undefined)
            {
                // not supported in favorites (like Light Lofi etc)
                f.path = C4Uri.createShortcutUri(locationId, 5, cat, -1L, tabName);
            }
        }
        else if(this.type == ItemType.TYPE_WEB_CAM || this.type == ItemType.TYPE_POOL)
        {
            // Web cams and pools get their own category, Cameras or Pools, and keep this item's id
            // in the shortcut.
            f.path = C4Uri.createShortcutUri(locationId, 5,
                this.type == ItemType.TYPE_WEB_CAM ? C4Uri.CategoryType.Cameras : C4Uri.CategoryType.Pools, id, tabName);
        }
        else if(this.type >= ItemType.TYPE_DEVICES_START && this.type <= ItemType.TYPE_DEVICES_END)
        {
            // A tab the item type does not support is dropped to null before building the path;
            // with no tab given there is nothing to check.
            if(tabName != null)
            {
                // these don't necessarily have tabs (which represents mobile ui root items)
                if(!C4Uri.tabNameValidForItemType(this.type, tabName))
                {
                    tabName = null;
                }
            }

            f.path = C4Uri.createShortcutUri(locationId, 5, C4Uri.CategoryType.Items, id, tabName);
        }
        else if(this.type == ItemType.TYPE_FAVORITE_LIGHTING_SCENE)
        {
            // Lighting scene favorites use the Scenes category and ignore tabName entirely.
            f.path = C4Uri.createShortcutUri(locationId, 5, C4Uri.CategoryType.Scenes, id);
        }

        // Types that match none of the branches above leave path unassigned. A menu is attached
        // only for positive ids, so both the -1 from the shorter overloads and 0 skip it.
        if(menuId > 0)
        {
            FavoriteItem.addMenuToFavorite(f, menuId);
        }

        return f;
    }

    /******************************************************************************
     * Parcelable methods
     */

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags)
    {
        // This write order is the contract with the Parcel constructor; a new field must go at the
        // same position in both.
        p.writeLong(this.id);
        p.writeLong(this.parentId);
        p.writeString(this.name);
        p.writeInt(this.type);
        p.writeInt(this.position);
        p.writeString(this.proxy);
        p.writeString(this.capabilities);
        p.writeInt(this.hidden ? 1 : 0);
        p.writeString(this.icons);
        p.writeInt(this.temperatureHidden ? 1 : 0);
        p.writeLong(this.buildingId);
        p.writeLong(this.protocolId);
        p.writeString(this.protocolFilename);
        p.writeInt(this.languageId);
        p.writeInt(this.regionId);
    }

    /**
     * Equality covers id, parentId, type, position, hidden, temperatureHidden, buildingId,
     * protocolId, name, proxy and protocolFilename. capabilities, icons, languageId and regionId
     * are ignored, so items differing only in those are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }

        Item item = (Item) o;

        if(id != item.id)
        {
            return false;
        }
        if(parentId != item.parentId)
        {
            return false;
        }
        if(type != item.type)
        {
            return false;
        }
        if(position != item.position)
        {
            return false;
        }
        if(hidden != item.hidden)
        {
            return false;
        }
        if(temperatureHidden != item.temperatureHidden)
        {
            return false;
        }
        if(buildingId != item.buildingId)
        {
            return false;
        }
        if(protocolId != item.protocolId)
        {
            return false;
        }
        // Null-safe comparison: two null names are equal, but null and non-null are not.
        if(name != null ? !name.equals(item.name) : item.name != null)
        {
            return false;
        }
        if(proxy != null ? !proxy.equals(item.proxy) : item.proxy != null)
        {
            return false;
        }
        return protocolFilename != null ? protocolFilename.equals(item.protocolFilename) : item.protocolFilename == null;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal items get equal hashes. Each long is
        // folded by XOR of its high and low 32 bits; for example, id 1L<<32 becomes (1L<<32)^1,
        // whose int cast is 1.
        int result = (int)(id ^ (id >>> 32));
        result = 31 * result + (int)(parentId ^ (parentId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + position;
        result = 31 * result + (proxy != null ? proxy.hashCode() : 0);
        result = 31 * result + (hidden ? 1 : 0);
        result = 31 * result + (temperatureHidden ? 1 : 0);
        result = 31 * result + (int)(buildingId ^ (buildingId >>> 32));
        result = 31 * result + (int)(protocolId ^ (protocolId >>> 32));
        result = 31 * result + (protocolFilename != null ? protocolFilename.hashCode() : 0);
        return result;
    }

    /**
     * Collects fields for create(). The strings default to empty except name, which stays null;
     * languageId and regionId default to -1, and the other numbers and flags to 0 or false.
     * create() succeeds only if type, default 0, lies in a range checkValidRange accepts.
     */
    public static class Builder
    {
        private long id;
        private long parentId;
        private String name;
        private int type;
        private int position;
        private String proxy = "";
        private String capabilities = "";
        private boolean hidden;
        private String icons = "";
        private boolean temperatureHidden;
        private long buildingId;
        private long protocolId;
        private String protocolFilename = "";
        private int languageId = -1;
        private int regionId= -1;

        public Builder id(long id)
        {
            this.id = id;
            return this;
        }

        public Builder parentId(long parentId)
        {
            this.parentId = parentId;
            return this;
        }

        public Builder name(String name)
        {
            this.name = name;
            return this;
        }

        public Builder type(int type)
        {
            this.type = type;
            return this;
        }

        public Builder position(int position)
        {
            this.position = position;
            return this;
        }

        public Builder proxy(String proxy)
        {
            this.proxy = proxy;
            return this;
        }

        public Builder capabilities(String capabilities)
        {
            this.capabilities = capabilities;
            return this;
        }

        /**
         * Takes an int flag: any value above zero means hidden, while zero and negatives mean not
         * hidden.
         */
        public Builder hidden(int hidden)
        {
            this.hidden = hidden > 0;
            return this;
        }

        public Builder icons(String icons)
        {
            this.icons = icons;
            return this;
        }

        /**
         * Same rule as hidden: only positive values set the flag.
         */
        public Builder temperatureHidden(int hidden)
        {
            this.temperatureHidden = hidden > 0;
            return this;
        }

        public Builder buildingId(long buildingId)
        {
            this.buildingId = buildingId;
            return this;
        }

        public Builder protocolId(long protocolId)
        {
            this.protocolId = protocolId;
            return this;
        }

        public Builder protocolFilename(String protocolFilename)
        {
            this.protocolFilename = protocolFilename;
            return this;
        }

        public Builder languageId(int languageId)
        {
            this.languageId = languageId;
            return this;
        }

        public Builder regionId(int regionId)
        {
            this.regionId = regionId;
            return this;
        }

        /**
         * Builds through the validating constructor, so an out-of-range type throws
         * IllegalArgumentException here; the builder's fields are not reset, so it can be reused.
         */
        public Item create()
        {
            return new Item(id, parentId, name, type, position, proxy, capabilities, hidden, icons,
                temperatureHidden, buildingId, protocolId, protocolFilename, languageId, regionId);
        }
    }
}
