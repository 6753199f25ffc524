/*
 * Lets the user split charging-application catalog entries between an Available list and a
 * Selected list. Entries move one at a time or all at once, using four buttons or a double-click.
 * The constructor fills both list models, lays out the two lists around a button column, then
 * wires listeners. The Session entry is pinned as the first Selected row and can't be moved out.
 * Every move reports to the owning dialog through setChanged, and getData maps the Selected names
 * back to catalog entries.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MonitoringApplicationsPanel extends JPanel implements ActionListener, ListSelectionListener, MouseListener {

	/**
	 * Name of the entry that is always placed first in the Selected list and refused by every move
	 * to the Available side.
	 */
	public final static String SESSION = "Session";
	
	public final Icon catalogImage = Images.getImageIcon("policy/chargApp16.png");
	
	MonitoringPlanApplDialog pDialog;
	
	private JScrollPane mAvailScroll = null;
	private GridbagPanel mAvailPane = null;
	private JList mAvailList = null;

	private JScrollPane mSelScroll = null;
	private GridbagPanel mSelPane = null;
	private JList mSelList = null;

	private JButton mAvailToSelButton;
	private JButton mAvailToSelAllButton;
	private JButton mSelToAvailButton;
	private JButton mSelToAvailAllButton;

	TitledBorder mAvailableBorder;
	TitledBorder mSelectedBorder;

	/**
	 * Catalog snapshot loaded once in initAvailAndSelModels; getData resolves Selected names only
	 * against this array, so entries added to the catalog later are not found.
	 */
	CatalogEntry [] applExistingEntries;
	
	/**
	 * Entries the caller already has; may be null, in which case only Session starts in the
	 * Selected list.
	 */
	List<CatalogEntry> currCatalogsList;
	
	List<String> availableList = new ArrayList();
	List<String> selectedList = new ArrayList();
	
	boolean isChanged = false;
	
	public MonitoringApplicationsPanel(MonitoringPlanApplDialog pDialog, List<CatalogEntry> currExistList) {
		mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
		mAvailToSelAllButton = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
		mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png"));
		mSelToAvailAllButton = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

		mAvailableBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.BORDER.AVAILABLE_APPL"));
		mSelectedBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MONITORING_PLAN.BORDER.SELECTED_APPL"));
		
		this.pDialog = pDialog;
		
		currCatalogsList = currExistList;
		
		// buildPanel creates the two JList fields that init and addListeners use, so it must run
		// before them.
		buildPanel();
		init();
		addListeners();
	}

	private void addListeners() {
		mAvailToSelButton.addActionListener(this);
		mSelToAvailButton.addActionListener(this);
		mAvailToSelAllButton.addActionListener(this);
		mSelToAvailAllButton.addActionListener(this);
		mAvailList.addListSelectionListener(this);
		mSelList.addListSelectionListener(this);
		mAvailList.addMouseListener(this);
		mSelList.addMouseListener(this);
	}

	private void init() {
		mAvailToSelButton.setEnabled(false);
		mSelToAvailButton.setEnabled(false);
		updateAllButtonsSensitivity();
	}

	private void buildPanel() {

		initAvailAndSelModels();
		buildListPanes();
	}
	

	private void buildListPanes() {
		// Although a contiguous range can be selected, the single-item moves act only on the first
		// selected row returned by getSelectedValue and getSelectedIndex.
		mAvailList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mAvailList.setLayoutOrientation(JList.VERTICAL);
		mAvailList.setVisibleRowCount(-1);
		mAvailList.setCellRenderer(new ImageListCellRenderer());
		
		
		mAvailScroll = new JScrollPane(mAvailList);
		mAvailScroll.setPreferredSize(new Dimension(220, 220));
		mAvailPane = new GridbagPanel();
		mAvailPane.setBothFill();
		mAvailPane.setInsets(new Insets(5, 5, 5, 5));
		mAvailPane.setBorder(mAvailableBorder);
		
		mAvailPane.add(mAvailScroll, 0, 0, 1, 1, 1, 1);

		mSelList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mSelList.setLayoutOrientation(JList.VERTICAL);
		mSelList.setVisibleRowCount(-1);
		mSelList.setCellRenderer(new ImageListCellRenderer());
		
		
		mSelScroll = new JScrollPane(mSelList);
		mSelScroll.setPreferredSize(new Dimension(220, 220));
		mSelPane = new GridbagPanel();
		mSelPane.setBothFill();
		mSelPane.setInsets(new Insets(5, 5, 5, 5));
		mSelPane.setBorder(mSelectedBorder);
		mSelPane.add(mSelScroll, 0, 0, 1, 1, 1, 1);

		// GridbagPanel insets apply to components added after each setInsets call, so the first
		// button gets 15 pixels above it, the last gets 15 below, and the middle two get 2.
		GridbagPanel buttonsPanel = new GridbagPanel();
		buttonsPanel.setInsets(new Insets(15, 2, 2, 2));
		buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
		buttonsPanel.setInsets(new Insets(2, 2, 2, 2));
		buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);
		buttonsPanel.add(mAvailToSelAllButton, 0, 2, 1, 1);
		buttonsPanel.setInsets(new Insets(2, 2, 15, 2));
		buttonsPanel.add(mSelToAvailAllButton, 0, 3, 1, 1);


		GridbagPanel sourcesPanel = new GridbagPanel();
		sourcesPanel.setBothFill();
		sourcesPanel.setInsets(new Insets(10, 0, 2, 0));

		sourcesPanel.add(mAvailPane, 0, 0, 1, 1, 1, 1);
		sourcesPanel.add(buttonsPanel, 1, 0, 1, 1);
		sourcesPanel.add(mSelPane, 2, 0, 1, 1, 1, 1);
		
		setLayout(new BorderLayout() );
		add(sourcesPanel,BorderLayout.CENTER);

	}

	private void initAvailAndSelModels() {
		
		// Every catalog entry of the charging-application type; both the Available list and
		// getData are derived from it.
		applExistingEntries = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.CHARGING_APPLICATION);
		
		// fill the available list
		DefaultListModel availListModel = new DefaultListModel();
		// fill the selected list
		DefaultListModel selectedListModel = new DefaultListModel();
		
		// need always to insert Session to selected list
		selectedListModel.addElement(new ListLabelImageElement(SESSION, catalogImage));
				
		if(currCatalogsList != null){
			for (CatalogEntry entry: currCatalogsList) {
				// Session is already the first row, so a Session entry in the caller's list is
				// skipped to avoid showing it twice.
				if(entry.getName().equals(SESSION))
					continue;
				else{
					selectedListModel.addElement(new ListLabelImageElement(entry.getName(), catalogImage));
				}
			}
		}
		
		for (int i = 0; i < applExistingEntries.length; i++) {
			CatalogEntry ent = applExistingEntries[i];
			String catalogName = ent.getName();

			// Available gets each catalog entry that is not Session and not already current,
			// matched by id. Example: catalog {Session id 1, A id 2, B id 3} and current {A} give
			// Selected [Session, A] and Available [B].
			if(!catalogName.equals(SESSION) && !isEntryAlreadyExistInCurrCatalogList(ent)){
				ListLabelImageElement elem = new ListLabelImageElement(catalogName, catalogImage);
				availListModel.addElement(elem);
			}
		}
		
		mAvailList = new JList();
		mAvailList.setModel(availListModel);		
		mSelList = new JList();
		mSelList.setModel(selectedListModel);
	}

	private boolean isEntryAlreadyExistInCurrCatalogList(
			CatalogEntry checkingEnt) {
		// With no current list, nothing counts as already selected, so every catalog entry except
		// Session goes to Available.
		if(currCatalogsList == null)
			return false;
		
		boolean isFound = false;
		
		for (CatalogEntry cEnt : currCatalogsList) {
			if(cEnt.getId() == checkingEnt.getId()){
				isFound = true;
				break;
			}
		}
		
		return isFound;
	}

	private void updateAllButtonsSensitivity() {
		int selListSize = ((DefaultListModel) mSelList.getModel()).getSize();
		int availListSize = ((DefaultListModel) mAvailList.getModel())
				.getSize();

		// Session always occupies one Selected row, so Move-all-left is enabled only when at least
		// one other entry is there. Example: Selected [Session, A] has size 2, so the button is
		// enabled.
		mSelToAvailAllButton.setEnabled(selListSize > 1);
		mAvailToSelAllButton.setEnabled(availListSize > 0);
	}

	/**
	 * Walks the Selected rows in order and adds every catalog entry whose name equals the row
	 * text. A row with no matching name is dropped, including Session when the catalog has no
	 * entry by that name, and a name shared by several catalog entries adds each of them. Returns
	 * null only when the Selected list is empty.
	 */
	public List<CatalogEntry> getData() {
		
		List<CatalogEntry> listToReturn = new ArrayList();
		
		int selListSize = ((DefaultListModel) mSelList.getModel()).getSize();
		
		if(selListSize == 0)
			return null;
			
		for(int i = 0; i < selListSize; i++){
			String catalogName = ((ListLabelImageElement)((DefaultListModel)mSelList.getModel()).getElementAt(i)).getText();
			CatalogEntry entry = null;
			
			for(int j = 0; j < applExistingEntries.length; j++){
				if(applExistingEntries[j].getName().equals(catalogName)){
					entry = applExistingEntries[j];
					listToReturn.add(entry);
				}
			}
		}
		
		return listToReturn;
	}
	
	
	// @description: Event handling.
	// @input: e - event of adding or deleting.
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == mAvailToSelButton) {
			doAvailToSel();
		}

		else if (e.getSource() == mSelToAvailButton) {
			doSelToAvail();

		}

		else if (e.getSource() == mAvailToSelAllButton) {
			doAvailToSelAll();
		}

		else if (e.getSource() == mSelToAvailAllButton) {
			doSelToAvailAll();
		}
	}

	private void doSelToAvailAll() {

		int selSize = ((DefaultListModel) mSelList.getModel()).getSize();
		
		// First pass copies every non-Session row to Available, skipping names already there,
		// before anything is removed.
		for (int i = 0; i < selSize; i++) {
			String val = ((ListLabelImageElement)((DefaultListModel)mSelList.getModel()).getElementAt(i)).getText();
			if (!val.equals(SESSION) ) {
				if(!isAlreadyAvailable(val))
					((DefaultListModel) mAvailList.getModel()).addElement(new ListLabelImageElement(val, catalogImage));
			}
		}
		
		// Removes from the end so earlier indexes stay valid, and stops above index 0, where
		// Session sits. Example: for Selected [Session, A, B] it removes index 2, then index 1.
		for (int j = selSize-1; j > 0; j--) {
			String val = ((ListLabelImageElement)((DefaultListModel)mSelList.getModel()).getElementAt(j)).getText();
			if (!val.equals(SESSION) ) {
				((DefaultListModel)mSelList.getModel()).remove(j);
			}
		}
		
		updateAllButtonsSensitivity();
		setChanged();
	}

	private boolean isAlreadyAvailable(String checkingVal) {
		
		boolean isFound = false;
		int availSize = ((DefaultListModel) mAvailList.getModel()).getSize();
		
		for (int i = 0; i < availSize && !isFound; i++) {
			String val = ((ListLabelImageElement)((DefaultListModel)mAvailList.getModel()).getElementAt(i)).getText();
			if(checkingVal.equals(val))
				isFound = true;
		}
		
		return isFound;
	}

	private void doAvailToSelAll() {

		int availSize = ((DefaultListModel) mAvailList.getModel()).getSize();

		// Copies each Available name that is not already in Selected, so the copy adds no
		// duplicates.
		for (int i = 0; i < availSize; i++) {
			String val = ((ListLabelImageElement)((DefaultListModel)mAvailList.getModel()).getElementAt(i)).getText();
			if (!isAlreadySelected(val)) {
					((DefaultListModel) mSelList.getModel()).addElement(new ListLabelImageElement(val, catalogImage));
			}
		}
		
		// Removes every Available row, walking downward so the remaining indexes don't shift.
		for (int j = availSize-1; j >= 0; j--) {
			String val = ((ListLabelImageElement)((DefaultListModel)mAvailList.getModel()).getElementAt(j)).getText();
			((DefaultListModel)mAvailList.getModel()).remove(j);
		}
		
		updateAllButtonsSensitivity();
		setChanged();
	}


	private boolean isAlreadySelected(String checkingVal) {
		boolean isFound = false;

		int selectSize = ((DefaultListModel) mSelList.getModel()).getSize();
		
		for (int i = 0; i < selectSize && !isFound; i++) {
			String aVal = ((ListLabelImageElement)((DefaultListModel)mSelList.getModel()).getElementAt(i)).getText();
			if(checkingVal.equals(aVal))
				isFound = true;
		}
		
		return isFound;
	}

	private void doSelToAvail() {
		String selVal = ((ListLabelImageElement) mSelList.getSelectedValue()).getText();
		int index = mSelList.getSelectedIndex();

		// The pinned Session row is never moved, even by a double-click.
		if(selVal.equals(SESSION))
			return;
	
		if (index < 0) {
			return;
		}
		((DefaultListModel)mAvailList.getModel()).addElement(new ListLabelImageElement(selVal, catalogImage));
		((DefaultListModel)mSelList.getModel()).remove(index);

		updateAllButtonsSensitivity();
		// The moved row's selection is gone, so the button stays off until valueChanged sees a new
		// selection.
		mSelToAvailButton.setEnabled(false);
		setChanged();
		
	}

	
	private void doAvailToSel() {
		
		String availVal = ((ListLabelImageElement) mAvailList.getSelectedValue()).getText();
		int index = mAvailList.getSelectedIndex();

		if (index < 0) {
			return;
		}
		((DefaultListModel)mSelList.getModel()).addElement(new ListLabelImageElement(availVal, catalogImage));
		((DefaultListModel)mAvailList.getModel()).remove(index);

		updateAllButtonsSensitivity();
		// Same as the left move: this button is re-enabled only when the user selects another
		// Available row.
		mAvailToSelButton.setEnabled(false);
		setChanged();
		
	}

	// @description: Handle value changes event.
	// @input: e - ListSelectionEvent, representing a change
	// in left list, a change in right list, or both.
	public void valueChanged(ListSelectionEvent e) {

		// Only the two JLists are registered as selection listeners, so a source that isn't the
		// Selected list is the Available list.
		boolean isFromSelToAvailable = (e.getSource() == mSelList); 

		// A list left with no selection only disables its own button and leaves the other list alone.
		if (((JList) e.getSource()).isSelectionEmpty()) {
			if (isFromSelToAvailable)
				mSelToAvailButton.setEnabled(false);
			else
				mAvailToSelButton.setEnabled(false);
			return;
		}

		// Only the button that moves out of the list holding the selection is enabled.
		mSelToAvailButton.setEnabled(isFromSelToAvailable);
		mAvailToSelButton.setEnabled(!isFromSelToAvailable);
		
		if(isFromSelToAvailable){
			if((ListLabelImageElement)mSelList.getSelectedValue() == null)
				return;
			
			String selectedString = ((ListLabelImageElement)mSelList.getSelectedValue()).getText();
			
			// Session can't leave the Selected list, so selecting it turns off both single-move
			// buttons.
			if(selectedString != null && selectedString.equals(SESSION)){
				mSelToAvailButton.setEnabled(false);
				mAvailToSelButton.setEnabled(false);
			}
		}
		
		// Clearing the other list's selection fires valueChanged for that list with an empty
		// selection, which turns off that list's button, so at most one list keeps a selection.
		if (isFromSelToAvailable) {
			mAvailList.clearSelection();
		}
		else
			mSelList.clearSelection();

	}

	/**
	 * Always returns null, so this panel never reports a validation error.
	 */
	public String checkDialogValidation() {
		return null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		// The press that starts a double-click has already selected the row, so the move acts on
		// the row that was double-clicked; an empty list is skipped.
		if (e.getClickCount() == 2) {
			if (e.getSource() == mAvailList) {
				int availListSize = ((DefaultListModel)mAvailList.getModel()).getSize(); 
				if (availListSize >= 1) {
					doAvailToSel();
				}
			} else if (e.getSource() == mSelList) {
				int selListSize = ((DefaultListModel)mSelList.getModel()).getSize(); 
				if (selListSize >= 1) {
					doSelToAvail();
				}
			}
		}
		
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	/**
	 * Each move calls this, which enables the dialog's OK button.
	 */
	public void setChanged() {
		pDialog.changeHasDone();
		
	}
	
}
