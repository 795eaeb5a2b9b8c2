/*
 * Declares a UI button device with one Select command, a GetState query and three observers. The
 * observers take their data.* paths from the constants at the top, so each constant and the
 * observer that uses it must change together.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.uibutton.UIButtonState;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface UIButtonProxy extends Device {
    String DATATOUI_VAR_UIBUTTON_URL = "data.url";
    String DATATOUI_VAR_UIBUTTON_ICON = "data.icon";
    String DATATOUI_VAR_UIBUTTON_ICON_DESCRIPTION = "data.icon_description";

   /**
    * The url argument is sent under the parameter name Menu, and the command names in this
    * interface are mixed case.
    */
   @Command(name = "Select")
    void select(@Param("Room") int roomId, @Param("Menu") String url);

    @VariableMethod(value = DATATOUI_VAR_UIBUTTON_ICON, type = String.class, dataToUi = true)
    Observable<Variable<String>> getStateIcon();

    @VariableMethod(value = DATATOUI_VAR_UIBUTTON_URL, type = String.class, dataToUi = true)
    Observable<Variable<String>> getUrl();

    @VariableMethod(value = DATATOUI_VAR_UIBUTTON_ICON_DESCRIPTION, type = String.class, dataToUi = true)
    Observable<Variable<String>> getIconDescription();

    @Command(name = "GetState", responseType = UIButtonState.class, responseField = "state", async = false)
    Single<UIButtonState> getState();
}
