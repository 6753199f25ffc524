/*
 * Lets the user pick which data-warehouse collectors an ETL group uses, with two lists, move
 * buttons and double-click moves. The constructor stores the ETL and builds the available model
 * from the topology, or from the single collector passed in. It then moves the pre-selected
 * collectors whose id is found there into the selected model, and only then creates the lists,
 * titled borders and buttons at fixed pixel positions on a null layout. Every move removes items
 * from one model and re-sorts the other by name through addToList. commitToEtl writes a copy of
 * the selected model back to the ETL and marks it dirty when the list or its order changed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlGroupDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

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
    List selection Panel
 */
public class CsEtlColSelectionPanel  extends JPanel implements ActionListener {

    private JScrollPane availScrollPane = null;
    private JPanel   availPane = null;
    private JList availList = null;
    private DefaultListModel availListModel = null;

    private JScrollPane selScrollPane = null;
    private JPanel selPane = null;
    private JList selList = null;
    private DefaultListModel selListModel = null;

    private MouseListener mouseListener = new MyML();

    private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));

    /**
     * Set by the constructor when a collector is passed in; that collector is then the only
     * available entry and the topology lookup is skipped.
     */
    boolean isBiDw = false;
    Collector biDwColl = null;
    /**
     * Only picks the DW or DM wording of the two border titles.
     */
    boolean isForDWs = false;

    /**
     * Filled by initAvailCollectors; the available model starts as a copy of its entries in the
     * same order.
     */
    ArrayList<Collector> availColl = null;
    /**
     * The ETL's list as read at construction; entries whose id is not among the available
     * collectors are dropped from the selected list.
     */
    ArrayList<Collector> preSelectedColl = null;


    /**
     * Used by addToList for every re-sort; it casts to Collector, so both models must hold only
     * Collector objects.
     */
    public static final Comparator NAME_ORDER_COMPARATOR = new NameComparator();

    // params for dw/dm
    public static final String DW_STR = Msgi18n.getString("ClearSee.CsEtlColSelectionPanel.DWS");
    public static final String DM_STR = Msgi18n.getString("ClearSee.CsEtlColSelectionPanel.DMS");
    CsEtlGroupDef currEtl;

    /**
     * currEtl has to be set before buildPanes, because initAvailCollectors passes it to the parent
     * panel when filtering in-use collectors; etlDef is read at once, so it must not be null.
     */
    public CsEtlColSelectionPanel(Collector biDwColl, boolean forDWs, CsAllETLsPanel parentAllEtlsPanel, CsEtlGroupDef etlDef)
    {
        this.setLayout(null);
        setSize(540,210);
        isForDWs = forDWs;
        if(biDwColl != null) {
            this.biDwColl = biDwColl;
            isBiDw = true;
        }

        preSelectedColl = etlDef.getCsDwArr();
        currEtl = etlDef;
        buildPanes(parentAllEtlsPanel);

    }


    private void buildAvailTreePane()
    {
        availList = new JList(availListModel);
        availList.setCellRenderer(new CsEtlselElemListCellRenderer());
        availList.addMouseListener(mouseListener);

        availScrollPane = new JScrollPane(availList);
        availScrollPane.setSize(200,150);
        availScrollPane.setLocation(12, 20);

        availPane=new JPanel();
        availPane.setLayout(null);
        availPane.setLocation(20, 25);
        availPane.setSize(225,180);
        String elemsName = isForDWs?DW_STR:DM_STR;

        TitledBorder titledBorder = new TitledBorder(MonLabels.AVAILABLE + " " + elemsName);
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);
        availPane.add(availScrollPane);
        add(availPane);
        // Preselects the first entry so the move-right button works straight away; an empty list
        // has no index 0.
        if(!availListModel.isEmpty()) {
            availList.setSelectedIndex(0);
        }
    }

    /**
     * Rebuilds the selected model from scratch. With sel [A (id 3), B (id 9)] and avail holding
     * ids 3 and 5, A goes to the selected model and leaves the available one, while B is dropped.
     * A null sel leaves the selected list empty.
     */
    private void adjustAvailAndSelModels(ArrayList<Collector> avail, ArrayList<Collector> sel)
    {
        selListModel = new DefaultListModel();
        if(sel == null) {
            return;
        }
        for(int i=0; i < sel.size(); i ++ )  {
            Collector coll = sel.get(i);
            int id = coll.getCollectorId();
            if(existInAvail(avail, id)) {
                // The pre-selected object is added, not the matching available one, so the
                // selected list holds the ETL's own instances.
                selListModel.addElement(coll);
            }
        }
    }

    /**
     * Matches by numeric id rather than by equals and, as a side effect, removes the first
     * matching collector from the available model, so availListModel must already be filled.
     */
    private boolean existInAvail(ArrayList<Collector> avail, Integer collId)
    {
        for(int i =0; i < avail.size(); i++) {
            if(avail.get(i).getCollectorId().intValue() == collId.intValue()) {
                availListModel.removeElement(avail.get(i));
                return true;
            }
        }
        return false;
    }

    private void buildSelTablePane()
    {
        selList = new JList(selListModel);
        selList.setCellRenderer(new CsEtlselElemListCellRenderer());
        selList.addMouseListener(mouseListener);

        selScrollPane = new JScrollPane(selList);
        selScrollPane.setSize(200,150);
        selScrollPane.setLocation(12, 20);

        selPane=new JPanel();
        selPane.setLayout(null);
        selPane.setLocation(305, 25);
        selPane.setSize(225,180);

        String elemsName = isForDWs?DW_STR:DM_STR;
        TitledBorder titledBorder = new TitledBorder(MonLabels.SELECTED + " " + elemsName);
        titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);

        selPane.add(selScrollPane);
        add(selPane);
    }

    private void buildPanes(CsAllETLsPanel parentAllEtlsPanel)
    {
        // Models come first: both JList constructors take them, and existInAvail edits the
        // available model while the selected one is built.
        initAvailAndSelModels(parentAllEtlsPanel);

        buildAvailTreePane();
        buildSelTablePane();

        setupButtons();
    }


    private void initAvailAndSelModels(CsAllETLsPanel parentAllEtlsPanel)
    {
        ArrayList<Collector> availArr = null;
        ArrayList<Collector> selArr = null;

        availArr = initAvailCollectors(parentAllEtlsPanel);

        // load all collectors in avail list
        availListModel  = new DefaultListModel();

        int collsNum = availArr.size();
        for(int i = 0; i < collsNum; i ++)  {
            availListModel.addElement(availArr.get(i));
        }

        selArr = preSelectedColl;

        adjustAvailAndSelModels(availArr, selArr);
    }

    private void setupButtons()
    {
        // The buttons sit in the gap between the panes (available pane ends at x 245, selected
        // pane starts at 305), stacked 30 pixels apart.
        availToSel.setSize(45, 25);
        availToSel.setLocation(251,72);
        availToSel.addActionListener(this);
        add(availToSel);

        selToAvail.setSize(45, 25);
        selToAvail.setLocation(251,102);
        selToAvail.addActionListener(this);
        add(selToAvail);


        selToAvailAll.setSize(45, 25);
        selToAvailAll.setLocation(251,132);
        selToAvailAll.addActionListener(this);
        add(selToAvailAll);
    }


    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == availToSel)
            doAvailToSel();
        if(e.getSource() == selToAvail)
            doSelToAvail();
        if(e.getSource() == selToAvailAll)
            doSelToAvailAll();
    }

    public void doAvailToSel()
    {
        Object[] selItems = availList.getSelectedValues();
        if(selItems == null) {
            return;
        }

        // The moved items end up sorted by name in the selected list, with the last one selected
        // and scrolled into view.
        removeFromList(availList, availListModel, selItems);
        addToList(selList, selListModel, selItems);
    }


    public void doSelToAvail()
    {
        if(selListModel == null) {
            return;	
        }
        Object[] selItems = selList.getSelectedValues();
        if(selItems == null) {
            return;
        }// remove the items from the selected list
        removeFromList(selList, selListModel, selItems);
        // add the items to the available list
        addToList(availList, availListModel, selItems);
    }

    private void doSelToAvailAll()
    {
        if( selListModel == null) {
            return;	
        }

        // The model is copied first because removeFromList edits it while the items are used; an
        // empty selected list does nothing.
        Vector items = new Vector();
        Enumeration e = selListModel.elements();

        while(e.hasMoreElements()) {
            items.addElement(e.nextElement());
        }

        if( items.isEmpty() ) {
            return;
        }

        Object[] selItems = items.toArray();

        // remove the items from the selected list
        removeFromList(selList, selListModel, selItems);
        // add the items to the available list
        addToList(availList, availListModel, selItems);
    }

    private ArrayList getSelectedItems()
    {
        // Returns a new list, so the ETL does not share storage with the Swing model and later
        // moves in the panel leave it unchanged until the next commit.
        return new ArrayList(Arrays.asList(selListModel.toArray()));
    }

    private void removeFromList(JList list, DefaultListModel listModel, Object[] itemsToRemove)
    {
        // removeElement drops only the first element equal to each item; items not present are
        // ignored.
        for(int i = 0; i < itemsToRemove.length; i ++)
        {
            listModel.removeElement(itemsToRemove[i]);
        }
    }

    /**
     * Rebuilds the whole model instead of inserting: current entries plus the new ones are sorted
     * with NAME_ORDER_COMPARATOR and written back. Example: model [beta, Delta] plus [alpha, Carl]
     * gives [alpha, beta, Carl, Delta] with Carl selected. With nothing to add, the list is still
     * re-sorted.
     */
    private void addToList(JList list, DefaultListModel listModel, Object[] itemsToAdd)
    {
        List tempList = Arrays.asList(listModel.toArray());

        // store the elements in a vector
        Vector tempVec = new Vector(tempList);
        for(int i = 0; i < itemsToAdd.length; i ++)
        {
            tempVec.addElement(itemsToAdd[i]);
        }

        // sort the elements
        Object [] tempArr = tempVec.toArray();
        Arrays.sort(tempArr, NAME_ORDER_COMPARATOR);

        // add the elements to the list
        listModel.removeAllElements();
        for(int i = 0; i < tempArr.length; i ++)
        {
            listModel.addElement(tempArr[i]);
        }

        //  select and scroll to the last added value
        if(list.getModel().getSize() > 0 && itemsToAdd.length > 0) {
            list.setSelectedValue(itemsToAdd[itemsToAdd.length-1], true);
        }

    }

    private class MyML extends MouseAdapter
    {
        /**
         * The first click of a double click already selects the row, so the move takes the clicked
         * item along with any other selected rows.
         */
        public void mouseClicked(MouseEvent e)
        {
            // HANDLE DOUBLE CLICK ON AN ELEMENT
            if (e.getClickCount() == 2)
            {
                if(e.getSource() instanceof JList)
                {
                    // CHECK WHICH LIST WAS CLICKED
                    JList l = (JList)e.getSource();

                    if(l == availList) {
                        doAvailToSel();
                    }
                    else {
                        // Only the two lists carry this listener, so any other JList source is the
                        // selected list.
                        doSelToAvail();
                    }
                }
            }
        }
    }

    private static class NameComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            Collector entry1 = (Collector) o1;
            Collector entry2 = (Collector) o2;

            // Case-insensitive, so alpha sorts before Beta; entries with equal names keep their
            // previous order because Arrays.sort on objects is stable.
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }

    /**
     * JPanel does not pass its enabled state to children, so each pane, list, scroll pane and
     * button is set one by one; all of them are created in the constructor.
     */
    public void setEnabled(boolean val)
    {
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

    // Avoid allocating the same dw to more than one ETL: DWs already in use by other ETLs are not offered
    private ArrayList<Collector> initAvailCollectors(CsAllETLsPanel parentAllEtlsPanel)
    {
        availColl = new ArrayList<Collector>();

        if (isBiDw) {
            availColl.add(biDwColl);
        }
        else {

            // The full DW list comes from the topology model reached through the Controller
            // singleton.
            ArrayList<Collector> allDWs = Controller.getInstance().getDataController().
                    getTopologyModel().getClearSeeDWs();

            boolean isDwCheck = true;
            ArrayList<Collector>  inUseDWs = parentAllEtlsPanel.getAllInUseDWsOrDMs(currEtl, isDwCheck);

            for(int i= 0; i < allDWs.size(); i++) {
                Collector dw = allDWs.get(i);
                // Exclusion uses contains, so it follows Collector's equals rather than the id
                // match used for pre-selection.
                if (!inUseDWs.contains(dw)) {
                    availColl.add(dw);
                }
            }
        }


        return availColl;
    }


    /**
     * Captures the previous list, replaces it with a copy of the selected model, and moves the
     * state to dirty only for ETLs that are neither new nor already dirty.
     */
    protected void commitToEtl() {

        boolean isAlreadyChanged = false;
        boolean isChangeRelevant = !currEtl.getState().isNew();

        if (isChangeRelevant) {
            isAlreadyChanged = currEtl.getState().equals(CsState.DIRTY);
        }

        // Read before setCsDwArr replaces it, so it still holds the old list.
        ArrayList<Collector> previousDWs = currEtl.getCsDwArr();

        currEtl.setCsDwArr(getSelectedItems());

        if (isChangeRelevant && !isAlreadyChanged) {

            // number of dws differs from the one previously set on the ETL
            if (previousDWs.size() != currEtl.getCsDwArr().size()) {
                currEtl.toDirty();
            } else {
                // Same size: the arrays are compared position by position with equals, so order
                // counts; previous [A, B] and current [B, A] mark the ETL dirty.
                Collector[] previousArray = previousDWs.toArray(new Collector[previousDWs.size()]);

                ArrayList<Collector> currentDWs = currEtl.getCsDwArr();
                Collector[] currArray = currentDWs.toArray(new Collector[currentDWs.size()]);

                boolean isChanged = !Arrays.equals(previousArray, currArray);
                if (isChanged) {
                    currEtl.toDirty();
                }
            }
        }
    }

}
