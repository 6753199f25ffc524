/*
 * Builds the "Actions" menu for the quota event view, which holds page navigation actions, a Sort
 * submenu of check-box items, a date span action and the properties action fetched from the
 * controller's actions repository. Each sort action carries a column index. The menu listens to
 * itself, so each time it opens it reads the table's current sort index and ticks the matching
 * item. No ButtonGroup joins the check boxes here, so deselectAll is what keeps at most one of
 * them ticked.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.actions.quotaevent.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.DateSpanAction;
import com.brivilio.nms.client.ui.actions.quotaevent.EndPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.quotaevent.SpecificEventSortAction;
import com.brivilio.nms.client.ui.actions.quotaevent.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.view.QuotaEventTable;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class QuotaEventsMenu extends AppMenu implements MenuListener
{
	JMenu                        sortMenu             = new JMenu("Sort");
	/**
	 * The integers are the column indexes given to each sort action and matched again in
	 * selectSortedItem: 0 ID, 1 Date, 2 Time, 3 Subscriber, 4 Type, 5 Service Plan, 6 Description.
	 */
	SpecificEventSortAction      idSort               = new SpecificEventSortAction(0, "ID");
	SpecificEventSortAction      dateSort             = new SpecificEventSortAction(1, "Date");
	SpecificEventSortAction      timeSort             = new SpecificEventSortAction(2, "Time");
	SpecificEventSortAction      sourceSort           = new SpecificEventSortAction(
	                                                                    4, "Type");
	SpecificEventSortAction      subscrNameSort       = new SpecificEventSortAction(
	                                                                    3,
	        "Subscriber");
	SpecificEventSortAction      descriptionSort      = new SpecificEventSortAction(
	                                                                    6,
	        "Description");
	SpecificEventSortAction      servicePlanSort      = new SpecificEventSortAction(
	                                                                    5,
	        "Service Plan");

	/**
	 * Each check box takes its text and click handling from its sort action, so the label shown is
	 * the action's name.
	 */
	JCheckBoxMenuItem            idMenuItem           = new JCheckBoxMenuItem(idSort);
	JCheckBoxMenuItem            dateMenuItem         = new JCheckBoxMenuItem(dateSort);
	JCheckBoxMenuItem            timeMenuItem         = new JCheckBoxMenuItem(timeSort);
	JCheckBoxMenuItem            sourceMenuItem       = new JCheckBoxMenuItem(sourceSort);
	JCheckBoxMenuItem            servicePlanMenuItem  = new JCheckBoxMenuItem(servicePlanSort);
	JCheckBoxMenuItem            subscrNameMenuItem   = new JCheckBoxMenuItem(subscrNameSort);
	JCheckBoxMenuItem            descriptionMenuItem  = new JCheckBoxMenuItem(descriptionSort);

	StartPageAction              startAction          = new StartPageAction();
	BackwardPageAction           backAction           = new BackwardPageAction();
	ForwardPageAction            forwardAction        = new ForwardPageAction();
	EndPageAction                endAction            = new EndPageAction();

	DateSpanAction               dateSpanAction       = new DateSpanAction();
	/**
	 * Stays null until the constructor looks it up from the repository.
	 */
	AbstractAction               propertiesAction     = null;

	/**
	 * This runs during field initialisation, before the constructor body, so the Controller
	 * singleton must already exist when this menu is created.
	 */
	ActionsRepositoryI           actionsRepositoryI   = Controller.getInstance().getActionsRepository();

	public QuotaEventsMenu()
	{
		setMnemonic(KeyEvent.VK_A);
		setText("Actions");
		setActionCommand("actions");

		// Add the navigation actions
		this.add(startAction);
		this.add(backAction);
		this.add(forwardAction);
		this.add(endAction);
		this.add(new JSeparator());

		// Build the sort by sub-menu
		ImageIcon imageIcon = Images.getImageIcon("common/sort16.png");
		sortMenu.setIcon(imageIcon);
		this.add(sortMenu);
		this.buildSortList();

		this.add(new JSeparator());

		// Add the date span action
		this.add(dateSpanAction);

		this.add(new JSeparator());

		// Unlike the other entries, this action is not created by the menu but looked up from the
		// controller's repository.
		propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);
		this.add(propertiesAction);

		// Swing calls menuSelected when the menu is opened and before its popup shows, so the sort
		// ticks are refreshed before the user sees them.
		this.addMenuListener(this);
	}

	private void buildSortList()
	{
		// The submenu order (ID, Date, Time, Service Plan, Type, Subscriber, Description) differs
		// from the column index order. Adding a sort item means changing this list, deselectAll
		// and the switch in selectSortedItem together.
		sortMenu.add(idMenuItem);
		sortMenu.add(dateMenuItem);
		sortMenu.add(timeMenuItem);
		sortMenu.add(servicePlanMenuItem);
		sortMenu.add(sourceMenuItem);
		sortMenu.add(subscrNameMenuItem);
		sortMenu.add(descriptionMenuItem);
	}
	
	private void deselectAll(){
	    idMenuItem.setSelected(false);
	    dateMenuItem.setSelected(false);
	    timeMenuItem.setSelected(false);
	    servicePlanMenuItem.setSelected(false);
	    sourceMenuItem.setSelected(false);
	    subscrNameMenuItem.setSelected(false);
	    descriptionMenuItem.setSelected(false);
	}

	private void selectSortedItem()
	{
	    // For example, a sort index of 5 ticks Service Plan. Any value with no case leaves every
	    // item unticked.
	    int iSortIndex = QuotaEventTable.getInstance().getSortIndex();

	    // Clearing first is needed because an earlier open may have left a different item ticked.
	    deselectAll();
	    
	    switch (iSortIndex) {
		case 0:
		    idMenuItem.setSelected(true);
		    break;

		case 1:
		// -1: table is in its natural (unsorted) order, shown as by date
		case -1:
		    dateMenuItem.setSelected(true);
		    break;

		case 2:
		    timeMenuItem.setSelected(true);
		    break;

		case 5:
		    servicePlanMenuItem.setSelected(true);
		    break;

		case 4:
		    sourceMenuItem.setSelected(true);
		    break;

		case 3:
		    subscrNameMenuItem.setSelected(true);
		    break;
		case 6:
		    descriptionMenuItem.setSelected(true);

		default:
	    }
	}
	/**
	 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
	 */
	public void menuCanceled(MenuEvent e)
	{
	}
	/**
	 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
	 */
	public void menuDeselected(MenuEvent e)
	{
	}
	/**
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	public void menuSelected(MenuEvent e)
	{
		selectSortedItem();
	}

}
