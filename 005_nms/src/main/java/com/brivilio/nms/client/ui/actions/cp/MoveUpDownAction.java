package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

public class MoveUpDownAction extends AppAbstractAction {
    /**
     * The type string is both the action label and the direction flag; any value other than
     * MOVE_UP is treated as down.
     */
    public final static String MOVE_UP="Move Up";
    public final static String MOVE_DOWN="Move Down";
    private String type;

    
    /**
     * Instantiates a new move up down action.
     *
     * @param frame the frame
     * @param appMgr the app mgr
     * @param dataController the data controller
     * @param type the type
     */
    public MoveUpDownAction(JFrame frame, AppMgrI appMgr,DataController dataController, String type) {
        super(type);
        this.type = type;
        String iconS;
        // type must be non-null, or this throws before the icon is set.
        if (type.equals(MOVE_UP)) {
            iconS="policy/moveup16.png";
        }
        else {
            iconS="policy/movedown16.png";
        }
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
        if (type.equals(MOVE_UP)) {
            return "Move Charging Policy Rule up";
        }
        else {
            return "Move Charging Policy Rule down";
        }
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
            // The panel decides whether the selected rule can move in this direction, such as at
            // the top or bottom.
            setEnabled(p.canMoveSelRule(type.equals(MOVE_UP)));
        }
        else {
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
        ModuleType applicationType = moduleMgr.getAppType();
        // Assumes an active module manager; the module type check guards the cast to CPPanel.
        if (applicationType == ModuleType.CHARGING_EDITOR) {
            p = (CPPanel)moduleMgr;
            p.moveRuleRqst(type.equals(MOVE_UP));
        }
    }
}
