/*
 * Drives the menus as a person would through Screen's taps, drags and keys: layout sizes on the
 * default 320x480 screen and on a taller one, main-menu navigation, About and Help text wrapping
 * and scrolling, volume limits, and both ways of leaving the app. At y 417 a tap at x 40 or 280
 * moves the menu selection left or right, and x 160 opens the selected entry. At y 460, x 40 is OK
 * or Menu and x 290 is Back or Next.
 */
package com.calsania.tophacker.en;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class MenuTest extends Screen {
	@Test
	public void defaultScreenTakesThe480Layout() {
		start();
		assertEquals(320, Set.width);
		assertEquals(480, Set.height);
		assertEquals(80, Set.gZoneY);
		assertEquals(480, THCanvas.menu.mainback.getHeight());
		assertEquals(480, THCanvas.menu.back.getHeight());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void tallerScreenTakesThe533LayoutScaled() {
		start();
		assertEquals(1.5f, tophackerApp.scaleWidth, 0);
		assertEquals(480, Set.width);
		assertEquals(799, Set.height);
		assertEquals(136, Set.gZoneY);
		assertEquals(799, THCanvas.menu.mainback.getHeight());
		assertEquals(480, THCanvas.menu.back.getWidth());
	}

	@Test
	public void mainMenuMovesSkippingContinueAndOpens() {
		startToMainMenu();
		Menu m = THCanvas.menu;
		// Right from Start lands on Music, so Continue is skipped. Left from Start wraps to Exit,
		// and right from Exit wraps back to Start.
		tap(280, 417);
		assertEquals(m.Music, m.menuId);
		tap(40, 417);
		assertEquals(m.Start, m.menuId);
		tap(40, 417);
		assertEquals(m.Exit, m.menuId);
		tap(280, 417);
		assertEquals(m.Start, m.menuId);
		// Each of these screens opens from the main menu and returns to it. Music closes with OK,
		// the others with Back.
		int[] ids = {m.Music, m.About, m.Help};
		for (int id : ids) {
			while (m.menuId != id) tap(280, 417);
			tap(160, 417);
			assertEquals(id, Menu.status);
			tap(id == m.Music ? 40 : 290, 460); // OK, or Back
			assertEquals(m.MainMenu, Menu.status);
		}
		while (m.menuId != m.Start) tap(280, 417);
		tap(160, 417);
		assertEquals(m.ModeSelect, Menu.status);
	}

	@Test
	public void aboutAndHelpWrapAndScroll() {
		startToMainMenu();
		Menu m = THCanvas.menu;
		while (m.menuId != m.About) tap(280, 417);
		tap(160, 417);
		assertTrue(String.join("", m.s).contains("v1.0"));
		tap(290, 460);
		tap(280, 417);
		tap(160, 417);
		assertEquals(m.Help, Menu.status);
		StringBuilder all = new StringBuilder();
		// Every wrapped Help line fits textW as measured with the shared text paint. Joined, the
		// lines equal helpStr minus its newlines, so wrapping drops only newline characters.
		for (Object line : m.s) {
			assertTrue(Func.mTextPaint.measureText((String) line) <= m.textW);
			all.append(line);
		}
		assertTrue(m.s.size() > 20);
		assertEquals(m.helpStr.replace("\n", ""), all.toString());
		frame();
		// Scans rows 150 to 299 for white text pixels and for the outline colour in the drawn
		// frame.
		boolean text = false, outline = false;
		for (int y = 150; y < 300; y++) {
			text |= screen.getPixel(160, y) == Color.WHITE || screen.getPixel(120, y) == Color.WHITE;
			for (int x = 0; x < 320; x++) outline |= screen.getPixel(x, y) == 0xff664624;
		}
		assertTrue(text);
		assertTrue(outline);
		// The scroll limit is the number of lines times 1.5 line heights, minus the visible
		// height. For example, 30 lines of height 20 give 900, and minus textH 400 that is 500.
		int max = m.s.size() * m.rect.height() * 3 / 2 - m.textH;
		assertTrue(max > 0);
		// A 50 px upward drag scrolls by exactly 50. The repeated drags afterwards overshoot in
		// each direction and show that stringYOff is clamped to the range 0 to max.
		drag(160, 300, 160, 250);
		assertEquals(50, m.stringYOff);
		for (int i = 0; i * 300 < max; i++) drag(160, 350, 160, 50);
		assertEquals(max, m.stringYOff);
		for (int i = 0; i * 400 < max; i++) drag(160, 0, 160, 400);
		assertEquals(0, m.stringYOff);
		tap(290, 460);
		assertEquals(m.MainMenu, Menu.status);
	}

	@Test
	public void musicKeepsVolumeWithinBounds() {
		startToMainMenu();
		Menu m = THCanvas.menu;
		tap(280, 417);
		tap(160, 417);
		assertEquals(m.Music, Menu.status);
		// Eight taps in either direction are more than the range needs, so they show the clamping
		// at 0 and at 6. A tap at x 133 sets level 3 directly.
		for (int i = 0; i < 8; i++) tap(30, 240);
		assertEquals(0, m.Vol);
		for (int i = 0; i < 8; i++) tap(290, 240);
		assertEquals(6, m.Vol);
		tap(133, 240);
		assertEquals(3, m.Vol);
		tap(40, 460);
		assertEquals(m.MainMenu, Menu.status);
	}

	@Test
	public void volumeKeysChangeTheSetting() {
		startToMainMenu();
		Menu m = THCanvas.menu;
		for (int i = 0; i < 8; i++) key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(m.maxVol, m.Vol);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(m.maxVol - 1, m.Vol);
		for (int i = 0; i < 8; i++) key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, m.Vol);
	}

	@Test
	public void leavingAsksOnBackAndExitsOnTheExitLabel() {
		startToMainMenu();
		// Back opens a dialog. Its negative button keeps the activity and the process, and its
		// positive button finishes the activity and kills the process.
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frame();
		assertFalse(app.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		key(KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
		assertTrue(app.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// The killed record is cleared first, so that the Exit check below starts fresh.
		ShadowProcess.clearKilledProcesses();
		tap(40, 417);
		assertEquals(THCanvas.menu.Exit, THCanvas.menu.menuId);
		// Exit acts on the finger's release: a press alone kills nothing.
		touch(android.view.MotionEvent.ACTION_DOWN, 160, 417);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		touch(android.view.MotionEvent.ACTION_UP, 160, 417);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
