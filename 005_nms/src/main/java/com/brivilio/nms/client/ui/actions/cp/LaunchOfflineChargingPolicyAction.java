/*
 * Action that opens the charging policy editor in its offline form. A click builds AppProperties
 * holding the editor app id and the offline label as source id, then hands them to the AppMgrI.
 * selectionChanged gates the action in order: it is disabled when offline charging is unavailable,
 * and also when the SMF PCC_Dynamic_Rule parameter equals the enabled value or cannot be read.
 * Past those checks the toolbar instance is always enabled, while any other instance is enabled
 * only when the system tree is the module and the current topology path ends at the devices root.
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
 * 
 * LaunchOfflineChargingPolicyAction : Implements the offline charging policy actions.
 *
 */
public class LaunchOfflineChargingPolicyAction extends AppAbstractAction {
    private Frame frame;
    private AppMgrI appMgrI;
    /**
     * True for the toolbar instance, which skips the tree-selection checks in selectionChanged.
     */
    private boolean isToolbarButton;
    

    public LaunchOfflineChargingPolicyAction(Frame frame,AppMgrI appMgrI,boolean isToolbarButton) {
        super(AppConsts.APP_CP_OFFLINE_LBL,Images.getImageIcon("policy/cpoff.png"));
        this.appMgrI = appMgrI;
        this.frame = frame;
        this.isToolbarButton = isToolbarButton;
    }

    /**
     * Applicaion button pressed event
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to launch offline policy editor");
        this.editPolicyRqst();
        LogUtils.info(getClass(), "Exiting user request to launch offline policy editor");
    }
    /**
     * Creates the charging policy app.
     */
    private void editPolicyRqst() {
        launchApp();
    }
    /**
     * sends the event to the application to launch the charging policy app.
     */
    private void launchApp() {
        AppProperties props = new AppProperties();
        // The online action uses this same app id; only PROP_SOURCE_ID tells an offline launch
        // from an online one.
        Integer appType=new Integer(AppConsts.APP_CP_EDITOR);
        props.put("PROP_APP_ID", appType);
        props.put("PROP_SOURCE_ID", AppConsts.APP_CP_OFFLINE_LBL);
        this.appMgrI.launchApp(props);
    }
    /**
     * Gets the tool tip.
     */
    public String getTooltip() {
        return AppConsts.APP_CP_OFFLINE_LBL;
    }
    /**
     *  Enables the action only if offline charging is available, the PCC dynamic rule is not enabled,
     *  and it is either a toolbar button or the devices root is selected in the system tree.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Availability is checked first, so it overrides every later rule, including the toolbar
        // case.
        if(!ChargingAvailability.getInstance().isOfflineChargingAvailable()){
            setEnabled(false);
            return;
        }
        
        try {
            // A null DTO or a null integer value would throw NullPointerException here and land in
            // the catch, so any failure to read the parameter disables the action.
            ParameterDTO pccDynamicRuleParam = ParamCacheMGR.getInstance().getParameter("SMF", "PCC_Dynamic_Rule");
            Integer pccDynamicRule = pccDynamicRuleParam.getIntVal();
            // Integer.equals compares by value, not by identity.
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
        // The toolbar instance ignores moduleMgr entirely once the charging checks pass.
        if(isToolbarButton){
            setEnabled(true);
            return;
        }
        
        if (moduleMgr instanceof SysTreesPanel) {
            Object selection = moduleMgr.getSelection();
            if (selection == null) {
                setEnabled(false);
            }
            // The path comes from AppContext, not from the moduleMgr selection read above.
            TopologyPath dataPath = AppContext.getInstance().getTopologyPath();
            if (dataPath == null) {
                setEnabled(false);
                return;
            }
            // Only the last component's type counts: a path ending at the devices root enables the
            // action, and any deeper node disables it.
            CmsObjI cmsObjI = dataPath.getLastPathComponent();
            CmsObjType type = cmsObjI.getCmsObjType();
            if (CmsObjType.DEVICES_ROOT == type) {
                setEnabled(true);
            }
            else {
                setEnabled(false);
            }
        } else {
            // For a non-toolbar instance, any other active module, such as a CPPanel, disables the
            // action.
            setEnabled(false);
        }
    }

    public void applicationBusy(boolean bBusy) {
    }
}
