/*
 * Manages SIP accounts held by a LinphoneCore and turns the core's registration callbacks into a
 * stream of C4RegistrationState values. Accounts are created with registration off, can later be
 * edited, and are registered by register, which enables only the chosen account and disables the
 * rest. The listener only receives events after startListening. Each event is filtered by the
 * location that register recorded, mapped to a state, stored in currentRegistrationState and
 * pushed to the BehaviorSubject. Accounts are always found by the user part of "sip:" plus the
 * given name.
 */
package com.galdetix.android.intercom.api;

import com.galdetix.log.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Locale;
import java.util.Objects;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;

public class C4RegistrationManager {

	private static final String TAG = C4RegistrationManager.class.getSimpleName();

	private final LinphoneCore linphoneCore;
	private final IntercomUserAgent userAgent;

	/**
	 * Registration lifetime in seconds that register gives the selected account; every other
	 * account gets 0.
	 */
	private static final int REGISTRATION_EXPIRES = 300; // TODO - Read this as an attribute from the Director?
	private boolean attemptedRegistration;

	/**
	 * Set by register to remote or local. While it is non-null, the listener drops events for the
	 * other location. A cleared event for this location resets it to null, so later events from
	 * both locations pass.
	 */
	private IntercomUserAgent.C4Location activeRegistrationLocation;

	public interface C4RegistrationListener {
		void registrationStateChanged(C4RegistrationState registrationState);
	}

	// Observable reporting state changes in SIP registration.
	private final BehaviorSubject<C4RegistrationState> registrationStateStream;
	/**
	 * Holds an enum constant. The listener writes location and error onto that shared constant, so
	 * a reference kept by a caller shows the latest writes.
	 */
	private C4RegistrationState currentRegistrationState = C4RegistrationState.none;

	C4RegistrationManager(LinphoneCore linphoneCore, IntercomUserAgent userAgent) {

		this.linphoneCore = linphoneCore;
		this.userAgent = userAgent;

		this.registrationStateStream = BehaviorSubject.create();
		// Seeding the subject with none gives every new subscriber a state at once, before any
		// callback arrives.
		this.registrationStateStream.onNext(currentRegistrationState);
	}

	public void startListening() {
		// Removing first stops the listener from being added twice when startListening is called
		// more than once.
		linphoneCore.removeListener(registrationListener);
		linphoneCore.addListener(registrationListener);
	}

	public void stopListening() {
		linphoneCore.removeListener(registrationListener);
	}

	public Observable<C4RegistrationState> registrationStateObservable() {
		// hide() returns an Observable that cannot be cast back to the subject, so outside code
		// can only subscribe to it.
		return this.registrationStateStream.hide();
	}

	/**
	 * Return the current registration state.
	 */
	public C4RegistrationState getCurrentRegistrationState() {
		return this.currentRegistrationState;
	}

	/**
	 * Despite its name, the argument is handled as a user name or address. The result is true when
	 * some proxy config's user part matches it.
	 */
	public boolean hasAccount(String sipDomain) {
		Log.info(TAG, "Looking for account (" + sipDomain + ")");
		return getAccountConfigByUserName(sipDomain) != null;
	}

	public boolean isAccountRegistered(String sipDomain) {
		Log.info(TAG, "Looking up registration status for account (" + sipDomain + ")");
		LinphoneProxyConfig linphoneProxyConfig = getAccountConfigByUserName(sipDomain);
		// False both when no account matches and when the matching account is not reported as
		// registered.
		return linphoneProxyConfig != null && linphoneProxyConfig.isRegistered();
	}

	/**
	 * Create an account, but do not proceed with registration.
	 * @see #register(String)
	 */
	public boolean createAccount(String userName, String displayName, String authId, String domain, String password, boolean isDefault, C4Address.C4TransportType c4TransportType, boolean enableAVPF) throws C4RegistrationException {
		// The boolean only says whether a config came back. Library failures arrive as
		// C4RegistrationException instead. The call also adds auth info and may make the new
		// config the default.
		LinphoneProxyConfig proxyConfig = this.createAccountConfig(userName, displayName, authId, domain, password, isDefault, c4TransportType, enableAVPF);
		Log.debug(TAG, "Created account (" + userName + ") with domain: " + domain + ", using " + c4TransportType.toString().toUpperCase(Locale.ENGLISH));
		return (proxyConfig != null);
	}

	public void updateAccountDomain(String userName, String domain, String password, C4Address.C4TransportType c4TransportType) {
		updateAccountConfig(userName, domain, password, c4TransportType);
	}

	/**
	 * Preform registration by disabling other registered accounts and registering the account identified by userName.
	 *
	 * @param userName Registered SIP user name for account. Should be the same as the one entered by the user.
	 */
	public void register(String userName) {
		this.register(userName, true);
	}

