/*
 * Swing editor for a pipe-type service plan catalog entry, split into four tabs: quota plan
 * choice, conditions and actions, an ordered applications table, and excluded charging apps. init
 * fills the catalog choice lists and must run first, because it sets editMode and the quota plan
 * array that updateView and getData rely on. updateView loads an existing plan into the widgets
 * and keeps it in oldData. getData validates the widgets and builds a new PipePlanData, taking the
 * subscriber group, default-plan status and existing ids from oldData. Rows in the applications
 * table are added, edited, removed and reordered through AddEditAppItemDialog and the table model.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.QoSTypeException;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanApplication;
import com.brivilio.nms.client.data.catalogs.content.service_plan.pipe.PipePlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Tab indexes are fixed by the order of the add calls in the constructor: General is 0,
 * Conditions/Actions 1, Applications 2 and Gx Usage 3. getData switches to 0 and 2 by number, so
 * reordering the tabs would show the wrong tab on a validation error.
 */
public final class ServicePlanPipeView extends JPanel implements EntryViewI {

    private GridbagPanel mainPanel;
    private ConditionsActionsPanel caPanel;
    private ExcludeChargingAppPanel excCAPanel;
    private JRadioButton noQuotaPlanButt, quotaPlanButt;
    private JComboBox<CatalogEntry> quotaPlanCombo;
    private CatalogsModel catalogsModel;

    /**
     * Sorted choice lists that init fills from the catalogs model. Some are filtered first, and
     * most are handed to caPanel. Only quotaPlanEntries, qosPipeEntries and cocEntries are
     * searched by getItemById.
     */
    private CatalogEntry[] quotaEntries;
    private CatalogEntry[] qosPipeEntries;
    private CatalogEntry[] cocEntries;
    private CatalogEntry[] dosEntries;
    private CatalogEntry[] tosEntries;
    private CatalogEntry[] hheEntries;
    private CatalogEntry[] timeEntries;
    private CatalogEntry[] vlanEntries;
    private CatalogEntry[] ifcEntries;
    private CatalogEntry[] serviceEntries;
    private CatalogEntry[] extEntries;
    private CatalogEntry[] quotaPlanEntries;
    private CatalogEntry[] nextHopAsEntries;
    private CatalogEntry[] destAsEntries;
    private CatalogEntry[] srcAsPathEntries;
    private CatalogEntry[] ussEntries;
    private CatalogEntry[] qoeRuleEntries;
    
    // Table buttons
    private JButton insertButton;
    private JButton editButton, removeButton;
    private JButton upButton, downButton;

    // Table
    private PipeServicePlanTableModel tableModel;
    private JTable table;

    // Menu
    private JPopupMenu popupMenu;

    // Tabs and actions
    private JTabbedPane tabbedPane;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;

    /**
     * The plan last passed to updateView, or null for a new entry. getData reads its subscriber
     * group and ids from it, the selection listener and editRqst read its default-plan flag, and
     * createChargApps compares against its charging apps.
     */
    private PipePlanData oldData = null;
    
    /** Popup menu location on app Add*/
    protected Point menuLocation;
    
    /** If set to true, showing the warning on data edit. This flag indicate 
     * that the current view data is edited. (must be set to true on editing 
     * data in view) */
    private boolean bShowEditWarning = false;
    /** This flag indicate that the name of an Entry is changed. */
    private boolean isEntryNameChanged = false;

    /**
     * Set in init from the editor context. createChargApps reads it, so getData must not be called
     * before init.
     */
    private EditMode editMode;

    /**
     * Handed to ConditionsActionsPanel as its limit on conditions.
     */
    private static final int MAX_NUM_OF_CONDITIONS = 50;

