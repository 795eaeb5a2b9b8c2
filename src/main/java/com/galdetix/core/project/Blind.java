/*
 * Declares a blind device's commands, variable streams and shared constants: shade type codes,
 * movement direction codes and level names. The getGroup, getSetup and getState queries set async
 * = false and return a Single read from the named response field. setLevelTarget, toggle and stop
 * send a command and return nothing. The variable methods watch data-prefixed keys, plus the Fully
 * Closed key.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.blind.Moving;
import com.galdetix.api.project.data.blind.Setup;
import com.galdetix.api.project.data.blind.State;
import com.galdetix.api.project.data.blind.Stopped;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Blind extends Device {

    // Commands
    String COMMAND_TOGGLE = "TOGGLE";
    String COMMAND_STOP = "STOP";
    String COMMAND_SET_LEVEL_TARGET = "SET_LEVEL_TARGET";
    String COMMAND_GET_SETUP = "GET_SETUP";
    String COMMAND_GET_STATE = "GET_STATE";
    String COMMAND_GET_GROUP = "GET_GROUP_BLINDS";

    // Variables
    String DATATOUI_VAR_LEVEL = "data.level";
    String DATATOUI_VAR_MOVING = "data.moving";
    String DATATOUI_VAR_STOPPED = "data.stopped";
    String DATATOUI_VAR_LEVEL_PREVIOUS = "data.level_previous";
    String DATATOUI_VAR_SETUP = "data.blind_setup";

    int UNKNOWN = -1;

    // Blinds level names
    String LEVEL_OPEN = "Open";
    String LEVEL_CLOSED = "Closed";
    String LEVEL_SECONDARY_CLOSED = "Secondary Closed";
    String LEVEL_VARIOUS = "various";
    String LEVEL_UNKNOWN = "unknown";

    // Shade types
    int SHADE_TYPE = 0;
    int BLIND_TYPE = 2;
    int CURTAIN_TYPE = 4;
    int LOUVER_TYPE = 3;
    int BLACKOUT_TYPE = 6;
    int SHUTTER_TYPE = 5;
    int OPAQUE_GLASS_TYPE = 7;
    int AWNING_TYPE = 8;
    int DOOR_TYPE = 9;
    int SCREEN_TYPE = 10;

    // Group type
    int GROUP_TYPE = 1;

    /**
     * SOURCE retention and no members mean this annotation is dropped at compile time and has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BlindDeviceType {}

    // Blind movement types
    int OPEN_CLOSE_MOVEMENT = 0;
    int UP_TO_DOWN_MOVEMENT = 1;
    int DOWN_TO_UP_MOVEMENT = 2;
    int OUT_TO_IN_MOVEMENT = 3;
    int LEFT_TO_RIGHT_MOVEMENT = 4;
    int RIGHT_TO_LEFT_MOVEMENT = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface BlindMovementType{}

    @Retention(RetentionPolicy.SOURCE)
    @interface LevelName {}

    @VariableMethod(dataToUi = true, type=Stopped.class, value=DATATOUI_VAR_STOPPED)
    Observable<Variable<Stopped>> observeStopped();

    @VariableMethod(dataToUi = true, type=Moving.class, value=DATATOUI_VAR_MOVING)
    Observable<Variable<Moving>> observeMoving();

    /**
     * Unlike the other streams, this one sets no dataToUi and uses the VAR_FULLY_CLOSED key
     * declared further down; as a compile-time constant it can be referenced before its
     * declaration.
     */
    @VariableMethod(type=Boolean.class, value=VAR_FULLY_CLOSED)
    Observable<Variable<Boolean>> observeFullyClosed();

    @VariableMethod(dataToUi = true, type=Integer.class, value=DATATOUI_VAR_LEVEL)
    Observable<Variable<Integer>> observeLevel();

    @VariableMethod(dataToUi = true, type=Integer.class, value=DATATOUI_VAR_LEVEL_PREVIOUS)
    Observable<Variable<Integer>> observePreviousLevel();

    @VariableMethod(dataToUi = true, type=Setup.class, value=DATATOUI_VAR_SETUP)
    Observable<Variable<Setup>> observeSetup();

    /**
     * The target level is sent as-is under LEVEL_TARGET; this interface applies no range check.
     */
    @Command (name = COMMAND_SET_LEVEL_TARGET)
    void setLevelTarget(@Param(value = "LEVEL_TARGET") int level);

    @Command(name = COMMAND_TOGGLE)
    void toggle();

    /**
     * Interface fields are already public, static and final, so these modifiers change nothing.
     */
    static final String VAR_FULLY_CLOSED = "Fully Closed";

    @Command(name = COMMAND_STOP)
    void stop();

    /**
     * The group_blinds field is returned as a raw String without further parsing.
     */
    @Command(name = COMMAND_GET_GROUP, async = false, responseField="group_blinds", responseType=String.class)
    Single<String> getGroup();

    @Command(name = COMMAND_GET_SETUP, async = false, responseField="blind_setup", responseType=Setup.class)
    Single<Setup> getSetup();

    /**
     * The reply's blind_state field is parsed as State.
     */
    @Command(name = COMMAND_GET_STATE, async = false, responseField = "blind_state", responseType= State.class)
    Single<State> getState();
}
