/*
 * Holds a pet's feeding, bathing and exercise flags and its GameMenu.
 */
package com.evdavel.avatar.logic;

/**
 * 宠物状态数据
 */
public class Avatar {
	private boolean needFeed = false; // 需要喂食
	private boolean needClean = false; // 需要洗澡
	private boolean needSport = false; // 需要运动
	private GameMenu room = null;
}
