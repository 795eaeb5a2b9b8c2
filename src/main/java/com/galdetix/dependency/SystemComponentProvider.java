package com.galdetix.dependency;

import com.galdetix.dependency.component.BaseSystemComponent;

import io.reactivex.Observable;

/**
 * Defines a provider for a {@link BaseSystemComponent}
 */
public interface SystemComponentProvider
{
	/**
	 * Sets the provider's system.
	 * @param system The system.
	 */
	void setSystem(com.galdetix.core.system.System system);

	/**
	 * Gets the provider's system.
	 * @return The system.
	 */
    Observable<com.galdetix.core.system.System> systemObservable();

	/**
	 * Returns whether or not a system component is available.
	 * @return True if a system component is available, else false.
	 */
	boolean hasSystemComponent();

	/**
	 * Gets the {@link BaseSystemComponent} instance.
     * @return The {@link BaseSystemComponent} instance.
	 */
	BaseSystemComponent getSystemComponent();
}
