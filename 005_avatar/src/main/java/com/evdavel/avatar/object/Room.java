/*
 * Empty type; Avatar holds a private field of it.
 */
package com.evdavel.avatar.object;

public class Room {
}
