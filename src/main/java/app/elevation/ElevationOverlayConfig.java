package app.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialAttributes;

import divination.changes.belvabex.R;

/**
 * Util class to keep the config of elevation overlay.
 */
public class ElevationOverlayConfig {
    /**
     * Whether the elevation overlay is enabled or not
     */
    public final boolean enabled;

    /**
     * The overlay color used by elevation
     */
    public final int overlayColor;

    /**
     * The surface color which the overlay color should be drawn on
     */
    public final int surfaceColor;

    /**
     * The display density of the device
     */
    public final float displayDensity;

    /**
     * Reads the theme attributes once. Missing attributes fall back to disabled and color 0.
     */
    public ElevationOverlayConfig(Context context) {
        enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Density converts dp to px; for example, 2.0 turns 16 dp into 32 px.
        displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
