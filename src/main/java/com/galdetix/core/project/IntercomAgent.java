/*
 * Declares the commands and variable feeds of an intercom agent device as annotated interface
 * methods, so nothing here sends anything itself. Each @Command gives a command name and
 * @Param-named arguments. For Single results, responseField and responseType say which field of
 * the reply is read and as what type. Each @VariableMethod gives a variable path whose changes
 * arrive as an Observable.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.intercom.EndpointLists;
import com.galdetix.api.project.data.intercom.MobileUser;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface IntercomAgent extends Device
{
    @VariableMethod(value = "data.DeviceChanged", dataToUi = true, type = Object.class)
    public Observable<Variable<Object>> onDeviceChanged();

    @VariableMethod(value = "data.ExternalDeviceChanged", dataToUi = true, type = Object.class)
    public Observable<Variable<Object>> onExternalDeviceChanged();

    /**
     * The dotted responseField reaches into a nested reply field, here the value under timeout.
     */
    @Command(name = "GET_TIMEOUT", responseField = "timeout.value", responseType = Integer.class, async = false)
    public Single<Integer> getRingTimeout();

    @Command(name = "CREATE_GROUP", async = false)
    public Completable createGroup(
        @Param("name") String name);

    @Command(name = "RENAME_GROUP", async = false)
    public Completable renameGroup(
        @Param("groupId") int groupId,
        @Param("name") String name);

    /**
     * The group's devices go over as one XML string, and the group is picked by name here rather
     * than by the groupId used for rename and delete.
     */
    @Command(name = "SET_GROUP_DEVICES", async = false)
    public Completable setGroupDevices(
        @Param("name") String name,
        @Param("xml") String xml);

    @Command(name = "GET_ENDPOINT_LIST", responseField = "endpoint_list", responseType = EndpointLists.class, async = false)
    public Single<EndpointLists> getEndpointList();

    @Command(name = "DELETE_GROUP", async = false)
    public Completable deleteGroup(
        @Param("groupId") int groupId);

    @Command(name = "SETUP_MOBILE_USER", responseField = "mobile_user", responseType = MobileUser.class, async = false)
    public Single<MobileUser> setupMobileUser(
        @Param("callerId") String callerId,
        @Param("email") String email,
        @Param("deviceUUID") String deviceUUID);
}
