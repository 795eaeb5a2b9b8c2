/*
 * Adapts the lower-level SpectrumDoorLockDevice commands and variables to the DoorLock contract.
 * Integer status and battery values are mapped to enums. Each setting write is followed by a "save
 * changes" property update and a settings refresh. User edits are flattened into the eleven string
 * parameters of the update command. The user list is built in createUserListObservable: once
 * data-to-UI starts it requests all users, then asks for each user's settings by two-digit slot,
 * and emits the collected list once every pending reply has arrived. That stream is shared and its
 * last list cached, so later subscribers see the cached list first.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.BatteryStatus;
import com.galdetix.api.project.data.locks.LegacySpectrumLockSetup;
import com.galdetix.api.project.data.locks.LegacySpectrumUser;
import com.galdetix.api.project.data.locks.LockHistoryItem;
import com.galdetix.api.project.data.locks.LockSettings;
import com.galdetix.api.project.data.locks.LockSetup;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockStatus;
import com.galdetix.api.project.data.locks.LockUser;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.api.project.data.locks.SpectrumLockHistoryParser;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.text.ParseException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class SpectrumDoorLock implements DoorLock {
	private static final String TAG = "SpectrumDoorLock";

	private final SpectrumDoorLockDevice device;
	private final Observable<List<? extends LockUser>> sharedUserListObservable;
	/**
	 * Set by the shared stream on every list it emits and cleared when share disposes its
	 * upstream, which happens after the last subscriber leaves.
	 */
	private List<? extends LockUser> cachedUsers;

	/**
	 * startWith wraps the stream that is already shared, so the deferred cache check runs once per
	 * subscriber. A subscriber arriving after a list was emitted gets that list at once, then
	 * joins the live updates. The very first subscriber gets nothing from the cache because it is
	 * still null.
	 */
	SpectrumDoorLock(SpectrumDoorLockDevice device) {
		this.device = device;
		// Since we have to do "n" requests for each user, we should share the observable so that if multiple people
		// subscribe we don't do 2n requests here. We can also cache the last data set to present results quickly.
		this.sharedUserListObservable = createUserListObservable()
				.doOnNext(users -> cachedUsers = users)
				.doOnDispose(() -> cachedUsers = null)
				.share()
				.startWith(Observable.defer(() -> cachedUsers != null
						? Observable.just(cachedUsers)
						: Observable.empty()));
	}

	@Override
	public long getDeviceId() {
		return device.getId();
	}

	@Override
	public Item getItem() {
		return device.getItem();
	}

	@Override
	public String getName() {
		return device.getName();
	}

	@Override
	public void requestUsers() {
		device.requestUsers();
	}

	@Override
	public void requestSettings() {
		device.requestSettings();
	}

	@Override
	public void deleteUser(LockUser user) {
		// Operation "D" with the user's slot. Every other field is a fixed placeholder or blank,
		// so only the slot identifies the target.
		device.updateUser("D", getUserSlotString(user.getId()),
				"delete", "0000", "Disabled", "",
				"", "", "", "",
				"");
	}

	@Override
	public void addUser(LockUser user) {
		// The update command is sent only after a free slot is found from the current user list. A
		// failure is only logged, so this method returns before the user is written and gives the
		// caller no result.
		getFirstAvailableLockSlot().subscribe(
				slot -> device.updateUser("A", getUserSlotString(slot), user.getName(), user.getPassCode(), getUserStatus(user), getUserType(user),
						getDowMask(user), getStartDate(user), getStartTime(user), getEndDate(user), getEndTime(user)),
				e -> Log.error(TAG, "Failed to find an available lock slot!", e));
	}

	@Override
	public void modifyUser(LockUser user) {
		// Uses the user's own id as the slot, with the same eleven-parameter layout as addUser but
		// operation "M".
		device.updateUser("M", getUserSlotString(user.getId()), user.getName(), user.getPassCode(), getUserStatus(user), getUserType(user),
				getDowMask(user), getStartDate(user), getStartTime(user), getEndDate(user), getEndTime(user));
	}

	@Override
	public Single<Boolean> setAdminPassCode(String code) {
		return sendUpdateSetting(device.setAdminCode(code));
	}

	@Override
	public Single<Boolean> setAutoLockTime(int lockTimeInSeconds) {
		return sendUpdateSetting(device.setAutoLockTime(lockTimeInSeconds));
	}

	@Override
	public Single<Boolean> setLogItemCount(int count) {
		return sendUpdateSetting(device.setLogItemCount(count));
	}

	@Override
	public Single<Boolean> setScheduleLockout(boolean enabled) {
		return enabled
				? sendUpdateSetting(device.enableScheduleLockout())
				: sendUpdateSetting(device.disableScheduleLockout());
	}

	@Override
	public Single<LockSetup> getLockSetup() {
		// Returns a fixed singleton without asking the device.
		return Single.just(LegacySpectrumLockSetup.getInstance());
	}

	@Override
	public Single<LockState> getLockState() {
		// Takes whichever mapped status arrives first, and fails with an error if the stream
		// completes without one.
		return observeStatus()
				.firstOrError()
				.map(LockState::new);
	}

	@Override
	public Observable<LockStatus> observeStatus() {
		return device.observeStatus()
				.map(status -> {
					// Raw LOCKED values: 0 is unlocked, 1 is locked, and any other value is
					// unknown.
					switch (status) {
						case 0: return LockStatus.UNLOCKED;
						case 1: return LockStatus.LOCKED;
						default: return LockStatus.UNKNOWN;
					}
				});
	}

	@Override
	public Observable<String> observeStatusText() {
		return device.observeStatusText();
	}

	@Override
	public Observable<BatteryStatus> observeBatteryStatus() {
		return device.observeBatteryStatus()
				.map(status -> {
					switch (status) {
						case 2: return BatteryStatus.WARNING;
						// Both 3 and 4 are treated as critical
						case 3: return BatteryStatus.CRITICAL;
						case 4: return BatteryStatus.CRITICAL;
						// Every value other than 2, 3 and 4, including 0 and 1, counts as normal.
						default: return BatteryStatus.NORMAL;
					}
				});
	}

	@Override
	public Observable<List<? extends LockUser>> observeUserList() {
		// hide() wraps the shared chain so its identity is not exposed to callers. Every
		// subscriber still joins the one shared stream and its cache.
		return sharedUserListObservable.hide();
	}

	@Override
	public Single<Boolean> isSubscribed() {
		return device.dataToUiStarted();
	}

	@Override
	public Single<List<LockHistoryItem>> getHistory() {
		// Parses only the first LOCK_LOG value that arrives into history items.
		return device.observeLockLog()
				.firstOrError()
				.map(SpectrumLockHistoryParser::parse);
	}

	@Override
	public Observable<LockSettings> observeSettings() {
		// Each subscription gets its own CompositeDisposable, so a pending wait for data-to-UI is
		// cancelled when that subscriber disposes.
		final CompositeDisposable disposable = new CompositeDisposable();
		// We can receive data at any time, but we'll send a "Get Settings" once data-to-UI has started after subscribing.
		return this.device.observeLockSettings()
				.doOnSubscribe(unused -> disposable.add(device.dataToUiStarted()
						.subscribe(dataToUiStarted -> device.requestSettings())))
				.doOnDispose(disposable::dispose)
				.cast(LockSettings.class);
	}

	/**
	 * Replaces the map contents with the listed users keyed by id, so duplicate ids collapse, and
	 * sends one Get User Settings per user. The replies later overwrite these entries.
	 * fromIterable runs here without a scheduler, so every request is sent before this method
	 * returns.
	 */
	private void requestUserSettings(List<? extends LockUser> users, Map<Integer, LockUser> lockUsers) {
		lockUsers.clear();
		Observable.fromIterable(users)
				.subscribe(u -> {
					lockUsers.put(u.getId(), u);
					device.getUserSettings(getUserSlotString(u.getId()));
				});
	}

	private static String getUserSlotString(int slot) {
		// Locale.ROOT keeps the digits ASCII. For example, 3 becomes "03", 12 stays "12", and 100
		// gives "100".
		return String.format(Locale.ROOT, "%02d", slot);
	}

	private static String getUserType(LockUser user) {
		// Unrestricted users are owners. Restricted users are guests when they have a DATE_RANGE
		// schedule and workers for any other schedule type.
		if (!user.isRestricted()) {
			return "Owner";
		}

		return user.getScheduleType() == LockUser.ScheduleType.DATE_RANGE
				? "Guest"
				: "Worker";
	}

	private static String getUserStatus(LockUser user) {
		return user.isActive() ? "Enabled" : "Disabled";
	}

	private static String getStartDate(LockUser user) {
		// "n/a" means the field does not apply, while "" means it applies but is unset. A start
		// date that fails to parse as ISO 8601 is also sent as "".
		if (!user.isRestricted() || user.getScheduleType() != LockUser.ScheduleType.DATE_RANGE) {
			return "n/a";
		} else if (StringUtil.isEmpty(user.getStartDate())) {
			return "";
		} else {
			try {
				// Parse the date into a date object and then format it using the Spectrum "locale-specific" format.
				return LegacySpectrumUser.SPECTRUM_DATE_FORMAT.format(
						LegacySpectrumUser.ISO8601_DATE_FORMAT.parse(user.getStartDate()));
			} catch (ParseException e) {
				return "";
			}
		}
	}

	private static String getStartTime(LockUser user) {
		// Times apply to every restricted user whatever the schedule type, unlike dates, which
		// also require DATE_RANGE.
		if (!user.isRestricted()) {
			return "n/a";
		} else if (StringUtil.isEmpty(user.getStartTime())) {
			return "";
		} else {
			return user.getStartTime();
		}
	}

	private static String getEndDate(LockUser user) {
		if (!user.isRestricted() || user.getScheduleType() != LockUser.ScheduleType.DATE_RANGE) {
			return "n/a";
		} else if (StringUtil.isEmpty(user.getEndDate())) {
			return "";
		} else {
			try {
				// Parse the date into a date object and then format it using the Spectrum "locale-specific" format.
				return LegacySpectrumUser.SPECTRUM_DATE_FORMAT.format(
						LegacySpectrumUser.ISO8601_DATE_FORMAT.parse(user.getEndDate()));
			} catch (ParseException e) {
				return "";
			}
		}
	}

	private static String getEndTime(LockUser user) {
		if (!user.isRestricted()) {
			return "n/a";
		} else if (StringUtil.isEmpty(user.getEndTime())) {
			return "";
		} else {
			return user.getEndTime();
		}
	}

	private static String getDowMask(LockUser user) {
		// Any array length other than seven gives an empty mask. Otherwise each day becomes one
		// character in array order, so {true,false,false,false,false,false,true} gives "1000001".
		if (user.getDays().length != 7) {
			return "";
		}

		// Prepare a string builder to generate the bit-mask.
		final StringBuilder sb = new StringBuilder();
		final boolean[] days = user.getDays();

		for (boolean day : days) {
			sb.append(day ? "1" : "0");
		}

		return sb.toString();
	}

	private Single<Integer> getFirstAvailableLockSlot() {
		// Takes one list snapshot, which is the cached list if there is one, sorts its ids and
		// walks upward while they stay contiguous from 1. With ids [1,2,4], slot goes 1, then 2,
		// then stops at 4 > 3 and returns 3. Ids [1,2,3] return 4, and [2,3] stop at once and
		// return 1. A duplicate id leaves slot unchanged.
		return observeUserList()
				.take(1)
				.flatMap(Observable::fromIterable)
				.map(LockUser::getId)
				.toSortedList()
				.map(list -> {
					if (list.size() == 0) {
						return 1;
					}

					int slot = 0;
					for (int id : list) {
						if (id > slot + 1) {
							break;
						}
						slot = id;
					}

					// Now increment the slot by 1 to get the first available lock slot.
					slot++;
					return slot;
				});
	}

	private Observable<List<? extends LockUser>> createUserListObservable() {
		return Observable.create(emitter -> {
			// Create a list we'll use to build up users as they get received. We make it synced so that even though
			// we, on occasion, will send update requests from different threads...they won't access this list at the same time.
			final Map<Integer, LockUser> foundUsers = Collections.synchronizedMap(new LinkedHashMap<>());
			final CompositeDisposable disposable = new CompositeDisposable();
			// Counts settings replies still outstanding: it rises by each list's size and falls by
			// one per reply.
			final AtomicInteger atomicUserCount = new AtomicInteger();

			disposable.add(device.observeUserList()
					.map(LockUserList::getUsers)
					.doOnNext(users -> {
						atomicUserCount.addAndGet(users.size());
						requestUserSettings(users, foundUsers);
					})
					.subscribe(users -> {
						// An empty list sends no settings requests and so gets no replies, so it
						// is emitted here. Non-empty lists are emitted from the settings branch
						// below.
						if (users.isEmpty()) {
							emitter.onNext(Collections.emptyList());
						}
						// skip updating here as we'll do so when we receive data
					}, emitter::tryOnError));

			disposable.add(device.observeUserSettings()
					.flatMap(user -> {
						// For example, a three-user list sets the count to 3. Replies one and two
						// leave it at 2 and then 1, so skipWhile drops them, and reply three
						// brings it to 0 and emits all three users. skipWhile stops checking after
						// its first pass, so every later reply emits even if a new list raises the
						// count again.
						atomicUserCount.decrementAndGet();
						foundUsers.put(user.getId(), user);
						// Copies the map values into a new list, so each emission is a snapshot
						// that later puts do not change.
						return Observable.fromIterable(foundUsers.values()).toList().toObservable();
					})
					.skipWhile(users -> atomicUserCount.get() > 0)
					.subscribe(emitter::onNext, emitter::tryOnError));

			// Users are requested only after data-to-UI has started, and by then both
			// subscriptions above are already in place to receive the replies.
			disposable.add(device.dataToUiStarted()
					.subscribe(dataToUiStarted -> device.requestUsers()));

			// Disposing the emitter, which happens when the shared stream loses its last
			// subscriber, cancels all three subscriptions.
			emitter.setCancellable(disposable::dispose);
		});
	}

	private Single<Boolean> sendUpdateSetting(Completable settingCommand) {
		// The save property is sent only after the setting command completes, and settings are
		// re-requested only after both succeed. Any error skips the refresh and fails the Single,
		// so the Single never emits false.
		return settingCommand
				.andThen(device.updateProperty(SpectrumDoorLockDevice.PROPERTY_SAVE_CHANGES_TO_LOCK, "Yes"))
				.doOnComplete(device::requestSettings)
				.toSingle(() -> true);
	}

}
