/*
 * Swing action that opens the configuration application for the node selected in the topology
 * tree. A click starts a background LoadConfig thread. That thread shows a loading status and sets
 * the application busy. It packs the application id, a source label and the selected object type
 * into an AppProperties bag and hands it to Controller.launchApp. The busy flag is cleared in
 * finally whether the launch succeeds or fails. getSelCmsObjType and getSourceLabel read the
 * current selection, and selectionChanged enables the action only in SysTreesPanel with one of the
 * nine listed object types selected.
 */
package com.brivilio.nms.client.ui.actions.config;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * <p> User request to launch the configuration application. </p>
 * <p> The configuration being displayed depends on the <code>node</code> that had been selected in the tree.
 * <p> This action is enabled only when permitted entities nodes are selected.<br>
 */
public class ConfigLaunchAction extends AppAbstractAction
{

    //======================================================================================================================
    // C'TOR
    //======================================================================================================================
    /**
     * <p> Action class of Configuration launch bar item.
     */
    public ConfigLaunchAction()
    {
        super( Msgi18n.getString( "Configuration.Action.CONFIGURATION" ), Images.getImageIcon( "common/config16.png" ) );
    }

    //======================================================================================================================
    // ACTION ABSTRACT METHODS IMPLEMENTATION
    //======================================================================================================================
    @Override
    public void actionPerformed( ActionEvent evt )
    {
        // The launch runs off the event thread so the click returns at once, and each click starts
        // its own thread.
        Thread thread = new Thread( new LoadConfig() );
        thread.start();
    }

