/*
 * Declares an empty class with no fields or methods.
 */
package com.evdavel.avatar.rms;

public class File_rms {
}
