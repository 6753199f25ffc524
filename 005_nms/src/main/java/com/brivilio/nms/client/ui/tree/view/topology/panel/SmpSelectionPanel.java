/*
 * Lets the user pick mediator groups by moving them between two single-column tables, available on
 * the left and selected on the right, with arrow buttons between them. The constructor fills the
 * available table with every group from the topology model. init then narrows that list to groups
 * whose collector matches the given collector's SOAP-interface capability, and moves the
 * collector's current unit ids into the selected table. A button press or double click moves the
 * selected rows across and highlights the last moved group. Each table's model is a sorter over an
 * inner list model, so view rows are mapped to model indexes before use.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Shows two side by side tables. Left contains available SMPs, right contains
 * selected SMPs
 */
public class SmpSelectionPanel extends JPanel implements ActionListener {
    private JScrollPane availScrollPane = null;
    private JPanel      availPane = null;

    private JScrollPane selScrollPane = null;
    private JPanel      selPane = null;

    private JPanel      buttonsPanel = null;


    private DataTipTable availTable = null;
    private DataTipTable selTable = null;

    /**
     * Icon-only buttons. actionPerformed tells them apart by comparing the event source with these
     * instances, so they must stay the same objects.
     */
    private JButton      availToSel    = new JButton(Images.getImageIcon("common/moveRight16.png"));

    private JButton      selToAvail    = new JButton(Images.getImageIcon("common/moveLeft16.png"));

    private boolean       isAddMode = true; //when false double clicks don't transfer elements between tables
    private TopologyModel topologyModel;
    private Collector smp = null;


    public SmpSelectionPanel(TopologyModel topologyModel) {
        this.topologyModel = topologyModel;
        buildPanes();
    }

    /**
     * JPanel's default FlowLayout places children in the order they are added, so this order puts
     * the available table on the left, the buttons in the middle and the selected table on the
     * right.
     */
    private void buildPanes() {
        buildAvailTablePane();
        buildButtonsPane();
        buildSelTablePane();
    }

    /**
     * Must be called after construction with a non-null collector, since its router flag is read
     * first. When the flag is 0 the method returns before any filtering, leaving every group
     * available and none selected. Example: for a collector without SOAP support, groups whose
     * collector supports it are dropped, then groups whose id appears in the collector's unit ids
     * move to the selected table.
     */
    public void init(Collector smp) {


        this.smp = smp;


       
        if (smp.isRouterEnable() == 0) { //if router isn't selected do nothing , no relevant
            return;
        }

        //when mediation server does not support soap probe do not show soap probes in the available table
        if (!smp.isCapabilitySupported(Property.smpDomainSOAPInterface)) {
            ArrayList<MediatorGroup> smpGroupsToRemove = new ArrayList<MediatorGroup>();
            
            for (MediatorGroup group : topologyModel.getMediatorsGroups()) {
                if (group.getSmp().isCapabilitySupported(Property.smpDomainSOAPInterface)) { //if group mediation server supports soap probes mark it for removal
                    smpGroupsToRemove.add(group);
                }
            }
                ((SmpsTableSorter)availTable.getModel()).remove(smpGroupsToRemove);
        }

        //when mediation server supports soap probe do not show non soap probes in the available table
        if (smp.isCapabilitySupported(Property.smpDomainSOAPInterface)) {
            ArrayList<MediatorGroup> smpGroupsToRemove = new ArrayList<MediatorGroup>();

            for (MediatorGroup group : topologyModel.getMediatorsGroups()) {
                if (!group.getSmp().isCapabilitySupported(Property.smpDomainSOAPInterface)) {
                    smpGroupsToRemove.add(group);
                }
            }
             ((SmpsTableSorter)availTable.getModel()).remove(smpGroupsToRemove); 
        }


        // No unit ids means nothing is preselected; the filtering above has still been applied.
        if (smp.getSmpUnitIds() == null) {
            return;
        }

        // A group is added once for every matching unit id, and the list follows the topology
        // model's group order rather than the id order.
        ArrayList<MediatorGroup> arr = new ArrayList<MediatorGroup>();
        for (MediatorGroup group : topologyModel.getMediatorsGroups()) {
            for (Integer unitId : smp.getSmpUnitIds()) {
                if (group.getId().equals(unitId)) {
                    arr.add(group);
                }
            }
        }
        ((SmpsTableSorter)availTable.getModel()).remove(arr); //remove the selected smps from the available table
        ((SmpsTableSorter)selTable.getModel()).add(arr);
    }

