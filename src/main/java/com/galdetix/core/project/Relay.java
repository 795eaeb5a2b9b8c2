package com.galdetix.core.project;

import com.galdetix.api.project.data.ContactRelay.Status;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface Relay extends Contact {

  String COMMAND_CLOSE = "CLOSE";
  String COMMAND_OPEN = "OPEN";
  String COMMAND_TOGGLE = "TOGGLE";
  /**
   * Keys read by observeLastEventTime() and observeState(); unwrap = true makes both emit bare
   * values, not Variable wrappers.
   */
  String DATATOUI_VAR_EVENT_TIME = "time";
  String DATAUI_VAR_RELAY_STATE = "data.relay_state.current_state";
  /**
   * getLastAction() reads its result from the Action.Time field, and queryAll() reads from
   * relay_status.
   */
  String RESPONSE_ACTION_TIME = "Action.Time";
  String RESPONSE_RELAY_STATUS = "relay_status";

  /**
   * Returns a {@code Single} with the initial state of the relay.
   *
   * @return initial {@link Status} of the relay.
   */
  @Override
  @Command(name = "QUERY_ALL", async = false, responseType = Status.class, responseField = RESPONSE_RELAY_STATUS)
  Single<Status> queryAll();

  /**
   * Returns an observable that can be subscribed to to receive the current state of the device.
   */
  @Override
  @VariableMethod(dataToUi = true, value = DATAUI_VAR_RELAY_STATE, type = String.class, unwrap = true)
  Observable<String> observeState();

  /**
   * Returns a {@code Single} with the timestamp of the relay's last action.
   */
  @Override
  @Command(name = "GET_LAST_ACTION", async = false, responseType = Long.class, responseField = RESPONSE_ACTION_TIME)
  Single<Long> getLastAction();

  /**
   * Returns and observable that can be subscribed to to receive the last timestamp when the device changed state,
   * either open to close or close to open
   */
  @Override
  @VariableMethod(dataToUi = true, value = DATATOUI_VAR_EVENT_TIME, type = Long.class, unwrap = true)
  Observable<Long> observeLastEventTime();

  /**
   * Executes the "close" command, which causes the relay to close from the open state.
   */
  @Command(name = COMMAND_CLOSE)
  void close();

  /**
   * Executes the "open" command, which causes the relay to open from the closed state.
   */
  @Command(name = COMMAND_OPEN)
  void open();

  /**
   * Executes the "toggle" command, which causes the relay to switch states.
   */
  @Command(name = COMMAND_TOGGLE)
  void toggle();
}
