/*
 * Modal dialog that adds or edits one CMTS congestion mapping in a
 * CmtsCongestionServicePlanTableModel. Each mapping links a service plan to three replacement
 * plans: one for downstream-only congestion, one for upstream-only congestion and one for
 * congestion in both directions. A null index selects add mode; otherwise the row at that index is
 * loaded and all four combos preselect its plans. The first combo leaves out service plans already
 * mapped by other rows, while the three congestion combos each list every service plan. The static
 * addItem and editItem show the dialog, wait for it to hide, and return the shared changed flag.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.combo.ScrollComboBox;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CmtsCSP2SP;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CmtsCSPdlg extends JDialog {
	private CmtsCongestionServicePlanTableModel model;
	private boolean isAdd;

	/**
	 * Static and shared across instances: addItem and editItem clear it before opening, and a
	 * successful Apply or Edit sets it, so its value describes the most recently opened dialog.
	 */
	private static boolean changed = false;

	private ScrollComboBox spCombo, cspUpCombo, cspDownCombo, cspBothCombo;
	private JButton bApplyEdit, bClose;
	private CmtsCSP2SP editing;
	private Integer editingIndex;

	public CmtsCSPdlg(Frame owner, Integer editingInd, CmtsCongestionServicePlanTableModel mod) {
		// Modal, so setVisible(true) in addItem and editItem blocks until a button hides the
		// dialog.
		super(owner, "Congestion Service Plan", true);
		isAdd = (editingInd == null);
		model = mod;
		if (editingInd != null) {
			editing = model.getItem(editingInd);
		}
		editingIndex = editingInd;

		JLabel lSp = new JLabel("Service Plan: ");
		JLabel lCspDown = new JLabel("Service Plan for downstream only congestion: ");
		JLabel lCspUp = new JLabel("Service Plan for upstream only congestion: ");
		JLabel lCspBoth = new JLabel("Service Plan for downstream and upstream congestion: ");

		spCombo = new ScrollComboBox();
		int x = 200;
		// All four combos use a fixed width of 200 pixels and the height the first combo prefers.
		int y = spCombo.getPreferredSize().height;
		spCombo.setPreferredSize(new Dimension(x, y));
		spCombo.setRenderer(new CatalogEntryListCellRenderer());
		ArrayList<CmtsCSP2SP> existing = model.getData();

		CatalogEntry[] allSps = Controller.getInstance().getDataController().getCatalogsModel()
				.getCatalogEntries(CatalogType.SERVICE_PLAN);
		ArrayList<CatalogEntry> sps = new ArrayList<>(Arrays.asList(allSps));

		// service plans already mapped (except the one being edited) are not offered again
		for (CmtsCSP2SP c : existing) {
			// Skipping the edited row keeps its own service plan selectable; for example, with
			// plans A, B and C and rows for A and C, editing the C row offers B and C, while
			// adding offers only B.
			if ((editing != null) && (c.equals(editing))) {
				continue;
			}

			sps.remove(c.getSp());
		}

		spCombo.setModel(new DefaultComboBoxModel<>(sps.toArray(new CatalogEntry[sps.size()])));

		// Each congestion combo gets its own model built from the full catalog array, so a
		// selection in one does not change the others.
		cspDownCombo = new ScrollComboBox();
		cspDownCombo.setPreferredSize(new Dimension(x, y));
		cspDownCombo.setRenderer(new CatalogEntryListCellRenderer());
		cspDownCombo.setModel(new DefaultComboBoxModel<>(allSps));

		cspUpCombo = new ScrollComboBox();
		cspUpCombo.setPreferredSize(new Dimension(x, y));
		cspUpCombo.setRenderer(new CatalogEntryListCellRenderer());
		cspUpCombo.setModel(new DefaultComboBoxModel<>(allSps));

		cspBothCombo = new ScrollComboBox();
		cspBothCombo.setPreferredSize(new Dimension(x, y));
		cspBothCombo.setRenderer(new CatalogEntryListCellRenderer());
		cspBothCombo.setModel(new DefaultComboBoxModel<>(allSps));

		// Preselection happens after the models are set, so the edited row's plans show in place
		// of the first entry.
		if (editing != null) {
			spCombo.setSelectedItem(editing.getSp());
			cspDownCombo.setSelectedItem(editing.getCspDown());
			cspUpCombo.setSelectedItem(editing.getCspUp());
			cspBothCombo.setSelectedItem(editing.getCspBoth());
		}

		GridbagPanel gbp = new GridbagPanel();
		gbp.add(lSp, 0, 0, 1, 1);
		gbp.add(spCombo, 1, 0, 1, 1);
		gbp.add(lCspDown, 0, 1, 1, 1);
		gbp.add(cspDownCombo, 1, 1, 1, 1);
		gbp.add(lCspUp, 0, 2, 1, 1);
		gbp.add(cspUpCombo, 1, 2, 1, 1);
		gbp.add(lCspBoth, 0, 3, 1, 1);
		gbp.add(cspBothCombo, 1, 3, 1, 1);
		gbp.add(new JLabel(), 0, 4, 1, 1);

		if (isAdd) {
			bApplyEdit = new JButton("Apply");
		} else {
			bApplyEdit = new JButton("Edit");
		}

		bClose = new JButton("Close");

		bApplyEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CatalogEntry sp = (CatalogEntry) spCombo.getSelectedItem();
				CatalogEntry cspDown = (CatalogEntry) cspDownCombo.getSelectedItem();
				CatalogEntry cspUp = (CatalogEntry) cspUpCombo.getSelectedItem();
				CatalogEntry cspBoth = (CatalogEntry) cspBothCombo.getSelectedItem();

				// The base plan may not equal any of its three congestion plans; a single match
				// shows the warning and keeps the dialog open. The three congestion plans may
				// still equal each other.
				if (sp.equals(cspDown) || sp.equals(cspUp) || sp.equals(cspBoth)) {
					AppUtils.showWarningMessage(CmtsCSPdlg.this, AppMsgs.NAW_001_INVALID_CSW);
					return;
				}

				changed = true;

				// In add mode the dialog stays open for more mappings: the applied plan is removed
				// from the first combo, and the dialog hides once that plan was the last one
				// offered.
				if (isAdd) {
					CmtsCSP2SP c = new CmtsCSP2SP(sp, cspDown, cspUp, cspBoth, null, State.NEW);
					model.addItem(c);
					DefaultComboBoxModel spComboModel = (DefaultComboBoxModel) spCombo.getModel();
					// The size is checked before removeElement, so a size of 1 means the plan just
					// added was the final choice.
					if (spComboModel.getSize() == 1) {
						setVisible(false);
					}
					spComboModel.removeElement(sp);
				} else {
					// The replacement keeps the edited row's id and takes its state from toDirty
					// on the old state, then takes that row's place at the same index.
					CmtsCSP2SP c = new CmtsCSP2SP(sp, cspDown, cspUp, cspBoth, editing.getId(),
							editing.getState().toDirty());
					model.setItem(editingIndex, c);
					setVisible(false);
				}
			}
		});

		bClose.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel pButtons = PanelsFactory.createOkCancelPanel(bApplyEdit, bClose);

		getContentPane().add(gbp, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, bApplyEdit);

		pack();
	}

	/**
	 * Opens the dialog in add mode and returns true if at least one mapping was added before it
	 * closed.
	 */
	public static boolean addItem(CmtsCongestionServicePlanTableModel model) {
		changed = false;
		CmtsCSPdlg d = new CmtsCSPdlg(Controller.getInstance().getFrame(), null, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}

	/**
	 * Opens the dialog on the row at index and returns true if that row was replaced.
	 */
	public static boolean editItem(CmtsCongestionServicePlanTableModel model, Integer index) {
		changed = false;
		CmtsCSPdlg d = new CmtsCSPdlg(Controller.getInstance().getFrame(), index, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}

}
