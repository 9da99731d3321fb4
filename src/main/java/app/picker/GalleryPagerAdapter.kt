/*
 * Feeds ViewPager2 with two fragments the caller supplies: position 0 gets firstFragment and any
 * position from 1 on gets secondFragment. pageCount alone sets how many pages exist.
 */
package app.picker

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The gallery's pages: the saved-images fragment, then the bundled-pictures one. The tab titles
 * are set by the screen's TabLayoutMediator.
 */
class GalleryPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val context: Context,
    private val pageCount: Int,
    private val firstFragment: Fragment,
    private val secondFragment: Fragment
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment =
        if (position == 0) firstFragment else secondFragment
}
