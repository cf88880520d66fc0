package app.util2;

import java.util.Objects;

/**
 * Static argument checks and comparisons. Each method depends only on its arguments.
 */
public final class Preconditions {

    static {
        // A Guard is built once when the class loads and is then dropped.
        new Guard();
    }

    /**
     * Return true if both arguments are equal to each other and false otherwise.
     * Normally, uses {@link Object#equals}, but will handle null values.
     *
     * @param a an object
     * @param b an object to be compared for equality with a
     */
    public static boolean equal(Object a, Object b) {
        // a == b covers two nulls and the same reference. equals is called only on a non-null a,
        // so equal(null, x) is false for any non-null x.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Throws an {@code NullPointerException} if the given {@code value} is {@code null}.
     *
     * @param value   Value to check for nullness
     * @param message Message for the exception
     * @param <T>     Type of the value
     * @return {@code value} if not {@code null}
     * @throws NullPointerException Thrown if {@code value == null}
     */
    public static <T> T requireNonNullValue(final T value,final String message) {
        // message is used only when value is null. Otherwise the same reference comes back.
        Objects.requireNonNull(value,message);
        return value;
    }

    /**
     * Check to see if {@code value} is positive.
     *
     * @param value      Value to check for its positiveness
     * @param valueLabel Name of the label if an exception is thrown
     * @return {@code value} if it is positive
     * @throws IllegalArgumentException Thrown if {@code value} is not positive
     */
    public static int checkPositive(final int value, final String valueLabel) {
        // Zero counts as not positive: checkPositive(0, "n") throws "n > 0 required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(valueLabel + " > 0 required but it was " + value);
        }
        return value;
    }

    /**
     * Compare two ints like {@code Comparable} would.
     *
     * @param a first int
     * @param b second int
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    public static int compareInts(final int a, final int b) {
        // Comparing instead of returning a - b avoids overflow. With a = Integer.MIN_VALUE and b =
        // 1, a - b wraps to a positive number.
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /**
     * Compare two longs like {@code Comparable} would.
     *
     * @param a first long
     * @param b second long
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     */
    public static int compareLongs(final long a, final long b) {
        // Same reason: subtracting longs can overflow, and narrowing the difference to int could
        // change its sign.
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static final class Guard {
    }

}
