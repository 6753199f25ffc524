/*
 * Shows a two-list picker for moving country names between an available table and a selected
 * table, and produces country-classification entry data from the selected list. init fills the
 * available table from the host catalog helper, and the arrow buttons or double-clicks move rows
 * through the sorter-wrapped models. getData validates that at least one country is selected.
 * updateView loads an existing entry, rebuilds the selected list from its file path, and switches
 * the view into read-only mode by clearing isAddMode and disabling the buttons and scope control.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.util.CountryIPDictionary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Lays its components out with absolute coordinates, so every pane and button position is set by
 * hand in setupLocation.
 */
public class CountryClassificationView extends JPanel implements EntryViewI, ActionListener {

    /**
     * Stays null until updateView runs; once set, getData returns this loaded entry instead of
     * building a new one.
     */
    private CountryClassificationData entryData = null;

    private JScrollPane   availScrollPane  = null;
    private JPanel        availPane        = null;

    private JScrollPane   selScrollPane    = null;
    private JPanel        selPane          = null;

    /**
     * Chooses the entry scope; it is filled with the topology devices in init and shown disabled
     * after updateView.
     */
    private EntryScopeControl entryScopeControl = null;

    /**
     * Both tables use a CountryTableSorter model, and the move methods cast getModel() to that
     * type.
     */
    private DataTipTable availTable = null;
    private DataTipTable selTable   = null;

    private JButton availToSel = new JButton(Images.getImageIcon("common/moveRight16.png"));
    private JButton selToAvail = new JButton(Images.getImageIcon("common/moveLeft16.png"));
    private JButton selToAvailAll = new JButton(Images.getImageIcon("common/moveAllLeft16.png"));
    
    /**
     * Gates the double-click moves; updateView turns it off so a loaded entry cannot be changed by
     * mouse either.
     */
    private boolean isAddMode = true;
    
    public CountryClassificationView() {
        setLayout(null);
        setPreferredSize(new Dimension(510, 282));
        buildPanes();
    }

    private void buildPanes() {
        entryScopeControl = new EntryScopeControl();
        buildAvailTablePane();
        buildSelTablePane();
        setupLocation();
    }

    /**
     * The 55-pixel-wide buttons sit in the gap between the left pane (x 2 to 227) and the right
     * pane (x 282 to 507), stacked at y 92, 122 and 152.
     */
    private void setupLocation(){
        availPane.setLocation(2, 9);
        availPane.setSize(225, 245);
        
        availToSel.addActionListener(this);
        add(availToSel);
        
        selPane.setLocation(282, 9);
        selPane.setSize(225, 245);
        
        selToAvail.addActionListener(this);
        add(selToAvail);
        selToAvail.setSize(55, 25);
        selToAvail.setLocation(226, 122);
        selToAvail.addActionListener(this);
        add(selToAvail);
        availToSel.setSize(55, 25);
        availToSel.setLocation(226, 92);
        availToSel.addActionListener(this);
        add(availToSel);
        
        selToAvailAll.setSize(55, 25);
        selToAvailAll.setLocation(226, 152);
        selToAvailAll.addActionListener(this);
        add(selToAvailAll);
        
        entryScopeControl.setSize(250,40);
        entryScopeControl.setLocation(5, 250);
        add(entryScopeControl);         
    }

