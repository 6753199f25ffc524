/*
 * Event view toolbar. It adds the base class's system buttons first, then buttons for page
 * navigation, find, sort and date span, and it finishes with a separator and the logo.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.event.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.event.DateSpanAction;
import com.brivilio.nms.client.ui.actions.event.EndPageAction;
import com.brivilio.nms.client.ui.actions.event.FindEventAction;
import com.brivilio.nms.client.ui.actions.event.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.event.SortEventToolbarAction;
import com.brivilio.nms.client.ui.actions.event.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.frm.Controller;

public class EventToolbar extends AppToolbar {

    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public EventToolbar() {
        super();
        addDefaultSystemButtons(this);
        addApplicButtons();
    }

    /**
     * Each button wraps a new action instance of its own, separate from the ones the popup menus
     * use. The separator and logo are added last so they close off the row.
     */
    protected void addApplicButtons() {
        this.add(new AppToolbarButton(new StartPageAction()));
        this.add(new AppToolbarButton(new BackwardPageAction()));
        this.add(new AppToolbarButton(new ForwardPageAction()));
        this.add(new AppToolbarButton(new EndPageAction()));
        this.add(new AppToolbarButton(new FindEventAction()));
        this.add(new AppToolbarButton(new SortEventToolbarAction()));
        this.add(new AppToolbarButton(new DateSpanAction()));
        this.setSeparatorForLogo();
        this.addCorporateLogo();
    }

}
