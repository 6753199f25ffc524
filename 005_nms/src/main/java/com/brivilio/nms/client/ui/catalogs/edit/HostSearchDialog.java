/*
 * Shows a modal, fixed-size host search dialog with a HostSearchPanel in the center and Search and
 * Close buttons below. Search runs the panel's search; a ValidationException from it is logged at
 * debug level and shown as a warning over the application's main frame, and the dialog stays open.
 * open builds the dialog for the frame of a given component, then runs init, pack, centering and
 * setVisible in that order. Because the dialog is modal, setVisible blocks until the dialog is
 * closed.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.host.HostSearchPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HostSearchDialog extends  JDialog {
	private HostSearchPanel hostSearchPanel;

	public HostSearchDialog(CmsObjI cmsObj, Frame owner, DataController dataController) throws HeadlessException {
		// The true flag makes the dialog modal to its owner.
		super(owner, Msgi18n.getString("Catalog.Common.HostSearch.HOST_SEARCH"), true);
		setResizable(false);
		
		JButton closeButton = new JButton(Msgi18n.getString("Catalog.Common.HostSearch.CLOSE"));		
		JButton startSearchBtn = new JButton(Msgi18n.getString("Catalog.Common.HostSearch.SEARCH"));
		startSearchBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					startSearch();
					return;
					
				} catch (ValidationException e1) {
					LogUtils.debug(getClass(), "startSearch()", e1);
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							e1.getMessage());
					return;
				}
			}
		});
		JPanel panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { startSearchBtn, closeButton });
		
		getContentPane().setLayout(new BorderLayout());
		
		// The panel receives getOwner(), the frame passed to this constructor, as its parent
		// window.
		hostSearchPanel = new HostSearchPanel(cmsObj, dataController, getOwner());
		getContentPane().add(hostSearchPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);
		
		closeButton.addActionListener(new CloseActionListener());
		GuiUtils.installDefaultDialogBehavior(this, startSearchBtn);
	}
	
	
	private void startSearch() throws ValidationException {
		hostSearchPanel.search();
	}


	private class CloseActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			close();
		}
	}
	
	/**
	 * JOptionPane.getFrameForComponent falls back to a shared root frame when the component has no
	 * frame ancestor. If init throws InitException, the error is logged and shown as a warning,
	 * and the dialog is never made visible.
	 */
	public static void open(CmsObjI cmsObj, Component parentComponent, DataController dataController) {
		Frame frame = JOptionPane.getFrameForComponent(parentComponent);
	
		HostSearchDialog dialog = new HostSearchDialog(cmsObj, frame, dataController);
		try {
			dialog.init();
			dialog.pack();
			AppUtils.centerDialog(dialog);
			dialog.setVisible(true);
		} catch (InitException e) {
			LogUtils.error(HostSearchDialog.class, "open()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					e.getMessage());
		}
	}
	
	/**
	 * The body is empty, but open still calls this before pack.
	 */
	public void init() throws InitException {
	}
	
	/**
	 * dispose releases the window, which also ends the blocking setVisible call in open.
	 */
	private void close() {
		dispose();
	}
}
