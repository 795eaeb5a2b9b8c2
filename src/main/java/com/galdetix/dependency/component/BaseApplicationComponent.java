package com.galdetix.dependency.component;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.Device;
import com.galdetix.api.WebServices;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.app.decorator.activity.C4BaseFragmentActivity;
import com.galdetix.core.provider.C4Provider;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.dependency.module.ApiModule;
import com.galdetix.dependency.module.ApplicationModule;
import com.galdetix.dependency.module.DebugPreferencesModule;
import com.galdetix.dependency.module.PersistenceModule;
import com.f2prateek.rx.preferences2.Preference;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Defines the top level injection component for the application. Shared dependencies across systems will be defined
 * here.
 */
@Singleton
@Component(modules = { ApplicationModule.class, ApiModule.class, DebugPreferencesModule.class, PersistenceModule.class })
public interface BaseApplicationComponent
{
	/**
	 * Injects dependencies into the given {@link C4Provider}
	 * @param provider The provider.
	 */
    void injects(C4Provider provider);

	/**
	 * Injects dependencies into the given {@link C4BaseActivity}
	 * @param activity The activity.
	 */
	void injects(C4BaseActivity activity);

	/**
	 * Injects dependencies into the given {@link C4BaseFragmentActivity}
	 * @param activity The activity.
	 */
	void injects(C4BaseFragmentActivity activity);

	/**
	 * Gets the application.
	 * @return The application.
	 */
	Application application();

	/**
	 * Gets the device.
	 * @return The device.
	 */
	Device device();

	/**
	 * Gets the systems manager.
	 * @return The systems manager.
	 */
	SystemsManager systemsManager();

	/**
	 * Gets the web services.
	 * @return The web services.
	 */
    WebServices webServices();

	/**
	 * Gets the application id.
	 * @return The application id.
	 */
	@Named("applicationId")
	String applicationId();

	/**
	 * Gets the activity decorators provider.
	 * @return The activity decorators provider.
	 */
	ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider();

	/**
	 * Gets the activity fragment decorators provider.
	 * @return The activity fragment decorators provider.
	 */
	ActivityDecoratorsProvider<Activity> activityFragmentDecoratorsProvider();

	/**
	 * Gets the preference for whether or not to show debug logs.
	 * @return The show debug logs preference.
	 */
	@Named("debug_logs_show")
    Preference<Boolean> showDebugLogs();
}
