/*
 * Offers an edit-policy action for a monitored rule subject: it selects the matching node in the
 * network tree and then opens a policy editor on it. The constructor turns the subject's link
 * definer into an id array and a TubeIdPath. actionPerformed first calls selectInTree with that
 * path, and launchApp runs only if the selection succeeds. launchApp queues the editor launch on
 * the Swing event thread, with an application id chosen by whether the path is primary and a
 * source label read from the current topology path in AppContext.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.Subject;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class OpenPolicyForLinkAction extends AppAbstractAction
{

    /**
     * Resolved once per class load and shared by both constructors as the label prefix.
     */
    private static final String PREFIX_EDIT = Msgi18n.getString("Monitoring.Action.Prefix.EDIT");
    static ImageIcon POLICY_ICON =  Images.getImageIcon("policy/policy16.png");
    /**
     * Set only for rule subjects whose ids resolve; otherwise it stays null and the action is left
     * disabled.
     */
    TubeIdPath idPath = null;
    String entityName = null;

    public OpenPolicyForLinkAction(Subject subject)
    {
        // The label is built before the rule check, so even a disabled non-rule subject shows its
        // name in the menu.
        super(PREFIX_EDIT + " " + MonUtil.getElementPopupMenuItemName(subject), POLICY_ICON, true);
        if (!subject.getType().isRule()) {
            //Only rule subjects have link policy details
            setEnabled(false);
            return;          
        }
        // Any failure while resolving ids, including a definer that is not a LinkDefiner, disables
        // the action instead of escaping the constructor. entityName is still null in the log text
        // if the first call is the one that failed.
        try {
            entityName = MonUtil.getElementPopupMenuItemName(subject);
            int ids[] = MonUtil.getLinkRelevantIdsArr(subject.getType(),(LinkDefiner) subject.getDefiner());
            idPath = TubeIdPath.createPath(ids);
            setEnabled(true);
        } catch (Throwable e) {
            LogUtils.error(getClass(),"could not provide policy details for " + entityName + " because " + e.getMessage(), e);
            setEnabled(false);
        }     
    }

    public void actionPerformed(ActionEvent e) {
        try {        
            // The editor is launched only after the node is selected. A failed lookup and any
            // thrown error both show the same warning to the user.
            if (selectInTree()) {
                launchApp();
            } else {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_019_FAILED_TO_OPEN_POLICY_ON_SELECT);
            }     
        } catch (Throwable t) {
            LogUtils.error(getClass(),"could not provide policy details for " + entityName + " because " + t.getMessage(), t);        
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_019_FAILED_TO_OPEN_POLICY_ON_SELECT);
        }     
    }

    /**
     * selects the item in the network tree,
     * selects the network button.
     */
    private boolean selectInTree()
    {
        TopologyObjI topologyObj ;
        try {
            // A DataModelException from the lookup or the selection returns false; other
            // throwables propagate to the catch in actionPerformed.
            topologyObj = Controller.getInstance().getDataController().getTopologyObj(idPath);
            Controller.getInstance().getSystemModuleMgr().select(topologyObj);
            // Switches the side panel to the network tree so the newly selected node is shown.
            Controller.getInstance().selectSystemTreeButton(SysTreesPanel.NETWORK_BUTTON_LABEL, null);
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "Error attempting to show alarm source in topology tree",e);
            return false;
        }

        LogUtils.info(getClass(),"Exiting user request to show alarm source in network tree.");
        return true;
    }

    private void launchApp() {
        // invokeLater defers the launch until the current event has finished processing, which is
        // after the tree selection above.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {  
                AppProperties props = new AppProperties();
                Integer appType = null;                
                // app category id: 2 for a primary path, 29 otherwise
                if (idPath.isPrimary()) appType = new Integer(AppConsts.APP_POLICY_EDITOR);
                else appType = new Integer(AppConsts.APP_SEC_POLICY_EDITOR);
                props.put("PROP_APP_ID", appType);   
                // An empty string is sent when the topology path has no last component.
                props.put("PROP_SOURCE_ID", getSourceLabel());
                Controller.getInstance().launchApp(props);                
            }                 
        });        
    }

    /**
     * Reads the current topology path from AppContext, not idPath; a device object id of 17 yields
     * "17".
     */
    private String getSourceLabel() 
    {
        String sName = "";
        TopologyPath path = AppContext.getInstance().getTopologyPath();
        TopologyObjI topologyObj = (path.getLastPathComponent());
        if (topologyObj != null) {
            //source refers to the NMS ID of the device
            sName = String.valueOf(path.getDevice().getCmsObjId().getId());
        }
        return sName;
    }

    /**
     * Carries only the prefix label and no path, so it is left disabled.
     */
    public OpenPolicyForLinkAction()
    {
        super(PREFIX_EDIT, POLICY_ICON, true);
        setEnabled(false);  //default has no valid action.
    }

    public void selectionChanged(ModuleMgrI ctrl){}


    public String getTooltip()
    {
        return null;
    }

    public void applicationBusy(boolean bBusy)
    {
    }


}
