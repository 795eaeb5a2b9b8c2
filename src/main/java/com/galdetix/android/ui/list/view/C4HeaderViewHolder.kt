/*
 * Shows a section header row: create inflates the c4_row_header layout, and each bind asks the
 * title provider for the entry's title and writes it into the header text view.
 */
package com.galdetix.android.ui.list.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galdetix.android.ui.R
import com.galdetix.android.ui.find
import com.galdetix.android.ui.list.HeaderTitleProvider

class C4HeaderViewHolder<T>(itemView: View,  private val titleProvider: HeaderTitleProvider<in T>) : C4ListViewHolder<T>(itemView) {

    private val titleTextView: TextView = itemView.find(R.id.header)

    override fun bind(entry: T) {
        titleTextView.text = titleProvider.getTitleForHeader(entry)
    }

    companion object {
        fun <T> create(parent: ViewGroup, titleProvider: HeaderTitleProvider<in T>) : C4HeaderViewHolder<T>  {
            // Passing false for attachToRoot inflates against the parent's layout params but
            // leaves adding the row to the RecyclerView.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.c4_row_header, parent, false)
            return C4HeaderViewHolder(view, titleProvider)
        }
    }
}
