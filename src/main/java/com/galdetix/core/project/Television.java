/*
 * Declares a television device with ON and OFF commands and a POWER_STATE boolean stream that,
 * without unwrap, delivers Variable wrappers.
 */
package com.galdetix.core.project;

import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;

public interface Television extends Device {


	@Command(name = "ON")
	void turnOn();

	@Command(name = "OFF")
	void turnOff();

	@VariableMethod(value = "POWER_STATE", type = Boolean.class)
	Observable<Variable<Boolean>> observePowerState();

}
