/*
 * Builds the quota-event toolbar: the framework's default system buttons come first, then
 * quota-event buttons for paging, find, sort and date span, then a separator and the logo.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.quotaevent.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.DateSpanAction;
import com.brivilio.nms.client.ui.actions.quotaevent.EndPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.FindQuotaEventAction;
import com.brivilio.nms.client.ui.actions.quotaevent.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.SortEventToolbarAction;
import com.brivilio.nms.client.ui.actions.quotaevent.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.frm.Controller;

public class QuotaEventToolbar extends AppToolbar {

    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    /**
     * addDefaultSystemButtons gets this toolbar as its target and runs first, so the system
     * buttons come before the application ones.
     */
    public QuotaEventToolbar() {
        super();
        addDefaultSystemButtons(this);
        addApplicButtons();
    }

    /**
     * Each button wraps its own new action instance, and buttons appear in the order they are
     * added. The separator call comes before the logo call, so the logo is the last addition.
     */
    protected void addApplicButtons() {
        add(new AppToolbarButton(new StartPageAction()));
        add(new AppToolbarButton(new BackwardPageAction()));
        add(new AppToolbarButton(new ForwardPageAction()));
        add(new AppToolbarButton(new EndPageAction()));
        add(new AppToolbarButton(new FindQuotaEventAction()));
        add(new AppToolbarButton(new SortEventToolbarAction()));
        add(new AppToolbarButton(new DateSpanAction()));
        setSeparatorForLogo();
        addCorporateLogo();
    }

}
