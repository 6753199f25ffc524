/*
 * Toolbar button built from an action that shows only its icon: the text is cleared at
 * construction and again whenever the text property changes. Its size is fixed by the icon width,
 * and its border is painted only while the mouse is over an enabled button. A press on a button
 * that belongs to the south pane makes that pane the active selection before any popup menu is
 * shown.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * This class implements the common features for the buttons in the tool bar.
 * 
 *  
 */

public class AppToolbarButton extends JButton implements  MouseListener, PropertyChangeListener
{
	
	/**
	 * Fixed button sizes: 25x25 for icons up to 16 pixels wide, 30x25 for wider ones; for example,
	 * an icon 20 pixels wide gets 30x25.
	 */
	private final static Dimension APP_TOOLBAR_BUTTON_SIZE = new Dimension(25,25);
	private final static Dimension APP_TOOLBAR_BUTTON_WITH_ARROW_SIZE = new Dimension(30,25);
	/**
	 * Nothing in this class assigns it, so mousePressed shows a popup only after code in this
	 * package sets the field.
	 */
	JPopupMenu popupMenu = null;
	
	/**
	 * Set by AppSouthPane on each button in a south pane's toolbar; mousePressed checks it.
	 */
	private ModuleMgrI selectableAppPane = null;
	
	public ModuleMgrI getSelectableAppPane() {
		return selectableAppPane;
	}
	public void setSelectableAppPane(ModuleMgrI selectableAppPane) {
		this.selectableAppPane = selectableAppPane;
	}
	
	/**
	 * The action must supply an icon, because getIcon() is read for the width test. The tooltip
	 * comes from the action's own getTooltip.
	 */
	public AppToolbarButton( AppAbstractAction action )
    {
        super( action );
        setOpaque( false );
        //set Text to null to remove the standard text from any
        //toollbar button. 
        setText( "" );
		
        Dimension d;
        if(getIcon().getIconWidth() > 16) d = APP_TOOLBAR_BUTTON_WITH_ARROW_SIZE;
		else d = APP_TOOLBAR_BUTTON_SIZE;
		
        // Setting preferred, maximum and minimum to the same value stops layouts from resizing the
        // button.
        setPreferredSize(d);
        setMaximumSize(d);
        setMinimumSize(d);

        setToolTipText(action.getTooltip());

        addMouseListener(this);
        addPropertyChangeListener(this);
        
        
    }
	
	public AppToolbarButton( Action action )
    {
        super( action );
        setOpaque( false );
        setText( "" );
        
        Dimension d;
        if(getIcon().getIconWidth() > 16) d = APP_TOOLBAR_BUTTON_WITH_ARROW_SIZE;
		else d = APP_TOOLBAR_BUTTON_SIZE;
		
        setPreferredSize( d );
        setMaximumSize( d );
        setMinimumSize( d );

       
        // The tooltip uses SHORT_DESCRIPTION and falls back to NAME; with neither, the button gets
        // no tooltip.
        String name = (String)action.getValue(Action.NAME);		
		String shortDescription = (String)action.getValue(Action.SHORT_DESCRIPTION);
		
		if (shortDescription != null) 
			setToolTipText(shortDescription);
		else if (name != null) 
			setToolTipText(name);
		
		
		
        addMouseListener( this );
        addPropertyChangeListener( this );
    }

	
    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        JButton source = ( JButton )e.getSource();
        
        // The border appears only over enabled buttons, while the hand cursor is set either way.
        if ( source.isEnabled() )
        {
        	source.setBorderPainted( true ); 
        }
        
        source.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        JButton source = ( JButton )e.getSource();
        source.setBorderPainted( false );
        source.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
    	// If the button belongs to the south pane and another module is active, the south tabbed
    	// pane is reported to AppContext as the new selection, so later commands act on it. An
    	// error here is logged, and the popup is still shown.
    	if ( selectableAppPane != null && selectableAppPane instanceof AppSouthPane) {
    		try {
    			if(ModuleType.SOUTH_PANE != AppContext.getInstance().getActiveModuleMgr().getAppType())
    				AppContext.getInstance().selectionChanged(Controller.getInstance().getAppSouthTabbedPane());
			} catch (Throwable t) {
				LogUtils.error(getClass(), "error when trying to inform the appContext about a selection change to south area", t);
			}
		}
		if(popupMenu != null) {
			popupMenu.show(this, e.getX(), e.getY());
		}
        
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        String property = evt.getPropertyName();
        if ( property.equals( "text" ) )
        {
            // An action update to NAME would put the text back. Setting "" again raises no new
            // event because the value no longer changes, so this does not loop.
            setText( "" );
        }
    }

}
