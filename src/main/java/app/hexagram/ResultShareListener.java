/*
 * One class for two unrelated buttons. Which constructor was called fixes kind: 0 with a Result, 1
 * with a Saves. Only the field for that kind is set, and the other stays null.
 */
package app.hexagram;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import divination.changes.belvabex.R;
import divination.changes.belvabex.Result;
import divination.changes.belvabex.Saves;

/**
 * With a Result, shares the hexagram on the shown page as text; with Saves, it is the notice's
 * cancel and hides the notice.
 */
public final class ResultShareListener implements View.OnClickListener {
    public final int kind;
    public Result result;
    public Saves saves;

    public ResultShareListener(Result result) {
        this.kind = 0;
        this.result = result;
    }

    public ResultShareListener(Saves saves) {
        this.kind = 1;
        this.saves = saves;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            saves.hideNotice();
            return;
        }
        // Index of the page now shown in the result's pager.
        int page = ((ViewPager2) result.requireView().findViewById(R.id.view_pager2)).getCurrentItem();
        // FragmentStateAdapter tags each page "f" + its id, which is its position here.
        Fragment shown = result.requireActivity().getSupportFragmentManager().findFragmentByTag("f" + page);
        View pageView = shown.requireView();
        // The text is the page's title and meaning, separated by a newline.
        String text = ((TextView) pageView.findViewById(R.id.title)).getText() + "\n"
                + ((TextView) pageView.findViewById(R.id.meaning)).getText();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The system chooser is titled with the app's name.
        result.startActivity(Intent.createChooser(send, result.getString(R.string.app_name)));
    }
}
