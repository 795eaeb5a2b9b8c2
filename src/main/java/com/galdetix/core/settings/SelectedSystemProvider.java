/*
 * Getter and setter contract for the currently selected System.
 */
package com.galdetix.core.settings;

import com.galdetix.core.system.System;

public interface SelectedSystemProvider {
    System getSelectedSystem();

    void setSelectedSystem(System system);
}
