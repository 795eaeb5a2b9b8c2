/*
 * Holds the settings of one variable-watching method and turns them into an Observable of Variable
 * updates for a given item through the director client. The dataToUi flag chooses between the
 * client's variable stream and its dataToUi stream, and both are keyed by item id, variable name
 * and type. The unwrapped flag is only stored and reported here; DeviceProxy is the caller that
 * maps each Variable to its value.
 */
package com.galdetix.core.project.proxy;

import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;

class VariableMethodHandler<T> {

    private final String name;
    private final boolean dataToUi;
    private final Class<T> type;
    private final boolean isUnwrapped;

    VariableMethodHandler(String name, Class<T> type, boolean dataToUi, boolean isUnwrapped) {
        this.name = name;
        this.dataToUi = dataToUi;
        this.type = type;
        this.isUnwrapped = isUnwrapped;
    }

    Observable<Variable> getValue(Item item, DirectorClient directorClient) {
        return subscribe(item, directorClient);
    }

    boolean isUnwrapped() {
        return isUnwrapped;
    }

    private Observable<Variable> subscribe(Item item, DirectorClient directorClient) {
        return !dataToUi
                ? directorClient.variableObservable(item.id, name, type)
                : directorClient.dataToUiObservable(item.id, name, type);
    }
}
