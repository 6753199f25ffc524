/*
 * Swing editor for a VC service plan entry, laid out as three tabs: a General tab with a choice
 * between no quota plan and one picked from a combo, a conditions/actions tab, and a Gx Usage tab
 * of excluded charging applications. init must run first: it records the edit mode, loads and
 * filters catalog entries from the catalogs model, sorts them, and hands them to the combo and the
 * conditions/actions panel. updateView then loads an existing VcPlanData into the controls and
 * keeps it as oldData. getData reads the controls back into a new VcPlanData, merging charging
 * apps against oldData and asking for confirmation when a loaded plan was changed.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.ISUtils;
import com.brivilio.nms.client.data.catalogs.content.coc.IntSrvData;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.QoSTypeException;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.SpExcludedChargingApp;
import com.brivilio.nms.client.data.catalogs.content.service_plan.vc.VcPlanData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  A view class for service plan and related actions and conditions
 *
 */
public final class ServicePlanVcView extends JPanel implements EntryViewI  {

    /**
     * General tab content; only the wrapped quota plan selection panel is placed in it.
     */
    private GridbagPanel mainPanel;

    /**
     * Conditions/actions tab; its dirty flag is one of the two triggers for the edit warning in
     * getData.
     */
    private ConditionsActionsPanel caPanel;

    /**
     * Gx Usage tab; its entry list is the source of the charging apps built by createChargApps.
     */
    private ExcludeChargingAppPanel excCAPanel;

    private CatalogsModel catalogsModel;

    /**
     * Shares a ButtonGroup with quotaPlanButt; which one is selected decides whether the combo is
     * enabled and whether getData reads it.
     */
    private JRadioButton noQuotaPlanButt;

    private JRadioButton quotaPlanButt;

    private JComboBox<CatalogEntry> quotaPlanCombo;

    /**
     * Dynamic host groups only; this is the array getItemById searches for HOST.
     */
    private CatalogEntry[] subscribersEntries;

    /**
     * QoS entries whose type is one of the VC types or IGNORE, sorted by name before going to the
     * actions panel.
     */
    private CatalogEntry[] qosVcEntries;

    /**
     * Non-IntSrvData COC entries plus IntSrvData ones that ISUtils reports as URL monitoring.
     */
    private CatalogEntry[] cocEntries;

    private CatalogEntry[] dosEntries;

    private CatalogEntry[] tosEntries;

    private CatalogEntry[] hheEntries;

    private CatalogEntry[] timeEntries;

    private CatalogEntry[] vlanEntries;

    private CatalogEntry[] ifcEntries;

    private CatalogEntry[] serviceEntries;

    private CatalogEntry[] extEntries;

    /**
     * Every QUOTA_PLAN entry sorted by name; it is both the combo model and the array getItemById
     * searches for QUOTA_PLAN.
     */
    private CatalogEntry[] quotaPlanEntries;

    /**
     * This array and the next two each come from their own AUTO_SYSTEM fetch and are sorted by id,
     * not by name.
     */
    private CatalogEntry[] nextHopAsEntries;

    private CatalogEntry[] destHopAsEntries;

    private CatalogEntry[] srcAsPathEntries;

    private CatalogEntry[] ussEntries;

    private CatalogEntry[] qoeRuleEntries;

    /**
     * The plan passed to updateView; it stays null for an add until then and supplies the
     * subscribers group, the ids to copy and the previous charging apps.
     */
    private VcPlanData oldData = null;

    /**
     * Set only by updateView (or the setter), so only a view that loaded an existing plan can
     * raise the edit warning.
     */
    private boolean bShowEditWarning = false;

    /**
     * Set from outside through the setter; together with the panel's dirty flag it triggers the
     * warning.
     */
    private boolean isEntryNameChanged = false;
    /**
     * Taken from the editor context in init; ADD makes every charging app new, while any other
     * mode merges them against oldData.
     */
    private EditMode editMode;

    /**
     * Cap handed to the ConditionsActionsPanel constructor.
     */
    private static final int MAX_NUM_OF_CONDITIONS = 50;

