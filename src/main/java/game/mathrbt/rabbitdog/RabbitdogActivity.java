/*
 * Creates the shared GameInfo, the GameMain that runs the game and the GLView that shows it, then
 * serves as that view's renderer. When the surface is created, the GL thread passes its GL10 to
 * GameMain and loads the logo. When the size changes, it sets the viewport and the touch scale.
 * Each frame clears to GameInfo's background colour and runs DoGame once. Back only raises a flag
 * for the game loop.
 */
package game.mathrbt.rabbitdog;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;

import bayaba.engine.lib.GameInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher: shows the GLView and renders GameMain on it, one DoGame a frame.
 */
public class RabbitdogActivity extends Activity implements GLSurfaceView.Renderer {

	GameInfo gInfo;
	GameMain sImg;
	GLView gView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gInfo = new GameInfo();
		sImg = new GameMain(this, gInfo);
		gView = new GLView(this, sImg);
		gView.setRenderer(this);
		setContentView(gView);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		sImg.gl = gl;
		sImg.LoadLogoData();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// Maps screen pixels onto the 480x800 game field, for example a 1080-wide screen gives
		// 480/1080 ≈ 0.444, so a touch at x 1080 lands at 480.
		gInfo.ScalePx = 480.0f / width;		//터치 좌표를 480x800 게임 좌표로
		gInfo.ScalePy = 800.0f / height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(gInfo.BackR, gInfo.BackG, gInfo.BackB, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The lock is the GL object stored by onSurfaceCreated, so that call must come first;
		// synchronizing on null throws NullPointerException.
		synchronized (sImg.gl) {
			sImg.DoGame();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {		//BackButton이 다음 frame에 처리
			sImg.BackKey = true;
			// Returning true without calling super keeps the Activity's own Back handling from
			// running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
