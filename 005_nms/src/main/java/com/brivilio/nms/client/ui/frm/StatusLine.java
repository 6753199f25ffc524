/*
 * Row of bevel-bordered labels along a window's bottom edge. Cell 0 sits alone in grid column 0;
 * the rest share a horizontal box. Every write builds a WriteCellRunnable and runs it on the event
 * dispatch thread, blocking a caller on another thread until the label changes. Out-of-range
 * indices are dropped, and null or empty text becomes a single space.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.alarm.log.view.AlarmPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * A status line panel that sits along the bottom of a window and displays different status messages
 * in a row of cells.
 */

public class StatusLine extends JPanel
{
	private static class StatusLabel extends JLabel
	{
		StatusLabel()
		{
			super();
			Border softBevelBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);
			Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
			Border compound = BorderFactory.createCompoundBorder(softBevelBorder, emptyBorder);
			setBorder(compound);
			Font oldFont = getFont();
			setFont(new Font("SansSerif", oldFont.getStyle(), oldFont.getSize()));
			setText(" ");
		}
	}
	
	private Vector labels;
	private GridBagLayout gridbag;
	private GridBagConstraints c;

	private int iCells = 0;

	public StatusLine(int cellCount)
	{
		iCells = cellCount;
		setupLayout();
		setupObjs();
	}

	public void writeCell(int index, String s)
	{
		writeCell(index, s, (String)null, (ImageIcon)null);
	}
	
	/**
	 * Swaps the argument order: this overload takes the tooltip before the icon, the one below
	 * takes the icon first.
	 */
	public void writeCell(int index, String s, String sToolTip, ImageIcon imageIcon)
	{
		writeCell(index, s, imageIcon, sToolTip);
	}
	
	public void writeCell(int index, String s, ImageIcon imageIcon, String toolTip)
	{
		// From another thread invokeAndWait blocks the caller until the label is updated;
		// interruption or an exception thrown in run is logged, not rethrown.
		Runnable runnable = new WriteCellRunnable(imageIcon, index, s, toolTip);
		try
		{
			if (SwingUtilities.isEventDispatchThread())
				runnable.run();
			else
				SwingUtilities.invokeAndWait(runnable);
		}
		catch (InterruptedException e)
		{
			LogUtils.error(getClass(), "Error writing cell", e);
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			LogUtils.error(getClass(), "Error writing cell", e);
			e.printStackTrace();
		}
	}

	private class WriteCellRunnable implements Runnable
	{
		private int index;
		private String s;
		private Icon imageIcon;
		private String tooltipText;

		public WriteCellRunnable(Icon imageIcon, int index, String s, String tooltipText) 
		{
			super();
			this.imageIcon = imageIcon;
			this.index = index;
			this.s = s;
			this.tooltipText = tooltipText;
		}
		
		public void run()
		{
			String sl = s;
		    // An index below 0 or at least the constructor's cell count is dropped silently.
		    if (index < 0)
		    	return;
			if   (index >= iCells)
		    	return;
		    // Null and empty text both become the single space a StatusLabel starts with.
		    if (sl == null)
		        sl = " ";
		    if (sl.equals(""))
		        sl = " ";
    		JLabel lbl = (JLabel) labels.elementAt(index);
    		lbl.setText(sl);
    		lbl.setIcon(imageIcon);
    		lbl.setToolTipText(tooltipText);
		}
		
	}

	private void setupLayout() 
	{
		gridbag = new GridBagLayout();
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		setLayout(gridbag);
	}

	public void setForegroundOfLabel(Color newColor, int index)
	{
		// No range check here: a bad index makes elementAt throw.
		JLabel lbl = (JLabel) labels.elementAt(index);
		lbl.setForeground(newColor);
	}

	private void setupObjs()
	{
		labels = new Vector(iCells);

		// All further cells go in one box in grid column 1, separated by 1-pixel struts.
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;

		JLabel aLabel = new StatusLabel();
		c.weightx = 0.5;
		gridbag.setConstraints(aLabel, c);
		add(aLabel);

		labels.add(aLabel);

		Box box = Box.createHorizontalBox();
		
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(aLabel, c);
		add(box);
		
		// Starts at 1 because cell 0 was added above; for a count of 1 the box holds only a strut.
		for (int i = 1; i < iCells; i++) 
		{
			aLabel = new StatusLabel();
			box.add(Box.createHorizontalStrut(1));	
			box.add(aLabel);
			labels.add(aLabel);
		}
		box.add(Box.createHorizontalStrut(1));	
	}

	public void updateAlarmStatus()
	{
		// The frame's default five-cell line skips this; only lines of six or more cells forward
		// to AlarmPanel.
		if (iCells < 6)
			return;
		
		AlarmPanel.getInstance().updateAlarmStatus();
	}
	
	/**
	 * Counts created labels, which equals iCells for counts of 1 or more.
	 */
	public int getCellCount() { return labels.size(); } 
}
