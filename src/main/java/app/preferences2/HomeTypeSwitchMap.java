/*
 * Builds at class load a table sized by the FavoriteType constant count, giving slots 0, 1 and 2
 * the case numbers 1, 2 and 3; any further slot stays 0, and a NoSuchFieldError skips only its own
 * entry.
 */
package app.preferences2;

import app.journey.model.FavoriteType;

public abstract class HomeTypeSwitchMap {
    public static final int[] $SwitchMap$app$journey$model$HomeType;

    static {
        int[] mapping = new int[FavoriteType.values().length];
        try {
            FavoriteType type = FavoriteType.HOME;
            mapping[0] = 1;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        try {
            FavoriteType type = FavoriteType.HOME;
            mapping[1] = 2;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        try {
            FavoriteType type = FavoriteType.HOME;
            mapping[2] = 3;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        $SwitchMap$app$journey$model$HomeType = mapping;
    }
}
