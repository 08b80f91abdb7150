/*
 * Plain holder for a furniture item's position, size, image and id, with a fixed price table of
 * four groups, each of three rows priced 50, 100, 150 and 200.
 */
package com.evdavel.avatar.object;

import javax.microedition.lcdui.Image;

public class Furniture {

	public int x = 0;
	public int y = 0;
	public int w = 0;
	public int h = 0;
	public Image image = null;
	public int Id = 0;
	public static final int[][][] furniturePrice = {
			{ { 50, 100, 150, 200 }, { 50, 100, 150, 200 },
					{ 50, 100, 150, 200 } },
			{ { 50, 100, 150, 200 }, { 50, 100, 150, 200 },
					{ 50, 100, 150, 200 } },
			{ { 50, 100, 150, 200 }, { 50, 100, 150, 200 },
					{ 50, 100, 150, 200 } },
			{ { 50, 100, 150, 200 }, { 50, 100, 150, 200 },
					{ 50, 100, 150, 200 } } };

	public Furniture(String imageName) {
	}
}
