/*
 * Stand-in for the bayaba 2D engine (no registry serves it): GameObject with only the members that
 * GameMain uses. Object state, box, hit test, angle, movement, zoom and frame loop are real; drawing
 * goes to Sprite, whose GL part is a stand-in that draws nothing.
 */
package bayaba.engine.lib;

public class GameObject {
	public Sprite pSprite;
	public int type, motion, current, delay, move, direct, jump, attack, damage, crash;
	public float angle, x, y, oy, frame, scalex, scaley, trans, power, vertical, energy;
	/** The box, from the current frame, its offset and the scale. */
	public float x1, y1, x2, y2;
	public long atimer;
	public boolean show, dead, flip;

	/** Sets the object up afresh: nothing of its last use survives. */
	public void SetObject(Sprite spr, int ptype, float pangle, float px, float py, int pmotion, int pframe) {
		pSprite = spr;
		type = ptype;
		angle = pangle;
		x = px;
		y = py;
		oy = py;
		motion = pmotion;
		frame = pframe;
		current = delay = move = direct = jump = attack = damage = crash = 0;
		power = vertical = energy = 0.0f;
		scalex = scaley = trans = 1.0f;
		atimer = 0;
		show = true;
		dead = flip = false;
		Box();
	}

	void Box() {
		float[] f = pSprite.Frame(motion, (int) frame);
		x1 = x + f[4] * scalex;
		x2 = x + (f[4] + f[2]) * scalex;
		y1 = y + f[5] * scaley;
		y2 = y + (f[5] + f[3]) * scaley;
	}

	public boolean CheckPos(int px, int py) {
		Box();
		return px >= x1 && px <= x2 && py >= y1 && py <= y2;
	}

	/** Degrees from this object to the point: 0 up, 90 left, 180 down, 270 right. */
	public float GetAngle(float px, float py) {
		float a = (float) Math.toDegrees(Math.atan2(x - px, y - py));
		return (a < 0) ? a + 360.0f : a;
	}

	public void MovebyAngle(GameInfo gInfo, float pangle, float speed) {
		x -= (float) Math.sin(Math.toRadians(pangle)) * speed;
		y -= (float) Math.cos(Math.toRadians(pangle)) * speed;
	}

	/** Scales about the position. */
	public void Zoom(GameInfo gInfo, float dx, float dy) {
		scalex += dx;
		scaley += dy;
		Box();
	}

	/** Advances the frame, back to 0 past the motion's last frame. */
	public void AddFrameLoop(float step) {
		frame += step;
		if ((int) frame >= pSprite.Frames(motion))
			frame = 0.0f;
	}

	public void DrawSprite(GameInfo gInfo) {
		if (show)
			pSprite.PutAni(gInfo, x, y, motion, (int) frame);
	}
}
