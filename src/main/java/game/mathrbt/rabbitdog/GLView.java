/*
 * Converts touches into up to five pressed-key slots on GameMain, scaling raw pixel coordinates by
 * gInfo.ScalePx and ScalePy. On every handled event, each slot is cleared and then refilled from
 * the current pointers. PushButton then runs while holding a lock on sImg.gl.
 */
package game.mathrbt.rabbitdog;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GLView extends GLSurfaceView {

	Context mContext;
    public GameMain sImg;
    
	public GLView(Context context, GameMain img) {
		super(context);
	        setFocusable(true);

		mContext = context;
	        sImg = img;

		
	}
	
	 @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        switch(event.getAction() & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        	// Re-register every pointer except the one being lifted
        	int PointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            // Slots at or past the pointer count stay cleared, and pointers beyond the fifth are
            // ignored.
            for (int i = 0; i < 5; i++) {
            	sImg.Key[i].SetKey(0,0,false);
            	if (i < count){
            		if(PointerIndex!=i){
            			sImg.Key[i].SetKey( (int)(event.getX(i) * sImg.gInfo.ScalePx), (int)(event.getY(i) * sImg.gInfo.ScalePy), true);
            		}
            	}
            }
            // This lock keeps PushButton from overlapping other code that synchronizes on sImg.gl.
            synchronized (sImg.gl) {
            	sImg.PushButton();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_DOWN:
            for (int i = 0; i < 5; i++) {
				sImg.Key[i].SetKey(0,0,false);
				if (i < count){
					sImg.Key[i].SetKey( (int)(event.getX(i) * sImg.gInfo.ScalePx), (int)(event.getY(i) * sImg.gInfo.ScalePy), true);
				}
            }
            synchronized (sImg.gl) {
				sImg.PushButton();
			}
            break;
        }

        // Returning true claims the gesture, so its later move and up events keep arriving here.
        return true;
    }
	
}
