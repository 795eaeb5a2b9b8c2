/*
 * Android service that keeps the injected DirectorClient connected. Callers start it with a
 * connect or disconnect action through the static helpers, and onStartCommand then connects the
 * client or stops the service. On creation the service is injected from the system component and
 * subscribes to systemObservable. Each emission disconnects the current client and injects the
 * field again from the component. Destruction disconnects and drops the client, ends that
 * subscription and clears isRunning.
 */
package com.galdetix.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galdetix.app.C4Application;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.dependency.SystemComponentProvider;
import com.galdetix.log.Log;
import com.galdetix.rx.DisposableHelper;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Service which manages the connection to the system
 */
public class ConnectionService extends Service {
    private static final String TAG = ConnectionService.class.getSimpleName();
    /**
     * Static flag shared by all instances: set by a connect action and cleared by a disconnect
     * action or by onDestroy.
     */
    public static boolean isRunning;
    public static final String ACTION_CONNECT = "connect";
    public static final String ACTION_DISCONNECT = "disconnect";

    @Inject
    DirectorClient directorClient;
    private Disposable systemDisposable;

    public static void connect(Context context) {
        Intent intent = new Intent(context, ConnectionService.class);
        intent.setAction(ACTION_CONNECT);
        context.startService(intent);
    }

    public static void disconnect(Context context) {
        Intent intent = new Intent(context, ConnectionService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // Without a system component nothing can be injected, so the service stops itself and
        // directorClient stays null for any start command that still arrives.
        if (!C4Application.from(this).hasSystemComponent()) {
            stopSelf();
            return;
        }
        SystemComponentProvider systemComponentProvider = C4Application.from(this);
        systemComponentProvider.getSystemComponent().injects(this);
        systemDisposable = systemComponentProvider.systemObservable().subscribe(s -> {
            if (directorClient != null) {
                directorClient.disconnect();
            }
            systemComponentProvider.getSystemComponent().injects(this);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as a connect request.
        String action = intent != null ? intent.getAction() : ACTION_CONNECT;
        if (ACTION_CONNECT.equals(action)) {
            isRunning = true;
            Log.debug(TAG, "Beginning connection to director");
            // Not injected when no system component was available in onCreate
            if (directorClient != null) {
                directorClient.connect();
            }
        } else if (ACTION_DISCONNECT.equals(action)) {
            isRunning = false;
            Log.debug(TAG, "Disconnecting from director");
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service until
        // another start request arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (directorClient != null) {
            directorClient.disconnect();
            directorClient = null;
        }
        DisposableHelper.dispose(systemDisposable);
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
