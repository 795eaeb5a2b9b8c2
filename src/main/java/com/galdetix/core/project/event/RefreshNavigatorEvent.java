/*
 * Payload-free SystemEvent whose name is always REFRESH_NAVIGATOR_EVENT.
 */
package com.galdetix.core.project.event;

public class RefreshNavigatorEvent extends SystemEvent {
    public static final String REFRESH_NAVIGATOR_EVENT = "OnPIP";

    public RefreshNavigatorEvent() {
        evtName = REFRESH_NAVIGATOR_EVENT;
    }
}
