/*
 * Modal Swing dialog that shows one catalog entry in an EntryPropertiesPanel for adding, updating
 * or read-only viewing, and saves it through the DataController. The static editEntry and addEntry
 * helpers build the dialog, call init, pack, center and show it modally, then return getResult(),
 * which only a successful save fills in. init enables the Save and Reset buttons from the entry's
 * access rights, the user's editing permission and per-view availability checks. Save starts a new
 * thread running CreateNewCatalogEntry or UpdateCatalogEntryData: each builds an entry from the
 * panel, checks its name against the catalog, calls updateCatalogEntry and disposes the dialog, or
 * on failure restores the previous entry and re-enables the controls. While a save runs, the glass
 * pane takes the input and window events are dropped.
 */
package com.brivilio.nms.client.ui.catalogs.edit;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargingAvailability;
import com.brivilio.nms.client.data.catalogs.content.coc.ISGroupItem;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvGrData;
import com.brivilio.nms.client.data.catalogs.content.coc.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.coc.UrData;
import com.brivilio.nms.client.data.catalogs.content.coc.VirtSrvData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationAvailability;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.quota.SmpAvailability;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.client.ui.catalogs.views.coc.IntSrvView;
import com.brivilio.nms.client.ui.catalogs.views.coc.UrView;
import com.brivilio.nms.client.ui.catalogs.views.coc.VirtSrvView;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.catalogs.views.host.group.ExternalDSHostGroupView;
import com.brivilio.nms.client.ui.catalogs.views.ifc.IfcGrView;
import com.brivilio.nms.client.ui.catalogs.views.ifc.IfcPortView;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanPipeView;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.ServicePlanVcView;
import com.brivilio.nms.client.ui.catalogs.views.vlan.GreGrView;
import com.brivilio.nms.client.ui.catalogs.views.vlan.VlanGrView;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class EntryEditorDialog extends JDialog {

    private EntryPropertiesPanel entryPropertiesPanel;
    private DataController dataController;
    /**
     * The entry on show. A save replaces it with the entry built from the panel and puts oldEntry
     * back if validation or the server call fails, so after a failure it again matches what the
     * dialog was opened with.
     */
    private CatalogEntry entry;
    /**
     * Holds entry as it was just before a save started, so every failure path in the save
     * runnables can restore it with entry = oldEntry.
     */
    private CatalogEntry oldEntry;
    private EditMode editMode;
    private JButton okButton;
    private JButton reloadButton;
    private JButton cancelButton;
    /**
     * Set only from the return value of dataController.updateCatalogEntry after a save, and
     * cleared by cancel(). The static helpers read it through getResult() after the modal
     * setVisible call returns, so it stays null when the user cancels or closes the dialog.
     */
    private CatalogEntry result;
    private JPanel panelActions;
    private ViewType viewType;
    private boolean isBusy = false; // set while a save is in progress; window events are ignored

    /**
     * Builds the layout but loads no data; init must be called before the dialog is shown.
     * readOnlyTooltipStr is used only in READ_ONLY mode and may be null, as addEntry passes.
     */
    public EntryEditorDialog(Frame owner, EditMode editMode, DataController dataController, ViewType viewType,
                             String readOnlyTooltipStr)
            throws HeadlessException {
        super(owner, Msgi18n.getString("Catalog.Common.EntryEditor.ENTRY_EDITOR"), true);

        this.setResizable(false);
        JPanel glassPane = new JPanel() { // blocks input while saving
            @Override
            public boolean isManagingFocus() {
                // Returning true makes JComponent take plain Tab and Shift+Tab as key events, so
                // the key listener below receives and consumes them instead of focus moving to
                // components under the glass pane.
                return true;
            }
        };

        // The empty handler still counts: a component with a mouse listener becomes the target of
        // mouse events, so clicks on the visible glass pane never reach the buttons and fields
        // beneath it.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

            }
        };
        KeyAdapter keyAdapter = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Consuming every key press keeps typing and Enter from acting on the form while
                // ok() has the glass pane visible and focused.
                e.consume();
            }
        };

        glassPane.setOpaque(false);
        glassPane.addMouseListener(mouseAdapter);
        glassPane.addKeyListener(keyAdapter);
        setGlassPane(glassPane);

        // The check runs after super() and the glass pane setup but before any field is assigned,
        // so a null mode fails before any button or panel exists.
        if (editMode == null) {
            throw new NullPointerException("editModel");
        }
        this.editMode = editMode;
        this.dataController = dataController;
        this.viewType = viewType;
        okButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.SAVE"));
        cancelButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.CANCEL"));
        reloadButton = new JButton(Msgi18n.getString("Catalog.Common.EntryEditor.RESET"));
        // At construction Reset is live only in UPDATE mode. init can later lower it, and the
        // availability checks there can change it again.
        reloadButton.setEnabled(editMode == EditMode.UPDATE);
        panelActions = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{okButton, reloadButton, cancelButton});
        getContentPane().setLayout(new BorderLayout());
        // The properties panel takes an array of view types; a one-element array limits this
        // dialog to the single view it was opened for.
        ViewType[] viewTypes = {viewType};
        this.entryPropertiesPanel = new EntryPropertiesPanel(viewTypes, dataController, editMode);
        getContentPane().add(entryPropertiesPanel, BorderLayout.CENTER);

        // In read-only mode the buttons share the bottom row with an information icon and label.
        // The label's tooltip carries the reason string, for example the unsupported-type messages
        // set in editEntry.
        if (editMode == EditMode.READ_ONLY) {
            JPanel p = new JPanel(new BorderLayout());
            Icon icon = (Icon) UIManager.get("OptionPane.informationIcon");
            JLabel l = new JLabel("Read-only Mode");
            l.setToolTipText(readOnlyTooltipStr);
            l.setIcon(icon);
            p.add(l, BorderLayout.CENTER);
            p.add(panelActions, BorderLayout.EAST);
            p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            getContentPane().add(p, BorderLayout.SOUTH);
        } else {
            getContentPane().add(panelActions, BorderLayout.SOUTH);
        }
        okButton.addActionListener(new OkActionListener());
        cancelButton.addActionListener(new CancelActionListener());
        reloadButton.addActionListener(new ReloadActionListener());
        entryPropertiesPanel.setView(viewType);

        GuiUtils.installDefaultDialogBehavior(this, okButton);

        // Replaces the generic title given to super() with the view name followed by a localized
        // suffix.
        setTitle(viewType.getName() + Msgi18n.getString("Catalog.Common.EntryEditor.ENTRY_PROPERTIES"));
    }

    /**
     * Must run once, after construction and before setVisible. It wires the current view to this
     * dialog, initializes the panel with an EditorContext built from the context object and the
     * edit mode, then fills it from catalogEntry. The button rules that follow run in a fixed
     * order, and later rules override earlier ones.
     */
    public void init(CatalogEntry catalogEntry, CmsObjI context)
            throws InitException {
        this.entry = catalogEntry;
        entryPropertiesPanel.getEntryViewCurrent().setParentDialog(this);

        EditorContext ctx = new EditorContext(context, editMode);
        entryPropertiesPanel.init(dataController, ctx);
        try {
            // updateView can fail with any Throwable. The failure is logged and reported as an
            // InitException naming the entry, which both static helpers turn into a warning and a
            // null result.
            entryPropertiesPanel.updateView(this.entry);
        } catch (Throwable e) {
            LogUtils.error(getClass(), "Failed to update view", e);
            throw new InitException("Catalog Entry " + this.entry.getName() +
                    " is corrupted.\nPlease check environment, then try again.");
        }
        if (catalogEntry != null) {
            // Host entries of the LIST type, other than the three excluded list subclasses, are
            // cast to HostListData. Their Save and Reset follow isNppHost(): when it is true, both
            // buttons are turned off.
            if (this.entry.getCatalogType().equals(CatalogType.HOST)) {
                HostData d = (HostData) this.entry.getData();
                if (d.getHostEntryType().equals(HostEntryType.LIST) &&
                        !(d instanceof ExternalDSHostListData) &&
                        !(d instanceof CountryClassificationData) &&
                        !(d instanceof ExternalBulkIPAddressHostListData)) {
                    HostListData hostListData = (HostListData) d;
                    okButton.setEnabled(!hostListData.isNppHost());
                    reloadButton.setEnabled(!hostListData.isNppHost());
                }
            }

            // An entry with READ_ONLY access rights loses both Save and Reset here. The same rule
            // is applied again at the end so that the availability checks cannot undo it.
            if (AccessRights.READ_ONLY == catalogEntry.getAccessRights()) {
                okButton.setEnabled(false);
                reloadButton.setEnabled(false);
            }
        }

        // When the user may not edit, both buttons go off. The next block runs only when editing
        // is allowed, so its availability checks can never re-enable them.
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
            reloadButton.setEnabled(false);
        }
        if (Controller.getInstance().isUserEditingAllowed()) {
            // This check sets Reset to the availability outright, whatever its earlier state. The
            // checks below only ever lower Reset.
            if (ViewType.COUNTRY_CLASSIFICATION == viewType) {
                boolean avail = CountryClassificationAvailability.getInstance().isCountryClassificationAvailable();
                okButton.setEnabled(avail);
                reloadButton.setEnabled(avail);
            }
            if (ViewType.QUOTA == viewType) {
                boolean avail = SmpAvailability.getInstance().isQuotaAvailable();
                okButton.setEnabled(avail);
                // Reset is only lowered here, never raised. Example: in ADD mode Reset starts
                // disabled, so with quota available Save turns on while Reset stays off.
                if (reloadButton.isEnabled()) {
                    reloadButton.setEnabled(avail);
                }
            }
            if (ViewType.PIPE_SERVICE_PLAN == viewType || ViewType.VC_SERVICE_PLAN == viewType) {
                boolean avail = SmpAvailability.getInstance().isServicePlanAvailable();
                okButton.setEnabled(avail);
                if (reloadButton.isEnabled()) {
                    reloadButton.setEnabled(avail);
                }
            }

            if (ViewType.CHARGING_APPLICATION == viewType ||
                    ViewType.CHARGING_PLAN == viewType ||
                    ViewType.NOPLAN_CHARGING_PLAN == viewType) {
                // Charging availability is asked per view type, so the application, plan and
                // no-plan views can each get a different answer.
                boolean avail = ChargingAvailability.getInstance().isChargingAvailable(viewType);
                okButton.setEnabled(avail);
                if (reloadButton.isEnabled()) {
                    reloadButton.setEnabled(avail);
                }
            }

            if (ViewType.QUOTA_RULE == viewType ||
                    ViewType.QUOTA_PLAN == viewType) {
                // As with charging, quota rule availability is decided per view type, covering
                // both the rule view and the plan view.
                boolean avail = SmpAvailability.getInstance().isQuotaRuleAvailable(viewType);
                okButton.setEnabled(avail);
                if (reloadButton.isEnabled()) {
                    reloadButton.setEnabled(avail);
                }
            }
        }

        // These last rules run after the availability checks, so they win. A read-only dialog, a
        // read-only entry or an updated dynamic external host group never gets an enabled Save.
        if (editMode.equals(EditMode.READ_ONLY)) {
            okButton.setEnabled(false);
        }

        // Repeats the access-rights rule from above because the country classification check may
        // have turned Reset back on for a read-only entry.
        if (catalogEntry != null && AccessRights.READ_ONLY == catalogEntry.getAccessRights()) {
            okButton.setEnabled(false);
            reloadButton.setEnabled(false);
        }

        // Updating a dynamic external host group always leaves Save disabled, while Reset keeps
        // whatever state the rules above gave it.
        if (editMode.equals(EditMode.UPDATE) &&
                viewType.equals(ViewType.DYNAMIC_EXTERNAL_DS_HOST_GROUP)) {

            okButton.setEnabled(false);
        }

    }

    /**
     * Clicks the first direct child of the actions panel that has this dialog as a focus cycle
     * root and is a JButton, then stops. Children that are not buttons are skipped, and nothing
     * happens if none qualifies.
     */
    public void doClickAction() {
        for (Component c : panelActions.getComponents()) {

            if (c.isFocusCycleRoot(this)) {
                if (c instanceof JButton) {
                    ((JButton) c).doClick();
                    return;
                }
            }
        }

    }

    /**
     * Rejects a name that matches, ignoring case, any other entry of the same catalog type. An
     * entry with the same CmsObjId is the one being edited and is skipped. Example: saving "Web"
     * when another entry with a different id is named "WEB" throws the duplicate-name
     * ValidationException, unless typeMonSrvGroupAndAnother exempts the pair.
     */
    private void validateName(CatalogEntry entry) throws ValidationException {
        CatalogEntry[] entries = dataController.getCatalogsModel().getCatalogEntries(entry.getCatalogType());
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry aCatalogEntry = entries[i];
            if (entry.getName().equalsIgnoreCase(aCatalogEntry.getName())
                    && !entry.getCmsObjId().equals(aCatalogEntry.getCmsObjId())) {
                if (!typeMonSrvGroupAndAnother(entry, aCatalogEntry)) {
                    throw new ValidationException(AppMsgs.CAT_002_CATALOG_ENTRY_DUPLICATE_NAME);
                }
            }
        }
    }

    // a monitoring service group may share its name with a service entry that is not a monitoring service group
    private boolean typeMonSrvGroupAndAnother(CatalogEntry e1, CatalogEntry e2) {
        // Returns true only when both entries are SERVICE entries and exactly one of them has the
        // MON_SERVICE_GROUP subtype. Two monitoring groups with the same name, two plain service
        // entries, or any non-SERVICE pair return false, which counts as a duplicate.
        if (e1.getCatalogType().equals(CatalogType.SERVICE)
                && e2.getCatalogType().equals(CatalogType.SERVICE)) {
            boolean ise1MonSrvGr = CatalogSubType.MON_SERVICE_GROUP.equals(e1.getData().getCatalogSubType());
            boolean ise2MonSrvGr = CatalogSubType.MON_SERVICE_GROUP.equals(e2.getData().getCatalogSubType());

            if (ise1MonSrvGr && ise2MonSrvGr) {
                return false;
            }

            if (ise1MonSrvGr || ise2MonSrvGr) {
                return true;
            }
        }
        return false;
    }


    /**
     * Save action for ADD mode, run on the thread that ok() starts. It validates the panel and the
     * name, creates the entry with a fresh id, sends it to the data controller and disposes the
     * dialog. On validation or server failure it puts back the previous entry and re-enables the
     * controls, leaving the dialog open for correction.
     */
    public class CreateNewCatalogEntry implements Runnable {

        @Override
        public void run() {
            LogUtils.info(getClass(), "\nStarting create Catalog Entry " +
                    entryPropertiesPanel.getEntryViewCurrent().getCatalogType().getName());

            CatalogEntry tmpEntry = null;
            EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Catalog.Common.EntryEditor.Statusline.SAVING_CATALOG_ENTRY"), "", Images.getImageIcon("common/aniwait16.gif"));
            // isBusy makes processWindowEvent drop window events, so the dialog cannot be closed
            // by the window frame while the save is in progress.
            isBusy = true;
            reloadButton.setEnabled(false);
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            EntryViewI curView = null;
            try {
                oldEntry = entry;
                curView = entryPropertiesPanel.getEntryViewCurrent();
                // The edit warning is switched off on these three views before createNewEntry is
                // called on the panel.
                if (curView instanceof ServicePlanPipeView) {
                    ((ServicePlanPipeView) curView).setBShowEditWarning(false);
                } else if (curView instanceof ServicePlanVcView) {
                    ((ServicePlanVcView) curView).setBShowEditWarning(false);
                } else if (curView instanceof VirtSrvView) {
                    ((VirtSrvView) curView).setBShowEditWarning(false);
                }
                // Limit on entries with UrData in the COC catalog. With 63 existing, counter is
                // 63, the check passes and this one becomes the 64th. With 64 existing, counter is
                // 64 and the ValidationException is thrown. If fetching the catalog raises a
                // DataModelException, it is caught and the limit check is skipped.
                if (curView instanceof UrView) {
                    try {
                        CatalogEntry[] plans = DataController.getInstance()
                                .getCatalogsModel().getCatalogEntries(CatalogType.COC);
                        int counter = 0;
                        for (CatalogEntry plan : plans) {
                            if (plan.getData() instanceof UrData) {
                                counter++;
                            }
                        }
                        if (counter > 63) {
                            throw new ValidationException(AppMsgs.CAT_111_HTTP_REDIR_CANNOT_BE_MORE_64);
                        }
                    } catch (DataModelException ex){}
                }
                // createNewEntry can throw a ValidationException for invalid form input; that
                // exception leads to the same recovery path as a name clash.
                tmpEntry = entryPropertiesPanel.createNewEntry();
                LogUtils.debug(getClass(), "in CreateNewCatalogEntry(); handling new entry: " + tmpEntry.getName());
                // The saved entry takes only the name, description and data from the panel's
                // result. It gets a new id from IdGenerator, READ_WRITE access, the NEW state and
                // the current time.
                int id = IdGenerator.getInstance().getId();
                entry = new CatalogEntry(id, tmpEntry.getName(), tmpEntry.getDescription(),
                        AccessRights.READ_WRITE, State.NEW, System.currentTimeMillis(), tmpEntry.getData());
                validateName(entry);
            } catch (ValidationException e1) {
                // Validation failure: warn the user, write the message to the status line, undo
                // every busy marker set in this runnable and in ok(), hide the glass pane so input
                // works again, and restore entry.
                LogUtils.debug(getClass(), "createNew()", e1);
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        e1.getMessage());
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(e1.getMessage());
                AppContext.getInstance().setBusy(false);
                EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                isBusy = false;
                reloadButton.setEnabled(true);
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
                getGlassPane().setVisible(false);
                entry = oldEntry;
                return;
            }
            LogUtils.info(getClass(), "Server Call - Create Catalog Entry " +
                    entryPropertiesPanel.getEntryViewCurrent().getCatalogType().getName());
            try {
                // Creation also goes through updateCatalogEntry. Its return value becomes result,
                // which the modal caller receives once dispose() ends setVisible.
                result = dataController.updateCatalogEntry(entry);
                // After an external host group is saved, the view checks the returned data for a
                // warning. The cast relies on this view type always showing an
                // ExternalDSHostGroupView.
                if (viewType.equals(ViewType.EXTERNAL_DS_HOST_GROUP) &&
                        result.getData() instanceof ExternalDSHostGroupData) {
                    ((ExternalDSHostGroupView) curView).checkWarningForExternalFileView(
                            (ExternalDSHostGroupData) result.getData(), (entryPropertiesPanel));
                }
                // If the active work pane is a catalog table, the new entry is selected in it and
                // the table takes focus.
                if (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel) {
                    CatalogPanel p = (CatalogPanel) Controller.getInstance().getSelectedWorkPane();
                    p.select(entry);
                    p.getTable().requestFocus();
                }
                LogUtils.debug(getClass(), "in CreateNewCatalogEntry for entry: " + result.getName() +
                        ";  going to dispose dialog");
                dispose();
            } catch (DataModelException e2) {
                // A server failure keeps the dialog open with the user's input, shows the detailed
                // message, and restores the previous entry. result is not changed because the
                // assignment never completed.
                LogUtils.error(getClass(), "createNew() entry=" + entry.toString(), e2);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.CAT_006_FAILED_TO_CREATE_CATALOG_ENTRY, e2.getDetailedMessage());
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(AppMsgs.CAT_006_FAILED_TO_CREATE_CATALOG_ENTRY);
                AppContext.getInstance().setBusy(false);
                EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                isBusy = false;
                reloadButton.setEnabled(true);
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
                getGlassPane().setVisible(false);
                entry = oldEntry;
                return;
            }
            // Reached only after dispose(). It clears the status line and the busy markers, and
            // re-enables the buttons of the now-closed dialog.
            Controller.getInstance().clearAllStatusLines();
            Controller.getInstance().writeStatusMessage(Msgi18n.getString("Catalog.Common.EntryEditor.Statusline.CATALOG_SAVED_SUCCESSFULLY"));
            AppContext.getInstance().setBusy(false);
            EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            isBusy = false;
            reloadButton.setEnabled(true);
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
            getGlassPane().setVisible(false);
            LogUtils.info(getClass(), "End create Catalog Entry " +
                    entryPropertiesPanel.getEntryViewCurrent().getCatalogType().getName() + "\n");
        }
    }

    /**
     * Save action for UPDATE mode. It works like the create runnable but keeps the existing id and
     * local id, and it saves only when the entry's access rights are READ_WRITE. Otherwise it just
     * resets the busy flag and the cursor.
     */
    public class UpdateCatalogEntryData implements Runnable {

        @Override
        public void run() {
            LogUtils.info(getClass(), "\nStarting update Catalog Entry " +
                    entryPropertiesPanel.getEntryViewCurrent().getCatalogType().getName());
            AppContext.getInstance().setBusy(true);
            EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (entry.getAccessRights() == AccessRights.READ_WRITE) {
                Controller.getInstance().getStatusLine().writeCell(0,
                        Msgi18n.getString("Catalog.Common.EntryEditor.Statusline.SAVING_CATALOG_ENTRY"),
                        "", Images.getImageIcon("common/aniwait16.gif"));
                isBusy = true;
                reloadButton.setEnabled(false);
                okButton.setEnabled(false);
                cancelButton.setEnabled(false);

                CatalogEntry tmpEntry = null;
                try {
                    oldEntry = entry;
                    tmpEntry = entryPropertiesPanel.createNewEntry();
                    LogUtils.debug(getClass(), "in CreateNewCatalogEntry(); handling updated entry: " +
                            tmpEntry.getName());
                    // The rebuilt entry keeps the original id and local id and takes the DIRTY
                    // state with a new time stamp. Name, description and data come from the panel.
                    entry = new CatalogEntry(entry.getId(), tmpEntry.getName(),
                            tmpEntry.getDescription(), AccessRights.READ_WRITE,
                            State.DIRTY, entry.getLocalId(), System.currentTimeMillis(), tmpEntry.getData());
                    validateName(entry);
                } catch (ValidationException e1) {
                    // The message text decides whether to warn. For the two user-cancel messages,
                    // only the status line shows the text.
                    LogUtils.error(getClass(), "updateData()", e1);
                    // no warning when the user cancelled the edit
                    if (!e1.getMessage().equals(AppMsgs.CAT_109_PLAN_USER_CANCEL_EDIT) &&
                            !e1.getMessage().equals(AppMsgs.CAT_173_INTEGRATED_SERVICE_CANCEL_EDIT)) {
                        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e1.getMessage());
                    }
                    Controller.getInstance().clearAllStatusLines();
                    Controller.getInstance().writeStatusMessage(e1.getMessage());
                    AppContext.getInstance().setBusy(false);
                    EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    isBusy = false;
                    reloadButton.setEnabled(true);
                    okButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                    getGlassPane().setVisible(false);
                    entry = oldEntry;
                    return;
                }
                try {
                    // The returned entry becomes result. The dialog is disposed before focus goes
                    // back to the catalog table.
                    result = dataController.updateCatalogEntry(entry);
                    if (viewType.equals(ViewType.EXTERNAL_DS_HOST_GROUP) &&
                            result.getData() instanceof ExternalDSHostGroupData) {
                        ((ExternalDSHostGroupView) entryPropertiesPanel.getEntryViewCurrent()).
                                checkWarningForExternalFileView(
                                (ExternalDSHostGroupData) result.getData(), entryPropertiesPanel);
                    }
                    dispose();
                    WorkPane pane = Controller.getInstance().getSelectedWorkPane();
                    if (pane instanceof CatalogPanel) {
                        CatalogPanel catalogPanel = (CatalogPanel) pane;
                        catalogPanel.getTable().requestFocus();
                    }
                    LogUtils.debug(getClass(), "in UpdateCatalogEntry for entry: " + result.getName() +
                            ";  going to request focus after dispose");
                } catch (DataModelException e2) {
                    // Server failure: the dialog stays open with its input, the previous entry
                    // comes back, and result keeps its earlier value.
                    LogUtils.error(getClass(), "updateData() entry=" + entry, e2);
                    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                            AppMsgs.CAT_005_FAILED_TO_UPDATE_CATALOG_ENTRY, e2.getDetailedMessage());
                    Controller.getInstance().clearAllStatusLines();
                    Controller.getInstance().writeStatusMessage(AppMsgs.CAT_005_FAILED_TO_UPDATE_CATALOG_ENTRY);
                    AppContext.getInstance().setBusy(false);
                    EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    isBusy = false;
                    reloadButton.setEnabled(true);
                    okButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                    getGlassPane().setVisible(false);
                    entry = oldEntry;

                    return;
                }
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Catalog.Common.EntryEditor.Statusline.CATALOG_SAVED_SUCCESSFULLY"));
                AppContext.getInstance().setBusy(false);
                EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                isBusy = false;
                reloadButton.setEnabled(true);
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
                getGlassPane().setVisible(false);
            }
            // Runs on every path that reaches the end, including entries that are not READ_WRITE,
            // so the application busy flag set at the start of this runnable is always cleared
            // there.
            AppContext.getInstance().setBusy(false);
            EntryEditorDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            LogUtils.info(getClass(), "End update Catalog Entry " +
                    entryPropertiesPanel.getEntryViewCurrent().getCatalogType().getName() + "\n");
        }

    }

    /**
     * Marks the application busy and raises the glass pane on the event thread, then starts a new
     * thread for the save matching the edit mode. Running it off the event thread leaves that
     * thread free to paint the wait cursor and status line while the server call runs.
     */
    private void ok() {
        AppContext.getInstance().setBusy(true);
        getGlassPane().setVisible(true);
        getGlassPane().requestFocus();

        if (EditMode.ADD == editMode) {
            Thread thread = new Thread(new CreateNewCatalogEntry());
            thread.start();

        } else if (EditMode.UPDATE == editMode) {
            Thread thread = new Thread(new UpdateCatalogEntryData());
            thread.start();
        }

    }

    /**
     * Closes the dialog and clears result, so the static helpers return null for a cancelled edit
     * even if an earlier save attempt had filled it in.
     */
    private void cancel() {
        this.dispose();
        result = null;
    }

    /**
     * Refills the panel from the stored entry, discarding unsaved edits. Save is then enabled only
     * for READ_WRITE entries and forced off when the user may not edit. Only these two rules are
     * reapplied here.
     */
    private void reload() {
        entryPropertiesPanel.updateView(entry);
        if (entry != null) {
            okButton.setEnabled(AccessRights.READ_WRITE == entry.getAccessRights());
        }
        if (!Controller.getInstance().isUserEditingAllowed()) {
            okButton.setEnabled(false);
        }


    }

    /**
     * The entry returned by the data controller after a successful save, or null after a cancel, a
     * close or a failed save.
     */
    public CatalogEntry getResult() {
        return result;
    }

    /**
     * Opens an existing entry modally and returns the saved entry or null. Entries of unsupported
     * types open read-only whatever isReadOnly says. Example: a COC_VLANR view with isReadOnly
     * false still opens in READ_ONLY mode with the VLAN Redirection tooltip.
     */
    public static CatalogEntry editEntry(CatalogEntry entry, Component parentComponent, DataController dataController,
                                         ViewType viewType, boolean isReadOnly) {
        CatalogEntry result = null;
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);
        String readOnlyTooltipStr = null;
        boolean isLocalServiceMediaSwift = false;
        if (viewType.equals(ViewType.COC_INT_SRV) &&
                entry.getData() instanceof IntSrvData) {
            ServiceType serviceType = ((IntSrvData) entry.getData()).getSrvType();
            isLocalServiceMediaSwift = serviceType.equals(ServiceType.MediaSwift) || serviceType.equals(ServiceType.MediaSwiftE);
        }
        boolean isIntegratedServiceMediaSwift = false;
        if (viewType.equals(ViewType.COC_VIRT_SRV) &&
                entry.getData() instanceof VirtSrvData) {
            ServiceType serviceType = ((VirtSrvData) entry.getData()).getSrvType();
            isIntegratedServiceMediaSwift = serviceType.equals(ServiceType.MediaSwift) || serviceType.equals(ServiceType.MediaSwiftE);
        }
        boolean isIntSrvGroupMediaSwift = false;
        // For an integrated service group, each item that refers to a VIRT_SRV entry is looked up
        // in the COC catalog. The loop stops at the first one whose service type is in the
        // unsupported pair.
        if (entry.getData() instanceof IntSrvGrData) {
            ISGroupItem[] items = ((IntSrvGrData) entry.getData()).getItems();
            for (int i = 0; i < items.length; i++) {
                if (items[i].getRefEntryId().getCatalogSubType().equals(CatalogSubType.VIRT_SRV)) {
                    CatalogEntry inEntry = Controller.getInstance().getDataController().getCatalogsModel().
                            getCatalogEntry(CatalogType.COC, items[i].getRefEntryId());
                    ServiceType type = ((VirtSrvData) inEntry.getData()).getSrvType();
                    if (type.equals(ServiceType.MediaSwift) || type.equals(ServiceType.MediaSwiftE)) {
                        isIntSrvGroupMediaSwift = true;
                        break;
                    }
                }
            }
        }
        // The tooltip checks run in order and a later match overwrites an earlier one, so the QoS
        // message wins over the VLAN message, which wins over the service-type message.
        if (isLocalServiceMediaSwift || isIntegratedServiceMediaSwift || isIntSrvGroupMediaSwift) {
            readOnlyTooltipStr = "MediaSwift and MediaSwift-E are no longer supported.";
        }

        if (viewType.equals(ViewType.COC_VLANR)) {
            readOnlyTooltipStr = "VLAN Redirection is no longer supported.";
        }

        if (viewType.equals(ViewType.QOS_LINE) ||
                viewType.equals(ViewType.QOS_PIPE) ||
                viewType.equals(ViewType.QOS_VC)) {
            readOnlyTooltipStr = "Line/Pipe/VC (not enhanced) QoS are no longer supported.";
        }

        // These are the same conditions that choose the tooltip, so every read-only dialog opened
        // for an unsupported type carries an explanation.
        boolean noLongerEditable = viewType.equals(ViewType.QOS_LINE) ||
                viewType.equals(ViewType.QOS_PIPE) ||
                viewType.equals(ViewType.QOS_VC) ||
                viewType.equals(ViewType.COC_VLANR) ||
                isLocalServiceMediaSwift || isIntegratedServiceMediaSwift || isIntSrvGroupMediaSwift;
        EditMode editMode;
        if (isReadOnly || noLongerEditable) {
            editMode = EditMode.READ_ONLY;
        } else {
            editMode = EditMode.UPDATE;
        }
        EntryEditorDialog dialog = new EntryEditorDialog(frame, editMode, dataController, viewType, readOnlyTooltipStr);
        try {
            // The entry also serves as the editor context. setVisible blocks until the dialog is
            // disposed, so getResult is read only after the user finishes.
            dialog.init(entry, entry);
            dialog.pack();
            AppUtils.centerDialog(dialog);
            dialog.setVisible(true);
            result = dialog.getResult();
        } catch (InitException e) {
            LogUtils.error(EntryEditorDialog.class, "editEntry", e);

            AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                    e.getMessage());
        }

        return result;
    }

    /**
     * Opens an empty or pre-filled entry in ADD mode and returns the created entry or null. It
     * refuses with a warning before showing anything when a catalog limit is reached or the chosen
     * view has no usable members, devices or local services.
     */
    public static CatalogEntry addEntry(Frame frame, DataController dataController, ViewType viewType,
                                        CatalogEntry editedEntry, CmsObjI context) {
        CatalogEntry result = null;

        // The QOE_RULE count limit defaults to 31 and is replaced by the parameter's integer value
        // when the parameter cache returns one. Any Throwable keeps the default. Example: with the
        // default and 31 existing rules, 31 >= 31 holds and the dialog is refused.
        if (viewType == ViewType.QOE_RULE) {
            int maxAllowed = 31;
            try{
                ParamCacheMGR instance = ParamCacheMGR.getInstance();
                ParameterHelper.getInstance();
                ParameterHelper.getInstance();
                ParameterDTO maxQoeEntriesAllowed = instance.getParameter("Catalog_entries_limit", "qoe_rule");
                if (maxQoeEntriesAllowed != null) {
                    maxAllowed = maxQoeEntriesAllowed.getIntVal();
                }
            } catch (Throwable e) {
                LogUtils.info(EntryEditorDialog.class,
                        "error in getting parameter QOE_RULE_SUBNAME, returning default=" + maxAllowed, e);
            }

            CatalogEntry[] cc = Controller.getInstance().getDataController()
                    .getCatalogsModel().getCatalogEntries(CatalogType.QOE_RULE);
            if (cc.length >= maxAllowed) {
                AppUtils.showWarningMessage( Controller.getInstance().getFrame(),
                        AppMsgs.CAT_176_MAX_NUM_QOE_RULES_REACHED);
                return null;
            }
        }

        EntryEditorDialog dialog = new EntryEditorDialog(frame, EditMode.ADD, dataController, viewType, null);

        try {
            if (editedEntry != null) {
                // A pre-filled entry is passed through asNew() before init, so the dialog starts
                // from that result rather than from the entry as given.
                editedEntry = editedEntry.asNew();
            }
            dialog.init(editedEntry, context);
            // These prerequisite checks run after init because they query the initialized view,
            // for example its filtered device list. Each failure returns null and the dialog is
            // never shown.
            EntryViewI view = dialog.getEntryPropertiesPanel().getEntryViewCurrent();
            if (view instanceof VirtSrvView &&
                  !existLocal()) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_145_COC_NO_LOCAL_FOR_INT_SRV);
                return null;
            }
            if (view instanceof IntSrvView &&
                    ((IntSrvView) view).getFilteredDevices().isEmpty()) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_141_COC_NO_DEV_SUPPORT_INT_SRV);
                return null;
            }
            if (view instanceof GreGrView &&
                    !existPotentialMembers(CatalogType.ENCAP, CatalogSubType.ENCAP_GRE_MEMBER)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_148_GRE_NO_MEM);
                return null;
            }
            if (view instanceof VlanGrView &&
                    !existPotentialMembers(CatalogType.ENCAP, CatalogSubType.ENCAP_VLAN_MEMBER)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_147_VLAN_NO_MEM);
                return null;
            }
            if (view instanceof IfcPortView &&
                    ((IfcPortView) view).getFilteredDevices().length == 0) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_154_IFC_NO_DEV_SUPPORT_IFC);
                return null;
            }
            if (view instanceof IfcGrView &&
                    !existPotentialMembers(CatalogType.IFC, CatalogSubType.IFC_PORT)) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_155_IFC_NO_MEM);
                return null;
            }
            dialog.pack();
            AppUtils.centerDialog(dialog);
            dialog.setVisible(true);
            result = dialog.getResult();
        } catch (InitException e) {
            LogUtils.error(EntryEditorDialog.class, "addEntry", e);

            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
        return result;
    }

    /**
     * True as soon as one entry of the catalog type has the given subtype and access rights other
     * than READ_ONLY; false for an empty catalog.
     */
    private static boolean existPotentialMembers(CatalogType type, CatalogSubType subType) {
        CatalogEntry[] cc = Controller.getInstance().getDataController()
                .getCatalogsModel().getCatalogEntries(type);
        for (CatalogEntry c : cc) {
            if (c.getData().getCatalogSubType().equals(subType) &&
                    !c.getAccessRights().equals(AccessRights.READ_ONLY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the COC catalog holds at least one IntSrvData entry whose service type is not one
     * of the two excluded types. The list is built only to test whether it is empty.
     */
    private static boolean existLocal() {
        CatalogEntry[] cocs = Controller.getInstance()
                .getDataController().getCatalogsModel().
                getCatalogEntries(CatalogType.COC);
        ArrayList<CatalogEntry> allAvailCocs = new ArrayList<>();
        for (CatalogEntry coc : cocs) {
            if (coc.getData() instanceof IntSrvData) {
                IntSrvData d = (IntSrvData) coc.getData();
                if (!d.getSrvType().equals(ServiceType.WebSafe) &&
                        !d.getSrvType().equals(ServiceType.URLMonitoring)) {
                    allAvailCocs.add(coc);
                }
            }
        }
        return !allAvailCocs.isEmpty();
    }

    private EntryPropertiesPanel getEntryPropertiesPanel() {
        return entryPropertiesPanel;
    }

    private class OkActionListener implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            ok();
        }
    }

    private class CancelActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    private class ReloadActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            reload();
        }
    }

    /**
     * While a save runs, every window event is dropped, including the close request from the title
     * bar, so the dialog cannot be disposed while the background thread is still using it.
     */
    @Override
    protected void processWindowEvent(WindowEvent arg0) {
        if (!isBusy) {
            super.processWindowEvent(arg0);
        }
    }

    public EditMode getEditMode() {
        return editMode;
    }

    /**
     * After a successful save this is the newly built entry, not the one passed to init.
     */
    public CatalogEntry getEntry() {
        return entry;
    }
}
