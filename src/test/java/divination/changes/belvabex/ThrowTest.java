/*
 * Plays both ways of making a throw: CardPicker's animated three-coin tosses and PickCoins's
 * hand-set coins. Each ends on the result screen with the six line types stored in CardPicker's
 * companion. Both screens first show a tutorial whose dismissal is recorded in a float preference.
 * A last test checks the press-scale touch effect and the dp-to-px conversion.
 */
package divination.changes.belvabex;

import static divination.changes.belvabex.StartTest.idle;
import static divination.changes.belvabex.StartTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThrowTest {
    @SuppressWarnings("unchecked")
    static <T> T cur(MainActivity a) {
        return (T) ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static <T> T open(MainActivity a, int entry) {
        a.findViewById(entry).performClick();
        idle(100);
        return cur(a);
    }

    static int res(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * A landed coin is tagged "opened" and shows one of two frames on its back face: coinflip0014
     * counts 3 and coinflip0000 counts 2.
     */
    static int coin(View card) {
        assertEquals("opened", card.getTag());
        int r = res(card.findViewWithTag("back"));
        assertTrue(r == R.drawable.coinflip0000 || r == R.drawable.coinflip0014);
        return r == R.drawable.coinflip0014 ? 3 : 2;
    }

    /**
     * The first visit shows the tutorial; dismissing it stores 1 under pref, and help must be able
     * to reopen and close it again.
     */
    static void tutorial(View v, MainActivity a, String pref) {
        View tuto = v.findViewById(R.id.tuto);
        assertEquals(View.VISIBLE, tuto.getVisibility());
        v.findViewById(R.id.entendido).performClick();
        assertEquals(View.GONE, tuto.getVisibility());
        assertEquals(1f, a.getFloatPref(pref), 0);
        v.findViewById(R.id.help).performClick();
        assertEquals(View.VISIBLE, tuto.getVisibility());
        v.findViewById(R.id.entendido).performClick();
        assertEquals(View.GONE, tuto.getVisibility());
    }

    @Test
    public void coinThrowDrawsSixLinesByTheCoinsAndOpensTheResult() {
        MainActivity a = StartTest.startToMenu();
        ShadowChoreographer.setPaused(true); // else running animators carry idle(ms) past ms
        CardPicker p = open(a, R.id.angel);
        tutorial(p.requireView(), a, "oraculo");
        nav(a).popBackStack();
        idle(100);
        // Reopened after the tutorial was dismissed, the screen must not show it again.
        p = open(a, R.id.angel);
        View v = p.requireView();
        assertEquals(View.GONE, v.findViewById(R.id.tuto).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, v.findViewById(R.id.linespanel).getVisibility());
        String[] kinds = {"point", "cross", "broken", "line"};
        int[] pictures = {R.drawable.point, R.drawable.cross, R.drawable.brokenline, R.drawable.linea};
        List<String> lines = new ArrayList<>();
        View tirar = v.findViewById(R.id.tirar);
        for (int n = 1; n <= 6; n++) {
            tirar.performClick();
            // A tap locks the button and sets throw index 1 until the coins land 800 ms later.
            assertFalse(tirar.isEnabled());
            assertEquals(1, p.throwIndex);
            idle(800);
            int sum = coin(v.findViewById(R.id.card1)) + coin(v.findViewById(R.id.card2)) + coin(v.findViewById(R.id.card3));
            assertEquals(sum, p.lineValueSum);
            // Three coins of 2 or 3 sum to 6 through 9: 9 is a point, 6 a cross, 8 a broken line
            // and 7 a whole line; e.g. 3+3+2 = 8 gives broken and the brokenline picture.
            int k = sum == 9 ? 0 : sum == 6 ? 1 : sum % 2 == 0 ? 2 : 3;
            lines.add(kinds[k]);
            assertEquals(lines, CardPicker.Companion.getLineTypes());
            assertEquals(pictures[k], res(v.findViewWithTag("line" + n)));
            if (n < 6) {
                idle(1000);
                // Before the next throw the index, both counters and the sum return to zero, and
                // the button is usable again at full alpha.
                assertEquals(0, p.throwIndex + p.twoCount + p.threeCount + p.lineValueSum);
                assertTrue(tirar.isEnabled());
                assertEquals(1f, tirar.getAlpha(), 0);
            }
        }
        assertEquals(View.VISIBLE, v.findViewById(R.id.result).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.help_word).getVisibility());
        // The confetti starts only after a further delay, so no particle exists until 200 ms
        // later.
        assertTrue(p.confettiEmitter.activeParticles.isEmpty());
        idle(200);
        assertFalse(p.confettiEmitter.activeParticles.isEmpty());
        v.findViewById(R.id.resultbtn).performClick();
        idle(100);
        assertEquals(R.id.resultview, nav(a).getCurrentDestination().getId());
        assertEquals(lines, CardPicker.Companion.getLineTypes());
    }

    @Test
    public void coinsByHandMakeTheLinesAndTheResultLeadsBackOnce() {
        // Cleared so the test can see the result button set the flag and the result screen clear
        // it again.
        MainActivity.Companion.setInitialized(false);
        MainActivity a = StartTest.startToMenu();
        PickCoins p = open(a, R.id.sinoTarot);
        View v = p.requireView();
        tutorial(v, a, "manual");
        // Coins listed for a block are tapped once to show 3 and the rest stay at 2: block 0 sums
        // 9 (point), block 1 6 (cross), block 2 7 (line), block 3 8 (broken), block 4 6 (cross),
        // block 5 7 (line).
        int[][] threes = {{1, 2, 3}, {}, {3}, {2, 3}, {}, {1}};
        for (int b = 0; b < 6; b++) {
            for (int c : threes[b]) coinOf(v, b, c).getChildAt(0).performClick();
        }
        // Block index 4 is the fifth line; toggling its coin from 2 to 3 and back shows that each
        // tap flips the picture and label, and it leaves the line a cross.
        ViewGroup c = coinOf(v, 4, 2);
        for (int value : new int[] {3, 2}) {
            c.getChildAt(0).performClick();
            assertEquals(value == 3 ? R.drawable.coinflip0014 : R.drawable.coinflip0000, res(c.getChildAt(0)));
            assertEquals("" + value, ((TextView) c.findViewWithTag("caracruz")).getText().toString());
        }
        v.findViewById(R.id.resultado).performClick();
        assertTrue(MainActivity.Companion.getInitialized());
        idle(100);
        assertEquals(R.id.resultview, nav(a).getCurrentDestination().getId());
        assertEquals(Arrays.asList("point", "cross", "line", "broken", "cross", "line"), CardPicker.Companion.getLineTypes());
        assertFalse(MainActivity.Companion.getInitialized());
        // From a hand-made result, the first throw button leads to the hand screen and the second,
        // after returning, to the coin screen.
        int[] leadsTo = {R.id.pickCoins, R.id.card_picker};
        for (int dest : leadsTo) {
            ((Result) cur(a)).requireView().findViewById(R.id.tirar).performClick();
            idle(100);
            assertEquals(dest, nav(a).getCurrentDestination().getId());
            nav(a).popBackStack();
            idle(100);
        }
    }

    /**
     * block is 0-based while the tags are 1-based; coin is used as given.
     */
    static ViewGroup coinOf(View v, int block, int coin) {
        return v.findViewById(R.id.coinspanel).findViewWithTag("block" + (block + 1)).findViewWithTag("coin" + coin);
    }

    @Test
    public void pressEffectLeavesTheTouchToTheButtonAndDpToPxUsesDensity() {
        MainActivity a = StartTest.startToMenu();
        CardPicker p = open(a, R.id.angel);
        p.getResources().getDisplayMetrics().xdpi = 400f;
        p.getResources().getDisplayMetrics().density = 1.5f;
        // 10.3 dp at density 1.5 is 15.45 px, taken as 15; xdpi 400 would give 25.75, so the
        // result shows that density alone is used.
        assertEquals(15, p.dpToPx(10.3f));
        View ok = p.requireView().findViewById(R.id.entendido);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] scales = {0.8f, 0.8f, 1f};
        for (int i = 0; i < 3; i++) {
            // Down and move scale the button to 0.8 and up restores 1; the touch still reaches the
            // button, whose click hides the tutorial.
            ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 0, 0, 0));
            assertEquals(scales[i], ok.getScaleX(), 0);
            assertEquals(scales[i], ok.getScaleY(), 0);
        }
        idle(10);
        assertEquals(View.GONE, p.requireView().findViewById(R.id.tuto).getVisibility());
    }
}
