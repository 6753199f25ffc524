/*
 * Always-enabled action that opens the monitoring preferences through OpenGraphFlowMgr, using the
 * same localized PREFERENCES string as both label and tooltip.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class MonPreferencesAction extends AppAbstractAction {

    static ImageIcon PREFERENCES_ICON=Images.getImageIcon("common/properties16.png");
    /**
     * Looked up once when the class loads and shared by the action name and the tooltip.
     */
    private static  String PREFERENCES_NAME=Msgi18n.getString("Monitoring.Action.PREFERENCES");
    
    public MonPreferencesAction()
    {
        super(PREFERENCES_NAME, PREFERENCES_ICON, true);
        setEnabled(true);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
            LogUtils.info(getClass(),"Entered user request for monitoring preferences display");
            // Showing the preferences is handed over entirely to OpenGraphFlowMgr; this action
            // keeps no state of its own.
            OpenGraphFlowMgr.getInstance().openMonPreferences();
            LogUtils.info(getClass(),"Exiting user request for monitoring preferences display");
    }

    /**
     * Empty, so no selection change ever disables this action.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {}
    
    public String getTooltip()
    {
        return PREFERENCES_NAME;
    }

    public void applicationBusy(boolean bBusy) {}
}