    /**
     * Builds the controls only; no catalog data is loaded, and neither radio button is selected
     * until init selects the no-quota one.
     */
    public ServicePlanVcView() {
        super();
        setLayout(new BorderLayout());
        mainPanel = new GridbagPanel();
        mainPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.constraints.ipadx = 2;

        caPanel = new ConditionsActionsPanel(MAX_NUM_OF_CONDITIONS);
        noQuotaPlanButt = new JRadioButton("No Quota Plan");
        noQuotaPlanButt.addItemListener(new QuotaPlanItemListener());
        quotaPlanButt = new JRadioButton("Quota Plan:");
        quotaPlanButt.addItemListener(new QuotaPlanItemListener());
        ButtonGroup bg = new ButtonGroup();
        bg.add(noQuotaPlanButt);
        bg.add(quotaPlanButt);
        quotaPlanCombo = new JComboBox<CatalogEntry>();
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
        utilPanel.add(quotaPlanCombo, 1, 1, 2, 1, 1, 1);

        mainPanel.constraints.anchor = GridBagConstraints.NORTH;
        Insets insets = new Insets(5, 5, 10, 5);
        mainPanel.setInsets(insets);

        // The BorderLayout WEST slot gives utilPanel its preferred width instead of letting the
        // horizontal fill of mainPanel stretch it.
        JPanel westPanel = new JPanel();
        westPanel.setLayout(new BorderLayout());
        westPanel.add(utilPanel, BorderLayout.WEST);

        mainPanel.add(westPanel, 0, 0, 1, 1, 1, 1);
        excCAPanel = new ExcludeChargingAppPanel();

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add("General", mainPanel);
        tabbedPane.add("Conditions/Actions", caPanel);
        tabbedPane.add("Gx Usage", excCAPanel);
        add(tabbedPane, BorderLayout.WEST);
    }

    public boolean isEntryNameChanged() {
        return isEntryNameChanged;
    }

    public void setEntryNameChanged(boolean isEntryNameChanged) {
        this.isEntryNameChanged = isEntryNameChanged;
    }

    @Override
    public void updateView(EntryDataI data) {
        // Marks this view as editing an existing plan, so getData may ask for confirmation.
        bShowEditWarning = true;
        VcPlanData d = (VcPlanData) data;
        oldData = d;
        Integer selQuotaPlanId = d.getQuotaPlanId();
        if (selQuotaPlanId == null) {
            noQuotaPlanButt.setSelected(true);
        } else {
            // Searches quotaPlanEntries filled by init; an id not present there yields null,
            // leaving the quota button selected with no combo selection, which getData rejects
            // with CAT_101.
            CatalogEntry selQuotaPlan = getItemById(CatalogType.QUOTA_PLAN, selQuotaPlanId);
            quotaPlanButt.setSelected(true);
            quotaPlanCombo.getModel().setSelectedItem(selQuotaPlan);
        }

        caPanel.updateActions(d.getActions());
        caPanel.updateConditions(d.getConditions());
        // Called directly because the item listener fires only when a button's state actually
        // changes, which may not happen here.
        noQuotaPlanChanged();
        // Cleared after loading so that only the user's later edits count as changes.
        caPanel.setDataChanged(false);

        excCAPanel.updateView(createCA(d.getChargApps()));
    }

    /**
     * Each app id is looked up in the CHARGING_APPLICATION catalog of the controller's model; ids
     * with no entry are left out, so in edit mode createChargApps later marks them deleted.
     */
    private ArrayList<CatalogEntry> createCA(ArrayList<SpExcludedChargingApp> chargApps) {
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        CatalogsModel m = Controller.getInstance().getDataController().getCatalogsModel();
        for (SpExcludedChargingApp a : chargApps) {
            CatalogEntry c = m.getCatalogEntry(CatalogType.CHARGING_APPLICATION, a.getChargingAppId().intValue());
            if (c != null) {
                res.add(c);
            }
        }
        return res;
    }

    public boolean isBShowEditWarning() {
        return bShowEditWarning;
    }

    public void setBShowEditWarning(boolean showEditWarning) {
        bShowEditWarning = showEditWarning;
    }

