/*
 * Declares the wake-up and good-night agent, with two list queries marked async = false and two
 * observers on modified entries. The observers set both dataToUi and unwrap, so they emit bare
 * Wakeup and Goodnight values taken from the nested data.*_modified paths.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.wakeup.Goodnight;
import com.galdetix.api.project.data.wakeup.Wakeup;
import com.galdetix.api.project.data.wakeup.WakeupGoodnightList;
import com.galdetix.api.project.data.wakeup.WakeupGoodnightSceneList;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

/** Wake Up and Good Night Agent */
public interface WakeupGoodnightAgent extends Device {

    /**
     * The two queries read different reply fields, wakeupgoodnights and wakeupgoodnightscenes,
     * each mapped to its own list type.
     */
    @Command(name = "GET_WAKEUPGOODNIGHT_LIST", responseType = WakeupGoodnightList.class, responseField = "wakeupgoodnights", async = false)
    Single<WakeupGoodnightList> getScenes();

    @Command(name = "GET_WAKEUPGOODNIGHTSCENE_LIST", responseType = WakeupGoodnightSceneList.class, responseField = "wakeupgoodnightscenes", async = false)
    Single<WakeupGoodnightSceneList> getDefaultScenes();

    @VariableMethod(value = "data.wakeup_modified.wakeup", type = Wakeup.class, dataToUi = true, unwrap = true)
    Observable<Wakeup> observeWakeups();

    @VariableMethod(value = "data.goodnight_modified.goodnight", type = Goodnight.class, dataToUi = true, unwrap = true)
    Observable<Goodnight> observeGoodnights();
}
