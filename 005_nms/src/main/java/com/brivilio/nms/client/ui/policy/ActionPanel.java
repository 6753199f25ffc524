/*
 * A Swing grid panel for editing a tube's action: its access type, an optional reporting action,
 * and one catalog-entry combo for each action reference type. The constructor lays out only the
 * access row. init must run next, because it builds the reference combos, stores the catalogs
 * model and fills every combo model. updateView then loads a tube's action into the combos and
 * sets which ones are visible and enabled, and getTubeAction reads the current selections back
 * into a new TubeAction. The updatingView flag keeps the programmatic selections made in
 * updateView from marking the held action dirty.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;

final class ActionPanel extends GridbagPanel 
{
    private JComboBox      reportingCombo;
    private JLabel         reportingLabel;

    private JComboBox      accessCombo;
    private JLabel         accessLabel;

    /**
     * Maps each RefType to the combo that edits it. buildActionComboBoxes fills it, and init,
     * updateView and getTubeAction look combos up by type, so those calls need
     * buildActionComboBoxes to have run.
     */
    private Map            refType2ComboMap;
    private RefType[]      refTypes;
    private CatalogsModel  catalogsModel;

    private TubeAction     tubeAction;
    private boolean        isPrimaryPolicy;
    /**
     * True only when the device reports HTTP header enrichment support. isActionVisible reads it
     * to decide whether the HHE row is shown.
     */
    private boolean        IsHheSupported;
    private boolean        isReportingSupported;
    /**
     * Set only inside updateView while selections are pushed into the access and reporting combos,
     * so that itemStateChanged ignores the item events this causes.
     */
    private boolean        updatingView;

    public ActionPanel(boolean isPrimaryPolicy)
    {
        this.isPrimaryPolicy = isPrimaryPolicy;

        refTypes         = TopologyUtils.getActionRefTypes();
        refType2ComboMap = new HashMap();

        reportingLabel   = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.REPORTING"));
        reportingCombo   = new JComboBox();

        accessLabel      = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.ACCESS"));
        accessCombo      = new JComboBox();

        setHorizontalFill();

        add(accessLabel,   0, 0, 1, 1);
        add(accessCombo,   1, 0, 1, 1);
        // The empty label fills column 2 of row 0, matching the filler label that each reference
        // row places in that column.
        add(new JLabel(""),2, 0, 1, 1);
    }

    public void init(CatalogsModel  catalogsModel,
                     EntriesFilterI.Context filterContext)
    {
        if (catalogsModel == null)
        {
            throw new NullPointerException("catalogs model must not be null");
        }

        this.catalogsModel = catalogsModel;

        // filterContext and its device must be non-null, since the device is queried here and
        // again below for access types and filtering.
        IsHheSupported = filterContext.getDevice().isCapabilitySupported(Property.httpHeaderEnrichment);
        boolean isReportingEnabled = false;

        // If the parameter is absent, reporting stays disabled. If it is present, only an int
        // value of exactly 1 enables it.
        ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("Policy", "reporting_action_enabled");
        if (paramDTO != null){
            isReportingEnabled = paramDTO.getIntVal() == 1;
        }
        // Reporting is shown only when the device supports the capability and the parameter
        // enables it. For example, a supporting device with the parameter set to 0 hides the
        // reporting row in updateView.
        isReportingSupported = filterContext.getDevice().isCapabilitySupported(Property.neSmartEngage) && isReportingEnabled ;

        /*
         * Build action combo boxes
         */
        buildActionComboBoxes(filterContext);

        /*
         * Init access combo box
         */
        AccessType[] accessTypes = TopologyUtils.getAccessTypes(filterContext.getDevice());
        // The access choices depend on the device in the filter context, so different devices can
        // offer different lists.
        DefaultComboBoxModel model = new DefaultComboBoxModel(accessTypes);
        accessCombo.setModel(model);

        /*
         * Init reporting combo box.
         */
        ReportingAction[] reportingAction = TopologyUtils.getReportingActions();
        model = new DefaultComboBoxModel(reportingAction);
        reportingCombo.setModel(model);

        /*
         * Init action combo boxes
         */
        for (int i = 0; i < refTypes.length; i++)
        {
            RefType  refType  = refTypes[i];
            // For each reference type, all entries of its catalog type are fetched, narrowed by
            // the type-specific filter for this device and reference type, sorted by name, and
            // then installed as that type's combo model.
            CatalogEntry[] entries = catalogsModel.getCatalogEntries(refType.getCatalogType());

            EntriesFilterI entriesFilter = EntriesFilterFactory.getInstance().getCatalogEntriesFilter(refType.getCatalogType());
            entries = entriesFilter.filter(entries,
                                           refType,
                                           filterContext);

            Arrays.sort(entries, CatalogEntry.ENTRY_NAME_ORDER);
            model = new DefaultComboBoxModel(entries);

            // The combo was created and registered under this type in buildActionComboBoxes, which
            // init calls above, so this lookup finds it.
            JComboBox comboBox = (JComboBox)refType2ComboMap.get(refType);
            comboBox.setModel(model);
        }
    }

    private void buildActionComboBoxes(EntriesFilterI.Context filterContext)
    {
        // Rows start at 1 because row 0 holds the access label and combo.
        int y = 1;
        for (int i = 0; i < refTypes.length; i++)
        {
            RefType  refType  = refTypes[i];
            JComboBox comboBox = new JComboBox();

            JLabel label = new JLabel(refType.toString() + ":");
            add(label, 0, y, 1, 1);

            // Only the label's visibility is set here. The combo's visibility is set in
            // updateView, and only for types that the loaded action actually references.
            boolean actionIsVisible = isActionVisible(refType);
            label.setVisible(actionIsVisible);

            // The last combo gets vertical weight 100, so extra height collects below the rows
            // instead of spreading the rows apart.
            if (i == refTypes.length-1)
            { // vertical glue
                add(comboBox, 1, y, 1, 1, 0, 100);
            }
            else
            {
                add(comboBox, 1, y, 1, 1);
            }

            // The filler label takes horizontal weight 100, so extra width goes to column 2 and
            // the combos keep their preferred width.
            add(new JLabel(""), 2, y, 1, 1, 100, 0);
            refType2ComboMap.put(refType, comboBox);
            y++;
        }

        add(reportingLabel,0, -1, 1, 1);
        add(reportingCombo,1, -1, 1, 1);

        accessCombo.setRenderer( new AccessTypeListCellRenderer() );
        reportingCombo.setRenderer( new ReportingActionListCellRenderer() );

        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
        for (int i = 0; i < refTypes.length; i++)
        {
            RefType  refType  = refTypes[i];
            JComboBox combo = (JComboBox)refType2ComboMap.get(refType);
            combo.setRenderer( listCellRenderer );
        }
        // The dirty-marking listener is attached only to the access and reporting combos. A change
        // in a reference combo does not mark the held action dirty.
        MyItemListener itemListener = new MyItemListener();
        accessCombo.addItemListener( itemListener );
        reportingCombo.addItemListener( itemListener );
    }

    /**
     * HHE is visible only in a primary policy on a device that supports header enrichment. Every
     * other reference type is visible.
     */
    private boolean isActionVisible(RefType refType)
    {
        if (refType == RefType.HHE)
        {
            return (isPrimaryPolicy) ? IsHheSupported : false;
        }

        return true;
    }

    public void updateView(Tube        tube,
                           PolicyPanel parentPanel)
    {
        // Kept so that getTubeAction can reuse this action's id and state, and so that
        // itemStateChanged can replace it with a dirty copy.
        tubeAction = tube.getAction();
        // The try/finally clears the flag even if a selection call throws, so later user edits are
        // still recorded.
        updatingView = true;
        try
        {
            accessCombo.setSelectedItem( tubeAction.getAccessType() );
            reportingCombo.setSelectedItem( tubeAction.getReportingAction() );
        }
        finally
        {
            updatingView = false;
        }
        reportingCombo.setVisible(isReportingSupported);
        reportingLabel.setVisible(isReportingSupported);
       
        // An access combo disabled for a fallback line is not re-enabled anywhere in this method.
        if (tube instanceof Line && ((Line)tube).isFallback())
        {
            accessCombo.setEnabled(false);
        }

        // For a Vc, the access row is shown only in a primary policy.
        if (tube instanceof Vc)
        {
            accessCombo.setVisible(isPrimaryPolicy);
            accessLabel.setVisible(isPrimaryPolicy);
        }

        // References whose type has no combo are skipped. If the catalog entry is not found, the
        // combo keeps its current selection and visibility.
        Enumeration enumeration = tubeAction.refs();
        while (enumeration.hasMoreElements())
        {
            Ref ref = (Ref)enumeration.nextElement();
            RefType refType = ref.getRefType();

            JComboBox comboBox = (JComboBox)refType2ComboMap.get(ref.getRefType());
            if (comboBox != null)
            {
                CatalogEntry catalogEntry = catalogsModel.getCatalogEntry(refType.getCatalogType(),
                                                                                        ref.getEntryId());
                if (catalogEntry != null)
                {
                    comboBox.setSelectedItem(catalogEntry);
                    comboBox.setVisible( isActionVisible(refType) );
                }
            }

            // Disable combo boxes if fallback line. 
            boolean multiLineSupported = parentPanel.isMultiLineSupport();
            // On a Line, the branches are tried in order. Full multi-line editing enables the
            // combo. Otherwise COC is disabled. On a fallback line every type except QOS is
            // disabled, and QOS is disabled too when multi-line is supported. On a non-fallback
            // line TOS_ACT is also disabled. For example, a QOS reference on a non-fallback line
            // without full editing falls through every branch and keeps its current state.
            boolean multiLineEditingSupported  = parentPanel.isFullMultiLineEditingSupport();

            if (tube instanceof Line && comboBox != null)
            {
                if (multiLineEditingSupported)
                {
                    comboBox.setEnabled(true);
                }
                else if (refType == RefType.COC && !multiLineEditingSupported) {
                    comboBox.setEnabled(false);
                }
                
                else if (((Line)tube).isFallback() && multiLineSupported)
                {
                    comboBox.setEnabled(false);
                }
                else if (((Line)tube).isFallback() && refType != RefType.QOS)
                {
                    comboBox.setEnabled(false);
                }
                else if (((Line)tube).isFallback() && refType != RefType.QOS || (refType == RefType.TOS_ACT && !multiLineEditingSupported))
                {
                    comboBox.setEnabled(false);
                }

            }

        }

    }

    /**
     * Builds one Ref for each registered reference type from its combo's selected entry, in
     * HashMap key order and not in refTypes order. It expects updateView to have set tubeAction
     * and each combo to have a selection. The result keeps the held action's id and state, so it
     * is dirty if the user changed access or reporting.
     */
    public TubeAction getTubeAction()
    {
        Set keySet = refType2ComboMap.keySet();
        List    list = new ArrayList();

        ReportingAction reportingAction = (ReportingAction)reportingCombo.getSelectedItem();
        AccessType accessType = (AccessType)accessCombo.getSelectedItem();

        Iterator iterator = keySet.iterator();

        while (iterator.hasNext())
        {
            RefType refType = (RefType)iterator.next();

            JComboBox comboBox    = (JComboBox)refType2ComboMap.get(refType);
            CatalogEntry selEntry = (CatalogEntry)comboBox.getSelectedItem();
            EntryId entryId       = (EntryId)selEntry.getCmsObjId();

            Ref ref = new Ref(refType, entryId);
            list.add(ref);
        }

        Ref[] refs = new Ref[list.size()];
        list.toArray(refs);

        return new TubeAction(tubeAction.getStatableObjId().getId(),
                                           tubeAction.getState(),
                                           reportingAction,
                                           accessType,
                                           refs);
    }
    
    /**
     * A user change in the access or reporting combo replaces the held action with its dirty form.
     * Events raised while updateView fills the combos are ignored.
     */
    private void itemStateChanged(ItemEvent e) {
        if (updatingView)
        {
            return;
        }
        tubeAction = (TubeAction) tubeAction.toDirty();
    }

    /**
     * Forwards item events from the access and reporting combos to the panel's itemStateChanged.
     */
    private class MyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            ActionPanel.this.itemStateChanged(e);
        }
    }
}
