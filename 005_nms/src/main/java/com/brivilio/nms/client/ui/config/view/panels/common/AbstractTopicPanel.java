/*
 * Base Swing panel for one configuration topic. Subclasses load a topic DTO into their fields,
 * read the fields back, validate them and report changes, while this class tracks the edit state.
 * A key typed in a listened field passes its source to tagVariableChange and then calls
 * setChanged. setChanged raises the changed flag, notifies the application context with the owning
 * ConfigPane and writes "Mod" to status cell 1. clearChanges resets both flags and blanks that
 * cell. Gaining focus also notifies the context, while the Observer and model-listener callbacks
 * do nothing here.
 */
package com.brivilio.nms.client.ui.config.view.panels.common;

import com.brivilio.nms.client.model.topology.ConfigutionModelListener;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class AbstractTopicPanel extends JPanel implements KeyListener,FocusListener,Observer,ConfigutionModelListener
{
	/**
	 * Set by setChanged and reset by clearChanges.
	 */
	protected boolean bHasChanged=false;
	/**
	 * Only reset here, by clearChanges; this class never sets it.
	 */
	protected boolean bDeviceNeedsReboot=false;
	protected ConfigPane configPane=null;
	
	
	protected abstract  int getTopicID();
	protected abstract void setFieldsInPanel(Object topicDTO) throws ConfigurationException;
	protected abstract Object getFieldsFromPanel();			
	protected abstract boolean validatePanel();				
	protected abstract boolean hasChanged();
	protected abstract void addFocusListeners();
	protected abstract void tagVariableChange(Object anObj);
	protected abstract boolean deviceNeedsReboot();				
	protected abstract boolean panelNeedsReload();				
	protected abstract Vector   getPrintableLines();

	public AbstractTopicPanel(ConfigPane pane)
	{
		this.configPane = pane;
	}
	public void keyPressed(KeyEvent e) 
	{
		
	}
	public void keyReleased(KeyEvent e) 
	{
	}
	public void keyTyped(KeyEvent e) 
	{
		tagVariableChange(e.getSource());
		setChanged();
	}			
	public void setChanged()
	{

		// Precondition: the selected work pane must be a non-null ConfigPane, because the
		// status-line write casts it without a check.
		bHasChanged = true;

		// Also set instance changed so that it will be reflected in tree
		AppContext.getInstance().selectionChanged(configPane);
			
		// write changed cell to status line
		((ConfigPane)Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		
	
	}
	
	public void clearChanges()
	{
		
		bHasChanged =false;
		bDeviceNeedsReboot=false;
		
		// No pane may be selected at this point, so the status cell is cleared only when one
		// exists.
		if (Controller.getInstance().getSelectedWorkPane()!=null)
		{
			Controller.getInstance().getSelectedWorkPane().getStatusLine().writeCell(1, "");
		}
	}
	public void focusGained(FocusEvent e) 
	{
			
		
		AppContext.getInstance().selectionChanged(configPane);
		

	}
	public void focusLost(FocusEvent e) 
	{

	}
	public void update(Observable arg0, Object arg1) 
	{
		
	}	
	public ConfigPane getConfigPane()
	{
		return configPane;
	}
	
	public void configurationChanged() 
	{
		
	}
	
	/**
	 * Defaults to false; subclasses may override it.
	 */
	protected boolean deviceNeedsUserReboot() 
	{	
		return false;
	}
}
