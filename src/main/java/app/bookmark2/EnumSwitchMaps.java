/*
 * Builds switch lookup tables when the class loads. Each array is sized to its enum's values(),
 * and every slot not set here stays 0, so a switch that reads it falls to its default branch.
 */
package app.bookmark2;

import items.ItemCategory;

// Ordinal lookup tables for switches over ViewOption and ItemCategory.
public abstract class EnumSwitchMaps {
    /**
     * ViewOption table: only index 2 holds 1, so ordinal 2 maps to the first case and all other
     * ordinals map to 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ViewOption.values().length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
        // ItemCategory ordinals 0, 1 and 2 map to cases 1, 2 and 3; any later ordinal keeps 0.
        int[] categoryMapping = new int[ItemCategory.values().length];
        try {
            categoryMapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ItemCategory category = ItemCategory.TRANSPORTS;
            categoryMapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ItemCategory category = ItemCategory.TRANSPORTS;
            categoryMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
