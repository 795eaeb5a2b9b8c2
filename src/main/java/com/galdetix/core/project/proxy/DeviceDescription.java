/*
 * Maps the methods of a Device proxy class to behaviour: Item property getters, @Command methods,
 * @VariableMethod methods, and two special methods matched by name. forClass scans a class once
 * with reflection and caches the result per class. Handlers are keyed by Method.toString().
 * Callers test a method with isItemProperty, isCommand, isVariable, isGenericCommand or
 * isDataToUiStarted, then call the matching getter or executor. Command execution wraps the
 * executor callback in an RxJava Single that checks the reply against the handler's response
 * settings.
 */
package com.galdetix.core.project.proxy;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Callback;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.Device;
import com.galdetix.core.project.Icons;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.log.Log;
import com.galdetix.rx.ToArray;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDescription {
    private static final String TAG = "DeviceDescription";

    private static final String PROPERTY_ITEM = "getItem";
    private static final String PROPERTY_ID = "getId";
    private static final String PROPERTY_NAME = "getName";
    private static final String PROPERTY_PARENT_ID = "getParentId";
    private static final String PROPERTY_TYPE = "getType";
    private static final String PROPERTY_POSITION = "getPosition";
    private static final String PROPERTY_PROXY = "getProxy";
    private static final String PROPERTY_CAPABILITIES = "getCapabilities";
    private static final String PROPERTY_HIDDEN = "getHidden";
    private static final String PROPERTY_ICONS = "getIcon";
    private static final String PROPERTY_TEMPERATURE_HIDDEN = "getTemperatureHidden";
    private static final String PROPERTY_BUILDING_ID = "getBuildingId";
    private static final String PROPERTY_PROTOCOL_ID = "getProtocolId";
    private static final String PROPERTY_PROTOCOL_FILENAME = "getProtocolFilename";

    /**
     * Keyed by method name alone. A proxy method with one of these names is answered from Item
     * fields whatever its parameters, instead of being sent as a command.
     */
    private static final Map<String, PropertyMethodHandler> ITEM_PROPERTY_HANDLERS = new HashMap<>();

    static {
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_ITEM, (method, item, args) -> item);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_ID, (method, item, args) -> item.id);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_NAME, (method, item, args) -> item.name);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_PARENT_ID, (method, item, args) -> item.parentId);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_TYPE, (method, item, args) -> item.type);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_POSITION, (method, item, args) -> item.position);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_PROXY, (method, item, args) -> item.proxy);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_CAPABILITIES, DeviceDescription::getCapabilities);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_HIDDEN, (method, item, args) -> item.hidden);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_ICONS, DeviceDescription::getIcons);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_TEMPERATURE_HIDDEN, (method, item, args) -> item.temperatureHidden);

        // Additional Object properties
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_BUILDING_ID, (method, item, args) -> item.buildingId);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_PROTOCOL_ID, (method, item, args) -> item.protocolId);
        ITEM_PROPERTY_HANDLERS.put(PROPERTY_PROTOCOL_FILENAME, (method, item, args) -> item.protocolFilename);
    }

    /**
     * Expects args[0] and args[1] to be int width and height, plus an optional third String
     * argument. The item's icons JSON is parsed again on every call, and a null parse result gives
     * null.
     */
    private static Icons.Icon getIcons(Method method, Item item, Object[] args) {
        int width = (int) args[0];
        int height = (int) args[1];
        Gson gson = ProjectGson.getInstance();

        Icons icons = gson.fromJson(item.icons, Icons.class);
        if (icons == null) {
            return null;
        }

        if (args.length == 3) {
            return icons.getIcon(width, height, (String) args[2]);
        } else {
            return icons.getIcon(width, height);
        }
    }

    /**
     * Parses the capabilities JSON into the return type the proxy method declares, so each device
     * interface can name its own capabilities class.
     */
    private static Object getCapabilities(Method method, Item item, Object[] args) {
        Gson gson = ProjectGson.getInstance();
        return gson.fromJson(item.capabilities, method.getReturnType());
    }

    /**
     * Filled lazily by forClass, so each proxy class is scanned by reflection once and its
     * description is then reused.
     */
    private static final Map<Class<? extends Device>, DeviceDescription> CACHE = new HashMap<>();

    public static DeviceDescription forClass(Class<? extends Device> proxyClass) {
        DeviceDescription description = CACHE.get(proxyClass);
        if (description == null) {
            Log.debug(TAG, "Creating device description for " + proxyClass.getName());
            Map<String, CommandMethodHandler> commands = new HashMap<>();
            Map<String, VariableMethodHandler> variables = new HashMap<>();
            // getMethods also returns inherited public methods. A method with @Command is
            // registered only as a command; @VariableMethod is checked only when there is no
            // @Command. Methods with neither are not recorded.
            for (Method method : proxyClass.getMethods()) {
                if (!handleCommand(commands, method)) {
                    handleVariable(variables, method);
                }
            }
            description = new DeviceDescription(commands, variables);
            CACHE.put(proxyClass, description);
        }

        return description;
    }

    private final Map<String, CommandMethodHandler> commandMethodHandlers;
    private final Map<String, VariableMethodHandler> variableMethodHandlers;

    private static boolean handleVariable(Map<String, VariableMethodHandler> variableMethodHandlers,
            Method method) {
        VariableMethod variable = method.getAnnotation(VariableMethod.class);
        if (variable != null) {
            createVariableMethodHandler(variableMethodHandlers, method, variable);
            return true;
        }
        return false;
    }

    private static boolean handleCommand(Map<String, CommandMethodHandler> commandMethodHandlers,
            Method method) {
        Command command = method.getAnnotation(Command.class);
        if (command != null) {
            List<String> paramNames = new ArrayList<>();
            // Walks the parameters in declaration order. Only parameters carrying @Param add a
            // name, so the list order is the order CommandMethodHandler pairs with the arguments.
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            for (Annotation[] annotations : parameterAnnotations) {
                for (Annotation annotation : annotations) {
                    if (annotation instanceof Param) {
                        paramNames.add(((Param) annotation).value());
                    }
                }
            }
            Log.debug(TAG, "Adding command method handler for " + command.name());
            // Method.toString() includes the declaring class, name and parameter types, so
            // overloaded methods get separate handlers.
            commandMethodHandlers.put(method.toString(), new CommandMethodHandler(command.name(), command.async(), paramNames, command.responseField(), command.responseType()));
            return true;
        }
        return false;
    }

    private static void createVariableMethodHandler(Map<String, VariableMethodHandler> variableMethodHandlers, Method method, VariableMethod variable) {
        Log.debug(TAG, "Adding command method handler for " + variable.value());
        variableMethodHandlers.put(method.toString(),
                new VariableMethodHandler<>(variable.value(), variable.type(), variable.dataToUi(), variable.unwrap()));
    }

    private DeviceDescription(Map<String, CommandMethodHandler> commandMethodHandlers,
            Map<String, VariableMethodHandler> variableMethodHandlers) {
        this.commandMethodHandlers = commandMethodHandlers;
        this.variableMethodHandlers = variableMethodHandlers;
    }

    boolean isItemProperty(Method method) {
        return ITEM_PROPERTY_HANDLERS.containsKey(method.getName());
    }

    Object getItemProperty(Method method, Item item, Object[] args) {
        // Valid only for names accepted by isItemProperty, since an unknown name gives no handler.
        return ITEM_PROPERTY_HANDLERS.get(method.getName()).getProperty(method, item, args);
    }

    boolean isAsyncCommand(Method method) {
        // Testing isCommand first makes an unregistered method return false instead of failing on
        // a missing handler.
        return isCommand(method) && commandMethodHandlers.get(method.toString()).getAsync();
    }

    boolean isCommand(Method method) {
        return commandMethodHandlers.containsKey(method.toString());
    }

    Single<ItemCommandResponse> executeCommand(final Method method, final Item item,
            Executor executor, ProjectService projectService, Object[] args) {
        final CommandMethodHandler handler = commandMethodHandlers.get(method.toString());
        return executeCommand(handler, method, item, executor, projectService, args);
    }

    private Single<ItemCommandResponse> executeCommand(final CommandMethodHandler handler,
            final Method method, final Item item, Executor executor,
            ProjectService projectService, Object[] args) {
        // The Single is lazy: the command is sent only when it is subscribed, and again on each
        // subscription.
        return Single.create(observableEmitter -> {
            Callback<ItemCommand> callback = new Callback<ItemCommand>() {
                @Override
                public void onResult(ItemCommand data) {
                    // Once the subscriber has disposed, late results are dropped.
                    if (observableEmitter.isDisposed()) {
                        return;
                    }

                    // Async commands and void methods succeed without inspecting data; they get
                    // the reply, or an empty ItemCommandResponse when none came.
                    if (data.async || isVoid(method)) {
                        observableEmitter.onSuccess(data.response != null ? data.response : new ItemCommandResponse());
                    } else {
                        // parseResponseField fills and returns the same object as data.response,
                        // so success needs it to end with non-null data. Otherwise the Single
                        // fails with MissingResponseException for the command.
                        ItemCommandResponse response = data.response != null ? parseResponseField(handler, data.response) : null;
                        if (response != null && response.data != null) {
                            observableEmitter.onSuccess(data.response);
                        } else {
                            observableEmitter.onError(new MissingResponseException(data.command));
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(throwable);
                    }
                }
            };

            handler.execute(item, executor, projectService, callback, args);
        });
    }

    private boolean isVoid(Method method) {
        // Compares against primitive void only, so a method returning java.lang.Void is not
        // treated as void.
        return method.getReturnType() == Void.TYPE;
    }

    boolean isVariable(Method method) {
        return variableMethodHandlers.containsKey(method.toString());
    }

    Observable<Variable> getVariable(Method method, Item item, DirectorClient directorClient) {
        return variableMethodHandlers.get(method.toString()).getValue(item, directorClient);
    }

    boolean isGenericCommand(Method method) {
        // Matched by name alone, whatever the parameters.
        return method.getName().equals("genericCommand");
    }

    /**
     * args[0] is the command name and args[1] a map of parameters. With exactly two args the
     * command is async and no response is parsed. Otherwise it is sent synchronously, with args[2]
     * as the response field and args[3] as the response class.
     */
    Object executeGenericCommand(Method method, Item item, Object[] args, Executor executor, ProjectService projectService) {
        String command = (String) args[0];
        Map<String, String> params = (Map<String, String>) args[1];

        boolean async;
        String responseField = "";
        Class responseClass = Void.TYPE;

        if (args.length == 2) {
            async = true;
        } else {
            async = false;
            responseField = (String) args[2];
            responseClass = (Class) args[3];
        }

        // Names and values come from the same map's keySet and values, which iterate in matching
        // order. That keeps the positional pairing in CommandMethodHandler.execute aligned.
        List<String> paramNames = Observable.fromIterable(params.keySet()).cast(String.class).toList().blockingGet();
        Object[] values = Observable.fromIterable(params.values()).lift(new ToArray<>(new Object[params.size()])).blockingFirst();
        final CommandMethodHandler handler = new CommandMethodHandler(command, async, paramNames, responseField, responseClass);

        Single<ItemCommandResponse> result = executeCommand(handler, method, item, executor, projectService, values);

        // For async calls or void methods, the Single is subscribed here so the command is sent at
        // once; the outcome is only logged and null is returned. Otherwise the unsubscribed Single
        // is returned, and nothing is sent until the caller subscribes.
        if (async || method.getReturnType() == Void.TYPE) {
            result.subscribe(data -> Log.debug(TAG, "Command executed successfully with result = " + data.result),
                    error -> Log.error(TAG, "Command failed", error));
            return null;
        } else {
            return result;
        }
    }

    boolean isUnwrapped(Method method) {
        // The isVariable guard makes unknown methods return false instead of failing on a missing
        // handler.
        return isVariable(method) && variableMethodHandlers.get(method.toString()).isUnwrapped();
    }

    boolean isDataToUiStarted(Method method) {
        return method.getName().equals("dataToUiStarted");
    }

    Object dataToUiStarted(Item item, DirectorClient directorClient) {
        return directorClient.dataToUiStarted(item);
    }

    /**
     * A non-empty field with a type has parseResponseData extract that field as that type into
     * data. With no field and type ItemCommandResponse.class, data becomes the response itself.
     * Otherwise data stays as received. With the annotation defaults ("" and Void.class) nothing
     * is changed, so a synchronous command then succeeds only if data already arrived filled.
     */
    private ItemCommandResponse parseResponseField(CommandMethodHandler handler, ItemCommandResponse response) {
        if (handler.getResponseField() != null && handler.getResponseField().length() > 0
                && handler.getResponseType() != null) {
            response.parseResponseData(handler.getResponseField(), handler.getResponseType());
        } else if (handler.getResponseType() == ItemCommandResponse.class) {
            response.data = response;
        }

        return response;
    }
}
