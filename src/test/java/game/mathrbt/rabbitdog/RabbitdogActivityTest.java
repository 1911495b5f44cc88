/*
 * Checks start-up. A fresh Play is in GameMode 0. It waits until the logo is fully shown with the
 * intro music playing. Only after at least 1.5 s of wall time does the menu come. By then the
 * intro player has been released (state END) and a new looping player is playing.
 */
package game.mathrbt.rabbitdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start: `mvn -B test -Dtest=RabbitdogActivityTest` launches the app and plays into the menu. */
@RunWith(RobolectricTestRunner.class)
public class RabbitdogActivityTest {

	@Test
	public void opensOnTheLogoThenTheMenuWithItsMusic() throws Exception {
		Play p = new Play();
		assertEquals(0, p.g.GameMode);
		// Once logo.move is 1, its trans must be exactly 1.
		p.until(() -> p.g.logo.move == 1, 40);
		long shown = System.currentTimeMillis();
		assertEquals(1.0f, p.g.logo.trans, 0);
		MediaPlayer intro = p.music();
		assertTrue(intro.isPlaying());

		p.menu();
		// Wall-clock time is used because the logo is held by real time, not by a frame count.
		assertTrue(System.currentTimeMillis() - shown >= 1500);
		assertTrue(p.g.logo.trans <= 0);
		assertNotSame(intro, p.music());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(intro).getState());
		assertTrue(p.music().isPlaying() && p.music().isLooping());
	}
}
