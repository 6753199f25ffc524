/*
 * Keeps the Window menu in step with the controller's list of open work windows. The fixed head is
 * "close all" and a separator, optionally preceded by a close item for the selected tab. Below
 * that, each open window gets a radio item, or a submenu for the two monitoring titles.
 * updateAppsInMenu settles the close item first, then adds missing windows and removes closed
 * ones, matching entries by their displayed text. A ButtonGroup holding one hidden item keeps at
 * most one window ticked.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.common.CloseAllAction;
import com.brivilio.nms.client.ui.actions.common.CloseWindowAction;
import com.brivilio.nms.client.ui.actions.common.WindowAppAction;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.viewpane.menus.TabGraphsListMenu;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public class WindowMenu extends AppMenu
{
    /**
     * Index of the first window entry when the menu starts with "close all" and its separator.
     * getWindowAppsOffset adds one while the close item sits at index 0.
     */
    private static final int     WINDOW_APPS_OFFSET  = 2;

    CloseAllAction               closeAllMenuItem    = new CloseAllAction();                                    // closeall
    CloseWindowAction            closeMenuItem       = new CloseWindowAction();

    ButtonGroup                  appGroup            = new ButtonGroup();                                       // opened
    // windows
    // radiobuttons
    JRadioButtonMenuItem         invisibleItem       = new JRadioButtonMenuItem();

    public WindowMenu()
    {
        this.setMnemonic(KeyEvent.VK_W);
        this.setText(Msgi18n.getString("Frame.WindowMenu.WINDOW"));
        this.add(closeAllMenuItem);
        this.add(new JSeparator());
        appGroup.add(invisibleItem);
    }

    /**
     * Matches by text, so two windows with the same title share one entry. getItem returns null
     * for separators, hence the null check.
     */
    private boolean doesAppMenuItemExist(String sTitle)
    {
        int iCnt = getItemCount();
        for (int i = 0; i < iCnt; i++)
        {
            JMenuItem menuItem = getItem(i);
            if (menuItem != null)
            {
                if (sTitle.equals(menuItem.getText()))
                    return true;
            }
        }

        return false;
    }

    private void addAppMenuItem(String sTitle)
    {
        // The real-time and history monitor titles get a graph-list submenu that is not in
        // appGroup, so they carry no radio tick.
        if (sTitle.equals(AppConsts.APP_MON_REAL_TIME_LBL) || sTitle.equals(AppConsts.APP_MON_HISTORY_LBL))
        {
            JMenu monTabMenu = new TabGraphsListMenu(sTitle);
            add(monTabMenu);
        } else
        {
            WindowAppAction winApp = new WindowAppAction(sTitle);
            JRadioButtonMenuItem radioButtonAppMenuItem = new JRadioButtonMenuItem(winApp);
            add(radioButtonAppMenuItem);
            appGroup.add(radioButtonAppMenuItem);

            // set active tab
            String sSelectedTabTitle = Controller.getInstance().getSelectedWorkTitle();
            if (sTitle.equals(sSelectedTabTitle))
                radioButtonAppMenuItem.setSelected(true);
        }
    }

    private void addNewApps()
    {
        Vector appsList = Controller.getInstance().getOpenAppsList();
        for (int i = 0; i < appsList.size(); i++)
        {
            String sTitle = (String) appsList.elementAt(i);
            if (!doesAppMenuItemExist(sTitle))
                addAppMenuItem(sTitle);
        }
    }

    /**
     * Assumes index 0 holds a menu item with text. It counts as the close item only if its label
     * contains the close text and not the close-all text, which tells it apart from "close all"
     * when that item is first.
     */
    private boolean hasCloseMenuItem()
    {
        JMenuItem firstMenuItem = getItem(0);
        String sLabel = firstMenuItem.getText();
        if (sLabel.indexOf(Msgi18n.getString("CloseWindowAction.CLOSE")) != -1 && sLabel.indexOf(Msgi18n.getString("CloseAllAction.CLOSE_ALL")) == -1)
            return true;

        return false;
    }

    /**
     * With no selected tab, the close item is removed. Otherwise it is inserted at 0 or retitled;
     * for example, a selected "Alarms" gives the close text followed by " Alarms". The radio tick
     * is refreshed only on the retitle path.
     */
    private void adjustCloseMenuItem()
    {
        boolean bHasCloseMenuItem = false;
        String sTabTitle = Controller.getInstance().getSelectedWorkTitle();
        bHasCloseMenuItem = hasCloseMenuItem();
        if (sTabTitle == null)
        {
            if (bHasCloseMenuItem)
                remove(0);
        } else
        // not null tab
        {
            if (!bHasCloseMenuItem)
            {
                insert(closeMenuItem, 0);
                JMenuItem closeItem = getItem(0);
                closeItem.setText(Msgi18n.getString("CloseWindowAction.CLOSE") + " " + sTabTitle);
            } else
            // only update its title
            {
                JMenuItem closeItem = getItem(0);
                closeItem.setText(Msgi18n.getString("CloseWindowAction.CLOSE") + " " + sTabTitle);

                checkRadioMenuItem(sTabTitle); // update tick: real title
            }
        }
    }

    private void uncheckAll()
    {
        invisibleItem.setSelected(true);
    }

    /**
     * Ticks the first radio item whose text equals the title. If none matches, for example when a
     * monitor submenu is selected, the hidden item is selected so that no entry stays ticked.
     */
    private void checkRadioMenuItem(String sTitle)
    {
        int iCnt = getItemCount();
        for (int i = 0; i < iCnt; i++)
        {
            JMenuItem menuItem = getItem(i);
            if (menuItem != null)
            {
                if (sTitle.equals(menuItem.getText()))
                {
                    if (menuItem instanceof JRadioButtonMenuItem)
                    {
                        menuItem.setSelected(true);
                        return;
                    }
                }
            }
        }

        uncheckAll();
    }

    private boolean doesTabExist(String sMenuTitle, Vector appsList)
    {
        for (int i = 0; i < appsList.size(); i++)
        {
            String sTabTitle = (String) appsList.elementAt(i);
            if (sMenuTitle.equals(sTabTitle))
                return true;
        }
        return false;
    }

    private int getWindowAppsOffset()
    {
        if (hasCloseMenuItem())
            return WINDOW_APPS_OFFSET +1;
        return WINDOW_APPS_OFFSET;
    }
    
    private void removeClosedApps()
    {
        Vector appsList = Controller.getInstance().getOpenAppsList();
        int iMenuItemCnt = getItemCount();
        int iWindowAppsOffset = getWindowAppsOffset();
        // Walks from the last item down to the offset so that removals do not shift items still to
        // be checked. With 6 items and the close item present, the offset is 3, so indices 5, 4
        // and 3 are examined.
        for (int i = iMenuItemCnt; i > iWindowAppsOffset; i--)
        {
            int iPosNdx = i - 1;
            JMenuItem menuItem = getItem(iPosNdx);
            String sMenuTitle = menuItem.getText();
            if (!doesTabExist(sMenuTitle, appsList))
            {
                remove(iPosNdx); // remove menuItem
                appGroup.remove(menuItem); // remove from group
            }
        }
    }

    public void updateAppsInMenu()
    {
        // The close item must be settled first, because removeClosedApps computes its offset from
        // whether that item is present.
        adjustCloseMenuItem();
        addNewApps();
        removeClosedApps();
        // "Close all" is disabled when no windows remain; this method does not enable it again.
        if (Controller.getInstance().getOpenAppsList().size() == 0)
        {
            closeAllMenuItem.setEnabled(false);
        }
    }
}
