/*
 * Tests the XYGraph wrappers under Robolectric: the series wrapper building a series from an array
 * or as a growing live series, the graphview wrapper creating line or bar charts with one or two
 * series, and XYPlotGraph's plot calls and setters. The helpers series, chart and points build a
 * red series of thickness 3, a chart of a named type, and a text of a series' points for
 * comparison. Several tests pass a null chart, showing that XYPlotGraph then works on the last
 * chart made or plotted.
 */
package com.brarora.xygraph;

import static org.junit.Assert.*;

import anywheresoftware.b4a.BA;
import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.LegendAlign;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XYPlotGraphTest {
	final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "zenneria.hrvmon", "t");
	final XYPlotGraph xy = new XYPlotGraph();

	GraphViewSeries series(String title, double... ys) {
		// All helper series share colour and thickness, so tests differ only in titles and values.
		return new XYPlotGraph.series().Initialize(ba, title, 0xffff0000, ys, 3);
	}

	GraphView chart(String type, GraphViewSeries s) {
		return new XYPlotGraph.graphview().Initialize(ba, type, s);
	}

	static String points(GraphViewSeries s) {
		String r = "";
		for (GraphView.GraphViewData d : s.getValues())
			r += "(" + d.valueX + "," + d.valueY + ")";
		return r;
	}

	// Series
	@Test public void seriesFromArray() {
		XYPlotGraph.series w = new XYPlotGraph.series();
		GraphViewSeries s = w.Initialize(ba, "RR", 0xffff0000, new double[] {5.0, 7.5, 6.0}, 3);
		assertSame(s, w.getObject());
		assertEquals("RR", s.getTitle());
		// The array index becomes x.
		assertEquals("(0.0,5.0)(1.0,7.5)(2.0,6.0)", points(s));
		assertEquals(0xffff0000, s.getStyle().color);
		assertEquals(3, s.getStyle().thickness);
	}

	@Test public void emptyArrayGivesUntitledEmptySeriesWithoutSetObject() {
		XYPlotGraph.series w = new XYPlotGraph.series();
		// An empty array gives a series with no title and no values, and the wrapper's object
		// stays unset.
		GraphViewSeries s = w.Initialize(ba, "RR", 1, new double[0], 3);
		assertNull(s.getTitle());
		assertEquals(0, s.getValues().length);
		assertFalse(w.IsInitialized());
	}

	@Test public void liveSeriesAppendsKeepsMaxCountAndScrolls() {
		XYPlotGraph.series w = new XYPlotGraph.series();
		GraphViewSeries s = w.InitializeLiveSeries(ba, "Puls", 0xff0000ff, 2);
		assertEquals("", points(s));
		assertEquals(2, s.getStyle().thickness);
		GraphView g = chart("line", s);
		// 13 points with at most 10: the oldest three drop, so the first x is 3; with scrolling
		// the viewport of size 10 ends at x 12, so it starts at 2.
		for (int i = 0; i < 13; i++)
			assertSame(s, w.appendData(ba, s, i, i * 2, true, 10));
		assertEquals(10, s.getValues().length);
		assertEquals(3.0, s.getValues()[0].valueX, 0);
		assertEquals(2.0, g.getViewportStart(), 0);
		// Appending with scrolling off leaves the viewport where it was, even at x 20.
		w.appendData(ba, s, 20, 1, false, 10);
		assertEquals(2.0, g.getViewportStart(), 0);
	}

	// GraphView wrapper
	@Test public void initializeLineAndBar() {
		GraphViewSeries s = series("a", 1);
		XYPlotGraph.graphview w = new XYPlotGraph.graphview();
		GraphView g = w.Initialize(ba, "line", s);
		assertTrue(g instanceof LineGraphView);
		assertSame(g, w.getObject());
		// A new chart starts at viewport 1 with size 10 and scaling on.
		assertEquals(1.0, g.getViewportStart(), 0);
		assertEquals(10.0, g.getViewportSize(), 0);
		assertTrue(g.isScalable());
		assertSame(s, g.getSeries().get(0));
		assertTrue(chart("bar", s) instanceof BarGraphView);
	}

	@Test public void unknownTypeWrapsNullAndKeepsKind() {
		GraphViewSeries s = series("a", 1);
		chart("bar", s);
		XYPlotGraph.graphview w = new XYPlotGraph.graphview();
		// An unknown type returns null and leaves the wrapper unset, yet PlotSingleLine with null
		// still gives a bar chart, the kind made just before.
		assertNull(w.Initialize(ba, "pie", s));
		assertFalse(w.IsInitialized());
		assertTrue(xy.PlotSingleLine(ba, "t", null, s) instanceof BarGraphView);
	}

	@Test public void initializeMultipleGraphAddsBothSeries() {
		GraphViewSeries a = series("a", 1), b = series("b", 2);
		XYPlotGraph.graphview w = new XYPlotGraph.graphview();
		GraphView g = w.InitializeMultipleGraph(ba, "line", a, b);
		assertTrue(g instanceof LineGraphView);
		assertEquals(Arrays.asList(a, b), g.getSeries());
		// Initialising the same wrapper again replaces its object with the new chart.
		g = w.InitializeMultipleGraph(ba, "bar", a, b);
		assertTrue(g instanceof BarGraphView);
		assertSame(g, w.getObject());
		assertEquals(Arrays.asList(a, b), g.getSeries());
		assertEquals(1.0, g.getViewportStart(), 0);
		assertEquals(10.0, g.getViewportSize(), 0);
		assertTrue(g.isScalable());
		assertTrue(xy.PlotSingleLine(ba, "t", null, a) instanceof BarGraphView);
		XYPlotGraph.graphview u = new XYPlotGraph.graphview();
		assertNull(u.InitializeMultipleGraph(ba, "pie", a, b));
		assertFalse(u.IsInitialized());
	}

	// Plot
	@Test public void plotSingleLine() {
		GraphViewSeries s = series("a", 1);
		// The chart already holds s and still has one series after plotting, so s is not added
		// twice.
		GraphView g = xy.PlotSingleLine(ba, "HRV", chart("line", s), s);
		assertTrue(g instanceof LineGraphView);
		assertEquals("HRV", g.getTitle());
		assertEquals(1, g.getSeries().size());
	}

	@Test public void plotMultipleLines() {
		GraphViewSeries a = series("a", 1), b = series("b", 2);
		GraphView g = xy.PlotMultipleLines(ba, "HRV", chart("line", a), a, b);
		assertEquals(2, g.getSeries().size());
		// A bar chart stays a bar chart and holds both series in order.
		g = xy.PlotMultipleLines(ba, "HRV", chart("bar", a), a, b);
		assertTrue(g instanceof BarGraphView);
		assertEquals(Arrays.asList(a, b), g.getSeries());
	}

	// Setters act on the last plotted chart
	@Test public void setters() {
		GraphViewSeries s = series("a", 1);
		GraphView g = xy.PlotSingleLine(ba, "HRV", chart("line", s), s);
		// With a null chart each setter acts on g, the chart last plotted.
		xy.ShowLegend(ba, null, true);
		xy.setLegendAlign(ba, null, "top");
		xy.setLegendWidth(ba, null, 200);
		xy.setViewPort(ba, null, 2, 5);
		xy.setScrollabe(ba, null, true);
		// Scaling is on until setScalable turns it off.
		assertTrue(g.isScalable());
		xy.setScalable(ba, null, false);
		xy.setHorizontalLabelColor(ba, null, 1);
		xy.setVerticalLabelColor(ba, null, 2);
		xy.setTextSize(ba, null, 18);
		xy.setNumHorizontalLabel(ba, null, 6);
		xy.setNumVerticalLabel(ba, null, 4);
		xy.setGridColor(ba, null, 3);
		assertTrue(g.getShowLegend());
		assertEquals(LegendAlign.TOP, g.getLegendAlign());
		assertEquals(200f, g.getLegendWidth(), 0);
		assertEquals(2.0, g.getViewportStart(), 0);
		assertEquals(5.0, g.getViewportSize(), 0);
		assertTrue(g.isScrollable());
		assertFalse(g.isScalable());
		GraphViewStyle st = g.getGraphViewStyle();
		// One compare of all six style values as set above; the text size is a float, so it prints
		// 18.0.
		assertEquals("1 2 18.0 6 4 3", st.getHorizontalLabelsColor() + " " + st.getVerticalLabelsColor() + " "
				+ st.getTextSize() + " " + st.getNumHorizontalLabels() + " " + st.getNumVerticalLabels() + " " + st.getGridColor());
	}

	@Test public void legendAlignIgnoresOtherStrings() {
		GraphViewSeries s = series("a", 1);
		GraphView g = xy.PlotSingleLine(ba, "HRV", chart("line", s), s);
		xy.setLegendAlign(ba, null, "top");
		// Case matters and "left" is not accepted, so both leave TOP; only "bottom" moves it.
		xy.setLegendAlign(ba, null, "Bottom");
		xy.setLegendAlign(ba, null, "left");
		assertEquals(LegendAlign.TOP, g.getLegendAlign());
		xy.setLegendAlign(ba, null, "bottom");
		assertEquals(LegendAlign.BOTTOM, g.getLegendAlign());
	}
}
