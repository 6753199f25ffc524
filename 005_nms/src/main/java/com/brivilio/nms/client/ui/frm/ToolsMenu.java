/*
 * Builds the application's Tools menu. Field initializers create one action per entry, and the
 * constructor adds them in display order, grouping them with separators and two submenus. Each
 * action passed to add becomes a menu item driven by that action. The update-from-site entry is
 * created only in the constructor because its label depends on the white-labeling parameter. Some
 * actions are also registered as listeners on this menu so they receive its selection events. The
 * controller and parameter helper singletons must be ready before construction, since a field
 * initializer and the constructor both call into them.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.actions.common.AddActivateSubscribersAction;
import com.brivilio.nms.client.ui.actions.common.CmtsIfcStatusReportAction;
import com.brivilio.nms.client.ui.actions.common.ConfigEsphionAction;
import com.brivilio.nms.client.ui.actions.common.CreateFullSystemAction;
import com.brivilio.nms.client.ui.actions.common.FacebookTrafficControlAction;
import com.brivilio.nms.client.ui.actions.common.LanguageDisplayAction;
import com.brivilio.nms.client.ui.actions.common.NetAwarenessCellsTableAction;
import com.brivilio.nms.client.ui.actions.common.NetUnitStatusReportAction;
import com.brivilio.nms.client.ui.actions.common.RegisterProductAction;
import com.brivilio.nms.client.ui.actions.common.ShowClientDeviceAction;
import com.brivilio.nms.client.ui.actions.common.ShowClientDeviceOSAction;
import com.brivilio.nms.client.ui.actions.common.StopAndRemoveSubscribersAction;
import com.brivilio.nms.client.ui.actions.common.SubscriberStatusAction;
import com.brivilio.nms.client.ui.actions.common.WebSafeAction;
import com.brivilio.nms.client.ui.actions.common.WebUpdatesAction;
import com.brivilio.nms.client.ui.actions.distrib.FullExportAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.topology.ImportDeviceAction;
import com.brivilio.nms.client.ui.actions.users.UserChangePasswordAction;
import com.brivilio.nms.client.ui.actions.users.UsersConfigAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JSeparator;

public class ToolsMenu extends AppMenu
{
    //registerProduct
    RegisterProductAction               registerProductMenuItem     = new RegisterProductAction();

    UsersConfigAction                   usersConfigMenuItem         = new UsersConfigAction();

    UserChangePasswordAction            userChangePwMenuItem        = new UserChangePasswordAction();

    FullExportAction                    distribCatalogsMenuItem     = new FullExportAction();

    /**
     * Left null here and assigned in the constructor after the white-labeling toggle is read. It
     * must be set before it is added to the submenu or registered as a listener.
     */
    WebUpdatesAction                    webUpdatesMenuItemFromSite    = null;
    /**
     * Each web-updates entry pairs a localized label with an integer that WebUpdatesAction
     * receives. The six entries in this menu each use one value from 0 to 5: 0 here, 1 for the
     * site entry, and 2, 5, 3 and 4 below. A new entry needs its own value, consistent with what
     * that class expects.
     */
    WebUpdatesAction                    webUpdatesMenuItemFromLocal   = new WebUpdatesAction(
                                                                            Msgi18n.getString("Frame.ToolsMenu.FROM_LOCAL_PACKAGE"),
                                                                            0);
    WebUpdatesAction                    webUpdatesMenuItemToDevices   = new WebUpdatesAction(
                                                                            Msgi18n.getString("Frame.ToolsMenu.INSTALL_TO_DEVICES"),
                                                                            2);

    WebUpdatesAction                    webUpdatesMenuItemRedistProtSignToDevices   = new WebUpdatesAction(
                                                                            Msgi18n.getString("Frame.ToolsMenu.INSTALL_SIGN_TO_DEVICES"),
                                                                            5);
                                                                            
    WebUpdatesAction                    webUpdatesMenuItemRollbackServer   = new WebUpdatesAction(
                                                                            Msgi18n.getString("Frame.ToolsMenu.ROLLBACK_NETXPLORER_SERVER_TO_PREVIOUS_VERSION"),
                                                                            3);
    WebUpdatesAction                    webUpdatesMenuItemRollbackDevices   = new WebUpdatesAction(
                                                                            Msgi18n.getString("Frame.ToolsMenu.ROLLBACK_DEVICES_TO_PREVIOUS_VERSION"),
                                                                            4);

    LanguageDisplayAction               languageDisplayMenuItem     = new LanguageDisplayAction();
    
    AddActivateSubscribersAction        addActivateSubscribersMenuItem    = new AddActivateSubscribersAction();
    
    StopAndRemoveSubscribersAction      stopAndRemoveSubscribersMenuItem  = new StopAndRemoveSubscribersAction();
    
    SubscriberStatusAction              subscriberStatusAction            = new SubscriberStatusAction();
    
    /**
     * Unlike the other entries, this action is fetched from the controller's action repository
     * rather than constructed here, so other code can obtain the same instance. The cast assumes
     * the IMPORT_DEVICE entry is an ImportDeviceAction and throws ClassCastException otherwise.
     */
    ImportDeviceAction                  importDeviceAction      = (ImportDeviceAction) Controller.getInstance().getActionsRepository().getAction(
            ActionType.IMPORT_DEVICE);
    
    ConfigEsphionAction                 configEsphionAction         = new ConfigEsphionAction();
    
    WebSafeAction                       webSafeAction               = new WebSafeAction();
    
    NetAwarenessCellsTableAction        cellsTableAction            = new NetAwarenessCellsTableAction();
    
    CmtsIfcStatusReportAction           cmtsAction                  = new CmtsIfcStatusReportAction();
    
    NetUnitStatusReportAction           netUnitReportAction         = new NetUnitStatusReportAction();
    
    ShowClientDeviceAction              cdAction                    = new ShowClientDeviceAction();
    ShowClientDeviceOSAction              cdOsAction                = new ShowClientDeviceOSAction();

    CreateFullSystemAction              createSystemAction = new CreateFullSystemAction();
    
    FacebookTrafficControlAction              facebookTrafficControlAction = new FacebookTrafficControlAction();


    /**
     * Field initializers have already run when this body starts, so every action except the
     * site-update one exists here.
     */
    public ToolsMenu()
    {
        // T becomes the mnemonic, so the menu opens from the keyboard with the look and feel's
        // mnemonic modifier plus T.
        this.setMnemonic(KeyEvent.VK_T);
        this.setText(Msgi18n.getString("Frame.ToolsMenu.TOOLS"));

        // The order of the add calls is the on-screen order, and each JSeparator draws a line
        // between groups.
        add(registerProductMenuItem);
        add(new JSeparator());
        add(importDeviceAction);
        add(new JSeparator());
        add(usersConfigMenuItem);
        add(userChangePwMenuItem);
        add(new JSeparator());
        add(distribCatalogsMenuItem);
        add(new JSeparator());

        JMenu webUpdatesMenu = new JMenu(Msgi18n.getString("Frame.ToolsMenu.SERVICE_CATALOG_WEB_UPDATES"));
        
        // With white-labeling on, a separate label key with the _WL suffix is used. Both branches
        // pass the same integer 1, so only the label differs.
        boolean isWl = ParameterHelper.getInstance().isToggleWhiteLabelingEnabled();
        if (isWl)
            webUpdatesMenuItemFromSite    = new WebUpdatesAction(Msgi18n.getString("Frame.ToolsMenu.FROM_ALLOT_WEB_SITE_WL"),  1);
        else
            webUpdatesMenuItemFromSite    = new WebUpdatesAction(Msgi18n.getString("Frame.ToolsMenu.FROM_ALLOT_WEB_SITE"),  1);
        
        webUpdatesMenu.add(webUpdatesMenuItemFromSite);
        webUpdatesMenu.add(webUpdatesMenuItemFromLocal);
        webUpdatesMenu.add(webUpdatesMenuItemToDevices);
        webUpdatesMenu.add(new JSeparator());
        webUpdatesMenu.add(webUpdatesMenuItemRedistProtSignToDevices);
        webUpdatesMenu.add(new JSeparator());
        webUpdatesMenu.add(webUpdatesMenuItemRollbackServer);
        webUpdatesMenu.add(webUpdatesMenuItemRollbackDevices);
        add(webUpdatesMenu);
        // The web-update actions are registered on this Tools menu itself, not on the submenu that
        // holds them. They therefore receive the events of the Tools menu.
        addMenuListener(webUpdatesMenuItemFromSite);
        addMenuListener(webUpdatesMenuItemFromLocal);
        addMenuListener(webUpdatesMenuItemToDevices);
        addMenuListener(webUpdatesMenuItemRedistProtSignToDevices);
        addMenuListener(webUpdatesMenuItemRollbackDevices);
        addMenuListener(webUpdatesMenuItemRollbackServer);

        add(new JSeparator());
        add(languageDisplayMenuItem);
        add(new JSeparator());
        add(addActivateSubscribersMenuItem);
        // Only eleven actions are registered as listeners: the six web-update ones, the two
        // subscriber add/remove actions, the cells table and the two client-device actions. The
        // other entries get no events from this menu.
        addMenuListener(addActivateSubscribersMenuItem);
        add(stopAndRemoveSubscribersMenuItem);
        addMenuListener(stopAndRemoveSubscribersMenuItem);
        add(subscriberStatusAction);
        add(new JSeparator());
        add(cellsTableAction);
        add(new JSeparator());
        add(cmtsAction);
        add(new JSeparator());
        add(netUnitReportAction);
        add(new JSeparator());
        add(cdAction);
        add(cdOsAction);
    
        addMenuListener(cellsTableAction);
        addMenuListener(cdAction);
        addMenuListener(cdOsAction);
        add(new JSeparator());
        // The web-safe action sits alone in its own submenu rather than directly in Tools.
        JMenu webSafeMenu = new JMenu(Msgi18n.getString("Frame.ToolsMenu.SERVICE_CATALOG_WEB_SAFE"));
        webSafeMenu.add(webSafeAction);
        add(webSafeMenu);
        add(new JSeparator());
        add(createSystemAction);
        add(new JSeparator());
        add(facebookTrafficControlAction);

        // Drops the menu's layout manager, then sizes it explicitly from its insets. With insets
        // of 2 on every side, the size becomes 434 by 274 pixels.
        setLayout(null);

        Insets ins = getInsets();
        setSize(ins.left + ins.right + 430, ins.top + ins.bottom + 270);
    }	
	
}