    /**
     * Picks the array for QUOTA_PLAN, HOST, QOS or COC and returns the first entry with a matching
     * id; any other type searches an empty array and gives null.
     */
    private CatalogEntry getItemById(CatalogType type, int id) {

        CatalogEntry res = null;
        CatalogEntry[] entries = new CatalogEntry[0];
        if (type.equals(CatalogType.QUOTA_PLAN)) {
            entries = quotaPlanEntries;
        } else if (type.equals(CatalogType.HOST)) {
            entries = subscribersEntries;
        } else if (type.equals(CatalogType.QOS)) {
            entries = qosVcEntries;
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

    @Override
    public EntryDataI getData() throws ValidationException {

        // The confirmation runs before anything is built, so a No answer throws and no data is
        // produced.
        if (bShowEditWarning) {
            if (caPanel.isDataChanged()
                || isEntryNameChanged) {
                boolean res =
                    AppUtils.showYesNoQuestionDialog(getParent(), AppMsgs.CAT_108_PLAN_EDIT_WARNING, AppMsgs.SYSTEM_MESSAGE);
                if (!res) {
                    throw new ValidationException(AppMsgs.CAT_109_PLAN_USER_CANCEL_EDIT);
                }
            }
        }
        // The subscribers group has no control here; it is carried over from the loaded plan, or 0
        // when none was loaded.
        int subscribersGroupId = 0;
        if (oldData != null) {
            subscribersGroupId = oldData.getSubscribersGroup();
        }

        Integer quotaPlanId = null;
        if (!noQuotaPlanButt.isSelected()) {
            // The quota button is disabled by init when no quota plans exist, so this branch runs
            // only with a non-empty combo; a missing selection is reported as a validation failure.
            CatalogEntry selQuotaPlan = (CatalogEntry)quotaPlanCombo.getSelectedItem();
            if (selQuotaPlan == null) {
                throw new ValidationException(AppMsgs.CAT_101_QUOTA_MUST_BE_SELECTED);
            }
            quotaPlanId = selQuotaPlan.getId();
        }

        PlanQosType qosType;
        try {
            // The plan's QoS type is derived from the QoS id chosen in the actions; the
            // exception's message becomes the validation message.
            qosType = PlanQosType.analyzeQosType(caPanel.getActions().getQosId(), null);
        } catch (QoSTypeException e) {
            throw new ValidationException(e.getMessage());
        }

        ArrayList<SpExcludedChargingApp> chargApps = createChargApps();

        VcPlanData newData = new VcPlanData(PlanType.VC, quotaPlanId, subscribersGroupId, caPanel.getConditions(),
            caPanel.getActions(), qosType, chargApps);
        // Only for a loaded plan: both copy calls carry oldData's ids onto the new object.
        if (oldData != null) {
            newData.copyExistingIds(oldData);
            newData.copyExistingVcIds(oldData);
        }
        return newData;
    }

    /**
     * ADD mode turns each selected entry into a NEW app with a generated id. Otherwise each
     * selected entry reuses the old app with the same charging app id, or becomes NEW, and old
     * apps left unmatched are added as deleted. Example: old {A,B}, selected {B,C} gives [B,
     * C(new), A(deleted)].
     */
    private ArrayList<SpExcludedChargingApp> createChargApps() {
        ArrayList<SpExcludedChargingApp> res = new ArrayList<SpExcludedChargingApp>();
        if (editMode.equals(EditMode.ADD)) {
            ArrayList<CatalogEntry> newCA = excCAPanel.getData();
            for (CatalogEntry c : newCA) {
                SpExcludedChargingApp a =
                    new SpExcludedChargingApp(c.getId(), IdGenerator.getInstance().getId(), State.NEW);
                res.add(a);
            }
            return res;
        }
        // for edit: existing, new & deleted
        ArrayList<SpExcludedChargingApp> oldCA = oldData.getChargApps();
        ArrayList<CatalogEntry> newCA = excCAPanel.getData();
        for (CatalogEntry c : newCA) {
            SpExcludedChargingApp a = findExistingChargingApp(c, oldCA);
            if (a != null) {
                // Removing the match keeps it out of the deleted pass below; an entry selected
                // twice is matched only once, so its second copy becomes NEW.
                oldCA.remove(a);
            } else {
                a = new SpExcludedChargingApp(c.getId(), IdGenerator.getInstance().getId(), State.NEW);
            }
            res.add(a);
        }
        for (SpExcludedChargingApp a : oldCA) {
            res.add(a.toDeleted());
        }
        return res;
    }

    /**
     * Linear search returning the first old app whose charging app id equals the entry id, or
     * null.
     */
    private SpExcludedChargingApp findExistingChargingApp(CatalogEntry c, ArrayList<SpExcludedChargingApp> oldCA) {

        for (SpExcludedChargingApp a : oldCA) {
            if (a.getChargingAppId().equals(c.getId())) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void setEntryId(int entryId) {

    }

    @Override
    public JComponent getView() {
        return this;
    }

    @Override
    public CatalogType getCatalogType() {
        return CatalogType.SERVICE_PLAN;
    }

    /**
     * Not applied to any control in this view.
     */
    @Override
    public void setAccessRights(AccessRights accessRights) {

    }

    /**
     * Must run before updateView and getData: they rely on editMode, the entry arrays and the
     * combo model set here.
     */
    @Override
    public void init(DataController dataController, EditorContext editorContext) {
        catalogsModel = dataController.getCatalogsModel();
        editMode = editorContext.getEditMode();

        ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();

        quotaPlanEntries = catalogsModel.getCatalogEntries(CatalogType.QUOTA_PLAN);
        // With no quota plans the quota button cannot be chosen, so the combo is never read from
        // an empty model.
        if (quotaPlanEntries.length == 0) {
            quotaPlanButt.setEnabled(false);
        }

        Arrays.sort(quotaPlanEntries, CatalogEntry.ENTRY_NAME_ORDER);
        quotaPlanCombo.setModel(new DefaultComboBoxModel<CatalogEntry>(quotaPlanEntries));

        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        quotaPlanCombo.setRenderer(listCellRenderer);

        // ---------------- Subscribers group ---------------------

        CatalogEntry[] lsubscribersEntries = catalogsModel.getCatalogEntries(CatalogType.HOST);
        l.clear();
        for (int i = 0; i < lsubscribersEntries.length; i++) {
            EntryDataI d = lsubscribersEntries[i].getData();
            if (d instanceof HostGroupData) {
                HostGroupData g = (HostGroupData)d;
                if (g.getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue()) {
                    l.add(lsubscribersEntries[i]);
                }
            }
        }
        subscribersEntries = new CatalogEntry[l.size()];
        for (int i = 0; i < l.size(); i++) {
            subscribersEntries[i] = l.get(i);
        }

        // -------------------- QoS ----------------------------

        l.clear();
        CatalogEntry[] lqosVcEntries = catalogsModel.getCatalogEntries(CatalogType.QOS);
        for (int i = 0; i < lqosVcEntries.length; i++) {
            QosData d = (QosData)lqosVcEntries[i].getData();
            if (d.getQosType().equals(QosType.BOTH_VC) || d.getQosType().equals(QosType.EACH_VC)
                || d.getQosType().equals(QosType.PCMM_VC) || d.getQosType().equals(QosType.SDX_VC)
                || d.getQosType().equals(QosType.BOTH_VC_ENH) || d.getQosType().equals(QosType.EACH_VC_ENH)
                || d.getQosType().equals(QosType.IGNORE)) {
                l.add(lqosVcEntries[i]);
            }
        }
        qosVcEntries = new CatalogEntry[l.size()];
        for (int i = 0; i < l.size(); i++) {
            qosVcEntries[i] = l.get(i);
        }

        // ------------------- COC -------------------------

        l.clear();
        // COC entries are filtered the same way into a list and copied, then sorted by name.
        CatalogEntry[] lCocEntries = catalogsModel.getCatalogEntries(CatalogType.COC);
        for (int i = 0; i < lCocEntries.length; i++) {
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

        Arrays.sort(cocEntries, CatalogEntry.ENTRY_NAME_ORDER);

        dosEntries = catalogsModel.getCatalogEntries(CatalogType.DOS);
        Arrays.sort(dosEntries, CatalogEntry.ENTRY_NAME_ORDER);

        tosEntries = catalogsModel.getCatalogEntries(CatalogType.TOS);
        Arrays.sort(tosEntries, CatalogEntry.ENTRY_NAME_ORDER);

        hheEntries = catalogsModel.getCatalogEntries(CatalogType.HTTP_HEADER_ENRICHMENT);
        Arrays.sort(hheEntries, CatalogEntry.ENTRY_NAME_ORDER);

        Arrays.sort(qosVcEntries, CatalogEntry.ENTRY_NAME_ORDER);

        // Actions need the QoS, COC, TOS, DOS and header enrichment arrays, each already sorted.
        caPanel.initActions(catalogsModel, new PlanActions(false), qosVcEntries, cocEntries, tosEntries, dosEntries,
            hheEntries);

        serviceEntries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        // Monitoring service groups are dropped before sorting.
        serviceEntries = removeMonGroups(serviceEntries);

        Arrays.sort(serviceEntries, CatalogEntry.ENTRY_NAME_ORDER);

        timeEntries = catalogsModel.getCatalogEntries(CatalogType.TIME);
        Arrays.sort(timeEntries, CatalogEntry.ENTRY_NAME_ORDER);

        vlanEntries = catalogsModel.getCatalogEntries(CatalogType.ENCAP);
        Arrays.sort(vlanEntries, CatalogEntry.ENTRY_NAME_ORDER);

        ifcEntries = getIfc(catalogsModel);
        Arrays.sort(ifcEntries, CatalogEntry.ENTRY_NAME_ORDER);

        // Unlike subscribersEntries, this keeps every HOST entry.
        extEntries = catalogsModel.getCatalogEntries(CatalogType.HOST);
        Arrays.sort(extEntries, CatalogEntry.ENTRY_NAME_ORDER);

        nextHopAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);

        destHopAsEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);
        srcAsPathEntries = catalogsModel.getCatalogEntries(CatalogType.AUTO_SYSTEM);

        Arrays.sort(nextHopAsEntries, CatalogEntry.ID_COMPARATOR);
        Arrays.sort(destHopAsEntries, CatalogEntry.ID_COMPARATOR);
        Arrays.sort(srcAsPathEntries, CatalogEntry.ID_COMPARATOR);

        ussEntries = catalogsModel.getCatalogEntries(CatalogType.USER_SPECIFIC_SERVICE);
        Arrays.sort(ussEntries, CatalogEntry.ENTRY_NAME_ORDER);

        qoeRuleEntries = catalogsModel.getCatalogEntries(CatalogType.QOE_RULE);
        Arrays.sort(qoeRuleEntries, CatalogEntry.ENTRY_NAME_ORDER);

        caPanel.initConditions(catalogsModel, tosEntries, timeEntries, vlanEntries, ifcEntries, serviceEntries,
            extEntries, nextHopAsEntries, destHopAsEntries, srcAsPathEntries, ussEntries, qoeRuleEntries);

        // Default for a new plan; the item listener disables the combo, and updateView may change
        // the choice later.
        noQuotaPlanButt.setSelected(true);
    }

    /**
     * Keeps entries whose data subtype is not MON_SERVICE_GROUP, in their original order.
     */
    private CatalogEntry[] removeMonGroups(CatalogEntry[] catEntries) {
        ArrayList<CatalogEntry> a = new ArrayList<CatalogEntry>();
        for (CatalogEntry c : catEntries) {
            if (!c.getData().getCatalogSubType().equals(CatalogSubType.MON_SERVICE_GROUP)) {
                a.add(c);
            }
        }

        return a.toArray(new CatalogEntry[a.size()]);
    }

    /**
     * The combo is enabled exactly when the no-quota button is not selected.
     */
    private void noQuotaPlanChanged() {
        boolean noQuotaPlan = noQuotaPlanButt.isSelected();
        quotaPlanCombo.setEnabled(!noQuotaPlan);

    }

    /**
     * Attached to both buttons; switching the choice fires for the deselected and the selected
     * button, and repeating the update is harmless.
     */
    private class QuotaPlanItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            noQuotaPlanChanged();
        }
    }

    /**
     * The dialog is not kept; getData uses getParent() as the owner of its question dialog.
     */
    @Override
    public void setParentDialog(EntryEditorDialog d) {

    }

    /**
     * Read-only interface entries are kept whatever their data; all others only when their data is
     * an interface group.
     */
    private CatalogEntry[] getIfc(CatalogsModel catalogsModel) {
        CatalogEntry[] tmp = catalogsModel.getCatalogEntries(CatalogType.IFC);
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        for (CatalogEntry c : tmp) {
            if (c.getAccessRights().equals(AccessRights.READ_ONLY)) {
                res.add(c);
            } else if (c.getData() instanceof IfcGrData) {
                res.add(c);
            }

        }

        return res.toArray(new CatalogEntry[res.size()]);
    }

}
