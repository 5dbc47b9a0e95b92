/*
 * Stand-in for GraphView 3's GraphViewStyle: the label colours, text size, label counts and grid
 * colour of a GraphView (a label count of 0 means automatic).
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
	private int horizontalLabelsColor = Color.WHITE, verticalLabelsColor = Color.WHITE, gridColor = Color.DKGRAY;
	private float textSize = 30;
	private int numHorizontalLabels, numVerticalLabels;

	public void setHorizontalLabelsColor(int c) { horizontalLabelsColor = c; }
	public void setVerticalLabelsColor(int c) { verticalLabelsColor = c; }
	public void setTextSize(float size) { textSize = size; }
	public void setNumHorizontalLabels(int n) { numHorizontalLabels = n; }
	public void setNumVerticalLabels(int n) { numVerticalLabels = n; }
	public void setGridColor(int c) { gridColor = c; }
	public int getHorizontalLabelsColor() { return horizontalLabelsColor; }
	public int getVerticalLabelsColor() { return verticalLabelsColor; }
	public float getTextSize() { return textSize; }
	public int getNumHorizontalLabels() { return numHorizontalLabels; }
	public int getNumVerticalLabels() { return numVerticalLabels; }
	public int getGridColor() { return gridColor; }
}
