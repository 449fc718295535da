/*
 * Draws the grey lines of a 7-column by 6-row calendar grid over the view's measured area,
 * starting at the view's top, and returns the measured width.
 */
package com.talletia.softda.schedule.canvas;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GridCanvas {

	protected Activity activity;
	private View view;

	public GridCanvas(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public float draw(Canvas canvas) {

		float startx = 0, starty = 0;
		startx = 0;
		starty = view.getTop();
		float stopx = 0, stopy = 0;
		int cellWidth;
		float cellHeight;
		int numOfColomns = 7;
		int numOfRows = 6;
		stopx = view.getMeasuredWidth();
		stopy = view.getMeasuredHeight();
		// Integer division sets every column line, so a width of 1000 gives cells of 142 and a
		// last column of 148. Row height stays a float.
		cellWidth = (int) stopx / numOfColomns;
		cellHeight = stopy / numOfRows;

		Paint paint = new Paint();

		paint.setColor(0xffb9b9b9);

		canvas.drawLine(startx, starty, startx + view.getMeasuredWidth(), starty, paint);
		// draw the horizontal lines
		for (int i = 1; i < numOfRows + 1; i++) {
			canvas.drawLine(startx, starty + i * cellHeight, startx + stopx, starty + i * cellHeight, paint);
		}
		// draw the vertical lines
		for (int i = 1; i < numOfColomns; i++) {
			canvas.drawLine(startx + i * cellWidth, starty, startx + i * cellWidth, starty + stopy, paint);
		}

		canvas.drawLine(startx, starty + stopy, startx + view.getMeasuredWidth(), starty + stopy, paint);

		return stopx;

	}

	

}
