/*
 * Does arithmetic on numeric strings through BigDecimal, so decimal inputs like "0.1" are combined
 * exactly and converted to double or long only at the end. Every string method returns 0 when
 * either input is null or empty. Text that is not a number makes the BigDecimal constructor throw
 * NumberFormatException.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalMath {
    /**
     * Whole values lose the ".0": 3.0 gives "3", 2.5 gives "2.5". NaN gives "NaN", and values
     * beyond the long range are clamped by the cast.
     */
    public static String toPlainNumber(double value){
        // 判断 value "是否不含小数部分"
        if (value % 1 == 0) {
            // 因为确定是数值，所以可以放心转换
            // 先转化为 long值，再转化为 String值
            return String.valueOf((long) value);
        } else {
            return String.valueOf(value);
        }
    }

    public static double addDecimal(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        // The sum is exact and rounded once: "0.1" plus "0.2" gives 0.3, where adding doubles
        // gives 0.30000000000000004.
        return decimal1.add(decimal2).doubleValue();
    }

    public static long addDecimalAsLong(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        // longValue drops the fraction, so "1.7" plus "1.7" gives 3; results outside the long
        // range keep only the low 64 bits.
        return decimal1.add(decimal2).longValue();
    }

    public static double subtractDecimal(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        return decimal1.subtract(decimal2).doubleValue();
    }

    public static long subtractDecimalAsLong(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        return decimal1.subtract(decimal2).longValue();
    }

    public static double multiplyDecimal(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        return decimal1.multiply(decimal2).doubleValue();
    }

    public static long multiplyDecimalAsLong(String s1, String s2) {
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        return decimal1.multiply(decimal2).longValue();
    }

    /**
     * 提供精确的除法运算，结果按 scale 四舍五入
     * @param s1 被除数
     * @param s2 除数
     * @param scale 精确范围
     * @return 两个参数的商
     *
     * 注意： scale不能小于0，否则抛出IllegalArgumentException异常
     */
    public static double divideDecimal(String s1, String s2, int scale) {
        // 如果精确范围小于0，抛出异常信息
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }

        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {return 0;}

        BigDecimal decimal1 = new BigDecimal(s1);
        BigDecimal decimal2 = new BigDecimal(s2);

        // Rounds half-up at the given scale: "1"/"3" at scale 2 gives 0.33, "2"/"3" gives 0.67. A
        // zero divisor throws ArithmeticException.
        return decimal1.divide(decimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 删除字符串中的尾数0，空字符串返回 "0"
     */
    public static String stripZeros(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0";
        }

        // "1.500" becomes "1.5", and "100" stays "100" because toPlainString avoids the "1E+2"
        // form.
        return new BigDecimal(s).stripTrailingZeros().toPlainString();
    }
}
