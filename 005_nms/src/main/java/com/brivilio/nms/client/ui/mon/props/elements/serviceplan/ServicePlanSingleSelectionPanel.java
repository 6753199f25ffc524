/*
 * Provides a single-choice list of service plans, filled from the manager's available items in the
 * manager's order. The quota flag picks one of two layouts: a large panel with a prompt label and
 * a wide list, or a narrow titled column. When built, the first pre-selected plan is highlighted
 * by matching its value. The selection is reported as a list holding zero or one element, and
 * validation only requires that list to be non-empty unless the manager allows an empty selection.
 */
package com.brivilio.nms.client.ui.mon.props.elements.serviceplan;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the Service Plan single Selection Panel Class.
 */
public class ServicePlanSingleSelectionPanel extends ItemsSelectionPanel {
    //------------------ Inner graphical components ----------
    private JScrollPane availScrollPane = null;
    private JPanel availPane = null;
    private JList availList = null;
    private DefaultListModel availListModel = null;
    private boolean isQuotaInSpGraph = false;
    //------------------- Other Members -----------------------
    ServicePlanSelectionPanelMgr mgr = null;
    public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();

    /**
     * Constructor.
     *
     * @throws com.brivilio.nms.client.ui.mon.factory.MonClientException
     *          when no service plans are available.
     */
    public ServicePlanSingleSelectionPanel(ServicePlanSelectionPanelMgr m, boolean isQuotaInSpGraph) throws MonClientException {
        // The manager must be set before buildSpPane, which reads both the available and the
        // pre-selected items from it.
        mgr = m;
        this.isQuotaInSpGraph = isQuotaInSpGraph;
        setLayout(null);
        // Quota graphs get a 520x390 panel that holds a prompt and a wide list; any other graph
        // gets a 250x292 column.
        if (isQuotaInSpGraph) {
           setSize(520, 390);
        } else {
           setSize(250, 292);
        }
        buildSpPane();
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    private void buildSpPane() throws MonClientException {
        // The model has to exist before the JList is constructed on it.
        initAvailModel();
        availList = new JList(availListModel);
        availList.setCellRenderer(new CustomListCellRenderer());
        // Single selection guarantees that getSelectedItems returns at most one element.
        availList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availScrollPane = new JScrollPane(availList);
        availPane = new JPanel();
        availPane.setLayout(null);
        if (!isQuotaInSpGraph) {
            availScrollPane.setSize(225, 251);
            availScrollPane.setLocation(12, 20);
            // The 250x285 pane at (2,9) holds the 225x251 scroll pane at (12,20), which sits
            // inside the titled border.
            availPane.setLocation(2, 9);
            availPane.setSize(250, 285);
            TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " "
                    + MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many);
            titledBorder.setBorder(new EtchedBorder());
            availPane.setBorder(titledBorder);
        } else {
            // The prompt sits at y 12 in this panel, and the list pane starts below it at y 50.
            JLabel label = new JLabel();
            label.setText(MonLabels.INDICATE_A_SERVICE_PLAN);
            label.setLocation(12, 12);
            label.setSize(200, 25);
            add(label);

            availScrollPane.setSize(474, 295);
            availScrollPane.setLocation(12, 12);

            availPane.setLocation(12, 50);
            availPane.setSize(500, 320);
            availPane.setBorder(new EtchedBorder());
        }

        availPane.add(availScrollPane);
        add(availPane);

        // select the pre-selected service plan in the list
        if (mgr.getPreSelectedItems() != null && !mgr.getPreSelectedItems().isEmpty()) {
            // Only the first pre-selected entry is used. It is matched by getValue rather than by
            // the definer object, so a different instance with the same value still gets selected.
            ServicePlanDefiner selectedSP = (ServicePlanDefiner) mgr.getPreSelectedItems().get(0);
            for (int i = 0; i < this.availList.getModel().getSize(); i++) {
                ServicePlanDefiner listElem = (ServicePlanDefiner) this.availList.getModel().getElementAt(i);
                if (listElem.getValue() == selectedSP.getValue()) {
                    // Passing true scrolls the list so the selected row is visible. The return
                    // ends the search at the first match; if nothing matches, no row is selected.
                    availList.setSelectedValue(listElem, true);
                    return;
                }
            }
        }
    }

    private void initAvailModel() throws MonClientException {
        ServicePlanDefiner[] availSPs = null;
        ArrayList availSPsArr = mgr.getAvailableItems();
        // A null list is rejected here, but an empty list produces an empty model without any
        // error.
        if (availSPsArr == null) {
            throw new MonClientException("no available service plans.");
        }
        availListModel = new DefaultListModel();
        int SPsNum = availSPsArr.size();
        availSPs = new ServicePlanDefiner[SPsNum];
        for (int i = 0; i < SPsNum; i++) {
            availSPs[i] = (ServicePlanDefiner) availSPsArr.get(i);
            // Elements are added in the manager's order, which the manager sorts by name while
            // building the list.
            availListModel.addElement(availSPs[i]);
        }
    }

    public ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList();
        // getSelectedValue returns null when no row is selected, leaving the result empty.
        Object selectedVal = availList.getSelectedValue();
        if (selectedVal != null) {
            selected.add(availList.getSelectedValue());
        }
        return selected;
    }

    public boolean validatePanel(boolean bMuteError) {
        // Unlike the multi-choice panel, this check has no template rule, so one selected plan
        // always passes.
        if ((getSelectedItems() != null && (!getSelectedItems().isEmpty())) || mgr.isEmptySelectionAllowed()) {
            return true;
        } else {
            if (!bMuteError) {
                if (!this.isShowing()) {
                    this.mgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }
    }

    public void setSpecificMode(boolean val) {
    }

    public boolean isMost() {
        return false;
    }

    @Override
    public boolean isAllInScope() {
        // Quota graphs report all-in-scope as true; every other graph reports false.
        if (isQuotaInSpGraph) {
            return true;
        }
        return false;
    }

    /**
     * Compares two ServicePlanDefiner entries by name, ignoring case.
     */
    private static class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ServicePlanDefiner entry1 = (ServicePlanDefiner) o1;
            ServicePlanDefiner entry2 = (ServicePlanDefiner) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }

    public void setMyListener(MouseListener mouseListener) {
        // availList is created in buildSpPane, which runs in the constructor, so a listener can be
        // attached at any point after construction. It receives mouse events from the list rows.
        this.availList.addMouseListener(mouseListener);
    }

    public boolean isQuotaInSpGraph() {
        return isQuotaInSpGraph;
    }
}
