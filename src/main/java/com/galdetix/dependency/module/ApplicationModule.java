package com.galdetix.dependency.module;

import dagger.Module;

/**
 * The application module that {@link com.galdetix.dependency.component.BaseApplicationComponent} names. An app
 * supplies the application's bindings with its own module (the intercom app:
 * {@link com.galdetix.intercom.app.ApplicationModule}).
 */
@Module
public class ApplicationModule
{
}
