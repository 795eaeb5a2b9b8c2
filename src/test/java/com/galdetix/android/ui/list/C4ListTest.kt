/*
 * Runs a sectioned list of strings through sorting, filtering, single selection and section
 * collapsing in one Robolectric test, with one-letter strings acting as section headers. One
 * comparator object built by Comparators serves as the item comparator, the section comparator and
 * the source for CollapsingSectionProvider, so headers and words share one ordering. After each
 * change the main looper is idled so queued list work runs before the shown entries are read.
 */
package com.galdetix.android.ui.list

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdetix.android.ui.list.provider.CollapsingSectionProvider
import com.galdetix.android.ui.list.provider.Comparators
import com.galdetix.android.ui.list.provider.ViewHolderProvider
import com.galdetix.android.ui.list.provider.ViewTypeProvider
import com.galdetix.android.ui.list.view.C4ListView
import com.galdetix.android.ui.list.view.C4ListViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class C4ListTest {

    /** Words in sections headed by their capital first letter. */
    private class WordHolder(view: View) : C4ListViewHolder<String>(view) {
        /**
         * The holder is always created around a plain TextView, so the cast of itemView holds.
         */
        override fun bind(entry: String) {
            (itemView as TextView).text = entry
        }
    }

    /**
     * Every word in the data has more than one letter, so length alone tells headers from entries.
     */
    private fun isLetter(word: String) = word.length == 1

    /**
     * Runs every task queued on the main looper, so list updates posted there are applied before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads positions 0 until size, so the result is what the list shows after filtering and
     * collapsing, headers included.
     */
    private fun C4List<String>.shown() = (0 until size()).map { get(it) }

    private fun C4List<String>.click(word: String) {
        // The row is found by its current adapter index, and the !! throws if no holder is bound
        // at that position.
        recyclerView.findViewHolderForAdapterPosition(getIndexOf(word))!!.itemView.performClick()
        idle()
    }

    @Test
    fun sectionedListSortsFiltersSelectsAndCollapses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listView = C4ListView(activity)
        activity.setContentView(listView)

        // Comparing while ignoring case puts a prefix first, so "A" sorts before "apple", and
        // "apple" before "avocado" and "B"; the header provider maps "apple" to "A".
        val sections = Comparators.builder<String>()
            .withCompare { a, b -> a.compareTo(b, ignoreCase = true) }
            .sectioned()
            .withHeaderProvider { it.substring(0, 1).uppercase() }
            .withHeaderCheck { isLetter(it) }
            .build()
        val list = C4ListFactory.builder<String>()
            .withViewProvider(object : ViewHolderProvider {
                override fun createViewHolder(parent: ViewGroup, viewType: Int) = WordHolder(TextView(parent.context))
            })
            .withViewTypeProvider(object : ViewTypeProvider {
                // A header row gets view type 1, and isHeader maps that type back to a header.
                override fun getViewType(item: Any) = if (isLetter(item as String)) 1 else 0
                override fun isHeader(viewType: Int) = viewType == 1
            })
            .withHeaderTitleProvider(object : HeaderTitleProvider<String> {
                override fun getTitleForHeader(headerItem: String) = "Letter $headerItem"
            })
            .withItemComparator(sections)
            .withClicks()
            .withSingleSelection()
            .sectioned()
            .withSectionComparator(sections)
            .withCollapseProvider(CollapsingSectionProvider(sections))
            .build(listView)

        // The input is unsorted and mixes headers with words, so the assertion shows that sorting
        // places each word under its letter.
        list.setAll(listOf("banana", "B", "apple", "A", "avocado", "cherry", "C"))
        idle()
        assertEquals(listOf("A", "apple", "avocado", "B", "banana", "C", "cherry"), list.shown())
        // Position 3 is "B" (after A, apple, avocado), and its header view carries the title built
        // by the title provider.
        assertEquals("Letter B", (list.recyclerView.findViewHolderForAdapterPosition(3)!!.itemView
                .findViewById<TextView>(com.galdetix.android.ui.R.id.header))!!.text)

        // Only "banana" contains "an". "A" and "C" stay visible as headers even though the filter
        // leaves no entries under them.
        list.setFilter { isLetter(it) || it.contains("an") }
        idle()
        assertEquals(listOf("A", "B", "banana", "C"), list.shown())
        // The filter is reset so that every word has a row for the clicks below.
        list.setFilter { true }
        idle()

        list.click("apple")
        // With single selection, clicking "banana" takes the selection away from "apple".
        list.click("banana")
        assertFalse(list.isSelected("apple"))
        assertTrue(list.isSelected("banana"))
        // Selection is also reflected in the row view's selected state.
        assertTrue(list.recyclerView.findViewHolderForAdapterPosition(list.getIndexOf("banana"))!!.itemView.isSelected)
        list.click("banana")
        assertFalse(list.isSelected("banana"))

        // Clicking header "A" hides "apple" and "avocado", and a second click brings them back.
        list.click("A")
        assertEquals(listOf("A", "B", "banana", "C", "cherry"), list.shown())
        list.click("A")
        assertEquals(listOf("A", "apple", "avocado", "B", "banana", "C", "cherry"), list.shown())

        // an entry removed while its section is collapsed stays gone when the section opens
        list.click("A")
        list.remove("apple")
        list.click("A")
        assertEquals(listOf("A", "avocado", "B", "banana", "C", "cherry"), list.shown())
    }
}
