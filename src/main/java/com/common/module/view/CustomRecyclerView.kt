/*
 * Toggles an optional empty view from the adapter's item count. The count is rechecked whenever
 * the adapter, the empty view or the adapter's data changes.
 */
package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.module.R

/**
 * A vertical list that shows its empty view (a layout_recycler_emptyview) while the adapter has
 * no rows; setEmptyData sets that view's message and whether its loader spins.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var emptyView: View? = null

    /**
     * Only full changes, inserts and removals trigger a recheck. Moves and item-range changes keep
     * the count, so they are not observed.
     */
    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    init {
        if (layoutManager == null) {
            // A LinearLayoutManager is set only when the XML attributes gave none.
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The old adapter is unhooked before the swap, so its later changes stop driving the empty
        // view.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        updateEmptyView()
    }

    fun setEmptyData(text: String, loading: Boolean) {
        emptyView?.findViewById<TextView>(R.id.tvEmptyTitle)?.text = text
        // The loader and the image are shown alternately: loading shows the spinner and hides the
        // image.
        emptyView?.findViewById<View>(R.id.pbLoader)?.visibility = if (loading) View.VISIBLE else View.GONE
        emptyView?.findViewById<View>(R.id.ivEmptyImage)?.visibility = if (loading) View.GONE else View.VISIBLE
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // No adapter counts as zero rows, so the empty view shows.
        emptyView?.visibility = if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE
    }
}
