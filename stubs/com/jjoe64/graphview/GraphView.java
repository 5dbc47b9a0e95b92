/*
 * Stand-in for GraphView 3's GraphView: a chart view that keeps its title, series, legend,
 * viewport, scroll and zoom flags and style, and draws its series plainly (how, by subclass).
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {
	public static class GraphViewData {
		public final double valueX, valueY;

		public GraphViewData(double x, double y) {
			valueX = x;
			valueY = y;
		}
	}

	public enum LegendAlign { TOP, MIDDLE, BOTTOM }

	private final String title;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final GraphViewStyle style = new GraphViewStyle();
	private boolean showLegend, scrollable, scalable;
	private LegendAlign legendAlign = LegendAlign.MIDDLE;
	private float legendWidth = 120;
	private double viewportStart, viewportSize;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void addSeries(GraphViewSeries s) {
		s.graphs.add(this);
		series.add(s);
		invalidate();
	}

	/** A size of 0 shows all the data. */
	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	/** Moves the viewport so that it ends at the last point (called with at least one point). */
	void scrollToEnd() {
		double maxX = Double.NEGATIVE_INFINITY;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values)
				maxX = Math.max(maxX, d.valueX);
		setViewPort(maxX - viewportSize, viewportSize);
	}

	public void setShowLegend(boolean show) { showLegend = show; invalidate(); }
	public void setLegendAlign(LegendAlign align) { legendAlign = align; invalidate(); }
	public void setLegendWidth(float width) { legendWidth = width; invalidate(); }
	public void setScrollable(boolean enable) { scrollable = enable; }
	public void setScalable(boolean enable) { scalable = enable; }
	public GraphViewStyle getGraphViewStyle() { return style; }
	public String getTitle() { return title; }
	public List<GraphViewSeries> getSeries() { return series; }
	public boolean getShowLegend() { return showLegend; }
	public LegendAlign getLegendAlign() { return legendAlign; }
	public float getLegendWidth() { return legendWidth; }
	public double getViewportStart() { return viewportStart; }
	public double getViewportSize() { return viewportSize; }
	public boolean isScrollable() { return scrollable; }
	public boolean isScalable() { return scalable; }

	/** Maps the viewport (or all x values) and the y range of all series onto the view. */
	@Override
	protected void onDraw(Canvas canvas) {
		double minX = viewportStart, maxX = viewportStart + viewportSize, minY = 0, maxY = 0;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values) {
				if (viewportSize == 0) {
					minX = Math.min(minX, d.valueX);
					maxX = Math.max(maxX, d.valueX);
				}
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		float w = getWidth(), h = getHeight();
		double sx = w / Math.max(maxX - minX, 1), sy = h / Math.max(maxY - minY, 1);
		Paint paint = new Paint();
		for (GraphViewSeries s : series) {
			paint.setColor(s.getStyle().color);
			paint.setStrokeWidth(s.getStyle().thickness);
			float[] x = new float[s.values.length], y = new float[x.length];
			for (int i = 0; i < x.length; i++) {
				x[i] = (float) ((s.values[i].valueX - minX) * sx);
				y[i] = (float) (h - (s.values[i].valueY - minY) * sy);
			}
			drawSeries(canvas, paint, x, y, h);
		}
	}

	abstract void drawSeries(Canvas canvas, Paint paint, float[] x, float[] y, float bottom);
}
