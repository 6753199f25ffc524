/*
 * Action that asks the charging policy panel to insert a rule. Its enabled state follows
 * selectionChanged: it is enabled only while the given module is a CPPanel with a selected row. On
 * a click it reads the active module from AppContext again and calls insertRuleRqst only when that
 * module reports the CHARGING_EDITOR type.
 */
package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

public class InsertRuleAction extends AppAbstractAction {

    /**
     * Instantiates a new insert rule action.
     *
     * @param frame the frame
     */
    public InsertRuleAction(JFrame frame) {
        // The JFrame argument is not kept; only the label and icon are set up.
        super(Msgi18n.getString("InsertRuleAction.RULE"));
        String iconS="policy/cpruleadd.png";
        Icon icon = Images.getImageIcon(iconS);
        putValue(SMALL_ICON, icon);
    }

    /**
     * Gets the tooltip.
     *
     * @return the tooltip
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
     */
    @Override
	public String getTooltip() {
    	return Msgi18n.getString("InsertRuleAction.CPRULE");
    }

    /**
     * Application busy.
     *
     * @param busy the busy
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
     */
    @Override
	public void applicationBusy(boolean busy) {
    }

    /**
     * Selection changed.
     *
     * @param moduleMgr the module mgr
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(com.brivilio.nms.client.ui.app.ModuleMgrI)
     */
    @Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
        if (moduleMgr instanceof CPPanel) {
            CPPanel p = (CPPanel)moduleMgr;
            // -1 means no selection, so row 0 counts as a selected row and enables the action.
            setEnabled(p.getSelectedRow() != -1);
        }
        else {
            // Any other module, including null, disables the action.
            setEnabled(false);
        }
    }

    /**
     * Action performed.
     *
     * @param e the e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        CPPanel p;
        ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
        // An active module must exist when the action fires, because getAppType is called on it
        // without a null check.
        ModuleType applicationType = moduleMgr.getAppType();
        if (applicationType == ModuleType.CHARGING_EDITOR) {
            // The cast relies on the CHARGING_EDITOR module being a CPPanel; any other class would
            // throw ClassCastException.
            p = (CPPanel)moduleMgr;
            p.insertRuleRqst();
        }

    }
}
