/*
 * Handles clicks in one of two modes, fixed by the constructor used. Mode 0 replaces
 * CardPicker.lineTypes with six labels taken from the holder, offers an interstitial, then
 * navigates to the result view. Mode 1 toggles a shared saved flag, calls MainActivity.saveResult
 * with the new value and swaps the bookmark icon to match.
 */
package app.belvabex.clicks

import android.view.View
import android.widget.ImageView

import androidx.navigation.Navigation

import divination.changes.belvabex.CardPicker
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import divination.changes.belvabex.Result

import kotlin.jvm.internal.Ref

class ClickListener : View.OnClickListener {
    /**
     * Set to 0 by the holder constructor and to 1 by the save-toggle constructor; each branch of
     * onClick uses only fields set by its own constructor, and the !! calls throw on any field
     * left null.
     */
    private val _type: Int
    private var holder: AppStateHolder? = null
    private var horval: Array<Int>? = null
    private var verval: Array<Int>? = null
    /**
     * These Ref.BooleanRef objects are shared with the caller, so each toggle made here is seen by
     * whoever passed them in.
     */
    private var isSaved: Ref.BooleanRef? = null
    private var backupSaved: Ref.BooleanRef? = null
    private var owner: Result? = null

    constructor(
        holder: AppStateHolder, horval: Array<Int>,
        verval: Array<Int>
    ) {
        this._type = 0
        this.holder = holder
        this.horval = horval
        this.verval = verval
    }

    constructor(
        isSaved: Ref.BooleanRef, backupSaved: Ref.BooleanRef,
        owner: Result?
    ) {
        this._type = 1
        this.isSaved = isSaved
        this.backupSaved = backupSaved
        this.owner = owner
    }

    override fun onClick(v: View) {
        when (_type) {
            0 -> {
                AppStateHolder.showMeaningOnly = true
                val arrayList = ArrayList<String>()
                // The list is replaced on every click rather than added to, so it always holds
                // exactly six labels: horval 0 to 2, then verval 0 to 2.
                CardPicker.lineTypes = arrayList
                arrayList.add(this.holder!!.label(horval!!.get(0)))
                CardPicker.lineTypes!!.add(this.holder!!.label(horval!!.get(1)))
                CardPicker.lineTypes!!.add(this.holder!!.label(horval!!.get(2)))
                CardPicker.lineTypes!!.add(this.holder!!.label(verval!!.get(0)))
                CardPicker.lineTypes!!.add(this.holder!!.label(verval!!.get(1)))
                CardPicker.lineTypes!!.add(this.holder!!.label(verval!!.get(2)))
                // The interstitial is offered before navigating, while the holder's view is still
                // the current screen.
                holder!!.activity.maybeShowInterstitial()
                Navigation.findNavController(holder!!.view).navigate(R.id.resultview, null)
            }
            1 -> {
                val tabs = Result.tabsEnabled
                // The flag is flipped before the branch runs, so a click that starts from false
                // saves the result and a click that starts from true unsaves it.
                this.isSaved!!.element = !this.isSaved!!.element
                if (this.isSaved!!.element) {
                    // backupSaved makes the "saves" preference be copied into
                    // MainActivity.savedValues only once, before the first save; later saves skip
                    // the copy.
                    if (!backupSaved!!.element) {
                        MainActivity.savedValues = (owner!!.activity as MainActivity).getStringPref("saves")!!
                        backupSaved!!.element = true
                    }
                    (owner!!.activity as MainActivity).saveResult(true)
                    (owner!!.requireView().findViewById<View>(R.id.save) as ImageView)
                        .setImageResource(R.drawable.bookmarkfilled)
                } else {
                    (owner!!.activity as MainActivity).saveResult(false)
                    (owner!!.requireView().findViewById<View>(R.id.save) as ImageView)
                        .setImageResource(R.drawable.bookmark)
                }
            }
        }
    }
}
