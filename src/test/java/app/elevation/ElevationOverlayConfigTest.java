/*
 * Builds an ElevationOverlayConfig from a context themed with Theme_Belvabex. It checks that the
 * overlay reads as enabled and that its overlay and surface colors are the ink and paper color
 * resources.
 */
package app.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import divination.changes.belvabex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayConfigTest {
    @Test
    public void readsOverlayFromAppTheme() {
        // The theme is applied to the Robolectric application, so the config reads its attributes
        // from it.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Belvabex);
        ElevationOverlayConfig config = new ElevationOverlayConfig(context);
        assertTrue(config.enabled);
        assertEquals(context.getColor(R.color.ink), config.overlayColor);
        assertEquals(context.getColor(R.color.paper), config.surfaceColor);
    }
}
