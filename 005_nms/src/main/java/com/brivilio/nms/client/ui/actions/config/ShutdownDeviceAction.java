/*
 * Menu action that asks the active configuration pane to shut its device down. When the pane
 * confirms, the action informs the user and closes that configuration work pane by its source id.
 * setEnablement decides the enabled state at construction, at each selection change and again at
 * the start of each click. It allows only a selected ConfigPane that passes
 * isDeviceOrStcCollectorOrMediatorBased, and only while user editing is allowed. A
 * ConfigurationException is logged and shown as a warning instead of closing anything.
 */
package com.brivilio.nms.client.ui.actions.config;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;

import java.awt.event.ActionEvent;

/**
 * <p> User request to shutdown the device in a configuration application. </p>
 */
public class ShutdownDeviceAction extends AppAbstractAction
{

    //======================================================================================================================
    // C'TOR
    //======================================================================================================================
    /**
     * <p> Action class of Configuration shutdown device menu item.
     */
    public ShutdownDeviceAction()
    {
        super( Msgi18n.getString( "Configuration.Action.SHUTDOWN_DEVICE" ), Images.getImageIcon( "config/shutdown16.png" ) );
        // Sets the starting state before any selection event arrives.
        setEnablement();
    }

    //======================================================================================================================
    // ACTION ABSTRACT METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public void actionPerformed( ActionEvent evt )
    {
        // Enablement is refreshed at click time, but the shutdown request below runs whatever
        // state this leaves.
        setEnablement();
        Object         sourceID = null;
        ConfigPane     configPane = null;

        LogUtils.info ( getClass(), "Entered user request to shutdown device." );
        try
        {
            // The cast relies on the active module manager being a ConfigPane, the same type
            // setEnablement requires of the selected work pane.
            configPane = (ConfigPane) Controller.getInstance().getActiveModuleMgr();
            // A false result ends the request quietly: no message is shown and the pane stays
            // open.
            if (configPane.shutdownDevice())
            {
                AppUtils.showInfoMessage( Controller.getInstance().getFrame(), Msgi18n.getString("Configuration.Action.DEVICE_IS_BEING_SHUTDOWN_THIS_WINDOW_WILL_NOW_BE_CLOSED") );
                // The source id, paired with APP_CONFIGURATION, picks which configuration work
                // pane to close.
                sourceID = configPane.getSourceID();

                Controller.getInstance().closeWorkPane( AppConsts.APP_CONFIGURATION, sourceID );
            }
        }
        catch ( ConfigurationException excp )
        {
            // Only ConfigurationException is handled here, and any other exception goes to the
            // caller.
            LogUtils.error ( getClass(), "actionPerformed()", excp );
            AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.CFG_041_CANNOT_SHUTDOWN_DEVICE, excp.getMessage() );
        }
        LogUtils.info ( getClass(), "Exiting user request to shutdown device." );
    }

    private void setEnablement()
    {
        boolean bCanConfigure = false;
        WorkPane  selWorkPane = null;

        // Starts disabled, and each early return leaves it so; only a ConfigPane that passes the
        // based check while editing is allowed gets enabled.
        setEnabled( bCanConfigure );

        selWorkPane = Controller.getInstance().getSelectedWorkPane();
        if (selWorkPane == null)  // No work pane is opened.
        {
            setEnabled( false );
            return;
        }

        if (!(selWorkPane instanceof ConfigPane))   // Another work pane is opened.
        {
            setEnabled( false );
            return;
        }

        if (((ConfigPane) selWorkPane).isDeviceOrStcCollectorOrMediatorBased())
        {
            boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
            if (bCanEdit)
                setEnabled( true );
            else
                setEnabled( false );
        }
        else
            setEnabled( false );
    }

    //======================================================================================================================
    @Override
    public void selectionChanged( ModuleMgrI moduleMgr )
    {
        // Enablement depends on the selected work pane and the editing permission, not on the
        // moduleMgr argument, which is ignored.
        setEnablement();
    }

    @Override
    public void applicationBusy( boolean bBusy )
    {
        // No specific need.
    }
    //======================================================================================================================
    // ACTION PUBLIC METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public String getTooltip()
    {
        return Msgi18n.getString( "Configuration.Action.Tooltip.SHUTDOWN_DEVICE" );
    }

}
