package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;

import javax.swing.JSplitPane;

/**
 * This class will be used as the split in the application's main screen to separate between 
 * the work screen and the system tree.
 * The user will be able to move a divider between the two elements.
 */

public class AppSplitPane extends JSplitPane
{
    // The SysTree class hierarchy panel	
	private SysTreesPanel applicTreePanel = null;
    //The working space
	private AppWorkTabbedPane applicWorkTabbedPane = null;
	
/**
 * The constuctor for the class, the user need to send the tree and the tabedPane, 
 * a default constructor is not relevant.
 * The class inherit from JSplitPane so the user can use all the API to add some features to the split
 * 
 * @param sysTreesPanel - the hierarchic tree class
 * @param appWorkTabbedPane - the working piece of the application
 */
    public AppSplitPane(SysTreesPanel sysTreesPanel, AppWorkTabbedPane appWorkTabbedPane) {
        super();
        setOrientation(HORIZONTAL_SPLIT);
        applicTreePanel = sysTreesPanel;
        applicWorkTabbedPane = appWorkTabbedPane;
        setLeftComponent(applicTreePanel);
        setRightComponent(applicWorkTabbedPane);
        setResizeWeight( 0.1 );
        setOneTouchExpandable( true );
        // Makes the divider one pixel wider than the look and feel default.
        int i = getDividerSize();
        setDividerSize( i + 1 );
    }

    /* 
     *  Toggles the divider between an edge of the split and its last location.
     *  bMax toggles against the right edge, otherwise against the left edge.
     */
    public void remaxSplitter( boolean bMax ) {
     	// iDel is the distance from the divider to the right edge, for example 1000 - 990 = 10.
     	int iDiv = getDividerLocation();
        int iWidth = getWidth();
        int iDel = iWidth - iDiv;
        // check if we need to remax 
        if(bMax ) {
        	// Within 20 px of the right edge it counts as maximized, so the divider goes back to
        	// its last location.
        	if( iDel <= 20 ) {
        		//If the divider is near the right side we want to restore its last location
        		int iLast = getLastDividerLocation();
        		setDividerLocation( iLast );            	
        	} else {
        		//We want to move the divider to the right side
        		setLastDividerLocation( iDiv );
        		// 1.0 puts the divider at the right edge; 0.01 below puts it about 1% in from the
        		// left edge.
        		setDividerLocation( 1.0 );            	
        	}
        } else {
        	// Holds when the divider is at least 20 px from the left edge.
        	if( iDel <= iWidth - 20 ) {
        		int iLast = getLastDividerLocation();
        		//We want to put the divider in the left side
        		setLastDividerLocation( iLast );
        		setDividerLocation( 0.01 );
        	} else {
        		//We want to restore the divider to its last location
        		int iLast = getLastDividerLocation();
        		setDividerLocation( iLast );
        	}
        }
    }
}
