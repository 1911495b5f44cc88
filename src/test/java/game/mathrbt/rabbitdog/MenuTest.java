/*
 * Each case plays past the logo into the menu through Play, taps menu buttons and checks the menu
 * sprites' frames, GameMode, the music player and which effects the sound pool played.
 */
package game.mathrbt.rabbitdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuBouncesTheRabbitAndPulsesTheMagicWord() throws Exception {
		Play p = new Play().menu();
		float dog = p.g.backBulldog.x;
		p.frames(9);
		assertTrue(p.g.backRabbit.y < 400);
		assertTrue(p.g.backBulldog.x != dog);
		// After nine frames the sprite is scaled above 1.04; ten frames later it is back to
		// exactly 1.0.
		assertTrue(p.g.menu[8].scalex > 1.04f);
		p.frames(10);
		assertEquals(1.0f, p.g.menu[8].scalex, 0.001f);
		p.until(() -> p.g.backRabbit.jump == 0, 60);
		for (int i = 0; i < 5; i++)
			assertTrue(p.g.menu[i].show);
	}

	@Test
	public void musicButtonPausesAndRestartsTheMusic() throws Exception {
		Play p = new Play().menu();
		p.tap(Play.MUSIC);
		// The music button's frame is 1 while music is off and 0 while it is on.
		assertEquals(1, p.g.menu[3].frame, 0);
		assertFalse(p.music().isPlaying());
		p.frames(1);
		p.tap(Play.MUSIC);
		assertEquals(0, p.g.menu[3].frame, 0);
		assertTrue(p.music().isPlaying());
	}

	@Test
	public void soundButtonSwitchesTheEffects() throws Exception {
		Play p = new Play().menu();
		p.tap(Play.SOUND);
		assertEquals(1, p.g.menu[4].frame, 0);
		// With effects off, even the Sound tap plays no found_item.
		assertFalse(p.played(R.raw.found_item));
		p.tap(Play.GO);
		p.until(() -> !p.g.st_Ready, 200);
		p.press(Play.JUMP, 1);
		assertEquals(1, p.g.rabbit.jump);
		assertFalse(p.played(R.raw.jump));

		// Back in the stage raises the exit question, and Yes on it returns to the menu, where
		// Sound is tapped again.
		p.back();
		p.frames(1);
		p.press(Play.YES, 1);
		p.tap(Play.SOUND);
		assertEquals(0, p.g.menu[4].frame, 0);
		assertTrue(p.played(R.raw.found_item));
	}

	@Test
	public void manualOpensAndBackReturns() throws Exception {
		Play p = new Play().menu();
		p.tap(Play.MANUAL);
		p.frames(1);
		assertEquals(3, p.g.GameMode);
		p.back();
		p.frames(1);
		assertEquals(1, p.g.GameMode);
	}

	@Test
	public void exitButtonAndBackOnTheLogoEndTheApp() throws Exception {
		Play p = new Play().menu();
		Play logo = new Play();
		// Turns System.exit into a SecurityException carrying the status, so the exit is seen
		// instead of ending the JVM; every other permission passes, and finally removes the
		// manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			p.tap(Play.EXIT);
			assertTrue(p.played(R.raw.lose1));
			// The Exit tap only plays lose1; the exit itself happens on the next frame.
			assertThrows(SecurityException.class, () -> p.frames(1));
			// A second Play still on the logo (GameMode 0) exits on Back as well.
			logo.back();
			assertThrows(SecurityException.class, () -> logo.frames(1));
		} finally {
			System.setSecurityManager(null);
		}
	}
}
