/*
 * Signs in from a user name and password. On a tap, the web calls run on an IO thread:
 * authenticate, fetch the account with the token, save the account name, then build a System. The
 * result comes back on the main thread. Success adds and selects that system, sets it on the
 * application and opens the home screen in a fresh task. Failure logs the error, enables the
 * button again and shows a message. The pending sign-in is disposed when the activity is
 * destroyed.
 */
package com.galdetix.intercom.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetix.api.Account;
import com.galdetix.api.AuthToken;
import com.galdetix.api.AuthenticateRequest;
import com.galdetix.api.ClientInfo;
import com.galdetix.api.ServiceException;
import com.galdetix.api.UserInfo;
import com.galdetix.api.WebServices;
import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ApplicationComponent;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.app.SharedPreferencesSettingsProvider;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.log.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Signs in to the cloud account, and selects the account's controller as the system.
 */
public class LoginActivity extends C4BaseActivity
{
    private static final String TAG = LoginActivity.class.getSimpleName();

    @Inject
    SettingsProvider settingsProvider;

    private ApplicationComponent component;
    private EditText userNameText;
    private EditText passwordText;
    private Button signInButton;
    private TextView errorText;
    /**
     * Holds the latest sign-in; disposing it in onDestroy keeps its callbacks from touching a
     * destroyed activity.
     */
    private Disposable signInDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        component = IntercomApplication.from(this).getApplicationComponent();
        // Injection happens before super.onCreate, so the injected fields, including the base
        // class's decorators provider, are set when the base onCreate runs.
        component.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameText = (EditText) findViewById(R.id.login_user_name);
        passwordText = (EditText) findViewById(R.id.login_password);
        signInButton = (Button) findViewById(R.id.button_sign_in);
        errorText = (TextView) findViewById(R.id.login_error);
        signInButton.setOnClickListener(view -> signIn());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (signInDisposable != null)
        {
            signInDisposable.dispose();
        }
    }

    private void signIn()
    {
        // Only the user name is trimmed; spaces inside the password are kept.
        String userName = userNameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        WebServices webServices = component.webServices();
        UserInfo userInfo = new UserInfo(component.applicationId(), password, userName);
        AuthenticateRequest request = new AuthenticateRequest(new ClientInfo(component.device(), userInfo));

        // The button stays disabled while a sign-in runs, so a second one cannot start; only a
        // failure enables it again, because success finishes the activity.
        signInButton.setEnabled(false);
        errorText.setVisibility(View.GONE);
        // Each step needs the one before it: the token comes from authenticate, and the account
        // needs that token. An exception from any step goes to onSignInFailed, and the account
        // name is saved only once both calls have succeeded.
        signInDisposable = Single.fromCallable(() -> {
            AuthToken authToken = webServices.authenticate(request).authToken;
            Account account = webServices.getAccounts(authToken.token).account;
            settingsProvider.putStringPreference(SharedPreferencesSettingsProvider.KEY_ACCOUNT_NAME, account.name);
            // The System carries the trimmed user name, the token, the account's controller common
            // name and the component's environment.
            return new com.galdetix.core.system.System(userName, authToken, account.controllerCommonName, component.environment());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignedIn, this::onSignInFailed);
    }

    private void onSignedIn(com.galdetix.core.system.System system)
    {
        // The system is added to the manager and marked selected in the settings before the
        // application uses it and the home screen opens.
        component.systemsManager().addSystem(system);
        settingsProvider.setSelectedSystem(system);
        IntercomApplication.from(this).setSystem(system);

        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task removes the login screen, so back from the home screen does not return
        // to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void onSignInFailed(Throwable throwable)
    {
        Log.error(TAG, "Sign-in failed", throwable);
        signInButton.setEnabled(true);
        // Only a ServiceException with a non-null error gets the provider's mapped message;
        // network failures and other exceptions show the unable-to-connect text.
        if (throwable instanceof ServiceException && ((ServiceException) throwable).error != null)
        {
            errorText.setText(component.errorMessageProvider().getErrorMessage(((ServiceException) throwable).error).message);
        }
        else
        {
            errorText.setText(R.string.error_message_unable_to_connect);
        }
        errorText.setVisibility(View.VISIBLE);
    }
}
