/*
 * A second blind interface with its own BLINDS-prefixed command names and a data.position level
 * stream. Only getSetup waits for a reply; open, close, toggle and stop send a command and return
 * nothing.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.blind.SetupV2;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface BlindV2 extends Device{
    /*
     * Commands
     */
    String COMMAND_TOGGLE = "BLINDS_TOGGLE";

    String COMMAND_STOP = "BLINDS_STOP";

    String COMMAND_OPEN = "BLINDS_OPEN";

    String COMMAND_CLOSE = "BLINDS_CLOSE";

    String COMMAND_GET_SETUP = "QUERY_CONFIGURATION";

    /*
     * Variables
     */
    String DATATOUI_VAR_LEVEL = "data.position";

    /*
     * Property variable methods
     */
    @VariableMethod (dataToUi = true, type = Integer.class, value = DATATOUI_VAR_LEVEL)
    Observable<Variable<Integer>> observeBlindLevel();

    /*
     * Commands
     */
    @Command (name = COMMAND_TOGGLE)
    void toggle();

    @Command (name = COMMAND_STOP)
    void stop();

    @Command (name = COMMAND_OPEN)
    void open();

    @Command (name = COMMAND_CLOSE)
    void close();

    /**
     * Sends QUERY_CONFIGURATION and parses the reply's config field as SetupV2.
     */
    @Command (name = COMMAND_GET_SETUP, async = false, responseType = SetupV2.class, responseField = "config")
    Single<SetupV2> getSetup();
}
