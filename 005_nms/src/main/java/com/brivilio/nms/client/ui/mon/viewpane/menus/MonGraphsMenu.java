/*
 * Provides a Graphs menu for one monitoring module type that lists the graph templates offered for
 * the current tree selection. The constructor fixes appType, sets the initial enabled state and an
 * icon per type, registers for AppContext selection changes and attaches a menu listener that
 * rebuilds the items on each open. selectionChanged then enables the menu only on the system tree
 * tab when that tree is relevant to monitoring, and keeps it disabled for long-term in stand-alone
 * mode. The class's own menuSelected adds further checks for the mobile type, based on a
 * devices-root selection and the mobile license.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *  Graph menu of a monitoring module.
 *  It shows the list of available graph-templates for selected tree items
 *
 */
public class MonGraphsMenu extends JMenu implements AppContextListener, MenuListener {
    /**
     * Module type fixed at construction; it picks the icon and the list of graph items.
     */
    ModuleType appType;
    /**
     * True only for MOBILE_MON; mobile actions are wrapped in a new JMenuItem before being added.
     */
    boolean isMobile=false;

    public MonGraphsMenu(String sLabel, ModuleType appType) {
        super(sLabel);
        this.appType = appType;

        initEnableState();
        AppContext.getInstance().addAppContextListener(this);
        if (appType == ModuleType.SHORT_TERM) {
            this.setIcon(Images.getImageIcon("common/real_time_monitoring-16.png"));
        } else if (appType == ModuleType.MOBILE_MON) {
            isMobile=true;
            this.setIcon(Images.getImageIcon("common/mobile_monitoring16.png"));
        }
        else{
            this.setIcon(Images.getImageIcon("common/long_term_monitoring-16.png"));
        }

        this.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                initMenuItems(e);
            }
        });
    }

    private void initMenuItems(MenuEvent e) {
        this.removeAll();

        if (!this.isEnabled()) return;
        addGraphsMenuItems();
    }

    private void addGraphsMenuItems() {
        Vector monItems = null;
        // Only the short-term, long-term and mobile types have graph lists; any other type leaves
        // monItems null and the menu empty.
        if (ModuleType.SHORT_TERM == appType) {
            monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.SHORT_TERM);
        } else if (ModuleType.LONG_TERM == appType)
            monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.LONG_TERM);
        else if(ModuleType.MOBILE_MON == appType){
            monItems = MonActionsRepository.getInstance().getMonGraphsItems(ModuleType.MOBILE_MON);
        }


        if (monItems == null || monItems.isEmpty()) return;
        int itemsNum = monItems.size();

        // Each element is a separator marker, an AbstractAction or a JMenuItem; elements of any
        // other type are skipped.
        for (int i = 0; i < itemsNum; i++) {
            if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i))) {
                this.addSeparator();
            } else if (monItems.elementAt(i) instanceof AbstractAction) {
                if(isMobile){
                    JMenuItem menuItem = new JMenuItem((AbstractAction) (monItems.elementAt(i)));
                    this.add(menuItem);
                }
                else
                    this.add((AbstractAction) (monItems.elementAt(i)));
            } else if (monItems.elementAt(i) instanceof JMenuItem) {
                this.add((JMenuItem) monItems.elementAt(i));
            }
        }
    }

    public String getTooltip() {
        return null;
    }


    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();

        if (selection == null) {
            this.setEnabled(false);
            return;
        }

        if (MonUtil.isStandAlone() && appType == ModuleType.LONG_TERM) {
            this.setEnabled(false);
            return;
        }
	    
        if ((tabType == ModuleType.SYSTEM_TREE) && MonUtil.isSystemTreeRelevantToMonitoring()) {
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }
    }

    public void applicationBusy(boolean bBusy) {
    }

    /**
     * Applies the same rule as selectionChanged without the selection and tab checks, so the menu
     * has a state before any selection event arrives.
     */
    private void initEnableState() {
        if (MonUtil.isStandAlone() && appType == ModuleType.LONG_TERM) {
            this.setEnabled(false);
            return;
        }

        if (MonUtil.isSystemTreeRelevantToMonitoring()) {
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }

    }

    public void menuCanceled(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    /**
     * Acts only for the mobile type: the menu stays enabled only when the selection is the devices
     * root as a CmsObjI, isCsMonitorCollection returns false, and the mobile license check passes.
     */
    public void menuSelected(MenuEvent e) {
        if(appType != ModuleType.MOBILE_MON)
            return;

        Object selected = AppContext.getInstance().getActiveModuleMgr().getSelection();
        if (selected == null || selected.getClass().isInstance(CmsObjI.class)) {
            this.setEnabled(false); //not a tree item
            return;
        } else if(!(selected instanceof CmsObjI) ){
            this.setEnabled(false);
            return;
        }
        else if (((CmsObjI)selected).getCmsObjType() != CmsObjType.DEVICES_ROOT){
            this.setEnabled(false);
            return;
        }

        if (MonUtil.isCsMonitorCollection()) {
            this.setEnabled(false);
            return;
        }

        //If user selected dev root  and in mobile tab
        boolean isMobile = MonUtil.checkMobileLicenseForMonitoring();



        this.setEnabled(isMobile);

    }
}
