/*
 * Holds a fixed array of eight integer resource ids.
 */
package app.hexagram;

public final class ThemeAttributes {
    public static final int[] themeAttrIds = {2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439,
            2130969440, 2130969441};
}
