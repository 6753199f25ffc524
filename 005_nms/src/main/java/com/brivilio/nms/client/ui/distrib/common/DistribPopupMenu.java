/*
 * Context menu for the distribution table that forwards each chosen item to the matching manager
 * action. Those actions move the selected row up or down, check or uncheck the selected rows,
 * remove them, clear status messages, or print the table. The items are created first and the menu
 * then registers itself as their listener, so buildPopup must run before addListeners. The manager
 * passed in performs all table work; the menu keeps no other state.
 */
package com.brivilio.nms.client.ui.distrib.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class DistribPopupMenu extends JPopupMenu implements ActionListener {

	private JMenuItem printMenuItem = null;

	private JMenuItem upMenuItem = null;

	private JMenuItem downMenuItem = null;

	private JMenuItem checkDistribSelMenuItem = null;

	private JMenuItem uncheckDistribSelMenuItem = null;

	private JMenuItem clearSelMenuItem = null;

	private JMenuItem removeMenuItem = null;

	private DistribMgr distribMgr = null;

	public DistribPopupMenu(DistribMgr distribMgr) {
		super();
		this.distribMgr = distribMgr;
		buildPopup();
		addListeners();
	}

	/**
	 * Every item shares this menu as listener, and actionPerformed tells them apart by comparing
	 * the event source by identity.
	 */
	private void addListeners() {
		printMenuItem.addActionListener(this);
		checkDistribSelMenuItem.addActionListener(this);
		uncheckDistribSelMenuItem.addActionListener(this);
		clearSelMenuItem.addActionListener(this);
		removeMenuItem.addActionListener(this);
		upMenuItem.addActionListener(this);
		downMenuItem.addActionListener(this);
	}

	/**
	 * The order of the add calls sets the layout, with separators grouping the move, check,
	 * remove, clear and print items.
	 */
	private void buildPopup() {
		upMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.UP")); //$NON-NLS-1$
		downMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.DOWN")); //$NON-NLS-1$
		printMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.PRINT")); //$NON-NLS-1$
		checkDistribSelMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.CHECK_SELECTED")); //$NON-NLS-1$
		uncheckDistribSelMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.UNCHECK_SELECTED")); //$NON-NLS-1$
		clearSelMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.CLEAR_MESSAGES")); //$NON-NLS-1$ 
		removeMenuItem = new JMenuItem(Msgi18n.getString("DistributionDialog.REMOVE")); //$NON-NLS-1$

		add(upMenuItem);
		add(downMenuItem);
		add(new JSeparator());
		add(checkDistribSelMenuItem);
		add(uncheckDistribSelMenuItem);
		add(new JSeparator());
		add(removeMenuItem);
		add(new JSeparator());
		add(clearSelMenuItem);
		add(new JSeparator());
		add(printMenuItem);
	}

	/**
	 * The checks are separate ifs, but each item equals only itself, so one event leads to at most
	 * one manager call; a source that matches no item does nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		Component c = (Component) event.getSource();
		if (c == checkDistribSelMenuItem) {
			distribMgr.checkDistrib();
		}
		if (c == uncheckDistribSelMenuItem) {
			distribMgr.uncheckDistrib();
		}
		if (c == clearSelMenuItem) {
			distribMgr.clearStatus();
		}
		if (c == upMenuItem) {
			distribMgr.upOne();
		}
		if (c == downMenuItem) {
			distribMgr.downOne();
		}
		if (c == removeMenuItem) {
			distribMgr.removeDevices();
		}
		if (c == printMenuItem) {
			distribMgr.doPrintTable();
		}

	}
}
