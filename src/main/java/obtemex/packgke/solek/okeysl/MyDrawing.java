/*
 * Custom View that animates one tile bitmap from a start point to an end point. The constructor
 * decodes and scales 56 tile drawables to the given height and width and caches them by resource
 * id. startMove sets the path and a per-frame step. onDraw draws the cached bitmap for resID at
 * the current position, moves one step toward the target, and calls invalidate so it keeps
 * redrawing.
 */
package obtemex.packgke.solek.okeysl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MyDrawing extends View{

	Singletone s1=Singletone.getClientInstance();
	
	// dynamically switchable images
	Bitmap gBallWhiteColor = null;
	Bitmap gBallBlackColor = null;
	
	/**
	 * Keys are R.drawable ids. onDraw looks resID up here, so resID must be one of the cached ids
	 * or -1.
	 */
	private Map<Integer, Bitmap> _bitmapCache;
		
	
	/**
	 * Current drawing position in pixels. These are floats so that repeated steps accumulate
	 * exactly.
	 */
	float changingY= 0;
	float changingX = 0;
	/**
	 * Per-frame step, one tenth of the distance truncated toward zero. Example: xFrom 100 and xTo
	 * 355 give a step of 25. After ten frames x is 350, and the eleventh frame clamps it to 355.
	 */
	int amplitudeX = 0;
	int amplitudeY = 0;
	int xFrom = 0, yFrom=0, xTo=0, yTo=0;
	
	/**
	 * h and w are the target height and width for every tile. All 56 bitmaps are decoded and
	 * scaled here: glow, two jokers, blank, and values 1 to 13 in four colors. This means
	 * construction is the costly step.
	 */
	public MyDrawing(Context context, int h, int w) {
		super(context);		
		_bitmapCache = new HashMap<Integer, Bitmap>();
		// pre-scaled bitmaps of all tiles, keyed by drawable id
		_bitmapCache.put(R.drawable.glow,  handleChangeSize(R.drawable.glow, h,w));
		_bitmapCache.put(R.drawable.zz_joker_false,  handleChangeSize(R.drawable.zz_joker_false, h,w));
		_bitmapCache.put(R.drawable.zz_joker_regular,  handleChangeSize(R.drawable.zz_joker_regular, h,w));
		_bitmapCache.put(R.drawable.zz_blank,  handleChangeSize(R.drawable.zz_blank, h,w));

        _bitmapCache.put(R.drawable.zz_1_black, handleChangeSize(R.drawable.zz_1_black, h,w));
        _bitmapCache.put(R.drawable.zz_2_black, handleChangeSize(R.drawable.zz_2_black, h,w));
        _bitmapCache.put(R.drawable.zz_3_black, handleChangeSize(R.drawable.zz_3_black, h,w));
        _bitmapCache.put(R.drawable.zz_4_black, handleChangeSize(R.drawable.zz_4_black, h,w));
        _bitmapCache.put(R.drawable.zz_5_black, handleChangeSize(R.drawable.zz_5_black, h,w));
        _bitmapCache.put(R.drawable.zz_6_black, handleChangeSize(R.drawable.zz_6_black, h,w));
        _bitmapCache.put(R.drawable.zz_7_black, handleChangeSize(R.drawable.zz_7_black, h,w));
        _bitmapCache.put(R.drawable.zz_8_black, handleChangeSize(R.drawable.zz_8_black, h,w));
        _bitmapCache.put(R.drawable.zz_9_black, handleChangeSize(R.drawable.zz_9_black, h,w));
        _bitmapCache.put(R.drawable.zz_10_black, handleChangeSize(R.drawable.zz_10_black, h,w));
        _bitmapCache.put(R.drawable.zz_11_black, handleChangeSize(R.drawable.zz_11_black, h,w));
        _bitmapCache.put(R.drawable.zz_12_black, handleChangeSize(R.drawable.zz_12_black, h,w));
        _bitmapCache.put(R.drawable.zz_13_black, handleChangeSize(R.drawable.zz_13_black, h,w));

        _bitmapCache.put(R.drawable.zz_1_red, handleChangeSize(R.drawable.zz_1_red, h,w));
        _bitmapCache.put(R.drawable.zz_2_red, handleChangeSize(R.drawable.zz_2_red, h,w));
        _bitmapCache.put(R.drawable.zz_3_red, handleChangeSize(R.drawable.zz_3_red, h,w));
        _bitmapCache.put(R.drawable.zz_4_red, handleChangeSize(R.drawable.zz_4_red, h,w));
        _bitmapCache.put(R.drawable.zz_5_red, handleChangeSize(R.drawable.zz_5_red, h,w));
        _bitmapCache.put(R.drawable.zz_6_red, handleChangeSize(R.drawable.zz_6_red, h,w));
        _bitmapCache.put(R.drawable.zz_7_red, handleChangeSize(R.drawable.zz_7_red, h,w));
        _bitmapCache.put(R.drawable.zz_8_red, handleChangeSize(R.drawable.zz_8_red, h,w));
        _bitmapCache.put(R.drawable.zz_9_red, handleChangeSize(R.drawable.zz_9_red, h,w));
        _bitmapCache.put(R.drawable.zz_10_red, handleChangeSize(R.drawable.zz_10_red, h,w));
        _bitmapCache.put(R.drawable.zz_11_red, handleChangeSize(R.drawable.zz_11_red, h,w));
        _bitmapCache.put(R.drawable.zz_12_red, handleChangeSize(R.drawable.zz_12_red, h,w));
        _bitmapCache.put(R.drawable.zz_13_red, handleChangeSize(R.drawable.zz_13_red, h,w));

        _bitmapCache.put(R.drawable.zz_1_blue, handleChangeSize(R.drawable.zz_1_blue, h,w));
        _bitmapCache.put(R.drawable.zz_2_blue, handleChangeSize(R.drawable.zz_2_blue, h,w));
        _bitmapCache.put(R.drawable.zz_3_blue, handleChangeSize(R.drawable.zz_3_blue, h,w));
        _bitmapCache.put(R.drawable.zz_4_blue, handleChangeSize(R.drawable.zz_4_blue, h,w));
        _bitmapCache.put(R.drawable.zz_5_blue, handleChangeSize(R.drawable.zz_5_blue, h,w));
        _bitmapCache.put(R.drawable.zz_6_blue, handleChangeSize(R.drawable.zz_6_blue, h,w));
        _bitmapCache.put(R.drawable.zz_7_blue, handleChangeSize(R.drawable.zz_7_blue, h,w));
        _bitmapCache.put(R.drawable.zz_8_blue, handleChangeSize(R.drawable.zz_8_blue, h,w));
        _bitmapCache.put(R.drawable.zz_9_blue, handleChangeSize(R.drawable.zz_9_blue, h,w));
        _bitmapCache.put(R.drawable.zz_10_blue, handleChangeSize(R.drawable.zz_10_blue, h,w));
        _bitmapCache.put(R.drawable.zz_11_blue, handleChangeSize(R.drawable.zz_11_blue, h,w));
        _bitmapCache.put(R.drawable.zz_12_blue, handleChangeSize(R.drawable.zz_12_blue, h,w));
        _bitmapCache.put(R.drawable.zz_13_blue, handleChangeSize(R.drawable.zz_13_blue, h,w));

        _bitmapCache.put(R.drawable.zz_1_yellow, handleChangeSize(R.drawable.zz_1_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_2_yellow, handleChangeSize(R.drawable.zz_2_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_3_yellow, handleChangeSize(R.drawable.zz_3_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_4_yellow, handleChangeSize(R.drawable.zz_4_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_5_yellow, handleChangeSize(R.drawable.zz_5_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_6_yellow, handleChangeSize(R.drawable.zz_6_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_7_yellow, handleChangeSize(R.drawable.zz_7_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_8_yellow, handleChangeSize(R.drawable.zz_8_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_9_yellow, handleChangeSize(R.drawable.zz_9_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_10_yellow, handleChangeSize(R.drawable.zz_10_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_11_yellow, handleChangeSize(R.drawable.zz_11_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_12_yellow, handleChangeSize(R.drawable.zz_12_yellow, h,w));
        _bitmapCache.put(R.drawable.zz_13_yellow, handleChangeSize(R.drawable.zz_13_yellow, h,w));
	}
	
	/**
	 * -1 means nothing is drawn; onDraw skips the bitmap while it holds.
	 */
	int resID = -1;
	boolean isDrawImage = false;
	int x, y;
	int playerIndex;
	
	
	/**
	 * Sets the path and the tile and resets the position to the start. Movement happens only on
	 * later onDraw frames.
	 */
	public void startMove(int _playerIndex, int _xFrom, int _yFrom, 
			int _xTo, int _yTo, int _resID) {
		resID = _resID;
		xFrom = _xFrom;
		yFrom = _yFrom;
		xTo = _xTo;
		yTo = _yTo;
		playerIndex=_playerIndex;
		
		changingY = yFrom;
		changingX = xFrom;
		
		// Steps can be negative, and the direction checks in onDraw are written for that.
		amplitudeX = (xTo-xFrom)/10;
		amplitudeY = (yTo-yFrom)/10;
		
	}
	
	/**
	 * Sets the bitmap that onDraw renders; onDraw places it at changingX and changingY.
	 */
	public void drawImage(int _x, int _y, int _resID) {
		resID = _resID;
		isDrawImage = true;
		x = _x;
		y = _y;		
	}
	
	public void stopDrawImage() {
		isDrawImage = false;				
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bitmap is drawn before stepping, so the first frame appears at the start point.
		if (resID != -1) {
			canvas.drawBitmap(this._bitmapCache.get(resID), changingX, changingY, null);
			
			// Each axis is advanced independently and clamped to its target so the last step does
			// not overshoot. When start and target are equal, no branch runs and that axis stays
			// fixed.
			if (yTo>yFrom)
			{
				if (changingY+amplitudeY<yTo)
					changingY =	changingY+amplitudeY;
				else
					changingY = yTo;
			}
			
			// Moving up, amplitudeY is negative, so the test is "still above target" and the clamp
			// sets it exactly to yTo.
			if (yTo<yFrom)
			{
				if (changingY+amplitudeY>yTo)
					changingY =	changingY+amplitudeY;
				else
					changingY = yTo;				
			}
			if (xTo>xFrom)
			{
				if (changingX+amplitudeX<xTo)
					changingX =	changingX+amplitudeX;
				else
					changingX = xTo;
			}
			
			// Moving left, amplitudeX is negative; the clamp to xTo works the same way as the
			// upward case.
			if (xTo<xFrom)
			{
				if (changingX+amplitudeX>xTo)
					changingX =	changingX+amplitudeX;
				else
					changingX = xTo;				
			}			
		}
		
		// Called on every frame, even when resID is -1 or the tile has arrived, so the view
		// redraws continuously.
		invalidate();
	}
	
	/**
	 * Decodes at native resolution, then scales to the cache size.
	 */
	private Bitmap handleChangeSize(int resID ,int h, int w) {
	    Bitmap b=BitmapFactory.decodeResource(this.getResources(), resID);
	    return (getResizedBitmap(b, h, w));
	}		
	
	/**
	 * The width and height scale independently, so the aspect ratio is not kept. Example: 120 wide
	 * by 160 high to height 80 and width 60 gives scales of 0.5 and 0.5. The false flag turns off
	 * bitmap filtering when scaling.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);

	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);

	    return resizedBitmap;
	}	
}
