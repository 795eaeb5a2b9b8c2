/*
 * Holds one command's settings and turns a call into an ItemCommand that is sent through the
 * executor. The settings are the name, the async flag, the ordered parameter names, and the
 * response field and type. DeviceDescription creates one handler per @Command method, or a fresh
 * one per generic command. It reads the response settings back when the callback delivers a reply.
 */
package com.galdetix.core.project.proxy;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.core.action.SendCommandAction;
import com.galdetix.core.executor.Callback;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.Item;
import com.galdetix.log.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class CommandMethodHandler {
    private static final String TAG = "CommandMethodHandler";

    private final String command;
    private final boolean async;
    private final List<String> parameters;
    private final String responseField;
    private final Type responseType;

    CommandMethodHandler(String command, boolean async, List<String> parameters, String responseField, Type responseType) {
        this.command = command;
        this.async = async;
        this.responseField = responseField;
        this.responseType = responseType;

        // Copies the names so that later changes to the caller's list do not reach this handler.
        this.parameters = new ArrayList<>();
        this.parameters.addAll(parameters);
    }

    boolean getAsync() {
        return async;
    }

    public void execute(final Item item, Executor executor, ProjectService projectService, Callback<ItemCommand> callback, Object[] args) {
        Log.debug(TAG, "Executing command " + command + " for " + item);
        final ItemCommand.Builder builder = ItemCommand.build(command).async(async);

        // Pairs names and args by position: args[i] is sent under parameters.get(i). For example,
        // names [level, ramp] with args [50, 0] send level=50 and ramp=0. args must not be longer
        // than the name list. Null args sends no parameters.
        if (null != args) {
            for (int i = 0; i < args.length; i++) {
                builder.param(parameters.get(i), args[i]);
            }
        }

        // The command targets the item by its id and carries the async flag chosen above.
        SendCommandAction action = new SendCommandAction(projectService, item.id, builder.create());

        executor.execute(action, callback);
    }

    public String getResponseField() {
        return responseField;
    }

    public Type getResponseType() {
        return responseType;
    }
}
