/*
 * Outfit constants; outfitPrice is read by avatar id, then slot, and slot 0 is free.
 */
package com.evdavel.avatar.object;

public class Outfit {

	public static final int AVATAR_NUM = 3;
	public static final int OUTFIT_TYPE = 3;

	public static final int[] OUTFIT_SELECT_COUNT = { 3, 3, 3, 3 };

	public static final int[][] outfitPrice={{0,500,1000},{0,500,1000},{0,500,1000}};


}
