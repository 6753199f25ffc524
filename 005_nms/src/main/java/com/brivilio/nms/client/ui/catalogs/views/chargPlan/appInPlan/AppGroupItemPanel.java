/*
 * Form for one charging-plan app-group item, with rows for the charging application, session
 * exclusion, monitor status and rating group. The constructor fills the combos from the given
 * application entries and fixed option arrays and sets their defaults. When an existing item is
 * given, it loads that item through setPanelByItem, which also stores it as editableItem.
 * createItem reads the controls back into a new ChargPlanAppGroupItem. It keeps the stored item's
 * id and takes its state from toDirty(), or else uses a generated id and State.NEW.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan.appInPlan;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.SessionExclusionType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.chargPlan.AppGroupTableModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
public class AppGroupItemPanel extends GridbagPanel {

    private JLabel chargAppLabel;
    private JComboBox chargAppCombo;

    private JLabel ratingGroupLabel;
    private JTextField ratingGroupTF;

    private JLabel sessionExclusionLabel;
    private JComboBox sessionExclusionCombo;


    private JLabel monitorStatusLabel;
    private JComboBox monitorStatusCombo;

    private ChargPlanAppGroupItem editableItem = null;


    /**
     * The array order is the order shown in the session-exclusion combo.
     */
    final SessionExclusionType sessionExclusionOptions[] = {SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT_MONITORING,
            SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT,
            SessionExclusionType.SESSION_EXCLUDE_MONITOR,
            SessionExclusionType.SESSION_EXLUSION_OFF};

    public AppGroupItemPanel(CatalogEntry[] appEntries, ChargPlanAppGroupItem appGroupItem) {

        chargAppLabel = new JLabel(Msgi18n.getString("AppGroupItemPanel.CHARG_APP") + ":");
        chargAppCombo = new JComboBox();
        // The combo lists exactly the given application entries, drawn by AppNameListRenderer.
        chargAppCombo.setModel(new DefaultComboBoxModel(appEntries));
        chargAppCombo.setRenderer(new AppNameListRenderer());

        ratingGroupLabel = new JLabel(Msgi18n.getString("AppGroupItemPanel.RATING_GR") + ":");
        ratingGroupTF = new JTextField();
        ratingGroupTF.setDocument(DocumentsFactory.createIntDocument());

        sessionExclusionLabel = new JLabel(Msgi18n.getString("AppGroupItemPanel.SESSION_EXCLUSION") + ":");
        sessionExclusionCombo = new JComboBox();
        ComboBoxModel seModel = new DefaultComboBoxModel(sessionExclusionOptions);
        sessionExclusionCombo.setModel(seModel);
        // New items start with the first option.
        sessionExclusionCombo.setSelectedItem(SessionExclusionType.SESSION_EXCLUDE_ENFORCEMENT_MONITORING);

        monitorStatusLabel = new JLabel(Msgi18n.getString("AppGroupItemPanel.MON_STATUS") + ":");
        monitorStatusCombo = new JComboBox();
        ComboBoxModel model = new DefaultComboBoxModel(AppGroupTableModel.monitorStatusOptions);
        monitorStatusCombo.setModel(model);
        // The monitor status is handled as an index into monitorStatusOptions; new items start at
        // index 1.
        monitorStatusCombo.setSelectedIndex(1);

        // Gives the text field the combo's preferred size so the rating-group row lines up with
        // the others.
        ratingGroupTF.setPreferredSize(monitorStatusCombo.getPreferredSize());

        setInsets(new Insets(10, 10, 10, 10));

        // Labels go in column 0 and their fields in column 1, on rows 0 to 3.
        add(chargAppLabel, 0, 0, 1, 1);

        setBothFill();
        add(chargAppCombo, 1, 0, 1, 1, 1, 1);

        // Labels are added without fill so they keep their natural size.
        setNoneFill();
        add(sessionExclusionLabel, 0, 1, 1, 1, 0, 0);

        setBothFill();
        add(sessionExclusionCombo, 1, 1, 1, 1, 1, 1);

        setNoneFill();
        add(monitorStatusLabel, 0, 2, 1, 1, 0, 0);

        // The fill is still none here, so, unlike the other two combos, the monitor-status combo
        // is not stretched to its cell.
        add(monitorStatusCombo, 1, 2, 1, 1, 1, 1);

        add(ratingGroupLabel, 0, 3, 1, 1, 0, 0);
        add(ratingGroupTF, 1, 3, 1, 1, 1, 1);


        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(7, 7, 7, 7);
        // Outer 7-pixel empty margin, inner etched line.
        setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));

        if (appGroupItem != null) {
            setPanelByItem(appGroupItem);
        }

    }

    public ChargPlanAppGroupItem createItem() throws ValidationException {
        // An edited item keeps its id, so the model can match it when setItem replaces it.
        int id = editableItem == null ? IdGenerator.getInstance().getId() : editableItem.getId();
        State state = editableItem == null ? State.NEW : editableItem.toDirty().getState();

        // If appEntries was empty, the selection is null and the next line throws
        // NullPointerException.
        CatalogEntry selectedEntry = (CatalogEntry) chargAppCombo.getSelectedItem();
        EntryId entryId = selectedEntry.getEntryId();

        String ratingGroupStr = ratingGroupTF.getText();
        // An empty field is rejected with a message before parsing, instead of failing in
        // parseInt.
        if (ratingGroupStr.equals("")) {
            throw new ValidationException(AppMsgs.CAT_160_RATING_GROUP_CANNOT_BE_EMPTY);
        }

        // For example, the text "42" gives 42. A value above Integer.MAX_VALUE throws
        // NumberFormatException, which the caller shows as a warning.
        Integer ratingGroup = Integer.parseInt(ratingGroupStr);

        SessionExclusionType exclusionType = (SessionExclusionType) sessionExclusionCombo.getSelectedItem();

        // Stores the combo index, the same value setPanelByItem passes back to setSelectedIndex.
        Integer monitorStatus = monitorStatusCombo.getSelectedIndex();

        return new ChargPlanAppGroupItem(id, state, entryId, ratingGroup, exclusionType, monitorStatus);
    }

    /**
     * Remembers the item so that createItem reuses its id, then copies each field into its
     * control.
     */
    private void setPanelByItem(ChargPlanAppGroupItem appGroupItem) {
        editableItem = appGroupItem;
        DataController dataController = Controller.getInstance().getDataController();
        CatalogsModel catalogsModel = dataController.getCatalogsModel();
        // Resolves the item's application reference through the global catalogs model, in the
        // CHARGING_APPLICATION catalog.
        CatalogEntry selectedApp = catalogsModel.getCatalogEntry(CatalogType.CHARGING_APPLICATION, appGroupItem.getRefEntryId().getId());
        chargAppCombo.setSelectedItem(selectedApp);
        ratingGroupTF.setText("" + appGroupItem.getRatingGroup().intValue());
        sessionExclusionCombo.setSelectedItem(appGroupItem.getSessionExclusionType());
        // The stored monitor status is used directly as the combo index, mirroring createItem.
        monitorStatusCombo.setSelectedIndex(appGroupItem.getMonitorStatus());
    }

}
