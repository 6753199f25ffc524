/*
 * Modal dialog that adds or edits one mapping from a service plan to a congestion service plan in
 * a CongestionServicePlanTableModel. A null index selects add mode; otherwise the row at that
 * index is loaded and both combos preselect its plans. The first combo leaves out service plans
 * already mapped by other rows, while the second lists every service plan. The static addItem and
 * editItem open the dialog, block until it is hidden, and report through the shared changed flag
 * whether any mapping was applied.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.combo.ScrollComboBox;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.CSP2SP;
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

public class CSPdlg extends JDialog {
	

	private CongestionServicePlanTableModel model;
	private boolean isAdd;

	/**
	 * Static, so it is shared by every instance: addItem and editItem reset it before showing the
	 * dialog, and a successful Apply or Edit sets it.
	 */
	private static boolean changed = false;
	
	private ScrollComboBox spCombo, cspCombo;
	private JButton bApplyEdit, bClose;
	private CSP2SP editing;
	private Integer editingIndex;
	
	public CSPdlg(Frame owner, Integer editingInd, CongestionServicePlanTableModel mod) {
		// The true argument makes the dialog modal, so setVisible(true) in addItem and editItem
		// returns only once the dialog is hidden.
		super(owner, "Congestion Service Plan", true);
		isAdd = (editingInd == null);
		model = mod;
		if (editingInd != null) {
			editing = model.getItem(editingInd);
		}
		editingIndex = editingInd;
		
		JLabel lSp = new JLabel("Service Plan: ");
		JLabel lCsp = new JLabel("Congestion service Plan: ");
		
		
		spCombo = new ScrollComboBox();
		int x = 200;
		// Both combos get a fixed width of 200 pixels and the height the first combo prefers.
		int y = spCombo.getPreferredSize().height;
		spCombo.setPreferredSize(new Dimension(x, y));
		spCombo.setRenderer(new CatalogEntryListCellRenderer());
		ArrayList<CSP2SP> existing = model.getData();
		
		CatalogEntry[] allSps = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		ArrayList<CatalogEntry> sps = new ArrayList<>(Arrays.asList(allSps));
		
		// service plans already mapped (except the one being edited) are not offered again
		for (CSP2SP c: existing) {
			// The edited row keeps its own service plan selectable; for example, with plans A, B
			// and C and rows for A and B, adding offers only C, while editing the B row offers B
			// and C.
			if ((editing != null) && (c.equals(editing))) {
				continue;
			}
			
			sps.remove(c.getSp());
		}
		
		spCombo.setModel(new DefaultComboBoxModel<>(sps.toArray(new CatalogEntry[sps.size()])));

		
		cspCombo = new ScrollComboBox();
		cspCombo.setPreferredSize(new Dimension(x, y));
		cspCombo.setRenderer(new CatalogEntryListCellRenderer());
		cspCombo.setModel(new DefaultComboBoxModel<>(allSps));
		
		if (editing != null) {
			spCombo.setSelectedItem(editing.getSp());
			cspCombo.setSelectedItem(editing.getCsp());
		}
		
		GridbagPanel gbp = new GridbagPanel();
		gbp.add(lSp, 0, 0, 1, 1);
		gbp.add(spCombo, 1, 0, 1, 1);
		gbp.add(lCsp, 0, 1, 1, 1);
		gbp.add(cspCombo, 1, 1, 1, 1);
		gbp.add(new JLabel(),0, 2, 1, 1);
		
		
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
				CatalogEntry csp = (CatalogEntry) cspCombo.getSelectedItem();
				// A plan may not map to itself; the warning returns without closing, so the user
				// can choose again.
				if (sp.equals(csp)) {
					AppUtils.showWarningMessage(CSPdlg.this, AppMsgs.NAW_001_INVALID_CSW);
					return;
				}
				
				changed = true;
				
				// In add mode the dialog stays open for further mappings: the applied plan is
				// taken out of the first combo, and the dialog hides once that plan was the last
				// one left.
				if (isAdd) {
					CSP2SP c = new CSP2SP(sp, csp, null, State.NEW);
					model.addItem(c);
					DefaultComboBoxModel spComboModel  = (DefaultComboBoxModel)spCombo.getModel();
					// The size is read before the removal, so 1 means the plan just added was the
					// only remaining choice.
					if (spComboModel.getSize() == 1) {
						setVisible(false);
					}
					spComboModel.removeElement(sp);
				} else {
					// The replacement keeps the edited row's id and takes its state from toDirty
					// on the old state, then overwrites the row at the same index.
					CSP2SP c = new CSP2SP(sp, csp, editing.getId(), editing.getState().toDirty());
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
	 * Opens the dialog in add mode and returns true when at least one mapping was added before it
	 * closed.
	 */
	public static boolean addItem(CongestionServicePlanTableModel model) {
		changed = false;
		CSPdlg d = new CSPdlg(Controller.getInstance().getFrame(), null, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}
	
	/**
	 * Opens the dialog on the row at index and returns true when that row was replaced.
	 */
	public static boolean editItem(CongestionServicePlanTableModel model, Integer index) {
		changed = false;
		CSPdlg d = new CSPdlg(Controller.getInstance().getFrame(), index, model);
		AppUtils.centerDialog(d);
		d.setVisible(true);
		return changed;
	}

}
