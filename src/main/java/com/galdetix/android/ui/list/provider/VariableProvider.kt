/*
 * Records the newest variable per key and publishes each post to current subscribers.
 */
package com.galdetix.android.ui.list.provider

import com.galdetix.android.ui.list.view.C4ListViewHolder
import io.reactivex.subjects.PublishSubject

class VariableProvider {

    private val map: MutableMap<String, VariableEvent> = mutableMapOf()
    private val subject: PublishSubject<VariableEvent> = PublishSubject.create()

    fun postVariable(key: String, variable: Any) {
        val ve = VariableEvent(key, variable)
        map[ve.key] = ve
        subject.onNext(ve)
    }

    fun subscribe(observer: C4ListViewHolder<*>) {
        // Replays the stored latest value of each key first, so late view holders still catch up.
        subject.startWith(map.values).subscribe(observer)
    }
}
