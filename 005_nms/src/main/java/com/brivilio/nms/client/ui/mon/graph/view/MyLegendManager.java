/*
 * Adjusts the chart library's legend items before layout and draws only title items. The
 * constructor classifies the graph from its definition as quota-in-SP, integrated-server
 * distributor or conversation. getLegendItems makes the first title it reaches in a view 5 pixels
 * taller with draw type 5; for a classified graph, once a title has been seen, it hands the whole
 * list to one extra pass. That pass inserts vertical space: 5 pixels before each change of quota
 * level or service path name, or 10 pixels under every item for conversation graphs. Symbols are
 * never drawn here, and outlines are gray.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphStackBarModel;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.QuotaInSpDefiner;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLegendManager;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

public class MyLegendManager extends JCChartLegendManager {

	
	GraphView graphView = null;
	
	/**
	 * Flags set once in the constructor; more than one may be true, and getLegendItems checks them
	 * in this order.
	 */
	boolean isQuotaInSpGraph = false;
	boolean isIntegratedSrvServersLegendsGraph = false;
  boolean isConversationGraph = false;

  /**
   * Scratch state reused across calls; getLegendItemsForIntegratedSrvServers resets and fills most
   * of it for each view, while the other methods mostly use same-named locals.
   */
  List itemList = null;
  List viewItems = null;
  boolean isAfterTitle = false;
	JCLegendItem previousItem  = null;
	String currentServiceName = "unKnown";
	JCLegendItem thisItem = null;
	JCDataIndex di = null;
	ChartDataView dataView = null;
	Subject seriesSubject = null;
	String serviceName = null;
	
	/**
	 * @param parentChart
	 */
	public MyLegendManager(JCChart parentChart, GraphChartPanel chartPanel) {
		super(parentChart);
		
		if (chartPanel.parentView.graphDef.getSubjectType().isQuotaInSP()) {
			isQuotaInSpGraph = true;
		}
		    
    if (chartPanel.parentView.graphDef instanceof PeriodGraphDef &&
      (DistributorType.INTEGRATED_SRV_SERVER == ((PeriodGraphDef)chartPanel.parentView.graphDef).getDistributorType()))
    {
      isIntegratedSrvServersLegendsGraph = true;
    }
    
    if (chartPanel.parentView.graphDef.getSubjectType().isConversation() &&
      ((PeriodGraphDef)chartPanel.parentView.graphDef).getDistributorType()==null)
    {
      isConversationGraph = true;
    }
		   		
		this.graphView = chartPanel.parentView;
	}
	
	
  public List getLegendItems(FontMetrics fontMetrics){
    itemList = super.getLegendItems(fontMetrics); //calls to layoutLegend to get size required
    for(int i=0;i< itemList.size();i++){
      viewItems= (List) itemList.get(i); //points to legend items
      boolean isAfterTitle = false;
      int itemsNum = viewItems.size();
      JCLegendItem thisItem=null;
      for(int j=0;j<itemsNum;j++){
      	// The handoff happens on the item after a title, so for classified graphs only the first
      	// view's title is enlarged before the special pass takes over and returns for all views.
      	if (isAfterTitle) {
      			if (isQuotaInSpGraph) {
      				return getLegendItemsForQuotaInSp(itemList);
      			
      			} else if (isIntegratedSrvServersLegendsGraph) {
      				return getLegendItemsForIntegratedSrvServers(itemList);
      		
            } else if (isConversationGraph) {
              return getLegendItemsForConversation(itemList);
            }
      	}
      	
	      thisItem=(JCLegendItem) viewItems.get(j);
	      
	      if(isTitleItem(thisItem)) {
	      	Dimension dim = thisItem.textDim;
	      	thisItem.textDim = new Dimension(dim.width,dim.height+5);
          thisItem.drawType = 5;
	      	
	        if (isQuotaInSpGraph || isIntegratedSrvServersLegendsGraph || isConversationGraph) {
	          isAfterTitle = true;
	        } else {
	          // Unclassified graphs stop at the first title, leaving the later items of the view
	          // untouched.
	          break;
	        }
	       }
	    }//for j, columns loop
    }
    return itemList;
  }

  /**
   * Adds 10 pixels of height to every item of every view, titles included, without regard to
   * series.
   */
  private List getLegendItemsForConversation(List itemList) {
    for(int i=0;i< itemList.size();i++){
      viewItems= (List) itemList.get(i); //points to legend items
      int itemsNum = viewItems.size();
      JCLegendItem thisItem=null;
      for(int j=0;j<itemsNum;j++){

        thisItem=(JCLegendItem) viewItems.get(j);

         Dimension dim = thisItem.textDim;
         thisItem.textDim = new Dimension(dim.width,dim.height+10);

      }
    }
    return itemList;
  }

	/**
	 * Walks each view after its first title, grouping series by the rule definition id of their
	 * quota definer, read from the first model of the current view.
	 */
	private List getLegendItemsForQuotaInSp(List itemList) {
		
		
	    for(int i=0;i< itemList.size();i++){
	      List viewItems= (List) itemList.get(i); //points to legend items
	      boolean isAfterTitle = false;
	      JCLegendItem previousItem  = null;
	      int currentLevelId = -1;
	      for(int j=0;j<viewItems.size();j++){
	        JCLegendItem thisItem=null;
	        thisItem=(JCLegendItem) viewItems.get(j);
	        if (!isAfterTitle && isTitleItem(thisItem)) {
	        	isAfterTitle = true;
	        	previousItem = thisItem;
	        } else {
	        	JCDataIndex di = (JCDataIndex)thisItem.itemInfo;
	        	ChartDataView dataView = di.getDataView();
	        	int seriesNum = di.getSeriesIndex();
	        	// Any item without a data view, with a negative series index or with a non-quota
	        	// subject ends the pass and returns the list as adjusted so far, leaving later
	        	// views untouched.
	        	if (dataView == null || seriesNum < 0) {
	        		return itemList;
	        	}
	        	Subject seriesSubject = ((GraphModel)this.graphView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubject(seriesNum);
	        	if (seriesSubject==null || !(seriesSubject.getDefiner() instanceof QuotaInSpDefiner)) {
	        		return itemList;
	        	}
	        	int levelId = ((QuotaInSpDefiner)seriesSubject.getDefiner()).getInfo().getRuleDefId();
	        	// Item 1 seeds the level, which assumes the title sits at index 0.
	        	if (j==1) {
	        		currentLevelId = levelId;
	        	}
	        	// add space before each new level group
	        	if (levelId != currentLevelId) {
	        		currentLevelId = levelId;
	        		// The gap goes under the previous item, so the new group starts lower; for
	        		// example, levels 3, 3, 7 at items 1 to 3 make item 2 five pixels taller.
	        		Dimension dim = previousItem.textDim;
	        		previousItem.textDim = new Dimension(dim.width,dim.height+5);
	        	}
	        	
	        	previousItem = thisItem;
	        } 
	       	}//for j, columns loop
	        
	      }
	      return itemList;
	}


  
  /**
   * Same grouping as the quota pass, but by the definer path name of each series subject, read
   * from the subject array of the first model; that model must be a GraphStackBarModel for the
   * cast to succeed.
   */
  private List getLegendItemsForIntegratedSrvServers(List itemList) {
    
    for(int i=0;i< itemList.size();i++){
      viewItems= (List) itemList.get(i); //points to legend items
      int itemsNum = viewItems.size();
      isAfterTitle = false;
      previousItem = null;
      currentServiceName = "unKnown";
      thisItem = null;
      di = null;
      dataView = null;
      seriesSubject = null;
      serviceName = null;
      
      GraphModel stackBarModel = ((GraphStackBarModel)this.graphView.getCurrentView().getMyModels().elementAt(0));
      
      Subject[] subjectArr = stackBarModel.getSeriesSubjects();
      
      for(int j=0;j<itemsNum;j++){

        thisItem=(JCLegendItem) viewItems.get(j);
   	        
        if (!isAfterTitle && isTitleItem(thisItem)) {
          isAfterTitle = true;
          previousItem = thisItem;
        } else {
          di = (JCDataIndex)thisItem.itemInfo;
          dataView = di.getDataView();
          int seriesNum = di.getSeriesIndex();
          if (dataView == null || seriesNum < 0) {
            return itemList;
          }
          seriesSubject = subjectArr[seriesNum];
          // Only subjects of type INTEGRATED_SRV_SERVER take part; the first subject of another
          // type ends the pass.
          if (seriesSubject==null || seriesSubject.getType().getValue() != SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE) {
            return itemList;
          }
          serviceName = seriesSubject.getDefiner().getPathName();
          if (j==1) {
            currentServiceName = serviceName;
          }
          // add space before each new service group
          if (!serviceName.equals(currentServiceName)) {
            currentServiceName = serviceName;
            Dimension dim = previousItem.textDim;
            previousItem.textDim = new Dimension(dim.width,dim.height+5);
          }
          
          previousItem = thisItem;
        } 
         }//for j, columns loop
          
      }//for i, items groups
      return itemList;
  
  }


  
 
  
  private void printItem(JCLegendItem thisItem) {
  	JCDataIndex di = (JCDataIndex)thisItem.itemInfo;
  	ChartDataView dataView = di.getDataView();
  	int seriesNum = di.getSeriesIndex();
  	if (dataView == null || seriesNum < 0) {
  		return;
  	}
  	
  	Subject seriesSubject = ((GraphModel)this.graphView.getCurrentView().getMyModels().elementAt(0)).getSeriesSubject(seriesNum);
  	if (seriesSubject==null) {
  		return;
  	}
		
	}

	
  
	/**
	 * Every legend item outline is drawn gray, regardless of series colour.
	 */
	public Color getOutlineColor(JCLegendItem thisItem) {
		return Color.gray;
	}

	
	
  public void drawLegendItemText(Graphics gc,java.awt.Font useFont,JCLegendItem thisItem) {
    // Uses whatever font and colour the graphics context already holds; contents must be a String
    // or the cast throws.
    gc.drawString((String)thisItem.contents,thisItem.pos.x+thisItem.textPos.x,thisItem.pos.y+thisItem.textPos.y);
  }

  
  /**
   * Left empty, so this manager draws no legend symbols.
   */
  public void drawLegendItemSymbol(Graphics gc,java.awt.Font useFont, JCLegendItem thisItem) {
  }

  
  
  /**
   * Only title items with contents are drawn, in bold 12-point gray, 23 pixels below their text
   * position; any other item draws nothing here, and drawing errors are printed and swallowed.
   */
  public void drawLegendItem(Graphics gc,Font useFont,JCLegendItem thisItem) {
  	if (this.isTitleItem(thisItem) && thisItem.contents!=null) {
	  	try { 
    		Font titleFont  = useFont.deriveFont(Font.BOLD, 12);  		
    		gc.setFont(titleFont);
    		gc.setColor(Color.gray);	
    		int marginGap = 23;
    		gc.drawString((String)thisItem.contents, thisItem.pos.x + thisItem.textPos.x, thisItem.pos.y + thisItem.textPos.y + marginGap);
	  	} catch (Throwable t) {t.printStackTrace();}
  	}
  }
  
  
}
