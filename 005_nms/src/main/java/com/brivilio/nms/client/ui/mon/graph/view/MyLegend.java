/*
 * Replaces the grid legend's layout and item drawing. layoutLegend places each view's items in one
 * column, or in one row when majorIsOver is false. It forces symbols to 11 by 6 pixels, widens
 * title items, centres symbols against taller text and grows pick rectangles to cover the gaps;
 * its returned size is the legend's required size. drawLegendItem paints titles itself in bold
 * gray and lets the superclass paint series items, bolding those whose series uses fill pattern 3.
 * Tooltips come from the parent panel for the item under the mouse.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

public class MyLegend extends JCGridLegend {

	
	GraphChartPanel parentChartPanel;

	/**
	 * Pixel offset of the first column, and of the first item in each column, from the legend
	 * edge.
	 */
	int marginGap = 10;
	/**
	 * Rewritten during layout: 15 after each group's first item and 3 after the rest.
	 */
	int itemGap = 3;
	int insideItemGap = 8; //distance between symbol and text
	int groupGap = 5;      //gap between different legend columns
	
	Color selectedItemColor;

	public MyLegend(GraphChartPanel chartPanel) {
		super();
    parentChartPanel = chartPanel;
    setToolTipText(""); //registers the component for tooltips
    
    selectedItemColor = new Color(41, 55, 109);
	}
	
	
	/**
	 * An empty string from the panel becomes null so Swing shows no tooltip; points outside any
	 * item also give null.
	 */
	public String getToolTipText(MouseEvent event) {
		Object source = event.getSource();
		if (source instanceof JCLegend) {
			JCLegendItem legendItem = ((JCLegend)source).pick(event.getPoint());
			if (legendItem == null) {
				return null;
			}
			JCDataIndex di = (JCDataIndex)legendItem.itemInfo;
      String tooltip = parentChartPanel.getLegendToolTipText(di,event);
      if (tooltip.equals("")) {
        tooltip = null;
      }
      return tooltip; 
		} else {	
			return null;
		}
	}
	
	public int getRequiredWidth() {
		return ps.width + 15;
	}
	

	
	public Dimension layoutLegend(List itemList, boolean majorIsOver, Font useFont) {  //override klg implementation
		boolean klgOrgView = false;
		if (klgOrgView) {
			return super.layoutLegend(itemList,majorIsOver,useFont);
		}
		
	    Dimension dim=new Dimension(0,0);
	    //x-major/y-minor: next column
	    int major=marginGap;
	    int minor=0;
	
	    for(int i=0;i<itemList.size();i++){
	      List viewItems= (List) itemList.get(i);
	      minor=marginGap;
	      int majorInc=0;
	
	      for(int j=0;j<viewItems.size();j++){
	        JCLegendItem thisItem=null;
		      thisItem=(JCLegendItem) viewItems.get(j);
		      
		      if (j==0) {
		      	itemGap=15;
		      } else {
		      	itemGap=3;
		      }
		      
		      int symWidth=0,symHeight=0, textWidth=0,textHeight=0,lineHeight=0;
		
		      //calculate required sizes
		      if(thisItem.symbolDim!=null){
		       // draw line symbols as filled boxes
		       if (thisItem.drawType==4) {
		       	thisItem.drawType=1;
		       }
		       // Library-computed symbol sizes are overwritten, so every symbol is 11 by 6 pixels.
		       thisItem.symbolDim.width=11;
		       thisItem.symbolDim.height=6;
		       symWidth=thisItem.symbolDim.width;
		       symHeight=thisItem.symbolDim.height;
		      }
		      if(thisItem.textDim!=null){
		       textWidth=thisItem.textDim.width;
		       textHeight=thisItem.textDim.height;
		       if (thisItem.contents instanceof ChartText) {
			         ChartText contents = (ChartText) thisItem.contents;
		           lineHeight = contents.calcLineSize().height;
		       }
		     }
		      // Example: a 60 by 14 text gives 11 + 8 + 60 = 79 pixels wide and max(6, 14) = 14
		      // high.
		      thisItem.dim=new Dimension(symWidth+insideItemGap+textWidth,Math.max(symHeight,textHeight));
		      if (this.isTitleItem(thisItem)) { // make title bit longer so can draw line next to text
		      	thisItem.dim.width+=40;
		      }
		      
		   
		      //x-minor/y-major: next row
		      if(majorIsOver){
		          thisItem.pos=new Point(major,minor);
		      }
		      else{
		          thisItem.pos=new Point(minor,major);
		      }
		      
		      //symbol/text positions
		      // symbolPos overall value is 0,0 as that is top of legend item rectangle.
		      
		      thisItem.symbolPos= new Point(0,0);
		      if (lineHeight>0) { //if text has multi lines
		      	thisItem.symbolPos.y=(lineHeight-symHeight)/2; 
		      }
		      thisItem.textPos=new Point(symWidth+insideItemGap,0);
		      // This overrides the multi-line centring above; for example, text height 14 and
		      // symbol height 6 put the symbol at y 4.
		      if (textHeight>symHeight) { //if text is taller
		      	thisItem.symbolPos.y=(textHeight-symHeight)/2; 
		      }
		      thisItem.pickRectangle=new Rectangle(thisItem.pos.x,thisItem.pos.y,thisItem.dim.width,thisItem.dim.height);
		
		      //from now on, take gaps as part of the pick rectangle
		      if(j!=viewItems.size()-1){
		       // Every item but the last in a group extends its pick rectangle over the following
		       // gap, so the mouse never falls between items.
		       if(majorIsOver) { 
		       	thisItem.pickRectangle.height+=itemGap;
		       } else {
		       	thisItem.pickRectangle.width+=itemGap;
		       }
		      }
		      if(i!=viewItems.size()-1){
		       if(majorIsOver){
		       	thisItem.pickRectangle.width+=groupGap;
		       } else { 
		       	thisItem.pickRectangle.height+=groupGap;
		       }
		      }
		
		      // Example with majorIsOver true: starting from 10, a 14-high title moves minor to 10
		      // + 14 + 15 = 39, and a 12-high item after it moves it to 39 + 12 + 3 = 54.
		      minor+=(majorIsOver?thisItem.dim.height:thisItem.dim.width)+itemGap;
		      if(majorIsOver){
		       dim.height=Math.max(dim.height,minor);
		      }
		      else{
		       dim.width=Math.max(dim.width,minor);
		      }
		      // A column advances by the width of its widest item plus groupGap.
		      majorInc=Math.max(majorInc,(majorIsOver?thisItem.dim.width:thisItem.dim.height)+groupGap);
	      }
	
	      major+=majorInc;
	      if(majorIsOver)
	       dim.width=Math.max(dim.width,major);
	      else
	       dim.height=Math.max(dim.height,major);
	    }
	    
	    // dim is the farthest extent reached in each direction, with margins and trailing gaps
	    // included.
	    return dim;
 }
	
	
  public void drawLegendItem(Graphics gc,Font useFont,JCLegendItem thisItem) {
  	if (this.isTitleItem(thisItem) && thisItem.contents!=null) {
	  	try { 
    		Font titleFont  = useFont.deriveFont(Font.BOLD, 12);  		
    		gc.setFont(titleFont);
    		gc.setColor(Color.gray);	
    		// This local shadows the field and shifts the title text 23 pixels down from its
    		// computed text position.
    		int marginGap = 23;
    		gc.drawString((String)thisItem.contents, thisItem.pos.x + thisItem.textPos.x, thisItem.pos.y + thisItem.textPos.y + marginGap);
	  	} catch (Throwable t) {t.printStackTrace();}
  	}
    else if (!this.isTitleItem(thisItem) && thisItem.contents!=null) {
      
      // Errors while drawing one item are printed and swallowed, so the rest of the legend still
      // paints.
      try {
        JCDataIndex dataIndex = (JCDataIndex)thisItem.itemInfo;
        ChartDataViewSeries serie = dataIndex.getDataView().getSeries(dataIndex.getSeriesIndex());
        Font font = useFont;
        // series drawn with this fill pattern are the selected ones
        if (serie.getStyle().getFillPattern() == 3) {
          font = useFont.deriveFont(Font.BOLD, 11f);  
          setForeground(selectedItemColor);
          
        } else {
          setForeground(Color.darkGray);
        }
       
        gc.setColor(Color.gray);
        super.drawLegendItem(gc,font,thisItem);
      } catch (Throwable t) {t.printStackTrace();}
    }
  }


	
	
	

	
	
	
	
}
