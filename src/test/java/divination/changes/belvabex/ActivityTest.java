/*
 * Drives MainActivity under Robolectric through several flows: startup with and without a usable
 * full-screen ad, the menu's section buttons and app grid, the crash handler's restart, the rating
 * stars and rating prompt, and the coin-animation helper. Most tests begin with
 * StartTest.startToMenu. They advance the main looper with idle, so timed UI changes are checked
 * at fixed points of virtual time. The ad switches and CardPicker's line types are static state
 * shared by every test in the run, so a test that changes an ad switch puts it back in a finally
 * block.
 */
package divination.changes.belvabex;

import static divination.changes.belvabex.StartTest.idle;
import static divination.changes.belvabex.StartTest.nav;
import static divination.changes.belvabex.StartTest.startToMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.hexagram.CoinAnimationHelper;
import app.hexagram.RestartOnCrashHandler;
import com.jakewharton.processphoenix.ProcessPhoenix;
import fullscreenad.FullScreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * Returns the fragment the navigation host currently shows, taken from the host's child
     * fragment manager; callers cast it to the screen they expect.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Reaches the result screen for a given throw without throwing coins: the line types go into
     * CardPicker's companion, which the result screen reads, and then the result destination is
     * opened directly.
     */
    static MainActivity openResult(String... lines) {
        MainActivity activity = startToMenu();
        CardPicker.Companion.setLineTypes(new ArrayList<>(Arrays.asList(lines)));
        nav(activity).navigate(R.id.resultview);
        // Gives the result screen and its first pager page 500 ms of virtual time to be created
        // before callers look them up.
        idle(500);
        return activity;
    }

    @Test
    public void withNoAdTheStartButtonStillShowsAndOpensTheMenu() {
        // Turns the ad off before the activity is built; startToMenu can't be used here because it
        // asserts that the ad became ready.
        FullScreenAd.available = false;
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // At 600 ms the start button is still hidden; only after a further 3000 ms, with
            // adReady still false, does it appear, so a missing ad delays the button but doesn't
            // block it.
            idle(600);
            assertEquals(View.GONE, activity.findViewById(R.id.btnstart).getVisibility());
            idle(3000);
            assertFalse(activity.adReady);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnstart).getVisibility());
            activity.findViewById(R.id.btnstart).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menuvie).getVisibility());
        } finally {
            FullScreenAd.available = true;
        }
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheMenu() {
        // The ad still loads, so startToMenu's readiness check passes, but showing it fails; the
        // menu must open anyway.
        FullScreenAd.showable = false;
        try {
            MainActivity activity = startToMenu();
            assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menuvie).getVisibility());
        } finally {
            FullScreenAd.showable = true;
        }
    }

    @Test
    public void sectionButtonsOpenFiveScreens() {
        MainActivity activity = startToMenu();
        // Paired by index with screens; the last button, section1, leads back to the menu, and
        // each click is made from the screen the previous click opened.
        int[] buttons = {R.id.section2, R.id.section3, R.id.section4, R.id.section5, R.id.section1};
        int[] screens = {R.id.card_picker, R.id.pickCoins, R.id.lista, R.id.savesv, R.id.menu};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle(100);
            assertEquals(screens[i], nav(activity).getCurrentDestination().getId());
        }
    }

    @Test
    public void appGridCellOpensItsLink() {
        MainActivity activity = startToMenu();
        RecyclerView grid = activity.findViewById(R.id.menuitemsRes);
        // The grid must hold 48 cells; only cell 0 is clicked, and it must start an ACTION_VIEW
        // intent carrying its link.
        assertEquals(48, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://bit.ly/newtarotapp", intent.getDataString());
    }

    @Test
    public void crashHandlerRestartsThroughProcessPhoenix() {
        MainActivity activity = startToMenu();
        // Startup installs the handler as the default; a fresh one is then invoked directly so the
        // test thread isn't handed to a real crash.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof RestartOnCrashHandler);
        new RestartOnCrashHandler(activity).uncaughtException(Thread.currentThread(), new RuntimeException());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        // ProcessPhoenix carries the activities to relaunch in this extra; the first must be
        // MainActivity.
        ArrayList<Intent> intents = restart.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(MainActivity.class.getName(), intents.get(0).getComponent().getClassName());
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0" is
     * the first page when ids equal positions.
     */
    static View resultPage(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
    }

    @Test
    public void resultStarsAndSubmitThankALowRating() {
        MainActivity activity = openResult("line", "line", "line", "line", "line", "line");
        View page = resultPage(activity);
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        // Tapping the third star must light stars 1 to 3 (indexes 0 to 2, where i < 3) with
        // starsel and leave 4 and 5 as starun.
        page.findViewById(R.id.star3).performClick();
        for (int i = 0; i < 5; i++) {
            ImageButton star = page.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.starsel : R.drawable.starun, shadowOf(star.getBackground()).getCreatedFromResId());
        }
        page.findViewById(R.id.firstrate).performClick();
        assertEquals(3, activity.rating);
        assertEquals(activity.getString(R.string.gracias), ShadowToast.getTextOfLatestToast());
        // After a submit the stored "rated" value is 5 even though the chosen rating was 3, and
        // the result page's own prompt is hidden.
        assertEquals(5f, activity.getFloatPref("rated"), 0f);
        assertEquals(View.GONE, page.findViewById(R.id.bottomrate).getVisibility());
    }

    @Test
    public void ratingPromptLaterRatedAndHighSubmit() {
        MainActivity activity = startToMenu();
        View prompt = activity.findViewById(R.id.bottomrate);
        // The first call shows the prompt; after "later" it is INVISIBLE rather than GONE, and a
        // second check keeps it hidden.
        activity.checkRatingPrompt();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        activity.findViewById(R.id.ratelater).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        activity.checkRatingPrompt();
        assertEquals(View.INVISIBLE, prompt.getVisibility());

        // Zeroing "lastrated" lets the prompt be checked again, and "rated done" then records 5.
        activity.saveLongSetting("lastrated", 0L);
        activity.checkRatingPrompt();
        activity.findViewById(R.id.ratedone).performClick();
        assertEquals(5f, activity.getFloatPref("rated"), 0f);

        // Setting "rated" to -1 clears the rated state so the star prompt can be submitted again;
        // a rating of 4 sends the user to the store page for this package.
        activity.saveFloatSetting("rated", -1f);
        activity.checkRatingPrompt();
        ((android.widget.RatingBar) activity.findViewById(R.id.ratingbar)).setRating(4);
        activity.findViewById(R.id.ratesend).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // With no app for the store link, the submit still closes the prompt.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) above makes Robolectric fail startActivity for an intent that
        // nothing resolves, so the store link here can't open.
        activity.saveFloatSetting("rated", -1f);
        activity.checkRatingPrompt();
        activity.findViewById(R.id.ratesend).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(5f, activity.getFloatPref("rated"), 0f);

        // Once rated, neither prompt shows again.
        activity.checkRatingPrompt();
        assertEquals(View.GONE, prompt.getVisibility());
        // The result page carries its own rating prompt, which must also stay hidden once "rated"
        // is 5.
        CardPicker.Companion.setLineTypes(new ArrayList<>(Arrays.asList("line", "line", "line", "line", "line", "line")));
        nav(activity).navigate(R.id.resultview);
        idle(500);
        assertEquals(View.GONE, resultPage(activity).findViewById(R.id.bottomrate).getVisibility());
    }

    @Test
    public void coinAnimationHelperAddsTheFrameAndLoadsTheNext() {
        MainActivity activity = startToMenu();
        activity.findViewById(R.id.section2).performClick();
        idle(100);
        CardPicker picker = (CardPicker) shown(activity);
        AnimationDrawable animation = new AnimationDrawable();
        Drawable frame = activity.getDrawable(R.drawable.coinflip0000);
        // A CardPicker is shown only to serve as the context; the helper must add the given frame
        // with a 30 ms duration and return the drawable built from the next resource id.
        Drawable next = CoinAnimationHelper.addFrameAndGetDrawable(animation, frame, 30, picker, R.drawable.coinflip0001);
        assertEquals(1, animation.getNumberOfFrames());
        assertEquals(frame, animation.getFrame(0));
        assertEquals(R.drawable.coinflip0001, shadowOf(next).getCreatedFromResId());
    }
}