    /**
     * Builds the left table; a double-click there while in add mode moves the selected rows to the
     * right table.
     */
    private void buildAvailTablePane() {
        final CountryTableSorter model = new CountryTableSorter();
        availTable = new DataTipTable(model);
        availTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && isAddMode) {
                    doAvailToSel();
                }
                super.mouseClicked(e);
            }
        });
        availTable.setShowGrid(false);
        // The sorter is attached to the table header before the initial sorting status is set on
        // column 0, the only column.
        model.setTableHeader(availTable.getTableHeader());
        model.setSortingStatus(0, 1);
        
        availScrollPane = new JScrollPane(availTable);
        availScrollPane.getViewport().setBackground(Color.WHITE);
        availScrollPane.setSize(200, 211);
        availScrollPane.setLocation(12, 20);
        
        availPane = new JPanel();
        availPane.setLayout(null);
        
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Catalog.Host.CountryClassification.AVAILABLE_COUNTRIES"));
        titledBorder.setBorder(new EtchedBorder());
        availPane.setBorder(titledBorder);
        availPane.add(availScrollPane);
        add(availPane);
    }

    /**
     * Mirrors buildAvailTablePane for the right table, where a double-click moves the selected
     * rows back to the available list.
     */
    private void buildSelTablePane() {
        final CountryTableSorter model = new CountryTableSorter();
        selTable = new DataTipTable(model);
        selTable.setShowGrid(false);
        selTable.addMouseListener(new MouseAdapter(){
           public void mouseClicked(MouseEvent e){
               if(e.getClickCount() == 2 && isAddMode){
                   doSelToAvail();
               }
               super.mouseClicked(e);
           } 
        });
        
        model.setTableHeader(selTable.getTableHeader());
        model.setSortingStatus(0, 1);
        selScrollPane = new JScrollPane(selTable);
        selScrollPane.getViewport().setBackground(Color.WHITE);
        selScrollPane.setSize(200, 211);
        selScrollPane.setLocation(12, 20);
        
        selPane = new JPanel();
        selPane.setLayout(null);
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("Catalog.Host.CountryClassification.SELECTED_COUNTRIES"));
        titledBorder.setBorder(new EtchedBorder());
        selPane.setBorder(titledBorder);
        selPane.add(selScrollPane);
        add(selPane);
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    /**
     * Validation comes first, so even a loaded entry fails with CAT_107 when the selected table is
     * empty.
     */
    public EntryDataI getData() throws ValidationException{
        String[] selectedCountries = ((CountryTableSorter) selTable.getModel()).getAll();
        
        if(selectedCountries.length <= 0){
            throw new ValidationException(AppMsgs.CAT_107_NO_COUNTRY_CLASSIFICATION_SELECTED);
        }
        // For a loaded entry the stored data is returned unchanged, and the scope control and
        // table contents are not read.
        if (entryData != null) {
            return entryData;
        } else {
            return new CountryClassificationData(entryScopeControl.getEntryScope(),selectedCountries,null);
        }
    }

    public JComponent getView() {
        return this;
    }

    /**
     * Gives the scope control the topology devices and appends every catalog country name to the
     * available table; the selected table starts empty.
     */
    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        TopologyModel topologyModel =dataController.getTopologyModel();
        Device[] devices = topologyModel.getDevices();
        entryScopeControl.init(devices);
        HostCatalogHelper catalogHelper = new HostCatalogHelper();
        String[] countriesArr = catalogHelper.getAllCountriesNames();
        ((CountryTableSorter)availTable.getModel()).addCountries(countriesArr);
    }

    public void setAccessRights(AccessRights accessRights) {
    
    }

    public void setEntryId(int entryId) {
    
    }

    public void setParentDialog(EntryEditorDialog d) {
    
    }

    /**
     * The cast assumes the editor passes CountryClassificationData; any other EntryDataI type
     * throws ClassCastException.
     */
    public void updateView(EntryDataI entryData) {
        this.entryData = (CountryClassificationData)entryData;
        entryScopeControl.updateView(this.entryData.getEntryScope());
        entryScopeControl.setEnabled(false);
        availToSel.setEnabled(false);
        selToAvail.setEnabled(false);
        selToAvailAll.setEnabled(false);
        initSelectedCountries(this.entryData.getFilePath());
        isAddMode = false;
    }
    
    // extracts the country codes from the file path; combined files are resolved into long country names
    // the resulting countries are added to the selected table
    private void initSelectedCountries(String filepath){
        // For example, a path ending in "CountryIP_COMBINED_AA_BB.txt" yields the serial "AA_BB",
        // which becomes "AA_BB_" and is then split into "AA" and "BB" before the dictionary
        // resolves them. A path ending in "CountryIP_XX.txt" has the marker and its last four
        // characters cut off, so "XX" is added as it stands.
        ArrayList<String> shortCountries = new ArrayList<String>();
        ((CountryTableSorter)selTable.getModel()).removeAll();
        
        // The combined branch runs only when the marker is found past position 0; a marker at the
        // very start of the path falls through to the single-country branch.
        int index = filepath.indexOf("CountryIP_COMBINED_");
        if(index > 0){
            String countriesSerial = filepath.substring(index + "CountryIP_COMBINED_".length());
            countriesSerial = countriesSerial.substring(0, countriesSerial.indexOf(".txt"));
            countriesSerial = countriesSerial.concat("_");
            // The trailing "_" added before the loop means every token, the last one included,
            // ends at an underscore, so the loop consumes the string exactly down to empty.
            while(!countriesSerial.equals("")){
                shortCountries.add(countriesSerial.substring(0, countriesSerial.indexOf("_")));
                countriesSerial = countriesSerial.substring(countriesSerial.indexOf("_") + 1);
            }
            Collection<String> longCountries =  CountryIPDictionary.getInstance().resolveCountryNames(shortCountries);
            String[] arr = new String[longCountries.size()];
            ((CountryTableSorter)selTable.getModel()).addCountries(longCountries.toArray(arr));
        }
        else{
            index = filepath.indexOf("CountryIP_");
            String countriesSerial = filepath.substring(index + "CountryIP_".length(),filepath.length() - 4);
            ((CountryTableSorter)selTable.getModel()).addCountries(new String[]{countriesSerial});
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        // The single-move buttons act only when their source table has a selection; the move-all
        // button needs none.
        if (e.getSource() == availToSel && availTable.getSelectedRows().length > 0){
            doAvailToSel();
        }
    
        if (e.getSource() == selToAvail && selTable.getSelectedRows().length > 0){
            doSelToAvail();
        }
        if (e.getSource() == selToAvailAll){
            doSelToAvailAll();
        }
    }
    
    /**
     * The selected view rows are converted to model values, removed from the left model and
     * appended to the right model.
     */
    private void doAvailToSel(){
        ArrayList<String> arr = ((CountryTableSorter)availTable.getModel()).remove(availTable.getSelectedRows());
        ((CountryTableSorter)selTable.getModel()).add(arr);
        if(arr.size() != 0){
            // The last moved country is selected and scrolled into view in the target table. The
            // row is the inner model's index converted back to its view row through the sorter.
            int row = ((CountryTableSorter)selTable.getModel()).indexOf(arr.get(arr.size() -1));
            selTable.getSelectionModel().setSelectionInterval(row,row);
            selTable.scrollRectToVisible(selTable.getCellRect(row,0,false));
        }
    }
    
    /**
     * Does the same move in the opposite direction and selects the last moved country in the
     * available table.
     */
    private void doSelToAvail(){
        ArrayList<String> arr =  ((CountryTableSorter)selTable.getModel()).remove(selTable.getSelectedRows());
        ((CountryTableSorter)availTable.getModel()).add(arr);
        if(arr.size() != 0){
            int row = ((CountryTableSorter)availTable.getModel()).indexOf(arr.get(arr.size() -1));
            availTable.getSelectionModel().setSelectionInterval(row,row);
            availTable.scrollRectToVisible(availTable.getCellRect(row,0,false));
        }
    }
    
    /**
     * Empties the selected table in one step and appends its whole list to the available table.
     */
    private void doSelToAvailAll(){
        ArrayList<String> arr = ((CountryTableSorter)selTable.getModel()).removeAll();
        CountryTableSorter model = ((CountryTableSorter)availTable.getModel()); 
        model.add(arr);
        // The appended countries are not searched for; the selection simply goes to the last view
        // row of the available table.
        int row = model.getRowCount() - 1;
        availTable.getSelectionModel().setSelectionInterval(row,row);
        availTable.scrollRectToVisible(availTable.getCellRect(row,0,false));
    }
    
    /**
     * Delegates both the tooltip text and its position to GuiUtils so that truncated cells can be
     * read on hover.
     */
    private class DataTipTable extends JTable {
        DataTipTable(TableModel model) {
            super(model);
        }
        public String getToolTipText(MouseEvent e) {
            return GuiUtils.getTableCellToolTipText(e);
        }
        public Point getToolTipLocation(MouseEvent event) {
            return GuiUtils.getDataTipLocation(event);
        }
    }

    /**
     * Wraps a one-column list model so that callers work with view row numbers while the list
     * itself stays in insertion order.
     */
    private class CountryTableSorter extends TableSorter{
        private CountriesTableModel innerModel;
        CountryTableSorter(){
            setTableModel(new CountriesTableModel());
            // tableModel is the field that setTableModel fills in the superclass; the cast keeps a
            // typed reference to the list model.
            innerModel = (CountriesTableModel)tableModel;
            
        }
        
        /**
         * Converts a list index to its sorted view row; -1 for a missing value is passed through
         * unconverted.
         */
        public int indexOf(Object o){
            int index = innerModel.indexOf(o);
            return index < 0 ? index : viewIndex(index);
        }
        
        public void addCountries(String[] statesArr){
            innerModel.addCountries(statesArr);
        }
        
        /**
         * Each view row is mapped through modelIndex before its value is read, because the sorted
         * row order differs from the list order.
         */
        public ArrayList<String> remove(int[] selection){
            ArrayList<String> arr = new ArrayList<String>();
            for (int selected : selection){
                arr.add((String)innerModel.getValueAt(modelIndex(selected),0));
            }
            innerModel.remove(arr);
            return arr;
        }

        public void add(ArrayList<String> arr) {
            innerModel.add(arr);
        }
        
        /**
         * The list is cloned before clear() empties it, so the returned copy keeps the removed
         * names for the caller.
         */
        public ArrayList<String> removeAll(){
            ArrayList<String> arr = (ArrayList<String>)innerModel.getAll().clone();
            innerModel.clear();
            return arr;
        }

        /**
         * Copies the names into a new array, so callers cannot change the model through the
         * result.
         */
        public String[] getAll() {
            ArrayList<String> countriesList = innerModel.getAll();
            String[] arr = new String[countriesList.size()];
            return innerModel.getAll().toArray(arr);
            
        }
        
        /**
         * Keeps its rows in its own list rather than in the DefaultTableModel vectors, so row
         * count and cell values are overridden to read that list.
         */
        private class CountriesTableModel extends DefaultTableModel{
            private String[] title = {Msgi18n.getString("Catalog.Host.CountryClassification.COUNTRY")};
            private ArrayList<String> countries = new ArrayList<String>();

            CountriesTableModel(){
                
            }
            
            CountriesTableModel(String[] statesArr){
                for(String state : statesArr){
                    countries.add(state);
                }
            }
            
            private void addCountries(String[] statesArr){
                for(String state : statesArr){
                    countries.add(state);
                }   
                fireTableDataChanged();
            }
            
            /**
             * Removal is by value, so every duplicate of a moved name leaves the list, even if
             * only one row was selected.
             */
            private void remove(Collection<String> selection){
                countries.removeAll(selection);
                fireTableDataChanged();
            }
           
            private ArrayList<String> getAll(){
                return countries;
            }
            
            private void clear(){
                countries.clear();
                fireTableDataChanged();
            }
            
            private void add(Collection<String> selection) {
                countries.addAll(selection);
                fireTableDataChanged();
            }

            public int getColumnCount() {
                return 1;
            }

            public int getRowCount() {
                // Returns zero while the list field is still unset.
                if(countries == null){
                    return 0;
                }
                return countries.size();
            }
            
            public int indexOf(Object o){
                return countries.indexOf(o);
            }
            
            /**
             * The column index is ignored because the model has exactly one column.
             */
            public Object getValueAt(int rowIndex, int columnIndex) {
                return  countries.get(rowIndex);
            }

            public String getColumnName(int column) {
                return title[column];
            }
            
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        }
    
    }
}
