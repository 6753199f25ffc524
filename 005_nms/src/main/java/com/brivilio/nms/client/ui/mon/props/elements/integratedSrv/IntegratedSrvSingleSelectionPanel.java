/*
 * Shows the integrated services supplied by the manager in a single-selection list, placed with
 * absolute coordinates, and returns the chosen service as a list of zero or one element. When the
 * manager has pre-selected items, the first one is highlighted by matching ids. Validation passes
 * when a service is chosen or the manager allows an empty selection. Otherwise it can warn and ask
 * the manager to show the panel. Each time the panel joins a displayed hierarchy, an ancestor
 * listener warns if the manager has no services to offer.
 */
package com.brivilio.nms.client.ui.mon.props.elements.integratedSrv;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.CustomListCellRenderer;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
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
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class IntegratedSrvSingleSelectionPanel extends ItemsSelectionPanel {

    private JScrollPane availScrollPane = null;

    private JPanel availPane = null;

    private JList availList = null;

    private DefaultListModel availListModel = null;

    /**
     * Source of the available and pre-selected items, of the empty-selection rule and of the
     * request to show this panel.
     */
    IntegratedSrvSelectionPanelMgr mgr = null;


    /**
     * Sorts case-insensitively by name and casts both arguments to ServicePlanDefiner, so any
     * other element type fails with ClassCastException.
     */
    public static final Comparator NAME_ORDER_COMPARATOR =  new NameComparator();

    /**
     * Fails with MonClientException when the manager's available list is null.
     */
    public IntegratedSrvSingleSelectionPanel(IntegratedSrvSelectionPanelMgr m) throws MonClientException {
        super();
        mgr = m;
        // With a null layout, each child stays at the size and location set in buildSpPane.
        setLayout(null);
        this.setSize(520, 390);

        buildSpPane();
    }

    @Override
    public ItemsSelectionPanelMgr getPanelMgr() {
        return mgr;
    }

    private void buildSpPane() throws MonClientException {
        // The model must be filled before the JList is built on it.
        initAvailModel();
        availList = new JList(availListModel);
        availList.setCellRenderer(new CustomListCellRenderer());
        availList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availScrollPane = new JScrollPane(availList);
        availPane = new JPanel();
        availPane.setLayout(null);

        JLabel label = new JLabel();
        label.setText(MonLabels.INDICATE_A_INTEGRATED_SERVICE);
        label.setLocation(12, 12);


        label.setSize(400, 25);
        this.add(label);
        availScrollPane.setSize(474, 295);

        // These coordinates are inside availPane, which itself sits at (12, 50), just under the
        // label that spans y 12 to 37.
        availScrollPane.setLocation(12, 12);

        availPane.setLocation(12, 50);

        availPane.setSize(500, 320);
        availPane.setBorder(new EtchedBorder());
        availPane.add(availScrollPane);

        this.add(availPane);

        // highlight the pre-selected element if needed
        if (mgr.getPreSelectedItems() != null && !mgr.getPreSelectedItems().isEmpty()) {
            // Only the first pre-selected item is used, which fits single selection. A non-null
            // but empty list is skipped.
            IntegratedSrvDefiner selectedSrv = (IntegratedSrvDefiner)mgr.getPreSelectedItems().get(0);
            // Matching is by id, not by object equality, so a different instance that has the same
            // id is still highlighted. The true argument scrolls it into view. If no id matches,
            // nothing is selected.
            for (int i = 0; i < availList.getModel().getSize(); i++) {
                IntegratedSrvDefiner listElem = (IntegratedSrvDefiner)availList.getModel().getElementAt(i);
                if (listElem.getId() == selectedSrv.getId()) {
                    this.availList.setSelectedValue(listElem, true);
                    break;
                }
            }
        }
        
        // warns when the panel is shown while no services are available
        MyAncestorListener ancestorListener = new MyAncestorListener();
        addAncestorListener(ancestorListener);
        
    }

    /**
     * An empty but non-null list gives an empty model without an error, and the ancestor listener
     * warns about that case later. The items are copied in list order, and each one must be an
     * IntegratedSrvDefiner, or the cast throws.
     */
    private void initAvailModel() throws MonClientException {
        IntegratedSrvDefiner[] availSrvs = null;
        ArrayList availSrvsArr = mgr.getAvailableItems();
        if (availSrvsArr == null) {
            throw new MonClientException("no available services.");
        }
        availListModel = new DefaultListModel();
        int SrvsNum = availSrvsArr.size();
        availSrvs = new IntegratedSrvDefiner[SrvsNum];
        for (int i = 0; i < SrvsNum; i++) {
            availSrvs[i] = (IntegratedSrvDefiner)availSrvsArr.get(i);
            availListModel.addElement(availSrvs[i]);
        }
    }

    /**
     * Never returns null: an empty list means nothing is selected.
     */
    public ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList();
        Object selectedVal = availList.getSelectedValue();
        if (selectedVal != null) {
            selected.add(availList.getSelectedValue());
        }
        return selected;
    }

    @Override
    public boolean validatePanel(boolean bMuteError) {
        if ((this.getSelectedItems() != null && !getSelectedItems().isEmpty())
            || mgr.isEmptySelectionAllowed()) {
            return true;
        }
        else if (!bMuteError) {
            // If the panel is off screen, it is shown first so the warning points at a visible
            // list.
            if (!this.isShowing()) {
                mgr.setItemsPanelVisible(true);
            }
            AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
        }
        return false;
    }
    
    @Override
    public void setSpecificMode(boolean val) {
    }

    private static class NameComparator implements Comparator  {
        public int compare(Object o1, Object o2) {
            ServicePlanDefiner entry1 = (ServicePlanDefiner)o1;
            ServicePlanDefiner entry2 = (ServicePlanDefiner)o2;
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }

    }

    public void setMyListener(MouseListener mouseListener) {
        this.availList.addMouseListener(mouseListener);
    }

    /**
     * These are fixed answers, because the panel offers no orientation choice.
     */
    public boolean isMost() {
        return false;
    }

    public boolean isAllInScope() {
        return true;
    }
    
    private class MyAncestorListener implements AncestorListener {
        @Override
        public void ancestorAdded(AncestorEvent event) {
            // The manager is asked again each time, so the check reflects its list at display
            // time. A null list here would throw.
            if ( mgr.getAvailableItems().isEmpty() ) {
                AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(), 
                                                AppMsgs.MON_049_NO_INTEGRATED_SERVICES_ON_DEVICE,
                                                "There are no available Integrated Services for this graph " + 
                                                "because currently no services are assigned to this device policy." );
            }
        }
        
        public void ancestorRemoved(AncestorEvent event) {
        }
        
        public void ancestorMoved(AncestorEvent event) {
        }
    }

}
