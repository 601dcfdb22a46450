/*
 * Supplies the Result pager's pages. The count follows Result.tabsEnabled each time it is asked.
 * Position DEFAULT_POSITION gets a ResultFragment and any other position a HexagramFragment.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.hexagram.HexagramFragment
import app.hexagram.ResultFragment
import divination.changes.belvabex.Result

/**
 * Result's pages: the hexagram thrown, and with moving lines the hexagram it changes into.
 */
class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Two pages when the tabs are enabled, otherwise only one.
     */
    override fun getItemCount() = if (Result.tabsEnabled) 2 else 1

    /**
     * A fresh fragment is built for each call, and FragmentStateAdapter keeps and restores page
     * state.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == ResultFragment.DEFAULT_POSITION) ResultFragment() else HexagramFragment()
}
