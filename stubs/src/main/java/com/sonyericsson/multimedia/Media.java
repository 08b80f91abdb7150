/*
 * Stand-in for the Sony Ericsson multimedia service API (com.sonyericsson.multimedia), which the host lacks: the
 * track of the phone's own media player (a type only here).
 */
package com.sonyericsson.multimedia;

public class Media {
}
