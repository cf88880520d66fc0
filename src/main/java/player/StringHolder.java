/*
 * Mutable box around a single string, so that a string can be shared and replaced.
 */
package player;

public class StringHolder {
    public String text;
}
