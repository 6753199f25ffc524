/*
 * Menu action that asks the active configuration pane to reboot its device. When the pane reports
 * that the reboot went ahead, the action tells the user and closes that pane's configuration work
 * pane. setEnablement runs at construction and on every selection change. It enables the action
 * only when the selected work pane is a ConfigPane that passes
 * isDeviceOrStcCollectorOrMediatorBased and user editing is allowed.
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
 * <p> User request to Reboot the device in a configuration application. </p>
 */
public class RebootDeviceAction extends AppAbstractAction
{

    /**
     * <p> Action class of Configuration reboot device menu item.
     */
    public RebootDeviceAction()
    {
        super( Msgi18n.getString( "Configuration.Action.REBOOT_DEVICE" ), Images.getImageIcon( "config/reboot16.png" ) );
        // Sets the starting state before any selection event arrives.
        setEnablement();
    }

    @Override
    public void actionPerformed( ActionEvent evt )
    {
        Object          sourceID = null;
        ConfigPane      configPane = null;

        LogUtils.info ( getClass(), "User request to reboot device entered." );
        try
        {
            // The cast relies on the active module manager being a ConfigPane, which setEnablement
            // checks for the selected work pane before enabling.
            configPane = (ConfigPane) Controller.getInstance().getActiveModuleMgr();
            // A false result ends the request quietly: no message is shown and the pane stays
            // open.
            if (configPane.rebootDevice())
            {
                AppUtils.showInfoMessage( Controller.getInstance().getFrame(), Msgi18n.getString("Configuration.Action.DEVICE_IS_NOW_REBOOTING>WINDOW_WILL_BE_CLOSED") );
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
            AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), AppMsgs.CFG_040_CANNOT_REBOOT_DEVICE, excp.getMessage() );
        }
        LogUtils.info ( getClass(), "Exiting user request to reboot device." );
    }

    @Override
    public void selectionChanged( ModuleMgrI moduleMgr )
    {
        setEnablement();
    }

    private void setEnablement()
    {
        // Starts disabled, and every early return leaves it so; true is set only for a ConfigPane
        // that passes the based check while editing is allowed.
        boolean     bCanConfigure = false;
        WorkPane    selWorkPane = null;

        setEnabled( bCanConfigure );

        selWorkPane = Controller.getInstance().getSelectedWorkPane();
        if (selWorkPane == null)   // No work pane is opened.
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

    @Override
    public void applicationBusy( boolean bBusy )
    {
        // No specific need.
    }
    //======================================================================================================================
    // ACTION ABSTRACT METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public String getTooltip()
    {
        return Msgi18n.getString( "Configuration.Action.Tooltip.REBOOT_DEVICE" );
    }

}
