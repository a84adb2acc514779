/*
 * Checks TopHack's board rules by calling its methods directly instead of tapping: the layouts
 * each stage deals, a claim that reaches a bomb and its blast, number presses with one or several
 * matching neighbours, and the winner once both sides are boxed in. Most tests start from
 * board(n), a fixed grid that Screen.start() sets up. In it owner 1 is the player, 2 the enemy, 0
 * nobody and -1 a hole.
 */
package com.calsania.tophacker.en;

import static org.junit.Assert.*;

import android.graphics.Canvas;

import org.junit.Test;

public class BoardTest extends Screen {
	/** A game board of the activity's size, banner gone, every cell holding n, unowned and still. */
	private TopHack board(int n) {
		start();
		TopHack tc = new TopHack(app);
		tc.gameTipOff = -1;
		tc.gameTipStart = -1;
		for (int i = 0; i < tc.Row; i++)
			for (int j = 0; j < tc.Col; j++) {
				tc.hackDatas[i][j] = n;
				tc.hackColor[i][j] = 0;
				tc.flipBlox[i][j] = 0;
			}
		// The player's cursor cell and the enemy's corner cell both hold 9. So on board(0) or
		// board(1) they never match their neighbours' number.
		tc.plaR = tc.plaC = 5;
		tc.hackColor[5][5] = 1;
		tc.hackDatas[5][5] = 9;
		tc.emeR = tc.emeC = 0;
		tc.hackColor[0][0] = 2;
		tc.hackDatas[0][0] = 9;
		return tc;
	}

	@Test
	public void stagesDealTheirLayouts() {
		start();
		TopHack tc = new TopHack(app);
		int last = tc.Row - 1;
		// stage: enemy row, enemy column, player row, player column, a fixed hole, a cell that is no hole
		int[][] want = {{1, 0, 0, last, last, 0, last, 5, 5}, {2, 5, 0, 5, last, 0, 0, 6, 0},
				{3, 3, 0, last - 3, last, last, last, 3, 3}, {4, 0, 0, last, last, -1, -1, 0, 0}};
		// Example for the stage 2 row: the enemy is at (5,0) and the player at (5,last), (0,0)
		// must be a hole and (6,0) must not be.
		for (int[] w : want) {
			tc.initStage(w[0]);
			assertEquals(w[1], tc.emeR);
			assertEquals(w[2], tc.emeC);
			assertEquals(w[3], tc.plaR);
			assertEquals(w[4], tc.plaC);
			assertEquals(2, tc.hackColor[tc.emeR][tc.emeC]);
			assertEquals(1, tc.hackColor[tc.plaR][tc.plaC]);
			// Stage 4 has no fixed hole to check, which -1 marks.
			if (w[5] >= 0) assertEquals(-1, tc.hackColor[w[5]][w[6]]);
			assertNotEquals(-1, tc.hackColor[w[7]][w[8]]);
			// A freshly dealt stage may hold no bomb (-2) or one, never more.
			int bombs = 0;
			for (int[] row : tc.hackDatas) for (int v : row) if (v == -2) bombs++;
			assertTrue(bombs <= 1);
		}
	}

	@Test
	public void claimReachingTheBombSetsItOffOnceFlipsEnd() {
		TopHack tc = board(1);
		tc.hackDatas[5][7] = -2;
		// A claim on the bomb itself takes nothing.
		tc.set(5, 7, 1);
		assertEquals(0, tc.hackColor[5][7]);
		// On board(1) every free cell holds 1, so a far corner such as (11,11) shows whether a
		// claim flooded the whole same-number region.
		assertEquals(0, tc.hackColor[11][11]);
		assertEquals(-1, tc.bomb[0]);
		tc.set(5, 6, 1);
		assertEquals(1, tc.hackColor[11][11]);
		assertEquals(0, tc.hackColor[5][7]);
		assertArrayEquals(new int[] {5, 7}, tc.bomb);
		// One Logic step alone leaves the bomb pending.
		tc.Logic();
		assertEquals(5, tc.bomb[0]);
		Canvas g = new Canvas(screen);
		// Up to 20 rounds of drawing and logic give the blast time to finish and reset bomb[0] to
		// -1.
		for (int i = 0; i < 20 && tc.bomb[0] != -1; i++) {
			tc.drawGame(g);
			tc.Logic();
		}
		assertEquals(-1, tc.bomb[0]);
		// The blast clears the 3x3 square around (5,7) back to unowned and leaves a non-negative
		// number in place of the bomb, but (3,5) outside it stays the player's.
		for (int i = 4; i <= 6; i++)
			for (int j = 6; j <= 8; j++) assertEquals(0, tc.hackColor[i][j]);
		assertTrue(tc.hackDatas[5][7] >= 0);
		assertEquals(1, tc.hackColor[3][5]);
		// The cursor left the blast for the first cell the player still holds around it.
		assertEquals(1, tc.hackColor[tc.plaR][tc.plaC]);
		assertFalse(Math.abs(tc.plaR - 5) <= 1 && Math.abs(tc.plaC - 7) <= 1);
	}

	@Test
	public void numberPressClaimsOneOrShowsSeveral() {
		TopHack tc = board(0);
		tc.pressNum(5, 5, 3);
		assertEquals(-1, tc.curNum);
		tc.hackDatas[4][4] = 7;
		tc.pressNum(5, 5, 7);
		assertEquals(1, tc.hackColor[4][4]);
		assertEquals(-1, tc.curNum);
		assertEquals(4, tc.plaR);
		// (5,5) is released so that both (3,3) and (5,5) hold 8 and are free diagonal neighbours
		// of the cursor at (4,4).
		tc.hackDatas[3][3] = tc.hackDatas[5][5] = 8;
		tc.hackColor[5][5] = 0;
		// With two matches nothing is claimed yet: curNum keeps 8 and Road lists the matches in
		// order, ended by a -1 entry.
		tc.pressNum(4, 4, 8);
		assertEquals(8, tc.curNum);
		assertArrayEquals(new int[] {3, 3}, tc.Road[0]);
		assertArrayEquals(new int[] {5, 5}, tc.Road[1]);
		assertEquals(-1, tc.Road[2][0]);
		assertEquals(0, tc.hackColor[3][3]);
		// Pressing the same number again rotates the choice, and select() then claims Road[0].
		tc.pressNum(4, 4, 8);
		assertArrayEquals(new int[] {5, 5}, tc.Road[0]);
		tc.select();
		assertEquals(1, tc.hackColor[5][5]);
		assertEquals(0, tc.hackColor[3][3]);
	}

	@Test
	public void whenBothAreBoxedInTheLargerSideWins() {
		TopHack tc = board(0);
		// While free cells remain, neither side is boxed in.
		tc.checkWinLose();
		assertFalse(tc.plaEnd || tc.emeEnd);
		Canvas g = new Canvas(screen);
		// {1: the enemy holds the rows above the split, 2: the player does; split row; winner}
		int[][] cases = {{1, 3, 1}, {2, 3, 2}, {1, 6, 0}};
		for (int[] c : cases) {
			for (int i = 0; i < tc.Row; i++)
				for (int j = 0; j < tc.Col; j++) tc.hackColor[i][j] = (i < c[1]) == (c[0] == 1) ? 2 : 1;
			tc.checkWinLose();
			assertTrue(tc.plaEnd && tc.emeEnd);
			// win is read only after a drawGame call. With split 3 the side holding the nine or
			// more lower rows wins, and split 6 gives 0.
			tc.drawGame(g);
			assertEquals(c[2], tc.win);
		}
	}
}
