package com.calsania.tophacker.en;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the phone's part for the tests and the start driver: builds the activity, then pumps
 * frames as a screen does and hands it touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screen {
	ActivityController<tophackerApp> controller;
	tophackerApp app;
	THCanvas thc;
	Bitmap screen;

	void start() {
		// Robolectric's MediaPlayer knows no media until told; the music is ten minutes long.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		String q = System.getProperty("qualifiers");
		if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
		controller = Robolectric.buildActivity(tophackerApp.class).setup();
		app = controller.get();
		thc = tophackerApp.thc;
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
	}

	/** One frame: about 50 ms, the main looper, then the view drawn into the screen. */
	void frame() {
		try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
		ShadowLooper.idleMainLooper(50, MILLISECONDS);
		thc.draw(new Canvas(screen));
	}

	void waitMs(long ms) {
		for (long t = 0; t < ms; t += 50) frame();
	}

	/** Pumps frames until the condition holds; false after ms without it. */
	boolean until(BooleanSupplier done, long ms) {
		for (long t = 0; t < ms; t += 50) {
			if (done.getAsBoolean()) return true;
			frame();
		}
		return done.getAsBoolean();
	}

	boolean atMainMenu() {
		return thc.status == 0 && Menu.status == THCanvas.menu.MainMenu;
	}

	void startToMainMenu() {
		start();
		if (!until(this::atMainMenu, 20000)) throw new AssertionError("no main menu");
	}

	TopHack toQuickPlay() {
		startToMainMenu();
		return quickPlay();
	}

	/** From the main menu: Start, Quick play, Quick play again (as a person taps them), then the revealed board. */
	TopHack quickPlay() {
		tap(160, 417);
		tap(160, 255);
		tap(160, 255);
		return revealed();
	}

	/** Start, Story, New game: the map. */
	void toMap() {
		startToMainMenu();
		tap(160, 417);
		tap(160, 195);
		tap(160, 195);
		if (!until(() -> thc.status == thc.MapSelect, 5000)) throw new AssertionError("no map");
	}

	TopHack revealed() {
		if (!until(() -> thc.status != thc.MainMenu && thc.tc.status == 0 && thc.tc.gameTipOff == -1 && thc.tc.initOver, 15000))
			throw new AssertionError("board not revealed");
		return thc.tc;
	}

	/** Gives the player every free cell, so both sides are boxed in, and waits for the decision. */
	void winStage() {
		TopHack tc = revealed();
		for (int i = 0; i < tc.Row; i++)
			for (int j = 0; j < tc.Col; j++)
				if (tc.hackColor[i][j] == 0 && tc.hackDatas[i][j] >= 0) tc.hackColor[i][j] = 1;
		if (!until(() -> tc.win == 1, 5000)) throw new AssertionError("no win");
	}

	int cellX(TopHack tc, int c) {
		return tc.gZoneX + c * tc.clipW + tc.clipW / 2;
	}

	int cellY(TopHack tc, int r) {
		return tc.gZoneY + r * tc.clipH + tc.clipH / 2;
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		app.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	void key(int code) {
		app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		app.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Each activity's game thread never ends: leave it idle so it can't move the next test's menu. */
	@After
	public void park() {
		if (thc != null) thc.status = -1;
	}
}
