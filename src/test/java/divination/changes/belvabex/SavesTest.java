/*
 * Exercises the saved throws: saving and unsaving from the result screen, the saves list with its
 * ordering and empty state, deletion with its confirmation notice, and sharing. Saves live in one
 * SharedPreferences string of records joined by commas, each record holding the comma-joined line
 * types and a time. Tests seed that string directly and read it back to check what each action
 * wrote. Each test starts from the menu with the static flags cleared.
 */
package divination.changes.belvabex;

import static divination.changes.belvabex.StartTest.idle;
import static divination.changes.belvabex.StartTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.belvabex.clicks.AppStateHolder;
import app.belvabex.clicks.SavesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavesTest {
    /**
     * Three records with rising times 1000, 2000 and 3000, so A is oldest and C newest.
     */
    static final String A = rec("line,line,line,line,line,line", 1000), B = rec("broken,line,point,cross,line,broken", 2000),
            C = rec("point,point,point,point,point,point", 3000);
    MainActivity activity;

    /**
     * Builds one record exactly as the app writes it, with the time as a quoted string, e.g.
     * rec("point,...", 3000) gives {"valores": "point,...","time":"3000"}.
     */
    static String rec(String v, long t) {
        return "{\"valores\": \"" + v + "\",\"time\":\"" + t + "\"}";
    }

    @Before
    public void start() {
        SavesAdapter.Companion.setOpenedFromSaves(false);
        AppStateHolder.Companion.setShowMeaningOnly(false);
        activity = StartTest.startToMenu();
    }

    String saves() {
        // Null until anything has been saved; an empty string means every save was deleted.
        return activity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).getString("saves", null);
    }

    void open(String... types) {
        CardPicker.Companion.setLineTypes(new ArrayList<>(Arrays.asList(types)));
        nav(activity).navigate(R.id.resultview);
        idle(200);
    }

    int icon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.save)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Seeds the stored string unless null, then taps the menu entry that opens the saves screen,
     * so the list is built from what was just stored.
     */
    RecyclerView toSaves(String stored) {
        if (stored != null) activity.putStringPref("saves", stored);
        activity.findViewById(R.id.diaria).performClick();
        idle(200);
        return activity.findViewById(R.id.menuitemsRes);
    }

    String row(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString();
    }

    void delete(RecyclerView list, int i) {
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.delete).performClick();
        idle(500);
    }

    void answer(int id) {
        activity.findViewById(id).performClick();
        idle(500);
    }

    int notice() {
        return activity.findViewById(R.id.avisoinicial).getVisibility();
    }

    @Test
    public void saveAppendsTheThrowAndSavingAgainPutsSavesBack() {
        // \Q and \E quote the braces and quotes literally; %s puts the line types inside the
        // quoted part, and only the time, taken from the clock, is matched loosely as digits.
        String rec = "\\Q{\"valores\": \"%s\",\"time\":\"\\E\\d+\"}";
        open("line", "line", "line", "line", "line", "line");
        activity.findViewById(R.id.save).performClick();
        String first = saves();
        assertTrue(first, first.matches(String.format(rec, "line,line,line,line,line,line")));
        nav(activity).popBackStack();
        idle(200);
        open("broken", "line", "point", "cross", "line", "broken");
        activity.findViewById(R.id.save).performClick();
        // A second save appends after a comma, leaving the first record untouched.
        assertTrue(saves(), saves().matches("\\Q" + first + ",\\E" + String.format(rec, "broken,line,point,cross,line,broken")));
        assertEquals(R.drawable.bookmarkfilled, icon());
        // Saving again on a result that is already saved removes its record, so the string returns
        // to exactly the first one and the icon reverts.
        activity.findViewById(R.id.save).performClick();
        assertEquals(first, saves());
        assertEquals(R.drawable.bookmark, icon());
        nav(activity).popBackStack();
        idle(200);
        // List rows show the line types joined by spaces.
        assertEquals("line line line line line line", row(toSaves(null), 0));
    }

    @Test
    public void savesListNewestFirstAndATapOpensItWithoutButtons() {
        RecyclerView list = toSaves(A + "," + B);
        assertEquals(R.id.savesv, nav(activity).getCurrentDestination().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.nothing).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Stored order is A then B, but the list shows the newest, B, first.
        assertEquals("broken line point cross line broken", row(list, 0));
        assertEquals("line line line line line line", row(list, 1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(200);
        assertEquals(R.id.resultview, nav(activity).getCurrentDestination().getId());
        // A result opened from saves hides its button bar and loads the record's line types into
        // CardPicker; the opened-from-saves flag reads false again afterwards.
        assertEquals(View.GONE, activity.findViewById(R.id.buttons).getVisibility());
        assertEquals(Arrays.asList("broken", "line", "point", "cross", "line", "broken"), CardPicker.Companion.getLineTypes());
        assertFalse(SavesAdapter.Companion.getOpenedFromSaves());
    }

    @Test
    public void deleteAsksUntilNeverThenDeletesAtOnceKeepingStoredOrder() {
        // The list shows newest first, so rows 0, 1, 2 are C, B, A and row 1 is B.
        RecyclerView list = toSaves(A + "," + B + "," + C);
        delete(list, 1);
        assertEquals(View.VISIBLE, notice());
        answer(R.id.cancel);
        assertEquals(View.GONE, notice());
        assertEquals(3, list.getAdapter().getItemCount());
        // Cancel closes the notice and changes neither the list nor the stored string.
        assertEquals(A + "," + B + "," + C, saves());

        delete(list, 1);
        answer(R.id.confirmar);
        assertEquals(View.GONE, notice());
        // B is removed from the stored string, with A kept before C; the list is now C, A, so row
        // 1 is A.
        assertEquals(A + "," + C, saves());
        assertEquals("line line line line line line", row(list, 1));

        delete(list, 0);
        // "Never" both deletes C and stops the notice from being asked again.
        answer(R.id.nunca);
        assertEquals(View.GONE, notice());
        assertEquals(A, saves());
        assertEquals(View.GONE, activity.findViewById(R.id.nothing).getVisibility());

        // With the notice turned off, the last record goes at once; the stored string becomes
        // empty rather than null, and the empty state shows.
        delete(list, 0);
        assertEquals(View.GONE, notice());
        assertEquals("", saves());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing).getVisibility());
    }

    @Test
    public void emptySavesShowTheEmptyState() {
        // An empty stored string, not only a missing one, must count as no saves.
        toSaves("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing).getVisibility());
    }

    String share() {
        activity.findViewById(R.id.share).performClick();
        // Share must wrap an ACTION_SEND in a chooser; the shared text is returned for the caller
        // to check.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTheShownHexagram() {
        // Six points form hexagram 1, and all six move, so the second tab is hexagram 2; six
        // broken lines give hexagram 2 directly, so the shared text follows the tab shown.
        open("point", "point", "point", "point", "point", "point");
        assertTrue(share().startsWith(activity.getString(R.string.hex1)));
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(500);
        assertTrue(share().startsWith(activity.getString(R.string.hex2)));
        nav(activity).popBackStack();
        idle(200);
        open("broken", "broken", "broken", "broken", "broken", "broken");
        assertTrue(share().startsWith(activity.getString(R.string.hex2)));
    }
}