    private void buildAvailTablePane() {
        SmpsTableSorter model = new SmpsTableSorter();
        model.addSmps(topologyModel.getMediatorsGroups());
        availTable = new DataTipTable(model);

        availTable.addMouseListener(new MouseAdapter() {
            // The first click of a double click has already selected the row, so the transfer
            // moves the current selection, which may hold several rows.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (isAddMode) {
                        doAvailToSel();
                    }
                }
                super.mouseClicked(e);
            }
        });


        availTable.setShowGrid(false);
        // The sorter is linked to this table's header and given its starting sort status for the
        // single column; the selected table uses the same setup.
        model.setTableHeader(availTable.getTableHeader());
        model.setSortingStatus(0, 1);
        availScrollPane = new JScrollPane(availTable);
        availScrollPane.getViewport().setBackground(Color.WHITE);

        availPane = new JPanel();


        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("SMPRouter.SmpSelectionPanel.AVAILABLE_SMP"));
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);
        availPane.add(availScrollPane);
        availScrollPane.setPreferredSize(new Dimension(180, 130));


        add(availPane);
    }

    private void buildButtonsPane() {
        availToSel.addActionListener(this);
        selToAvail.addActionListener(this);

        // Three grid rows hold two buttons, so the bottom cell stays empty and the 12-pixel gaps
        // separate the buttons.
        buttonsPanel = new JPanel(new GridLayout(3, 1,12,12));
        buttonsPanel.add(availToSel);
        buttonsPanel.add(selToAvail);

        add(buttonsPanel);
    }

    private void buildSelTablePane() {
        SmpsTableSorter model = new SmpsTableSorter();
        selTable = new DataTipTable(model);
        this.selTable.setShowGrid(false);

        selTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    if (isAddMode) {
                        doSelToAvail();
                    }
                }
                super.mouseClicked(e);
            }
        });

        model.setTableHeader(selTable.getTableHeader());
        model.setSortingStatus(0, 1);
        selScrollPane = new JScrollPane(selTable);
        selScrollPane.getViewport().setBackground(Color.WHITE);

        selPane = new JPanel();


        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("SMPRouter.SmpSelectionPanel.SELECTED_SMP"));
        titledBorder.setBorder(new EtchedBorder());

        selPane.setBorder(titledBorder);
        selPane.add(selScrollPane);
        selScrollPane.setPreferredSize(new Dimension(180, 130));
        

        add(selPane);
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    /**
     * A press with no rows selected does nothing. The two source checks are independent, and only
     * one can match a given event.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == availToSel) {
            if (availTable.getSelectedRows().length > 0) {
                doAvailToSel();
            }
        }

        if (e.getSource() == selToAvail) {
            if (selTable.getSelectedRows().length > 0) {
                doSelToAvail();
            }
        }
    }

    /**
     * Removes the selected view rows from the available model, appends them to the selected model,
     * then selects and scrolls to the last moved group in its sorted position. Example: with view
     * rows 1 and 3 selected, both groups move and the one from row 3 becomes the selection on the
     * right.
     */
    private void doAvailToSel() {
        ArrayList<MediatorGroup> arr = ((SmpsTableSorter)availTable.getModel()).remove(availTable.getSelectedRows());
        ((SmpsTableSorter)selTable.getModel()).add(arr);

        // An empty selection yields an empty list, and the target table's selection is left as it
        // was.
        if (arr.size() != 0) {
            MediatorGroup group = arr.get(arr.size() - 1);
            // indexOf maps the group's position in the list to its sorted view row, so the
            // highlight lands on the row the user sees.
            int row = ((SmpsTableSorter)selTable.getModel()).indexOf(group);
            selTable.getSelectionModel().setSelectionInterval(row,row);
            selTable.scrollRectToVisible(selTable.getCellRect(row,0,false));
        }

    }



    /**
     * Mirror of doAvailToSel, moving rows from the selected table back to the available one.
     */
    private void doSelToAvail() {

    	ArrayList<MediatorGroup> arr = ((SmpsTableSorter)selTable.getModel()).remove(selTable.getSelectedRows());
        ((SmpsTableSorter)availTable.getModel()).add(arr);
        if (arr.size() != 0) {
            MediatorGroup group = arr.get(arr.size() - 1);
            int row = ((SmpsTableSorter)availTable.getModel()).indexOf(group);
            availTable.getSelectionModel().setSelectionInterval(row,row);
            availTable.scrollRectToVisible(availTable.getCellRect(row,0,false));
        }

    }

    private void doSelToAvailAll() {
    }

    /**
     * Returns the selected model's backing list itself, so changes made by the caller alter the
     * table's contents without a table event.
     */
    public ArrayList<MediatorGroup> getSelectedSmpGroup() {
        return ((SmpsTableSorter)selTable.getModel()).getAll();
    }

    /**
     * Adapts the project TableSorter to a list of groups. View row numbers from the JTable go
     * through modelIndex before reaching the inner list.
     */
    private class SmpsTableSorter extends TableSorter {

        private SmpsTableModel innerModel;

        SmpsTableSorter() {
            setTableModel(new SmpsTableModel());
            // Keeps a typed reference to the model that setTableModel stored in the inherited
            // tableModel field.
            innerModel = (SmpsTableModel)this.tableModel;
        }

        /**
         * Finds the object's model position, then scans view rows for the one that maps to it. If
         * no view row matches, the model position itself is returned, which is -1 for an object
         * not in the list.
         */
        public int indexOf(Object str) {
            int index = innerModel.indexOf(str);
            for (int row = 0; row < getRowCount(); row++) {
                if (modelIndex(row) == index) {
                    return row;
                }
            }
            return index;
        }

        public void addSmps(MediatorGroup[] smpArr) {
            innerModel.addSmps(smpArr);
        }

        public ArrayList<MediatorGroup> remove(int[] selection) {
            ArrayList<MediatorGroup> arr = new ArrayList<MediatorGroup>();
            // All groups are read through modelIndex before any removal, since removing first
            // would shift the positions of the remaining rows.
            for(int selected : selection) {
                arr.add((MediatorGroup)innerModel.getValueAt(modelIndex(selected), 0));
            }
            innerModel.remove(arr);
            return arr;
        }

        private void remove(ArrayList<MediatorGroup> arr) {
        	innerModel.remove(arr);
        }

        public void add(ArrayList<MediatorGroup> arr) {
            innerModel.add(arr);
        }

        public ArrayList<String> removeAll() {
            ArrayList<String> arr = (ArrayList<String>)innerModel.getAll().clone();
            innerModel.clear();
            return arr;
        }

        public ArrayList<MediatorGroup> getAll() {
            return innerModel.getAll();
        }

        /**
         * Single-column model whose rows are the MediatorGroup objects themselves, kept in its own
         * list instead of the DefaultTableModel data vector.
         */
        private class SmpsTableModel extends DefaultTableModel {
            private String[] title =  {Msgi18n.getString("SMPRouter.SmpSelectionPanel.SMP")};
             private ArrayList<MediatorGroup> mdGroups = new ArrayList<MediatorGroup>();
            SmpsTableModel() {
            }

            private void addSmps(MediatorGroup[] smpArr) {
                for(MediatorGroup mdGroup: smpArr) {
                    this.mdGroups.add(mdGroup);
                }
                // Every mutation fires a data-changed event so listeners, such as the wrapping
                // sorter, see the new rows.
                this.fireTableDataChanged();
            }

            private void remove(Collection<MediatorGroup> selection) {
                mdGroups.removeAll(selection);
                this.fireTableDataChanged();
            }

            private ArrayList<MediatorGroup> getAll() {
                return mdGroups;
            }

            private void clear() {
                mdGroups.clear();
                this.fireTableDataChanged();
            }

            private void add(Collection<MediatorGroup> selection) {
                mdGroups.addAll(selection);
                this.fireTableDataChanged();
            }

            public int getColumnCount() {
                return 1;
            }

            /**
             * DefaultTableModel's constructor calls getRowCount before this subclass's field
             * initializers run, so mdGroups can still be null here.
             */
            public int getRowCount() {
                if (this.mdGroups == null) {
                    return 0;
                }
                return mdGroups.size();
            }

            public int indexOf(Object str) {
                return mdGroups.indexOf(str);
            }


            /**
             * The column index is ignored because there is only one column; the group object
             * itself is the cell value.
             */
            public Object getValueAt(int rowIndex, int columnIndex) {
                return mdGroups.get(rowIndex);
            }
             public String getColumnName(int column) {
                 return title[column];
             }

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        }

       

    }

    /**
     * JTable whose per-cell tooltips and tooltip positions come from GuiUtils helpers.
     */
    private class DataTipTable extends JTable {
        DataTipTable(TableModel dm) {
            super(dm);
        }

        public String getToolTipText(MouseEvent e) {
            return GuiUtils.getTableCellToolTipText(e);
        }

        public Point getToolTipLocation(MouseEvent event) {
            return GuiUtils.getDataTipLocation(event);
        }
    }

     /**
      * Renderer that shows a value's toString in red; the value must be non-null.
      */
     private class SmpCellRenderer extends DefaultTableCellRenderer {
         public Component getTableCellRendererComponent(JTable table, Object value,
             boolean isSelected, boolean hasFocus, int row, int column) {
             Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                  column);
            ((DefaultTableCellRenderer)comp).setText(value.toString());
             comp.setForeground(Color.red);
             return comp;
             }
     }

}