    /**
     * Reads the selection when the thread runs, not when the click happened, because
     * getSourceLabel and getSelCmsObjType are called inside run.
     */
    private class LoadConfig implements Runnable
    {
        @Override
        public void run()
        {
            // Cell 0 shows an animated wait icon until it is overwritten by the READY text or by
            // the error message.
            Controller.getInstance().getStatusLine().writeCell( 0, Msgi18n.getString("Configuration.Statusline.LOADING_CONFIGURATION"), "", Images.getImageIcon( "common/aniwait16.gif" ) );
            try
            {
                LogUtils.info ( getClass (), "User request to launch configuration work pane entered." );

                // Make sure application is in busy mode.
                AppContext.getInstance().setBusy(true);
                
                // The three keys are string literals, so wherever these properties are read they
                // are matched only by exact spelling.
                AppProperties props = new AppProperties();
                String  appIdKey = "PROP_APP_ID";
                String  appCmsObjType = "PROP_CMS_OBJ_TYPE";
                Integer cfgID = new Integer( AppConsts.APP_CONFIGURATION );
                String  sourceID = "PROP_SOURCE_ID";
                props.put( appIdKey, cfgID );
                props.put( sourceID, getSourceLabel() );
                // Holds null when the selection is none of the nine types checked in
                // getSelCmsObjType.
                props.put( appCmsObjType, getSelCmsObjType() );
                Controller.getInstance().launchApp( props );
                LogUtils.info( getClass(), "Exiting user request to launch configuration application." );
                // All status lines are cleared first, so only READY remains in cell 0 in place of
                // the loading text.
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().getStatusLine().writeCell( 0, Msgi18n.getString("Configuration.Statusline.READY"), "", null );
            }
            catch ( Exception ex )
            {
                // Any exception from the launch, runtime ones included, is logged, shown as a
                // warning with its message as detail, and left on the status line in place of the
                // loading text.
                String sErr = AppMsgs.CFG_100_LAUNCH_CONFIG_ERROR;
                LogUtils.error ( getClass (), sErr, ex );
                AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), sErr, ex.getMessage() );
                Controller.getInstance().getStatusLine().writeCell( 0, sErr, "", null );
            }
            finally
            {
                // Make sure application is in regular mode.
                AppContext.getInstance().setBusy(false);
            }
        }
    }
    
    /**
     * @return The selected <code>CmsObjType</code>.
     */
    private CmsObjType getSelCmsObjType( )
    {
        // Tests run in a fixed order and the first match wins, so if two tests were both true the
        // earlier type is returned; a node passing both the device and the mediator test would
        // give DEVICE.
        if (TopologyTreeUtils.isDevicesRootSelected())
        {
            return CmsObjType.DEVICES_ROOT;
        }
        
        if (TopologyTreeUtils.isDeviceSelected())
        {
            return CmsObjType.DEVICE;
        }
        
        if (TopologyTreeUtils.isStcCollectorSelected())
        {
            return CmsObjType.STM_COLLECTOR;
        }
        
        if (TopologyTreeUtils.isMediatorSelected())
        {
            return CmsObjType.MEDIATOR;
        }
        
        if (TopologyTreeUtils.isVDCSelected())
        {
            return CmsObjType.VDC;
        }

        if (TopologyTreeUtils.isClearSeeBiSelected())
        {
            return CmsObjType.CS_BI;
        }
        
        if (TopologyTreeUtils.isClearSeeDwSelected())
        {
            return CmsObjType.CS_DW;
        }
        
        if (TopologyTreeUtils.isCDCSelected() )
        {
            return CmsObjType.CDC;
        }
        
        if (TopologyTreeUtils.isSelected(CmsObjType.DDOS_SECURE) )
        {
            return CmsObjType.DDOS_SECURE;
        }
        
        return  null; // Error: The selected node must be of the above cms obj types.      
    }

    //======================================================================================================================
    @Override
    public void selectionChanged( ModuleMgrI moduleMgr )
    {
        // Only the last setEnabled on each path counts, so the effective result is the outcome of
        // the checks below.
        setEnabled( true );
        boolean bCanConfigure = false;
        // Enabled only in the system trees, when a configurable node is selected.
        if (moduleMgr instanceof SysTreesPanel)
        {
            setEnabled( bCanConfigure );

            // The same nine types appear in getSelCmsObjType and getSourceLabel, so a new
            // configurable type has to be added in all three places to be enabled, typed and
            // labelled.
            if (isDeviceSelected() || isDevicesRootSelected() || isStmCollectorSelected(false)|| isMediatorSelected()
                || isVDCSelected()
                || isClearSeeBiSelected() || isClearSeeDwSelected()
                || isCDCSelected()
                || isSelected( CmsObjType.DDOS_SECURE ) )
            {
                setEnabled( true );
            }
            else
            {
                setEnabled( false );
            }
        }
        else
        {
            // Outside the system trees the action is always disabled, whatever is selected.
            setEnabled( false );

        }
    }
    
    //======================================================================================================================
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
        return Msgi18n.getString( "Configuration.Action.Tooltip.CONFIGURATION" );
    }
    
    /**
     * @return Returns the Source name string.
     */
    public String getSourceLabel()
    {
        // Devices root gives its enum name, a device gives its device id as decimal text, and the
        // six collector-style types give the collector id, so a device with id 42 yields "42".
        String        sName = "";
        AppContext    appContext = AppContext.getInstance();
        TopologyPath  path = appContext.getTopologyPath();
        TopologyObjI  topologyObj = path.getLastPathComponent();

        // An empty path end gives an empty label rather than an error.
        if (topologyObj == null)
            return "";

        // The ifs are not chained with else, but each compares against a different type, so at
        // most one assigns; any other type leaves the empty string.
        if (CmsObjType.DEVICE == topologyObj.getCmsObjType())
        {
            sName = "" + path.getDevice().getDeviceId();
        }
        if (CmsObjType.DEVICES_ROOT == topologyObj.getCmsObjType())
        {
            sName = CmsObjType.DEVICES_ROOT.getName();
        }
        if (CmsObjType.STM_COLLECTOR == topologyObj.getCmsObjType() ||
        	CmsObjType.MEDIATOR == topologyObj.getCmsObjType() ||
        	CmsObjType.CDC == topologyObj.getCmsObjType() ||
        	CmsObjType.DDOS_SECURE == topologyObj.getCmsObjType())
        {
            sName = "" + path.getCollector().getCollectorId();
        }

        // CS_BI and CS_DW use the collector id exactly like the four types above.
        if (CmsObjType.CS_BI == topologyObj.getCmsObjType() || CmsObjType.CS_DW == topologyObj.getCmsObjType() )
        {
            sName = "" + path.getCollector().getCollectorId();
        }

        return sName;
    }

}
