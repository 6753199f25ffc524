/*
 * Edits the SDR part of an input record: a subsession lifetime in hours and a table of at most
 * three custom RADIUS entities, each added or edited through a modal InputSdrAddEditDialog. The
 * lifetime field, table and buttons are wired in addListeners, and each user edit goes through
 * setChanged, which sets this panel's flag and tells the parent definition panel. clearChanges
 * empties the table and re-enters the initial-load state, and setFieldsInPanel fills the table and
 * leaves that state, so only lifetime edits made after a load count as changes. getFieldsFromPanel
 * returns the current rows together with the deleted ones.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DM14SDRPanel
        extends DM14GlobalInputGenPanel {
    /**
     * Upper limit on table rows; addRadiusEntity refuses to open the dialog once the row count
     * reaches it.
     */
    @SuppressWarnings("PMD.FieldNamingConventions")
    private final static int MAX_POSSIBLE_RADIUS_ENTITIES = 3;
    
    private TitledBorder mBorder = new TitledBorder(BorderFactory
            .createEtchedBorder(EtchedBorder.LOWERED), "SDR");
    JTextField tfSdrLifetime;
    /**
     * Tracks only lifetime edits, read through isSubSessionLifeChanged, while hasChanged covers
     * any edit.
     */
    boolean sdrLifetimeChanged = false;
    JTable sdrEntitiesTable;
    private JButton mAddButton;    
    private JButton mEditButton;
    private JButton mDeleteButton;
    private boolean hasChanged;
    /**
     * True from construction and after clearChanges until setFieldsInPanel finishes; while true,
     * lifetime text changes are ignored so that filling the field from stored data does not mark
     * the panel as changed.
     */
    private boolean isFirstInit = true;
    
    public DM14SDRPanel(BucketTypeEnum bucketType,
            DM14GlobalInputDefinitionPanel parentPanel) {
        super(bucketType, parentPanel);
    }
    
    private void buildPanel() {
        setBorder(mBorder);
        
        JLabel l =
                new JLabel(Msgi18n
                        .getString("DM14SDRPanel.LIFETIME"));
        
        tfSdrLifetime = new JTextField();
        tfSdrLifetime.setPreferredSize(new Dimension(185, 25));
        // Built with 720, the same value validatePanel treats as the largest allowed lifetime.
        tfSdrLifetime.setDocument(DocumentsFactory
                .createIntDocument(720));
        
        GridbagPanel lifeTimePanel = new GridbagPanel();
        lifeTimePanel.add(l, 0, 0, 1, 1);
        lifeTimePanel.add(tfSdrLifetime, 1, 0, 1, 1, 1, 1);
        
        sdrEntitiesTable = new JTable();
        sdrEntitiesTable.setModel(new SdrRadiusTableModel());
        sdrEntitiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        mAddButton =
                new JButton(Msgi18n
                        .getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD"));
        mEditButton =
                new JButton(Msgi18n
                        .getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT"));
        mDeleteButton =
                new JButton(Msgi18n
                        .getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
        
        // Nothing is selected yet, so edit and delete start disabled until the selection listener
        // enables them.
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);
        
        JPanel cPanel = PanelsFactory
                .createMutableTablePanel(sdrEntitiesTable, mAddButton,
                        mEditButton, mDeleteButton, 305,
                        345);
        TitledBorder border =
                new TitledBorder(
                        Msgi18n
                                .getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM"));
        
        cPanel.setBorder(border);
        
        GridbagPanel tPanel = new GridbagPanel();
        tPanel.add(cPanel, 0, 0, 1, 1, 1, 1);          
        
        setLayout(new BorderLayout());
        add(lifeTimePanel, BorderLayout.NORTH);
        add(tPanel, BorderLayout.CENTER);
        
        addListeners();
    }
    public void addListeners() {
        // SDR Lifetime
        tfSdrLifetime.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                if(!isFirstInit){
                    sdrLifetimeChanged = true;
                    setChanged();
                }
            }
            
            public void insertUpdate(DocumentEvent e) {
                if(!isFirstInit){
                    sdrLifetimeChanged = true;
                    setChanged();
                }
            }
            
            public void changedUpdate(DocumentEvent e) {
                if(!isFirstInit){
                    sdrLifetimeChanged = true;
                    setChanged();
                }
            }
        });              
        
        ListSelectionModel listSelectionModel =
                sdrEntitiesTable.getSelectionModel();
        listSelectionModel.addListSelectionListener(new ListSelectionListener() {
            @Override public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // Edit and delete are enabled exactly when a row is selected.
                boolean editIsPossible = !lsm.isSelectionEmpty();                
                mEditButton.setEnabled(editIsPossible);
                mDeleteButton.setEnabled(editIsPossible);
            }
        });
        
        sdrEntitiesTable.addMouseListener(new MouseAdapter() {
            @Override public void mouseReleased(MouseEvent e) {
                // Selects the row under the pointer on release, or clears the selection when the
                // pointer is not over a row (rowAtPoint gives -1), so a click on empty table space
                // disables edit and delete.
                int r = sdrEntitiesTable.rowAtPoint(e.getPoint());
                
                if(r >= 0 && r < sdrEntitiesTable.getRowCount()) {
                    sdrEntitiesTable.setRowSelectionInterval(r, r);
                } else {
                    sdrEntitiesTable.clearSelection();
                }
                
                int rowIndex = sdrEntitiesTable.getSelectedRow();
                
                if(rowIndex < 0) {
                    return;
                }
            }
            
            @Override public void mouseClicked(MouseEvent e) {
                // Release events arrive before the click, so a double-click edits the row that the
                // release handler has just selected.
                if(e.getClickCount() == 2) {
                    editRadiusEntity();
                }
            }
        });
        
        mAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRadiusEntity();
            }
        });
        
        mEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editRadiusEntity();
            }
        });
        
        mDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               
                deleteRadiusEntity();
            }
        });
        
    }
    
    protected void deleteRadiusEntity() {
        // Nothing happens without a selection or when the model has no entity for that row;
        // otherwise the model removes the row and the panel is marked changed.
        int selRow = sdrEntitiesTable.getSelectedRow();
        if(selRow == -1) {
            return;
        }
        
        DmInputSdrEntity sdrEntity =
                ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                        .getEntity(selRow);
        if(sdrEntity == null) {
            return;
        }
        
        ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                .deleteEntity(selRow);
        setChanged();
    }
    
    protected void editRadiusEntity() {
        int selRow = sdrEntitiesTable.getSelectedRow();
        if(selRow == -1) {
            return;
        }
        
        DmInputSdrEntity sdrEntity =
                ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                        .getEntity(selRow);
        
        // 2 = edit mode
        InputSdrAddEditDialog dlg =
                new InputSdrAddEditDialog(this, sdrEntity,
                        2);
        
        // Modal, so setVisible blocks until the dialog closes and isOK can be read right after it.
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        
        // On OK the same entity object that was given to the dialog is written back into the
        // selected row; on cancel the row is not updated and the panel is not marked changed.
        if(dlg.isOK()) {
            ((SdrRadiusTableModel) sdrEntitiesTable.getModel()).updateEntity(
                    selRow, sdrEntity);
            setChanged();
        }
    }
    
    protected void addRadiusEntity() {
        int entitiesNumber =
                ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                        .getRowCount();
        
        // Example: with three rows the warning shows the translated limit text, a line break, then
        // "3" followed by the custom-fields text, and no dialog opens.
        if(entitiesNumber == MAX_POSSIBLE_RADIUS_ENTITIES) {
            StringBuilder sb = new StringBuilder();
            sb
                    .append(Msgi18n
                            .getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.POSSIBLE_TO_ADD"));
            sb.append("\n");
            sb.append(MAX_POSSIBLE_RADIUS_ENTITIES
                    + " "
                    + Msgi18n
                            .getString("Configuration.Enterprise.DATA_MEDIATION.SDR.CUSTOM_RADIUS_PARAM.CUSTOM_FIELDS_TO_SDR_RECORD"));
            
            AppUtils.showWarningMessage(this, sb.toString());
            
            return;
        }
        
        // A fresh entity is filled in by the dialog and joins the table only if the user confirms.
        DmInputSdrEntity sdrEntity = new DmInputSdrEntity();
        
        // 1 = add mode
        InputSdrAddEditDialog dlg =
                new InputSdrAddEditDialog(this, sdrEntity,
                        1);
        
        dlg.setModal(true);
        
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        
        if(dlg.isOK()) {
            ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                    .addNewEntity(sdrEntity);
            setChanged();
        }
    }
    private void setChanged() {
        // Propagates to the parent so the enclosing definition panel sees the edit as well.
        hasChanged =true;
        this.getParentPanel().setChanged();
    }

    public boolean hasChanged() {
       return hasChanged;
    }
    
    @Override public boolean getIsVisible() {
        return true;
    }
    
    @Override public void clearChanges() {
        // setFieldsInPanel only adds rows and never empties the model, so clearing the table here
        // is what keeps a later load from stacking on old rows. isFirstInit is set again so the
        // lifetime text set during that load is not counted as an edit.
        sdrLifetimeChanged = false;
        hasChanged = false;
        ((SdrRadiusTableModel)sdrEntitiesTable.getModel()).clearAll();
        isFirstInit =true;
    }
    
    @Override public void build() {
        buildPanel();
    }
    
    @Override public void setFieldsInPanel(Object ob) {
        final DmInputRecord dmInputRecord = (DmInputRecord) ob;
        
        List<DmInputSdrEntity> sdrList = dmInputRecord.getSdrInputEntities();
        
        // Each stored SDR entity is passed to the table model in list order.
        for (DmInputSdrEntity sdrEntity : sdrList) {
            ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                    .addEntity(sdrEntity);
        }
        
        
        // From here on, lifetime field edits mark the panel as changed.
        isFirstInit =false;
    }
    
    @SuppressWarnings("unchecked")
    @Override public Object getFieldsFromPanel() {
        
        
        List<DmInputSdrEntity> entitiesList = 
                ((SdrRadiusTableModel) sdrEntitiesTable.getModel()).getEntities();
        
        List<DmInputSdrEntity> delEntitiesList = 
                ((SdrRadiusTableModel) sdrEntitiesTable.getModel()).getDeletedEntities();
        
        // Deleted entities are appended after the current ones, so one list carries both to the
        // caller.
        entitiesList.addAll( delEntitiesList );
        
        return entitiesList;
    }
    
    @Override public boolean validatePanel() {
        String msg =
                "SDR SubSession Lifetime value should be in range of 1-720 hours";
        
        Integer val = null;
        try {
            val = Integer.valueOf(tfSdrLifetime.getText().trim());
            // Example: "0" or "721" fails with a warning and "720" passes; empty or non-numeric
            // text makes Integer.valueOf throw, which is logged and reported with the same
            // warning.
            if(val == 0 || val > 720) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        msg);
                return false;
            } else {
                return true;
            }
        } catch(Exception e) {
            LogUtils
                    .error(getClass(), "Illegal SDR subsession lifetime value",
                            e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    msg);
            return false;
        }
    }
    
    /**
     * @param value
     */
    public void setSubSessionLifeTime(int value) {
        tfSdrLifetime.setText(Integer.toString(value));
    }
    
    public int getSubSessionLifeTime() {
        // Throws NumberFormatException when the field does not hold an integer, so callers should
        // read it only after validatePanel has accepted the text.
        return Integer.valueOf(tfSdrLifetime.getText().trim());
    }
    
    public boolean isSubSessionLifeChanged() {
        return sdrLifetimeChanged;
    }
    
    public boolean isAttrAlreadyExistsInTheList(String attr){
        // The duplicate-attribute check is delegated entirely to the table model.
        return ((SdrRadiusTableModel) sdrEntitiesTable.getModel())
                .isAttrAlreadyExist( attr );
    }
}
