/*
 * Declares a fan's proxy contract. The initial state and setup come from synchronous commands,
 * later state changes arrive on the data.fan_state variable stream, and toggle, off and set-speed
 * are sent as commands with no response.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.fan.FanSetup;
import com.galdetix.api.project.data.fan.FanState;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface Fan extends Device
{
    String COMMAND_GET_SETUP  = "GET_SETUP";
    String COMMAND_GET_STATE  = "GET_STATE";
    String COMMAND_TOGGLE     = "TOGGLE";
    String COMMAND_OFF        = "OFF";
    String COMMAND_SET_SPEED  = "SET_SPEED";

    String DATATOUI_GET_STATE = "data.fan_state";

    /**
     * Gives a one-time snapshot. Combine it with getState for later updates, because both carry
     * FanState.
     */
    @Command(name = COMMAND_GET_STATE,
            responseField = "fan_state",
            responseType = FanState.class,
            async = false)
    Single<FanState> getInitialState();

    @VariableMethod(value = DATATOUI_GET_STATE, dataToUi = true, type = FanState.class)
    Observable<Variable<FanState>> getState();

    @Command(name = COMMAND_GET_SETUP,
            responseField = "fan_setup",
            responseType = FanSetup.class,
            async = false)
    Single<FanSetup> getFanSetup();

    @Command(name = Fan.COMMAND_TOGGLE)
    void toggleFan();

    @Command(name = Fan.COMMAND_OFF)
    void fanOff();

    /**
     * The speed is sent as the SPEED parameter. No range is checked here.
     */
    @Command(name = Fan.COMMAND_SET_SPEED)
    void setFanSpeed(@Param("SPEED") int speed);
}
