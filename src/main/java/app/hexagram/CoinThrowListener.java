/*
 * Turns the manual coin panel into six line types and opens the result. It walks blocks tagged
 * block1 to block6 inside coinspanel. In each block it reads coins tagged coin1 to coin3, each
 * holding the coin image as its first child.
 */
package app.hexagram;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.navigation.Navigation;

import divination.changes.belvabex.CardPicker;
import divination.changes.belvabex.MainActivity;
import divination.changes.belvabex.PickCoins;
import divination.changes.belvabex.R;

import java.util.ArrayList;

/**
 * The result button of the coins by hand: each block of three coins makes one line, by the rule
 * of CardPicker.revealCard, and the six lines open the result.
 */
public final class CoinThrowListener implements View.OnClickListener {
    public final PickCoins fragment;
    public final View root;

    public CoinThrowListener(PickCoins pickCoins, View root) {
        this.fragment = pickCoins;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> lineTypes = new ArrayList<>();
        LinearLayout panel = root.findViewById(R.id.coinspanel);
        // Block i gives list entry i-1, so block1 is the first line.
        for (int i = 1; i <= 6; i++) {
            LinearLayout block = panel.findViewWithTag("block" + i);
            int sum = 0;
            int threes = 0;
            for (int c = 1; c <= 3; c++) {
                LinearLayout coin = block.findViewWithTag("coin" + c);
                int value = CoinFlipListener.valueOf((ImageView) coin.getChildAt(0));
                sum += value;
                if (value == 3) threes++;
            }
            // Three 3s (sum 9) make point and no 3s (sum 6) make cross. One 3 gives sum 7, odd, so
            // line. Two 3s give sum 8, even, so broken.
            lineTypes.add(threes == 3 ? "point" : threes == 0 ? "cross" : sum % 2 == 0 ? "broken" : "line");
        }
        // The shared line types and the initialized flag are both set before the navigation.
        CardPicker.Companion.setLineTypes(lineTypes);
        MainActivity.Companion.setInitialized(true);
        Navigation.findNavController(root).navigate(R.id.resultview, null);
    }
}
