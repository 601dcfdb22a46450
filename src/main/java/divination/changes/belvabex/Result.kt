/*
 * Shows a reading's outcome in a ViewPager2 filled by TabPagerAdapter, with tabs only when an
 * entry of CardPicker.lineTypes is "point" or "cross". Shared flags read in onViewCreated decide
 * which controls appear. SavesAdapter.openedFromSaves hides the whole button bar and is cleared
 * once read; otherwise AppStateHolder.showMeaningOnly hides the save and throw controls.
 * MainActivity.initialized picks where the throw button navigates and is likewise cleared on first
 * use. The companion's tabsEnabled is shared by every instance and is recomputed on each view
 * creation.
 */
package divination.changes.belvabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import app.hexagram.ResultShareListener
import app.belvabex.clicks.AppStateHolder
import app.belvabex.clicks.ClickListener
import app.belvabex.clicks.SavesAdapter
import com.google.android.material.tabs.TabLayout
import com.sofakingforever.stars.AnimatedStarsView
import kotlin.jvm.internal.Ref
import pager.TabPagerAdapter

class Result : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_resultview, container, false)
    }

    /**
     * Runs on every resume, not only the first, so the activity's star background is hidden
     * whenever this screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).findViewById<AnimatedStarsView>(R.id.starsback).visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.res))

        //PUEDE ABRIRSE POR LGUARDADOS/TIRAR: SI POR LGUARDADOS, ESTA TIRALTAR
        if(SavesAdapter.openedFromSaves){
            // openedFromSaves is checked first. If both flags are set, only the bar is hidden and
            // showMeaningOnly is left as it is.
            requireView().findViewById<RelativeLayout>(R.id.buttons).visibility = View.GONE
            SavesAdapter.openedFromSaves = false
        }
        else if(AppStateHolder.showMeaningOnly){
            requireView().findViewById<ImageView>(R.id.save).visibility = View.GONE
            requireView().findViewById<View>(R.id.save_word).visibility = View.GONE
            requireView().findViewById<Button>(R.id.tirar).visibility = View.GONE
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.meaning))
        }
        // For example, the first result after MainActivity sets initialized sends tirar to
        // pickCoins. Later results go to card_picker because the flag is reset here.
        var destination = R.id.card_picker
        if(MainActivity.initialized){
            destination = R.id.pickCoins
            MainActivity.initialized = false
        }


        //actualizar saves-------------------------------------------------------------------------
        tabsEnabled = false
        (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.save))

        // Two new BooleanRef holders are created on every view creation, so the save listener
        // starts with its own state each time.
        requireView().findViewById<ImageView>(R.id.save).setOnClickListener(
            ClickListener(
                Ref.BooleanRef(),
                Ref.BooleanRef(),
                this
            )
        )
        //si hay lineas: tabs y viewpager PAGERcards----------------------------------------------------------------------------
        for (i in 0 until CardPicker.lineTypes!!.size){
            // lineTypes must be non-null here or !! throws. tabsEnabled was set false just above,
            // so it ends true only if at least one entry is "point" or "cross".
            if ("point" == CardPicker.lineTypes!![i] || "cross" == CardPicker.lineTypes!![i]){
                tabsEnabled = true
            }
        }

        // The adapter uses the activity's fragment manager and this fragment's lifecycle, and is
        // set on the pager before any tab wiring.
        val adapter = TabPagerAdapter(((activity as MainActivity).supportFragmentManager), lifecycle)

        requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter = adapter

        if(tabsEnabled){
            // The second argument selects a tab only when none exist yet. principal is added at
            // tabCount 0 and is selected; secundario is added at tabCount 1 and is not.
            requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(getString(R.string.principal)), requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount == 0)
            requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(getString(R.string.secundario)), requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount == 0)

            // Both tab selection and reselection scroll the pager, with animation, to the tab's
            // position.
            requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(tab.position, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Handle tab reselect
                    requireView().findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(tab.position, true)
                }
            })
            // Swiping to a page moves the tab indicator with setScrollPosition, so tabs and pager
            // stay in step whichever one the user touches.
            requireView().findViewById<ViewPager2>(R.id.view_pager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                    requireView().findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(position, true)
                    requireView().findViewById<TabLayout>(R.id.tab_layout).setScrollPosition(position,0f,true, true)
                }
            })
        }
        else {
            // Without tabs, swiping is turned off so the pager stays on its current page, and the
            // tab strip is removed from the layout.
            requireView().findViewById<ViewPager2>(R.id.view_pager2).isUserInputEnabled = false
            requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        }

        //compartir--------------------------------------------------------------------------------
        (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.share))
        requireView().findViewById<ImageView>(R.id.share).setOnClickListener(ResultShareListener(this))
        // destination was fixed earlier in this method, so the listener keeps the value chosen on
        // this view creation.
        requireView().findViewById<Button>(R.id.tirar).setOnClickListener(Navigation.createNavigateOnClickListener(destination, null))
        // bringToFront draws the button above its siblings in the same parent.
        requireView().findViewById<Button>(R.id.tirar).bringToFront()
    }

    companion object {
        // hexagram numbers for each of the 8 x 8 trigram combinations
        val HEXAGRAM_TABLE: Array<Array<Int>> = arrayOf(
            arrayOf(1, 34, 5, 26, 11, 9, 14, 43),
            arrayOf(25, 51, 3, 27, 24, 42, 21, 17),
            arrayOf(6, 40, 29, 4, 7, 59, 64, 47),
            arrayOf(33, 62, 39, 52, 15, 53, 56, 31),
            arrayOf(12, 16, 8, 23, 2, 20, 35, 45),
            arrayOf(44, 32, 48, 18, 46, 57, 50, 28),
            arrayOf(13, 55, 63, 22, 36, 37, 30, 49),
            arrayOf(10, 54, 60, 41, 19, 61, 38, 58)
        )

        /**
         * Shared by all instances. onViewCreated sets it false and then back to true only when a
         * point or cross line exists.
         */
        var tabsEnabled = true
    }
}
