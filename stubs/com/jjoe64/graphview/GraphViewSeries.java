/*
 * Stand-in for GraphView 3's GraphViewSeries: a titled list of points with a colour and a line
 * thickness; appendData grows it and can scroll the graphs that show it.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphViewSeries {
	public static class GraphViewSeriesStyle {
		public int color;
		public int thickness;

		public GraphViewSeriesStyle(int color, int thickness) {
			this.color = color;
			this.thickness = thickness;
		}
	}

	private final String title;
	private final GraphViewSeriesStyle style;
	GraphViewData[] values;
	final List<GraphView> graphs = new ArrayList<GraphView>();

	public GraphViewSeries(GraphViewData[] values) {
		this(null, null, values);
	}

	/** A null style gives a blue line of thickness 3. */
	public GraphViewSeries(String title, GraphViewSeriesStyle style, GraphViewData[] values) {
		this.title = title;
		this.style = style == null ? new GraphViewSeriesStyle(0xff0077cc, 3) : style;
		this.values = values;
	}

	/** Adds the point, keeps only the newest maxDataCount points, and redraws (or scrolls) the graphs. */
	public void appendData(GraphViewData point, boolean scrollToEnd, int maxDataCount) {
		GraphViewData[] v = Arrays.copyOf(values, values.length + 1);
		v[values.length] = point;
		values = Arrays.copyOfRange(v, Math.max(0, v.length - maxDataCount), v.length);
		for (GraphView g : graphs) {
			if (scrollToEnd)
				g.scrollToEnd();
			g.invalidate();
		}
	}

	public String getTitle() { return title; }
	public GraphViewSeriesStyle getStyle() { return style; }
	public GraphViewData[] getValues() { return values; }
}
