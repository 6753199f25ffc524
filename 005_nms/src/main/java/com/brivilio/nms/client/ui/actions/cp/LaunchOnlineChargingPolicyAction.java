/*
 * Action that opens the charging policy editor in its online form, with the same structure as the
 * offline launcher but its own label, icon and availability flag. A click sends AppProperties to
 * the AppMgrI, carrying the shared editor app id and the online label as source id. Enablement is
 * decided in order: online charging must be available; the SMF PCC_Dynamic_Rule parameter must be
 * readable and not set to the enabled value; then the toolbar instance is enabled, and a tree
 * instance is enabled only when the topology path ends at the devices root.
 */
package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargingAvailability;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.EnterpriseMobileTopicDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * LaunchOnlineChargingPolicyAction : Implements the online charging policy actions.
 */
public class LaunchOnlineChargingPolicyAction extends AppAbstractAction {
    private Frame frame;
    private AppMgrI appMgrI;
    /**
     * Chosen by the creator: true makes enablement independent of the current tree selection.
     */
    private boolean isToolbarButton;

    /**
     * Instantiates a new launch online charging policy action.
     *
     * @param frame the parent frame
     * @param appMgrI the app mgr
     * @param isToolbarButton the is toolbar button
     */
    public LaunchOnlineChargingPolicyAction(Frame frame,AppMgrI appMgrI,boolean isToolbarButton) {
        super(AppConsts.APP_CP_ONLINE_LBL,Images.getImageIcon("policy/cpon.png"));
        this.appMgrI = appMgrI;
        this.frame = frame;
        this.isToolbarButton = isToolbarButton;

    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to launch online policy editor");
        this.editPolicyRqst();
        LogUtils.info(getClass(), "Exiting user request to launch online policy editor");

    }
    /**
     * Launches the online charging policy app.
     */
    private void editPolicyRqst() {
        launchApp();
    }
    private void launchApp() {
        AppProperties props = new AppProperties();
        Integer appType=new Integer(AppConsts.APP_CP_EDITOR);
        props.put("PROP_APP_ID", appType);
        // This label is what separates this launch from the offline one, which sends the same
        // PROP_APP_ID.
        props.put("PROP_SOURCE_ID", AppConsts.APP_CP_ONLINE_LBL);
        this.appMgrI.launchApp(props);
    }

    /* (non-Javadoc)
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
     */
    public String getTooltip() {
        return AppConsts.APP_CP_ONLINE_LBL;
    }

    /* (non-Javadoc)
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(com.brivilio.nms.client.ui.app.ModuleMgrI)
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Checked before anything else; when online charging is unavailable, even the toolbar
        // instance stays disabled.
        if(!ChargingAvailability.getInstance().isOnlineChargingAvailable()){
            setEnabled(false);
            return;
        }
        
        try {
            // Any Throwable from the cache lookup or from unboxing a missing value is caught below
            // and leaves the action disabled rather than keeping its previous state.
            ParameterDTO pccDynamicRuleParam = ParamCacheMGR.getInstance().getParameter("SMF", "PCC_Dynamic_Rule");
            Integer pccDynamicRule = pccDynamicRuleParam.getIntVal();
            // With dynamic PCC rules switched on, both launch actions are disabled whatever is
            // selected.
            if(pccDynamicRule.equals(EnterpriseMobileTopicDTO.PCC_DYNAMIC_RULE_ENABLED)){
                setEnabled(false);
                return;
            }
        }
        catch (Throwable t) {
            LogUtils.error(getClass(), "Error when trying to read pcc dynamic charging param from paramCachMgr; disabling charging policy action", t);
            setEnabled(false);
            return;
        }
        // The toolbar instance skips the module and path checks that follow.
        if(isToolbarButton){
            setEnabled(true);
            return;
        }
        
        if (moduleMgr instanceof SysTreesPanel) {
            Object selection = moduleMgr.getSelection();
            if (selection == null) {
                setEnabled(false);
            }
            // The enabling decision rests on AppContext's current topology path rather than on
            // moduleMgr.getSelection().
            TopologyPath dataPath = AppContext.getInstance().getTopologyPath();
            if (dataPath == null) {
                setEnabled(false);
                return;
            }
            // Example: a path whose last element is DEVICES_ROOT enables the action, and a path
            // ending at any other node type disables it.
            CmsObjI cmsObjI = dataPath.getLastPathComponent();
            CmsObjType type = cmsObjI.getCmsObjType();
            if (CmsObjType.DEVICES_ROOT == type) {
                setEnabled(true);
            }
            else {
                setEnabled(false);
            }
        } else {
            // Outside the system tree, for example in an open editor module, a non-toolbar
            // instance is disabled.
            setEnabled(false);
        }

    }

    /* (non-Javadoc)
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
     */
    public void applicationBusy(boolean bBusy) {


    }


}
