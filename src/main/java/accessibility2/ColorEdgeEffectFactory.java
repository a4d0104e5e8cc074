/*
 * Builds RecyclerView overscroll glow effects tinted per edge, picking one of four colors from the
 * edge the RecyclerView asks for.
 */
package accessibility2;

import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
    public final int topColor;
    public final int leftColor;
    public final int rightColor;
    public final int defaultColor;

    public ColorEdgeEffectFactory(int topColor, int leftColor, int rightColor, int defaultColor) {
        this.topColor = topColor;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.defaultColor = defaultColor;
    }

    /**
     * RecyclerView passes the edge direction here despite the parameter name: 0 is left, 1 top, 2
     * right and 3 bottom. So bottom overscroll falls to defaultColor, and a new EdgeEffect is made
     * on each call.
     */
    @Override
    public final EdgeEffect createEdgeEffect(RecyclerView recyclerView, int itemType) {
        EdgeEffect edgeEffect = new EdgeEffect(recyclerView.getContext());

        int color;
        // Only 0, 1 and 2 get their own colors. Every other value, including 3, uses defaultColor.
        switch (itemType) {
            case 0: color = leftColor; break;
            case 2: color = rightColor; break;
            case 1: color = topColor; break;
            default: color = defaultColor; break;
        }

        edgeEffect.setColor(color);
        return edgeEffect;
    }
}
