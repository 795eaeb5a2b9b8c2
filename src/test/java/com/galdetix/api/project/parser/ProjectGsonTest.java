package com.galdetix.api.project.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galdetix.api.project.data.intercom.EndpointLists;
import com.galdetix.api.project.data.item.Item;

import org.junit.Test;

public class ProjectGsonTest {

    @Test
    public void emptyStringsInPlaceOfNumbersAndObjectsParse() {
        Item item = ProjectGson.getInstance().fromJson(
                "{\"id\":7,\"name\":\"Porch\",\"roomOrder\":\"\",\"floorId\":\"12\",\"parentId\":\"\",\"capabilities\":\"\"}",
                Item.class);
        assertEquals(0, item.roomOrder);
        assertEquals(12, item.floorId);
        assertEquals(Long.valueOf(0), item.parentId);
        assertNull(item.capabilities);

        EndpointLists lists = ProjectGson.getInstance().fromJson(
                "{\"devices\":{\"device\":{\"device_props\":{\"deviceId\":301}}},\"exdevices\":\"\"}", EndpointLists.class);
        assertEquals(301, lists.getIntercomList().getList().get(0).getId());
        assertNotNull(lists.getExternalDeviceList());
        assertNull(lists.getExternalDeviceList().getList());
    }
}
