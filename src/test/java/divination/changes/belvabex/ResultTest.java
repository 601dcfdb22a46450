/*
 * Checks the result screen built from six line types: which hexagram each pager page shows, the
 * drawn lines, which explanation panels appear, and the meaning-only mode reached from the
 * hexagram list. Without any UI, it also checks ResultFragment's line values and that Result's
 * hexagram table holds each number from 1 to 64 exactly once. Static flags on AppStateHolder and
 * SavesAdapter change how the result screen is built and persist across tests, so the UI tests
 * reset them first.
 */
package divination.changes.belvabex;

import static divination.changes.belvabex.StartTest.idle;
import static divination.changes.belvabex.StartTest.nav;
import static divination.changes.belvabex.StartTest.startToMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.belvabex.clicks.AppStateHolder;
import app.belvabex.clicks.SavesAdapter;
import app.hexagram.ResultFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    static View page(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Panels are tagged "linea1" to "linea6" inside the lines container, so a is 1-based.
     */
    static View panel(View page, int a) {
        return page.findViewById(R.id.linescontainer).findViewWithTag("linea" + a);
    }

    static String explanation(View page, int a) {
        return ((TextView) panel(page, a).findViewWithTag("explanation")).getText().toString();
    }

    /**
     * The id array is reused for the answer: each slot is read as a view id and then overwritten
     * with the resource id that view's drawable was created from.
     */
    static int[] drawn(View page) {
        int[] ids = {R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5, R.id.line6};
        for (int i = 0; i < 6; i++) {
            ids[i] = shadowOf(((ImageView) page.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    @Test
    public void movingLinesShowTheirPanelsAndTheChangedHexagramOnTheSecondTab() {
        MainActivity activity = startToMenu();
        // Both flags are cleared so the screen is built as for a fresh throw, with buttons, tabs
        // and the changed hexagram.
        AppStateHolder.Companion.setShowMeaningOnly(false);
        SavesAdapter.Companion.setOpenedFromSaves(false);
        // 1 0 0 | 0 1 0: Thunder under Water, 3; lines 1 and 3 move: 0 0 1 | 0 1 0: Mountain under Water, 39
        CardPicker.Companion.setLineTypes(new ArrayList<>(Arrays.asList("point", "broken", "cross", "broken", "line", "broken")));
        nav(activity).navigate(R.id.resultview);
        idle(500);
        View first = page(activity, "f0");
        assertEquals(activity.getString(R.string.hex3), text(first, R.id.title));
        assertEquals(activity.getString(R.string.superior3), text(first, R.id.superior));
        assertEquals(activity.getString(R.string.inferior3), text(first, R.id.inferior));
        // Moving lines keep their own pictures, point and cross, while broken and line show as
        // brokenline and linea.
        assertArrayEquals(new int[]{R.drawable.point, R.drawable.brokenline, R.drawable.cross,
                R.drawable.brokenline, R.drawable.linea, R.drawable.brokenline}, drawn(first));
        for (int a = 1; a <= 6; a++) {
            assertEquals(a == 1 || a == 3 ? View.VISIBLE : View.GONE, panel(first, a).getVisibility());
        }
        assertEquals(activity.getString(R.string.line33), explanation(first, 3));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // A throw with moving lines gets two tabs; selecting the second and idling 1000 ms lets
        // the pager settle on item 1 and create page "f1".
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idle(1000);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager2)).getCurrentItem());
        View second = page(activity, "f1");
        assertEquals(activity.getString(R.string.hex39), text(second, R.id.title));
        // In the changed hexagram the point becomes a broken line and the cross a whole line,
        // while the still lines stay as before.
        assertArrayEquals(new int[]{R.drawable.brokenline, R.drawable.brokenline, R.drawable.linea,
                R.drawable.brokenline, R.drawable.linea, R.drawable.brokenline}, drawn(second));
    }

    @Test
    public void listCellsOpenTheHexagramTheyShowWithItsMeaningOnly() {
        MainActivity activity = startToMenu();
        SavesAdapter.Companion.setOpenedFromSaves(false);
        // This entry opens the hexagram list, which reuses the menuitemsRes RecyclerView.
        activity.findViewById(R.id.dinerotarot).performClick();
        idle(100);
        // at (k, k+1) in the table: each trigram row once below, once above, not transposed
        for (int n : new int[]{34, 3, 4, 15, 20, 50, 49, 10}) {
            RecyclerView list = activity.findViewById(R.id.menuitemsRes);
            // RecyclerView binds only positions in its layout, so scrolling first makes
            // findViewHolderForAdapterPosition return a holder rather than null for far rows such
            // as 50.
            list.scrollToPosition(n - 1);
            idle(100);
            View cell = list.findViewHolderForAdapterPosition(n - 1).itemView;
            String title = text(cell, R.id.title);
            assertTrue(title, title.startsWith(n + ". "));
            cell.performClick();
            idle(500);
            View page = page(activity, "f0");
            assertEquals(title, text(page, R.id.title));
            assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.save_word).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tirar).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
            assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager2)).getAdapter().getItemCount());
            for (int a = 1; a <= 6; a++) {
                assertEquals(View.VISIBLE, panel(page, a).getVisibility());
                assertEquals(activity.getStringByName("line" + a + n), explanation(page, a));
            }
            // Returns to the list so the next number is opened from the same screen.
            nav(activity).popBackStack();
            idle(100);
        }
    }

    @Test
    public void lineValuesAndTheTableHoldEachHexagramOnce() {
        // Built without being attached, since getLineValue needs no view; point and line count 1,
        // cross and broken 0.
        ResultFragment fragment = new ResultFragment();
        String[] types = {"point", "cross", "broken", "line"};
        int[] values = {1, 0, 0, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(values[i], fragment.getLineValue(types[i]));
        }
        Set<Integer> seen = new HashSet<>();
        for (Integer[] row : Result.Companion.getHEXAGRAM_TABLE()) {
            for (Integer n : row) {
                // Set.add returns false for a number already seen, so a duplicate fails here; with
                // every number in 1..64, a size of 64 means none is missing.
                assertTrue(n >= 1 && n <= 64 && seen.add(n));
            }
        }
        assertEquals(64, seen.size());
    }
}
