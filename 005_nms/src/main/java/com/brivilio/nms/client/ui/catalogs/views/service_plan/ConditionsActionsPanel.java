/*
 * Builds a Swing editor for one service plan: a conditions table on top, handled by
 * ConditionsTablePanel, and an actions grid below with combo boxes for access type, reporting
 * action and one catalog-entry combo per action RefType. initActions must run before
 * updateActions, because it stores the CatalogsModel and installs the entry lists that the later
 * selections pick from. getActions reads the current selections back into a new PlanActions. Item
 * changes in any action combo set a shared dataChanged flag, which callers read and reset through
 * isDataChanged and setDataChanged.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanActions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.policy.AccessTypeListCellRenderer;
import com.brivilio.nms.client.ui.policy.ReportingActionListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for view conditions/actions in table view and input conditions/actions
 */
public class ConditionsActionsPanel extends JPanel {

    /**
     * Filled once in buildActionsPane with one combo per entry of actionRefTypes; later looked up
     * by QOS, COC, TOS_ACT, DOS and HHE, where TOS_ACT may have no entry, which is why its lookups
     * are null-checked.
     */
    private Map<RefType, JComboBox> actionRefType2ComboMap = new HashMap<>();
    private Map<RefType, JComboBox> condRefType2ComboMap = new HashMap<>();

    private RefType[] actionRefTypes;
    private RefType[] condRefTypes = TopologyUtils.getFilterRefTypesWithoutSourceDest();

    private CatalogsModel catalogsModel;

    private JComboBox accessCombo;
    private JComboBox reportingCombo;

    /**
     * Also set by programmatic setSelectedItem calls in initActions and updateActions when they
     * change the selection, so callers that want only user edits must reset it with
     * setDataChanged(false) afterwards.
     */
    private boolean dataChanged = false;
    private ConditionsTablePanel conditionsPane;

    /**
     * Holds the plan's TOS id so that getActions can return it unchanged when there is no TOS_ACT
     * combo to read it from.
     */
    private int tosId;

    /**
     * actionRefTypes must be assigned before buildPanes, because buildActionsPane iterates it to
     * create the action combos; maxNumOfConditions is only passed on to the conditions table.
     */
    public ConditionsActionsPanel(int maxNumOfConditions) {
        super(new BorderLayout(10, 10));
        setBorder(new EmptyBorder(0, 10, 0, 10));
        actionRefTypes = TopologyUtils.getActionRefTypes();
        buildPanes(maxNumOfConditions);
    }

    private void buildPanes(int maxNumOfConditions) {
        conditionsPane = new ConditionsTablePanel(this, maxNumOfConditions);
        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ConditionsActionsPanel.CONDITIONS"));
        titledBorder.setBorder(new EtchedBorder());
        conditionsPane.setBorder(titledBorder);
        add(conditionsPane, BorderLayout.NORTH);
        buildActionsPane();
    }


    private void buildActionsPane() {
        GridbagPanel p = new GridbagPanel();
        p.setHorizontalFill();
        p.setInsets(GridbagPanel.RIGHT_0_INSETS);

        accessCombo = new JComboBox<>();
        accessCombo.addItemListener(new MyItemListener());
        accessCombo.setPreferredSize(new Dimension(250, 22));
        AccessType[] accessTypes = TopologyUtils.getAccessTypes(null);
        DefaultComboBoxModel model = new DefaultComboBoxModel<>(accessTypes);
        accessCombo.setModel(model);
        accessCombo.setRenderer(new AccessTypeListCellRenderer());
        accessCombo.addKeyListener(new SearchKeyListener());


        JLabel accessLabel = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.ACCESS"));
        p.add(accessLabel, 0, 0, 1, 1);
        p.add(accessCombo, 1, 0, 1, 1);
        p.add(new JLabel(), 2, 0, 1, 1, 1, 1);

        for (int i = 0; i < actionRefTypes.length; i++) {
            RefType refType = actionRefTypes[i];
            JComboBox comboBox = new JComboBox<>();
            comboBox.addItemListener(new MyItemListener());
            comboBox.addKeyListener(new SearchKeyListener());
            comboBox.setPreferredSize(new Dimension(250, 22));
            JLabel label = new JLabel(refType.toString() + ":");
            // The first two action types go under the access row in columns 0 and 1, at rows 1 and
            // 2; the rest fill columns 3 and 4 from row 0, so i = 2, 3, 4 land on rows 0, 1, 2.
            if (i < 2) {
                p.add(label, 0, i + 1, 1, 1);
                p.add(comboBox, 1, i + 1, 1, 1);
            } else {
                p.add(label, 3, i - 2, 1, 1);
                p.add(comboBox, 4, i - 2, 1, 1);
            }
            actionRefType2ComboMap.put(refType, comboBox);
        }


        // A single renderer instance is shared by every catalog-entry combo.
        ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();

        for (int i = 0; i < actionRefTypes.length; i++) {
            RefType refType = actionRefTypes[i];
            JComboBox combo = actionRefType2ComboMap.get(refType);
            combo.setRenderer(listCellRenderer);
        }

        reportingCombo = new JComboBox<>();
        reportingCombo.addItemListener(new MyItemListener());
        reportingCombo.setPreferredSize(new Dimension(250, 22));
        ReportingAction[] reportingAction = TopologyUtils.getReportingActions();
        model = new DefaultComboBoxModel<>(reportingAction);
        reportingCombo.setModel(model);
        reportingCombo.setRenderer(new ReportingActionListCellRenderer());
        reportingCombo.addKeyListener(new SearchKeyListener());

        JLabel reportingLabel = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.REPORTING"));
        p.add(reportingLabel, 0, -1, 1, 1);
        p.add(reportingCombo, 1, -1, 1, 1);
        p.add(new JLabel(), 2, -1, 1, 1, 1, 1);

        TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("ConditionsActionsPanel.ACTIONS"));
        titledBorder.setBorder(new EtchedBorder());
        p.setBorder(titledBorder);

