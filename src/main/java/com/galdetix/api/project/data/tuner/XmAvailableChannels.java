/*
 * Maps JSON shaped {"channels": {"xmchanneldetails": [...]}} to a channel list, and getChannels
 * returns null when the outer "channels" key is missing.
 */
package com.galdetix.api.project.data.tuner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XmAvailableChannels {

    @SerializedName("channels")
    private XmChannelsWrapper wrapper;

    private class XmChannelsWrapper {

        @SerializedName("xmchanneldetails")
        private List<XmChannel> channels;

    }

    public List<XmChannel> getChannels() {
        return wrapper != null ? wrapper.channels : null;
    }

}
