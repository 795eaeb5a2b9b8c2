/*
 * Sends a single ANNOUNCEMENT_DISMISSED command with no parameters and no reply.
 */
package com.galdetix.core.project;

import com.galdetix.core.project.proxy.Command;

public interface AnnouncementAgent extends Device {
    /*
     * Commands
     */

    @Command(name = "ANNOUNCEMENT_DISMISSED")
    void reportAnnouncementDismissed();
}
