/*
 * Stand-in for the bayaba 2D engine (no registry serves it): Sprite with only the members that
 * GameMain uses. Reading NAME.spr, decoding the image and finding frames are real; the drawing on
 * the GL surface (texture upload, quads) is the renderer's, not rebuilt: it draws nothing here.
 */
package bayaba.engine.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Sprite {
	Bitmap image;
	/** Per motion, its frames: sx, sy, w, h, ox, oy. */
	private final ArrayList<ArrayList<float[]>> motions = new ArrayList<ArrayList<float[]>>();

	/** Loads the image and assets/NAME.spr, one frame a line: motion frame sx sy w h ox oy. */
	public void LoadSprite(GL10 gl, Context context, int resId, String name) {
		LoadBitmap(gl, context, resId);
		motions.clear();
		for (String[] v : GameInfo.ReadAsset(context, name)) {
			int m = Integer.parseInt(v[0]);
			while (motions.size() <= m)
				motions.add(new ArrayList<float[]>());
			float[] f = new float[6];
			for (int i = 0; i < 6; i++)
				f[i] = Float.parseFloat(v[i + 2]);
			motions.get(m).add(Integer.parseInt(v[1]), f);
		}
	}

	public void LoadBitmap(GL10 gl, Context context, int resId) {
		image = BitmapFactory.decodeResource(context.getResources(), resId);
		if (image == null)
			throw new IllegalStateException("no image " + resId);
	}

	float[] Frame(int motion, int frame) {
		return motions.get(motion).get(frame);
	}

	int Frames(int motion) {
		return motions.get(motion).size();
	}

	/** Draws the whole image with its top-left at x, y (renderer stand-in: nothing is drawn). */
	public void PutImage(GameInfo gInfo, float x, float y) {
	}

	/** Draws a frame at x, y (renderer stand-in: the frame is looked up, nothing is drawn). */
	public void PutAni(GameInfo gInfo, float x, float y, int motion, int frame) {
		Frame(motion, frame);
	}

	/** Draws value with the digit frames 0 to 9 of motion, its last digit at x. */
	public void PutValue(GameInfo gInfo, float x, float y, int motion, int value) {
		do {
			PutAni(gInfo, x, y, motion, value % 10);
			x -= Frame(motion, value % 10)[2];
			value /= 10;
		} while (value > 0);
	}
}
