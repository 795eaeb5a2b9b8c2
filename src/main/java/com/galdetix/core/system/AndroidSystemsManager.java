/*
 * SystemsManager that keeps each System as an Android account of one fixed type, named by the
 * system's username. The auth token is stored under the General token type, and the other
 * AuthToken fields, the controller name and the environment are kept as account user data. Adding
 * a system also turns on automatic and daily periodic sync and requests an immediate sync.
 * SystemDetails are kept separately, as JSON in SharedPreferences. Every lookup rebuilds System
 * objects from the account data.
 */
package com.galdetix.core.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.log.Log;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AndroidSystemsManager implements SystemsManager {
    private static final String TAG = AndroidSystemsManager.class.getSimpleName();

    /**
     * SystemUtils.systemToBundle writes under these same keys, so the two classes must stay in
     * step.
     */
    static final String KEY_SECRET = "secret";
    static final String KEY_REALM = "realm";
    static final String KEY_VALID_SECONDS = "valid_seconds";
    static final String KEY_CONTROLLER_NAME = "controller_name";
    static final String KEY_ENVIRONMENT = "environment";
    private static final String SYSTEM_DETAILS_PREFIX = "system_details_";
    /**
     * Periodic sync interval in seconds: 24 × 60 × 60 = 86400, one day.
     */
    private static final int SYNC_INTERVAL = 24 * 60 * 60;
    private final AccountManager accountManager;
    private final SharedPreferences sharedPrefs;

    /**
     * Accounts are matched by name and type, so any System with the same username maps to the same
     * account.
     */
    private static Account systemToAccount(System system) {
        return new Account(system.username, "com.galdetix.phoenix");
    }

    private static System accountToSystem(Account account, AccountManager accountManager) {
        String token = accountManager.peekAuthToken(account, "General");
        String realm = accountManager.getUserData(account, KEY_REALM);
        String secret = accountManager.getUserData(account, KEY_SECRET);
        String validSeconds = accountManager.getUserData(account, KEY_VALID_SECONDS);
        String controllerName = accountManager.getUserData(account, KEY_CONTROLLER_NAME);
        String environment = accountManager.getUserData(account, KEY_ENVIRONMENT);

        // A missing or non-numeric valid_seconds throws NumberFormatException, and a missing or
        // unknown environment name makes Environment.valueOf throw.
        return new System(account.name, new AuthToken(realm, secret, token, Integer.valueOf(validSeconds)), controllerName, Environment.valueOf(environment));
    }

    public AndroidSystemsManager(AccountManager accountManager, SharedPreferences sharedPreferences) {
        this.sharedPrefs = sharedPreferences;
        this.accountManager = accountManager;
    }

    @Override
    public void addSystem(System system) {
        Account account = new Account(system.username, "com.galdetix.phoenix");
        String authToken = system.authToken.token;
        Bundle userData = SystemUtils.systemToBundle(system);
        // The token also serves as the account password; if the account already exists,
        // addAccountExplicitly returns false and keeps its user data, but the calls below still
        // reset the token and sync settings.
        accountManager.addAccountExplicitly(account, authToken, userData);
        accountManager.setAuthToken(account, "General", authToken);
        ContentResolver.setIsSyncable(account, "com.galdetix.phoenix", 1);
        ContentResolver.setSyncAutomatically(account, "com.galdetix.phoenix", true);
        ContentResolver.addPeriodicSync(account, "com.galdetix.phoenix", new Bundle(), SYNC_INTERVAL);
        syncSystem(system);
    }

    @Override
    public void updateSystem(System system) {
        // Rewrites only the token, realm, secret, validity and controller name; the environment
        // stored at creation stays as it was.
        Account account = systemToAccount(system);
        accountManager.setAuthToken(account, "General", system.authToken.token);
        accountManager.setUserData(account, KEY_REALM, system.authToken.realm);
        accountManager.setUserData(account, KEY_SECRET, system.authToken.secret);
        accountManager.setUserData(account, KEY_VALID_SECONDS, String.valueOf(system.authToken.validSeconds));
        accountManager.setUserData(account, KEY_CONTROLLER_NAME, system.controllerName);
    }

    @Override
    public void syncSystem(System system) {
        Account account = systemToAccount(system);
        // The sync framework queues this request; the request carries no extras.
        ContentResolver.requestSync(account, "com.galdetix.phoenix", Bundle.EMPTY);
    }

    @Override
    public List<System> getSystems() throws SecurityException {
        Account[] accounts = getAccounts();
        List<System> systems = new ArrayList<>(accounts.length);
        for (Account account : accounts) {
            systems.add(accountToSystem(account, accountManager));
        }
        return systems;
    }

    @Override
    public System getSystem(String username) throws SecurityException {
        Account[] accounts = getAccounts();
        // Linear scan by account name; null means no account matched.
        for (Account account : accounts) {
            if (account.name.equals(username)) {
                return accountToSystem(account, accountManager);
            }
        }
        return null;
    }

    @Override
    public boolean hasSystems() {
        return getAccounts().length > 0;
    }

    @Override
    public SystemDetails getSystemDetails(System system) {
        String key = getSystemDetailsKey(system);
        // An absent key reads as the empty string and gives null, as malformed JSON does below.
        String systemDetailsJson = sharedPrefs.getString(key, "");
        if (systemDetailsJson.isEmpty()) return null;

        try {
            return ProjectGson.getInstance().fromJson(systemDetailsJson, SystemDetails.class);
        } catch (JsonSyntaxException e) {
            Log.error(TAG, "Failed to parse system details for " + system.username, e);
            return null;
        }
    }

    @Override
    public void setSystemDetails(System system, SystemDetails systemDetails) {
        String details = ProjectGson.getInstance().toJson(systemDetails);
        String key = getSystemDetailsKey(system);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the new value at once.
        sharedPrefs.edit().putString(key, details).apply();
    }

    private Account[] getAccounts() throws SecurityException {
        return accountManager.getAccountsByType("com.galdetix.phoenix");
    }

    private String getSystemDetailsKey(System system) {
        // For example, username user1 gives the key system_details_user1.
        return SYSTEM_DETAILS_PREFIX + system.username;
    }
}
