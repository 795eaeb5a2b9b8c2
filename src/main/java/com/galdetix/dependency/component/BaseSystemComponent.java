package com.galdetix.dependency.component;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.project.ProjectService;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.DoorLockFactory;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.service.ConnectionService;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.dependency.SystemScope;
import com.galdetix.dependency.module.AuthenticationModule;
import com.galdetix.dependency.module.DebugPreferencesModule;
import com.galdetix.dependency.module.DeviceFactoryModule;
import com.galdetix.dependency.module.DirectorClientModule;
import com.galdetix.dependency.module.DirectorConnectionModule;
import com.galdetix.dependency.module.ProjectRepositoryModule;
import com.galdetix.dependency.module.ProjectServiceModule;
import com.galdetix.dependency.module.SyncModule;
import com.galdetix.dependency.module.SystemModule;
import com.galdetix.receiver.LocaleChangeReceiver;
import com.galdetix.sync.ProjectSyncAdapter;
import com.galdetix.sync.ProjectSyncManager;
import com.galdetix.sync.ProjectSyncService;

import dagger.Subcomponent;

/**
 * Defines shared dependencies across all systems. Shared system dependencies will be defined here.
 */
@SystemScope
@Subcomponent(modules = {
		SystemModule.class,
		AuthenticationModule.class,
		ProjectServiceModule.class,
		DirectorConnectionModule.class,
		DeviceFactoryModule.class,
		DebugPreferencesModule.class,
		DirectorClientModule.class,
		ProjectRepositoryModule.class,
		SyncModule.class
})
public interface BaseSystemComponent
{
	/**
	 * Injects dependencies into the given {@link ConnectionService}
	 * @param connectionService The connection service.
	 */
	void injects(ConnectionService connectionService);

    /**
     * Injects dependencies into the given {@link LocaleChangeReceiver}
     * @param localeChangeReceiver The receiver.
     */
    void injects(LocaleChangeReceiver localeChangeReceiver);

	/**
	 * Injects dependencies into the given {@link ProjectSyncService}
	 * @param projectSyncService The sync service.
	 */
	void injects(ProjectSyncService projectSyncService);

	/**
	 * Gets the sync adapter for the system.
	 * @return The sync adapter.
	 */
	ProjectSyncAdapter projectSyncAdapter();

	/**
	 * Gets the project service for the system.
	 * @return The project service.
	 */
	ProjectService projectService();

	/**
	 * Gets the device factory for the system.
	 * @return The device factory.
	 */
	DeviceFactory deviceFactory();

	/**
	 * Gets the DoorLock factory for the system.
	 * @return The DoorLock factory.
	 */
	DoorLockFactory doorLockFactory();

	/**
	 * Gets the director client for the system.
	 * @return The director client.
	 */
	DirectorClient directorClient();


    /**
	 * Gets the system properties.
	 * @return The system properties.
	 */
	SystemProperties systemProperties();

    /**
     * Gets the project repository for the active system.
     * @return The project repository.
     */
    ProjectRepository projectRepository();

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
	 * Gets the system project sync manager.
	 * @return The system project sync manager.
	 */
	ProjectSyncManager projectSyncManager();
}
