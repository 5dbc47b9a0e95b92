/*
 * Example: XYGraph used as a B4A module would, on an activity under Robolectric. It plots a series
 * from an array as bars, a live series grown with appendData as a line, both in one line chart with
 * every setter applied, adds that chart to the activity and prints what each chart holds.
 * Run: mvn -q test -Dtest=XYGraphExample
 */
package com.brarora.xygraph;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;

import anywheresoftware.b4a.BA;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric lets the chart views be created and laid out on an activity without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class XYGraphExample {
	@Test
	public void run() {
		// setup takes the activity through create, start and resume so it can take a content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BA ba = new BA(activity, null, null, "zenneria.hrvmon", XYGraphExample.class.getName());
		XYPlotGraph xy = new XYPlotGraph();
		XYPlotGraph.series rr = new XYPlotGraph.series(), live = new XYPlotGraph.series();
		// Three values with no x given; XYPlotGraphTest shows they become points at x 0, 1 and 2,
		// drawn with thickness 3.
		rr.Initialize(ba, "RR", Color.RED, new double[] {5.0, 7.5, 6.0}, 3);
		// Starts empty with thickness 2; points arrive only through appendData.
		live.InitializeLiveSeries(ba, "Puls", Color.BLUE, 2);
		XYPlotGraph.graphview bar = new XYPlotGraph.graphview(), line = new XYPlotGraph.graphview();
		bar.Initialize(ba, "bar", rr.getObject());
		// PlotSingleLine titles the bar chart and returns the chart it plotted, which is printed.
		print("bar", xy.PlotSingleLine(ba, "Balken", bar.getObject(), rr.getObject()));
		line.Initialize(ba, "line", live.getObject());
		for (int i = 0; i < 15; i++)
			live.appendData(ba, live.getObject(), i, 60 + i % 4, true, 10);
		print("line", line.getObject());
		// Both series go onto the line chart; the setters below act on the chart passed in.
		GraphView chart = xy.PlotMultipleLines(ba, "HRV", line.getObject(), rr.getObject(), live.getObject());
		xy.ShowLegend(ba, chart, true);
		// Only the exact lowercase strings are taken; other spellings leave the alignment as it
		// was.
		xy.setLegendAlign(ba, chart, "bottom");
		xy.setLegendWidth(ba, chart, 200);
		// Start 0 and width 15 replace the start that appendData's scrolling had set.
		xy.setViewPort(ba, chart, 0, 15);
		xy.setScrollabe(ba, chart, true);
		xy.setScalable(ba, chart, false);
		xy.setHorizontalLabelColor(ba, chart, Color.BLACK);
		xy.setVerticalLabelColor(ba, chart, Color.GRAY);
		xy.setTextSize(ba, chart, 18);
		xy.setNumHorizontalLabel(ba, chart, 6);
		xy.setNumVerticalLabel(ba, chart, 4);
		xy.setGridColor(ba, chart, Color.LTGRAY);
		activity.addContentView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Idling the main looper lets the chart be measured and laid out, so the size printed next
		// is real.
		shadowOf(activity.getMainLooper()).idle();
		print("on the activity (" + chart.getWidth() + "x" + chart.getHeight() + ")", chart);
	}

	/**
	 * Prints type, title, viewport and flags, then each series with its points, then the legend
	 * and style settings.
	 */
	static void print(String label, GraphView g) {
		GraphViewStyle s = g.getGraphViewStyle();
		System.out.println(label + ": " + g.getClass().getSimpleName() + " \"" + g.getTitle() + "\", viewport "
				+ n(g.getViewportStart()) + " + " + n(g.getViewportSize()) + ", scrollable " + g.isScrollable()
				+ ", scalable " + g.isScalable());
		for (GraphViewSeries ser : g.getSeries()) {
			// Colours print in hex, e.g. Color.RED as ffff0000.
			StringBuilder sb = new StringBuilder("  series \"" + ser.getTitle() + "\" color #"
					+ Integer.toHexString(ser.getStyle().color) + " thickness " + ser.getStyle().thickness + ":");
			for (GraphViewData d : ser.getValues())
				sb.append(" (").append(n(d.valueX)).append(',').append(n(d.valueY)).append(')');
			System.out.println(sb);
		}
		System.out.println("  legend " + g.getShowLegend() + " " + g.getLegendAlign() + " width " + n(g.getLegendWidth())
				+ "; style: labels #" + Integer.toHexString(s.getHorizontalLabelsColor()) + " / #"
				+ Integer.toHexString(s.getVerticalLabelsColor()) + ", text " + n(s.getTextSize()) + ", labels "
				+ s.getNumHorizontalLabels() + " x " + s.getNumVerticalLabels() + ", grid #" + Integer.toHexString(s.getGridColor()));
	}

	/**
	 * Formats through the BA's number conversion so values print as the B4A side shows them.
	 */
	static String n(double v) {
		return BA.NumberToString(v);
	}
}
