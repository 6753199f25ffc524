/*
 * Vertical split with the application split pane on top and the south pane below, giving the top
 * 80 percent of extra height. remaxSplitter moves the divider to the bottom edge, near the top, or
 * back to its last location.
 */
package com.brivilio.nms.client.ui.frm;

import javax.swing.JSplitPane;

public class SysSplitPane extends JSplitPane
{
  private AppSplitPane applicSplitPane = null;

	public SysSplitPane(AppSplitPane appSplitPane, AppSouthPane southPane)
	{
		applicSplitPane = appSplitPane;
		setAlignmentY(0.5f);
		setAlignmentX(0.5f);
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setTopComponent(applicSplitPane);
		setBottomComponent(southPane);
		setResizeWeight(0.8);
  
		resetToPreferredSizes();
		setDividerSize(5);
		setOneTouchExpandable(true);
		// The divider ends at 6 pixels.
		int i = getDividerSize();
		setDividerSize(i + 1);
	}
	
	public void remaxSplitter(boolean bMax)
	{
		int iDiv = getDividerLocation();
		int iWidth = getHeight();
		int iDel = iWidth - iDiv;
		if (bMax)
		{
			// Height 500, divider 485: iDel is 15, so the pane counts as maximized and the last
			// location returns.
			if (iDel <= 20)
			{
				int iLast = getLastDividerLocation();
				setDividerLocation(iLast);
			}
			else
			{
				setLastDividerLocation(iDiv);
				setDividerLocation(1.0);
			}
		}
		else
		{
			// For a height of 500 and the divider at 400, iDel is 100, which is at most 480, so the
			// divider moves to 1% of the pane.
			if (iDel <= iWidth - 20)
			{
				int iLast = getLastDividerLocation();
				setLastDividerLocation(iLast);
				setDividerLocation(0.01);
			}
			else
			{
				int iLast = getLastDividerLocation();
				setDividerLocation(iLast);
			}
		}
	}

}