	/**
	 * Picks the location to follow and then rewrites every proxy config so that only the named
	 * account registers. If the name matches no account, nothing changes.
	 */
	public void register(String userName, boolean setDefaultAccount) {

		Log.info(TAG, "Attempting to register account (" + userName + ")");

		LinphoneProxyConfig linphoneProxyConfig = getAccountConfigByUserName(userName);

		LinphoneProxyConfig defaultProxyConfig = this.linphoneCore.getDefaultProxyConfig();

		if (linphoneProxyConfig != null) {

			Log.debug(TAG, "Identity = " + linphoneProxyConfig.getIdentity());

			// setDefaultAccount only decides how the location is worked out; it never changes the
			// default config. For example, registering the default account gives remote, any other
			// account gives local. With the flag false or no default config, the location is
			// local.
			if (setDefaultAccount && defaultProxyConfig != null)  {
				Log.debug(TAG, "Default Identity = " + this.linphoneCore.getDefaultProxyConfig().getIdentity());
				this.activeRegistrationLocation = (linphoneProxyConfig.getIdentity().equals(defaultProxyConfig.getIdentity()))
								                      ? IntercomUserAgent.C4Location.remote
								                      : IntercomUserAgent.C4Location.local;
			} else {
				this.activeRegistrationLocation = IntercomUserAgent.C4Location.local;
			}

			Log.debug(TAG, "Setting active registration location to " + this.activeRegistrationLocation);

			// -- start clean
			currentRegistrationState = C4RegistrationState.started;

			// Refresh all accounts: only the selected account stays registered, all others are disabled.
			for(LinphoneProxyConfig configItem : this.linphoneCore.getProxyConfigList()) {
				// Changes go between edit() and done(). A config whose identity matches keeps 300
				// s with registration on. Every other config gets expires 0 with registration off.
				configItem.edit();
				int expires = linphoneProxyConfig.getIdentity().equals(configItem.getIdentity())
						              ? REGISTRATION_EXPIRES : 0;
				configItem.setExpires(expires);
				configItem.enableRegister(linphoneProxyConfig.getIdentity().equals(configItem.getIdentity()));
				configItem.done();
			}

			// Makes the core send the updated registrations now rather than at its next scheduled
			// refresh.
			this.linphoneCore.refreshRegisters();
		} else {
			// With no match, currentRegistrationState and activeRegistrationLocation stay as they
			// were.
			Log.error(TAG, "Error registering account (" + userName + ")");
		}
	}

