/*
 * Settings contract that adds camera edit mode, security chime volume, controller password and
 * project auth token to selected-system access.
 */
package com.galdetix.core.settings;

public interface C4Settings extends SelectedSystemProvider
{
    boolean getCameraEditMode();

    void setCameraEditMode(boolean cameraEditMode);

    int getSecurityChimeVolume();

    void setSecurityChimeVolume(int volume);

    String getControllerPassword();

    void setControllerPassword(String controllerPassword);

    String getProjectAuthToken();

    void setProjectAuthToken(String projectAuthToken);

}
