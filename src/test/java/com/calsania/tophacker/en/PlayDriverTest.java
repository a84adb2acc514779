/*
 * Runs the game either as a smoke test or from a script of input commands named by the play
 * property. Without a script it pumps frames until the main menu, collecting each status it passes
 * through, saves a screenshot and checks that the order was Logo1, Logo2, Loading, MainMenu. With
 * a script, each line's first word picks an action and the following words are its integer
 * arguments. Unknown words and blank lines do nothing.
 */
package com.calsania.tophacker.en;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The start: mvn -q test -Dtest=PlayDriverTest [-Dplay=script] [-Dqualifiers=...]. Without a
 * script it runs to the main menu and writes target/screen.png; that run is the start's test.
 */
public class PlayDriverTest extends Screen {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("play");
		start();
		if (script == null || script.isEmpty()) {
			List<Integer> seen = new ArrayList<>();
			until(() -> {
				// A status is recorded only when it differs from the last one, so frames spent in
				// the same status count once.
				if (seen.isEmpty() || seen.get(seen.size() - 1) != Menu.status) seen.add(Menu.status);
				return atMainMenu();
			}, 20000);
			shot("target/screen.png");
			Menu m = THCanvas.menu;
			assertEquals(List.of(m.Logo1, m.Logo2, m.Loading, m.MainMenu), seen);
			return;
		}
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] a = line.trim().split("\\s+");
			switch (a[0]) {
				case "tap": tap(i(a[1]), i(a[2])); break;
				case "drag": drag(i(a[1]), i(a[2]), i(a[3]), i(a[4])); break;
				case "key": key(i(a[1])); break;
				case "wait": waitMs(i(a[1])); break;
				case "shot": shot(a[1]); break;
				case "pause": controller.pause(); break;
				case "resume": controller.resume(); break;
				default: break;
			}
		}
	}

	/**
	 * Takes decimal integers only; any other argument throws NumberFormatException and ends the
	 * run.
	 */
	private static int i(String s) {
		return Integer.parseInt(s);
	}
}
