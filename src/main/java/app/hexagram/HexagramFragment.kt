/*
 * Shows a six-line hexagram built from the line types stored in CardPicker.lineTypes, and fills
 * its texts from string resources looked up by name. onCreateView inflates the layout, and then
 * onViewCreated draws each line. It turns each line type into a 0 or 1 bit and matches the first
 * three and last three bits against an eight-row trigram table. The two row numbers select an
 * entry of Result.HEXAGRAM_TABLE, and that entry is appended to prefixes such as "hex" and
 * "meaning" to fetch each text through MainActivity.getStringByName.
 */
package app.hexagram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import divination.changes.belvabex.CardPicker
import divination.changes.belvabex.MainActivity
import divination.changes.belvabex.R
import divination.changes.belvabex.Result

class HexagramFragment : Fragment(){
        override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
        ) {

            // CardPicker.lineTypes must be non-null and hold at least six entries before the view
            // is created, or the !! and the indexing throw.
            val line1 = view.findViewById<ImageView>(R.id.line1)
            line1.setImageResource(getLineResource( CardPicker.lineTypes!![0]))
            val line2 = view.findViewById<ImageView>(R.id.line2)
            line2.setImageResource(getLineResource(CardPicker.lineTypes!![1]))
            val line3 = view.findViewById<ImageView>(R.id.line3)
            line3.setImageResource(getLineResource(CardPicker.lineTypes!![2]))
            val line4 = view.findViewById<ImageView>(R.id.line4)
            line4.setImageResource(getLineResource(CardPicker.lineTypes!![3]))
            val line5 = view.findViewById<ImageView>(R.id.line5)
            line5.setImageResource(getLineResource(CardPicker.lineTypes!![4]))
            val line6 = view.findViewById<ImageView>(R.id.line6)
            line6.setImageResource(getLineResource(CardPicker.lineTypes!![5]))


            val first3 = arrayOfNulls<Int>(3)
            first3[0] = getLineValue(CardPicker.lineTypes!![0])
            first3[1] = getLineValue(CardPicker.lineTypes!![1])
            first3[2] = getLineValue(CardPicker.lineTypes!![2])

            val second3 = arrayOfNulls<Int>(3)
            second3[0] = getLineValue(CardPicker.lineTypes!![3])
            second3[1] = getLineValue(CardPicker.lineTypes!![4])
            second3[2] = getLineValue(CardPicker.lineTypes!![5])

            // The eight rows are all distinct 3-bit patterns, so any three bits of 0 and 1 match
            // exactly one row, and the loops below always set coord1 and coord2 to a value from 0
            // to 7.
            val trigram = arrayOf(
                arrayOf<Int>(1, 1, 1),
                arrayOf<Int>(0, 0, 1),
                arrayOf<Int>(0, 1, 0),
                arrayOf<Int>(1, 0, 0),
                arrayOf<Int>(0, 0, 0),
                arrayOf<Int>(1, 1, 0),
                arrayOf<Int>(1, 0, 1),
                arrayOf<Int>(0, 1, 1)
            )

            var coord1 = -1
            var coord2 = -1
            // The bits are compared last-first: lines "line", "broken", "broken" give first3 = [1,
            // 0, 0], which read in reverse is (0, 0, 1), row 1, so coord1 = 1.
            for (i in 0..7) {
                // trigram of the first three lines, compared in reverse order
                if (trigram[i][0] == first3[2] && trigram[i][1] == first3[1] && trigram[i][2] == first3[0])
                    coord1 = i
            }

            for (i in 0..7) {
                // trigram of the last three lines, compared in reverse order
                if (trigram[i][0] == second3[2] && trigram[i][1] == second3[1] && trigram[i][2] == second3[0])
                    coord2 = i
            }

        // coord1, from the first three lines, picks the row, and coord2, from the last three,
        // picks the column.
        val coord3 = Result.HEXAGRAM_TABLE[coord1][coord2]

        val title = view.findViewById<TextView>(R.id.title)
        // Each lookup casts the host activity to MainActivity, so this fragment works only when
        // attached to that activity.
        title.text = (activity as MainActivity).getStringByName("hex" + coord3)
        val superior = view.findViewById<TextView>(R.id.superior)
        superior.text = (activity as MainActivity).getStringByName("superior" + coord3)
        val inferior = view.findViewById<TextView>(R.id.inferior)
        inferior.text = (activity as MainActivity).getStringByName("inferior" + coord3)
        val meaning = view.findViewById<TextView>(R.id.meaning)
        meaning.text = (activity as MainActivity).getStringByName("meaning" + coord3)
        // A blank quote hides its view instead of showing empty quotation marks; otherwise the
        // text is wrapped in the two quotation-mark characters.
        if ((activity as MainActivity).getStringByName("juicioquote" + coord3).trim() == "") {
            val juicioQuote = view.findViewById<TextView>(R.id.juicioQuote)
            juicioQuote.visibility = View.GONE
        } else {
            val juicioQuote = view.findViewById<TextView>(R.id.juicioQuote)
            juicioQuote.text = "\u275D " + (activity as MainActivity).getStringByName("juicioquote" + coord3) + " \u275E"
        }
        val juicio = view.findViewById<TextView>(R.id.juicio)
        juicio.text = (activity as MainActivity).getStringByName("juicio" + coord3)

        if ((activity as MainActivity).getStringByName("imagequote" + coord3).trim() == "") {
            val imageQuote = view.findViewById<TextView>(R.id.imageQuote)
            imageQuote.visibility = View.GONE
        } else {
            val imageQuote = view.findViewById<TextView>(R.id.imageQuote)
            imageQuote.text = "\u275D " + (activity as MainActivity).getStringByName("imagequote" + coord3) + " \u275E"
        }
        val image = view.findViewById<TextView>(R.id.image)
        image.text = (activity as MainActivity).getStringByName("image" + coord3)
        }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community_page2, container, false)
    }


    /**
     * "point" and "broken" draw the broken-line image, and every other value, unknown ones
     * included, draws the solid line.
     */
    private fun getLineResource(value: String):Int{
        when (value) {
            "point" -> return R.drawable.brokenline
            "cross" -> return R.drawable.linea
            "broken" -> return R.drawable.brokenline
            "line" -> return R.drawable.linea
            else -> return R.drawable.linea
        }
    }
    /**
     * The result agrees with getLineResource for the four known values (broken gives 0, solid
     * gives 1), but a null or unknown value gives 0 even though its image is drawn solid.
     */
    private fun getLineValue(value: String?):Int{
        when (value) {
            "point" -> return 0
            "cross" -> return 1
            "broken" -> return 0
            "line" -> return 1
            else -> return 0
        }
    }
}
