/*
 * Hands out a fresh, empty ContentValues builder for each of the six tables named by its methods:
 * items, settings, visible items, driver localization URLs, driver localization values and driver
 * locale. No state is kept here, so every call returns an independent builder.
 */
package com.galdetix.core.provider.generated.values;

public class C4ProviderDatabaseValues {

    public ItemsValuesBuilder forItems() {
        return new ItemsValuesBuilder();
    }

    public SettingsValuesBuilder forSettings() {
        return new SettingsValuesBuilder();
    }

    public Visible_itemsValuesBuilder forVisible_items() {
        return new Visible_itemsValuesBuilder();
    }

    public Driver_localization_urlsValuesBuilder forDriver_localization_urls() {
        return new Driver_localization_urlsValuesBuilder();
    }

    public Driver_localization_valuesValuesBuilder forDriver_localization_values() {
        return new Driver_localization_valuesValuesBuilder();
    }

    public Driver_localeValuesBuilder forDriver_locale() {
        return new Driver_localeValuesBuilder();
    }
}
