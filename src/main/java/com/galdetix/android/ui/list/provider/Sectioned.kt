/*
 * Lets a list component accept a section configuration through one setter.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.C4ListSectionConfiguration

interface Sectioned {

    fun setSectionConfiguration(sectionConfiguration: C4ListSectionConfiguration)
}
