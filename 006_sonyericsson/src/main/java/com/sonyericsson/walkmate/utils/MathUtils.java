package com.sonyericsson.walkmate.utils;

/**
 * Rounding, which CLDC 1.1's Math lacks.
 */
public class MathUtils {

    /**
     * Rounds to the nearest int, halves away from zero, so a value and its negative round to
     * opposite results (2.5 gives 3, -2.5 gives -3).
     */
    public static int roundSpecial(double value) {
        return value < 0 ? -(int) Math.floor(-value + 0.5) : (int) Math.floor(value + 0.5);
    }

    /**
     * Rounds to the nearest long, halves up.
     */
    public static long round(double value) {
        return (long) Math.floor(value + 0.5);
    }
}
