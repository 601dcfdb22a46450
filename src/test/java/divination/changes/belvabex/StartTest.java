/*
 * Holds the helpers the other tests import: advancing the main looper by virtual time, reaching
 * the NavController, and starting the app through to the menu. Its own test checks what the menu
 * holds after startup and that each of its four entries opens its screen.
 */
package divination.changes.belvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs every main-looper task due within ms of virtual time; the UI's delays and animations
     * advance only through this.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static NavController nav(MainActivity activity) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController();
    }

    /** Starts the app and takes the start button through the interstitial to the menu. */
    static MainActivity startToMenu() {
        // setup takes the activity through create, start and resume; 600 ms then lets the ad load
        // and the start button appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        // Requires the ad to be ready, so tests that turn ads off build the activity themselves.
        assertTrue(activity.adReady);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnstart).getVisibility());
        // The click shows the ad and opens the menu; 100 ms lets that take effect.
        activity.findViewById(R.id.btnstart).performClick();
        idle(100);
        return activity;
    }

    @Test
    public void startGoesThroughTheAdToTheMenuAndItsFourEntries() {
        // Every media source reports a 150 ms duration with no preparation delay, so the three
        // players can be created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        MainActivity activity = startToMenu();
        assertNotNull(activity.getFirstPlayer());
        assertNotNull(activity.getSecondPlayer());
        assertNotNull(activity.getThirdPlayer());
        // Once the interstitial has been shown, its reference is cleared.
        assertEquals(null, activity.interstitialAd);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuvie).getVisibility());
        AnimationDrawable icon = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.rotativeicon)).getDrawable();
        assertEquals(27, icon.getNumberOfFrames());
        assertTrue(icon.isRunning());
        Calendar today = Calendar.getInstance();
        // The festive view is expected only from 8 December to the end of the month; the test
        // reads today's date, so which branch is checked depends on when it runs.
        boolean season = today.get(Calendar.MONTH) == Calendar.DECEMBER && today.get(Calendar.DAY_OF_MONTH) > 7;
        assertEquals(season ? View.VISIBLE : View.GONE, activity.findViewById(R.id.festividad).getVisibility());
        int[] entries = {R.id.sinoTarot, R.id.diaria, R.id.angel, R.id.dinerotarot};
        // Paired by index with entries; each screen is popped so the next click is made from the
        // menu.
        int[] screens = {R.id.pickCoins, R.id.savesv, R.id.card_picker, R.id.lista};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            idle(100);
            assertEquals(screens[i], nav(activity).getCurrentDestination().getId());
            nav(activity).popBackStack();
            idle(100);
        }
    }
}
