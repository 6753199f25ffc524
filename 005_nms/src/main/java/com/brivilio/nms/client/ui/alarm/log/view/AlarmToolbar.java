/*
 * Builds the alarm log toolbar by adding the default system buttons and then, through the
 * overridable addApplicButtons hook, the corporate logo.
 */
package com.brivilio.nms.client.ui.alarm.log.view;

import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.ui.frm.AppToolbar;

public class AlarmToolbar extends AppToolbar {
    public AlarmToolbar(AlarmsModel alarmsSourceModel, AlarmsModelController alarmsModelController  ) {
        this.addDefaultSystemButtons(this);

        this.addApplicButtons();
    }

    protected void addApplicButtons() {
        this.addCorporateLogo();
    }
}
