/*
 * Builds line and bar charts with the GraphView library for B4A code. The series wrapper turns
 * arrays of y values into plotted series, or creates empty live series that appendData grows. The
 * graphview wrapper creates a chart and records its kind in the static chartype, which
 * PlotSingleLine and PlotMultipleLines read to build a new chart and store it in the static
 * graphview1. Every setter then changes that static chart, so a Plot call must come before any
 * setter, and all instances share the same chart and type.
 */
package com.brarora.xygraph;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

@BA.ActivityObject
@BA.Version(1.0f)
@BA.ShortName("XYGraph")

public class XYPlotGraph
{

	// Graph shared by all setters; they act on it, not on the passed view.
	private static GraphView graphview1;
	/**
	 * Written only by the graphview wrapper's Initialize methods and read by the Plot methods.
	 */
	private static String chartype;
	
	/**
	 * When chartype is neither "line" nor "bar", the passed view is stored and returned unchanged.
	 */
	public GraphView PlotSingleLine(BA ba, String Title, GraphView mgraphview, GraphViewSeries graphseries1  )
	{
		if(chartype== "line")
		{
		mgraphview = new LineGraphView(ba.context, Title);
		mgraphview.addSeries(graphseries1); 
		
		} 
		if(chartype== "bar")
		{
		mgraphview = new BarGraphView(ba.context, Title);
		mgraphview.addSeries(graphseries1); 
		}
		graphview1 = mgraphview;
		
		return graphview1;
	}
	
	public GraphView PlotMultipleLines(BA ba,String Title, GraphView mgraphview, GraphViewSeries series1,GraphViewSeries series2 )
	{
		if(chartype== "line")
		{
		mgraphview = new LineGraphView(ba.context, Title);
		mgraphview.addSeries(series1);
		mgraphview.addSeries(series2);
		} 
		if(chartype== "bar")
		{
		mgraphview = new BarGraphView(ba.context, Title);
		mgraphview.addSeries(series1);
		mgraphview.addSeries(series2);
		}
		graphview1 = mgraphview;
		
		return graphview1;
		
		
	}
	
	/**
	 * Requires a prior Plot call; graphview1 is null until then and every setter would throw
	 * NullPointerException.
	 */
	public void ShowLegend(BA ba,GraphView graphview,boolean legend)
	{
		graphview1.setShowLegend(legend);
		
	}

	
	public void setViewPort(BA ba,GraphView graphview,int initialpoint,int numberofpoints)
	{
		graphview1.setViewPort(initialpoint,numberofpoints);
	}
	
	/**
	 * One flag turns both scrolling and zooming on or off.
	 */
	public void setScrollabe(BA ba,GraphView graphview ,boolean enable)
	{
		graphview1.setScrollable(enable);
		graphview1.setScalable(enable);
		
	}
	/**
	 * Matching is exact and case-sensitive; any other string leaves the alignment as it was.
	 */
	public void setLegendAlign(BA ba,GraphView graphview,String legendalignment)
	{
		if("top".equals(legendalignment))
		{
			graphview1.setLegendAlign(GraphView.LegendAlign.TOP);
		}
		if("middle".equals(legendalignment))
		{
			graphview1.setLegendAlign(GraphView.LegendAlign.MIDDLE);
		}
		if("bottom".equals(legendalignment))
		{
			graphview1.setLegendAlign(GraphView.LegendAlign.BOTTOM);
		}
	}
	
	public void setLegendWidth(BA ba,GraphView graphview,float legendwidth)
	{
	  graphview1.setLegendWidth(legendwidth);
	}
	
	public void setHorizontalLabelColor(BA ba,GraphView graphview,int labelcolor)
	{
		graphview1.getGraphViewStyle().setHorizontalLabelsColor(labelcolor);
	}
	
	public void setScalable(BA ba,GraphView graphview,boolean scalable)
	{
	  graphview1.setScalable(scalable);
	}
	
	public void setVerticalLabelColor(BA ba,GraphView graphview,int labelcolor)
	{
		graphview1.getGraphViewStyle().setVerticalLabelsColor(labelcolor);
	}
	
	public void setTextSize(BA ba,GraphView graphview,float textsize)
	{
		graphview1.getGraphViewStyle().setTextSize(textsize);
		
	}
	public void setNumHorizontalLabel(BA ba,GraphView graphview,int num)
	{
		graphview1.getGraphViewStyle().setNumHorizontalLabels(num);
	}
	public void setNumVerticalLabel(BA ba,GraphView graphview,int num)
	{
		graphview1.getGraphViewStyle().setNumVerticalLabels(num);
	}
	
