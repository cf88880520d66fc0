/*
 * Adds two numeric strings exactly through BigDecimal and returns a double, or 0 when either is
 * null or empty.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalSum {
    public static double sumDecimal(String value1,String value2){
        if(TextUtils.isEmpty(value1)||TextUtils.isEmpty(value2)){
            return  0f;
        }
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }

}
