/*
 * A sample south-area work pane whose tab title is stamped with the local time at construction and
 * whose label reports activation changes in blue or dark gray. Releasing the mouse on it reports
 * its selectable pane to AppContext as the new selection. It supplies its own toolbar, a fresh
 * six-cell status line and asymmetry menu and tool bars, and leaves the remaining hooks empty or
 * returning null.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.asymmetry.menu.AsyMenubar;
import com.brivilio.nms.client.ui.asymmetry.menu.AsyToolbar;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SouthTestPane extends SouthWorkPane
{
	private class MyMouseAdapter extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			// Passes null if setSelectableAppPane was never called.
			AppContext.getInstance().selectionChanged(getSelectableAppPane());
		}

	}

	SouthWorkPaneToolbar localToolbar;
	String tabTitle;
	JLabel indicationLabel;
	
	public SouthTestPane()
	{
		super();
		Calendar cal = TimeUtil.getInstance().getCurrentLocalCalendar();
		// The fields are not zero-padded, so 9:05:07 gives "Test 9:5:7".
		tabTitle = "Test "+cal.get(Calendar.HOUR_OF_DAY) + ":"+cal.get(Calendar.MINUTE) + ":"+cal.get(Calendar.SECOND);
		
		localToolbar = new SouthTestPaneLocalToolbar();
		
		indicationLabel = new JLabel();
		add(indicationLabel);
		addMouseListener(new MyMouseAdapter());
	}

	public void activate(boolean activate)
	{
		indicationLabel.setText(tabTitle+": Panel is now beeing "+ (activate ? "activated" : "disactivated"));
		indicationLabel.setForeground(activate ? Color.BLUE : Color.darkGray);
	}

	public SouthWorkPaneToolbar getLocalToolbar()
	{
		return localToolbar;
	}

	public ImageIcon getTabIcon()
	{
		return Images.getImageIcon("policy/device16.png");
	}

	public String getTabTitle()
	{
		return tabTitle;
	}

	public void updateStatusLine()
	{
	}

	public boolean canClose()
	{
		return true;
	}

	public StatusLine getStatusLine()
	{
		// A new line on each call; six cells is enough for StatusLine.updateAlarmStatus to act.
		return new StatusLine(6);
	}
	
	public AppMenubar getSysMenuBar()
	{
		return new AsyMenubar();
	}

	public AppToolbar getSysToolBar()
	{
		return new AsyToolbar();
	}

	public void hasClosed()
	{
	}

	public void delete()
	{
	}

	public ModuleType getAppType()
	{
		return null;
	}

	public Object getSelection()
	{
		return null;
	}

	public void printContents()
	{
	}

	public void properties()
	{
	}

	public void reload()
	{
	}

	public void selectAll()
	{

	}
}
