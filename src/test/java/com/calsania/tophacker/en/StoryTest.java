package com.calsania.tophacker.en;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Test;

public class StoryTest extends Screen {
	private static final int CX = 160, CY = 188; // the map's cursor

	private void openFirstNode() {
		tap(CX, CY);
		assertEquals(thc.Newgame, thc.status);
		winStage();
		tap(290, 460);
		assertEquals(thc.MapSelect, thc.status);
	}

	@Test
	public void storyWalksTheMapAndOpensPathsByWinning() {
		toMap();
		assertEquals(54, thc.mapData[1][0]);
		tap(250, CY); // the path to the right is hidden
		assertEquals(0, thc.CurMap[0]);
		tap(CX, CY);
		assertEquals(thc.Newgame, thc.status);
		assertEquals(54, thc.nowStage);
		TopHack tc = revealed();
		tap(290, 460); // Back in an undecided game asks first
		assertTrue(tc.exitTip);
		tap(160, 220); // Yes
		assertEquals(thc.MapSelect, thc.status);
		openFirstNode();
		assertEquals(4, thc.mapData[1][0]);
		assertEquals(1, thc.mapData[1][2]);
		assertEquals(2, thc.mapData[0][3]);
		// Key 6 walks right along the opened path; its release draws the arrow unpressed.
		app.onKeyDown(KeyEvent.KEYCODE_6, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
		frame();
		assertEquals(Color.rgb(250, 60, 60), screen.getPixel(280, 36));
		app.onKeyUp(KeyEvent.KEYCODE_6, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_6));
		frame();
		assertEquals(Color.rgb(230, 230, 230), screen.getPixel(280, 36));
		assertTrue(until(() -> thc.CurMap[0] == 3 && thc.mapOffX == 0, 3000));
		tap(60, CY);
		assertTrue(until(() -> thc.CurMap[0] == 0 && thc.mapOffX == 0, 3000));
		// The next-map cell, the way back, and forward again.
		thc.CurMap[0] = 16;
		tap(CX, CY);
		assertEquals(1, thc.mapId);
		assertArrayEquals(new int[] {0, 2}, thc.CurMap);
		assertEquals(51, thc.mapData[2][0]);
		tap(CX, CY);
		assertEquals(0, thc.mapId);
		assertArrayEquals(new int[] {16, 1}, thc.CurMap);
		tap(CX, CY);
		assertEquals(1, thc.mapId);
		assertArrayEquals(new int[] {0, 2}, thc.CurMap);
	}

	@Test
	public void continueRestoresTheSavedStory() {
		startToMainMenu();
		tap(160, 417);
		tap(160, 195);
		tap(160, 255);
		tap(160, 255); // Continue with no save: a new game
		assertTrue(until(() -> thc.status == thc.MapSelect, 5000));
		assertEquals(54, thc.mapData[1][0]);
		openFirstNode();
		key(KeyEvent.KEYCODE_6);
		assertTrue(until(() -> thc.CurMap[0] == 3 && thc.mapOffX == 0, 3000));
		tap(290, 460); // Back to the main menu saves
		assertTrue(until(this::atMainMenu, 5000));
		RecordStore rs = new RecordStore(app);
		int[] main = {0, 3, 1, 0};
		for (int i = 0; i < 4; i++) assertEquals(main[i], rs.readInt("topGameTemp", i + 1));
		assertEquals(1, rs.readInt("NtopGameTemp0", 1));
		assertEquals(1, rs.readInt("topGameTemp0", 2));
		assertEquals(0, rs.readInt("topGameTemp0", 3));
		// Records keep their sign, written or appended.
		rs.writeInt("sign", -2);
		rs.addInt("sign", -300);
		assertEquals(-2, rs.readInt("sign", 1));
		assertEquals(-300, rs.readInt("sign", 2));
		// A quick game in between leaves the story's save alone.
		quickPlay();
		tap(40, 460);
		tap(160, 360);
		tap(160, 360);
		assertTrue(until(this::atMainMenu, 5000));
		tap(160, 417);
		tap(160, 195);
		tap(160, 195); // Story, chosen after Quick play
		tap(160, 255); // Continue, still chosen
		assertTrue(until(() -> thc.status == thc.MapSelect, 5000));
		assertArrayEquals(new int[] {3, 1}, thc.CurMap);
		assertEquals(4, thc.mapData[1][0]);
		assertEquals(1, thc.mapData[1][1]);
	}

	@Test
	public void winningTheLastNodeShowsTheFinalPicture() {
		toMap();
		thc.mapId = 3;
		thc.mapData = thc.getMapTemp(3);
		thc.CurMap[0] = 19;
		thc.CurMap[1] = 2;
		tap(CX, CY);
		assertEquals(90, thc.nowStage);
		winStage();
		assertTrue(thc.tc.finalWin);
		waitMs(2000);
		assertEquals(Color.rgb(250, 190, 0), screen.getPixel(160, 150));
		tap(290, 460);
		assertTrue(until(this::atMainMenu, 5000));
	}
}
