package com.galdetix.core.project;

import io.reactivex.Single;

import java.util.Map;

/**
 * Holds a reference to data about a controller device.
 */
public interface Device {

    /**
     * The ID to use when the device has not been loaded yet.
     */
    public static final int INVALID_ID = 0;

    /**
     * Get the {@link Item} that contains the info about this device.
     *
     * @return the {@link Item}
     */
    Item getItem();

    long getId();

    String getName();

    int getPosition();

    String getProxy();

    /**
     * Argument order differs between the overloads: (height, width) here, but (width, height,
     * state) below.
     */
    Icons.Icon getIcon(int height, int width);

    Icons.Icon getIcon(int width, int height, String state);

    int getType();

    long getBuildingId();

    Object getCapabilities();

    String getProtocolFilename();

    long getProtocolId();

    /**
     * Hiding the device and hiding its temperature are separate flags.
     */
    boolean getHidden();

    boolean getTemperatureHidden();

    long getParentId();

    /**
     * Emits true when this device model has been started, false if not.
     * @return Single that emits true if the this device model has been started and false if not
     */
    Single<Boolean> dataToUiStarted();

    /**
     * Executes the command without expecting a response.
     */
    void genericCommand(String command, Map<String, Object> params);

    /**
     * Executes the command and expects a response typed as T with field responseField
     */
    <T> Single<T> genericCommand(String command, Map<String, Object> params, String responseField, Class<T> typeToken);
}
