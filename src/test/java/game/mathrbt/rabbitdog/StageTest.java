/*
 * Plays stages by tapping or holding buttons through Play and checks GameMain's fields after
 * counted frames. The checks cover the start behind Ready, walking and falling, gas shots and
 * stunned pigs, coins and carrots, knock-outs with Continue, stage changes and their backgrounds,
 * Back's exit question and multi-touch. Several cases set the rabbit's position directly to reach
 * an object at once. knockOut and clear drive the game to the Continue question and to the next
 * stage.
 */
package game.mathrbt.rabbitdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;

import bayaba.engine.lib.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The stages, from Go on. */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

	@Test
	public void goStartsStageOneOnTheExitBehindReady() throws Exception {
		Play p = new Play().menu();
		p.tap(Play.GO);
		p.frames(1);
		GameMain g = p.g;
		assertEquals(2, g.GameMode);
		assertEquals(1, g.stage);
		assertEquals(2, g.MAXcarrot);
		assertEquals(3, g.rabbit.energy, 0);
		// The rabbit starts on the type-5 object, which is the exit that clear later walks back
		// onto.
		assertEquals(p.obj(5).x, g.rabbit.x, 0);
		assertEquals(p.obj(5).y, g.rabbit.y, 0);
		// Go vibrates for 50 ms.
		assertEquals(50, shadowOf((Vibrator) p.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(g.st_Ready && g.Pause);
		// Ready pauses the game, so holding Right leaves x at 240.
		p.press(Play.RIGHT, 5);
		assertEquals(240, g.rabbit.x, 0);
		p.until(() -> !g.st_Ready, 100);
		assertFalse(g.Pause);
	}

	@Test
	public void rabbitWalksJumpsFallsOffEdgesAndWraps() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		p.press(Play.RIGHT, 10);
		// From 240, ten held frames at 2 px each give 260; the frame after lifting adds nothing.
		assertEquals(260, g.rabbit.x, 0.01f);
		assertFalse(g.rabbit.flip);
		p.press(Play.JUMP, 1);
		assertEquals(1, g.rabbit.jump);
		assertTrue(g.rabbit.y < 440);
		p.until(() -> g.rabbit.jump == 0, 100);
		assertEquals(450, g.rabbit.y, 0);

		// Holding Left walks off the ledge and drops to y 620, then keeps going past the left side
		// and comes back with x above 400.
		p.touch(MotionEvent.ACTION_DOWN, Play.LEFT);
		p.until(() -> g.rabbit.y == 620, 200);
		assertTrue(g.rabbit.flip && g.rabbit.x < 120);
		p.until(() -> g.rabbit.x > 400, 100);
		p.touch(MotionEvent.ACTION_UP, Play.LEFT);
	}

	@Test
	public void shotsStunAPigForAWhileAndRunOutAfterFour() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		GameObject pig = p.obj(4);
		g.rabbit.x = pig.x - 100;
		g.rabbit.y = pig.y;
		p.press(Play.ATTACK, 1);
		// GasCount starts at 4, so one shot leaves 3; the shot used is gas[3].
		assertEquals(3, g.GasCount);
		assertEquals(1, g.attack.frame, 0);
		assertFalse(g.gas[3].dead);
		// motion 5 marks the pig as hit, and that frame's number is kept in hit.
		p.until(() -> pig.motion == 5, 60);
		int hit = p.frame;
		float x = pig.x;

		// Three more shots bring GasCount to 0 and attack.frame to 4.
		for (int shots = 2; shots >= 0; shots--) {
			p.press(Play.ATTACK, 1);
			assertEquals(shots, g.GasCount);
			assertEquals(4 - shots, g.attack.frame, 0);
		}
		// Once the count is 0, a fifth press launches nothing, and after these frames every shot
		// is dead.
		p.frames(71);
		p.press(Play.ATTACK, 1);
		for (GameObject shot : g.gas)
			assertTrue(shot.dead);

		// The stun lasts 150 frames from hit. For example, with hit at 300 the pig is still in
		// motion 5 at frame 450, in the same place, and walks again at 451.
		p.frames(hit + 150 - p.frame);
		assertEquals(5, pig.motion);
		assertEquals(x, pig.x, 0);
		p.frames(1);
		assertEquals(4, pig.motion);
	}

	@Test
	public void carrotsAndCoinsAreCountedAndEveryFifthCoinGivesEnergy() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		for (int coins = 1; coins <= 5; coins++) {
			GameObject coin = p.obj(3);
			g.rabbit.x = coin.x;
			g.rabbit.y = coin.y;
			p.frames(1);
			// coinCount wraps to 0 on the fifth coin, which raises energy from 3 to 4 and plays
			// fanfare1.
			assertEquals(coins % 5, g.coinCount);
		}
		assertEquals(4, g.rabbit.energy, 0);
		assertTrue(p.played(R.raw.fanfare1));

		g.rabbit.x = p.obj(5).x;
		g.rabbit.y = p.obj(5).y;
		// Walking right from the exit eats one carrot, so MAXcarrot drops to 1, the number still
		// to eat.
		p.press(Play.RIGHT, 40);
		assertEquals(1, g.carrotScore);
		assertEquals(1, g.MAXcarrot);
		GameObject carrot = g.Game[4];
		p.until(() -> carrot.dead, 20);
		p.press(Play.LEFT, 80);
		assertEquals(2, g.carrotScore);
		assertEquals(0, g.MAXcarrot);
	}

	@Test
	public void pigsWalkSquealAndKnockTheRabbitOutThenContinue() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		GameObject pig = p.obj(4);
		float x = pig.x;
		p.frames(10);
		// The pig walks left 1 px a frame, then turns (flip) near the left edge.
		assertEquals(x - 10, pig.x, 0);
		p.until(() -> pig.flip, 500);
		assertTrue(pig.x < 40);

		knockOut(p);
		assertTrue(p.played(R.raw.dog));
		// Yes on Continue restarts the stage with energy 3, both carrots and Ready again.
		p.press(Play.YES, 1);
		assertEquals(2, g.GameMode);
		assertEquals(3, g.rabbit.energy, 0);
		assertEquals(2, g.MAXcarrot);
		assertTrue(g.st_Ready);
		p.until(() -> !g.st_Ready, 200);

		knockOut(p);
		// No on Continue goes back to the menu.
		p.press(Play.NO, 1);
		assertEquals(1, g.GameMode);
	}

	/** Puts the rabbit in the pig's way until its energy is gone and Continue shows. */
	private void knockOut(Play p) {
		GameMain g = p.g;
		GameObject pig = p.obj(4);
		// Starting from energy 3, three knocks end the stage. The cap of ten stops an endless
		// loop.
		for (int knocks = 0; !g.st_End; knocks++) {
			assertTrue(knocks < 10);
			p.until(() -> g.rabbit.move != 2, 200);
			// flip means the pig walks right, so the rabbit is put 20 px ahead of it either way.
			g.rabbit.x = pig.x + (pig.flip ? 20 : -20);
			g.rabbit.y = pig.y;
			p.frames(1);
			assertEquals(1, g.rabbit.damage);
			float energy = g.rabbit.energy;
			// Energy falls by one only once damage clears.
			p.until(() -> g.rabbit.damage == 0, 100);
			assertEquals(energy - 1, g.rabbit.energy, 0);
		}
		assertEquals(0, g.rabbit.energy, 0);
		p.until(() -> g.q_Continue, 200);
	}

	@Test
	public void eatingEveryCarrotOpensTheExitToTheNextStage() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		GameObject exit = p.obj(5);
		p.press(Play.RIGHT, 40);
		p.frames(1);
		// With one carrot still left, the exit stays in frame 0.
		assertEquals(0, exit.frame, 0);
		clear(p);
		assertEquals(2, g.stage);
		assertTrue(g.rabbit.show);
		assertEquals(2, g.MAXcarrot);
		assertEquals(0, exit.frame, 0);
		assertEquals(R.drawable.vally, background(g));

		// Stage 5 leads to stage 6, which has the desert backdrop.
		g.stage = 5;
		clear(p);
		assertEquals(6, g.stage);
		assertEquals(R.drawable.desert, background(g));

		// After stage 25 play wraps to stage 1 with the score cleared.
		g.stage = 25;
		clear(p);
		assertEquals(1, g.stage);
		assertEquals(2, g.GameMode);
		assertEquals(0, g.carrotScore);
		assertEquals(R.drawable.vally, background(g));
	}

	/** Eats what carrots are left, walks back onto the exit and waits for the next stage. */
	private void clear(Play p) {
		GameMain g = p.g;
		p.until(() -> !g.st_Ready, 200);
		// From x 320, 80 frames of Left eat any carrots left, after which the exit shows frame 1.
		g.rabbit.x = 320;
		p.press(Play.LEFT, 80);
		assertEquals(1, p.obj(5).frame, 0);
		// Right is held until st_Next, which hides the rabbit; Ready then shows for the new stage.
		p.touch(MotionEvent.ACTION_DOWN, Play.RIGHT);
		p.until(() -> g.st_Next, 60);
		p.touch(MotionEvent.ACTION_UP, Play.RIGHT);
		assertFalse(g.rabbit.show);
		p.until(() -> g.st_Ready, 120);
	}

	private static int background(GameMain g) {
		// Gives the drawable id that the backdrop sprite's image was decoded from.
		Bitmap image = ReflectionHelpers.getField(ReflectionHelpers.getField(g, "backstageSprite"), "image");
		return shadowOf(image).getCreatedFromResId();
	}

	@Test
	public void backInAStagePausesNoPlaysOnYesGoesToTheMenu() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		p.back();
		p.frames(2);
		assertTrue(g.q_Exit && g.Pause);
		// The exit question pauses play, so Right has no effect.
		p.press(Play.RIGHT, 5);
		assertEquals(240, g.rabbit.x, 0);
		p.press(Play.NO, 1);
		assertFalse(g.q_Exit);
		// After No, the game runs again: one carrot is eaten and one shot is used.
		p.press(Play.RIGHT, 40);
		p.press(Play.ATTACK, 1);
		assertEquals(1, g.carrotScore);
		assertEquals(3, g.GasCount);

		p.back();
		p.frames(1);
		// Yes returns to the menu and resets the score to 0 and GasCount to 4.
		p.press(Play.YES, 1);
		assertEquals(1, g.GameMode);
		assertEquals(0, g.carrotScore);
		assertEquals(4, g.GasCount);
	}

	@Test
	public void fiveFingersWalkJumpAndShootTogether() throws Exception {
		Play p = new Play().stage();
		GameMain g = p.g;
		float[] five = { 200, 738, 369, 678, 254, 678, 50, 100, 400, 100 };
		// One event carries five pointers: Right, Jump, Attack and two upper-screen touches, with
		// index 4 as the pointer going down.
		p.touch(MotionEvent.ACTION_POINTER_DOWN | (4 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), five);
		p.frames(1);
		assertTrue(g.Key[4].status);
		// A single frame moves x from 240 to 242, starts the jump and fires one shot.
		assertEquals(242, g.rabbit.x, 0.01f);
		assertEquals(1, g.rabbit.jump);
		assertEquals(3, g.GasCount);

		// POINTER_UP without an index shift lifts pointer 0, which is Right; it sets direct to -1
		// and attack.current to 1.
		p.touch(MotionEvent.ACTION_POINTER_UP, five);
		assertEquals(-1, g.rabbit.direct);
		assertEquals(1, g.attack.current);
		// The last ACTION_UP clears every Key status.
		p.touch(MotionEvent.ACTION_UP, 50, 100);
		for (GameMain.KeyStatus key : g.Key)
			assertFalse(key.status);
	}

	@Test
	public void hudDrawsEveryDigit() throws Exception {
		Play p = new Play().stage();
		// 1234567890 contains each digit 0 to 9 once; the frame must draw it without throwing and
		// leave the score unchanged.
		p.g.carrotScore = 1234567890;
		p.frames(1);
		assertEquals(1234567890, p.g.carrotScore);
	}
}
