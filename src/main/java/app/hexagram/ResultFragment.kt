/*
 * Shows the reading for six drawn lines held in CardPicker.lineTypes: each entry picks a line
 * drawable and a value of 1 or 0. Indexes 0–2 and 3–5 form two three-value groups, each matched
 * against a fixed table of eight patterns. The two matched positions index Result.HEXAGRAM_TABLE,
 * and the number found there is appended to every string key looked up through
 * MainActivity.getStringByName. Per-line sections are filled for point and cross entries only or,
 * when AppStateHolder.showMeaningOnly is set, for every entry, after which that flag is cleared. A
 * five-star rating bar is wired to RatingClickListener unless the saved "rated" preference equals
 * 5, and updateRating redraws the stars from the index it is given.
 */
package app.hexagram

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.belvabex.clicks.AppStateHolder
import app.belvabex.clicks.ArrayAccess
import divination.changes.belvabex.CardPicker
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import divination.changes.belvabex.Result

/**
 * Must be hosted by MainActivity: every string lookup and the preferences read cast activity to
 * it, so any other host, or a detached fragment, makes that cast throw.
 */
class ResultFragment : Fragment() {
    /**
     * Count of filled stars from the last updateRating call; 0 until a star is chosen.
     */
    var currentRating: Int = 0
    /**
     * Star buttons in left-to-right order, set in onViewCreated only when the rating bar is shown;
     * updateRating dereferences it with !!, so it must not be called otherwise.
     */
    var starButtons: ArrayList<ImageButton>? = null

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community_page1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each as String cast throws if the element at that index is null or not a String, so
        // lineTypes must hold six strings before the view is created.
        view.findViewById<ImageView>(R.id.line1).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            0,
            "CardPicker.resArr!![0]"
        ) as String))
        view.findViewById<ImageView>(R.id.line2).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            1,
            "CardPicker.resArr!![1]"
        ) as String))
        view.findViewById<ImageView>(R.id.line3).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            2,
            "CardPicker.resArr!![2]"
        ) as String))
        view.findViewById<ImageView>(R.id.line4).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            3,
            "CardPicker.resArr!![3]"
        ) as String))
        view.findViewById<ImageView>(R.id.line5).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            4,
            "CardPicker.resArr!![4]"
        ) as String))
        view.findViewById<ImageView>(R.id.line6).setImageResource(getLineDrawable(ArrayAccess.getAt(
            CardPicker.lineTypes,
            5,
            "CardPicker.resArr!![5]"
        ) as String))
        // Index 0 is treated as the bottom line: indexes 0–2 give the lower group and 3–5 the
        // upper one, each value being 1 for point or line and 0 otherwise.
        val lowerTrigram = arrayOf(getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            0,
            "CardPicker.resArr!![0]"
        ) as String), getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            1,
            "CardPicker.resArr!![1]"
        ) as String), getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            2,
            "CardPicker.resArr!![2]"
        ) as String))

        val upperTrigram = arrayOf(getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            3,
            "CardPicker.resArr!![3]"
        ) as String), getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            4,
            "CardPicker.resArr!![4]"
        ) as String), getLineValue(ArrayAccess.getAt(
            CardPicker.lineTypes,
            5,
            "CardPicker.resArr!![5]"
        ) as String))

        // Eight distinct three-value patterns, so every combination of 0 and 1 matches exactly one
        // row; spelled out they are 111, 001, 010, 100, 000, 110, 101 and 011.
        val trigram: Array<Array<Int>> = arrayOf(
            Array<Int>(3) { 1 },
            Array<Int>(3) { i -> if (i < 2) 0 else 1 },
            Array<Int>(3) { i -> if (i == 1) 1 else 0 },
            Array<Int>(3) { i -> if (i > 0) 0 else 1 },
            Array<Int>(3) { 0 },
            Array<Int>(3) { i -> if (i > 1) 0 else 1 },
            Array<Int>(3) { i -> if (i < 1) 1 else if (i > 1) 1 else 0 },
            Array<Int>(3) { i -> if (i < 1) 0 else 1 },
                                             )
        var lowerTrigramIndex = -1
        for (i in 0 until 8) {
            // Row entries are compared against the group in reverse order, so row element 0 pairs
            // with the group's last line. Example: lower lines point, broken, broken give [1,0,0];
            // reversed that is 0,0,1, which matches row 1. Since getLineValue yields only 0 or 1,
            // the index never stays -1.
            if (trigram[i][0] == lowerTrigram[2] && trigram[i][1] == lowerTrigram[1] && trigram[i][2] == lowerTrigram[0]) lowerTrigramIndex = i
        }
        var upperTrigramIndex = -1
        for (i in 0 until 8) {
            if (trigram[i][0] == upperTrigram[2] && trigram[i][1] == upperTrigram[1] && trigram[i][2] == upperTrigram[0]) upperTrigramIndex = i
        }
        // The lower group's index picks the row and the upper group's index picks the column.
        val hexagramNumber = Result.HEXAGRAM_TABLE[lowerTrigramIndex][upperTrigramIndex]
        // The number is appended to each key prefix; for example, hexagramNumber 12 reads the
        // string named hex12.
        view.findViewById<TextView>(R.id.title).text = (activity as MainActivity).getStringByName("hex" + hexagramNumber)
        view.findViewById<TextView>(R.id.superior).text = (activity as MainActivity).getStringByName("superior" + hexagramNumber)
        view.findViewById<TextView>(R.id.inferior).text = (activity as MainActivity).getStringByName("inferior" + hexagramNumber)
        view.findViewById<TextView>(R.id.meaning).text = (activity as MainActivity).getStringByName("meaning" + hexagramNumber)
        // A quote that is blank after trimming hides its view; otherwise its text is wrapped in
        // quotation marks.
        if ((activity as MainActivity).getStringByName("juicioquote" + hexagramNumber).trim() == "") view.findViewById<TextView>(R.id.juicioQuote).visibility =
          View.GONE
        else view.findViewById<TextView>(R.id.juicioQuote).text =
          "❝ " + (activity as MainActivity).getStringByName("juicioquote" + hexagramNumber) + " ❞"
        view.findViewById<TextView>(R.id.juicio).text = (activity as MainActivity).getStringByName("juicio" + hexagramNumber)
        if ((activity as MainActivity).getStringByName("imagequote" + hexagramNumber).trim() == "") view.findViewById<TextView>(R.id.imageQuote).visibility =
          View.GONE
        else view.findViewById<TextView>(R.id.imageQuote).text =
          "❝ " + (activity as MainActivity).getStringByName("imagequote" + hexagramNumber) + " ❞"
        view.findViewById<TextView>(R.id.image).text = (activity as MainActivity).getStringByName("image" + hexagramNumber)
        // Hidden first and made visible only when a line section is filled below, so in the
        // default branch a reading with no point or cross lines shows no line container.
        view.findViewById<LinearLayout>(R.id.linescontainer).visibility = View.GONE
        if (!AppStateHolder.showMeaningOnly) {
            for ((i, lineType) in CardPicker.lineTypes!!.withIndex()) {
                // Sections are found by tag linea1 to linea6, where a is the one-based position of
                // the entry in lineTypes.
                if (lineType == "point" || lineType == "cross") {
                    val a = i + 1
                    view.findViewById<LinearLayout>(R.id.linescontainer).visibility = View.VISIBLE
                    val layout = view.findViewById<LinearLayout>(R.id.linescontainer).findViewWithTag<LinearLayout>("linea$a")
                    layout.findViewWithTag<TextView>("quote").text = "❝ " + (activity as MainActivity).getStringByName("line" + a + "quote" + hexagramNumber) + " ❞"
                    layout.findViewWithTag<TextView>("explanation").text = (activity as MainActivity).getStringByName("line" + a + hexagramNumber)
                    layout.visibility = View.VISIBLE
                    val panel = layout.findViewWithTag<LinearLayout>("linespanel")
                    // Alpha 1 is set only on the panel image tagged with this line's position,
                    // marking it among the six.
                    panel.findViewWithTag<ImageView>("line$a").alpha = 1f
                    val img1 = panel.findViewWithTag<ImageView>("line1")
                    // The chain starts from the panel view tagged line1. Each call gets the type
                    // of line k, the view from the previous step and the tag of line k+1, and its
                    // result, cast to ImageView, feeds the next call. The sixth view returned gets
                    // its drawable directly from the sixth entry.
                    val img2 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 0, "CardPicker.resArr!![0]") as String, img1, panel, "line2") as ImageView
                    val img3 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 1, "CardPicker.resArr!![1]") as String, img2, panel, "line3") as ImageView
                    val img4 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 2, "CardPicker.resArr!![2]") as String, img3, panel, "line4") as ImageView
                    val img5 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 3, "CardPicker.resArr!![3]") as String, img4, panel, "line5") as ImageView
                    val img6 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 4, "CardPicker.resArr!![4]") as String, img5, panel, "line6") as ImageView
                    img6.setImageResource(getLineDrawable(ArrayAccess.getAt(CardPicker.lineTypes, 5, "CardPicker.resArr!![5]") as String))
                }
            }
        } else {
            // Meaning-only mode fills a section for every entry regardless of its type, using the
            // same lookups as the branch above.
            for ((i, _) in CardPicker.lineTypes!!.withIndex()) {
                val a = i + 1
                view.findViewById<LinearLayout>(R.id.linescontainer).visibility = View.VISIBLE
                val layout = view.findViewById<LinearLayout>(R.id.linescontainer).findViewWithTag<LinearLayout>("linea$a")
                layout.findViewWithTag<TextView>("quote").text = "❝ " + (activity as MainActivity).getStringByName("line" + a + "quote" + hexagramNumber) + " ❞"
                layout.findViewWithTag<TextView>("explanation").text = (activity as MainActivity).getStringByName("line" + a + hexagramNumber)
                layout.visibility = View.VISIBLE
                val panel = layout.findViewWithTag<LinearLayout>("linespanel")
                panel.findViewWithTag<ImageView>("line$a").alpha = 1f
                val img1 = panel.findViewWithTag<ImageView>("line1")
                val img2 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 0, "CardPicker.resArr!![0]") as String, img1, panel, "line2") as ImageView
                val img3 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 1, "CardPicker.resArr!![1]") as String, img2, panel, "line3") as ImageView
                val img4 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 2, "CardPicker.resArr!![2]") as String, img3, panel, "line4") as ImageView
                val img5 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 3, "CardPicker.resArr!![3]") as String, img4, panel, "line5") as ImageView
                val img6 = ViewHelper.setImageAndFindByTag(this, ArrayAccess.getAt(CardPicker.lineTypes, 4, "CardPicker.resArr!![4]") as String, img5, panel, "line6") as ImageView
                img6.setImageResource(getLineDrawable(ArrayAccess.getAt(CardPicker.lineTypes, 5, "CardPicker.resArr!![5]") as String))
            }
            // Cleared after one use, so the next display of this fragment falls back to filling
            // only point and cross lines.
            AppStateHolder.showMeaningOnly = false
        }
        val sharedPref = (activity as MainActivity).getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE)
        // A missing preference reads as -4, which is not 5, so the bar appears until 5 has been
        // stored under rated.
        if (sharedPref.getFloat("rated", -4f) != 5f) {
            // Listener indexes 0 to 4 follow the star order and match the positions in
            // starButtons.
            view.findViewById<ImageButton>(R.id.star1).setOnClickListener(RatingClickListener(this, 0))
            view.findViewById<ImageButton>(R.id.star2).setOnClickListener(RatingClickListener(this, 1))
            view.findViewById<ImageButton>(R.id.star3).setOnClickListener(RatingClickListener(this, 2))
            view.findViewById<ImageButton>(R.id.star4).setOnClickListener(RatingClickListener(this, 3))
            view.findViewById<ImageButton>(R.id.star5).setOnClickListener(RatingClickListener(this, 4))
            starButtons = arrayListOf<ImageButton>(
              view.findViewById(R.id.star1),
              view.findViewById(R.id.star2),
              view.findViewById(R.id.star3),
              view.findViewById(R.id.star4),
              view.findViewById(R.id.star5), )
            view.findViewById<LinearLayout>(R.id.bottomrate).visibility = View.VISIBLE
        } else {
            // Hidden once 5 is stored; starButtons then stays null.
            view.findViewById<LinearLayout>(R.id.bottomrate).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Any string other than point, cross or broken, including line, maps to the solid line
     * drawable.
     */
    fun getLineDrawable(lineValue: String): Int {
        return if ("point" == lineValue) {
            R.drawable.point
        } else if ("cross" == lineValue) {
            R.drawable.cross
        } else if ("broken" == lineValue) {
            R.drawable.brokenline
        } else {
            R.drawable.linea
        }
    }

    /**
     * Unknown strings give 0, the same as cross and broken.
     */
    fun getLineValue(lineValue: String): Int {
        return if ("point" == lineValue) {
            //Yang
            1
        } else if ("cross" == lineValue) {
            //Yin
            0
        } else if ("broken" == lineValue) {
            //Yin
            0
        } else if ("line" == lineValue) {
            //Yang
            1
        } else {
            //Yin
            0
        }
    }

    /**
     * idx is the count of stars to fill: all five are reset to the empty drawable, then
     * starButtons indexes idx-1 down to 0 get the selected one. Example: idx 3 fills stars 1 to 3,
     * and idx 0 fills none. idx must stay within 0 to 5 because the list holds five buttons, and a
     * live view is required.
     */
    fun updateRating(idx: Int) {
        // The popin animation replays on every call.
        view!!.findViewById<Button>(R.id.firstrate).startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.popin))
        view!!.findViewById<ImageButton>(R.id.star1).setBackgroundResource(R.drawable.starun)
        view!!.findViewById<ImageButton>(R.id.star2).setBackgroundResource(R.drawable.starun)
        view!!.findViewById<ImageButton>(R.id.star3).setBackgroundResource(R.drawable.starun)
        view!!.findViewById<ImageButton>(R.id.star4).setBackgroundResource(R.drawable.starun)
        view!!.findViewById<ImageButton>(R.id.star5).setBackgroundResource(R.drawable.starun)
        for (i in idx - 1 downTo 0) {
            starButtons!![i].setBackgroundResource(R.drawable.starsel)
        }
        // After storing the count, firstrate becomes opaque and gets a listener with index 5,
        // outside the 0 to 4 used by the stars.
        currentRating = idx
        view!!.findViewById<Button>(R.id.firstrate).alpha = 1f
        view!!.findViewById<Button>(R.id.firstrate).setOnClickListener(RatingClickListener(this, 5))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
