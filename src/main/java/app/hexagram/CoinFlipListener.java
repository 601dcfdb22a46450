/*
 * Toggles one manual coin between 2 and 3 on each tap. The value is stored as an Integer tag on
 * the image, and the image and label show it. CoinThrowListener reads the same tag through
 * valueOf.
 */
package app.hexagram;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import divination.changes.belvabex.PickCoins;
import divination.changes.belvabex.R;

/**
 * One coin of the coins by hand: a tap turns it between 2 and 3, shown as frame 0000 or 0014 as
 * in the coin throw. The value is kept in the image's tag; an untouched coin is a 2.
 */
public final class CoinFlipListener implements View.OnClickListener {
    public final PickCoins fragment;
    public final ImageView image;
    public final TextView label;
    public final int index;

    public CoinFlipListener(PickCoins pickCoins, ImageView image, TextView label, int index) {
        this.fragment = pickCoins;
        this.image = image;
        this.label = label;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Untagged coin: valueOf gives 2, so the first tap makes it 3. A second tap turns 3 back
        // to 2.
        int value = valueOf(image) == 3 ? 2 : 3;
        image.setTag(value);
        image.setImageResource(value == 3 ? R.drawable.coinflip0014 : R.drawable.coinflip0000);
        label.setText(String.valueOf(value));
    }

    public static int valueOf(ImageView coin) {
        // Any tag that is not an Integer, null included, counts as 2.
        return coin.getTag() instanceof Integer ? (Integer) coin.getTag() : 2;
    }
}
