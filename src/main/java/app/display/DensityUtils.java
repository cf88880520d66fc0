/*
 * Converts dp values to whole pixels, reading the display density from the first context passed
 * and caching it for every later call.
 */
package app.display;

import android.content.Context;

public class DensityUtils {
    public static float density = 0;

    public static int dpToPx(float f, Context context) {
        if (density == 0.0) {
            density = context.getResources().getDisplayMetrics().density;
        }

        // The cast truncates toward zero: 10.5 dp at density 2.0 gives 21, and 1.3 dp at density
        // 1.5 gives 1.
        return (int) (f * density);
    }

}
