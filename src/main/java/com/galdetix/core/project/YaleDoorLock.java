/*
 * Adapts a Yale lock device proxy to the DoorLock interface, turning typed calls into
 * string-valued device commands and turning the device's shared response stream back into typed
 * results. Each request-style method subscribes to observeCommandResponses, sends its command
 * through sendCommand once isSubscribed emits, then filters the stream by command name and passes
 * matches through checkSuccess, which turns any result other than "success" into
 * CommandFailedException. The setters wrap this in a 30-second timeout and map any failure to
 * false after requesting settings again. The user list is a single shared stream whose last value
 * is cached for late subscribers.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.BatteryStatus;
import com.galdetix.api.project.data.locks.LegacyYaleLockSetup;
import com.galdetix.api.project.data.locks.LegacyYaleResponse;
import com.galdetix.api.project.data.locks.LegacyYaleSettings;
import com.galdetix.api.project.data.locks.LockHistoryItem;
import com.galdetix.api.project.data.locks.LockMode;
import com.galdetix.api.project.data.locks.LockSettings;
import com.galdetix.api.project.data.locks.LockSetup;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockStatus;
import com.galdetix.api.project.data.locks.LockUser;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.api.project.data.locks.LockVolume;
import com.galdetix.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class YaleDoorLock implements DoorLock
{
    /**
     * Carries the device's failure reason from checkSuccess; it ends the observeSettings and
     * getHistory streams but becomes false in the setter paths.
     */
    public static class CommandFailedException extends RuntimeException
    {
        CommandFailedException(String reason)
        {
            super(reason);
        }
    }

    /**
     * Bounds the whole wait in sendSetLockProperty and sendUpdateLoginPin, including the time
     * sendCommand waits for isSubscribed, because the timeout sits after firstOrError.
     */
    private static final long SET_PROPERTY_TIMEOUT_SECONDS = 30;
    /**
     * Shared parser for the "HH:mm" start and end times; Locale.ROOT keeps digit parsing
     * independent of the default locale.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);

    private final YaleDoorLockDevice device;
    /**
     * Built once per lock so every observeUserList caller shares one device subscription and one
     * initial user request.
     */
    private final Observable<List<? extends LockUser>> sharedUsersListObservable;

    /**
     * Last list seen on the shared stream, replayed to new subscribers and reset to null when the
     * shared upstream is disposed.
     */
    private List<? extends LockUser> cachedUsers;

    YaleDoorLock(YaleDoorLockDevice device)
    {
        this.device = device;

        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        // share() keeps one upstream subscription while any subscriber remains, so the
        // doOnSubscribe and doOnDispose hooks run on the first subscribe and the last dispose.
        // startWith sits after share, so each new subscriber first gets cachedUsers, read at its
        // own subscribe time through defer, or nothing if no list has arrived yet.
        sharedUsersListObservable = device.observeUserList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(subscription ->
                {
                    // The initial user request waits for isSubscribed; later refreshes below call
                    // requestUsers directly.
                    sendCommand(device::requestUsers, compositeDisposable);

                    // Any add, remove or update user response, successful or not, triggers a fresh
                    // user list request so the stream follows changes.
                    Disposable updateSubscription = device.observeCommandResponseNames()
                            .filter(command -> command.equals(YaleDoorLockDevice.COMMAND_ADD_USER) || command.equals(YaleDoorLockDevice.COMMAND_REMOVE_USER) || command.equals(YaleDoorLockDevice.COMMAND_UPDATE_USER))
                            .subscribe(__ -> device.requestUsers());

                    compositeDisposable.add(updateSubscription);
                })
                .doOnDispose(compositeDisposable::clear)
                .map(LockUserList::getUsers)
                .doOnNext(users -> cachedUsers = users)
                .doOnDispose(() -> cachedUsers = null)
                .share()
                .startWith(Observable.defer(() ->
                {
                    final List<? extends LockUser> users = cachedUsers;
                    return users != null ? Observable.just(users) : Observable.empty();
                }));
    }

    @Override
    public long getDeviceId()
    {
        return device.getId();
    }

    @Override
    public Item getItem()
    {
        return device.getItem();
    }

    @Override
    public String getName()
    {
        return device.getName();
    }

    @Override
    public void requestUsers()
    {
        device.requestUsers();
    }

    @Override
    public void requestSettings()
    {
        device.requestSettings();
    }

    @Override
    public void deleteUser(LockUser user)
    {
        // The user's id is sent as the lock slot.
        device.deleteUser(String.valueOf(user.getId()));
    }

    @Override
    public void addUser(LockUser user)
    {
        // The restricted flag is sent inverted as ALL_DAY_ACCESS: a restricted user sends "0", an
        // unrestricted one "1". Start time and duration are split into hour and minute strings,
        // each "0" when a time is missing or unparsable.
        device.addUser(String.valueOf(user.getId()),
                user.getName(),
                user.getPassCode(),
                user.isActive() ? "1" : "0",
                user.isRestricted() ? "0" : "1",
                getDowMask(user.getDays()),
                getStartHour(user),
                getStartMinute(user),
                getNumberOfHours(user),
                getNumberOfMinutes(user));
    }

    @Override
    public void modifyUser(LockUser user)
    {
        // Sends the same fields as addUser under the update command, keyed by the user's id as the
        // lock slot.
        device.editUser(String.valueOf(user.getId()),
                user.getName(),
                user.getPassCode(),
                user.isActive() ? "1" : "0",
                user.isRestricted() ? "0" : "1",
                getDowMask(user.getDays()),
                getStartHour(user),
                getStartMinute(user),
                getNumberOfHours(user),
                getNumberOfMinutes(user));
    }

    @Override
    public Single<Boolean> setAdminPassCode(String adminPin)
    {
        return sendUpdateLoginPin(adminPin);
    }

    @Override
    public Single<Boolean> setAutoLockTime(int secondsUntilRelock)
    {
        // Seconds are sent as given, with no range check here.
        return sendSetLockProperty("AutoRelockTimeout",
                String.valueOf(secondsUntilRelock));
    }

    @Override
    public Single<Boolean> setLockMode(LockMode operatingMode)
    {
        // The wire value is the enum ordinal, so reordering LockMode constants changes what the
        // lock receives.
        return sendSetLockProperty("OperatingMode",
                String.valueOf(operatingMode.ordinal()));
    }

    @Override
    public Single<Boolean> setLogFailedAttempts(boolean isLogging)
    {
        // Booleans go to the lock as "1" or "0".
        return sendSetLockProperty("EnableLogging",
                isLogging ? "1" : "0");
    }

    @Override
    public Single<Boolean> setWrongCodeAttempts(int attempts)
    {
        return sendSetLockProperty("WrongCodeEntryLimit",
                String.valueOf(attempts));
    }

    @Override
    public Single<Boolean> setShutoutTimer(int seconds)
    {
        // Clamps to 10..250 before sending: 5 becomes 10, 300 becomes 250, 120 is sent unchanged.
        if (seconds < 10)
        {
            seconds = 10;
        }
        else if (seconds > 250)
        {
            seconds = 250;
        }

        return sendSetLockProperty("ShutdownTime",
                String.valueOf(seconds));
    }

    @Override
    public Single<Boolean> setLanguage(String language)
    {
        // Only the exact strings "French" and "Spanish" get their own codes; every other name
        // falls back to "1".
        switch (language)
        {
            case "French":
                language = "3";
                break;
            case "Spanish":
                language = "2";
                break;
            default:
                language = "1";
        }

        return sendSetLockProperty("Language",
                language);
    }

    @Override
    public Single<Boolean> setVolume(LockVolume volume)
    {
        // Sends the ordinal plus one, so the first LockVolume constant is "1"; the order of the
        // enum constants is part of the wire format.
        return sendSetLockProperty("SilentMode",
                String.valueOf(volume.ordinal() + 1));
    }

    @Override
    public Single<Boolean> setOneTouchLocking(boolean enabled)
    {
        return sendSetLockProperty("OneTouchLocking",
                enabled ? "1" : "0");
    }

    @Override
    public Single<Boolean> setPrivacyButton(boolean enabled)
    {
        return sendSetLockProperty("PrivacyMode",
                enabled ? "1" : "0");
    }

    @Override
    public Single<Boolean> setIndicatorLed(boolean enabled)
    {
        return sendSetLockProperty("InsideEscutcheonLED",
                enabled ? "1" : "0");
    }

    @Override
    public Single<LockSetup> getLockSetup()
    {
        // Answers from a fixed instance without contacting the device.
        return Single.just(LegacyYaleLockSetup.getInstance());
    }

    @Override
    public Single<LockState> getLockState()
    {
        // Takes only the first status the device stream emits; if that stream completes without
        // one, the Single fails.
        return observeStatus().firstOrError().map(LockState::new);
    }

    @Override
    public Observable<LockStatus> observeStatus()
    {
        return device.observeLockStatus().map(status ->
        {
            // Device codes 0, 1 and 2 map to unlocked, locked and fault; any other integer becomes
            // UNKNOWN.
            switch (status)
            {
                case 0:
                    return LockStatus.UNLOCKED;
                case 1:
                    return LockStatus.LOCKED;
                case 2:
                    return LockStatus.FAULT;
                default:
                    return LockStatus.UNKNOWN;
            }
        });
    }

    @Override
    public Observable<String> observeStatusText()
    {
        return device.observeStatusText();
    }

    @Override
    public Observable<BatteryStatus> observeBatteryStatus()
    {
        return device.observeBatteryStatus().map(batteryLevel ->
        {
            // Thresholds are inclusive: 10 or less is critical, 11 to 26 is a warning, 27 and
            // above is normal.
            if (batteryLevel <= 10)
            {
                return BatteryStatus.CRITICAL;
            }
            else if (batteryLevel <= 26)
            {
                return BatteryStatus.WARNING;
            }
            else
            {
                return BatteryStatus.NORMAL;
            }
        });
    }

    @Override
    public Observable<List<? extends LockUser>> observeUserList()
    {
        // hide() stops callers from reaching the shared stream's own type.
        return sharedUsersListObservable.hide();
    }

    @Override
    public Observable<LockSettings> observeSettings()
    {
        // Created once per call and shared by every subscription to the returned Observable,
        // including the inner admin code requests.
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        return device.observeCommandResponses()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(__ -> sendCommand(device::requestSettings, compositeDisposable))
                .doOnDispose(compositeDisposable::dispose)
                .filter(this::isLockSettingsResponse)
                .flatMap(this::checkSuccess)
                .map(LegacyYaleResponse::getLockSettings)
                .switchMap(lockSettings -> device.observeCommandResponses()
                       .subscribeOn(Schedulers.io())
                       .observeOn(Schedulers.computation())
                       .doOnSubscribe(__ -> sendCommand(device::requestAdminCode, compositeDisposable))
                       .filter(this::isAdminCodeResponse)
                       .flatMap(this::checkSuccess)
                       .map(response ->
                       {
                           ((LegacyYaleSettings) lockSettings).setAdminCode(response.getText());
                           return lockSettings;
                       })
                );
    }

    @Override
    public Single<Boolean> isSubscribed()
    {
        // sendCommand waits on this before sending any command.
        return device.dataToUiStarted();
    }

    @Override
    public Single<List<LockHistoryItem>> getHistory()
    {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        // Completes with the first GET_HISTORY response that carries history, or fails with
        // CommandFailedException if that response is not a success; no timeout applies.
        return device.observeCommandResponses()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(__ -> sendCommand(device::requestHistory, compositeDisposable))
                .doOnDispose(compositeDisposable::dispose)
                .filter(this::isLockHistoryResponse)
                .flatMap(this::checkSuccess)
                .map(LegacyYaleResponse::getLockHistory)
                .firstOrError();
    }

    // Sends an UPDATE_PROPERTY command and waits for its response on the command observable.
    // On error or timeout, settings are requested again and false is returned.
    private Single<Boolean> sendUpdateLoginPin(String adminPin)
    {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        // Any UPDATE_PROPERTY response counts, and didSucceed only ever emits true, so false comes
        // solely from onErrorReturnItem after a failure or the timeout.
        return device.observeCommandResponses()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(__ ->
                {
                    sendCommand(() -> device.updateProperty("Login PIN", adminPin),
                            compositeDisposable);
                })
                .filter(response -> response.getCommand().equals(YaleDoorLockDevice.COMMAND_UPDATE_PROPERTY))
                .flatMap(this::didSucceed)
                .firstOrError()
                .timeout(SET_PROPERTY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .doOnError(e -> device.requestSettings())
                .onErrorReturnItem(false)
                .doOnDispose(compositeDisposable::dispose);
    }

    private Single<Boolean> sendSetLockProperty(String property, String value)
    {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        // Responses are matched only by command name, so the first SET_LOCK_PROPERTY response is
        // taken whatever property it reports; take(1) stops listening after it.
        return device.observeCommandResponses()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(__ -> sendCommand(() -> device.setLockProperty(property, value), compositeDisposable))
                .filter(response -> response.getCommand().equals(YaleDoorLockDevice.COMMAND_SET_LOCK_PROPERTY))
                .take(1)
                .flatMap(this::checkSuccess)
                .map(__ -> true)
                .firstOrError()
                .timeout(SET_PROPERTY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .doOnError(e -> device.requestSettings())
                .onErrorReturnItem(false)
                .doOnDispose(compositeDisposable::dispose);
    }

    private String getStartHour(LockUser user)
    {
        // Missing and unparsable start times both give "0"; "07:30" gives "7".
        if (StringUtil.isEmpty(user.getStartTime()))
        {
            return "0";
        }

        try
        {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(TIME_FORMAT.parse(user.getStartTime()));
            return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }
        catch (ParseException ignored)
        {
        }

        return "0";
    }

    private String getStartMinute(LockUser user)
    {
        // "07:30" gives "30"; empty or unparsable input gives "0".
        if (StringUtil.isEmpty(user.getStartTime()))
        {
            return "0";
        }

        try
        {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(TIME_FORMAT.parse(user.getStartTime()));
            return String.valueOf(calendar.get(Calendar.MINUTE));
        }
        catch (ParseException ignored)
        {
        }

        return "0";
    }

    private String getNumberOfHours(LockUser user)
    {
        // Needs both times, and the duration wraps past midnight. Start 22:00 (1320) and end 01:30
        // (90) give (90 - 1320 + 1440) % 1440 = 210 minutes, so "3"; equal times give "0".
        if (StringUtil.isEmpty(user.getStartTime()) || StringUtil.isEmpty(user.getEndTime()))
        {
            return "0";
        }

        try
        {
            final Calendar calendar = Calendar.getInstance();

            calendar.setTime(TIME_FORMAT.parse(user.getStartTime()));
            final int startMinuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            calendar.setTime(TIME_FORMAT.parse(user.getEndTime()));
            final int endMinuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            // Adding 1440 before % keeps the dividend non-negative, because Java's % takes the
            // sign of the dividend.
            return String.valueOf(((endMinuteOfDay - startMinuteOfDay + 24 * 60) % (24 * 60)) / 60);
        }
        catch (ParseException ignored)
        {
        }

        return "0";
    }

    private String getNumberOfMinutes(LockUser user)
    {
        if (StringUtil.isEmpty(user.getStartTime()) || StringUtil.isEmpty(user.getEndTime()))
        {
            return "0";
        }

        try
        {
            final Calendar calendar = Calendar.getInstance();

            calendar.setTime(TIME_FORMAT.parse(user.getStartTime()));
            final int startMinuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            calendar.setTime(TIME_FORMAT.parse(user.getEndTime()));
            final int endMinuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            // Same wrapped duration as getNumberOfHours; 210 minutes leaves a remainder of "30".
            return String.valueOf(((endMinuteOfDay - startMinuteOfDay + 24 * 60) % (24 * 60)) % 60);
        }
        catch (ParseException ignored)
        {
        }

        return "0";
    }

    private String getDowMask(boolean[] days)
    {
        // Anything but exactly seven flags yields an empty mask; otherwise each flag becomes one
        // character in array order, so {true,false,false,false,false,false,true} gives "1000001".
        if (days == null || days.length != 7)
        {
            return "";
        }

        final StringBuilder stringBuilder = new StringBuilder();

        for (boolean day : days)
        {
            stringBuilder.append(day ? "1" : "0");
        }

        return stringBuilder.toString();
    }

    private boolean isLockHistoryResponse(LegacyYaleResponse response)
    {
        // A GET_HISTORY response without history is skipped before checkSuccess, so it cannot fail
        // getHistory.
        return response.getCommand().equals(YaleDoorLockDevice.COMMAND_GET_HISTORY)
                && response.getLockHistory() != null;
    }

    private boolean isAdminCodeResponse(LegacyYaleResponse response)
    {
        // Only the command name is checked, so a failed GET_LOGIN still reaches checkSuccess and
        // errors the settings stream.
        return response.getCommand().equals(YaleDoorLockDevice.COMMAND_GET_LOGIN);
    }

    private boolean isLockSettingsResponse(LegacyYaleResponse response)
    {
        return response.getCommand().equals(YaleDoorLockDevice.COMMAND_GET_LOCK_PROPERTIES)
                && response.getLockSettings() != null;
    }

    private void sendCommand(Runnable command, CompositeDisposable compositeDisposable)
    {
        // The emitted Boolean is ignored, so the command runs once dataToUiStarted succeeds with
        // either value. Adding the Disposable to the caller's container lets disposal cancel a
        // command that is still waiting.
        final Disposable disposable = isSubscribed().subscribe(__ -> command.run());
        compositeDisposable.add(disposable);
    }

    // Checks the event 'success' value that is sent by the proxy.
    private Observable<Boolean> didSucceed(LegacyYaleResponse response)
    {
        // Never emits false: a failure arrives as the error from checkSuccess.
        return checkSuccess(response).map(__ -> true);
    }

    // Checks the event 'success' value that is sent by the proxy.
    private Observable<LegacyYaleResponse> checkSuccess(LegacyYaleResponse response)
    {
        // The comparison ignores case, so "SUCCESS" also passes; anything else becomes a
        // CommandFailedException carrying the response's reason.
        if (response.getResult().equalsIgnoreCase("success"))
        {
            return Observable.just(response);
        }
        else
        {
            return Observable.error(new CommandFailedException(response.getReason()));
        }
    }
}
