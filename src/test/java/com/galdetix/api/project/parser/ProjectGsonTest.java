/*
 * Checks how tolerant the shared ProjectGson instance is of loose JSON: empty strings in place of
 * numbers or objects, numbers sent as strings, explicit nulls, a twelve-hour time string, and enum
 * constants given by name.
 */
package com.galdetix.api.project.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galdetix.api.project.data.intercom.EndpointLists;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.locks.LockHistoryItem;
import com.galdetix.api.project.data.pool.HeatState;
import com.galdetix.api.project.data.system.Properties;

import org.junit.Test;

public class ProjectGsonTest {

    @Test
    public void emptyStringsInPlaceOfNumbersAndObjectsParse() {
        // Expected results: "" for roomOrder becomes 0, the string "12" for floorId becomes 12, ""
        // for parentId becomes 0 and "" for capabilities becomes null.
        Item item = ProjectGson.getInstance().fromJson(
                "{\"id\":7,\"name\":\"Porch\",\"roomOrder\":\"\",\"floorId\":\"12\",\"parentId\":\"\",\"capabilities\":\"\"}",
                Item.class);
        assertEquals(0, item.roomOrder);
        assertEquals(12, item.floorId);
        // parentId is compared with a boxed Long: an empty string gives 0 here, while an explicit
        // null gives null further down.
        assertEquals(Long.valueOf(0), item.parentId);
        assertNull(item.capabilities);

        EndpointLists lists = ProjectGson.getInstance().fromJson(
                "{\"devices\":{\"device\":{\"device_props\":{\"deviceId\":301}}},\"exdevices\":\"\"}", EndpointLists.class);
        assertEquals(301, lists.getIntercomList().getList().get(0).getId());
        // An empty string for "exdevices" still yields a list holder, but one whose list is null.
        assertNotNull(lists.getExternalDeviceList());
        assertNull(lists.getExternalDeviceList().getList());
    }

    @Test
    public void nullNumbersAndListsParseAsNull() {
        // Nulls placed before "name" must not stop the fields after them from parsing.
        Item item = ProjectGson.getInstance().fromJson(
                "{\"id\":7,\"roomOrder\":null,\"parentId\":null,\"name\":\"Porch\"}", Item.class);
        assertNull(item.parentId);
        assertEquals("Porch", item.name);
        Properties properties = ProjectGson.getInstance().fromJson("{\"latitude\":null,\"name\":\"Home\"}", Properties.class);
        assertEquals("Home", properties.name);

        // A null "exdevice" inside the holder likewise leaves the list null.
        EndpointLists lists = ProjectGson.getInstance().fromJson("{\"exdevices\":{\"exdevice\":null}}", EndpointLists.class);
        assertNull(lists.getExternalDeviceList().getList());
    }

    @Test
    public void twelveHourLockHistoryTimeParsesToTheAfternoon() {
        // Twelve is added to the hour for PM, so "2:30:15 PM" becomes "14:30:15".
        LockHistoryItem entry = ProjectGson.getInstance().fromJson("{\"time\":\"2:30:15 PM\"}", LockHistoryItem.class);
        assertEquals("14:30:15", entry.getTime());
    }

    @Test
    public void enumValuesParseByTheirNames() {
        // The JSON string "ON" resolves to the enum constant with the same name.
        assertEquals(HeatState.States.ON, ProjectGson.getInstance().fromJson("\"ON\"", HeatState.States.class));
    }
}
