/*
 * Declares the proxy contract for a device's extras. Two data-to-UI variable streams carry setup
 * and state, and two synchronous commands fetch the same DeviceExtras type from the named response
 * field. The annotations carry the command names, response paths and value types for the proxy
 * layer to use. The ExtraMode and ExtraType enums are nested here.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.extras.DeviceExtras;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface ExtrasDevice extends Device
{
    String COMMAND_GET_EXTRAS_SETUP   = "GET_EXTRAS_SETUP";
    String COMMAND_GET_EXTRAS_STATE   = "GET_EXTRAS_STATE";

    /**
     * The variable path matches the command's response field extras_setup.extra, with a "data."
     * prefix. The state pair below follows the same pattern.
     */
    @VariableMethod(value = "data.extras_setup.extra", dataToUi = true, type = DeviceExtras.class)
    Observable<Variable<DeviceExtras>> observeSetup();

    @VariableMethod(value = "data.extras_state.extra", dataToUi = true, type = DeviceExtras.class)
    Observable<Variable<DeviceExtras>> observeState();

    /**
     * async = false, together with responseField and responseType, makes the call return a Single
     * of the parsed field rather than nothing.
     */
    @Command(name = COMMAND_GET_EXTRAS_SETUP,
            responseField = "extras_setup.extra",
            responseType =  DeviceExtras.class,
            async = false)
    Single<DeviceExtras> getExtrasSetup();

    @Command(name = COMMAND_GET_EXTRAS_STATE,
            responseField = "extras_state.extra",
            responseType =  DeviceExtras.class,
            async = false)
    Single<DeviceExtras> getExtrasState();

    enum ExtraMode
    {
        NORMAL,
        ALPHA,
        ALPHA_NUMERIC,
        NUMERIC,
        PASSWORD
    }

    enum  ExtraType
    {
        HEADER,
        BUTTON,
        CHECKBOX,
        LIST,
        SWITCH,
        RANGED_INTEGER,
        RANGED_FLOAT,
        ICON,
        TEXT,
        TEXTFIELD,
        SLIDER,
        COLOR
    }
}
