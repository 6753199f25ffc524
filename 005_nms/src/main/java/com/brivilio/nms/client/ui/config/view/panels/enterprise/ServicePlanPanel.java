/*
 * Two-list picker for service plans: the left list holds catalog plans not yet chosen and the
 * right list holds the chosen names. Construction loads the catalog's service-plan entries once,
 * fills both models, builds the layout and only then attaches listeners, because the lists do not
 * exist until the models are built. Single-row moves come from the arrow buttons or a
 * double-click, and bulk moves from the double-arrow buttons. Each move refreshes the button
 * states and calls setChanged, which enables the owning dialog's OK button. getData maps the
 * right-hand names back to the catalog entries loaded at construction.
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
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServicePlanPanel extends GridbagPanel implements ActionListener, ListSelectionListener, MouseListener {

	/**
	 * Owning dialog; it supplies the list icon and receives the change notices.
	 */
	private ServicePlanApplDialog pDialog;



	/**
	 * Names that start out on the selected side; catalog entries with a matching name are kept off
	 * the available side. May be null.
	 */
	private List<String> selectedCatalogList;
	/**
	 * Catalog snapshot taken in initAvailAndSelModels. getData resolves names against it, so plans
	 * added to the catalog after construction are not seen.
	 */
	CatalogEntry[] catalogExistingEntriesArray;

	// the available service plans in one list, and the selected ones in the other list
    private JList mAvailList;
    private JList mSelList;

    private JScrollPane mAvailScroll;
    private GridbagPanel mAvailPane;

    private JScrollPane mSelScroll;
    private GridbagPanel mSelPane;

    private JButton mAvailToSelButton = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton mAvailToSelAllButton = new JButton(Images.getImageIcon("common/moveAllRight16.png"));
    private JButton mSelToAvailButton = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton mSelToAvailAllButton = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

    TitledBorder mAvailableBorder =
            new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ASSOCIATE_SERVICE_PLAN.AVAILABLE"));

   TitledBorder mSelectedBorder =
            new TitledBorder(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ASSOCIATE_SERVICE_PLAN.SELECTED"));



    public ServicePlanPanel(ServicePlanApplDialog pDialog,
                        List<String> selectedList) {
        this.pDialog = pDialog;
        this.selectedCatalogList = selectedList;
        // Order matters: buildPanel creates mAvailList and mSelList, which init and addListeners
        // dereference.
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

    /**
     * The single-move buttons start disabled because no row is selected yet, while the move-all
     * buttons follow the list sizes.
     */
    private void init() {
        mAvailToSelButton.setEnabled(false);
        mSelToAvailButton.setEnabled(false);
        updateAllButtonsSensitivity();
    }

    /**
     * Each move-all button is enabled only while its source list has rows. With 3 available and 0
     * selected, move-all-right is on and move-all-left is off.
     */
    private void updateAllButtonsSensitivity() {
        int selListSize = ((DefaultListModel) mSelList.getModel()).getSize();
        int availListSize = ((DefaultListModel) mAvailList.getModel()).getSize();
        mSelToAvailAllButton.setEnabled(selListSize > 0);
        mAvailToSelAllButton.setEnabled(availListSize > 0);
    }

    private void buildPanel() {
        initAvailAndSelModels();

        buildListPanes();
    }



    // the middle panel with the 2 lists
    private void buildListPanes() {
        // A single move takes only the row at getSelectedIndex, the lowest selected one, so a
        // multi-row interval still moves just one row.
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



        // Column of move buttons in the order right, left, all right, all left.
        GridbagPanel buttonsPanel = new GridbagPanel();
        buttonsPanel.setInsets(new Insets(15, 2, 2, 2));
        buttonsPanel.add(mAvailToSelButton, 0, 0, 1, 1);
        buttonsPanel.setInsets(new Insets(2, 2, 2, 2));
        buttonsPanel.add(mSelToAvailButton, 0, 1, 1, 1);
        buttonsPanel.add(mAvailToSelAllButton, 0, 2, 1, 1);
        buttonsPanel.setInsets(new Insets(2, 2, 15, 2));
        buttonsPanel.add(mSelToAvailAllButton, 0, 3, 1, 1);


        // Available pane, buttons and selected pane sit side by side in that left-to-right order.
        GridbagPanel sourcesPanel = new GridbagPanel();
        sourcesPanel.setBothFill();
        sourcesPanel.setInsets(new Insets(10, 0, 2, 0));
        sourcesPanel.add(mAvailPane, 0, 0, 1, 1, 1, 1);
        sourcesPanel.add(buttonsPanel, 1, 0, 1, 1);
        sourcesPanel.add(mSelPane, 2, 0, 1, 1, 1, 1);

        setLayout(new BorderLayout());
        add(sourcesPanel, BorderLayout.CENTER);
    }

    /**
     * Example: catalog plans A, B and C with selectedCatalogList [B] give available [A, C] and
     * selected [B]. A selected name that is not in the catalog still shows on the right.
     */
    private void initAvailAndSelModels() {
        DefaultListModel availListModel = new DefaultListModel();
        DefaultListModel selectedListModel = new DefaultListModel();

        // first load the already selected catalogs
        catalogExistingEntriesArray = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
        if (selectedCatalogList != null) {
            for (String catEntryName : selectedCatalogList) {
                selectedListModel.addElement(new ListLabelImageElement(catEntryName, pDialog.LIST_IMAGE));
            }
        }

        for (int i = 0; i < catalogExistingEntriesArray.length; i++) {
            CatalogEntry ent = catalogExistingEntriesArray[i];
            String catalogName = ent.getName();
            // An exact, case-sensitive name match decides which side a catalog entry lands on.
            if (!isEntryAlreadyExistInCurrCatalogList(ent)) {
                ListLabelImageElement elem = new ListLabelImageElement(catalogName, pDialog.LIST_IMAGE);
                availListModel.addElement(elem);
            }
        }

        mAvailList = new JList();
        mAvailList.setModel(availListModel);
        mSelList = new JList();
        mSelList.setModel(selectedListModel);
    }

    /**
     * Linear scan of selectedCatalogList. It returns false for a null or empty list, so in that
     * case every catalog entry is available.
     */
    private boolean isEntryAlreadyExistInCurrCatalogList(CatalogEntry ent) {
        boolean toReturn = false;
        if (selectedCatalogList != null && !selectedCatalogList.isEmpty()) {
            boolean isFound = false;
            for (String cEnt : selectedCatalogList) {
                if (cEnt.equals(ent.getName())) {
                    isFound = true;
                    break;
                }
            }
            toReturn = isFound;
        }
        return toReturn;
    }


    /**
     * Only double-clicks act. The size check skips empty lists, and the move methods also return
     * when no row is selected.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // user double-clicked on the list
            if (e.getSource() == mAvailList) {
                int availListSize = ((DefaultListModel) mAvailList.getModel()).getSize();
                if (availListSize >= 1) {
                    doAvailToSel();
                }
            } else if (e.getSource() == mSelList) {
                int selListSize = ((DefaultListModel) mSelList.getModel()).getSize();
                if (selListSize >= 1) {
                    doSelToAvail();
                }
            }
        }
    }



    /**
     * Reads the row's text before removing it, then appends a new element to the end of the
     * available list, so moved plans do not go back into catalog order.
     */
    private void doSelToAvail() {
        int index = mSelList.getSelectedIndex();
        if (index < 0) {
            return;  // nothing selected
        }
        String selVal = ((ListLabelImageElement) mSelList.getSelectedValue()).getText();
        ((DefaultListModel) mAvailList.getModel()).addElement(new ListLabelImageElement(selVal, pDialog.LIST_IMAGE));
        ((DefaultListModel) mSelList.getModel()).remove(index);

        updateAllButtonsSensitivity();
        // The removal cleared the selection, so this button has nothing left to move.
        mSelToAvailButton.setEnabled(false);
        setChanged();
    }

    /**
     * Mirror of doSelToAvail: the selected available row is appended to the end of the selected
     * list.
     */
    private void doAvailToSel() {
        int index = mAvailList.getSelectedIndex();
        if (index < 0) {
            return;  // nothing selected
        }
        String availVal = ((ListLabelImageElement) mAvailList.getSelectedValue()).getText();
        ((DefaultListModel) mSelList.getModel()).addElement(new ListLabelImageElement(availVal, pDialog.LIST_IMAGE));
        ((DefaultListModel) mAvailList.getModel()).remove(index);

        updateAllButtonsSensitivity();
        mAvailToSelButton.setEnabled(false);
        setChanged();
    }


    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }




    public void valueChanged(ListSelectionEvent e) {
        boolean isFromSelToAvailable = e.getSource() == mSelList;

        // A deselection event from either list, such as the one fired after a removal or by
        // clearing the other list, leaves the other list's selection alone.
        if (((JList) e.getSource()).getSelectedValue() == null) {
            // nothing selected in the list that fired the event
            (isFromSelToAvailable ? mSelToAvailButton : mAvailToSelButton).setEnabled(false);
        } else {
            // With a row chosen in one list, only that list's move button is enabled and the other
            // list's selection is cleared, so at most one list has a selection. Example: clicking
            // a row on the left enables move-right, disables move-left and clears the right list.
            mSelToAvailButton.setEnabled(isFromSelToAvailable);
            mAvailToSelButton.setEnabled(!isFromSelToAvailable);
            if (isFromSelToAvailable) {
                mAvailList.clearSelection();
            } else {
                mSelList.clearSelection();
            }
        }
    }

    /**
     * Dispatches the four move buttons, which all share this panel as their action listener.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == mAvailToSelButton) {
            doAvailToSel();
        } else if (e.getSource() == mSelToAvailButton) {
            doSelToAvail();
        } else if (e.getSource() == mAvailToSelAllButton) {
            doAvailToSelAll();
        } else if (e.getSource() == mSelToAvailAllButton) {
            doSelToAvailAll();
        }


    }

    /**
     * Copies every selected name to the available list, skipping names already there so that no
     * duplicates appear. It then empties the selected list from the last index down, so each
     * removal index stays valid.
     */
    private void doSelToAvailAll() {
        int selSize = ((DefaultListModel) mSelList.getModel()).getSize();
        for (int i = 0; i < selSize; i++) {
            String val = ((ListLabelImageElement) ((DefaultListModel) mSelList.getModel()).getElementAt(i)).getText();
            if (!isAlreadyAvailable(val)) {
                ((DefaultListModel) mAvailList.getModel()).addElement(new ListLabelImageElement(val, pDialog.LIST_IMAGE));
            }
        }
        for (int j = selSize - 1; j >= 0; j--) {
            ((DefaultListModel) mSelList.getModel()).remove(j);
        }

        updateAllButtonsSensitivity();
        setChanged();
    }

    /**
     * Stops scanning at the first exact text match.
     */
    private boolean isAlreadyAvailable(String checkingVal) {
        boolean isFound = false;
        int availSize = ((DefaultListModel) mAvailList.getModel()).getSize();
        for (int i = 0; i < availSize && !isFound; i++) {
            String val = ((ListLabelImageElement) ((DefaultListModel) mAvailList.getModel()).getElementAt(i)).getText();
            if (checkingVal.equals(val)) {
                isFound = true;  // already exist in availList, do not add it
            }
        }
        return isFound;
    }

    /**
     * Same two passes as doSelToAvailAll in the other direction: add each available name to the
     * selected list unless it is already there, then remove the available rows from the end.
     */
    private void doAvailToSelAll() {
        int availSize = ((DefaultListModel) mAvailList.getModel()).getSize();
        for (int i = 0; i < availSize; i++) {
            String val = ((ListLabelImageElement) ((DefaultListModel) mAvailList.getModel()).getElementAt(i)).getText();
            if (!isAlreadySelected(val)) {
                ((DefaultListModel) mSelList.getModel()).addElement(new ListLabelImageElement(val, pDialog.LIST_IMAGE));
            }
        }
        for (int j = availSize - 1; j >= 0; j--) {
            String val = ((ListLabelImageElement) ((DefaultListModel) mAvailList.getModel()).getElementAt(j)).getText();
            ((DefaultListModel) mAvailList.getModel()).remove(j);
        }

        updateAllButtonsSensitivity();
        setChanged();
    }

    /**
     * Same early-stop scan as isAlreadyAvailable, run over the selected list.
     */
    private boolean isAlreadySelected(String checkingVal) {
        boolean isFound = false;
        int selectSize = ((DefaultListModel) mSelList.getModel()).getSize();
        for (int i = 0; i < selectSize && !isFound; i++) {
            String aVal = ((ListLabelImageElement) ((DefaultListModel) mSelList.getModel()).getElementAt(i)).getText();
            if (checkingVal.equals(aVal)) {
                isFound = true;  // already exist in selectedList, do not add it
            }
        }
        return isFound;
    }

    /**
     * Called after each move, even one that undoes an earlier move, so any move enables OK.
     */
    public void setChanged() {
        pDialog.changeHasDone();
    }



        /**
         * Returns null, not an empty list, when nothing is selected. Otherwise each selected name
         * is looked up in the catalog snapshot, in list order. A name with no catalog entry is
         * dropped, and every entry sharing a name is added. Example: selected [C, B] over catalog
         * {A, B, C} gives [entry C, entry B].
         */
        public List<CatalogEntry> getData() {
            List<CatalogEntry> listToReturn = new ArrayList<>();
            // the selList is the important one
            int selListSize = ((DefaultListModel) mSelList.getModel()).getSize();
            if(selListSize == 0) {
                return null;
            } else {
                for (int i = 0; i < selListSize; i++) {
                    String catalogName = ((ListLabelImageElement) ((DefaultListModel) mSelList.getModel()).getElementAt(i)).getText();
                    CatalogEntry entry = null;
                    for (int j = 0; j < catalogExistingEntriesArray.length; j++) {
                        if (catalogExistingEntriesArray[j].getName().equals(catalogName)) {
                            entry = catalogExistingEntriesArray[j];
                            listToReturn.add(entry);
                        }
                    }

                }

                return listToReturn;
            }
        }
}
