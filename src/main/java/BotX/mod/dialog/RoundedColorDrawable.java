/*
 * GradientDrawable with one chained setter that applies a corner radius and a colour string such
 * as "#FF0070FF" in one call.
 */
package BotX.mod.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

class RoundedColorDrawable extends GradientDrawable {

    public GradientDrawable setRadiusAndColor(int radius, String color)
    {
        setCornerRadius(radius);
        setColor(Color.parseColor(color));
        return this;
    }
}
