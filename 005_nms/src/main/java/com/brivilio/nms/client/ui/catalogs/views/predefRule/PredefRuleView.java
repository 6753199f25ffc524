/*
 * Swing form for editing a predefined-rule catalog entry. It has three titled sections: the
 * charging application, the actions (QoS, TOS, COC and access), and the charging type with its
 * rating group. init fills every combo box from the DataController's catalogs model and must run
 * before updateView, which copies a PredefRuleData into the widgets. getData validates the widgets
 * and packs them back into a new PredefRuleData. The charging-application combo and the QoS combo
 * share state: picking an application swaps the QoS list between a pipe-QoS array and a VC-QoS
 * array that init prepares.
 */
package com.brivilio.nms.client.ui.catalogs.views.predefRule;

import com.brivilio.nms.catalog.serviceplanaddon.ejb.ServicePlanAddOnAccessTypeEnum;
import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.coc.CocDataI;
import com.brivilio.nms.client.data.catalogs.content.coc.CocType;
import com.brivilio.nms.client.data.catalogs.content.predefRule.PredefRuleData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosData;
import com.brivilio.nms.client.data.catalogs.content.qos.common.QosType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Catalog-entry view placed inside an EntryEditorDialog. Each combo box except access and charging
 * type starts its list with CatalogEntry.NONE_CAT_ENTRY, and getData turns that entry into a null
 * id.
 */
public class PredefRuleView extends GridbagPanel implements EntryViewI
{
	private GridbagPanel appPanel;
	private GridbagPanel actionsPanel;
    private GridbagPanel chargingActionsPanel;
	private EntryEditorDialog parent;
	/**
	 * Kept from setEntryId; -1 until the editor sets it.
	 */
	private int entryId = -1;

	private JComboBox<CatalogEntry> cbChargApp = new JComboBox<CatalogEntry>();
	private JComboBox<CatalogEntry> cbQos = new JComboBox<CatalogEntry>();
	private JComboBox<CatalogEntry> cbTos = new JComboBox<CatalogEntry>();
	private JComboBox<CatalogEntry> cbsrvAct = new JComboBox<CatalogEntry>();
	private JComboBox<ServicePlanAddOnAccessTypeEnum> cbAccess = new JComboBox<ServicePlanAddOnAccessTypeEnum>();
	private JComboBox cbChType = new JComboBox<ChargingTypeEnum>();
	private JTextField txtRatingGroup = new JTextField();

	private JLabel lChargApp;
	private DataController dataController;
	/**
	 * QoS entries of pipe types plus IGNORE, with the None entry first; built in init and swapped
	 * into cbQos when the session application is selected.
	 */
	private CatalogEntry[] pipeQosEntries;
	/**
	 * QoS entries of VC types plus IGNORE, with the None entry first; used for every application
	 * other than the session one.
	 */
	private CatalogEntry[] vcQosEntries;

    /**
     * Charging-application id that switches the QoS list to pipe entries.
     */
    private final static int SESSION_ID = 1;
    private final static String NONE = "None";

	public PredefRuleView()
	{
		// buildAppPanel must run first because it creates lChargApp, whose preferred size the
		// other two builders copy to line up their labels; in any other order they would throw,
		// the catch would swallow it, and the panel would stay half built.
		buildAppPanel();
		buildActionsPanel();
        buildChargingActionsPanel();

        setHorizontalFill();
        add(appPanel, 0, 0, 1, 1, 100, 100);
        add(actionsPanel, 0, 1, 1, 1, 100, 100);
        add(chargingActionsPanel, 0, 2, 1, 1, 100, 100);
	}

