/*
 * Base for the panes a WorkContainer shows. Subclasses must supply the toolbar, menu bar, status
 * line, tab icon, the close veto and an after-close hook. Find, paste, copy, cut, source id and
 * selection color default to doing nothing or returning null.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.app.ModuleMgrI;

import java.awt.Color;
import java.awt.datatransfer.Transferable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class WorkPane extends JPanel implements ModuleMgrI
{

	public abstract AppToolbar getSysToolBar();
	
	public abstract AppMenubar getSysMenuBar();
	
	public abstract StatusLine getStatusLine();
	
	/**
	 * Returning false keeps the pane open; WorkContainer checks this before replacing an
	 * event-type work object.
	 */
	public abstract boolean canClose();
	
	public abstract void  hasClosed();
	
    public abstract ImageIcon getTabIcon();
    
    public void findRqst()
    {
    	return;
    }

    public String getAppSourceId()
    {
    	return null;
    }

    public void paste()
    {
    	return;
    }
    
    public Transferable copy()
    {
    	return null;
    }
    
    public Transferable cut()
    {
    	return null;
    }
    
    public void setSelectionColor(Color color)
    {
    	//does nothing
    }
    
}
