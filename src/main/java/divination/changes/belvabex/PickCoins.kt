/*
 * Inflates a screen of coin images and wires each clickable view to a listener that receives this
 * fragment. A stored float preference decides whether the tutorial panel starts visible and which
 * mode the dismiss button's PickCoinsClickListener is built with. The help icon uses mode 2, and
 * the result area hands the whole view to CoinThrowListener. All six coin blocks are wired in one
 * loop, so each coin image gets its own CoinFlipListener.
 */
package divination.changes.belvabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.hexagram.CoinFlipListener
import app.hexagram.CoinThrowListener
import app.hexagram.PickCoinsClickListener

class PickCoins : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pick_coins, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.resultado))
        (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.help))
        (activity as MainActivity).addAnimToBtn(requireView().findViewById(R.id.entendido))

        // -1f is read as the "manual" preference not yet being set: the tutorial panel is shown
        // and the button gets mode 0. Any other stored value hides the panel and uses mode 1.
        if((activity as MainActivity).getFloatPref("manual") == -1f){
            requireView().findViewById<Button>(R.id.entendido).setOnClickListener(PickCoinsClickListener(this, 0))
            requireView().findViewById<RelativeLayout>(R.id.tuto).visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<Button>(R.id.entendido).setOnClickListener(PickCoinsClickListener(this, 1))
            requireView().findViewById<RelativeLayout>(R.id.tuto).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.help).setOnClickListener(PickCoinsClickListener(this, 2))

        requireView().findViewById<LinearLayout>(R.id.resultado).setOnClickListener(CoinThrowListener(this, view))

        // Blocks are found by the tags "block1" to "block6" inside coinspanel, and each must have
        // children tagged "coin1" to "coin3".
        for (i in 1..6){
            val block = requireView().findViewById<LinearLayout>(R.id.coinspanel).findViewWithTag<LinearLayout>("block$i")
            // The coin image must be the first child of its coin container, or this cast fails.
            val r1 = block.findViewWithTag<LinearLayout>("coin1").getChildAt(0) as ImageView
            val r2 = block.findViewWithTag<LinearLayout>("coin2").getChildAt(0) as ImageView
            val r3 = block.findViewWithTag<LinearLayout>("coin3").getChildAt(0) as ImageView

            val r1s = block.findViewWithTag<LinearLayout>("coin1").findViewWithTag<TextView>("caracruz")
            val r2s = block.findViewWithTag<LinearLayout>("coin2").findViewWithTag<TextView>("caracruz")
            val r3s = block.findViewWithTag<LinearLayout>("coin3").findViewWithTag<TextView>("caracruz")

            // Each listener gets the coin's image, its caracruz text and its index 0 to 2 within
            // the block. The block itself is not passed, so the same three indexes repeat across
            // all six blocks.
            r1.setOnClickListener(CoinFlipListener(this, r1, r1s, 0))
            r2.setOnClickListener(CoinFlipListener(this, r2, r2s, 1))
            r3.setOnClickListener(CoinFlipListener(this, r3, r3s, 2))
        }
    }
}
