package com.galdetix.dependency;

import com.galdetix.dependency.component.BaseApplicationComponent;

/**
 * Defines a provider for a {@link BaseApplicationComponent}
 */
public interface ApplicationComponentProvider<C extends BaseApplicationComponent>
{
	/**
	 * Gets the {@link BaseApplicationComponent} instance
	 * @return The {@link BaseApplicationComponent} instance
	 */
	C getApplicationComponent();
}
