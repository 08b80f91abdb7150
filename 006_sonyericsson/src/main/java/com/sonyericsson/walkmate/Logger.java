package com.sonyericsson.walkmate;

/**
 * Debug log of Walk Mate: each message goes to the standard output as one line.
 */
public class Logger {

    public static void printOut(String msg) {
        System.out.println(msg);
    }
}
