/*
 * Carries one room's devices across Android Parcel boundaries, split into a visible list and a
 * hidden list. Each entry holds an id, name, version, room id, visibility flag and order. Each
 * class writes its fields in writeToParcel and reads them back in its Parcel constructor in the
 * same sequence, and the outer lists are rebuilt through the nested CREATOR.
 */
package com.galdetix.core.project;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceListVisibility implements Parcelable
{
    public static class DeviceOrderItem implements Parcelable
    {
        public static final Creator<DeviceOrderItem> CREATOR = new Creator<DeviceOrderItem>()
        {
            @Override
            public DeviceOrderItem createFromParcel( Parcel parcel )
            {
                return new DeviceOrderItem( parcel );
            }

            @Override
            public DeviceOrderItem[] newArray( int i )
            {
                return new DeviceOrderItem[ i ];
            }
        };

        public DeviceOrderItem()
        {

        }

        protected DeviceOrderItem( Parcel in )
        {
            // Reads must follow the exact order used by writeToParcel below: long, String, int,
            // long, byte, int. Reordering either side shifts every later field and corrupts it.
            this.id = in.readLong();
            this.name = in.readString();
            this.version = in.readInt();
            this.roomId = in.readLong();
            // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
            // reads back as true.
            this.visible = in.readByte() != 0;
            this.order = in.readInt();
        }

        public long id;
        public String name;
        public int version;
        public long roomId;
        public boolean visible;
        public int order;

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel( Parcel parcel, int flags )
        {
            parcel.writeLong( id );
            parcel.writeString( name );
            parcel.writeInt( version );
            parcel.writeLong( roomId );
            parcel.writeByte( (byte) ( visible ? 1 : 0 ) );
            parcel.writeInt( order );
        }
    }

    public static final Creator<DeviceListVisibility> CREATOR = new Creator<DeviceListVisibility>()
    {
        @Override
        public DeviceListVisibility createFromParcel( Parcel parcel )
        {
            return new DeviceListVisibility( parcel );
        }

        @Override
        public DeviceListVisibility[] newArray( int i )
        {
            return new DeviceListVisibility[ i ];
        }
    };

    public long roomId;
    public List<DeviceOrderItem> visible;
    public List<DeviceOrderItem> hidden;

    public DeviceListVisibility()
    {

    }

    protected DeviceListVisibility( Parcel in )
    {
        roomId = in.readLong();
        // createTypedArrayList builds each entry with DeviceOrderItem.CREATOR, and a list that was
        // written as null comes back as null rather than as an empty list.
        visible = in.createTypedArrayList( DeviceOrderItem.CREATOR );
        hidden = in.createTypedArrayList( DeviceOrderItem.CREATOR );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int flags )
    {
        // roomId first, then visible, then hidden, matching the read order in the Parcel
        // constructor.
        parcel.writeLong( roomId );
        parcel.writeTypedList( visible );
        parcel.writeTypedList( hidden );
    }
}
