/*
 * Declares a contact sensor's reads: two variable streams for the last event time and current
 * state, and two queries that wait for a reply. getLastAction reads the same Action.Time path that
 * the data-prefixed event time variable points to.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.ContactRelay.Status;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface Contact extends Device {
    // Variables
    static final String DATATOUI_VAR_EVENT_TIME = "data.Action.Time";
    static final String DATATOUI_VAR_CONTACT_STATE = "data.contact_state.current_state";

    // Response fields
    static final String RESPONSE_ACTION_TIME = "Action.Time";
    static final String RESPONSE_SENSOR_STATUS = "sensor_status";

    String COMMAND_GET_LAST_ACTION = "GET_LAST_ACTION";

    String COMMAND_QUERY_ALL = "QUERY_ALL";

    /**
     * unwrap = true makes these streams emit Long and String values directly, not Variable
     * wrappers as in the other device interfaces here.
     */
    @VariableMethod(type = Long.class, unwrap = true, dataToUi = true, value = DATATOUI_VAR_EVENT_TIME)
    Observable<Long> observeLastEventTime();

    @VariableMethod(type = String.class, unwrap = true, dataToUi = true, value = DATATOUI_VAR_CONTACT_STATE)
    Observable<String> observeState();

    /**
     * The reply's sensor_status field is parsed as ContactRelay.Status.
     */
    @Command(name = COMMAND_QUERY_ALL, async = false, responseField = RESPONSE_SENSOR_STATUS, responseType = Status.class)
    Single<Status> queryAll();

    @Command(name = COMMAND_GET_LAST_ACTION, async = false, responseField = RESPONSE_ACTION_TIME, responseType = Long.class)
    Single<Long> getLastAction();
}
