package com.galdetix.android.ui.list

/**
 * These properties apply global configuration changes to a displayed list with section headers.
 *
 * @property stickyHeaders True if headers for the currently top visible section should be shown at the top of the screen
 * @property addMissingHeaders This will automatically add a header if it is missing for a section
 * @property showHeadersIfEmpty Shows a section header if there are no items within the section.
 */
data class C4ListSectionConfiguration(
    var stickyHeaders: Boolean = false,
    var addMissingHeaders: Boolean = false,
    var showHeadersIfEmpty: Boolean = true
)
