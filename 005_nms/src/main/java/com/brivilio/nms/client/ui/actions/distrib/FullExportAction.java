/*
 * Menu action that opens the modal restore-policy-and-catalogs dialog with every topology device.
 * It is enabled only for a logged-in principal allowed to configure users.
 */
package com.brivilio.nms.client.ui.actions.distrib;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.distrib.catalog.FullExportDistribDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.client.TopologyHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class FullExportAction extends AppAbstractAction {
    public FullExportAction(){
        
        super(Msgi18n.getString("Frame.ToolsMenu.RESTORE_POLICY_AND_CATALOGS"));
    }
    public String getTooltip(){
        return Msgi18n.getString("Frame.ToolsMenu.RestorePolicyAndCatalogs.Tooltip.RESTORE_POLICY_AND_CATALOGS");        
    }

    /**
     * Unlike policy distribution, having no principal disables this action.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        AppPrincipal principal = Controller.getInstance().getUserPrincipal();
        boolean bCanConfigure = false;
        if (principal != null){
           bCanConfigure = principal.isUsersConfigurationAllowed();
        }        
        setEnabled(bCanConfigure);
    }
    
    public void applicationBusy(boolean bBusy){
        
    }

    /**
     * Returns the helper's device entries unfiltered, as a raw ArrayList.
     */
    private ArrayList getDevices(){
        TopologyHelper topologyHelper = new TopologyHelper();
        return (ArrayList)topologyHelper.getTopologyDeviceEntries();
    }
    
    /**
     * Everything here runs on the calling thread. The exit message is logged after the modal
     * dialog closes.
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request for restore policy and catalogs distribution.");

        ArrayList devicesList = getDevices();

        FullExportDistribDlg dlg = new FullExportDistribDlg(devicesList, Controller.getInstance().getFrame());
        dlg.setModal(true);
        dlg.show();
        LogUtils.info(getClass(), "Exiting user request for restore policy and catalogs distribution.");
    }
    
}
