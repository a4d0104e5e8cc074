/*
 * Immutable four-sided inset value that converts to and from the platform Insets type. The of,
 * union and fromPlatform paths return the shared EMPTY object when all four sides are zero, while
 * the public constructor always allocates a new one, so compare with equals, not identity.
 */
package app.drawable;

import android.graphics.Insets;

public final class Insets2 {
    public static final Insets2 EMPTY = new Insets2(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets2 union(Insets2 first, Insets2 second) {
        // Takes the larger value per side, e.g. (2,0,4,1) and (1,3,4,0) give (2,3,4,1); a null
        // argument throws NullPointerException.
        return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static Insets2 of(int left, int top, int right, int bottom) {
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new Insets2(left, top, right, bottom);
    }

    public static Insets2 fromPlatform(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so equality holds only between Insets2 objects with the same
        // four sides.
        if (obj == null || Insets2.class != obj.getClass()) {
            return false;
        }
        Insets2 insets2 = (Insets2) obj;
        return this.bottom == insets2.bottom && this.left == insets2.left && this.right == insets2.right && this.top == insets2.top;
    }

    @Override
    public final int hashCode() {
        // Folds left, top, right and bottom in that order with factor 31, matching the fields
        // equals compares.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + "}";
    }
}