    private void buildChargingActionsPanel()
    {
        try
        {
            chargingActionsPanel = new GridbagPanel();
            chargingActionsPanel.setHorizontalFill();
            TitledBorder titledBorder = new TitledBorder("Charging Actions");
            titledBorder.setBorder(new EtchedBorder());
            chargingActionsPanel.setBorder(titledBorder);

            JLabel l = new JLabel("Charging Type: ");
            // Gives this label the same width as the "Charging Application" label so the columns
            // of the three sections line up.
            l.setPreferredSize(lChargApp.getPreferredSize());
            chargingActionsPanel.add(l, 0, 0, 1, 1);

            cbChType.setPreferredSize(new Dimension(250, 22));
            cbChType.setEditable(false);
            // The list holds every ChargingTypeEnum value, so there is always a selection and
            // getData can cast and compare it without a null check.
            cbChType.setModel(new DefaultComboBoxModel<ChargingTypeEnum>(ChargingTypeEnum.values()));

            cbChType.addActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            ChargingTypeEnum chTypeE = (ChargingTypeEnum) cbChType.getSelectedItem();
                            // Each selection, including the ones made from updateView, enables or
                            // disables the rating-group field.
                            updateRatingGroup(chTypeE);
                        }
                    }
            );

            chargingActionsPanel.add(cbChType,  1, 0, 1, 1);

            l = new JLabel("Rating Group: ");
            chargingActionsPanel.add(l, 0, 1, 1, 1);

            txtRatingGroup.setPreferredSize(new Dimension(250, 22));
            txtRatingGroup.setDocument(DocumentsFactory.createUint32Document());
            // Disabled until a charging type other than NONE is chosen.
            txtRatingGroup.setEnabled(false);

            chargingActionsPanel.add(txtRatingGroup,  1, 1, 1, 1);
        }
        catch (Throwable t) {t.printStackTrace();}
    }

    /**
     * Enables the rating-group field for any charging type except NONE. For NONE it disables the
     * field and writes "-1", which getData then parses as the rating group.
     */
    protected void updateRatingGroup(ChargingTypeEnum chTypeE)
    {
        boolean ratingGroupIsEnabled = !chTypeE.equals(ChargingTypeEnum.NONE);
        if (!ratingGroupIsEnabled)
            txtRatingGroup.setText("-1");
        txtRatingGroup.setEnabled(ratingGroupIsEnabled);
    }

    private void buildActionsPanel()
	{
		try
		{
			actionsPanel = new GridbagPanel();
			actionsPanel.setHorizontalFill();

			TitledBorder titledBorder = new TitledBorder("Actions");
			titledBorder.setBorder(new EtchedBorder());
			actionsPanel.setBorder(titledBorder);

			JLabel l = new JLabel(CatalogType.QOS.getName() + ": ");
			l.setPreferredSize(lChargApp.getPreferredSize());
			actionsPanel.add(l, 0, 0, 1, 1);

			cbQos.setPreferredSize(new Dimension(250, 22));
			// One renderer instance is shared by the QoS, TOS and COC combos.
			ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
			cbQos.setRenderer(listCellRenderer);
			cbQos.addKeyListener(new SearchKeyListener());
			actionsPanel.add(cbQos,  1, 0, 1, 1);

			l = new JLabel(CatalogType.TOS.getName() + ": ");
			actionsPanel.add(l, 0, 1, 1, 1);

			cbTos.setPreferredSize(new Dimension(250, 22));
			cbTos.setRenderer(listCellRenderer);
			cbTos.addKeyListener(new SearchKeyListener());

			actionsPanel.add(cbTos,  1, 1, 1, 1);

			l = new JLabel(CatalogType.COC.getName() + ": ");
			actionsPanel.add(l, 0, 2, 1, 1);

			cbsrvAct.setPreferredSize(new Dimension(250, 22));
			cbsrvAct.setRenderer(listCellRenderer);
			cbsrvAct.addKeyListener(new SearchKeyListener());

			actionsPanel.add(cbsrvAct,  1, 2, 1, 1);


			l = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.ACCESS"));
			actionsPanel.add(l, 0, 3, 1, 1);

			cbAccess.setPreferredSize(new Dimension(250, 22));
			// Shows each access enum by its label rather than its toString.
			cbAccess.setRenderer(new AccessRenderer());
					
			actionsPanel.add(cbAccess, 1, 3, 1, 1);
		}
		catch (Throwable t)
		{
			// A failure is logged and printed only; the panel is still added by the constructor,
			// possibly without some widgets.
			LogUtils.error(getClass(), "cannot build panel", t);
            t.printStackTrace();			
		}
	}

	private void buildAppPanel()
	{
		try
		{
			appPanel = new GridbagPanel();
			appPanel.setHorizontalFill();

			TitledBorder titledBorder = new TitledBorder("Application");
			titledBorder.setBorder(new EtchedBorder());
			appPanel.setBorder(titledBorder);

			lChargApp = new JLabel("Charging Application: ");
			appPanel.add(lChargApp, 0, 0, 1, 1);

			cbChargApp.setPreferredSize(new Dimension(250, 22));
			ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
			cbChargApp.setRenderer(listCellRenderer);
			cbChargApp.addKeyListener(new SearchKeyListener());
			// Fires when the application selection changes, including the selection updateView
			// makes. That is how the QoS list matches the application before a QoS entry is
			// selected.
			cbChargApp.addItemListener(
					new ItemListener()
					{
						public void itemStateChanged(ItemEvent e)
						{

							CatalogEntry sel = (CatalogEntry) cbChargApp.getSelectedItem();
							Object selQos = cbQos.getSelectedItem();
							// the session application offers pipe QoS entries, all others VC QoS entries
							if  (sel != null && !sel.equals(CatalogEntry.NONE_CAT_ENTRY) && sel.getId() == SESSION_ID)
							{
								cbQos.setModel(new DefaultComboBoxModel<CatalogEntry>(pipeQosEntries));
								// JComboBox keeps the old QoS only if it is in the new list;
								// otherwise the new model's first entry, None, stays selected. An
								// IGNORE entry is in both lists, so it survives the swap.
								cbQos.setSelectedItem(selQos);
							}
							else
							{
								cbQos.setModel(new DefaultComboBoxModel<CatalogEntry>(vcQosEntries));
								cbQos.setSelectedItem(selQos);
							}
							
						}
					}
			);


			appPanel.add(cbChargApp,  1, 0, 1, 1);
		}
		catch (Throwable t) {t.printStackTrace();}
	}

	/**
	 * Copies a PredefRuleData into the widgets. The charging application is set first on purpose:
	 * its item listener installs the matching QoS list, so the QoS selection below is looked up in
	 * the right list. A null TOS, QoS or COC id selects the None entry.
	 */
	public void updateView(EntryDataI data)
	{
		PredefRuleData d = (PredefRuleData) data;
		CatalogsModel model = dataController.getCatalogsModel();
		cbChargApp.setSelectedItem(model.getCatalogEntry(CatalogType.CHARGING_APPLICATION, d.getChargAppId().intValue()));
		Integer tosId = d.getTosId();
		if (tosId == null) {
			cbTos.setSelectedItem(CatalogEntry.NONE_CAT_ENTRY);
		} else {
			cbTos.setSelectedItem(model.getCatalogEntry(CatalogType.TOS, tosId.intValue()));
		}
		Integer qosId = d.getQosId();
		if (qosId == null) {
			cbQos.setSelectedItem(CatalogEntry.NONE_CAT_ENTRY);
		} else {
			cbQos.setSelectedItem(model.getCatalogEntry(CatalogType.QOS, qosId.intValue()));
		}
		Integer cocId = d.getSrvActivation();
		if (cocId == null) {
			cbsrvAct.setSelectedItem(CatalogEntry.NONE_CAT_ENTRY);
		} else {
			// COC entries are looked up by a full EntryId (clean state, member subtype,
			// catalog-entry object type) rather than by the plain int id used for TOS and QoS.
			cbsrvAct.setSelectedItem(model.getCatalogEntry(CatalogType.COC, 
					new EntryId(cocId.intValue(), State.CLEAN, CatalogSubType.IS_MEMBER, CmsObjType.CATALOG_ENTRY)));
		}

	       ServicePlanAddOnAccessTypeEnum access = d.getAccess();
        cbAccess.setSelectedItem(access);

		// A charging type without an id is treated as NONE.
		Integer chType = d.getChargingType().getId() ;

		if(chType  == null)
		{
			chType = ChargingTypeEnum.NONE.getId();
		}
		ChargingTypeEnum chTypeE = ChargingTypeEnum.getChargingTypeEnumById(chType);

		if (chType != null)
			cbChType.setSelectedItem(chTypeE);

		// A missing rating group is shown as -1.
		Integer ratingGr = d.getRatingGroup();
		if (ratingGr == null)
			ratingGr = -1;

		if (ratingGr != -1)
			txtRatingGroup.setText(Integer.toString(ratingGr));
		else
			txtRatingGroup.setText("-1");
	}

	/**
	 * Builds a new PredefRuleData from the current selections and throws ValidationException on an
	 * invalid combination. The None entry becomes a null id.
	 */
	public EntryDataI getData() throws  ValidationException
	{
		CatalogEntry  tos = (CatalogEntry) cbTos.getSelectedItem();
		CatalogEntry  qos = (CatalogEntry) cbQos.getSelectedItem();
		CatalogEntry  coc = (CatalogEntry) cbsrvAct.getSelectedItem();
		
        ServicePlanAddOnAccessTypeEnum access = (ServicePlanAddOnAccessTypeEnum) cbAccess.getSelectedItem();

        ChargingTypeEnum cTypeEnum = (ChargingTypeEnum) cbChType.getSelectedItem();

        // Rejects a rule with no action: charging type NONE, None in TOS, QoS and COC, and an
        // access other than DROP. The same empty selection with access DROP passes, because the
        // drop is then the action.
        if (cTypeEnum.equals(ChargingTypeEnum.NONE) && (tos.equals(CatalogEntry.NONE_CAT_ENTRY) && qos.equals(CatalogEntry.NONE_CAT_ENTRY)
                && coc.equals(CatalogEntry.NONE_CAT_ENTRY)) && !ServicePlanAddOnAccessTypeEnum.DROP.equals(access))
        {
            throw new ValidationException("At least one action should be selected");
        }

		Integer tosId;
		if (tos.equals(CatalogEntry.NONE_CAT_ENTRY)) {
			tosId = null;
		} else {
			tosId = tos.getId();
		}


		Integer chargAppId = ((CatalogEntry) cbChargApp.getSelectedItem()).getId();
		Integer qosId;
		if (qos.equals(CatalogEntry.NONE_CAT_ENTRY)) {
			qosId = null;
		} else {
			qosId = qos.getId();
		}
		Integer cocId;
		if (coc.equals(CatalogEntry.NONE_CAT_ENTRY)) {
			cocId = null;
        } else {
			cocId = coc.getId();
		}
        // Rating group rules: blank text with a charging type other than NONE is an error, blank
        // text with NONE gives -1, and any other text is parsed. For example, "42" becomes 42. A
        // number above Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException, not
        // ValidationException.
        Integer ratingGroupVal = null;
        String ratingGroupStr = txtRatingGroup.getText().trim();
        if (ratingGroupStr.equals(""))
        {
            if (!cTypeEnum.equals(ChargingTypeEnum.NONE))
            {
                throw new ValidationException("While Charging Type is not 'None'," +
                        "Rating Group must have a value.");
            }
            else
            {
                ratingGroupVal = -1;
            }
        }
        else
        {
            ratingGroupVal  = Integer.valueOf(ratingGroupStr);
        }
		return new PredefRuleData(chargAppId, tosId, qosId, cTypeEnum, ratingGroupVal, cocId, access);
	}

	public void setEntryId(int entryId)
	{
		this.entryId = entryId;
	}

	public JComponent getView()
	{
		return this;
	}

	public CatalogType getCatalogType()
	{
		return CatalogType.PREDEFINED_RULE;
	}

	public void setAccessRights(AccessRights accessRight)
	{
	}

	public void setParentDialog(EntryEditorDialog d)
	{
		parent = d;
	}

	/**
	 * Fills every list from the catalogs model and stores the controller that updateView later
	 * reads. It must be called before updateView or getData.
	 */
	public void init(DataController dataController, EditorContext editorContext) throws InitException
	{
		this.dataController = dataController;
		CatalogsModel model = dataController.getCatalogsModel();
		CatalogEntry[] chApps = model.getCatalogEntries(CatalogType.CHARGING_APPLICATION);
		// The application list has no None entry.
		cbChargApp.setModel(new DefaultComboBoxModel<CatalogEntry>(chApps));
		CatalogEntry[] qos = model.getCatalogEntries(CatalogType.QOS);
		
		ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
		// For example, QoS entries of types BOTH_PIPE, EACH_VC and IGNORE give the pipe list
		// [None, BOTH_PIPE entry, IGNORE entry] and the VC list [None, EACH_VC entry, IGNORE
		// entry].
		for (int i=0; i<qos.length; i++) {
			QosData d = (QosData)qos[i].getData();
			if (d.getQosType().equals(QosType.BOTH_PIPE)
					|| d.getQosType().equals(QosType.EACH_PIPE)
					|| d.getQosType().equals(QosType.HALF_DUPLEX_PIPE)
					|| d.getQosType().equals(QosType.BOTH_PIPE_ENH)
					|| d.getQosType().equals(QosType.EACH_PIPE_ENH)
					|| d.getQosType().equals(QosType.IGNORE)){
				l.add(qos[i]);
			}
		}

		pipeQosEntries = new CatalogEntry[l.size() + 1];
		pipeQosEntries[0] = CatalogEntry.NONE_CAT_ENTRY;
		for (int i=0; i<l.size(); i++) {
			pipeQosEntries[i+1] = l.get(i);
		}
		// The pipe list is shown first; the application listener swaps in the VC list once a
		// non-session application is selected.
		cbQos.setModel(new DefaultComboBoxModel<CatalogEntry>(pipeQosEntries));
		// The same list is cleared and reused for the VC pass and later for the COC pass.
		l.clear();
		for (int i=0; i<qos.length; i++) {
			QosData d = (QosData)qos[i].getData();
			if (d.getQosType().equals(QosType.BOTH_VC)
					|| d.getQosType().equals(QosType.EACH_VC)
					|| d.getQosType().equals(QosType.PCMM_VC)
					|| d.getQosType().equals(QosType.SDX_VC)
					|| d.getQosType().equals(QosType.BOTH_VC_ENH)
					|| d.getQosType().equals(QosType.EACH_VC_ENH)
					|| d.getQosType().equals(QosType.IGNORE)){
				l.add(qos[i]);
			}
		}
		vcQosEntries = new CatalogEntry[l.size() + 1];
		vcQosEntries[0] = CatalogEntry.NONE_CAT_ENTRY;
		for (int i=0; i<l.size(); i++) {
			vcQosEntries[i+1] = l.get(i);
		}

		CatalogEntry[] tos = model.getCatalogEntries(CatalogType.TOS);
		CatalogEntry[] tosPlusNone = new CatalogEntry[tos.length + 1];
		tosPlusNone[0] = CatalogEntry.NONE_CAT_ENTRY;
		// Every TOS entry is offered, shifted one place to make room for None at index 0.
		System.arraycopy(tos, 0, tosPlusNone, 1, tos.length);
		
		cbTos.setModel(new DefaultComboBoxModel<CatalogEntry>(tosPlusNone));

		CatalogEntry[] coc = model.getCatalogEntries(CatalogType.COC);
		l.clear();
		// Only COC entries whose data is CocDataI of type URL_REDIRECTION are offered; all other
		// COC entries are left out.
		for (int i=0; i<coc.length; i++){
			EntryDataI d = coc[i].getData();
			if (d instanceof CocDataI){
					CocDataI data = (CocDataI)d;
					if (CocType.URL_REDIRECTION.equals(data.getCocType())){
						l.add(coc[i]);
					}
			}
		}
		CatalogEntry[] cocPlusNone = new CatalogEntry[l.size() + 1];
		cocPlusNone[0] = CatalogEntry.NONE_CAT_ENTRY;
		for (int i=0; i<l.size(); i++) {
			cocPlusNone[i+1] = l.get(i);
		}

		cbsrvAct.setModel(new DefaultComboBoxModel<CatalogEntry>(cocPlusNone));

        // Every access enum value is offered, with no None entry, so getData may get any of them.
        DefaultComboBoxModel<ServicePlanAddOnAccessTypeEnum> accessModel =
                new DefaultComboBoxModel<ServicePlanAddOnAccessTypeEnum>(ServicePlanAddOnAccessTypeEnum.values());
        cbAccess.setModel(accessModel);
	}

	/**
	 * Type-to-select for the catalog combos: a typed character selects the first item whose
	 * lower-cased name starts with it, scanning the list from the top. Typing 'q' selects the
	 * first entry named "Q…" or "q…". Items that are neither AccessType nor CatalogEntry have an
	 * empty name and never match.
	 */
	private class SearchKeyListener extends KeyAdapter
	{
		public void keyTyped(KeyEvent e)
		{
			char c = e.getKeyChar();
			JComboBox cb = (JComboBox)e.getSource();
			ComboBoxModel model = cb.getModel();
			for (int i = 0; i < model.getSize(); i++)
			{
				Object o = model.getElementAt(i);
				String s = "";
				if (o instanceof AccessType)
				{
					s = ((AccessType)o).getName();
				}
                else if (o instanceof CatalogEntry)
				{
					s = ((CatalogEntry)o).getName();
				}
				if (s.toLowerCase().indexOf(c) == 0)
				{
					cb.setSelectedItem(o);
					break;
				}
			}
		}
	}
	/**
	 * Swaps the enum for its getLabel() text before the default rendering, so the list shows
	 * labels and not enum names.
	 */
	private class AccessRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			return super.getListCellRendererComponent(list, ((ServicePlanAddOnAccessTypeEnum) value).getLabel(), index, isSelected, cellHasFocus);
		}
	}
}
