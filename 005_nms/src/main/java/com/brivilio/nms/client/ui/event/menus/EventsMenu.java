/*
 * Builds the events window's Actions menu: page navigation actions, a Sort sub-menu of check-box
 * items, the date span action and the shared properties action from the actions repository. The
 * menu registers itself as its own menu listener, so each time it opens, menuSelected asks the
 * event table singleton for its current sort index and re-checks the matching sort entry. Every
 * check-box item wraps a SpecificEventSortAction built with a column index, and selectSortedItem
 * maps that same index back to its item. The two numberings must stay in step when columns are
 * added or reordered.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.event.BackwardPageAction;
import com.brivilio.nms.client.ui.actions.event.DateSpanAction;
import com.brivilio.nms.client.ui.actions.event.EndPageAction;
import com.brivilio.nms.client.ui.actions.event.ForwardPageAction;
import com.brivilio.nms.client.ui.actions.event.SpecificEventSortAction;
import com.brivilio.nms.client.ui.actions.event.StartPageAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.client.ui.event.view.EventsConsts;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The events actions menu: paging, sorting, date span and properties.
 * The sorting entries live in a sub-menu.
 * 
 */
public class EventsMenu extends AppMenu implements MenuListener {
	/**
	 * Sub-menu holding the seven sort check-box items; buildSortList fills it.
	 */
	JMenu sortMenu = new JMenu(Msgi18n.getString("Events.Menu.SORT"));

	/** Sort "id" column. */
	SpecificEventSortAction idSort = new SpecificEventSortAction(0, EventsConsts.ID_COLUMN_LABEL);
	/** Sort by date. */
	SpecificEventSortAction dateSort = new SpecificEventSortAction(1, EventsConsts.DATE_COLUMN_LABEL);
	/** Sort by time. */
	SpecificEventSortAction timeSort = new SpecificEventSortAction(2, EventsConsts.TIME_COLUMN_LABEL);
	/** Sort by event type. */
	SpecificEventSortAction sourceSort = new SpecificEventSortAction(4, EventsConsts.EVENT_TYPE_COLUMN_LABEL);
	/** Sort by event severity. */
	SpecificEventSortAction severitySort = new SpecificEventSortAction(3, EventsConsts.SEVERITY_COLUMN_LABEL);
	/**
	 * Category and description sort on columns 5 and 6. Type is 4 and severity 3, so index order
	 * differs from field order.
	 */
	SpecificEventSortAction categorySort = new SpecificEventSortAction(5, EventsConsts.EVENT_CATEGORY_COLUMN_LABEL);
	SpecificEventSortAction descriptionSort = new SpecificEventSortAction(6, EventsConsts.DESCRIPTION_COLUMN_LABEL);

	/**
	 * Each check box takes its label and behaviour from its sort action. Its checked state is
	 * overwritten by selectSortedItem whenever the menu opens.
	 */
	JCheckBoxMenuItem idMenuItem = new JCheckBoxMenuItem(idSort);
	JCheckBoxMenuItem dateMenuItem = new JCheckBoxMenuItem(dateSort);
	JCheckBoxMenuItem timeMenuItem = new JCheckBoxMenuItem(timeSort);
	JCheckBoxMenuItem sourceMenuItem = new JCheckBoxMenuItem(sourceSort);
	JCheckBoxMenuItem severityMenuItem = new JCheckBoxMenuItem(severitySort);
	JCheckBoxMenuItem categoryMenuItem = new JCheckBoxMenuItem(categorySort);
	JCheckBoxMenuItem descriptionMenuItem = new JCheckBoxMenuItem(descriptionSort);

	StartPageAction startAction = new StartPageAction();
	BackwardPageAction backAction = new BackwardPageAction();
	ForwardPageAction forwardAction = new ForwardPageAction();
	EndPageAction endAction = new EndPageAction();
	DateSpanAction dateSpanAction = new DateSpanAction();
	/**
	 * Stays null until the constructor fetches the shared PROPERTIES action from the repository.
	 */
	AbstractAction propertiesAction = null;

	/**
	 * Field initializers run before the constructor body, so the Controller singleton must already
	 * exist when this menu is created.
	 */
	ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

	/**
	 * Constructor for the menu.
	 */
	public EventsMenu() {
		// Alt+A opens the menu.
		setMnemonic(KeyEvent.VK_A);
		setText(Msgi18n.getString("Events.Menu.ACTIONS"));
		this.setActionCommand("actions");

		add(startAction);
		add(backAction);
		add(forwardAction);
		add(endAction);

		add(new JSeparator());
		ImageIcon imageIcon = Images.getImageIcon("common/sort16.png");
		sortMenu.setIcon(imageIcon);
		add(sortMenu);

		// Items are added to the sub-menu in index order 0..6, which is why severity (3) comes
		// before event type (4).
		buildSortList();

		add(new JSeparator());
		add(dateSpanAction);
		add(new JSeparator());

		propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);
		add(propertiesAction);
		// Without this listener the sort check marks would never be refreshed from the table.
		addMenuListener(this);
	}

	/*
	 * The submenu items for sorting.
	 */
	private void buildSortList() {
		sortMenu.add(idMenuItem);
		sortMenu.add(dateMenuItem);
		sortMenu.add(timeMenuItem);
		sortMenu.add(severityMenuItem);
		sortMenu.add(sourceMenuItem);
		sortMenu.add(categoryMenuItem);
		sortMenu.add(descriptionMenuItem);
	}

	/**
	 * Clears all seven items so that at most one stays checked after selectSortedItem.
	 */
	private void deselectAll() {
		idMenuItem.setSelected(false);
		dateMenuItem.setSelected(false);
		timeMenuItem.setSelected(false);
		severityMenuItem.setSelected(false);
		sourceMenuItem.setSelected(false);
		categoryMenuItem.setSelected(false);
		descriptionMenuItem.setSelected(false);
	}

	private void selectSortedItem() {

		// The index is read from the table each time rather than cached, so a sort done through
		// the table itself is reflected too. For example, 3 checks the severity entry.
		int iSortIndex = EventTable.getInstance().getSortIndex();

		deselectAll();
		switch (iSortIndex) {
			// -1 is the table's unsorted state, which the menu shows as a date sort.
			case (-1):
				dateMenuItem.setSelected(true); /* default */
				break;
			case (0):
				idMenuItem.setSelected(true);
				break;
			case (1):
				dateMenuItem.setSelected(true);
				break;
			case (2):
				timeMenuItem.setSelected(true);
				break;
			case (3):
				severityMenuItem.setSelected(true);
				break;
			case (4):
				sourceMenuItem.setSelected(true);
				break;
			case (5):
				categoryMenuItem.setSelected(true);
				break;
			case (6):
				descriptionMenuItem.setSelected(true);
				break;
			// An index outside -1..6 leaves every entry unchecked.
			default:
				break;
		}
	}

	/**
	 * Cancel and deselect need no handling; only opening the menu refreshes state.
	 */
	public void menuCanceled(MenuEvent e) {

	}

	public void menuDeselected(MenuEvent e) {

	}

	/*
	 * Marks the sort entry matching the table's current sort column.
	 */
	public void menuSelected(MenuEvent e) {
		selectSortedItem();
	}
}
