/*
 * Checks the device proxies that DeviceFactoryImpl builds for item interfaces: which command each
 * method call sends, with which parameters, and what the caller gets back. The executor field
 * sends nothing. It records each SendCommandAction's command and hands that command back as the
 * result, so the sent list holds the commands in call order. The project service and director
 * client given to the factory are proxies whose every method returns null.
 */
package com.galdetix.core.project.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.core.action.Action;
import com.galdetix.core.action.SendCommandAction;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Callback;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.Camera;
import com.galdetix.core.project.DeviceFactoryImpl;
import com.galdetix.core.project.IntercomDriver;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.LruDeviceCache;
import com.galdetix.core.project.SecurityPartition;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Which command a proxy method sends, and what its caller gets back when the controller's reply is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProxyTest {
    /**
     * Each test gets a fresh instance of this class, so index 0 is always the first command sent
     * within the current test.
     */
    private final List<ItemCommand> sent = new ArrayList<>();

    /** Sends nothing: records the command and answers it with an empty reply body. */
    private final Executor executor = new Executor() {
        @SuppressWarnings("unchecked")
        @Override
        public <R> void execute(Action<R> action, Callback<R> callback) {
            // The cast requires every action routed here to be a SendCommandAction; any other
            // action throws ClassCastException.
            ItemCommand command = ((SendCommandAction) action).getItemCommand();
            sent.add(command);
            callback.onResult((R) command);
        }
    };

    private final DeviceFactoryImpl devices = new DeviceFactoryImpl(nothing(ProjectService.class), executor,
            nothing(DirectorClient.class), new LruDeviceCache(4));

    @Test
    public void overloadedCommandsSendTheirOwnCommand() {
        // The two sendConfirmation overloads share a name, so each is checked against its own
        // command. The (int, boolean) form sends the bypass-zone command with ZoneID and DoBypass.
        // The String form sends the confirmation command with InterfaceID.
        SecurityPartition partition = devices.create(Item.build().id(401).type(7).create(), SecurityPartition.class);

        partition.sendConfirmation(3, true);
        partition.sendConfirmation("keypad");

        assertEquals(SecurityPartition.COMMAND_BYPASS_ZONE, sent.get(0).command);
        assertEquals(3, sent.get(0).tParams.get("ZoneID"));
        assertEquals(true, sent.get(0).tParams.get("DoBypass"));
        assertEquals(SecurityPartition.COMMAND_SEND_CONFIRMATION, sent.get(1).command);
        assertEquals("keypad", sent.get(1).tParams.get("InterfaceID"));
    }

    @Test
    public void asyncCommandReturningSingleSucceedsOnAnEmptyReply() {
        IntercomDriver driver = devices.create(Item.build().id(301).type(311).create(), IntercomDriver.class);

        // endCall returns a Single, which must not be null and must emit true. The third argument,
        // 7, is expected as the sessionId parameter.
        Single<Boolean> ended = driver.endCall(301, 302, 7);

        assertNotNull(ended);
        ended.test().assertValue(true);
        assertEquals("END_CALL", sent.get(0).command);
        assertEquals(7, sent.get(0).tParams.get("sessionId"));
    }

    @Test
    public void syncCommandWithoutAReplyFailsAsAMissingResponse() {
        Camera camera = devices.create(Item.build().id(501).type(332).create(), Camera.class);

        // Given the reply this executor hands back, the stream must fail with
        // MissingResponseException instead of emitting camera info.
        camera.getCameraInfo().test().assertError(MissingResponseException.class);
        assertEquals(Camera.COMMAND_GET_CAMERA_INFO, sent.get(0).command);
    }

    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        // Every method of the returned proxy answers null, whatever its arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }
}
