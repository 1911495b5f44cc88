package game.mathrbt.rabbitdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import bayaba.engine.lib.GameObject;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as a device does: the launcher Activity, the GL thread's calls, touches and Back. */
class Play {
	/** The GPU stand-in: a GL10 that does nothing. */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	static final float[] RIGHT = { 200, 738 }, LEFT = { 30, 738 }, JUMP = { 369, 678 }, ATTACK = { 254, 678 },
			GO = { 240, 445 }, MANUAL = { 240, 505 }, EXIT = { 240, 565 }, MUSIC = { 240, 625 }, SOUND = { 240, 685 },
			YES = { 180, 275 }, NO = { 300, 275 };

	final RabbitdogActivity app;
	final GameMain g;
	int frame;

	Play() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		app = (RabbitdogActivity) Robolectric.buildActivity(start, launch).setup().get();
		g = app.sImg;
		app.onSurfaceCreated(GL, null);
		app.onSurfaceChanged(GL, 480, 800);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++, frame++)
			app.onDrawFrame(GL);
	}

	/** Draws frames until done holds, failing after max of them. */
	void until(BooleanSupplier done, int max) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("not reached in " + max + " frames", i < max);
			frames(1);
		}
	}

	/** Plays through the logo, which holds 1.5 s of real time, into the menu. */
	Play menu() throws InterruptedException {
		for (int i = 0; g.GameMode == 0 && i < 1000; i++) {
			frames(1);
			Thread.sleep(5);
		}
		assertEquals(1, g.GameMode);
		return this;
	}

	/** Presses Go and waits out the Ready text. */
	Play stage() throws InterruptedException {
		menu();
		tap(GO);
		until(() -> !g.st_Ready, 200);
		return this;
	}

	/** Sends a touch with one pointer for each x, y pair. */
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		app.gView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(float[] at) {
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
	}

	/** Holds a finger on a game button for n frames, then lifts it for one. */
	void press(float[] at, int n) {
		touch(MotionEvent.ACTION_DOWN, at);
		frames(n);
		touch(MotionEvent.ACTION_UP, at);
		frames(1);
	}

	void back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The first object of the stage of that type that is not hit or eaten. */
	GameObject obj(int type) {
		for (GameObject o : g.Game)
			if (o.type == type && o.damage == 0)
				return o;
		throw new AssertionError("no object of type " + type);
	}

	MediaPlayer music() {
		return ReflectionHelpers.getField(g, "mp");
	}

	boolean played(int sound) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(g, "pool")).wasResourcePlayed(sound);
	}
}
