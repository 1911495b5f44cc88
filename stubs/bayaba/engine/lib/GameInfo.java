/*
 * Stand-in for the bayaba 2D engine (no registry serves it): GameInfo with only the members that
 * GameMain, GLView and RabbitdogActivity use. Project loading and the hit test are real.
 */
package bayaba.engine.lib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GameInfo {
	public float ScalePx = 1.0f, ScalePy = 1.0f;
	public float BackR, BackG, BackB;

	/** Reads assets/NAME, one object a line: sprite type x y motion frame. Returns the count. */
	public int LoadProject(Context context, String name, Sprite[] sprites, GameObject[] objects) {
		int count = 0;
		for (String[] v : ReadAsset(context, name)) {
			objects[count++].SetObject(sprites[Integer.parseInt(v[0])], Integer.parseInt(v[1]), 0.0f,
					Float.parseFloat(v[2]), Float.parseFloat(v[3]), Integer.parseInt(v[4]), Integer.parseInt(v[5]));
		}
		return count;
	}

	/** Whether the boxes of a and b meet, each narrowed by dx, dy on every side. */
	public boolean CrashCheck(GameObject a, GameObject b, int dx, int dy) {
		a.Box();
		b.Box();
		return a.x1 + dx <= b.x2 - dx && b.x1 + dx <= a.x2 - dx && a.y1 + dy <= b.y2 - dy && b.y1 + dy <= a.y2 - dy;
	}

	/** The non-empty lines of an asset, split into fields. */
	static ArrayList<String[]> ReadAsset(Context context, String name) {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(name)))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.trim().isEmpty())
					lines.add(line.trim().split("\\s+"));
			}
		} catch (IOException e) {
			throw new IllegalStateException("asset " + name, e);
		}
		return lines;
	}
}