	/**
	 * @param userName - the userName of the registration as seen in the account list
	 */
	public void updateRegistrationLocation(String userName, String domain, C4Address.C4TransportType c4TransportType) {

		Log.info(TAG, "Attempting to update transports for account (" + userName + ")");
		LinphoneProxyConfig linphoneProxyConfig = getAccountConfigByUserName(userName);

		if (linphoneProxyConfig != null) {
			// Proxy and route both become a URI such as "sip:example.org;transport=tcp". Unlike
			// updateAccountDomain, the identity and auth info keep their old domain.
			String prx = "sip:" + domain + ";transport=" + c4TransportType.name();
			try {
				linphoneProxyConfig.edit();
				linphoneProxyConfig.setProxy(prx);
				linphoneProxyConfig.setRoute(prx);
				linphoneProxyConfig.done();
			} catch (LinphoneCoreException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateRegistrationSecurity(boolean enableAVPF) {
		// Applies to every configured account, whether registered or not.
		for (LinphoneProxyConfig cfg : linphoneCore.getProxyConfigList()) {
			cfg.enableAvpf(enableAVPF);
			Log.debug(TAG, "Avpf for " + cfg.getRoute() + " is " + (cfg.avpfEnabled() ? "enabled." : "disabled."));
		}
	}

	public void unregister() {
		// Removes every account rather than just disabling it, so accounts must be created again
		// before register can find them.
		disableAndRemoveRegisters();
	}

	public void unregister(String userName) {
		Log.debug(TAG, "Attempting to unregister account (" + userName + ")");
		// The state becomes clearing even when no account matches. The cleared state itself
		// arrives through the listener.
		currentRegistrationState = C4RegistrationState.clearing;
		final LinphoneProxyConfig proxyConfig = getAccountConfigByUserName(userName);
		if (proxyConfig != null) {
			// The config stays in the core with expires 0 and registration off, so register can
			// enable it again later.
			proxyConfig.edit();
			proxyConfig.setExpires(0);
			proxyConfig.enableRegister(false);
			proxyConfig.done();
		}
	}

	private void disableAndRemoveRegisters() {
		Log.debug(TAG, "Disabling and removing all registrations.");
		currentRegistrationState = C4RegistrationState.clearing;
		if (this.linphoneCore.getProxyConfigList() != null) {
			// Each config is unregistered (expires 0, registration off) before it is removed from
			// the core.
			for (final LinphoneProxyConfig proxyConfig : this.linphoneCore.getProxyConfigList()) {
				proxyConfig.edit();
				proxyConfig.setExpires(0);
				proxyConfig.enableRegister(false);
				proxyConfig.done();

				this.linphoneCore.removeProxyConfig(proxyConfig);
			}
		}
	}

	private LinphoneProxyConfig getAccountConfigByUserName(String userName) {
		try {
			LinphoneAddress linphoneAddress = createLinphoneAddress(userName);

			for (final LinphoneProxyConfig proxyConfig : linphoneCore.getProxyConfigList()) {
				if (proxyConfig.getAddress().getUserName().equals(linphoneAddress.getUserName())) {
					Log.debug(TAG, "Found existing account for " + userName + " with proxy (" + proxyConfig.getProxy() + ")");
					return proxyConfig;
				}
			}
		} catch (LinphoneCoreException e) {
			Log.error(TAG, "Error looking up account for " + userName + " (" + e + ")");
			e.printStackTrace();
		}

		Log.debug(TAG, "Could not find account for " + userName);
		return null;
	}

    private LinphoneProxyConfig createAccountConfig(String userName, String displayName, String authId, String domain, String password, boolean isDefault, C4Address.C4TransportType c4TransportType, boolean enableAVPF) throws C4RegistrationException {

		try {
			LinphoneAddress linphoneAddress = createLinphoneAddress(userName);
			linphoneAddress.setDisplayName(displayName);

			setTransportType(linphoneAddress, c4TransportType);

			//create authentication structure from identity
			LinphoneAuthInfo authentication = LinphoneCoreFactory.instance().createAuthInfo(linphoneAddress.getUserName(), authId, password, null, null, domain);

			//add authentication to linphone
			linphoneCore.addAuthInfo(authentication);
			String prx = "sip:" + domain + ";transport=" + c4TransportType.name();
			Log.debug(TAG, "Creating (" + linphoneAddress.asString() + ") with proxy " + prx);

			//create proxy config
			LinphoneProxyConfig proxyConfig = linphoneCore.createProxyConfig(linphoneAddress.asString(), prx
					, prx, false);
			proxyConfig.enableAvpf(enableAVPF);
			proxyConfig.setExpires(0);

			//add proxy config to linphone
			linphoneCore.addProxyConfig(proxyConfig);

			// Only when isDefault is true does the new config become the core's default, which
			// decides remote versus local in register and the listener.
			if (isDefault) {
				linphoneCore.setDefaultProxyConfig(proxyConfig);
			}
			return proxyConfig;

		} catch (LinphoneCoreException e) {
			e.printStackTrace();
			Log.error(TAG, "Error creating account for " + userName + " (" + e + ")");
			// The wrapper takes the original's message and its cause, not the
			// LinphoneCoreException itself.
			throw new C4RegistrationException(e.getMessage(), e.getCause());
		}
	}

	private void updateAccountConfig(String userName, String domain, String password, C4Address.C4TransportType c4TransportType) {
		Log.info(TAG, "Checking if we need to update account configuration for " + userName);

		LinphoneProxyConfig proxyConfig = getAccountConfigByUserName(userName);
		if (proxyConfig != null) {
			// Auth info is looked up with the new domain. The update below runs only when the
			// domain stored on the found entry differs from it.
			LinphoneAuthInfo foundAuthInfo = this.linphoneCore.findAuthInfo(proxyConfig.getAddress().getUserName(), null, domain);

			if (foundAuthInfo != null) {
				boolean isDifferent = !Objects.equals(foundAuthInfo.getDomain(), domain);

				if (isDifferent) {

					// Replace the stored auth info and repoint the proxy config to the new domain
					Log.info(TAG, "Account configuration for " + userName + " is out of date, attempting to update.");
					// The replacement keeps the old entry's user id as authId. Password, domain
					// and transport come from the arguments.
					String authId = foundAuthInfo.getUserId();
					this.linphoneCore.removeAuthInfo(foundAuthInfo);

					try {
						LinphoneAddress linphoneAddress = createLinphoneAddress(userName);
						setTransportType(linphoneAddress, c4TransportType);

						//create authentication structure from identity
						LinphoneAuthInfo newInfo = LinphoneCoreFactory.instance().createAuthInfo(linphoneAddress.getUserName(), authId, password, null, null, domain);

						//add authentication to linphone
						this.linphoneCore.addAuthInfo(newInfo);

						Log.info(TAG, "Updating account:");
						Log.info(TAG, "** From: " + proxyConfig.getAddress().toString() + " with route: " + proxyConfig.getRoute());

						// Identity, proxy and route are rewritten together, so the config points
						// entirely at the new domain.
						String prx = "sip:" + domain + ";transport=" + c4TransportType.name();
						proxyConfig.edit();
						proxyConfig.setIdentity(linphoneAddress.asString());
						proxyConfig.setProxy(prx);
						proxyConfig.setRoute(prx);
						proxyConfig.done();
						Log.info(TAG, "** To: " + linphoneAddress.toString() + " with route: " + proxyConfig.getRoute());
					} catch (LinphoneCoreException e) {
						e.printStackTrace();
					}
				} else {
					Log.info(TAG, "Account configuration for " + userName + " is up to date.");
				}
			} else {
				Log.error(TAG, "Could not find auth info for " + userName + ".");
			}
		}
	}

	/**
	 * Any transport other than udp, tcp or tls falls back to TCP.
	 */
	private void setTransportType(LinphoneAddress aLinphoneAddress, C4Address.C4TransportType c4TransportType) {
		switch (c4TransportType) {
			case udp:
				aLinphoneAddress.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
				break;
			case tcp:
				aLinphoneAddress.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
 				break;
			case tls:
 				aLinphoneAddress.setTransport(LinphoneAddress.TransportType.LinphoneTransportTls);
				break;
			default:
				aLinphoneAddress.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
				break;
		}
	}

	public void clearRegisters() {
        // Clears auth info and proxy configs directly. It skips the unregister step of
        // disableAndRemoveRegisters and leaves currentRegistrationState untouched.
        this.linphoneCore.clearAuthInfos();
        this.linphoneCore.clearProxyConfigs();
    }



	final LinphoneCoreListenerBase registrationListener = new LinphoneCoreListenerBase() {
		@Override
		public void registrationState(LinphoneCore lc, LinphoneProxyConfig linphoneProxyConfig, LinphoneCore.RegistrationState registrationState, String smessage) {
			Log.debug(TAG, "Registration state for (" + linphoneProxyConfig.getIdentity() + "): " + registrationState + "(" + smessage + ")");

			// What location does this event pertain to?
			IntercomUserAgent.C4Location aLocation = IntercomUserAgent.C4Location.local;

			// An event is remote when its config equals the core's current default, otherwise
			// local. This is the same split register makes, though register compares identities
			// instead of configs.
			if (linphoneProxyConfig.equals(linphoneCore.getDefaultProxyConfig())) {
				aLocation = IntercomUserAgent.C4Location.remote;
			}

			Log.debug(TAG, "Active registration location is " + activeRegistrationLocation + ". This event is for location " + aLocation);

			// For example, after registering a non-default (local) account, events for the default
			// config are ignored. With no active location, every event is handled.
			if (activeRegistrationLocation != null && !aLocation.equals(activeRegistrationLocation)) {
				return;
			}

			// Here we will transform all of the Registration states (LinphoneCore.RegistrationState)
			// to our internal state so we don't expose the Library we use.

			switch (registrationState.toString()) {
				case "RegistrationNone":
					currentRegistrationState = C4RegistrationState.none;
					break;
				case "RegistrationProgress":
					currentRegistrationState = C4RegistrationState.progress;
					break;
				case "RegistrationOk":
					currentRegistrationState = C4RegistrationState.ok;
					break;
				case "RegistrationCleared":
					currentRegistrationState = C4RegistrationState.cleared;

					// Clearing the active location lets events from either location through
					// afterwards.
					if (aLocation.equals(activeRegistrationLocation)) {
						activeRegistrationLocation = null;
					}
					break;
				case "RegistrationFailed":
					// An error label that fromString does not know throws RuntimeException out of
					// this callback, and no state is emitted.
					C4Reason error = C4Reason.fromString(linphoneProxyConfig.getError().toString());
					// failed is one shared constant, so each failure overwrites its error and
					// message, and they stay on it for later readers.
					C4RegistrationState failure = C4RegistrationState.failed;
					failure.setError(error);
					failure.setErrorMessage(smessage);
					currentRegistrationState = failure;
					break;
				default:
					currentRegistrationState = C4RegistrationState.none;
					break;
			}

			// Location is written onto the constant before emitting, so subscribers can read it
			// with getLocation().
			currentRegistrationState.setLocation(aLocation);
			registrationStateStream.onNext(currentRegistrationState);
		}
	};

	private LinphoneAddress createLinphoneAddress(String userName) throws LinphoneCoreException {
		userName = "sip:" + userName;
		return LinphoneCoreFactory.instance().createLinphoneAddress(userName);
	}


}
