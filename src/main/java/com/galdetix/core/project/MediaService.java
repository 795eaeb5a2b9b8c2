/*
 * Media service proxy with two data-to-UI variable streams: one carries command responses typed as
 * MSPResponse, the other events typed as MSPEvent.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.msp.MSPEvent;
import com.galdetix.api.project.data.msp.MSPResponse;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;

public interface MediaService extends Device {

	String DATATOUI_CMD_RESPONSE = "data.RESPONSE";
	String DATATOUI_EVENT = "data.EVENT";

	@VariableMethod(dataToUi = true, value = DATATOUI_CMD_RESPONSE, type = MSPResponse.class)
	Observable<Variable<MSPResponse>> observeResponse();

	@VariableMethod(dataToUi = true, value = DATATOUI_EVENT, type = MSPEvent.class)
	Observable<Variable<MSPEvent>> observeEvent();
}
