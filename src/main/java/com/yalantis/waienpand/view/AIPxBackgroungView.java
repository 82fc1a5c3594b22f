/*
 * Paints a checkerboard background by splitting the measured size into 25px squares and
 * alternating two colors that the setters can change. Each column starts with the opposite color
 * from the one before, so neighbouring cells differ in both directions.
 */
package com.yalantis.waienpand.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AIPxBackgroungView extends View {
	
	private Paint pxPaint = new Paint();
	/**
	 * Scratch state for one draw: the group flag holds each column's first color, and the child
	 * flag holds the current cell's color.
	 */
	private Boolean pxPaintChildTemp = false, pxPaintGroupTemp = false;
	private int pxPaintColorBlack = Color.parseColor("#030303"),
			pxPaintColorGray = Color.parseColor("#1C1C1C");
	
	public AIPxBackgroungView(Context context) {
		super(context);
	}
	
	public AIPxBackgroungView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AIPxBackgroungView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The new color appears only on the next redraw, because no invalidate is requested here.
	 */
	public void setPxPaintColorBlack(int pxPaintColorBlack) {
		this.pxPaintColorBlack = pxPaintColorBlack;
	}
	
	public void setPxPaintColorGray(int pxPaintColorGray) {
		this.pxPaintColorGray = pxPaintColorGray;
	}
	
	/**
	 * Scales by display density, for example 2 dip at density 2.0 gives 4 px.
	 */
	public static float dipToPx(Resources resources, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip,
				resources.getDisplayMetrics());
	}
	
	// Draws a checkerboard of 25px cells alternating between the gray and black colors.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The extra cell covers a partial edge. For example, a width of 60 gives 60/25+1 = 3
		// columns spanning 0–75, so the 50–60 strip is painted.
		int max_x = (getMeasuredWidth() / 25) + 1,
				max_y = (getMeasuredHeight() / 25) + 1;
		
		// The flags persist between draws, so this reset makes the first column start gray every
		// time.
		pxPaintGroupTemp = false;
		for (int i = 0; i < max_x; ++i) {
			pxPaintGroupTemp = !pxPaintGroupTemp;
			pxPaintChildTemp = pxPaintGroupTemp;
			for (int j = 0; j < max_y; ++j) {
				RectF rectF = new RectF((i * 25), (j * 25), (i * 25 + 25), (j * 25 + 25));
				pxPaint.setColor(pxPaintChildTemp ? pxPaintColorGray : pxPaintColorBlack);
				canvas.drawRect(rectF, pxPaint);
				pxPaintChildTemp = !pxPaintChildTemp;
			}
		}
	}
	
}
