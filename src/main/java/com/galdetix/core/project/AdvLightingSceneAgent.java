/*
 * Declares the commands and variable streams of an advanced lighting scene device. Each command's
 * annotation carries the command name, the parameter keys for its arguments, and for replies the
 * response type and the field it is read from. Methods that return a Single or Completable set
 * async = false and wait for a reply, while the void methods leave async at its default and return
 * nothing. Scene ids are long in some methods and int in others.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.advlighting.AdvSceneFull;
import com.galdetix.api.project.data.advlighting.LightingSceneList;
import com.galdetix.api.project.data.advlighting.MemberList;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface AdvLightingSceneAgent extends Device {

    /*
     * Commands
     */
    String COMMAND_CREATE_FULL_SCENE = "CREATE_FULL_SCENE";
    String COMMAND_ADD_MEMBER = "ADD_MEMBER";
    String COMMAND_GET_SCENE_LIST = "GET_SCENE_LIST";
    String COMMAND_DELETE_MEMBER = "DELETE_MEMBER";
    String COMMAND_GET_SCENE = "GET_SCENE";
    String COMMAND_ACTIVATE = "ACTIVATE_SCENE";
    String COMMAND_DEACTIVATE = "DEACTIVATE_SCENE";
    String COMMAND_RAMP_SCENE_UP = "RAMP_SCENE_UP";
    String COMMAND_STOP_RAMP = "STOP_RAMP_SCENE";
    String COMMAND_RAMP_SCENE_DOWN = "RAMP_SCENE_DOWN";
    String COMMAND_EDIT_SCENE = "EDIT_SCENE";
    String COMMAND_EDIT_ELEMENT = "EDIT_ELEMENT";

    /*
     * Variable-related
     */
    String DATATOUI_SCENE_ADDED = "data.adv_scene_added";
    /**
     * The data-prefixed keys below are used as the values of the dataToUi variable methods at the
     * end of this interface.
     */
    String DATATOUI_SCENE_DELETED = "data.adv_scene_delete";
    String DATATOUI_STATE_CHANGED = "data.scene_state_change";
    String DATATOUI_SCENE_RENAMED = "data.scene_name_change.scene_id";

    /*
     * Commands
     */
    @Command (name = COMMAND_CREATE_FULL_SCENE, async = false, responseType = AdvSceneFull.class, responseField = "AdvScene")
    Single<AdvSceneFull> createNewScene(@Param ("SCENE_XML") String sceneXml);

    /**
     * The reply's AdvSceneMember field is parsed as MemberList.MemberItems; both ids are sent
     * under the keys SCENE_ID and MEMBER_ID.
     */
    @Command (name = COMMAND_ADD_MEMBER, async = false, responseType = MemberList.MemberItems.class, responseField = "AdvSceneMember")
    Single<MemberList.MemberItems> addMember(@Param ("SCENE_ID") long sceneId, @Param ("MEMBER_ID") long memId);

    /**
     * Takes no parameters; the whole list comes from the reply's scene_list field.
     */
    @Command (name = COMMAND_GET_SCENE_LIST, async = false, responseType = LightingSceneList.class, responseField = "scene_list")
    Single<LightingSceneList> getSceneList();

    /**
     * Declares no responseType, so the Completable only reports whether the command succeeded or
     * failed.
     */
    @Command (name = COMMAND_DELETE_MEMBER, async = false)
    Completable deleteMember(@Param ("SCENE_ID") long sceneId, @Param ("MEMBER_ID") long memId);

    /**
     * Takes an int scene id while addMember and deleteMember take long, so ids outside int range
     * cannot be passed here.
     */
    @Command (name = COMMAND_GET_SCENE, async = false, responseType = AdvSceneFull.class, responseField = "AdvScene")
    Single<AdvSceneFull> getScene(@Param ("SCENE_ID") int sceneId);

    /**
     * The void scene commands return no observable, so a caller gets no result and cannot see a
     * failure.
     */
    @Command (name = COMMAND_ACTIVATE)
    void activateScene(@Param ("SCENE_ID") int sceneId);

    @Command (name = COMMAND_DEACTIVATE)
    void deactivateScene(@Param ("SCENE_ID") int sceneId);

    /**
     * Ramp up, ramp down and stop ramp all send the scene id under the same SCENE_ID key and
     * differ only in command name.
     */
    @Command (name = COMMAND_RAMP_SCENE_UP)
    void rampSceneUp(@Param ("SCENE_ID") int sceneId);

    @Command (name = COMMAND_RAMP_SCENE_DOWN)
    void rampSceneDown(@Param ("SCENE_ID") int sceneId);

    @Command (name = COMMAND_STOP_RAMP)
    void stopRampScene(@Param ("SCENE_ID") int sceneId);

    /**
     * Unlike the other reply commands, this one names no responseField for its
     * ItemCommandResponse.
     */
    @Command (name = COMMAND_EDIT_SCENE, async = false, responseType = ItemCommandResponse.class)
    Single<ItemCommandResponse> renameScene(@Param ("SCENE_ID") long sceneId, @Param ("RENAME") String name);

    /**
     * The parameter key level is lowercase while the others are uppercase; keys are sent exactly
     * as written.
     */
    @Command (name = COMMAND_EDIT_ELEMENT, async = false)
    Completable editElement(@Param ("SCENE_ID") long sceneId, @Param ("MEMBER_ID") long memId, @Param ("ELEMENT_ID") int elementId, @Param ("level") int level);

    /*
     * Variable methods
     */
    @VariableMethod (type = LightingSceneList.SceneInfo.class, dataToUi = true, value = DATATOUI_STATE_CHANGED)
    Observable<Variable<LightingSceneList.SceneInfo>> getState();

    /**
     * Scene added, deleted and renamed each deliver an Integer wrapped in a Variable.
     */
    @VariableMethod (type = Integer.class, dataToUi = true, value = DATATOUI_SCENE_ADDED)
    Observable<Variable<Integer>> observeSceneAdded();

    @VariableMethod (type = Integer.class, dataToUi = true, value = DATATOUI_SCENE_DELETED)
    Observable<Variable<Integer>> observeSceneDeleted();

    @VariableMethod (type = Integer.class, dataToUi = true, value = DATATOUI_SCENE_RENAMED)
    Observable<Variable<Integer>> observeSceneRenamed();
}
