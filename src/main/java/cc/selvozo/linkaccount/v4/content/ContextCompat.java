/*
 * Looks up resources by id: colours through the themed Context.getColor on API 23 and up, and
 * through Resources below that.
 */
package cc.selvozo.linkaccount.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Colour and drawable lookup across API levels.
 */
public final class ContextCompat {

    private ContextCompat() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorResId);
        }
        // Resources.getColor without a theme is deprecated from API 23, hence the suppression
        // above.
        return context.getResources().getColor(colorResId);
    }

    /** Null for id 0 (no resource). */
    public static Drawable getDrawable(Context context, int drawableResId) {
        return drawableResId == 0 ? null : context.getDrawable(drawableResId);
    }
}
