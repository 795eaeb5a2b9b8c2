/*
 * Light proxy interface. Each command method is bound to the command name in its @Command
 * annotation, with its arguments keyed by @Param. Two variable streams report the light level as
 * an Integer and the light state as a Boolean.
 */
package com.galdetix.core.project;

import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;

public interface Light extends Device {
	String COMMAND_OFF = "OFF";
	String COMMAND_ON = "ON";
	String COMMAND_RAMP_LEVEL = "RAMP_TO_LEVEL";
	String COMMAND_SET_LEVEL = "SET_LEVEL";
	String COMMAND_TOGGLE = "TOGGLE";

	String VAR_LIGHT_LEVEL = "LIGHT_LEVEL";
	String VAR_LIGHT_STATE = "LIGHT_STATE";

	@Command(name = COMMAND_OFF) void turnOff();
	@Command(name = COMMAND_ON) void turnOn();

	@Command(name = COMMAND_SET_LEVEL) void setLevel(@Param("LEVEL") int level);

	/**
	 * Sends both LEVEL and TIME with one RAMP_TO_LEVEL command. SET_LEVEL above sends only LEVEL.
	 */
	@Command(name = COMMAND_RAMP_LEVEL) void rampToLevel(@Param("LEVEL") int level, @Param("TIME") int rampTime);

	@Command(name = COMMAND_TOGGLE) void toggle();

	@VariableMethod(type = Integer.class, value = VAR_LIGHT_LEVEL)
	Observable<Variable<Integer>> getLevel();

	@VariableMethod(type = Boolean.class, value = VAR_LIGHT_STATE)
	Observable<Variable<Boolean>> getState();

	// Delegates back to the implementing proxy
	default LightCapabilities getCapabilities() {
		return getCapabilities();
	}
}
