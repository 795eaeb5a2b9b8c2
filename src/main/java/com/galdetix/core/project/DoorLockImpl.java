/*
 * Adapts a DoorLockDevice proxy to the DoorLock API: getters and plain request methods forward to
 * the device, addUser and modifyUser flatten a LockUser into string arguments, and the observe
 * methods wrap device streams so they subscribe on the io scheduler and deliver on the computation
 * scheduler. Data requests go out through sendCommand, which waits for dataToUiStarted() to emit
 * before running them. Setting writes go through updateSetting, which listens for the matching
 * setting-changed echo, sends the command, and resolves to true only if the echoed value equals
 * the requested one within 30 seconds. The observe and history methods keep the subscriptions they
 * start in a CompositeDisposable that is released when their stream is disposed.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.BatteryStatus;
import com.galdetix.api.project.data.locks.CustomSetting;
import com.galdetix.api.project.data.locks.LockCustomSettings;
import com.galdetix.api.project.data.locks.LockHistoryItem;
import com.galdetix.api.project.data.locks.LockHistoryList;
import com.galdetix.api.project.data.locks.LockMode;
import com.galdetix.api.project.data.locks.LockSetting;
import com.galdetix.api.project.data.locks.LockSettings;
import com.galdetix.api.project.data.locks.LockSetup;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockStatus;
import com.galdetix.api.project.data.locks.LockUser;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.api.project.data.locks.LockVolume;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DoorLockImpl implements DoorLock
{
    /**
     * Seconds updateSetting waits for a matching setting echo before its Single resolves to false.
     */
    private static final int SETTING_UPDATE_TIMEOUT = 30;
    /**
     * Parses the "HH:mm" strings in getTime; the fixed Locale.US keeps parsing the same whatever
     * the device locale is.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
    private final DoorLockDevice device;

    DoorLockImpl(DoorLockDevice device)
    {
        this.device = device;
    }

    @Override
    public long getDeviceId()
    {
        return this.device.getId();
    }

    @Override
    public Item getItem()
    {
        return this.device.getItem();
    }

    @Override
    public String getName()
    {
        return this.device.getName();
    }

    @Override
    public void requestUsers()
    {
        this.device.requestUsers();
    }

    @Override
    public void requestSettings()
    {
        this.device.requestSettings();
    }

    @Override
    public void requestCustomSettings()
    {
        this.device.requestCustomSettings();
    }

    @Override
    public void deleteUser(LockUser user)
    {
        // The device API takes user ids as strings, so the numeric id is converted with
        // String.valueOf.
        this.device.deleteUser(String.valueOf(user.getId()));
    }

    @Override
    public void addUser(LockUser user)
    {
        // Argument order must match the device method's parameter order. Booleans become "true" or
        // "false", dates are split into day, month and year strings ("0" when the date is missing
        // or not ten characters long), and times become minutes since midnight, defaulting to 0
        // for the start and 1439 for the end.
        this.device.addUser(String.valueOf(user.getId()),
                            user.getName(),
                            user.getPassCode(),
                            String.valueOf(user.isActive()),
                            String.valueOf(user.isRestricted()),
                            getScheduleType(user.getScheduleType()),
                            getDowMask(user.getDays()),
                            getDay(user.getStartDate()),
                            getMonth(user.getStartDate()),
                            getYear(user.getStartDate()),
                            getDay(user.getEndDate()),
                            getMonth(user.getEndDate()),
                            getYear(user.getEndDate()),
                            getTime(user.getStartTime(), false),
                            getTime(user.getEndTime(), true));
    }

    @Override
    public void modifyUser(LockUser user)
    {
        // Sends the same flattened fields in the same order as addUser, but to editUser.
        this.device.editUser(String.valueOf(user.getId()),
                             user.getName(),
                             user.getPassCode(),
                             String.valueOf(user.isActive()),
                             String.valueOf(user.isRestricted()),
                             getScheduleType(user.getScheduleType()),
                             getDowMask(user.getDays()),
                             getDay(user.getStartDate()),
                             getMonth(user.getStartDate()),
                             getYear(user.getStartDate()),
                             getDay(user.getEndDate()),
                             getMonth(user.getEndDate()),
                             getYear(user.getEndDate()),
                             getTime(user.getStartTime(), false),
                             getTime(user.getEndTime(), true));

    }

    @Override
    public Single<LockSetup> getLockSetup()
    {
        return this.device.getLockSetup();
    }

    @Override
    public Single<LockState> getLockState()
    {
        return this.device.getLockState();
    }

    @Override
    public Observable<LockStatus> observeStatus()
    {
        // Raw device status values are converted with LockStatus.parse before reaching
        // subscribers.
        return this.device.observeStatus().map(LockStatus::parse);
    }

    @Override
    public Observable<String> observeStatusText()
    {
        return this.device.observeStatusText();
    }

    @Override
    public Observable<BatteryStatus> observeBatteryStatus()
    {
        return this.device.observeBatteryStatus().map(BatteryStatus::parse);
    }

    @Override
    public Observable<List<? extends LockUser>> observeUserList()
    {
        // Each subscriber gets two subscriptions. One relays every LockUserList from the device as
        // its user list. The other asks the device for users once data-to-UI has started, and
        // again after every add, change or delete event, so the list is re-emitted after each
        // change. Errors from either go to the emitter with tryOnError, so a second error after
        // the stream has ended is not delivered again.
        return Observable.create(emitter -> {
            final CompositeDisposable disposables = new CompositeDisposable();
            disposables.addAll(this.device.observeUserList()
                                      .subscribeOn(Schedulers.io())
                                      .observeOn(Schedulers.computation())
                                      .map(LockUserList::getUsers)
                                      .subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete),
                               isSubscribed().toObservable()
                                             .concatWith(observeUserChanges().map(integer -> true))
                                             .subscribe(b -> this.device.requestUsers(), emitter::tryOnError)
            );
            // Disposing the returned Observable disposes both inner subscriptions.
            emitter.setCancellable(disposables::dispose);
        });
    }

    @Override
    public Observable<LockSettings> observeSettings()
    {
        // Created once per observeSettings call and shared by every subscription to the returned
        // Observable.
        final CompositeDisposable disposables = new CompositeDisposable();
        return this.device.observeLockSettings()
                          .subscribeOn(Schedulers.io())
                          .observeOn(Schedulers.computation())
                          .doOnSubscribe(subscription -> {
                              // Each lock-setting-changed notification, once data-to-UI has
                              // started, re-requests the full settings so that a fresh
                              // LockSettings is emitted.
                              disposables.add(this.device.dataToUiStarted()
                                                         .flatMapObservable(b -> this.device.observeLockSettingChanged())
                                                         .subscribe(setting -> this.device.requestSettings()));
                              // Initial settings request, deferred by sendCommand until data-to-UI
                              // has started.
                              sendCommand(this.device::requestSettings, disposables);
                          })
                          .doOnDispose(disposables::dispose);
    }

    @Override
    public Observable<List<CustomSetting>> observeCustomSettings()
    {
        final CompositeDisposable disposables = new CompositeDisposable();
        return this.device.observeLockCustomSettings()
                          .subscribeOn(Schedulers.io())
                          .observeOn(Schedulers.computation())
                          .doOnSubscribe(subscription -> {
                              // Same refresh pattern as observeSettings, driven by custom-setting
                              // changes.
                              disposables.add(this.device.dataToUiStarted()
                                                         .flatMapObservable(b -> this.device.observeLockCustomSettingChanged())
                                                         .subscribe(setting -> this.device.requestCustomSettings()));
                              sendCommand(this.device::requestCustomSettings, disposables);
                          }).doOnDispose(disposables::dispose)
                          .map(LockCustomSettings::getCustomSettings);
    }

    @Override
    public Single<Boolean> isSubscribed()
    {
        // Used as a gate: commands in this class wait for this Single to succeed before running.
        return this.device.dataToUiStarted();
    }

    @Override
    public Single<List<LockHistoryItem>> getHistory()
    {
        final CompositeDisposable disposables = new CompositeDisposable();
        // Requests history once data-to-UI has started and completes with the first history list
        // the device emits. If the stream completes without a value, firstOrError signals
        // NoSuchElementException.
        return this.device.observeHistory()
                          .subscribeOn(Schedulers.io())
                          .observeOn(Schedulers.computation())
                          .doOnSubscribe(subscription -> sendCommand(this.device::requestHistory, disposables))
                          .doOnDispose(disposables::dispose)
                          .map(LockHistoryList::getHistoryItems)
                          .firstOrError();
    }

    @Override
    public Single<Boolean> setAdminPassCode(String passCode)
    {
        // Each key string must match a case label in sendUpdateSettingCommand. A key with no match
        // falls through to setCustomSetting.
        return updateSetting("admin_code", passCode);
    }

    @Override
    public Single<Boolean> setScheduleLockout(boolean enabled)
    {
        return updateSetting("schedule_lockout_enabled", String.valueOf(enabled));
    }

    @Override
    public Single<Boolean> setAutoLockTime(int time)
    {
        return updateSetting("auto_lock_time", String.valueOf(time));
    }

    @Override
    public Single<Boolean> setLogItemCount(int count)
    {
        return updateSetting("log_item_count", String.valueOf(count));
    }

    @Override
    public Single<Boolean> setLockMode(LockMode mode)
    {
        // The enum's text is lowercased with Locale.US, so the result does not depend on the
        // default locale's case rules.
        return updateSetting("lock_mode", mode.toString().toLowerCase(Locale.US));
    }

    @Override
    public Single<Boolean> setLogFailedAttempts(boolean enabled)
    {
        return updateSetting("log_failed_attempts", String.valueOf(enabled));
    }

    @Override
    public Single<Boolean> setWrongCodeAttempts(int attempts)
    {
        return updateSetting("wrong_code_attempts", String.valueOf(attempts));
    }

    @Override
    public Single<Boolean> setShutoutTimer(int timer)
    {
        return updateSetting("shutout_timer", String.valueOf(timer));
    }

    @Override
    public Single<Boolean> setLanguage(String language)
    {
        return updateSetting("language", language);
    }

    @Override
    public Single<Boolean> setVolume(LockVolume volume)
    {
        return updateSetting("volume", volume.toString().toLowerCase(Locale.US));
    }

    @Override
    public Single<Boolean> setOneTouchLocking(boolean enabled)
    {
        return updateSetting("one_touch_locking", String.valueOf(enabled));
    }

    @Override
    public Single<Boolean> setCustomSetting(String name, String value)
    {
        // custom=true only changes which change stream is watched. The name is still routed
        // through sendUpdateSettingCommand, so a custom name equal to a built-in key calls that
        // key's setter.
        return updateSetting(name, value, true);
    }

    private Single<Boolean> updateSetting(String name, String value)
    {
        return updateSetting(name, value, false);
    }

    private Single<Boolean> updateSetting(String name, String value, boolean custom)
    {
        final CompositeDisposable disposables = new CompositeDisposable();
        // The built-in and custom settings report their changes on separate streams, so the echo
        // is awaited on the one that matches the kind of setting.
        final Observable<LockSetting> settings = custom ? device.observeLockCustomSettingChanged() : device.observeLockSettingChanged();
        return settings
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSubscribe(subscription -> sendCommand(() -> sendUpdateSettingCommand(name, value), disposables))
                .filter(setting -> setting.name.equals(name))
                .firstOrError()
                .timeout(SETTING_UPDATE_TIMEOUT, TimeUnit.SECONDS)
                .map(setting -> setting.value.equals(value))
                .onErrorReturnItem(false);
    }

    private void sendUpdateSettingCommand(String name, String value)
    {
        // Maps each built-in key to its own device setter. Any other name is sent as a custom
        // setting.
        switch(name)
        {
            case "admin_code":          this.device.setAdminCode(value);           break;
            case "schedule_lockout_enabled": this.device.setSetScheduleLockout(value); break;
            case "auto_lock_time":      this.device.setAutoLockTimeout(value);     break;
            case "log_item_count":      this.device.setNumberLogItems(value);      break;
            case "lock_mode":           this.device.setLockMode(value);            break;
            case "log_failed_attempts": this.device.setLogFailedAttempts(value);   break;
            case "wrong_code_attempts": this.device.setWrongCodeAttempts(value);   break;
            case "shutout_timer":       this.device.setShutoutTimer(value);        break;
            case "language":            this.device.setLanguage(value);            break;
            case "volume":              this.device.setVolume(value);              break;
            case "one_touch_locking":   this.device.setOneTouchLocking(value);     break;
            default:                    this.device.setCustomSetting(name, value); break;
        }
    }

    /**
     * Dates are expected as ten-character "YYYY-MM-DD" strings. getYear takes characters 0–3,
     * getMonth 5–6 and getDay 8–9. Only the length is checked, not the separators or digits.
     */
    private String getYear(String date)
    {
        if(dateNotValid(date))
            return "0";

        return date.substring(0,4);
    }

    private String getMonth(String date)
    {
        if(dateNotValid(date))
            return "0";

        return date.substring(5,7);
    }

    private String getDay(String date)
    {
        if(dateNotValid(date))
            return "0";

        return date.substring(8,10);
    }

    /**
     * Needs exactly seven day flags and returns "" otherwise. The flags are joined in array order,
     * for example all false except the first and last gives
     * "true,false,false,false,false,false,true".
     */
    private String getDowMask(boolean[] values)
    {
        if(values == null || values.length != 7)
            return "";

        final StringBuilder sb = new StringBuilder();
        for(boolean v : values)
        {
            sb.append(v ? "true," : "false,");
        }

        // Drops the trailing comma left by the loop.
        return sb.toString().substring(0, sb.length() - 1);
    }

    private String getScheduleType(LockUser.ScheduleType scheduleType)
    {
        // Every value other than DAILY, null included, is sent as "date_range".
        return scheduleType == LockUser.ScheduleType.DAILY ? "daily" : "date_range";
    }

    private boolean dateNotValid(String date)
    {
        return date == null || date.length() != 10;
    }

    /**
     * Converts "HH:mm" to minutes since midnight, for example "07:30" gives 7*60+30 = 450. If
     * parsing fails, the start defaults to 0 and the end to 1439, so a missing time spans the
     * whole day.
     */
    private String getTime(String toConvert, boolean isEnd)
    {
        try
        {
            // The Calendar and TIME_FORMAT both use the default time zone, so the parsed hour and
            // minute come back unchanged.
            Calendar cal = Calendar.getInstance();
            cal.setTime(TIME_FORMAT.parse(toConvert));
            return String.valueOf(cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE));
        }
        catch(ParseException e)
        {
            return isEnd ? "1439" : "0";
        }
    }

    private Observable<Integer> observeUserChanges()
    {
        // The merged values are used only as refresh triggers. observeUserList maps each one to
        // true and ignores it.
        return Observable.merge(this.device.observeUserAdded(),
                                this.device.observeUserChanged(),
                                this.device.observeUserDeleted());
    }

    private void sendCommand(Runnable r, CompositeDisposable disposables)
    {
        // Runs r once isSubscribed succeeds, whatever boolean it yields. Keeping the subscription
        // in disposables lets disposal cancel a command that has not run yet.
        disposables.add(isSubscribed().subscribe(b -> r.run()));
    }
}