        add(p, BorderLayout.SOUTH);

    }

    /**
     * Replaces each catalog combo's model with the given array, which selects its first element,
     * then looks up the plan's entry by id. JComboBox only accepts a non-null item that equals an
     * element of the list, so a lookup result missing from the array leaves the first element
     * selected, and a null result clears the selection.
     */
    public void initActions(CatalogsModel model, PlanActions selActions, CatalogEntry[] qos, CatalogEntry[] coc, CatalogEntry[] tos, CatalogEntry[] dos, CatalogEntry[] hhe) {
        catalogsModel = model;
        accessCombo.setSelectedItem(selActions.getAccessType());
        reportingCombo.setSelectedItem(selActions.getReportingAction());

        JComboBox qosCombo = actionRefType2ComboMap.get(RefType.QOS);
        qosCombo.setModel(new DefaultComboBoxModel<>(qos));
        CatalogEntry selQos = model.getCatalogEntry(CatalogType.QOS, selActions.getQosId());
        qosCombo.setSelectedItem(selQos);

        JComboBox cocCombo = actionRefType2ComboMap.get(RefType.COC);
        cocCombo.setModel(new DefaultComboBoxModel<>(coc));
        cocCombo.setSelectedItem(model.getCatalogEntry(CatalogType.COC, selActions.getCocId()));

        JComboBox tosCombo = actionRefType2ComboMap.get(RefType.TOS_ACT);
        if (tosCombo != null) {
            tosCombo.setModel(new DefaultComboBoxModel<>(tos));
            tosCombo.setSelectedItem(model.getCatalogEntry(CatalogType.TOS,selActions.getTosId()));
        }
        // Recorded even when the TOS_ACT combo is absent, so that getActions still has a value to
        // return.
        tosId = selActions.getTosId();

        JComboBox dosCombo = actionRefType2ComboMap.get(RefType.DOS);
        dosCombo.setModel(new DefaultComboBoxModel<>(dos));
        dosCombo.setSelectedItem(model.getCatalogEntry(CatalogType.DOS,selActions.getDosId()));

        JComboBox hheCombo = actionRefType2ComboMap.get(RefType.HHE);
        hheCombo.setModel(new DefaultComboBoxModel<>(hhe));
        hheCombo.setSelectedItem(model.getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT,selActions.getHheId()));
    }

    /**
     * Uses the catalogsModel stored by initActions and keeps the entry lists it installed; only
     * the selections change, following the same lookup rules.
     */
    public void updateActions(PlanActions selActions) {
        accessCombo.setSelectedItem(selActions.getAccessType());
        reportingCombo.setSelectedItem(selActions.getReportingAction());

        JComboBox qosCombo = actionRefType2ComboMap.get(RefType.QOS);
        CatalogEntry selQos = catalogsModel.getCatalogEntry(CatalogType.QOS, selActions.getQosId());
        qosCombo.setSelectedItem(selQos);

        JComboBox cocCombo = actionRefType2ComboMap.get(RefType.COC);
        CatalogEntry coc = catalogsModel.getCatalogEntry(CatalogType.COC, selActions.getCocId());
        cocCombo.setSelectedItem(coc);

        JComboBox tosCombo = actionRefType2ComboMap.get(RefType.TOS_ACT);
        if (tosCombo != null) {
            tosCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.TOS,selActions.getTosId()));
        }

        JComboBox dosCombo = actionRefType2ComboMap.get(RefType.DOS);
        dosCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.DOS,selActions.getDosId()));

        JComboBox hheCombo = actionRefType2ComboMap.get(RefType.HHE);
        hheCombo.setSelectedItem(catalogsModel.getCatalogEntry(CatalogType.HTTP_HEADER_ENRICHMENT,selActions.getHheId()));

    }

    /**
     * Expects every catalog combo to have a selection, since each selected entry is dereferenced
     * for its id. COC is passed as a whole EntryId, while the other catalogs pass only the integer
     * id.
     */
    public PlanActions getActions() {
        AccessType accessType = (AccessType)accessCombo.getSelectedItem();
        ReportingAction reportingAction = (ReportingAction)reportingCombo.getSelectedItem();
        JComboBox qosCombo = actionRefType2ComboMap.get(RefType.QOS);
        int qosId = ((CatalogEntry)qosCombo.getSelectedItem()).getEntryId().getId();
        JComboBox cocCombo = actionRefType2ComboMap.get(RefType.COC);
        CatalogEntry coc = (CatalogEntry)cocCombo.getSelectedItem();
        EntryId cocId = coc.getEntryId();

        JComboBox tosCombo = actionRefType2ComboMap.get(RefType.TOS_ACT);
        // Without a TOS_ACT combo, the tosId stored by initActions is returned unchanged.
        if(tosCombo != null) {
            tosId =  ((CatalogEntry)tosCombo.getSelectedItem()).getEntryId().getId();
        }

        JComboBox dosCombo = actionRefType2ComboMap.get(RefType.DOS);
        int dosId = ((CatalogEntry)dosCombo.getSelectedItem()).getEntryId().getId();
        JComboBox hheCombo = actionRefType2ComboMap.get(RefType.HHE);
        int hheId = ((CatalogEntry)hheCombo.getSelectedItem()).getEntryId().getId();

        PlanActions res = new PlanActions(qosId, tosId, cocId, dosId, hheId, reportingAction, accessType);
        return res;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    /**
     * Any item event sets the flag, whether the item was selected or deselected, so one selection
     * change sets it twice with the same result.
     */
    private class MyItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            dataChanged = true;
        }
    }

	/**
	 * Gives keyboard jump-to-entry behaviour: a typed character selects the first element whose
	 * name starts with it, ignoring case. The scan always starts at index 0, so pressing the same
	 * key again lands on the same first match rather than cycling. Elements that are neither
	 * AccessType nor CatalogEntry, such as ReportingAction, are tested against an empty string,
	 * whose indexOf is -1, so they never match.
	 */
	private class SearchKeyListener extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			JComboBox cb = (JComboBox)e.getSource();
			ComboBoxModel model = cb.getModel();
			for(int i = 0; i < model.getSize(); i++) {
				Object o = model.getElementAt(i);
				String s = "";
				if(o instanceof AccessType) {
					s = ((AccessType)o).getName();
				} else if(o instanceof CatalogEntry) {
					s = ((CatalogEntry)o).getName();
				}
				// indexOf equal to 0 acts as a starts-with test. Typing 'G' in a list holding
				// "Bronze", "gold" and "Green" selects "gold", because it comes first.
				if(s.toLowerCase().indexOf(Character.toLowerCase(c)) == 0) {
					cb.setSelectedItem(o);
					return;
				}
			}

		}
	};

    /**
     * Forwards all the entry arrays to the conditions table, in the order its init method takes
     * them; this must run before updateConditions fills the table.
     */
    public void initConditions(CatalogsModel catalogsModel, CatalogEntry[] tosEntries, CatalogEntry[] timeEntries, CatalogEntry[] vlanEntries, CatalogEntry[] ifcEntries, CatalogEntry[] serviceEntries, CatalogEntry[] extEntries, CatalogEntry[] nextHopEntries, CatalogEntry[] destAsEntries, CatalogEntry[] srcAsEntries, CatalogEntry[] ussEntries, CatalogEntry[] qoeRuleEntries) {
        conditionsPane.init(catalogsModel, tosEntries, timeEntries, vlanEntries, ifcEntries, serviceEntries, extEntries, nextHopEntries, destAsEntries, srcAsEntries, ussEntries, qoeRuleEntries);
    }

    /**
     * The table panel rebuilds its view from the given list; this panel keeps no copy of the
     * conditions.
     */
    public void updateConditions(ArrayList<PlanConditions> conditions) {
        conditionsPane.updateView(conditions);
    }

    /**
     * Reads the conditions straight from the table panel. Unlike the action combos, edits in the
     * table are not reflected in dataChanged by any code in this class.
     */
    public ArrayList<PlanConditions> getConditions() {
        return conditionsPane.getConditions();
    }

}
