/*
 * Decorates an AppCompatActivity with dialogs that follow the broker connection state and the
 * registration state. In onResume it subscribes to the director client's state stream and, outside
 * testing, the registration stream, both observed on the main thread. onPause drops both
 * subscriptions and dismisses any dialogs. At most one progress dialog and one error dialog
 * reference are held, and the two handlers create, replace or dismiss them as states arrive. The
 * error buttons retry registration, reconnect, clear the system and return to login, or open a web
 * page, depending on the state.
 */
package com.galdetix.intercom.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.android.ui.dialog.C4TemporaryView;
import com.galdetix.app.decorator.activity.BaseActivityDecorator;
import com.galdetix.core.director.ConnectionError;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.service.ConnectionService;
import com.galdetix.intercom.R;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.log.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BrokerConnectionStateActivityDecorator<A extends AppCompatActivity> extends BaseActivityDecorator<A> {
    private static final String TAG = BrokerConnectionStateActivityDecorator.class.getSimpleName();
    /**
     * Holds the subscriptions made in onResume. clear() in onPause disposes them but keeps the
     * container usable, so the next onResume can add again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Non-null while this decorator has shown the dialog. The dismiss helpers reset it to null so
     * a later state can create a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * The single held error dialog. New dialogs overwrite this reference, and the dismiss helper
     * nulls it.
     */
    private C4TemporaryView errorDialog;

    private final DirectorClient directorClient;
    private final IntercomUserAgent intercomUserAgent;
    private final IntercomService intercomService;

    BrokerConnectionStateActivityDecorator(DirectorClient directorClient,
                                           IntercomUserAgent intercomUserAgent,
                                           IntercomService intercomService) {
        this.directorClient = directorClient;
        this.intercomUserAgent = intercomUserAgent;
        this.intercomService = intercomService;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns before subscribing when there is no client or no system component. The later
        // onPause then finds nothing to clear or dismiss.
        if (directorClient == null || !IntercomApplication.from(decorated()).hasSystemComponent()) {
            Log.error(TAG, "No DirectorClient set in onResume()");
            return;
        }
        // Outside tests, starts a connection attempt when ConnectionService reports it is not
        // running.
        if (!ApplicationModule.IS_TESTING && !ConnectionService.isRunning) {
            IntercomApplication.from(decorated()).tryConnect();
        }

        // Observed on the main thread because the handler shows and dismisses dialogs.
        disposables.add(directorClient.connectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionStateChanged));
        // Skipped in tests. Otherwise subscribed on the io scheduler and delivered on the main
        // thread.
        if (!ApplicationModule.IS_TESTING) {
            disposables.add(intercomUserAgent.getC4RegistrationManager().registrationStateObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRegistrationStateChanged));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes before dismissing, so no late emission recreates a dialog on the paused
        // activity.
        disposables.clear();
        dismissAll();
    }

    /**
     * progress creates the progress dialog only if none is held. failed drops the progress dialog
     * and creates an error dialog only if none is held. Any other state dismisses both dialogs.
     */
    private void onRegistrationStateChanged(C4RegistrationState c4RegistrationState) {
        Log.debug(TAG, "Registration state is " + c4RegistrationState);
        if (c4RegistrationState == C4RegistrationState.progress) {
            if (progressDialog == null) {
                progressDialog = createProgressDialog();
            }
        } else if (c4RegistrationState == C4RegistrationState.failed) {
            dismissProgressDialog();
            if (errorDialog == null) {
                // Cancelable, unlike the connection-error dialogs. Its retry button calls
                // intercomService.retry and then releases the reference.
                errorDialog = createErrorDialog(R.string.error_title_unable_to_connect, R.string.error_message_unable_to_connect,
                        R.string.button_retry, true, (dialog, which) -> {
                            intercomService.retry();
                            dismissErrorDialog();
                        });
            }
        } else {
            dismissErrorDialog();
            dismissProgressDialog();
        }
    }

    /**
     * CONNECTED dismisses the error dialog only when registration is also ok, so a registration
     * failure stays visible. ERROR dismisses the progress dialog and picks a dialog by error type.
     * Any other state dismisses the error dialog.
     */
    private void onConnectionStateChanged(ConnectionState connectionState) {
        Log.debug(TAG, "ConnectionState == " + connectionState + " " + decorated().getClass().getSimpleName());

        if (connectionState.state == ConnectionState.CONNECTED) {
            if (intercomUserAgent.getC4RegistrationManager().getCurrentRegistrationState() == C4RegistrationState.ok) {
                // Only dismiss once we are both connected and registered.
                dismissErrorDialog();
            }
        } else if (connectionState.state == ConnectionState.ERROR) {
            dismissProgressDialog();
            // Example: UNAUTHORIZED shows the 403 message with OK, which clears the system and
            // starts LoginActivity. NO_REMOTE_PERMISSION shows the license dialog. Any other type
            // shows the 404 message with retry, which calls tryConnect.
            int disconnectCause = connectionState.error.type;
            if (disconnectCause == ConnectionError.UNAUTHORIZED) {
                // A new dialog is created only when none is held or the held one no longer shows.
                // Repeated ERROR events therefore keep a visible dialog instead of stacking
                // another.
                if (errorDialog == null || !errorDialog.getShowsDialog()) {
                    errorDialog = createErrorDialog(R.string.error_title_unable_to_connect, R.string.error_message_403_8,
                            R.string.button_ok, false, (dialog, which) -> {
                                IntercomApplication.from(decorated()).clearSystem();
                                Intent intent = new Intent(decorated(), LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the current task, so Back
                                // cannot return to the decorated activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                decorated().startActivity(intent);
                            });
                }
            } else if (disconnectCause == ConnectionError.NO_REMOTE_PERMISSION) {
                // This branch has no showing check. Each such ERROR event builds a new dialog and
                // replaces the held reference.
                errorDialog = createErrorDialog(R.string.error_permission_no_4sight_title,
                        R.string.error_permission_no_4sight_message,
                        R.string.error_permission_no_4sight_purchase_license,
                        false, (dialog, which) -> {
                            // The purchase button opens a fixed web address through ACTION_VIEW.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://customer.example"));
                            decorated().startActivity(intent);
                        });
            } else {
                if (errorDialog == null || !errorDialog.getShowsDialog()) {
                    // The retry listener does not clear errorDialog. A later non-ERROR state, a
                    // registration change or onPause dismisses it.
                    errorDialog = createErrorDialog(R.string.error_title_unable_to_connect, R.string.error_message_404,
                            R.string.button_retry, false, (dialog, which) -> IntercomApplication.from(decorated()).tryConnect());
                }
            }
        } else {
            dismissErrorDialog();
        }
    }

    /**
     * Builds the dialog on the decorated activity and shows it at once. The shown view is returned
     * so the caller can store it for later dismissal.
     */
    private C4TemporaryView createErrorDialog(int titleRes,
                                               int messageRes,
                                               int positiveButtonTextRes,
                                               boolean cancelable,
                                               DialogInterface.OnClickListener positiveButtonListener) {
        return new C4TemporaryView.Builder(decorated())
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButtonTextRes, positiveButtonListener)
                .show();
    }

    private void dismissAll() {
        dismissProgressDialog();
        dismissErrorDialog();
    }

    /**
     * Null-checked, so repeated or early calls are no-ops.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Shown first, then the window background is made transparent when a window exists. It is not
     * cancelable, so only registration changes, connection errors or onPause remove it.
     */
    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(decorated());
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setMessage(decorated().getString(R.string.connecting_to_intercom));
        dialog.setCancelable(false);
        return dialog;
    }
}
