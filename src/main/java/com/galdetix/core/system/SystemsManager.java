/*
 * Contract for adding, updating, syncing and listing systems, and for storing each system's
 * SystemDetails.
 */
package com.galdetix.core.system;

import java.util.List;

public interface SystemsManager
{
    void addSystem(System system);

    void updateSystem(System system);

    void syncSystem(System system);

    List<System> getSystems();

    System getSystem(String username);

    boolean hasSystems();

    SystemDetails getSystemDetails(System system);

    void setSystemDetails(System system, SystemDetails systemDetails);
}
