/*
 * Pairs a string key with any value as one posted variable.
 */
package com.galdetix.android.ui.list.provider

data class VariableEvent(val key: String, val variable: Any)
