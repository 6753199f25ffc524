/*
 * Menu action that saves the pending changes of the configuration pane captured at the last
 * selection event. selectionChanged stores the pane from a CONFIGURATION module. It enables the
 * action only when editing is allowed and the pane reports changes. actionPerformed then calls
 * saveChanges on that stored pane, so a configuration selection has to have happened before a
 * save.
 */
package com.brivilio.nms.client.ui.actions.config;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * <p> User request to save configuration changes. </p>
 */
public class SaveConfigAction extends AppAbstractAction
{

    /**
     * Assigned only in selectionChanged for a configuration module while editing is allowed; it
     * stays null until then and keeps its old value when other modules are selected.
     */
    private ConfigPane   configPane = null;

    //======================================================================================================================
    // C'TOR
    //======================================================================================================================

    /**
     * <p> Action class of save configuration menu item.
     */
    public SaveConfigAction()
    {
        super( Msgi18n.getString( "Configuration.Action.SAVE" ), Images.getImageIcon( "common/save16.png" ) );

        // With editing allowed, the starting enabled state is whatever the superclass constructor
        // sets.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            setEnabled(false);
        }

    }

    //======================================================================================================================
    // ACTION ABSTRACT METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public void actionPerformed( ActionEvent evt )
    {
        LogUtils.info ( getClass(), "User request to save configuration changes entered." );
        // Uses the pane stored by the last qualifying selectionChanged, not the pane active at
        // click time.
        configPane.saveChanges();
        LogUtils.info ( getClass(), "Exiting user request to save configuration changes." );
    }

    @Override
    public void selectionChanged( ModuleMgrI moduleMgr )
    {
        if ( moduleMgr.getAppType().equals( ModuleType.CONFIGURATION ))
        {
            // Returns before storing the pane, so configPane keeps whatever it held before.
            if (!Controller.getInstance().isUserEditingAllowed()) {
                setEnabled(false);
                return;
            }
            
            configPane = (ConfigPane) moduleMgr.getSelection();
            // The enabled state reflects hasChanged only at this event, and it is refreshed only
            // when selectionChanged runs again.
            setEnabled( configPane.hasChanged() );  // To reset if the changed flag was changed.
        }
        else
        {
            setEnabled( false );

        }
    }

    @Override
    public void applicationBusy( boolean bBusy )
    {
    }
    //======================================================================================================================
    // ACTION PUBLIC METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public String getTooltip()
    {
        return Msgi18n.getString( "Configuration.Action.Tooltip.SAVE" );
    }

}
