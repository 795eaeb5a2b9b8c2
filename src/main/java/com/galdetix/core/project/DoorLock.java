package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.BatteryStatus;
import com.galdetix.api.project.data.locks.CustomSetting;
import com.galdetix.api.project.data.locks.LockHistoryItem;
import com.galdetix.api.project.data.locks.LockMode;
import com.galdetix.api.project.data.locks.LockSettings;
import com.galdetix.api.project.data.locks.LockSetup;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockStatus;
import com.galdetix.api.project.data.locks.LockUser;
import com.galdetix.api.project.data.locks.LockVolume;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * App-facing door lock. The default methods throw, so only lock types that override them support
 * those settings.
 */
public interface DoorLock
{
    Item getItem();

    /**
     * The name given to the door lock in the composer project.
     */
    String getName();

    /**
     * The id of the device that controls the door lock.
     */
    long getDeviceId();

    /**
     * A Single yields one value per subscription; use observeStatus for ongoing changes.
     */
    Single<LockState> getLockState();

    Single<LockSetup> getLockSetup();

    /**
     * Typed LockStatus here, whereas DoorLockDevice reports the raw status string.
     */
    Observable<LockStatus> observeStatus();

    Observable<String> observeStatusText();

    Observable<BatteryStatus> observeBatteryStatus();

    /**
     * The wildcard lets implementations emit lists of their own LockUser subtype.
     */
    Observable<List<? extends LockUser>> observeUserList();

    void requestUsers();

    void requestSettings();

    Observable<LockSettings> observeSettings();

    Single<List<LockHistoryItem>> getHistory();

    /**
     * Returns nothing, so success can't be read from this call.
     */
    void addUser( LockUser user );

    void deleteUser( LockUser user );

    void modifyUser( LockUser user );

    /**
     * Observes when the device has reported changes to a custom setting.
     * Custom settings are typically device specific.
     */
    default Observable<List<CustomSetting>> observeCustomSettings()
    {
        // Thrown as soon as the method is called, so the caller sees it directly.
        throw new UnsupportedOperationException();
    }

    /**
     * Requests that the current custom settings are sent. These will be emitted
     * on the {@link DoorLock#observeCustomSettings()} observable.
     */
    default void requestCustomSettings()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Enables or disables the schedule lockout.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setScheduleLockout( boolean enabled )
    {
        // Thrown synchronously when called, not delivered through the Single's onError. Callers
        // need a try/catch rather than an error handler.
        throw new UnsupportedOperationException();
    }

    /**
     * Sets number of log items.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setLogItemCount( int count )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the current mode.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setLockMode( LockMode mode )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Enables or disables the log failed attempts.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setLogFailedAttempts( boolean enabled )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Set number times user can attempt to enter wrong code.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setWrongCodeAttempts( int count )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the amount of time user is locked out when reaching wrong attempts count.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setShutoutTimer( int seconds )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the language used when the device talks to the user.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setLanguage( String lang )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the audible feedback volume.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setVolume( LockVolume volume )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Enables or disables the one touch locking feature.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setOneTouchLocking( boolean enabled )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Turns privacy mode on/off.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setPrivacyButton( boolean enabled )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the indicator led on/off.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    default Single<Boolean> setIndicatorLed( boolean enabled )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the time in seconds before the lock automatically locks.
     * @return {@link Single<Boolean>} Emits true when successfully set.
     */
    Single<Boolean> setAutoLockTime( int seconds );

    /**
     * The name is free-form, unlike the fixed setters. Throws unless the lock type overrides it.
     */
    default Single<Boolean> setCustomSetting( String name, String value )
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Abstract, like setAutoLockTime and isSubscribed, so every DoorLock must provide it.
     */
    Single<Boolean> setAdminPassCode( String code );

    /**
     * No default here, so every implementation must answer.
     */
    Single<Boolean> isSubscribed();
}
