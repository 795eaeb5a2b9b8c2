package com.galdetix.core.project;

import java.util.List;

/**
 * Used to set the list visibility and order from a list of ids.
 */
public class DeviceListVisibilitySetter
{
    /**
     * Position in each list gives the order; which list an id is in gives its visibility.
     */
    public List<Long> visible;
    public List<Long> hidden;
}
