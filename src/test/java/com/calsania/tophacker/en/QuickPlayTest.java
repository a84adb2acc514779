package com.calsania.tophacker.en;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

public class QuickPlayTest extends Screen {
	@Test
	public void quickPlayGoesPastTheBannerClaimsAndWins() {
		TopHack tc = toQuickPlay();
		// 320 wide, banner 160: the slide lands exactly on the centre, and the game still goes on.
		assertEquals(0, (Set.width - (Set.width - tc.gameTip.getWidth()) / 2) % tc.gameTipSpeed);
		assertEquals(thc.Quickplay, thc.status);
		assertEquals(1, tc.stage);
		// A tap on the unowned cell beside the cursor claims it and its same-number region.
		int r = tc.plaR - 1, c = tc.plaC, n = tc.hackDatas[r][c];
		tc.hackDatas[r - 1][c] = n;
		tap(cellX(tc, c), cellY(tc, r));
		assertEquals(1, tc.hackColor[r][c]);
		assertEquals(1, tc.hackColor[r - 1][c]);
		assertEquals(r, tc.plaR);
		// The enemy claims on its timer.
		int[] start = {tc.emeR, tc.emeC};
		assertTrue(until(() -> tc.emeR != start[0] || tc.emeC != start[1], 4000));
		assertEquals(2, tc.hackColor[tc.emeR][tc.emeC]);
		winStage();
		tap(290, 460); // Next
		assertEquals(2, tc.stage);
		assertEquals(-1, tc.win);
		assertEquals(1, tc.hackColor[tc.plaR][tc.plaC]);
	}

	@Test
	public void numberKeyClaimsANeighbour() {
		TopHack tc = toQuickPlay();
		int r = tc.plaR - 1, c = tc.plaC - 1;
		// Only the cell above-left holds 9.
		tc.hackDatas[r][c] = 9;
		key(KeyEvent.KEYCODE_9);
		assertEquals(1, tc.hackColor[r][c]);
		assertEquals(-1, tc.curNum);
	}

	@Test
	public void pauseMenu() {
		TopHack tc = toQuickPlay();
		tap(40, 460); // Menu
		assertEquals(1, tc.status);
		tap(160, 90); // Options
		assertEquals(2, tc.status);
		int vol = THCanvas.menu.Vol;
		key(KeyEvent.KEYCODE_6);
		assertEquals(vol + 1, THCanvas.mp.curVol);
		tap(40, 460); // OK
		assertEquals(1, tc.status);
		tap(160, 180);
		tap(160, 180); // Help
		assertEquals(3, tc.status);
		assertEquals(THCanvas.menu.Help, Menu.status);
		tap(290, 460); // Back
		assertEquals(1, tc.status);
		tc.hackColor[5][5] = 1;
		tap(160, 270);
		tap(160, 270); // Restart: the same stage, anew
		assertEquals(0, tc.status);
		assertEquals(1, tc.stage);
		assertEquals(-1, tc.hackColor[0][tc.Col - 1]);
		assertEquals(0, tc.hackColor[5][5]);
		revealed();
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(1, tc.status);
		tap(160, 360);
		tap(160, 360); // Main menu
		assertTrue(until(this::atMainMenu, 5000));
	}

	@Test
	public void leavingTheAppPausesAndMutes() {
		TopHack tc = toQuickPlay();
		int vol = THCanvas.mp.curVol;
		assertTrue(vol > 0);
		controller.pause();
		assertEquals(1, tc.status);
		assertEquals(0, THCanvas.mp.curVol);
		controller.resume();
		assertEquals(vol, THCanvas.mp.curVol);
	}
}