	public void setGridColor(BA ba,GraphView graphview,int color)
	{
		graphview1.getGraphViewStyle().setGridColor(color);
	}
	
	@BA.ShortName("GraphView")
	@BA.ActivityObject
	public static class graphview extends AbsObjectWrapper<GraphView> {
		
		/**
		 * Each new chart starts with a viewport from x = 1 spanning 10 units and zooming on; any
		 * other charttype wraps and returns null and leaves chartype unchanged.
		 */
		public GraphView Initialize(BA ba,String charttype, GraphViewSeries graphseries1 ) {
			GraphView graphview1 = null;
			if("line".equals(charttype))
			{
				 graphview1 = new LineGraphView(ba.context, "");
				 graphview1.setViewPort(1, 10);
				 graphview1.setScalable(true);
				 graphview1.addSeries(graphseries1); 
				XYPlotGraph.chartype = "line";
			} 
			if("bar".equals(charttype))
			{
				 graphview1 = new BarGraphView(ba.context, "");
				 graphview1.setViewPort(1, 10);
				 graphview1.setScalable(true);
				 graphview1.addSeries(graphseries1); 
				XYPlotGraph.chartype = "bar";
				
			}
			setObject(graphview1);
			return graphview1;
		}
		
		/**
		 * "line" builds a LineGraphView and "bar" a BarGraphView, each with seriesone and seriestwo; any other value wraps and returns null.
		 */
		public GraphView InitializeMultipleGraph(BA ba,String charttype,GraphViewSeries seriesone, GraphViewSeries seriestwo)
		{
			GraphView graphview1 = null;
			if("line".equals(charttype))
			{
				 
				graphview1 = new LineGraphView(ba.context, "");
				 graphview1.setViewPort(1, 10);
				 graphview1.setScalable(true);
				graphview1.addSeries(seriesone); 
				graphview1.addSeries(seriestwo);
				XYPlotGraph.chartype = "line";
			}
				if("bar".equals(charttype))
					             
					{
					 graphview1 = new BarGraphView(ba.context, "");
					 graphview1.setViewPort(1, 10);
					 graphview1.setScalable(true);
					graphview1.addSeries(seriesone);
					graphview1.addSeries(seriestwo);
					XYPlotGraph.chartype = "bar";
					}
				
			setObject(graphview1);
			return graphview1;
			
		}
		
	}
	
	
    @BA.ShortName("GraphSeries")
    @BA.ActivityObject
	public static class series extends AbsObjectWrapper<GraphViewSeries> {
		
    	/**
    	 * X values are the array indices, e.g. {5.0, 7.5} gives points (0, 5.0) and (1, 7.5); an
    	 * empty array returns an untitled empty series without calling setObject.
    	 */
    	public GraphViewSeries Initialize(BA ba,String Title, int seriescolor,double []array1,int seriesthickness )
    	{
			GraphViewSeries  series1 = new GraphViewSeries(new GraphViewData[] {});
			GraphViewData[] data = new GraphViewData[array1.length];
			for (int i=0;  i < array1.length; i++)
			{
				data[i] = new GraphViewData(i,array1[i]);
				// The series kept is the one built on the last pass, when every slot of data has
				// been filled.
				series1 = new GraphViewSeries(Title,new GraphViewSeries.GraphViewSeriesStyle(seriescolor,seriesthickness), data ); 
				series1.getStyle().color = seriescolor;
				setObject(series1);
			}
			return series1;
		}	
    	
     /**
      * Starts with no points; data is added later through appendData.
      */
     public GraphViewSeries InitializeLiveSeries(BA ba,String Title, int seriescolor,int seriesthickness )
     {
			GraphViewSeries  series1 = new GraphViewSeries(Title,new GraphViewSeries.GraphViewSeriesStyle(seriescolor,seriesthickness), new GraphViewData[] {} ); 
			
			series1.getStyle().color = seriescolor;
			series1.getStyle().thickness = seriesthickness;
			setObject(series1);
			return series1;
		}	
	
     /**
      * Acts on the series passed in, not on this wrapper's object, and returns that same series.
      */
     public GraphViewSeries appendData(BA ba,GraphViewSeries graphseries1,double x,double y,boolean scrolltoend,int maxdatacount)
 	{
    	graphseries1.appendData(new GraphViewData(x,y),scrolltoend,maxdatacount);
 		
 		return graphseries1;
 	}
	}
	
}
