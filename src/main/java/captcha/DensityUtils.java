/*
 * Converts between dp and pixels using the display density, rounding by adding 0.5 before
 * truncating.
 */
package captcha;

import android.content.Context;

public class DensityUtils {
    //将dp转为px
    public  static int dpToPx(Context context, Float dp)
    {
        float psPerInch = context.getResources().getDisplayMetrics().density;
        // With 10 dp at density 2.625, 26.25 + 0.5 = 26.75 truncates to 26. A null dp throws when
        // it is unboxed.
        return (int)(dp*psPerInch + 0.5);
    }

    //将px转为dp
    public static int pxToDp(Context context, Float px)
    {
        float psPerInch = context.getResources().getDisplayMetrics().density;
        return (int)(px/psPerInch+0.5);
    }
}
