/*
 * Joins the selection contract with SelectionEvent posting from EventProvider.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.event.SelectionEvent

abstract class SelectionProviderImpl<T>
    : EventProvider<T, SelectionEvent<T>>(), SelectionProvider<T>
