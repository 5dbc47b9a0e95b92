/*
 * Stand-in for GraphView 3's BarGraphView: a GraphView that draws each point as a bar from the
 * bottom.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BarGraphView extends GraphView {
	public BarGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	void drawSeries(Canvas canvas, Paint paint, float[] x, float[] y, float bottom) {
		float half = Math.max(paint.getStrokeWidth(), 2);
		for (int i = 0; i < x.length; i++)
			canvas.drawRect(x[i] - half, y[i], x[i] + half, bottom, paint);
	}
}
