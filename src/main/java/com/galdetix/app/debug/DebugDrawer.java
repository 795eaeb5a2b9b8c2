/*
 * Lets settings sections open or close the debug drawer.
 */
package com.galdetix.app.debug;

public interface DebugDrawer {

    void showDrawer();

    void closeDrawer();
}
