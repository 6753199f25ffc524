/*
 * Builds the menu bar for the alarm window by adding menus left to right in a fixed order: File,
 * Edit, Applications, Alarms, Tools, Window, Help. Only the File menu gets the alarms model and
 * controller. The other add methods either build a menu without arguments or defer to the default
 * menus of AppMenubar.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.ui.frm.AppMenubar;

/**
 * The Alarm specific menubar.
 */
public class AlarmMenuBar extends AppMenubar
{
    private AlarmsModel alarmsSourceModel;
    private AlarmsModelController alarmsModelController;


    /**
     * The fields are assigned before addFileMenu because that method passes them to FileAlarmMenu.
     */
    public AlarmMenuBar(AlarmsModel alarmsSourceModel, AlarmsModelController alarmsModelController)
    {
        this.alarmsSourceModel = alarmsSourceModel;
        this.alarmsModelController = alarmsModelController;

        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        // alarmsMenu is already built at this point, because instance field initializers run
        // before the constructor body.
        add(alarmsMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu()
    {
        add(new FileAlarmMenu(alarmsSourceModel, alarmsModelController));
    }

    public void addEditMenu()
    {
        add(new EditAlarmMenu());
    }

    public void addWindowMenu()
    {
        addDefaultWindowsMenu();
    }

    public void addToolsMenu()
    {
        addDefaultToolsMenu();
    }

    public void addApplicationsMenu()
    {
        addDefaultApplicationsMenu();
    }

    public void addHelpMenu()
    {
        addDefaultHelpMenu();
    }

    AlarmsMenu alarmsMenu = new AlarmsMenu();

}
