/*
 * Which selection implementation SelectionProviderDelegate installs: none, one item, or many.
 */
package com.galdetix.android.ui.list.provider

enum class SelectionStrategy {
    NONE, SINGLE, MULTI
}
