/*
 * Implements a modal-style Swing dialog that creates or edits one RADIUS target entity: its name,
 * description, up to ten target IP addresses, load-balancing mode, secret key, and three tabbed
 * sub-panels for filtering rules, message structure and message triggers. The constructor builds
 * the widgets, copies the entity into them in edit mode, and only then attaches listeners, so
 * loading data does not count as a user change. Target IPs live in a list model of wrapper
 * objects, and a side list keeps removed, already-persisted IPs so they can be saved as deleted or
 * restored on Close. OK runs checkValidation, then getDataFromDialog writes every field back into
 * the same entity and sets change flags for the server side. Close undoes IP deletions and filter
 * edits before disposing.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.RadiusTargetLoadBalancingEnum;
import com.brivilio.nms.configuration.attribute.ejb.SmpAvpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpMessageTriggerEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusMessageEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpRadiusTargetEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpServicePlanFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpSourceIpFilterEntity;
import com.brivilio.nms.configuration.attribute.ejb.SmpTargetIpEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RadiusTargetEntityDialog extends JDialog{
    
    public static final int     ADD_MODE                              = 1;
    public static final int     EDIT_MODE                             = 2;
    /**
     * Preferred width in pixels shared by the top, main and buttons panels, so the three stacked
     * sections line up in the BorderLayout.
     */
    public static final int     panel_width                           = 430;
    /**
     * Upper bound on target IPs per RADIUS target, checked in two places: addTargetIp refuses to
     * open the input dialog at this size, and checkValidation rejects anything above it.
     */
    public static final int     MAX_NUMBER_OF_TARGET_IP_ENTITIES      = 10;

    /**
     * Becomes true only when OK passes validation and the entity has been updated; Close leaves it
     * false.
     */
    private boolean mIsOK;
    private TargetsSettingsPanelWrapper targetsSettingsPanelWrapper;
    private String titleAdd = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.NEW");
    private String titleEdit = Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.UPDATE");
    protected GridbagPanel  topPanel       = new GridbagPanel();
    protected GridbagPanel  mainPanel      = new GridbagPanel();
    protected GridbagPanel  bottomPanel    = new GridbagPanel();
    protected JPanel        buttonsPanel;
    
    private JTextField      radiusNameTextField;
    private JLabel          radiusNameLabel;
    private JTextField      radiusDescrTextField;
    private JLabel          radiusDescrLabel;
    
    private JLabel          targetsIpListLabel;
    private JList           targetsIpList;
    private JButton         addIPButton;
    private JButton         deleteIPButton;
    private JButton         editIPButton;
    
    private JLabel          targetSecretLabel;
    private JTextField      targetSecredTextField;
    
    private JLabel                      loadBalancingLabel;
    private JComboBox                   loadBalancingComboBox;
    
    JTabbedPane tabbedPane;
    RadiusTargetFilteringRulesPanel     filteringRulesPanel;
    RadiusTargetMessagesTriggersPanel   messagesTriggersPanel;
    RadiusTargetMessageStructurePanel   messagesStructurePanel;
    
    private JButton                        okButton            = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.OK"));
    private JButton                        closeButton         = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.PROPERTIES.CLOSE"));
    /**
     * The entity being edited; getDataFromDialog writes into this same object and returns it, so
     * the caller's reference sees the changes. It must be non-null even in add mode because the
     * constructor reads its name.
     */
    private SmpRadiusTargetEntity          entity;
    private int                            mode;

    /**
     * Holds MySmpTargetIpEntity wrappers, whose toString supplies the text the JList shows.
     */
    private DefaultListModel               ipListModel;        
    /**
     * Name the entity had when the dialog opened; checkValidation skips the duplicate-name check
     * in edit mode while the typed name still equals it.
     */
    private String                         editedRadiusName;
    /**
     * Persisted target IPs that the user removed, already marked CHANGE_STATUS_DELETED; they are
     * sent along in the saved set and restored by rollbackData if the user closes instead.
     */
    private List<SmpTargetIpEntity>        deletedIpTargets;
    
    /**
     * The order matters: setDataToDialog calls setSelectedItem on the load-balancing combo, which
     * fires action events, so listeners are added afterwards to keep the OK button disabled until
     * the user really edits something.
     */
    public RadiusTargetEntityDialog(TargetsSettingsPanelWrapper targetsSettingsPanelWrapper, SmpRadiusTargetEntity entity, int mode) {
      this.targetsSettingsPanelWrapper = targetsSettingsPanelWrapper;
      this.entity = entity;
      this.mode = mode;
      this.editedRadiusName = entity.getName();
      this.deletedIpTargets = new ArrayList<>();
      setResizable(true);
      setTitle(mode==EDIT_MODE ? titleEdit : titleAdd);
      build();
      setDataToDialog();
      addListeners();
    }  
    
    /**
     * Stacks the three sections in a BorderLayout: fields and IP list on top, the tabbed
     * sub-panels in the stretching center, OK/Close at the bottom. createButtonsPanel must run
     * before buttonsPanel is sized here because it assigns that field.
     */
    private void build(){
        createTopPanel();
        createMainPanel();
        createButtonsPanel();
        topPanel.setPreferredSize(new Dimension(panel_width, 250));
        mainPanel.setPreferredSize(new Dimension(panel_width, 500));
        buttonsPanel.setPreferredSize(new Dimension(panel_width, 40));
        JPanel genPanel = new JPanel(new BorderLayout());
        genPanel.add(topPanel, BorderLayout.NORTH);
        genPanel.add(mainPanel, BorderLayout.CENTER);
        genPanel.add(buttonsPanel, BorderLayout.SOUTH);
        add(genPanel);
    }
    
    /**
     * Wires user input to dialog state: any key released in the three text fields, or any combo
     * action, enables OK through changeHasDone, even keys that do not alter text.
     */
    private void addListeners(){
        KeyListener txtFieldListener = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }            
            @Override
            public void keyReleased(KeyEvent e) {
                changeHasDone();
            }            
            @Override
            public void keyPressed(KeyEvent e) {
            }
        };
        radiusNameTextField.addKeyListener(txtFieldListener);
        radiusDescrTextField.addKeyListener(txtFieldListener);
        targetSecredTextField.addKeyListener(txtFieldListener);
        
        addIPButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addTargetIp();
            }
        });
        
        deleteIPButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteTargetIp();
            }
        });
        
        editIPButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editTargetIP();
            }
        });
         targetsIpList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate adjusting events from a drag or click sequence and reacts
                // once the selection settles; edit and delete are enabled only while a row is
                // selected, since both act on the selected index.
                if (e.getSource() == targetsIpList)
                    if (!e.getValueIsAdjusting()) {
                        int selectedRecordIdx   = targetsIpList.getSelectedIndex();
                        boolean isDeleteIpEnabled     = selectedRecordIdx!=-1;
                        deleteIPButton.setEnabled(isDeleteIpEnabled);
                        editIPButton.setEnabled(isDeleteIpEnabled);
                    }
            }
        });
        
        targetsIpList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click on a row is a shortcut for the Edit button.
                if (e.getClickCount() == 2) {
                    editTargetIP();
                }
            }
            
            @Override
            public void mouseReleased(MouseEvent e) {
            }
        });

        loadBalancingComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeHasDone();
            }
        });
    }
    
    /**
     * Edits by replacement rather than in place: the old row goes through deleteIpTarget, so a
     * persisted address is marked deleted and remembered, and a fresh wrapper with status NEW is
     * appended. The edited address therefore moves to the end of the list. If the IP dialog is
     * cancelled or returns null, the list is untouched.
     */
    protected void editTargetIP() {
        int selectedIdx   = targetsIpList.getSelectedIndex();
        if (selectedIdx==-1)
            return;
        // The model only ever receives MySmpTargetIpEntity through addIpTarget in this path, which
        // is why the cast is made here.
        MySmpTargetIpEntity ipEntry   = (MySmpTargetIpEntity)ipListModel.getElementAt(selectedIdx);
        if (ipEntry==null)
            return;
        RadiusTargetIpDlg dlg   = new RadiusTargetIpDlg(ipEntry.getIpStr(),
                Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACTION.EDIT"),
                Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TARGET_IP")
                );        
        dlg.setModal(true);                
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        if (dlg.getIsOK()){
            String ipEntry2   = dlg.getIPEntry();
            if (ipEntry2==null)
                return;
            MySmpTargetIpEntity theEntity   = new  MySmpTargetIpEntity(ipEntry2);
            deleteIpTarget(selectedIdx);
            addIpTarget(theEntity);
            // The count is unchanged after an edit, but the load-balancing state is refreshed
            // anyway for consistency with add and delete.
            updateLoadBalancing();
            changeHasDone();
        }
    }
    
    /**
     * Entries created in this dialog (status NEW) were never stored, so they are just dropped from
     * the list; any other entry is flagged DELETED and kept in deletedIpTargets so
     * getDataFromDialog can still send it to the server as a deletion.
     */
    private void deleteIpTarget(int index) {
        MySmpTargetIpEntity ipEntryToDelete = (MySmpTargetIpEntity)ipListModel.getElementAt(index);
        if (ipEntryToDelete==null)
            return;
        SmpTargetIpEntity srvIpTargetEntry  = ipEntryToDelete.getTargetIpObj();
        if (!srvIpTargetEntry.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
            srvIpTargetEntry.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            deletedIpTargets.add(srvIpTargetEntry);
        }
        ipListModel.removeElementAt(index);
    }

    private void addIpTarget(MySmpTargetIpEntity theEntity) {
        ipListModel.addElement(theEntity);
    }
    
    /**
     * Removes the selected IP and leaves the remaining count to decide whether load balancing is
     * still selectable. After removal the selection listener fires again and updates the edit
     * button from the new selection.
     */
    protected void deleteTargetIp() {
        int selectedIdx   = targetsIpList.getSelectedIndex();
        if (selectedIdx==-1)
            return;
        deleteIpTarget(selectedIdx);
        addIPButton.setEnabled(true);
        deleteIPButton.setEnabled(false);
        updateLoadBalancing();
        changeHasDone();
    }
    
    /**
     * Load balancing only makes sense across several addresses: with 0 or 1 IP the combo and its
     * label are disabled; with 2 or more they are enabled. getDataFromDialog relies on this
     * enabled state to decide whether to store the chosen mode.
     */
    private void updateLoadBalancing() {
       int ipTargets  = ipListModel.size();
       loadBalancingComboBox.setEnabled(ipTargets>1);
       loadBalancingLabel.setEnabled(ipTargets>1);
    }

    protected void addTargetIp() {
        // With 10 IPs already listed, the user gets a warning and no input dialog opens; at 9 the
        // dialog opens and a successful add brings the count to 10.
        if (ipListModel.size()>=MAX_NUMBER_OF_TARGET_IP_ENTITIES){
            AppUtils.showWarningMessage(this, AppMsgs.MAX_NUM_OF_IP_SRC_PER_ONE_RADIUS_HAS_REACHED);
            return;
        }
        RadiusTargetIpDlg dlg   = new RadiusTargetIpDlg(
                Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ACTION.ADD"),
                Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TARGET_IP")
                );        
        dlg.setModal(true);                
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        if (dlg.getIsOK()){
            String ipEntryStr   = dlg.getIPEntry();
            if (ipEntryStr==null)
                return;
            // The String constructor creates a new SmpTargetIpEntity with status NEW, which later
            // makes getDataFromDialog mark the target IPs as changed.
            MySmpTargetIpEntity myEntity   = new MySmpTargetIpEntity(ipEntryStr);
            addIpTarget(myEntity);
            updateLoadBalancing();
            changeHasDone();
        }
    }

    /**
     * Only ever enables OK; nothing in this dialog disables it again once a change has been seen.
     */
    protected void changeHasDone() {
        okButton.setEnabled(true);
    }
    
    private void createButtonsPanel(){
        // OK starts disabled so an unmodified dialog cannot be confirmed; changeHasDone and the
        // sub-panels (which get this dialog as their owner) turn it on.
        okButton.setEnabled(false);
        buttonsPanel = PanelsFactory.createOkCancelPanel(okButton, closeButton);
        GuiUtils.installDefaultDialogBehavior(this, okButton);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
        okButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // A failed validation leaves the dialog open with the user's input intact; only a
                // valid form copies data into the entity and records success before closing.
                if (checkValidation()) {
                    getDataFromDialog();
                    mIsOK   = true;
                    dispose();
                }
            }
        });
        
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Close restores the deletions and filter edits before disposing, because
                // deleteIpTarget has already changed the status on the shared target IP objects.
                rollbackData();
                dispose();
            }
        });
    }
    
    /**
     * Undoes IP deletions by setting each removed entity back to CHANGE_STATUS_UNTOUCHED, putting
     * it back into the list model and clearing the side list, so a later reopen of the same entity
     * sees it as before. Filtering-rule changes are reverted by the filtering panel itself when it
     * reports a change.
     */
    protected void rollbackData() {
        if (deletedIpTargets.size()>0){
            for (SmpTargetIpEntity ip : deletedIpTargets){
                ip.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                ipListModel.addElement(ip);
            }
            deletedIpTargets.clear();
        }
        if (filteringRulesPanel.isChanged()){
            filteringRulesPanel.rollbackData();
        }
    }

    /**
     * Each of the three tab panels receives this dialog so it can reach it, for example to report
     * changes; the tabbed pane is wrapped in a GridbagPanel and a borderless scroll pane so it can
     * scroll inside the fixed 500-pixel-high main area.
     */
    private void createMainPanel(){
        tabbedPane  = new JTabbedPane();
        filteringRulesPanel     = new RadiusTargetFilteringRulesPanel(this);
        messagesStructurePanel  = new RadiusTargetMessageStructurePanel(this);
        messagesTriggersPanel   = new RadiusTargetMessagesTriggersPanel(this);
        tabbedPane.add(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.FILTERING_RULES"), filteringRulesPanel);
        tabbedPane.add(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGE_STRUCTURE"), messagesStructurePanel);
        tabbedPane.add(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.MESSAGES_TRIGGERS"), messagesTriggersPanel);
        
        GridbagPanel   tabbedPanePanel     = new GridbagPanel();
        tabbedPanePanel.setHorizontalFill();
        tabbedPanePanel.setBorder(BorderFactory.createEmptyBorder());
        tabbedPane.setBorder(BorderFactory.createEmptyBorder());
        tabbedPanePanel.add(tabbedPane, 0, 0, 1, 1, 1, 1);
        JScrollPane sp  = new JScrollPane(tabbedPanePanel);
        sp.setBorder(BorderFactory.createEmptyBorder());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(sp);
    }
    
    /**
     * Builds four stacked rows on the top panel: name and description, the target IP list with its
     * buttons, load balancing, and the secret key. Each text field gets a custom document from
     * DocumentsFactory, which governs what can be typed into it.
     */
    private void  createTopPanel(){
        Dimension dimTextField      = new Dimension(185, 22);
        
        radiusNameTextField     = new JTextField();
        radiusNameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
        radiusNameTextField.setPreferredSize(dimTextField);
        radiusNameTextField.setMaximumSize(dimTextField);
        radiusNameTextField.setMinimumSize(dimTextField);
        radiusNameLabel         = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.NAME"));
        
        radiusDescrTextField    = new JTextField();
        radiusDescrTextField.setDocument(DocumentsFactory.createProfileNameDoc(128));
        radiusDescrTextField.setPreferredSize(dimTextField);
        radiusDescrTextField.setMaximumSize(dimTextField);
        radiusDescrTextField.setMinimumSize(dimTextField);
        radiusDescrLabel        = new JLabel(Msgi18n.getString("Configuration.Enterprise.GENERAL.POLICY_DISTRIBUTION_GROUPS.GROUP.DESCRIPTION"));
        
        GridbagPanel nameDesrPanel  = new GridbagPanel();
        nameDesrPanel.setInsets(new Insets(5, 5, 5, 5));
        nameDesrPanel.setHorizontalFill();
        nameDesrPanel.add(radiusNameLabel, 0, 0, 1, 1, 1, 1);
        nameDesrPanel.add(radiusNameTextField, 1, 0, 1, 1, 1, 1);
        nameDesrPanel.add(radiusDescrLabel, 0, 1, 1, 1, 1, 1);
        nameDesrPanel.add(radiusDescrTextField, 1, 1, 1, 1, 1, 1);
        

        GridbagPanel ipListPanel = new GridbagPanel();
        ipListPanel.setBothFill();
        targetsIpListLabel  = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.TARGET_IP"));
        // The model is created before the JList and kept as a field, because all add, edit and
        // delete logic works on the model directly.
        ipListModel         = new DefaultListModel();
        targetsIpList       = new JList(ipListModel);
        targetsIpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        targetsIpList.setVisibleRowCount(6);
        
        JScrollPane sp  = new JScrollPane(targetsIpList);
        sp.setPreferredSize(new Dimension(100, 100));
        sp.setMinimumSize(new Dimension(100, 100));
        sp.setMaximumSize(new Dimension(100, 100));
        sp.setBorder(BorderFactory.createEmptyBorder());
        
        addIPButton         = new JButton(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.ADD_TARGET_IP_"));
        editIPButton        = new JButton(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.EDIT_TARGET_IP"));
        deleteIPButton      = new JButton(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.DELETE_TARGET_IP"));
        
        // All three IP buttons use the Add button's preferred size widened by 10 percent, so they
        // look the same in the vertical panel; for example a preferred width of 100 gives 110,
        // truncated to int.
        int w1    = (int) (addIPButton.getPreferredSize().width * 1.1);
        Dimension btnDim  = new Dimension(w1, addIPButton.getPreferredSize().height);
                
        addIPButton.setPreferredSize(btnDim);
        deleteIPButton.setPreferredSize(btnDim);
        editIPButton.setPreferredSize(btnDim);
        addIPButton.setMinimumSize(btnDim);
        deleteIPButton.setMinimumSize(btnDim);
        editIPButton.setMinimumSize(btnDim);
        addIPButton.setMaximumSize(btnDim);
        deleteIPButton.setMaximumSize(btnDim);
        editIPButton.setMaximumSize(btnDim);
        // Edit and delete start disabled because no row is selected yet; the selection listener
        // manages them from then on.
        deleteIPButton.setEnabled(false);
        editIPButton.setEnabled(false);
        
        JPanel buttonsPanel     = PanelsFactory.createVerticalPanel(new JComponent[]{addIPButton, editIPButton, deleteIPButton});
                
        // Label, list and buttons sit in columns 0, 1 and 2 of one row; insets are changed between
        // adds, so each setInsets call applies to the components added after it.
        ipListPanel.add(targetsIpListLabel, 0, 0, 1, 1, 4, 1);
        ipListPanel.setInsets(new Insets(5, 5, 5, 5));
        ipListPanel.add(sp, 1, 0, 1, 1, 2, 1);
        ipListPanel.setInsets(new Insets(5, 10, 5, 1));
        ipListPanel.add(buttonsPanel, 2, 0, 1, 1, 1, 1);
        
        Dimension dimField      = new Dimension(202, 22);
        Dimension dimField1     = new Dimension(206, 22);
        
        GridbagPanel loadBalancingPanel = new GridbagPanel();
        loadBalancingPanel.setHorizontalFill();
        loadBalancingLabel      = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.LOAD_BALANCING"));
        loadBalancingComboBox   = new JComboBox();
        loadBalancingComboBox.setPreferredSize(dimField1);
        loadBalancingComboBox.setMinimumSize(dimField1);
        loadBalancingComboBox.setMaximumSize(dimField1);
        // The combo lists every RadiusTargetLoadBalancingEnum value and starts disabled with its
        // label; updateLoadBalancing enables it once two or more IPs exist.
        loadBalancingComboBox.setModel(new DefaultComboBoxModel(RadiusTargetLoadBalancingEnum.values()));
        loadBalancingComboBox.setEditable(false);
        loadBalancingComboBox.setEnabled(false);
        loadBalancingLabel.setEnabled(false);
        loadBalancingPanel.setInsets(new Insets(5, 5, 5, 5));
        loadBalancingPanel.add(loadBalancingLabel, 0, 0, 1, 1, 1, 1);
        loadBalancingPanel.add(loadBalancingComboBox, 1, 0, 1, 1, 1, 1);
       

        GridbagPanel targetSecretPanel = new GridbagPanel();
        targetSecretPanel.setHorizontalFill();
        targetSecretLabel      = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.RADIUS_SECRET"));
        targetSecredTextField  = new JTextField();
        // The secret field reuses the same document factory as the name field, so it accepts the
        // same input.
        targetSecredTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
        targetSecredTextField.setPreferredSize(dimField);
        targetSecredTextField.setMaximumSize(dimField);
        targetSecredTextField.setMinimumSize(dimField);
        targetSecretPanel.setInsets(new Insets(5, 5, 5, 5));
        targetSecretPanel.add(targetSecretLabel, 0, 0, 1, 1, 1, 1);
        targetSecretPanel.add(targetSecredTextField, 1, 0, 1, 1, 1, 1);

        topPanel.setHorizontalFill();
        // Anchoring to the top-left keeps the four rows packed at the top of the 250-pixel-high
        // panel instead of being centered vertically.
        topPanel.constraints.anchor = GridBagConstraints.NORTHWEST;
        topPanel.setInsets(new Insets(5, 5, 1, 5));
        topPanel.add(nameDesrPanel, 0, 0, 1, 1, 1, 1);
        topPanel.add(ipListPanel, 0, 1, 1, 1, 1, 1);
        topPanel.add(loadBalancingPanel, 0, 2, 1, 1, 1, 1);
        topPanel.add(targetSecretPanel, 0, 3, 1, 1, 1, 1);
    }
    
    /**
     * Lets the caller find out after the dialog closes whether the user confirmed with valid data.
     */
    public boolean IsOK(){
        return mIsOK;
    }    
  
    /**
     * Checks run in a fixed order and stop at the first failure, with at most one message shown:
     * name syntax, name uniqueness, IP count between 1 and 10, non-empty secret, then the limits
     * of the three filter lists held by the filtering panel.
     */
    protected boolean checkValidation() {
        /**** Validate name ****/
        String radiusName   = radiusNameTextField.getText().trim();
        // A non-null message means the name is invalid; only the empty-name case shows a message,
        // while other validator failures just put focus back on the field and return false.
        MsgI msg = new EntryNameValidator().validate(radiusName);
        if(msg != null){
            radiusNameTextField.requestFocus();
            if(msg.getMsgId() == EntryNameValidator.EMPTY_NAME){
                AppUtils.showInfoMessage(this, AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY);
            }
            return false;
        }else if ((mode==ADD_MODE || !radiusName.equals(editedRadiusName)) && targetsSettingsPanelWrapper.isRadiusNameAlreadyExist(radiusName)){
           String nonValidStr   = createNameAlreadyExistsMessage(radiusName);
           // The built message always contains literal text, so it is never empty and a duplicate
           // name always blocks saving.
           if (!nonValidStr.isEmpty()){
                AppUtils.showInfoMessage(this, nonValidStr);
                return false;
           }
        }

        /**** Check at least one Target IP exist ****/
        if (ipListModel.size()==0){
            AppUtils.showInfoMessage(this, AppMsgs.AT_LEAST_ONE_TARGET_IP_MUST_BE_CONFIGURATED);
            return false;       
        }
        
        /**** Check if there are more then 10 Target IP ****/
        if (ipListModel.size()>MAX_NUMBER_OF_TARGET_IP_ENTITIES){
            AppUtils.showInfoMessage(this, AppMsgs.NUMBER_OF_TARGET_IP_PER_ONE_RADIUS_EXCEEDS_MAX_POSSIBLE_VALUE);
            return false;
        }
        
        /**** Validate that there is a secret key ****/
        String secretStr   = targetSecredTextField.getText().trim();
        if (secretStr.isEmpty()){
            AppUtils.showInfoMessage(this, AppMsgs.RADIUS_SECRET_CANNOT_BE_EMPTY);
            return false;            
        }
        
        /**** Check if there are more then 20 Service Plans Filters ****/
        if (filteringRulesPanel.getSpFilters()!=null && filteringRulesPanel.getSpFilters().size()>RadiusTargetFilteringRulesPanel.SP_MAX_VALUE){
            AppUtils.showInfoMessage(this, AppMsgs.NUMBER_OF_SP_PER_ONE_RADIUS_EXCEEDS_MAX_POSSIBLE_VALUE);
            return false;            
        }
        
        /**** Check if there are more then 10 Avp Filters ****/
        if (filteringRulesPanel.getAvpFilters()!=null && filteringRulesPanel.getAvpFilters().size()>RadiusTargetFilteringRulesPanel.AVP_MAX_VALUE){
            AppUtils.showInfoMessage(this, AppMsgs.NUMBER_OF_AVP_PER_ONE_RADIUS_EXCEEDS_MAX_POSSIBLE_VALUE);
            return false;            
        }
        
        /**** Check if there are more then 10 Source IP Filters ****/
        if (filteringRulesPanel.getSrcIpFilters()!=null && filteringRulesPanel.getSrcIpFilters().size()>RadiusTargetFilteringRulesPanel.IP_SRC_MAX_VALUE){
            AppUtils.showInfoMessage(this, AppMsgs.NUMBER_OF_IP_SRC_PER_ONE_RADIUS_EXCEEDS_MAX_POSSIBLE_VALUE);
            return false;            
        }
        
        return true;
    }

    /**
     * Builds a multi-line message from localized pieces: a uniqueness heading, then the label, the
     * name in angle brackets and "already exists" text, then a request to adjust and retry, ending
     * with a period.
     */
    private String createNameAlreadyExistsMessage(String radiusName) {
      StringBuilder       sb      = new StringBuilder();
      
      sb.append(Msgi18n.getString("Configuration.Enterprise.Mobile.Tab.RADIUS_TARGETS.RADIUS_NAME_SHOULD_BE_UNIQUE"));
      sb.append("\n");
      sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.NAME"));
      sb.append(" <");
      sb.append(radiusName);
      sb.append("> ");
      sb.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PROFILE.ALREADY_EXISTS"));
      sb.append("\n");
      sb.append(Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN"));
      sb.append(".");
      
      return sb.toString();
    }

    /**
     * Copies the form into the entity and sets the change flags the save path uses; the method
     * never clears a flag, so one that is already true stays true. Text values are trimmed before
     * storing, matching what checkValidation checked.
     */
    public SmpRadiusTargetEntity getDataFromDialog() {    
        String radiusName       = radiusNameTextField.getText().trim();
        entity.setName(radiusName);
        
        String descr    = radiusDescrTextField.getText().trim();
        entity.setDescription(descr);
        
        Set<SmpTargetIpEntity>  ipEntitiesSet   = entity.getTargetIps();
        // Target IPs count as changed when the count differs from the stored set, or when the
        // stored set was null or empty and the list now has entries; for example a stored set of 3
        // with 2 listed sets the flag.
        if (ipEntitiesSet!=null && ipEntitiesSet.size()!=ipListModel.size())
            entity.setTargetIpsChanged(true);
        else if ((ipEntitiesSet==null || ipEntitiesSet.size()==0) && ipListModel.size()>0)
            entity.setTargetIpsChanged(true);
        
        // Same-size lists can still differ: after editing one of two stored IPs the count stays 2,
        // but the replacement has status NEW, so finding any NEW entry also sets the flag. The
        // loop stops at the first one.
        if (ipListModel.size()>0){
            boolean newIsFound  = false;
            for (int i=0; i<ipListModel.size() && !newIsFound; i++){
                MySmpTargetIpEntity targetIpClientEntity   = (MySmpTargetIpEntity)ipListModel.get(i);
                SmpTargetIpEntity targetIpEntity        = targetIpClientEntity.getTargetIpObj();
                if (targetIpEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW))
                    newIsFound  = true;
            }
            if (newIsFound)
                entity.setTargetIpsChanged(true);
        }
        
        // The entity's existing set is cleared and refilled in place with the current list plus
        // the deleted entries. For example stored {a, b}, delete b and add c: list is [a, c(NEW)],
        // deleted is [b(DELETED)], and the saved set becomes {a, c, b} with each status telling
        // the server what to do.
        if (entity.isTargetIpsChanged()){
            if (ipEntitiesSet==null)
                ipEntitiesSet   = new HashSet();
            else
                ipEntitiesSet.clear();
            for (int i=0; i<ipListModel.size(); i++){
                MySmpTargetIpEntity targetIpClientEntity   = (MySmpTargetIpEntity)ipListModel.get(i);
                SmpTargetIpEntity targetIpEntity        = targetIpClientEntity.getTargetIpObj();
                ipEntitiesSet.add(targetIpEntity);
            }
            if (deletedIpTargets.size()!=0){
                for (SmpTargetIpEntity delEntity : deletedIpTargets){
                    ipEntitiesSet.add(delEntity);
                }
            }
            entity.setTargetIps(ipEntitiesSet);
        }
        
        // When the combo is disabled (fewer than two IPs) the entity keeps its previous
        // load-balancing value; otherwise the selected enum is turned into its integer code.
        if (loadBalancingComboBox.isEnabled()){
            RadiusTargetLoadBalancingEnum selectedVal   = (RadiusTargetLoadBalancingEnum) loadBalancingComboBox.getSelectedItem();
            Integer loadBalancingIntValue               = RadiusTargetLoadBalancingEnum.getLoadBalancingValueByEnum(selectedVal);
            entity.setLoadBalancing(loadBalancingIntValue);
        }
        
        
        String secretKey    = targetSecredTextField.getText().trim();
        entity.setSecretKey(secretKey);
        
        // Filter sets are copied only for the lists the filtering panel reports as changed, each
        // with its own flag; the service-plan set is copied only when non-null, while AVP and
        // source-IP sets are copied even when null.
        if (filteringRulesPanel.isChanged()){
            boolean spFilterChanged     = filteringRulesPanel.isSpFiltersChanged();
            if (spFilterChanged){
                entity.setServicePlanFilterIdsChanged(true);
                Set<SmpServicePlanFilterEntity> servicePlanFilters       = filteringRulesPanel.getSpFilters();
                if (servicePlanFilters!=null)
                    entity.setServicePlanFilterIds(servicePlanFilters);
            }

            boolean avpFilterChanged                    =   filteringRulesPanel.isAvpFiltersChanged();
            if (avpFilterChanged){
                entity.setAvpFiltersChanged(true);
                Set<SmpAvpFilterEntity> avpFilters          = filteringRulesPanel.getAvpFilters();
                entity.setAvpFilters(avpFilters);
            }

            boolean srcIpFilterChanged                  = filteringRulesPanel.isSrcIpFiltersChanged();
            if (srcIpFilterChanged){
                entity.setSourceIpFiltersChanged(true);
                Set<SmpSourceIpFilterEntity> srcIpFilters = filteringRulesPanel.getSrcIpFilters();
                entity.setSourceIpFilters(srcIpFilters);
            }
        }
        
        // Message triggers and the message structure are always copied from their panels; only the
        // change flags depend on whether the panels report a change.
        if (messagesTriggersPanel.isChanged()){
            entity.setMessageTriggersChanged(true);
        }
        Set<SmpMessageTriggerEntity> messageTriggers = messagesTriggersPanel.getMessageTriggers();
        entity.setMessageTriggers(messageTriggers);
        
        if (messagesStructurePanel.isChanged()){
            entity.setMessageChanged(true);
        }
        SmpRadiusMessageEntity radiusMessageEntity = messagesStructurePanel.getRadiusMessage();
        entity.setMessage(radiusMessageEntity);
            
        return entity;
    }
    
    /**
     * In add mode the form stays blank and takes nothing from the entity. In edit mode every field
     * and sub-panel is filled from the entity; target IPs already marked DELETED are skipped so a
     * target reopened before saving does not show removed addresses.
     */
    private void setDataToDialog(){
        if (mode==ADD_MODE)
            return;
        
        String name = entity.getName();
        radiusNameTextField.setText(name);
        
        String descr = entity.getDescription();
        radiusDescrTextField.setText(descr);
        
        Set<SmpTargetIpEntity> targets = entity.getTargetIps();
        // Clears the model before filling it so the list shows only the entity's current
        // addresses.
        ipListModel.clear();
        if (targets!=null){
            for (SmpTargetIpEntity tEntity : targets) {
                if (tEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
                    continue;
                MySmpTargetIpEntity myEntity    = new MySmpTargetIpEntity(tEntity);
                addIpTarget(myEntity);
            }
        }

        Integer loadBalancing = entity.getLoadBalancing();
        // The combo is set from the stored integer code and its enabled state refreshed from the
        // IP count loaded just above; with no stored value the combo keeps its default item and
        // its disabled state.
        if (loadBalancing!=null){
            loadBalancingComboBox.setSelectedItem(RadiusTargetLoadBalancingEnum.getLoadBalancingEnumById(loadBalancing));
            updateLoadBalancing();
        }
        
        String secret = entity.getSecretKey();
        targetSecredTextField.setText(secret);
        
        Set<SmpServicePlanFilterEntity> spFilters   = entity.getServicePlanFilterIds();
        filteringRulesPanel.setSpFilters(spFilters);
        
        Set<SmpAvpFilterEntity> avpFilters          = entity.getAvpFilters();
        filteringRulesPanel.setAvpFilters(avpFilters);
        
        Set<SmpSourceIpFilterEntity> srcIpFilters   = entity.getSourceIpFilters();
        filteringRulesPanel.setSrcIpFilters(srcIpFilters);
        
        SmpRadiusMessageEntity radiusMsg            = entity.getMessage();
        messagesStructurePanel.setRadiusMessage(radiusMsg);
        
        Set<SmpMessageTriggerEntity> messageTriggers    = entity.getMessageTriggers();
        messagesTriggersPanel.setMessageTriggers(messageTriggers);
    }
    
    
    /**
     * Pairs the text shown in the JList with the SmpTargetIpEntity that is saved, so the list can
     * display addresses while the save logic reads change statuses from the wrapped objects.
     */
    class MySmpTargetIpEntity{
        String              ipStr;
        SmpTargetIpEntity   targetIpObj;
        
        /**
         * Used for addresses the user types: wraps a newly created entity with status NEW and the
         * given address, which marks it as not yet stored.
         */
        public MySmpTargetIpEntity(String ipStr) {
            this(ipStr, null);
            SmpTargetIpEntity theObj    = new SmpTargetIpEntity();
            theObj.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            theObj.setNetAddress(ipStr);
            setTargetIpObj(theObj);
        }
        
        /**
         * Used when loading from the entity: wraps the existing object unchanged and takes its
         * network address as the display text.
         */
        public MySmpTargetIpEntity(SmpTargetIpEntity targetIpObj) {
            this(null, targetIpObj);
            String  netAddr = targetIpObj.getNetAddress();
            setIpStr(netAddr);
        }

        private MySmpTargetIpEntity(String ipStr, SmpTargetIpEntity targetIpObj) {
            this.ipStr = ipStr;
            this.targetIpObj = targetIpObj;
        }

        public String getIpStr() {
            return ipStr;
        }

        public void setIpStr(String ipStr) {
            this.ipStr = ipStr;
        }

        public SmpTargetIpEntity getTargetIpObj() {
            return targetIpObj;
        }

        public void setTargetIpObj(SmpTargetIpEntity targetIpObj) {
            this.targetIpObj = targetIpObj;
        }
        
        /**
         * JList's default renderer shows the result of toString, so this is what each row
         * displays.
         */
        @Override
        public String toString(){
            return ipStr;
        }
    }

    /**
     * Returns ADD_MODE or EDIT_MODE as given to the constructor or set later.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Changes only the stored value; the title, the loaded data and the duplicate-name rule were
     * set up in the constructor, though checkValidation reads the current mode each time it runs.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }    
}
