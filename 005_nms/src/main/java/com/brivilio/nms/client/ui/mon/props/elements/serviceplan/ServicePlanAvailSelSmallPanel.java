package com.brivilio.nms.client.ui.mon.props.elements.serviceplan;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class implements presentation and control for Service Plans Selection.
 */
public class ServicePlanAvailSelSmallPanel extends JPanel implements ActionListener {
    private JScrollPane availScrollPane = null;
    private JPanel availPane = null;
    private JList availList = null;
    private DefaultListModel availListModel = null;

    private JScrollPane selScrollPane = null;
    private JPanel selPane = null;
    private JList selList = null;
    private DefaultListModel selListModel = null;

    /**
     * Shared by both lists; a click in either one switches the parent to specific mode.
     */
    private MouseListener mouseListener = new MyML();
    private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
    ServicePlanSelectionPanelMgr mgr = null;
    ItemsSelectionPanel parentPanel = null;

    /**
     * Sorts items by name
     */
    public final static Comparator NAME_ORDER_COMPARATOR = new NameComparator();

    /**
     * Creates the Selection panel and presentation. Retrieves from the Panel Mgr the Service Plans to be selected from, and the
     * ones already selected (if any). Then splits the list into two groups:
     * <p/>
     * 1. avail SPs (this. mgr. getAvailableItems()) without the ones that were pre-selected (this. mgr
     * .getPreSelectedItems())
     * <p/>
     * 2. selected SPs (this. mgr. getPreSelectedItems()) (were previously pre-configured and exist in the available list)
     *
     * @param m panel mgr that orchestrates services plan selection
     * @param p parent panel that is notified of selection mode changes
     * @throws MonClientException in case no avail service plans supplied
     */
    public ServicePlanAvailSelSmallPanel(ServicePlanSelectionPanelMgr m, ItemsSelectionPanel p) throws MonClientException {
        this.mgr = m;
        this.parentPanel = p;

        setLayout(null);
        setSize(510, 292);
        buildPanes();
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    /**
     * Creates the Available Service Plan list
     */
    private void buildAvailTreePane() throws MonClientException {
        availList = new JList(availListModel);
        availList.setCellRenderer(new CustomListCellRenderer());
        availList.addMouseListener(mouseListener);
        availScrollPane = new JScrollPane(availList);
        availScrollPane.setSize(200, 251);
        availScrollPane.setLocation(12, 20);

        availPane = new JPanel();
        availPane.setLayout(null);
        availPane.setLocation(2, 9);
        availPane.setSize(225, 285);

        TitledBorder titledBorder =
                new TitledBorder(MonLabels.AVAILABLE + " " + MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many);
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);

        availPane.add(availScrollPane);
        add(availPane);
    }

    /**
     * goes over items list (availSPs and selSPs) and composes the available and selected lists
     */
    private void adjustAvailAndSelModels(ServicePlanDefiner[] availSPs, ServicePlanDefiner[] selSPs) {
        // The selected model is created before the null check, so it is never null after this,
        // even when nothing was pre-selected.
        selListModel = new DefaultListModel();

        // go over selected items, and for those that exist in the available list stay
        if (selSPs == null) {
            return;
        }

        for (int i = 0; i < selSPs.length; i++) {
            ServicePlanDefiner selDefiner = selSPs[i];
            int id = selDefiner.getValue();

            // Pre-selected plans are matched to available ones by getValue id; those not available
            // are dropped.
            if (existInAvail(availSPs, id)) {
                selListModel.addElement(selDefiner);
            }
        }
    }

    /**
     * returns true if selected service plan exists in avail service plans
     *
     * @param availSPs avail service plans
     * @param selSPId  selected service plan id.
     * @return true if selected service plan exists in avail service plans
     */
    private boolean existInAvail(ServicePlanDefiner[] availSPs, int selSPId) {
        for (int i = 0; i < availSPs.length; i++) {
            if (availSPs[i].getValue() == selSPId) {
                // Side effect: the matching available plan is taken out of the available model, so
                // a plan never shows in both lists.
                availListModel.removeElement(availSPs[i]);
                return true;
            }
        }

        return false;
    }

