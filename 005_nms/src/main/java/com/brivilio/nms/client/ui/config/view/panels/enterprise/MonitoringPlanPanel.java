/*
 * Shows the charging applications monitored for a data mediation input as an icon list with an
 * Edit button, and turns the user's edits back into change-marked UDR entities. setFieldsInPanel
 * loads the entities, matches them by id against the charging application catalog and fills the
 * list. editAppl, reached by the Edit button or a double-click, lets a modal dialog replace the
 * displayed entries and flags the panel and its parent as changed. getFieldsFromPanel then
 * compares the displayed entries with the loaded entities and marks additions and removals on that
 * same entity list. setFieldsInPanel must run first, since the other methods use the list model
 * and entity list it sets.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.VerticalEditPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MonitoringPlanPanel extends GridbagPanel implements ActionListener,
		MouseListener {

	/**
	 * Every row of the list gets this icon, both when loading and after editing.
	 */
	public final ImageIcon LIST_IMAGE = Images
			.getImageIcon("policy/chargApp16.png");

	JList mChargingApplicationsList = new JList();

	private JButton mAddButton = new JButton(
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.ADD"));

	private JButton mEditButton = new JButton(
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.EDIT"));

	private JButton mDeleteButton = new JButton(
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.DELETE"));

	private TitledBorder mBorder = new TitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.BORDER_TITLE.MONITORED_APPLICATIONS"));

	DataMediationGenDRPanel mParentPanel;
	AbstractTopicPanel abstractTopicParentPanel;

	/**
	 * Entities as loaded by setFieldsInPanel; getFieldsFromPanel appends to and re-marks this same
	 * list rather than building a new one.
	 */
	List<DmInputUdrEntity> mChargApplSet;

	/**
	 * Catalog entries currently shown, in the same order as the list model; this is what gets
	 * compared against mChargApplSet.
	 */
	List<CatalogEntry> listToDisplay = new ArrayList<CatalogEntry>();

	CatalogEntry existingEntries[] = null;

	/**
	 * Set only by a confirmed edit and reset only by clearChanges; loading new data with
	 * setFieldsInPanel leaves it as it was.
	 */
	boolean chargingApplChanged = false;

	public MonitoringPlanPanel(DataMediationGenDRPanel parentPanel) {
		mParentPanel = parentPanel;

		buildPanel();
	}

	/**
	 * Only this constructor calls addListeners, so panels built through the other two constructors
	 * do not react to the Edit button or to double-clicks.
	 */
	public MonitoringPlanPanel(AbstractTopicPanel parentPanel) {
		abstractTopicParentPanel = parentPanel;

		buildPanel();
		addListeners();
	}

	private DM14UDRPanel udrPanel;

	public MonitoringPlanPanel(DM14UDRPanel parentPanel) {
		udrPanel = parentPanel;

		buildPanel();
	}

	private void buildPanel()

	{

		this.setHorizontalFill();
		this.setBorder(mBorder);

		mChargingApplicationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Set Image-based list cell renderer for charging application list
		mChargingApplicationsList.setCellRenderer(new ImageListCellRenderer());
		JScrollPane scrollPane = new JScrollPane(mChargingApplicationsList);
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		scrollPane
				.setPreferredSize(new Dimension(250, 355));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		// The list takes grid column 0, and the button column is placed in column 1 of the same
		// row.
		add(panel, 0, 0, 1, 1, 1, 1);

		JPanel panelEdit = new VerticalEditPanel(mEditButton, mAddButton, mDeleteButton);
		// Giving the button column the scroll pane's preferred height (355) keeps both columns the
		// same height.
		panelEdit.setPreferredSize(new Dimension(panelEdit.getPreferredSize().width,
				scrollPane.getPreferredSize().height));
		// Only the "Edit" button is shown
		mAddButton.setVisible(false);
		mDeleteButton.setVisible(false);

		GridbagPanel butonsPanel = new GridbagPanel();
		butonsPanel.setLayout(new BorderLayout());
		butonsPanel
				.add(panelEdit, BorderLayout.NORTH);

		add(butonsPanel, 1, 0, 1, 1, 1, 1);

	}

	protected void addListeners() {
		mEditButton.addActionListener(this);
		mDeleteButton.addActionListener(this);

		mChargingApplicationsList.addMouseListener(this);
	}

	private void editAppl() {

		// The dialog starts from the current selection; the list and listToDisplay change only if
		// the user confirms.
		MonitoringPlanApplDialog dlg = new MonitoringPlanApplDialog(listToDisplay);
		dlg.setModal(true);
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
		if (dlg.isOK()) {
			listToDisplay = dlg.getResult();

			int rowCnt = mChargingApplicationsList.getModel().getSize();
			// Rows are removed from the last index down, so each removal leaves the indexes still
			// to be removed unchanged. The casts here rely on the DefaultListModel installed by
			// setFieldsInPanel.
			for (int i = rowCnt - 1; i >= 0; i--) {
				((DefaultListModel) mChargingApplicationsList.getModel()).remove(i);
			}
			Iterator ite = listToDisplay.iterator();
			while (ite.hasNext()) {
				CatalogEntry ent = (CatalogEntry) ite.next();
				ListLabelImageElement elem = new ListLabelImageElement(ent.getName(),
						LIST_IMAGE);
				DefaultListModel model =
						(DefaultListModel) mChargingApplicationsList.getModel();
				model.addElement(elem);

			}

			chargingApplChanged = true;
			setChanged();

		}
	}

	private void setChanged() {
		// The change goes to whichever parent the constructor set: udrPanel or
		// abstractTopicParentPanel.
		if (udrPanel != null) {
			udrPanel.setChanged();
		} else if (abstractTopicParentPanel != null) {
			abstractTopicParentPanel.setChanged();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == mEditButton) {
			editAppl();
		}

	}

	public void setFieldsInPanel(List<DmInputUdrEntity> chargingApplEntities) {
		if (chargingApplEntities == null) {
			chargingApplEntities = new ArrayList<DmInputUdrEntity>();
		}
		mChargApplSet = chargingApplEntities;
		listToDisplay.clear();

		// Every charging application catalog entry is checked in turn, so the displayed order
		// follows the catalog order, not the entity list.
		existingEntries =
				Controller.getInstance().getDataController()
						.getCatalogsModel()
						.getCatalogEntries(CatalogType.CHARGING_APPLICATION);

		for (int i = 0; i < existingEntries.length; i++) {
			CatalogEntry entry = existingEntries[i];
			// An entry named Session is always shown, whether or not an entity refers to it, so
			// getFieldsFromPanel will add it as NEW if it was not loaded.
			if (entry.getName().equals("Session")) {
				listToDisplay.add(entry);
				continue;

			}
			int cid = entry.getId();
			boolean found = false;
			for (DmInputUdrEntity entity : mChargApplSet) {
				if (entity.getChargingApplicationId() == cid) {
					found = true;
					break;
				}
			}

			if (found) {
				listToDisplay.add(entry);
			}

		}

		// A fresh model replaces the previous one rather than being edited in place; with nothing
		// to show it stays empty.
		DefaultListModel chargingListModel = new DefaultListModel();
		if (listToDisplay.isEmpty() == false) {
			Iterator<CatalogEntry> ite = listToDisplay.iterator();

			while (ite.hasNext()) {
				CatalogEntry catEntry = ite.next();
				ListLabelImageElement catElem =
						new ListLabelImageElement(catEntry.getName(), LIST_IMAGE);
				chargingListModel.addElement(catElem);
			}
		}
		mChargingApplicationsList.setModel(chargingListModel);
	}

	/**
	 * Removes all elements shown in the list and resets the changed flag.
	 */
	public void clearChanges() {
		// Only the list model is emptied; listToDisplay and mChargApplSet keep their contents.
		if (mChargingApplicationsList.getModel() != null
				&& mChargingApplicationsList.getModel().getSize() != 0) {
			((DefaultListModel) mChargingApplicationsList.getModel()).removeAllElements();
		}
		chargingApplChanged = false;
		return;

	}

	/**
	 * Example: loaded entities with ids 3 and 5 and a list that now shows 5 and 7 give a NEW
	 * entity for 7 appended, 3 marked DELETED and 5 left untouched. Entities just appended are in
	 * the list, so the second loop never marks them deleted, and a repeat call appends nothing
	 * because their ids now exist.
	 */
	public List<DmInputUdrEntity> getFieldsFromPanel() {
		// iterate over what in list and not in db, add
		// iterate over what in db and not in list , set for delete.

		for (Iterator<CatalogEntry> it = listToDisplay.iterator(); it.hasNext();) {
			CatalogEntry ent = it.next();
			int catalogId = ent.getId();
			if (isCatalogEntryAlreadyExistsInDb(catalogId) == false) {

				DmInputUdrEntity udrEnt = new DmInputUdrEntity();
				udrEnt.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
				udrEnt.setChargingApplicationId(catalogId);
				mChargApplSet.add(udrEnt);

			}
		}
		for (Iterator<DmInputUdrEntity> it = mChargApplSet.iterator(); it.hasNext();) {
			DmInputUdrEntity ent = it.next();

			int applId = ent.getChargingApplicationId();

			if (isCatalogEntryExistInCurrentList(applId) == false) {
				ent.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			}

		}

		return mChargApplSet;

	}

	/**
	 * Looks up an id among the displayed catalog entries; getFieldsFromPanel uses it to decide
	 * deletions.
	 */
	private boolean isCatalogEntryExistInCurrentList(int catalogId) {
		boolean isFound = false;
		for (Iterator<CatalogEntry> it = listToDisplay.iterator(); it.hasNext();) {

			CatalogEntry cEntry = it.next();
			if (cEntry.getId() == catalogId) {
				isFound = true;
				break;
			}
		}

		return isFound;
	}

	/**
	 * Looks up an id among the loaded entities, including any getFieldsFromPanel has just
	 * appended.
	 */
	private boolean isCatalogEntryAlreadyExistsInDb(int catalogId) {
		boolean isFound = false;
		for (Iterator<DmInputUdrEntity> it = mChargApplSet.iterator(); it.hasNext();) {
			DmInputUdrEntity appEnt = it.next();
			if (appEnt.getChargingApplicationId() == catalogId) {
				isFound = true;
				break;
			}
		}

		return isFound;
	}

	public void mouseClicked(MouseEvent e) {

		// A double-click anywhere on the list opens the same editor as the Edit button, whichever
		// row was clicked.
		if (e.getClickCount() == 2) {
			editAppl();
		}

	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * No validation rule applies, so the panel always reports itself valid.
	 */
	public boolean validatePanel() {
		return true;
	}

	public boolean hasChanged() {
		return chargingApplChanged;
	}
}