    public ServicePlanPipeView()
    {
        setLayout(new BorderLayout());
        mainPanel = new GridbagPanel();
        mainPanel.constraints.fill = GridBagConstraints.HORIZONTAL;

        noQuotaPlanButt = new JRadioButton("No Quota Plan");
        // Both radio buttons share one listener type, so any change of selection re-runs
        // noQuotaPlanChanged. The combo is then enabled only while "Quota Plan:" is selected.
        noQuotaPlanButt.addItemListener(new QuotaPlanItemListener());
        quotaPlanButt = new JRadioButton("Quota Plan:");
        quotaPlanButt.addItemListener(new QuotaPlanItemListener());
        ButtonGroup bg = new ButtonGroup();
        bg.add(noQuotaPlanButt);
        bg.add(quotaPlanButt);
        quotaPlanCombo = new JComboBox<>();
        quotaPlanCombo.setPreferredSize(new Dimension(390, 22));
        GridbagPanel utilPanel = new GridbagPanel();
        Insets utilInsets = new Insets(10, 5, 15, 10);
        utilPanel.setInsets(utilInsets);
        utilPanel.setNoneFill();
        Border border = BorderFactory.createEtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(20, 5, 20, 5);
        utilPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, border));

        utilPanel.add(noQuotaPlanButt, 0, 0, 1, 1);  
        utilInsets = new Insets(5, 5, 20, 10);
        utilPanel.setInsets(utilInsets);
        utilPanel.add(quotaPlanButt, 0, 1, 1, 1);
        // The combo spans two grid columns and gets all the weight, so it takes the spare width
        // and the radio buttons keep their size.
        utilPanel.add(quotaPlanCombo, 1, 1, 2, 1, 1D, 1D);

        mainPanel.constraints.anchor = GridBagConstraints.NORTH;
        Insets insets = new Insets(5, 5, 10, 5);
        mainPanel.setInsets(insets);
        JPanel westPanel = new JPanel();
        westPanel.setLayout(new BorderLayout());
        westPanel.add(utilPanel, BorderLayout.WEST);
        mainPanel.add(westPanel, 0, 0, 1, 1, 1D, 1D);

        // conditions and actions panel
        caPanel = new ConditionsActionsPanel(MAX_NUM_OF_CONDITIONS);

        // application panel
        insertButton = new JButton(Msgi18n.getString("Catalog.ServicePlan.Pipe.INSERT")); 
        // Records the cursor position relative to the insert button. AddAction uses it to place
        // the popup menu on the same component.
        insertButton.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent arg0)
            {
                menuLocation = arg0.getPoint();
                super.mouseMoved(arg0);
            }   	
        });
        
        insertButton.setToolTipText(Msgi18n.getString("Catalog.ServicePlan.Pipe.Tooltip.ADDS_A_NEW_APPLICATION_ENTRY"));
        
        editButton = new JButton(Msgi18n.getString("Catalog.ServicePlan.Pipe.EDIT")); 
        editButton.setToolTipText(Msgi18n.getString("Catalog.ServicePlan.Pipe.EDITS_THE_ITEM_SELECTED_IN_THE_TABLE_ON_LEFT"));
        
        removeButton = new JButton(Msgi18n.getString("Catalog.ServicePlan.Pipe.REMOVE")); 
        removeButton.setToolTipText(Msgi18n.getString("Catalog.ServicePlan.Pipe.Tooltip.REMOVES_THE_SELECTED_ITEM"));
        tableModel = new PipeServicePlanTableModel(new PipePlanApplication[] {});
        
        // The table is built over a StatablesTableModelFilter that wraps tableModel, not over
        // tableModel itself. Rows are read back as whole items through getValueAt with column -1.
        table = new JTable( new StatablesTableModelFilter(tableModel))
        {
            @Override
            public String getToolTipText(MouseEvent event)
            {
                return GuiUtils.getTableCellToolTipText(event);
            }
        };
        initTableColumnWidth();

        // Set Table GUI
        AppLookAndFeel.tableGuiSet(table);
        ListSelectionModel rowSM = table.getSelectionModel();
        // Keeps the insert, up and down buttons in step with the selection. With no selection,
        // insert is enabled only on an empty table. With a selection, up is off on the first row
        // and down on the last. upButton and downButton are created further below, which is fine
        // because the listener runs only on later selection events.
        rowSM.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent arg0)
            {
                int sel = table.getSelectedRow();
                if (sel == -1) {
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                    insertButton.setEnabled(table.getRowCount() == 0);
                } else {
                    int count = table.getRowCount();
                    insertButton.setEnabled(true);
                    upButton.setEnabled(sel != 0);
                    downButton.setEnabled(sel != count - 1);
                    
                    int[] sels = table.getSelectedRows();
                    PipePlanApplication[] allApps = tableModel.getItems();
                    for (int i = 0; i < sels.length; i++) {
                        // Remove is turned off when the loaded plan is the default plan and any
                        // selected row is named "Default VC". For example, with rows 1 and 3
                        // selected and row 3 being "Default VC", the button is disabled. Nothing
                        // in this loop turns it back on.
                        if ((oldData != null) && (oldData.isDefaultPlan()) && (allApps[sels[i]].getName().equals("Default VC"))) {
                            // no 'remove button' for default VC
                            removeButton.setEnabled(false);
                        }
                    }                
                }
            }
        });
        
        // Support Table Buttons behavior
        new EditableTableLogic(table, editButton, removeButton);
        
        ImageIcon upIcon = Images.getImageIcon("policy/moveup16.png");
        ImageIcon downIcon = Images.getImageIcon("policy/movedown16.png");
        upButton = new JButton(upIcon);
        upButton.setToolTipText(Msgi18n.getString("Catalog.ServicePlan.Pipe.MOVE_APPLICATION_UP"));
        
        downButton = new JButton(downIcon);
        downButton.setToolTipText(Msgi18n.getString("Catalog.ServicePlan.Pipe.MOVE_APPLICATION_DOWN"));
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        // The up and down buttons are passed in as extra buttons, next to the insert, edit and
        // remove buttons.
        JPanel panel = PanelsFactory.createMutableTablePanel(table, insertButton, editButton, removeButton,
                new JButton[] { upButton, downButton });

        excCAPanel = new ExcludeChargingAppPanel();

        tabbedPane = new JTabbedPane();
        tabbedPane.add("General", mainPanel);
        tabbedPane.add("Conditions/Actions", caPanel);
        tabbedPane.add(Msgi18n.getString("Catalog.ServicePlan.Pipe.APPLICATIONS"), panel);
        tabbedPane.add("Gx Usage", excCAPanel);        
        add(tabbedPane, BorderLayout.WEST);

        // Instance Actions (Callbacks)
        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();

        // Set Button Actions (Callbacks)
        insertButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);
        // One UpDownAction class serves both buttons. It tells them apart by the event source, so
        // each button needs its own instance with its own icon.
        upButton.setAction(new UpDownAction(upIcon));
        downButton.setAction(new UpDownAction(downIcon));

        // Set table actions 
        table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        table.addMouseListener(new MyMouseAdapter());
        table.setShowGrid(false);

        // application right click menu
        popupMenu = new JPopupMenu();
        JMenuItem above = new JMenuItem(Msgi18n.getString("Catalog.ServicePlan.Pipe.ABOVE"));
        // "Above" inserts at the selected row's index, which pushes that row down one place.
        above.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0)
            {
                addRqst(table.getSelectedRow());		    	
            }
        });

        JMenuItem below = new JMenuItem(Msgi18n.getString("Catalog.ServicePlan.Pipe.BELOW"));
        // "Below" appends at the end of the table. The popup is shown only when the last row is
        // selected, so the end is the same as just below it.
        below.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0)
            {
                addRqst();		    	
            }
        });

        popupMenu.add(above);
        popupMenu.add(below);
    }

    /**
     * Sets a preferred width of 30 on the first three columns. The table model must therefore have
     * at least three columns, or getColumn throws.
     */
    private void initTableColumnWidth()
    {
        TableColumn col = table.getColumnModel().getColumn(0);
        col.setPreferredWidth(30);
        col = table.getColumnModel().getColumn(1);
        col.setPreferredWidth(30);
        col = table.getColumnModel().getColumn(2);
        col.setPreferredWidth(30);
    }
    
    public boolean isBShowEditWarning()
    {
        return bShowEditWarning;
    }

    public void setBShowEditWarning(boolean showEditWarning)
    {
        this.bShowEditWarning = showEditWarning;
    }

    public boolean isEntryNameChanged()
    {
        return isEntryNameChanged;
    }

    public void setEntryNameChanged(boolean isEntryNameChanged)
    {
        this.isEntryNameChanged = isEntryNameChanged;
    }

    /**
     * Loads a stored plan. It must come after init, because getItemById searches the quota plan
     * array that init fills. If the stored quota plan id has no matching entry, the lookup returns
     * null and the combo is set to a null selection.
     */
    public void updateView(EntryDataI data)
    {
        // Once an existing plan has been loaded, getData asks the user to confirm changes before
        // saving. A new entry that never passes through here is never asked.
        bShowEditWarning = true;
        PipePlanData d = (PipePlanData)data;
        oldData = d;
        Integer selQuotaPlanId = d.getQuotaPlanId();
        if (selQuotaPlanId == null) {
            noQuotaPlanButt.setSelected(true);
        } else {
            CatalogEntry selQuotaPlan = getItemById(CatalogType.QUOTA_PLAN, selQuotaPlanId);
            quotaPlanButt.setSelected(true);
            quotaPlanCombo.getModel().setSelectedItem(selQuotaPlan);
        }
        caPanel.updateActions(d.getActions());
        caPanel.updateConditions(d.getConditions());

        PipePlanApplication[] apps = d.getApplications();
        tableModel.clear();
        for (int i = 0; i < apps.length; i++) {
            tableModel.addItem(apps[i]);
        }
        // Rows are ordered by cost after loading, so their order may differ from the order of
        // getApplications.
        tableModel.sortByCost();
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        insertButton.setEnabled(table.getRowCount() == 0);
        // Syncs the combo's enabled state with the radio button just selected. This keeps it
        // correct even if the item listener did not fire because the selection stayed the same.
        noQuotaPlanChanged();
        // Cleared after updateActions and updateConditions so that filling the panel does not
        // count as a user edit in getData's warning check.
        caPanel.setDataChanged(false);
        excCAPanel.updateView(createCA(d.getChargApps()));
    }

    /**
     * Turns the plan's excluded charging apps into catalog entries for the Gx Usage panel. An app
     * whose id has no CHARGING_APPLICATION entry is dropped silently, so it vanishes from the
     * panel.
     */
    private ArrayList<CatalogEntry> createCA(ArrayList<SpExcludedChargingApp> chargApps)
    {
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        CatalogsModel m = Controller.getInstance().getDataController().getCatalogsModel();
        for (SpExcludedChargingApp a : chargApps) {
            CatalogEntry c = m.getCatalogEntry(CatalogType.CHARGING_APPLICATION, a.getChargingAppId());
            if (c != null) {
                res.add(c);
            }
        }
        return res;
    }

    /**
     * Checks run in order, and the first failure throws ValidationException. The order is: at
     * least one application row, the user's confirmation if a loaded plan was changed, a quota
     * plan chosen when "Quota Plan:" is selected, and a QoS type that PlanQosType can derive from
     * the actions' QoS id and the rows.
     */
    public EntryDataI getData() throws ValidationException
    {
        if (table.getRowCount() == 0) {
            tabbedPane.setSelectedIndex(2);
            throw new ValidationException(AppMsgs.CAT_095_PIPE_PLAN_ERR_NO_APP_ENTRIES);
        }
        // The question appears only for a plan loaded by updateView that has a changed name,
        // changed application rows or changed conditions/actions. Answering no cancels the save as
        // a validation error.
        if (bShowEditWarning && (isEntryNameChanged || tableModel.isAppsChanged() || caPanel.isDataChanged())) {
            boolean res = AppUtils.showYesNoQuestionDialog(getParent(), AppMsgs.CAT_108_PLAN_EDIT_WARNING, AppMsgs.SYSTEM_MESSAGE);
            if (res == false) {
                throw new ValidationException(AppMsgs.CAT_109_PLAN_USER_CANCEL_EDIT);
            }
        }
        // A new plan with no oldData gets subscriber group 0.
        int subscribersGroupId = 0;
        if(oldData != null){
            subscribersGroupId = oldData.getSubscribersGroup();
        }
        ArrayList<PlanConditions> conditions = caPanel.getConditions();
        PlanActions actions = caPanel.getActions();
        Integer quotaPlanId = null;
        if (noQuotaPlanButt.isSelected() == false) {
            CatalogEntry selQuotaPlan = (CatalogEntry)quotaPlanCombo.getSelectedItem();
            if (selQuotaPlan == null) {
                tabbedPane.setSelectedIndex(0);
                throw new ValidationException(AppMsgs.CAT_101_QUOTA_MUST_BE_SELECTED);
            }
            quotaPlanId = selQuotaPlan.getId();
        }
        PipePlanApplication[] apps = tableModel.getItems();
        PlanQosType qosType;
        try {
            // QoSTypeException is turned into a ValidationException with the same message, so the
            // editor reports it like any other input error.
            qosType = PlanQosType.analyzeQosType(actions.getQosId(), apps);
        } catch (QoSTypeException e) {
            throw new ValidationException(e.getMessage());
        }
        
        ArrayList<SpExcludedChargingApp> chargApps = createChargApps();
        PipePlanData newData = new PipePlanData(PlanType.PIPE, quotaPlanId, subscribersGroupId,
                conditions, actions, qosType, apps, chargApps);
        
        // Ids of the loaded plan are carried over to the new object, so a save updates the
        // existing records.
        if (oldData != null) {
            newData.copyExistingIds(oldData);
        }
        return newData;
    }

    /**
     * In ADD mode, every selected charging app becomes a NEW record with a fresh id. Otherwise the
     * selection is matched against oldData's records by charging app id. Matches are kept as they
     * are, unmatched selections become NEW, and leftover old records are appended as deleted. For
     * example, old A,B and selected B,C give B (kept), C (new) and A (deleted). The non-ADD path
     * needs oldData, so updateView must have run.
     */
    private ArrayList<SpExcludedChargingApp> createChargApps()
    {
        ArrayList<SpExcludedChargingApp> res = new ArrayList<>();
        // for Add all selected apps are new
        if (editMode.equals(EditMode.ADD)) {
            ArrayList<CatalogEntry> newCA = excCAPanel.getData();
            for (CatalogEntry c : newCA) {
                SpExcludedChargingApp a = new SpExcludedChargingApp(c.getId(), IdGenerator.getInstance().getId(), State.NEW);
                res.add(a);
            }
            return res;
        }
        // otherwise reuse existing apps and mark the removed ones as deleted
        ArrayList<SpExcludedChargingApp> oldCA = oldData.getChargApps();
        ArrayList<CatalogEntry> newCA = excCAPanel.getData();
        SpExcludedChargingApp a;
        for (CatalogEntry c : newCA) {
            // try to find in old
            a = findExistingChargingApp(c, oldCA);
            if (a != null) {
                // Taking the match out of oldCA is what leaves only the unselected records for the
                // deleted loop below. It also stops one old record from matching twice.
                oldCA.remove(a); // remove existing from old
            } else {
                a = new SpExcludedChargingApp(c.getId(), IdGenerator.getInstance().getId(), State.NEW);
            }
            res.add(a);
        }
        // deleted items
        for (SpExcludedChargingApp a1 : oldCA) {
            res.add(a1.toDeleted());
        }
        return res;
    }
    
    /**
     * Linear search by charging app id that returns the first match, or null when the list has
     * none. It uses equals, so it compares the ids' values rather than their references.
     */
    private SpExcludedChargingApp findExistingChargingApp(CatalogEntry c, ArrayList<SpExcludedChargingApp> oldCA)
    {
        for (SpExcludedChargingApp a : oldCA) {
            if (a.getChargingAppId().equals(c.getId())) {
                return a;
            }
        }
        return null;
    }
    
    public void setEntryId(int entryId)
    {
        // nothing to do here
    }

    public JComponent getView()
    {
        return this;
    }

    public CatalogType getCatalogType()
    {
        return CatalogType.SERVICE_PLAN;
    }

    public void setAccessRights(AccessRights accessRights)
    {

    }

    /**
     * Prepares the view for one editing session. It records the edit mode, gives the table model
     * the catalogs model, builds the filtered and sorted choice lists, fills the quota combo and
     * both parts of caPanel, and resets the buttons. It starts with "No Quota Plan" selected.
     */
    public void init(DataController dataController, EditorContext editorContext)
    {
    	this.editMode = editorContext.getEditMode();
    	
        catalogsModel = dataController.getCatalogsModel();
        tableModel.setCatalogEntries(catalogsModel);

        catalogsModel.getCatalogEntries(CatalogType.HOST);
        ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
        CatalogEntry[] lqosPipeEntries = catalogsModel.getCatalogEntries(CatalogType.QOS);
        for (int i = 0; i < lqosPipeEntries.length; i++) {
            QosData d = (QosData)lqosPipeEntries[i].getData();
            // Only QoS entries of the six pipe-related QoS types shown here are offered as plan
            // actions. All other QoS types are left out.
            if (d.getQosType().equals(QosType.BOTH_PIPE) || d.getQosType().equals(QosType.EACH_PIPE) ||
                    d.getQosType().equals(QosType.HALF_DUPLEX_PIPE) || 
                    d.getQosType().equals(QosType.BOTH_PIPE_ENH)    ||
                    d.getQosType().equals(QosType.EACH_PIPE_ENH)     ||
                    d.getQosType().equals(QosType.IGNORE)) {
                l.add(lqosPipeEntries[i]);
            }
        }
        qosPipeEntries = new CatalogEntry[l.size()];
        for (int i = 0; i < l.size(); i++) {
            qosPipeEntries[i] = l.get(i);
        }
        l.clear();
        CatalogEntry[] lCocEntries = catalogsModel.getCatalogEntries(CatalogType.COC);
        for (int i = 0; i < lCocEntries.length; i++) {
            // COC entries whose data is IntSrvData are kept only if they are URL-monitoring ones.
            // Entries with any other data type are always kept.
            if (lCocEntries[i].getData() instanceof IntSrvData) {
                if (ISUtils.isUrlMonitoring(lCocEntries[i])) {
                    l.add(lCocEntries[i]);
                }
            } else {
                l.add(lCocEntries[i]);
            }
        }
        cocEntries = new CatalogEntry[l.size()];
        for (int i = 0; i < l.size(); i++) {
            cocEntries[i] = l.get(i);
        }
        l.clear();

        // sorting per order
        Arrays.sort(cocEntries, CatalogEntry.ENTRY_NAME_ORDER);

        dosEntries = catalogsModel.getCatalogEntries(CatalogType.DOS);
        Arrays.sort(dosEntries, CatalogEntry.ENTRY_NAME_ORDER);

        tosEntries = catalogsModel.getCatalogEntries(CatalogType.TOS);
        Arrays.sort(tosEntries, CatalogEntry.ENTRY_NAME_ORDER);

        hheEntries = catalogsModel.getCatalogEntries(CatalogType.HTTP_HEADER_ENRICHMENT);
        Arrays.sort(hheEntries, CatalogEntry.ENTRY_NAME_ORDER);

        quotaPlanEntries = catalogsModel.getCatalogEntries(CatalogType.QUOTA_PLAN);
        // With no quota plans in the catalog, the "Quota Plan:" button is disabled, so the user
        // can only pick "No Quota Plan".
        if (quotaPlanEntries.length == 0) {
            quotaPlanButt.setEnabled(false);
        }
        Arrays.sort(quotaPlanEntries, CatalogEntry.ENTRY_NAME_ORDER);
        quotaPlanCombo.setModel(new DefaultComboBoxModel<>(quotaPlanEntries));

        // The renderer decides how each CatalogEntry is shown in the combo.
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        quotaPlanCombo.setRenderer(listCellRenderer);

        Arrays.sort(qosPipeEntries, CatalogEntry.ENTRY_NAME_ORDER);
        // The actions panel starts from a fresh PlanActions built with true, next to the filtered
        // QoS and COC lists and the sorted TOS, DOS and header enrichment lists.
        caPanel.initActions(catalogsModel, new PlanActions(true), qosPipeEntries, cocEntries, tosEntries, 
                dosEntries, hheEntries);

        serviceEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        // Monitoring service groups are removed before sorting, so they cannot be picked as a
        // condition.
        serviceEntries = removeMonGroups(serviceEntries);
        Arrays.sort(serviceEntries, CatalogEntry.ENTRY_NAME_ORDER);

        timeEntries = catalogsModel.getCatalogEntries(CatalogType.TIME);
        Arrays.sort(timeEntries, CatalogEntry.ENTRY_NAME_ORDER);

        vlanEntries = catalogsModel.getCatalogEntries(CatalogType.ENCAP);
        Arrays.sort(vlanEntries, CatalogEntry.ENTRY_NAME_ORDER);

        ifcEntries = getIfc(catalogsModel);
        Arrays.sort(ifcEntries, CatalogEntry.ENTRY_NAME_ORDER);

        extEntries = catalogsModel.getCatalogEntries(CatalogType.HOST);
        Arrays.sort(extEntries, CatalogEntry.ENTRY_NAME_ORDER);

        // The next-hop, destination and source AS-path lists each come from their own AUTO_SYSTEM
        // lookup and are sorted on their own.
        nextHopAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
        Arrays.sort(nextHopAsEntries, CatalogEntry.ENTRY_NAME_ORDER);

        destAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
        Arrays.sort(destAsEntries, CatalogEntry.ENTRY_NAME_ORDER);

        srcAsPathEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
        Arrays.sort(srcAsPathEntries, CatalogEntry.ENTRY_NAME_ORDER);

        ussEntries = catalogsModel.getCatalogEntries(CatalogType.USER_SPECIFIC_SERVICE);
        Arrays.sort(ussEntries, CatalogEntry.ENTRY_NAME_ORDER);
                
        qoeRuleEntries = catalogsModel.getCatalogEntries(CatalogType.QOE_RULE);
        Arrays.sort(qoeRuleEntries, CatalogEntry.ENTRY_NAME_ORDER);
        caPanel.initConditions(catalogsModel, tosEntries, timeEntries, vlanEntries, ifcEntries, serviceEntries, 
                extEntries, nextHopAsEntries, destAsEntries, srcAsPathEntries, ussEntries, qoeRuleEntries);

        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        // Right after init the table is empty, so insert is enabled. updateView recomputes this
        // once rows are loaded.
        insertButton.setEnabled(table.getRowCount() == 0);

        noQuotaPlanButt.setSelected(true);
    }

    /**
     * Returns a new array without the entries whose subtype is MON_SERVICE_GROUP, keeping the
     * order of the rest.
     */
    private CatalogEntry[] removeMonGroups(CatalogEntry[] catEntries)
    {
        ArrayList<CatalogEntry> a = new ArrayList<CatalogEntry>();
        for (CatalogEntry c : catEntries) {
            if (!c.getData().getCatalogSubType().equals(CatalogSubType.MON_SERVICE_GROUP)) {
                a.add(c);
            }
        }
        return a.toArray(new CatalogEntry[a.size()]);
    }

    /**
     * With the last row selected, each click opens or closes the Above/Below popup at
     * menuLocation. Otherwise it calls addRqst with the selected index, which inserts before the
     * selected row, or appends when nothing is selected (-1).
     */
    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(Msgi18n.getString("Catalog.ServicePlan.Pipe.INSERT"));
        }

        public void actionPerformed(ActionEvent e)
        {
            int selItem = table.getSelectedRow();
            int numOfRows = table.getRowCount();
            // For example, with three rows and row 2 selected, the popup opens. With row 0
            // selected, the new item goes in at index 0.
            if (selItem != -1 && selItem == numOfRows - 1) { // select last in list 
            	
                if (popupMenu.isVisible()) {
                    popupMenu.setVisible(false);
                } else {
                    Point location = menuLocation != null ? menuLocation : new Point(0, 0);
                    popupMenu.show(insertButton, location.x, location.y);
                }
            } else { // select all other items
                addRqst(selItem);
            }
        }
    }

    /**
     * Moves the selected row one place and keeps it selected. It relies on the selection listener
     * disabling up on the first row and down on the last, since index 0 minus one or the last
     * index plus one would be an invalid selection.
     */
    private class UpDownAction extends AbstractAction
    {

        public UpDownAction(Icon icon)
        {
            super("", icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            JButton button = (JButton)e.getSource();
            int selItem = table.getSelectedRow();

            if (button.equals(upButton)) {
                upDownRqst(selItem, PipeServicePlanTableModel.UP);
                table.setRowSelectionInterval(selItem - 1, selItem - 1);
                scrollToVisible(table, selItem - 1, 0);
            } else {
                upDownRqst(selItem, PipeServicePlanTableModel.DOWN);
                table.setRowSelectionInterval(selItem + 1, selItem + 1);
                scrollToVisible(table, selItem + 1, 0);
            }
        }
    }

    private class EditAction extends AbstractAction
    {
        public EditAction()
        {
            super(Msgi18n.getString("Catalog.ServicePlan.PipeEDIT"));
        }

        /**
         * After the edit dialog closes, the same row is selected again and scrolled into view,
         * whether or not the edit was cancelled.
         */
        public void actionPerformed(ActionEvent e)
        {
            int selItem = table.getSelectedRow();
            editRqst();
            table.setRowSelectionInterval(selItem, selItem);
            scrollToVisible(table, selItem, 0);
        }
    }

    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(Msgi18n.getString("Catalog.ServicePlan.Pipe.REMOVE"));
        }

        public void actionPerformed(ActionEvent e)
        {
            removeRqst();
        }
    }

    /**
     * Opens the add dialog without an item to edit, passing the current rows, and appends the
     * result as the last row, then selects it. A null result means nothing was chosen, so the
     * table stays as it is.
     */
    private void addRqst()
    {
        Frame frame = JOptionPane.getFrameForComponent(ServicePlanPipeView.this);
        PipePlanApplication appItem = AddEditAppItemDialog
        .getAppItem(frame, null, catalogsModel, tableModel.getItems(), false);

        if (appItem != null) {
            tableModel.addItem(appItem);
            int ind = table.getRowCount() - 1;
            table.setRowSelectionInterval(ind, ind);
            scrollToVisible(table, ind, 0);
        }
    }

    /**
     * Inserts the dialog's item at index, or at the end when index is -1. It then selects the new
     * row and scrolls to the row after it. The target index is computed before the null check, but
     * it is used only when an item came back.
     */
    private void addRqst(int index)
    {
        Frame frame = JOptionPane.getFrameForComponent(ServicePlanPipeView.this);
        PipePlanApplication appItem = AddEditAppItemDialog
        .getAppItem(frame, null, catalogsModel, tableModel.getItems(), false);

        // insert at the given row, or at the end when no row is given
        int ind = table.getRowCount();
        if(index != -1)
        	ind = index;
        
        if (appItem != null) {
            tableModel.addItem(ind, appItem);
            table.setRowSelectionInterval(ind, ind);
            scrollToVisible(table, ind + 1, 0);
        }
    }

    /**
     * The direction is one of the table model's UP or DOWN constants, and the model swaps the row
     * at index1 with its neighbour that way.
     */
    private void upDownRqst(int index1, String direction)
    {
        tableModel.swapRows(index1, direction);
    }

    /**
     * Edits the first selected row in the dialog, passing whether the loaded plan is the default
     * plan. A non-null result is marked dirty with toDirty and then stored through setItem, so the
     * save sees it as changed. Without a selection nothing happens, which also covers a
     * double-click on an empty table.
     */
    private void editRqst()
    {
        int iRow = table.getSelectedRow();
        if (iRow > -1) {
            PipePlanApplication appItem = (PipePlanApplication)table.getValueAt(iRow, -1);
            Frame frame = JOptionPane.getFrameForComponent(ServicePlanPipeView.this);
            boolean isDefaultPlan = false;
            if (oldData != null) {
                isDefaultPlan = oldData.isDefaultPlan();
            }
            appItem = AddEditAppItemDialog.getAppItem(frame, appItem, catalogsModel, tableModel.getItems(), isDefaultPlan);

            if (appItem != null) {
                appItem = (PipePlanApplication)appItem.toDirty();
                tableModel.setItem(appItem);
                table.setRowSelectionInterval(iRow, iRow);
                scrollToVisible(table, iRow, 0);
            }
        }
    }

    /**
     * All selected items are collected before any are removed. Removing them one by one by index
     * would shift the later indexes. Insert is re-enabled when the table ends up empty, because
     * the selection listener may not run then.
     */
    private void removeRqst()
    {
        int[] iRows = table.getSelectedRows();
        PipePlanApplication[] items = new PipePlanApplication[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (PipePlanApplication)table.getValueAt(iRow, -1);
        }
        tableModel.removeItems(items);
        if (table.getRowCount() == 0) {
            insertButton.setEnabled(true);
        }
    }

    /**
     * Finds an entry by id only among the quota plan, QoS pipe or COC lists built in init. Any
     * other type searches an empty array, so null is returned. Null is also returned when no id
     * matches.
     */
    private CatalogEntry getItemById(CatalogType type, int id) 
    {
        CatalogEntry res = null;
        CatalogEntry[] entries = new CatalogEntry[0];
        if (type.equals(CatalogType.QUOTA_PLAN)) {
            entries = quotaPlanEntries;
        } else if (type.equals(CatalogType.QOS)) {
            entries = qosPipeEntries;
        } else if (type.equals(CatalogType.COC)) {
            entries = cocEntries;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getId() == id) {
                return entries[i];
            }
        }
        return res;
    }

    /**
     * getCellRect gives table coordinates. Subtracting the viewport's view position makes them
     * relative to the viewport, which is what scrollRectToVisible on the viewport expects. For
     * example, a cell at y=400 with the view at y=300 becomes y=100. It does nothing when the
     * table is not placed directly in a viewport.
     */
    private void scrollToVisible(JTable table, int rowIndex, int vColIndex)
    {
        Component parent = table.getParent();
        if (parent == null) {
            return;
        }

        if (!(parent instanceof JViewport)) {
            return;
        }

        JViewport viewport = (JViewport)parent;
        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

        Point pt = viewport.getViewPosition();
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);
        viewport.scrollRectToVisible(rect);
    }

    /**
     * A double-click opens the edit dialog for the selected row. The check runs on mouse release.
     */
    private class MyMouseAdapter extends MouseAdapter
    {
        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (e.getClickCount() == 2) {
                editRqst();
            }
        }
    }

    /**
     * Keeps the combo usable only while a quota plan is to be chosen. getData ignores the combo
     * when "No Quota Plan" is selected.
     */
    private void noQuotaPlanChanged()
    {
        boolean noQuotaPlan = noQuotaPlanButt.isSelected();
        quotaPlanCombo.setEnabled(!noQuotaPlan);
    }

    private class QuotaPlanItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            noQuotaPlanChanged();
        }
    }

    public void setParentDialog(EntryEditorDialog d)
    {
        // d not needed here for now
    }	   

    /**
     * Interface entries are offered if they are read-only (built-in) or hold IfcGrData, whatever
     * their other rights. Writable entries of any other data type are left out.
     */
    private CatalogEntry[] getIfc(CatalogsModel catalogsModel)
    {
        CatalogEntry[] tmp = catalogsModel.getCatalogEntries(CatalogType.IFC);
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        for (CatalogEntry c : tmp) {
            if (c.getAccessRights().equals(AccessRights.READ_ONLY)) {
                res.add(c); // built-in
            } else if (c.getData() instanceof IfcGrData) {
                res.add(c);
            }
        }
        return res.toArray(new CatalogEntry[res.size()]);
    }
}