    /**
     * Creates the Selected Service Plan list
     */
    private void buildSelTablePane() {
        selList = new JList(selListModel);
        selList.setCellRenderer(new CustomListCellRenderer());
        selList.addMouseListener(mouseListener);
        selScrollPane = new JScrollPane(selList);
        selScrollPane.setSize(200, 251);
        selScrollPane.setLocation(12, 20);

        selPane = new JPanel();
        selPane.setLayout(null);
        selPane.setLocation(282, 9);
        selPane.setSize(225, 285);

        TitledBorder titledBorder =
                new TitledBorder(MonLabels.SELECTED + " " + MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many);
        titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);

        selPane.add(selScrollPane);
        add(selPane);
    }

    /**
     * creates the panel's lists and buttons
     *
     * @throws MonClientException in case of failure to retrieve service plans list
     */
    private void buildPanes() throws MonClientException {
        // Must run first, because the list builders wrap availListModel and selListModel.
        initAvailAndSelModels();
        buildAvailTreePane();
        buildSelTablePane();

        setupButtons();
    }

    /**
     * init the avail and selected models from user input
     */
    private void initAvailAndSelModels() throws MonClientException {
        ServicePlanDefiner[] availSPs = null;
        ServicePlanDefiner[] selSPs = null;

        // set Avail list
        ArrayList availSPsArr = mgr.getAvailableItems();
        if (availSPsArr == null) {
            // A null list means failure, but an empty list is allowed and gives an empty available
            // pane.
            throw new MonClientException("no available service plans.");
        }

        availListModel = new DefaultListModel();
        int SPsNum = availSPsArr.size();
        availSPs = new ServicePlanDefiner[SPsNum];
        for (int i = 0; i < SPsNum; i++) {
            availSPs[i] = (ServicePlanDefiner) availSPsArr.get(i);
            availListModel.addElement(availSPs[i]);
        }

        // set Selected list
        ArrayList selSPsArr = mgr.getPreSelectedItems();
        if (selSPsArr != null) {
            SPsNum = selSPsArr.size();
            selSPs = new ServicePlanDefiner[SPsNum];
            for (int i = 0; i < SPsNum; i++) {
                selSPs[i] = (ServicePlanDefiner) selSPsArr.get(i);
            }
        }

        adjustAvailAndSelModels(availSPs, selSPs);
    }

    /**
     * create the management buttons
     */
    private void setupButtons() {
        availToSel.setSize(55, 25);
        availToSel.setLocation(226, 92);
        availToSel.addActionListener(this);
        add(availToSel);

        selToAvail.setSize(55, 25);
        selToAvail.setLocation(226, 122);
        selToAvail.addActionListener(this);
        add(selToAvail);

        selToAvailAll.setSize(55, 25);
        selToAvailAll.setLocation(226, 152);
        selToAvailAll.addActionListener(this);
        add(selToAvailAll);
    }

    /**
     * buttons' command listener
     *
     * @param e Action event
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == availToSel) {
            // Any button press forces the parent into specific mode, even when nothing is moved.
            setSpecificMode(true);
            doAvailToSel();
        }

        if (e.getSource() == selToAvail) {
            setSpecificMode(true);
            doSelToAvail();
        }

        if (e.getSource() == selToAvailAll) {
            setSpecificMode(true);
            doSelToAvailAll();
        }

    }

    /**
     * moves from available to selected pane
     */
    public void doAvailToSel() {
        // Multi-selection values are in index order; nothing happens if none are selected.
        Object[] selItems = availList.getSelectedValues();
        if (selItems == null || selItems.length == 0) {
            return;
        }

        removeFromList(availList, availListModel, selItems);
        addToList(selList, selListModel, selItems);
    }

    /**
     * moves selected to available
     */
    public void doSelToAvail() {
        if (selListModel == null) {
            return;
        }
        Object[] selItems = selList.getSelectedValues();
        if (selItems == null || selItems.length == 0) {
            return;
        }

        removeFromList(selList, selListModel, selItems);
        addToList(availList, availListModel, selItems);
    }

    /**
     * moves all selected to available pane
     */
    private void doSelToAvailAll() {
        if (selListModel == null) {
            return;
        }

        // Items are copied out first because removeFromList changes selListModel during the loop.
        Vector items = new Vector();
        Enumeration e = selListModel.elements();
        while (e.hasMoreElements()) {
            items.addElement(e.nextElement());
        }

        if (items.isEmpty()) {
            return;
        }

        Object[] selItems = items.toArray();

        removeFromList(selList, selListModel, selItems);
        addToList(availList, availListModel, selItems);
    }

    public ArrayList getSelectedItems() {
        // Returns a new list each call, so callers can change it without touching the model.
        return new ArrayList(Arrays.asList(selListModel.toArray()));
    }

    /**
     * removes items from a list pane
     *
     * @param list         associated ui
     * @param listModel    associated model
     * @param itemsToRemove Object array of items to be removed from the list's model
     */
    private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove) {
        for (int i = 0; i < itemsToRemove.length; i++) {
            // Removes by equals, taking only the first match for each item.
            listModel.removeElement(itemsToRemove[i]);
        }
    }

    /**
     * adds items to a list pane
     *
     * @param list       associated UI
     * @param listModel associated model
     * @param itemsToAdd Object array of items to be added
     */
    private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd) {

        // add items to existing items and sort them

        List tempList = Arrays.asList(listModel.toArray());
        Vector tempVec = new Vector(tempList);
        for (int i = 0; i < itemsToAdd.length; i++) {
            tempVec.addElement(itemsToAdd[i]);
        }
        Object[] tempArr = tempVec.toArray();
        Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);
        listModel.removeAllElements();
        for (int i = 0; i < tempArr.length; i++) {
            listModel.addElement(tempArr[i]);
        }

        // The last moved item is selected and scrolled into view; itemsToAdd must not be empty,
        // which every caller checks.
        list.setSelectedValue(itemsToAdd[itemsToAdd.length - 1], true);
    }

    /**
     * checks the validity of the entries in the panel. if optional error remains quiet, does not expose it to the user, but
     * still returns a boolean telling that something is not in order.
     *
     * @param bMuteError true in order to remain quiet about errors (i.e. do not show pop-up message).
     * @return true if all entries are valid.
     */
    public boolean validatePanel(boolean bMuteError) {
        // check selected items list size restrictions
        if (mgr.isSelectionNumLimited()) {
            // A limit of 3 with 5 selected fails, and the message shows both counts.
            int iMaxCnt = mgr.getMaxAllowedSelections();
            int iSelectedCnt = selListModel.getSize();

            if (iSelectedCnt > iMaxCnt) {
                if (!bMuteError) {
                    if (!isShowing()) {
                        mgr.setItemsPanelVisible(true);
                    }
                    String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "."
                            + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt + " "
                            + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
                    msg += ".\n" + MonLabels.PLEASE_ADJUST;
                    AppUtils.showWarningMessage(this, msg);
                }
                return false;
            }
        }

        // check empty selection
        if ((getSelectedItems() == null || getSelectedItems().isEmpty()) && !mgr.isEmptySelectionAllowed()) {
            if (!bMuteError) {
                if (!isShowing()) {
                    mgr.setItemsPanelVisible(true);
                }

                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }

        // consult mgr for further checks
        String mgrValidationStr = this.mgr.getMgrValidationStr();
        if (mgrValidationStr != null) {
            if (!bMuteError) {
                if (!isShowing()) {
                    mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, mgrValidationStr);
            }

            return false;
        }

        // conclude success
        return true;
    }

    public void setSpecificMode(boolean val) {
        parentPanel.setSpecificMode(val);
    }

    /**
     * Mouse Listener
     */
    private class MyML extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // This runs on every click before the double-click check, so a single click also
            // leaves most or all-in-scope mode.
            setSpecificMode(true);
            if (e.getClickCount() != 2) {
                return;
            }
            if (e.getSource() instanceof JList) {
                JList list = (JList) e.getSource();
                if (list == availList) {
                    doAvailToSel();
                } else {
                    doSelToAvail();
                }
            }
        }
    }

    /**
     * compares the names of two subjects.
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    private static class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ServicePlanDefiner entry1 = (ServicePlanDefiner) o1;
            ServicePlanDefiner entry2 = (ServicePlanDefiner) o2;

            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    } // End of NameComparator class

    /**
     * Overrides JPanel.setEnabled without calling super, so this panel keeps its own enabled flag
     * while each child component is toggled.
     */
    public void setEnabled(boolean val) {
        availPane.setEnabled(val);
        availList.setEnabled(val);
        availScrollPane.setEnabled(val);

        selPane.setEnabled(val);
        selList.setEnabled(val);
        selScrollPane.setEnabled(val);

        availToSel.setEnabled(val);
        selToAvail.setEnabled(val);
        selToAvailAll.setEnabled(val);
    }
}
