/*
 * Global mutable settings: negative key codes for direction, fire and soft keys, the text typeface
 * and size, grid size and layout metrics. The layout defaults describe a 320x480 design.
 * tophackerApp.onCreate overwrites most of them with values scaled to the screen.
 */
package com.calsania.tophacker.en;

import android.graphics.Typeface;

public class Set
{
	/* event */
	static final int KEY_UP    = -1;
	static final int KEY_DOWN  = -2;
	static final int KEY_LEFT  = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_FIRE  = -5;

	static final int SOFT_L = -6;
	static final int SOFT_R = -7;
	static final int SOFT_C = -8;
	static final int SOFT_BACK  = -11;
	
	/* global */
	static Typeface f = Typeface.create("Q", Typeface.NORMAL);
	static int textsize = 25;

	static int width   = 320;
	static int height  = 480;
	
	static int loadingX  = 92;
	static int loadingY  = 100;
	static int stringYOff = 0;
	static int stringRate = 8;
	static int textW   = 210;
	static int textH   = 240;
	static int textYOff = 0;
	static int menuStrY = 400;
	static int menuStrYOff = 0;
	static int talkH = 55;
	
	static int LogoCol = 19;
	static int LogoRow = 15;
	
	static int gZoneY = 69;
	
	static int softRLYOff = 0;
	
	static int Row = 13;
	static int Col = 10;
	/**
	 * Computed once, when Set is first loaded. onCreate sets tophackerApp.scaleWidth before its
	 * first write to Set.
	 */
	static int  offY = (int)(28* tophackerApp.scaleWidth);
	
	static boolean lowerVersion = false;
	static boolean midMusic = true;
	
	static boolean RConfirm = false ;
	/**
	 * Step in milliseconds used by Func.slp between time checks.
	 */
	static int FrameRate = 10;
}
