/*
 * Acts as the InvocationHandler behind a proxied device interface. Each call becomes an item
 * property read, a command sent through the executor and service, or a stream of variable updates
 * from the director client. DeviceDescription classifies the called method and does the work, and
 * invoke picks the branch and adapts the result to the method's declared Rx return type. The five
 * collaborators are set once in the constructor, and each is checked there for null.
 */
package com.galdetix.core.project.proxy;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.log.Log;
import com.galdetix.util.Preconditions;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DeviceProxy implements InvocationHandler {

    private static final String TAG = "DeviceProxy";

    private final Item item;
    private final DeviceDescription description;
    private final ProjectService service;
    private final Executor executor;
    private final DirectorClient directorClient;

    public DeviceProxy(Item item, DeviceDescription description, ProjectService service, Executor executor,
                       DirectorClient directorClient) {
        this.item = Preconditions.notNull(item);
        this.description = Preconditions.notNull(description);
        this.service = Preconditions.notNull(service);
        this.executor = Preconditions.notNull(executor);
        this.directorClient = Preconditions.notNull(directorClient);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Branches are tested in order and the first match wins, so any void method not claimed by
        // the two checks above is sent as a fire-and-forget command, whether or not isAsyncCommand
        // holds.
        if (description.isItemProperty(method)) {
            return description.getItemProperty(method, item, objects);
        } else if (description.isGenericCommand(method)) {
            return description.executeGenericCommand(method, item, objects, executor, service);
        } else if (description.isAsyncCommand(method) || method.getReturnType() == Void.TYPE) {
            Single<ItemCommandResponse> singleResponse = description.executeCommand(method,
                    item, executor, service, objects);

            Class<?> methodReturnType = method.getReturnType();
            // A Single result emits true once the response arrives, and every error,
            // MissingResponseException included, reaches the subscriber.
            if (methodReturnType == Single.class) {
                return singleResponse.map(response -> true);
            } else if (methodReturnType != Completable.class) {
                // Any other return type, such as void, leaves the caller nothing to subscribe to,
                // so the proxy subscribes itself, only logs the outcome and returns null without
                // waiting.
                singleResponse.subscribe(
                        result -> Log.debug(TAG, "Command executed successfully with result = " + result.result),
                        error -> Log.error(TAG, "Command failed", error)
                );
                return null;
            } else {
                // For Completable a missing response counts as success, while other errors still
                // fail it.
                return singleResponse
                        .toCompletable()
                        .onErrorComplete(throwable -> throwable instanceof MissingResponseException);
            }
        } else if (description.isCommand(method)) {
            // Synchronous commands yield the response's data field; void never reaches here
            // because the branch above already takes it.
            Single<Object> single = description.executeCommand(method, item, executor, service, objects)
                    .map(res -> res.data)
                    .doOnError(throwable -> Log.error(TAG, "Command failed:", throwable));

            Class<?> methodReturnType = method.getReturnType();
            if (methodReturnType == Single.class) {
                return single;
            } else if (methodReturnType == Maybe.class) {
                // Maybe and Completable turn MissingResponseException into an empty or completed
                // result, whereas the Single above surfaces it as an error.
                return single.toMaybe().onErrorComplete(e -> e instanceof MissingResponseException);
            } else if (methodReturnType == Completable.class) {
                return single.toCompletable().onErrorComplete(e -> e instanceof MissingResponseException);
            } else {
                throw new IllegalStateException("Invalid return type for synchronous command." +
                        " Must be void, Single, Maybe, or Completable.");
            }
        } else if (description.isVariable(method)) {
            Observable<Variable> observable = description.getVariable(method, item, directorClient);
            // Unwrapped variable methods emit only each Variable's value field.
            return description.isUnwrapped(method)
                    ? observable.map(variable -> variable.value)
                    : observable;
        } else if (description.isDataToUiStarted(method)) {
            return description.dataToUiStarted(item, directorClient);
        } else {
            // Methods matching none of the checks return null.
            return null;
        }
    }
}
