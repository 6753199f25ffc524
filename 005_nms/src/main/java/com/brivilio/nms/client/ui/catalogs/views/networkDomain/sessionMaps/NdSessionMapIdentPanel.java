/*
 * Swing panel that edits a session map's identity: its name, its description, and whether it is
 * the default map or is limited to a list of domain items (IP ranges or subnets, or subscriber
 * labels). The constructor fills the fields from the given map item, or starts empty, and wraps
 * the items in a sorting table model that the inner table, the renderer and the buttons all share.
 * Components are then placed at fixed pixel positions. The Add, Edit and Remove buttons, a
 * double-click, and the Insert and Delete keys all route into onAdd, onEdit or onRemove, which
 * change the model and then refresh which buttons are enabled. The radio buttons switch the table
 * and buttons between usable and greyed, and callers read the results through the getters.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.domain.DomainItem;
import com.brivilio.nms.client.data.domain.DomainItemI;
import com.brivilio.nms.client.data.domain.DomainLabelItem;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent.NdAddDomainItemDialog;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent.NdDomainItemsTableModel;
import com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.mapIdent.NdDomainItemsTableModelSorter;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class NdSessionMapIdentPanel extends JPanel implements ActionListener {
       private JButton addIpRangeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.ADD"));
       private JButton editIpRangeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.EDIT"));
       private JButton removeIpRangeButton = new JButton(Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.REMOVE"));
       private GridbagPanel domainNamePanel = new GridbagPanel();
       private JLabel nameLbl = new JLabel(Msgi18n.getString("NetworkDomain.SINGLE_SESSION_NAME"));
       private JLabel descLbl = new JLabel(Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.DESCRIPTION"));
       /**
        * Name field whose text is also copied into the default label item, if there is one, after
        * each key it processes.
        */
       ShareTextField domainName = new ShareTextField(12);
       JTextField domainDescription = new JTextField(12);
       private JPanel itemsPanel = new JPanel();
       private JRadioButton defaultSessionRB;
       private JRadioButton specificIdentifiersRB;
       private ActionListener myActionListener = null;
       /**
        * Created in initFields; build, setSpecificState and the key listener all depend on it
        * existing by then.
        */
       private IpRangesTable ipRangetable;
       private NdDomainItemsTableModelSorter domainItemsModel;
       private RoutingMapItem panelRoutingMapItem;
       private Integer domainType=null;
       private MyKeyListener myKeyListener = new MyKeyListener();


        /**
         * The order of calls matters. initFields creates the model and the table that build places
         * and that setSpecificState, called from build, reads. adjustFields must run after build
         * because it uses the radio buttons created there.
         */
        NdSessionMapIdentPanel(RoutingMapItem clonedMapItem, Integer domainType) {

           this.panelRoutingMapItem = clonedMapItem;
           this.domainType = domainType;
           setLayout( null);
           initFields();

           build();

           adjustFields();
           addActions();

           // Sorts the table by column 0; the meaning of the status value 1 is defined by the
           // sorter.
           domainItemsModel.setSortingStatus(0, 1);

           this.setPreferredSize(new Dimension(500, 320));
       }


    private void build() {
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("NetworkDomain.SESSION_MAP_IDENTIFIERS"));
        titledBorder.setBorder(new EtchedBorder());

        JPanel colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        // The table sits inside a white BorderLayout panel so the empty area below the rows is
        // white. The header is set by hand because the scroll pane wraps the panel, not the table.
        colorPane.add(ipRangetable, BorderLayout.CENTER);
        JScrollPane ipRangesPane = new JScrollPane(colorPane);
        ipRangesPane.setColumnHeaderView(ipRangetable.getTableHeader());
        GridbagPanel radioButtPanel = new GridbagPanel();
        radioButtPanel.constraints.fill =GridBagConstraints.HORIZONTAL;
        radioButtPanel.constraints.anchor = GridBagConstraints.PAGE_START;


        this.defaultSessionRB = new JRadioButton();
        this.defaultSessionRB.setText(Msgi18n.getString("NetworkDomain.DEFAULT_SESSION_MAP"));
        this.specificIdentifiersRB = new JRadioButton();
        this.specificIdentifiersRB.setText(Msgi18n.getString("NetworkDomain.SESSION_MAP_LIMIT_TO_IDENTIFIERS"));
        ButtonGroup radioButtGroup = new ButtonGroup();
        radioButtGroup.add(this.defaultSessionRB);
        radioButtGroup.add(this.specificIdentifiersRB);
        this.myActionListener = new MyAL();
        this.defaultSessionRB.addActionListener( this.myActionListener );
        this.specificIdentifiersRB.addActionListener( this.myActionListener );

        // The panel always starts in specific mode; adjustFields switches it to default afterwards
        // when the map requires it.
        this.specificIdentifiersRB.setSelected(true);
        setSpecificState(true);

        radioButtPanel.add(this.defaultSessionRB,0,0,1,1,1,0);
        radioButtPanel.add(this.specificIdentifiersRB,0,1,1,1,1,1);

        //Place GUI comps
        radioButtPanel.setBounds(7, 20, 350, 70);
        // Bounds are absolute because the layouts are null. The radio and table positions are
        // relative to itemsPanel, while domainNamePanel is relative to this panel.
        ipRangesPane.setBounds(12, 90, 350, 130);
        domainNamePanel.setBounds(12, 10, 466, 50);

        //domainNamePanel
        this.domainNamePanel.add(this.nameLbl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.domainNamePanel.add(this.domainName, new GridBagConstraints(1, 0, 20, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.domainNamePanel.add(this.descLbl, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.domainNamePanel.add(this.domainDescription, new GridBagConstraints(1, 1, 20, 1, 20.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.domainNamePanel.setBothFill();

        //items
        this.itemsPanel.setLayout(null);
        this.itemsPanel.setBorder(titledBorder);
        this.itemsPanel.setBounds(12, 70, 470, 235);
        this.addIpRangeButton.setBounds(370, 90, 80, 25);
        this.editIpRangeButton.setBounds(370, 120, 80, 25);
        this.removeIpRangeButton.setBounds(370, 150, 80, 25);
        this.itemsPanel.add(radioButtPanel);
        this.itemsPanel.add(ipRangesPane);
        this.itemsPanel.add(this.addIpRangeButton);
        this.itemsPanel.add(this.editIpRangeButton);
        this.itemsPanel.add(this.removeIpRangeButton);

        this.add(this.domainNamePanel);
        this.add(this.itemsPanel);

    }


    /**
     * Only ever moves the panel to default mode; a null or non-default map keeps the specific
     * selection made in build.
     */
    private void adjustFields() {

        if (this.panelRoutingMapItem == null) return;

        if (this.panelRoutingMapItem.isDefaultSessionMap()){
            this.defaultSessionRB.setSelected(true);
            setSpecificState(false);
        }
    }

    private void initFields() {
        // Installs documents from DocumentsFactory built with sizes 64 for the name and 255 for
        // the description.
        this.domainName.setDocument(DocumentsFactory.createNameDocument(64));
        this.domainDescription.setDocument(DocumentsFactory.createNameDocument(255));

        ArrayList<DomainItem> ipRanges;

        if (panelRoutingMapItem == null){
            ipRanges = new ArrayList<DomainItem>();
            // A new subscriber-type map starts with one default label item that has a fresh id and
            // an empty label; ShareTextField then keeps that label equal to the typed name.
            if (this.domainType == Domain.DOMAIN_TYPE_SUBSCRIBERS) {
                DomainLabelItem defaultLabel = new DomainLabelItem(IdGenerator.getInstance().getId(), State.NEW, "");
                defaultLabel.setDefault(true);
                ipRanges.add(new DomainItem(State.NEW, defaultLabel, null));
            }
        }else{

            // An existing map has its items wrapped as DomainItems, and its name and description
            // loaded into the fields.
            ipRanges = getRangesFromRoutingMap();
            this.domainName.setText(this.panelRoutingMapItem.getName());
            this.domainDescription.setText(this.panelRoutingMapItem.getDescription());
        }

        NdDomainItemsTableModel model = new NdDomainItemsTableModel(ipRanges);
        this.domainItemsModel = new NdDomainItemsTableModelSorter(model);

        this.ipRangetable = new IpRangesTable();
        // Links the sorter to the table's header, which is created here so that build can place
        // it.
        this.domainItemsModel.setTableHeader(this.ipRangetable.getTableHeader());
    }

    private void addActions() {
        this.addIpRangeButton.addActionListener(this);
        this.editIpRangeButton.addActionListener(this);
        this.removeIpRangeButton.addActionListener(this);
        // These names are the keys actionPerformed dispatches on. Edit and Remove start disabled
        // until a row is selected.
        this.addIpRangeButton.setName("add");
        this.editIpRangeButton.setName("edit");
        this.removeIpRangeButton.setName("remove");
        this.editIpRangeButton.setEnabled(false);
        this.removeIpRangeButton.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        String name = ((JButton)e.getSource()).getName();
        if ("add".equals(name)) {
            onAdd();
        }
        if ("edit".equals(name)) {
            onEdit();
        }

        if ("remove".equals(name)) {
            onRemove();
        }

        // Deferred so that the button refresh runs after the current event has finished and sees
        // the selection the handler left behind.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                   ipRangetable.updateButtons();
            }
        });

    }


    private void onAdd() {
        // The IP domain type gets the range/subnet title; any other type gets the subscriber label
        // title.
        String title = (this.domainType == Domain.DOMAIN_TYPE_IP)?
                Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.ADD_IP_RANGE_SUBNET"):
                Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.ADD_SUBSCRIBER_LABEL");
        NdAddDomainItemDialog dialog = new NdAddDomainItemDialog(title, this.domainType);
        DomainItem domainItem = dialog.add();
        // A null result from the dialog leaves the model unchanged.
        if (domainItem == null) {
            return;
        }
        try {
            this.domainItemsModel.addItem(domainItem);
        } catch (ValidationException e) {
            // On a validation failure the user is warned and a new add dialog is opened.
            AppUtils.showWarningMessage(this,e.getMessage());
            onAdd();
        }

        // The item's index is looked up after sorting, so the row selected and scrolled to is
        // where the new item actually landed.
        int newRow =this.domainItemsModel.getIndexOfItem(domainItem);
        this.ipRangetable.getSelectionModel().setSelectionInterval(newRow, newRow);
        Rectangle rect = this.ipRangetable.getCellRect(newRow, 0, true);
        this.ipRangetable.scrollRectToVisible(rect);

        SwingUtilities.invokeLater( new Runnable() {
             public void run() {
                ipRangetable.updateButtons();
            }
        } );
    }



    private void onEdit() {
        String title = (this.domainType == Domain.DOMAIN_TYPE_IP)?
                       Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.EDIT_IP_RANGE_SUBNET"):
                       Msgi18n.getString("Configuration.Enterprise.AddDomainDlg.EDIT_SUBSCRIBER_LABEL");
        NdAddDomainItemDialog dialog = new NdAddDomainItemDialog(title, this.domainType );
        // Works on the first selected row.
        int index = this.ipRangetable.getSelectedRow();
        DomainItem ipRangeToEdit = this.domainItemsModel.getItem(index);
        try {
            // The dialog edits a clone, so the item held in the model changes only when updateItem
            // accepts the edited copy. On a validation failure the user is warned and the editor
            // reopens on the still-unchanged selected item.
            DomainItem editedIpRange = dialog.edit((DomainItem) ipRangeToEdit.clone());
            if (editedIpRange == null) {
                return;
            }
            this.domainItemsModel.updateItem(ipRangeToEdit, editedIpRange);
            this.ipRangetable.getSelectionModel().setSelectionInterval(index, index);
            Rectangle rect = this.ipRangetable.getCellRect(index, 0, true);
            this.ipRangetable.scrollRectToVisible(rect);

            SwingUtilities.invokeLater( new Runnable() {
                 public void run() {
                    ipRangetable.updateButtons();
                }
            } );

        }
        catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }  catch (ValidationException e) {
            AppUtils.showWarningMessage(this,e.getMessage());
            onEdit();
        }
    }

    /**
     * Replaces the default item with its toDirty() copy through updateItem, which can throw
     * ValidationException. If there is no default item, nothing happens.
     */
    public void  updateDefaultItemState() throws ValidationException {
        DomainItem defaultItem = this.domainItemsModel.getDefaultItem();
        if (defaultItem != null)
           this.domainItemsModel.updateItem(defaultItem,(DomainItem)defaultItem.toDirty());
    }
    /**
     * Only the default item is validated; a panel without one always passes.
     */
    public void  validatePanel() throws ValidationException {
        DomainItem defaultItem = this.domainItemsModel.getDefaultItem();
        if (defaultItem  != null){
          this.domainItemsModel.validateItem(defaultItem);
        }
    }


    private void onRemove() {
        int[] indexes = this.ipRangetable.getSelectedRows();
        if (indexes.length == 0) {
            return;
        }
        // All selected view indexes are passed to the model in one call.
        this.domainItemsModel.removeItem(indexes);
    }


    /**
     * Table bound to the shared sorter model. Its renderer greys out non-editable items, and its
     * mouse and key listeners drive the button state and the edit, add and remove actions.
     */
    private class IpRangesTable extends JTable implements MouseListener {
        IpRangesTable() {
            setDefaultRenderer(Object.class, new DomainsRenderer());
            addMouseListener(this);
            addKeyListener(NdSessionMapIdentPanel.this.myKeyListener);
            setGridColor(Color.WHITE);
            setModel(NdSessionMapIdentPanel.this.domainItemsModel);
        }


        /**
         * Edit and Remove are enabled only when a row is selected and every selected row is
         * editable. With more than one row selected, Edit is turned off again. Example: rows 1 and
         * 3 both editable leaves Remove on and Edit off.
         */
        protected void updateButtons() {
           if(getSelectedRow() >= 0 && isAllItemsEditable()){
               NdSessionMapIdentPanel.this.editIpRangeButton.setEnabled(true);
               NdSessionMapIdentPanel.this.removeIpRangeButton.setEnabled(true);
           }else {
               NdSessionMapIdentPanel.this.editIpRangeButton.setEnabled(false);
               NdSessionMapIdentPanel.this.removeIpRangeButton.setEnabled(false);
           }

           if (getSelectedRows().length > 1){
               NdSessionMapIdentPanel.this.editIpRangeButton.setEnabled(false);
           }
        }

        /**
         * Returns true for an empty selection, since the loop has nothing to reject.
         */
        private boolean isAllItemsEditable() {
            int selectedRows[] = this.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                if (!NdSessionMapIdentPanel.this.domainItemsModel.getItem(selectedRows[ i ]).getItem().isEditable()) return false;
            }
            return true;
        }

        public void mouseClicked(MouseEvent e) {
            updateButtons();
        }

        public void mousePressed(MouseEvent e) {
            if (e.getClickCount() > 1) {
                // A double-click opens the editor for the selected row, but only if its item is
                // editable.
                if (NdSessionMapIdentPanel.this.domainItemsModel.getItem(NdSessionMapIdentPanel.this.ipRangetable.getSelectedRow()).getItem().isEditable()) {
                    NdSessionMapIdentPanel.this.onEdit();
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
              updateButtons();
        }

        public void mouseEntered(MouseEvent e) {

        }

        public void mouseExited(MouseEvent e) {

        }

    }

    /**
     * Attached to the table, so these keys act only while the table has focus.
     */
    private class MyKeyListener implements KeyListener{

        public void keyTyped(KeyEvent e) {

        }

        public void keyPressed(KeyEvent e) {
            // Key code 127 is VK_DELETE and 155 is VK_INSERT; Delete removes the selected rows only
            // when every selected row is editable.
            if (e.getKeyCode() == 127) {//delete
                if (NdSessionMapIdentPanel.this.ipRangetable.isAllItemsEditable()) {
                    NdSessionMapIdentPanel.this.onRemove();
                }
            }
            if (e.getKeyCode() == 155) {//insert
                NdSessionMapIdentPanel.this.onAdd();
            }
        }

        public void keyReleased(KeyEvent e) {

        }
    }

    private class DomainsRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object object,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int rowIndex,
                                                       int vColIndex){
            // One renderer instance draws every cell, so the enabled flag is set again for each
            // DomainItem value; otherwise a greyed row would carry over to the next cell.
            if (object instanceof DomainItem)
            {
                DomainItem item = (DomainItem)(object);
                if (!item.getItem().isEditable())
                   this.setEnabled(false);
                else
                   this.setEnabled(true);
            }

            return super.getTableCellRendererComponent(table,object,isSelected,
                                                       hasFocus,rowIndex,vColIndex);
        }
    }

    public Domain getNewDomain() {
        // Builds a NEW-state Domain from the current name, description, compressed model items and
        // domain type.
        return new Domain(this.domainName.getText(), this.domainDescription.getText(), State.NEW, null, domainItemsModel.getCompressedItems(),this.domainType);
    }
    protected ArrayList<DomainItem>  getDomainRanges(){

           ArrayList<DomainItem> ranges = domainItemsModel.getCompressedItems();
            // In default mode an empty list is returned, whatever rows the table still holds, so a
            // default map carries no identifiers.
            if (this.defaultSessionRB.isSelected()){
                return new ArrayList<DomainItem>();
            }else{
                return ranges;
            }
    }
    protected boolean getIsDefaultSessionMap() {
        return this.defaultSessionRB.isSelected();
    }
    protected String getMapItemName() {
        // The name is trimmed; the description is returned as typed.
        return this.domainName.getText().trim();
    }

    protected String getMapItemDescription() {
        return this.domainDescription.getText();
    }
    protected Integer getDomainType() {
        return this.domainType;
    }
    public class ShareTextField extends JTextField{
        ShareTextField(int len){
          super(len);
        }

        /**
         * After the superclass handles the key, the field's current text is written into the
         * default item's label when that item wraps a DomainLabelItem, and the table is refreshed
         * so the label row follows the name.
         */
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
        	int condition, boolean pressed) {
        	boolean ret = super.processKeyBinding(ks, e, condition, pressed);
        	DomainItem item = NdSessionMapIdentPanel.this.domainItemsModel.getDefaultItem();
        	if (item != null && item.getItem() instanceof DomainLabelItem){
				DomainLabelItem label = (DomainLabelItem)item.getItem();
				label.setLabel(getText());
				NdSessionMapIdentPanel.this.domainItemsModel.fireTableDataChanged();
			}

			return ret;
        }

    }


    private class MyAL implements ActionListener {
         public void actionPerformed(ActionEvent e) {
             // The default radio button disables specific mode; any other source, which here is
             // only the specific button, enables it.
             if(e.getSource() == NdSessionMapIdentPanel.this.defaultSessionRB){
              setSpecificState(false);
            }else{
                setSpecificState(true);
            }
         }
    }

    /**
     * Wraps every map item in a DomainItem, keeping its state and id. Deleted items are included,
     * unlike in the routing-map renderer, which skips them.
     */
    private ArrayList<DomainItem> getRangesFromRoutingMap() {
        ArrayList<DomainItemI> mapRanges = panelRoutingMapItem.getDomainItems();
        int size = mapRanges.size();

        ArrayList<DomainItem> ranges = new ArrayList<DomainItem>();
        for (int i = 0; i < size; i++) {
            DomainItemI rangeItem = mapRanges.get(i);
            ranges.add(new DomainItem(rangeItem.getState(), rangeItem, rangeItem.getItemId()));
        }
        return ranges;
    }


    /**
     * Disabling greys the table and its header, stops row selection and turns off all three
     * buttons. Enabling turns the table and Add back on and lets updateButtons decide Edit and
     * Remove from the current selection.
     */
    private void setSpecificState(boolean isSpecific) {
        this.ipRangetable.setEnabled(isSpecific);
        this.ipRangetable.setEnabled(isSpecific);
        this.ipRangetable.setForeground(isSpecific?Color.black:Color.gray);
        this.ipRangetable.getTableHeader().setForeground(isSpecific?Color.black:Color.gray);
        this.ipRangetable.setRowSelectionAllowed(isSpecific);
        this.addIpRangeButton.setEnabled(isSpecific);

        if (!isSpecific){
            this.addIpRangeButton.setEnabled(false);
            this.editIpRangeButton.setEnabled(false);
            this.removeIpRangeButton.setEnabled(false);
        }else{
            this.ipRangetable.updateButtons();
        }
    }

}
