/*
 * Mirrors the current avatar's money, worn outfit and care flags from the shared RMS_Data, and
 * writes outfit purchases and changes back to it. outfitId packs avatar and slot as id*10+slot:
 * avatar 2 wearing slot 1 gives 21, and outfitId%10 recovers slot 1.
 */
package com.evdavel.avatar.object;

import com.evdavel.avatar.rms.RMS_Data;

public class Avatar {

	public static int x = 0;
	public static int y = 0;
	public static final int AVATAR_NUM = 3;
	public boolean isHungry = false;
	public boolean isFeeding = false;
	public boolean isBoring = false;
	public boolean isCheering = false;
	public boolean isTired = false;
	public boolean isExercising = false;

	public int feedCount = 0;
	public int cleanCount = 0;
	public int sportCount = 0;
	
	public boolean hasNewReminder = false;
	public boolean shortcutChange = false;
	
	public static boolean listenMusic = false;
	public boolean isDizzy = false;
	public boolean isSleep = false;
	public boolean tiltLeft = false;
	public boolean tiltRight = false;
	
	public boolean isGreeting = false;
	
	public boolean playActionKey4=false;
	public boolean playActionKey5=false;
	public boolean playActionKey6=false;
	public boolean playActionKey7=false;
	public boolean playActionKey8=false;
	public boolean playActionKey9=false;
	

	private Room room = null;

	public int money = 0; // current dollar
	public int id = 0;
	public int outfitId = 0;
	public int[] furnitureId = { -1, -1, -1 };
	
	public static RMS_Data rms=null;

	public Avatar(RMS_Data rmsData) {
		rms=rmsData;
		id = rms.avatarId;
		changeAvatar(id);
	}

	public void changeAvatar(int id) {
		this.id = id;
		money = rms.money[id];

		// judge outfit Id own by new avatar
		rms.avatarId = id;

		// Picks the first slot marked 11 (worn); if no slot is marked, outfitId keeps its previous
		// value.
		for (int i = 0; i < rms.outfitStatus[id].length; i++) {
			if (rms.outfitStatus[id][i] == 11) {
				outfitId = id * 10 + i;
				break;
			}
		}

		// care_status entries 3, 4 and 5 map to hungry, boring and tired; only the value 1 sets a
		// flag.
		if (rms.care_status[id][3] == 1)
			isHungry = true;
		else
			isHungry = false;

		if (rms.care_status[id][4] == 1)
			isBoring = true;
		else
			isBoring = false;

		if (rms.care_status[id][5] == 1)
			isTired = true;
		else
			isTired = false;
	}

	/**
	 * Buying (type 0) marks the slot bought and subtracts its price, so 1000 money buying slot 2
	 * leaves 0. Wearing (type 1) demotes the worn slot to 10 and marks the new one 11. Every call
	 * saves, and only type 1 returns true.
	 */
	public boolean changeOutfit(int type, int activeItem) {
		if (type == 0) // buy outfit
		{
			rms.outfitStatus[id][activeItem] = 10;
			money=rms.money[id]-Outfit.outfitPrice[id][activeItem];
			rms.money[id]=money;
		}

		if (type == 1) // wear outfit
		{
			rms.outfitStatus[id][outfitId % 10] = 10;
			rms.outfitStatus[id][activeItem] = 11;
			outfitId = (id * 10) + activeItem;
		}

		rms.save();
		return (type == 1) ? true : false;
	}

	public void changeFurniture(int type, int ptr, int activeItem) {
	}
}
