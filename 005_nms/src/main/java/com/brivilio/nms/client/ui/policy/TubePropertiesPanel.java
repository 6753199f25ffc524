/*
 * A Swing panel that edits one tube's name and description, plus a tab pane holding a policy
 * sub-panel and, only for primary policies on devices with the TCA capability, an alert rules
 * sub-panel. Call init and updateView before getData. updateView stores the tube and edit mode and
 * fills both fields and sub-panels. getData reads the fields back, validates the name, host
 * expandability, service types and duplicate alert rules, and builds a new Line, Pipe or Vc that
 * copies the identity fields of the stored tube. In UPDATE mode getData returns null when
 * TubeComparator finds no change.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.PolicyNameDocument;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Line;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Panel for editing tube properties: name, description, policy and alarm assignments.
 */
final class TubePropertiesPanel extends GridbagPanel{

	// Variables declaration
	private JLabel nameLabel;
	private JLabel labelDescr;
	private JTextField nameTextField;
	private JFormattedTextField descrTextField;
	/**
	 * Tube set by updateView. getData copies its id, id path, enabled flag, access rights,
	 * fallback flag, cost and state into the result, then compares the result against it.
	 */
	private Tube tube;
	/**
	 * Edit mode from updateView. INSERT selects the name text, and UPDATE lets getData return null
	 * for an unchanged tube.
	 */
	private EditMode mode;
	private TubePolicyPanel tubePolicyPanel;
	private AlertRulesTablePanel alertRulesTablePanel;
	private JTabbedPane tabbedPane;
	private CatalogsModel catalogsModel;
	private PolicyPanel parentPanel;
	/**
	 * Read once from the parent panel in the constructor. It gates the alarm tab and the extra
	 * action and alert rule checks in TubeComparator.
	 */
	private boolean isPrimary;

	//Action Listener to update the description
	class NotifyAction extends TextAction
	{
		/**
		 * Bound to Enter in the description field's private keymap by the constructor.
		 */
		NotifyAction() {
			super("notify-field-accept");
		}

	     /**
	      * Reacts only to events from the description field. It walks up the parent chain to the
	      * nearest TubePropertiesDialog and triggers its click action; if there is no such
	      * ancestor, nothing happens.
	      */
	     public void actionPerformed(ActionEvent e) {
	    	 if(e.getSource() != null && e.getSource().equals(descrTextField)) {
		    	 Component c = TubePropertiesPanel.this.getParent();
		    	 while (!(c instanceof TubePropertiesDialog) && (c != null))
		    	 {
		    		 c = c.getParent();
		    	 }
		    	 if (c != null)
		    	 {
		    		 TubePropertiesDialog.class.cast(c).doClickAction();
		    	 }

		    	 return;
	    	 }
	     }
    }

	private boolean isPrimary()
	{
	 return isPrimary;
	}

	/**
	 * Throws NullPointerException for a null catalogsModel before anything else is read. The alarm
	 * tab is added only when the device supports TCA and the policy is primary, so the tab pane
	 * may hold a single tab.
	 */
	public TubePropertiesPanel(CatalogsModel catalogsModel, PolicyPanel parentPanel) {

		if(catalogsModel == null ) throw new NullPointerException("catalogsModel");
		isPrimary = parentPanel.isPrimaryPolicy();
		boolean alarmAssignmentSelectable = parentPanel.getDevice().isCapabilitySupported(Property.TCA) && isPrimary();
		this.parentPanel = parentPanel;
		this.catalogsModel = catalogsModel;

		// Init variables
		nameLabel = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.NAME"));
		labelDescr = new JLabel(Msgi18n.getString("Policy.PropertiesDlg.DESCRIPTION"));
		nameTextField = new JTextField(12);
		// commitEdit does nothing here, so the formatted field never commits a value; getData
		// reads the field's text directly instead.
		descrTextField = new JFormattedTextField()
		{
			/**
			 * override this method to prevent the bad value from the renderer being committed
			 */

			public void commitEdit()
			{

			}
		};

		// PERSIST keeps the typed text when focus leaves the field, rather than reverting it.
		descrTextField.setFocusLostBehavior(JFormattedTextField.PERSIST);

		//Disable using enter to commit fields for descr field as follow
		KeyStroke k1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		// The action bound to Enter is looked up and removed as a listener, so Enter no longer
		// performs the field's default accept.
		Object actionMapKey =  descrTextField.getActionForKeyStroke(k1);
	    descrTextField.removeActionListener((ActionListener) actionMapKey);

		//Set a desired action instead
		descrTextField.setKeymap(JTextComponent.addKeymap(null, descrTextField.getKeymap()));
		descrTextField.getKeymap().addActionForKeyStroke(k1, new NotifyAction());

		descrTextField.setDocument(DocumentsFactory.createTextDocument(255));

		// The cast assumes the factory returns a PolicyNameDocument for this call.
		PolicyNameDocument doc = (PolicyNameDocument)DocumentsFactory.createPolicyNameDocument(128);
		nameTextField.setDocument(doc);

		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		tabbedPane = new JTabbedPane();
		tubePolicyPanel = new TubePolicyPanel(catalogsModel, parentPanel);
		alertRulesTablePanel = new AlertRulesTablePanel();
		setBothFill();

		add(nameLabel, 0, 0, 1, 1);
		add(nameTextField, 1, 0, 1, 1);
		add(labelDescr, 0, 1, 1, 1);
		add(descrTextField, 1, 1, 1, 1);
		add(separator, 0, 2, 2, 1);
		tabbedPane.add(tubePolicyPanel, Msgi18n.getString("Policy.PropertiesDlg.POLICY"));
		if (alarmAssignmentSelectable)
		    tabbedPane.add(alertRulesTablePanel, Msgi18n.getString("Policy.PropertiesDlg.ALARM_ASSIGNMENTS"));
		add(tabbedPane, 0, 3, 2, 1, 100, 100);

	}

	/**
	 * Passes the catalogs to both sub-panels, then picks a tab. A value of 1 selects the policy
	 * tab. A value of 2 selects the alarm tab only when it exists (tab count at least 2). Any
	 * other value leaves the selection as it is.
	 */
	public void init(CatalogsModel catalogsModel, TubePropertiesDialog.Context context)
		{
			 tubePolicyPanel.init(catalogsModel, context);
			 alertRulesTablePanel.init(catalogsModel);
			 if(context.getTab2show() == 1)
					 this.tabbedPane.setSelectedComponent(tubePolicyPanel);
			 else if( (context.getTab2show() == 2) && (this.tabbedPane.getTabCount() >= 2) )
				   	 this.tabbedPane.setSelectedComponent(alertRulesTablePanel);
	}
	/**
	 * Fallback tubes get a disabled name field. In INSERT mode an editable name is fully selected,
	 * so typing replaces it.
	 */
	public void updateView(Tube tube, EditMode mode)
	{
		this.tube = tube;
		this.mode = mode;
		nameTextField.setText(tube.getName());
		descrTextField.setText(tube.getDescription());
		nameTextField.setEnabled(!tube.isFallback());
		if (nameTextField.isEnabled() && mode == EditMode.INSERT)
		{
			nameTextField.selectAll();
		}
		tubePolicyPanel.updateView(tube);
		alertRulesTablePanel.updateView(tube);
	}

	/**
	 * Returns quietly when the chain from the filter's SERVICE ref to a service type breaks at the
	 * ref, entry, data or type. It throws only when the device lacks userDefinedSignature, the
	 * type is SECONDARY_MEMBER and the stored tube is a Pipe.
	 */
	private void validateService(Filter filter) throws ValidationException
	{

		Ref ref = filter.getRef(RefType.SERVICE);
		if (ref == null)
		{
			return;
		}
		CatalogEntry serviceEntry = catalogsModel.getCatalogEntry(CatalogType.SERVICE, ref.getEntryId());
		if (serviceEntry == null)
		{
			return;
		}
		ServiceDataI entryData = (ServiceDataI) serviceEntry.getData();
		if (entryData == null)
		{
			return;
		}
		ServiceType serviceType = entryData.getServiceType();
		if (serviceType == null)
		{
			return;
		}
		if(parentPanel.getDevice().isCapabilitySupported(Property.userDefinedSignature) == false &&
			ServiceType.SECONDARY_MEMBER.equals(serviceType) && tube instanceof Pipe)
		{
			throw new ValidationException(AppMsgs.PLC_016_CONTENT_IN_PIPE_NOT_ALLOWED);
		}
	}

	/**
	 * Checks run in this order, and the first failure throws: non-empty trimmed name, legal name
	 * characters, host expandability, service types, duplicate alert rules. Name, description,
	 * expand mode, filters, action and alert rules come from the UI; every other field comes from
	 * the stored tube.
	 */
	public Tube getData() throws ValidationException{

		Tube tube = null;
		CmsObjType type = this.tube.getCmsObjType();
		MsgI msg;
		String name = nameTextField.getText().trim();
		String description = descrTextField.getText().trim();
		// A tube stored with DO_NOT_EXPAND keeps that mode whatever the policy panel shows;
		// otherwise the panel's expand mode is used.
		ExpandMode expandMode = (this.tube.getExpandMode() == ExpandMode.DO_NOT_EXPAND ? ExpandMode.DO_NOT_EXPAND : tubePolicyPanel.getExpandMode());
		TubeAction tubeAction = tubePolicyPanel.getTubeAction();
		Filter[] filters = tubePolicyPanel.getFilters();
		Ref ref;
		if (name.equals(""))
	    {
		  // tube name must exist
			throw new ValidationException(AppMsgs.PLC_006_TUBE_NAME_EMPTY);
	    }
		else
		{			
				// The validator's message itself is discarded; any non-null result becomes the
				// illegal-characters error.
				msg = new EntryNameValidator().validate(name);
				if (msg != null)
					throw new ValidationException(AppMsgs.GNR_001_NAME_CONTAINS_ILLEGAL_CHARS);
		}
		// Expandability is checked only for modes other than DO_NOT_EXPAND and EXPAND_NETUNIT.
		// EXPAND_SRC checks each filter's SOURCE host and the remaining modes check its
		// DESTINATION host. The first non-expandable host entry is named in the error.
		if (!((ExpandMode.DO_NOT_EXPAND == expandMode) || ExpandMode.EXPAND_NETUNIT == expandMode) )
		{
			CatalogEntry catalogEntry;
			/*
			 * Handle (filter) expandability - located in host catalog entry
			 */
			for (int i = 0 ; i < filters.length ; ++i)
			{
				Filter filter = filters[i];
				if (ExpandMode.EXPAND_SRC == expandMode)
				{
				 	ref = filter.getRef(RefType.SOURCE);
				}
				else
				{
				  	ref = filter.getRef(RefType.DESTINATION);
				}

				catalogEntry = this.catalogsModel.getCatalogEntry(CatalogType.HOST, ref.getEntryId());
				HostData hostData = (HostData) catalogEntry.getData();
				boolean expandable = hostData.isExpandable();

				if (!expandable)
				{
					String sMessage = AppMsgs.PLC_007_CAT_ENTRY_NOT_EXPANDABLE_PREFIX
					+ catalogEntry.getName() + AppMsgs.PLC_007_CAT_ENTRY_NOT_EXPANDABLE_SUFFIX;
					throw new ValidationException(sMessage);
				}
			} // End handle (filter) expandability - located in host catalog entry
			
		}
		if (filters != null)
		{
			for(int i = 0; i < filters.length; i++)
			{
				validateService(filters[i]);
			}
		}
		AlertRule[] alertRules;
		alertRules = this.alertRulesTablePanel.getAlertRules();

		// Each rule is checked against the full list, which contains the rule itself, so only a
		// second matching live rule counts as a duplicate.
		for (int index = 0; index < alertRules.length; index++ ) {
			AlertRule alertRule = alertRules[index];
			if (isRuleExist(alertRule)) {
				throw new ValidationException(AppMsgs.PLC_003_ALARM_PLUS_ACTION_ASSIGNED);
			}
		}
		if (CmsObjType.LINE == type)
		{
			// Validation tube is Ok
			tube = new Line(name, this.tube.getTubeId(), this.tube.getTubeIdPath(), this.tube.isEnabled(), this.tube.getAccessRights(),this.tube.isFallback(), this.tube.getCost(), this.tube.getState(), expandMode, filters, tubeAction, alertRules, description);

		}
		else if (CmsObjType.PIPE == type)
		{
				tube = new Pipe(name,  this.tube.getTubeId(), this.tube.getTubeIdPath(), this.tube.isEnabled(), this.tube.getAccessRights(),this.tube.isFallback(), this.tube.getCost(), this.tube.getState(), expandMode, filters, tubeAction, alertRules, description);
		}

		else if (CmsObjType.VC == type)
		{
				tube = new Vc(name,  this.tube.getTubeId(), this.tube.getTubeIdPath(), this.tube.isEnabled(), this.tube.getAccessRights(),this.tube.isFallback(), this.tube.getCost(), this.tube.getState(),expandMode, filters, tubeAction, alertRules, description);
		}

		else
		{
			throw new UnsupportedOperationException("unknown tube type <" + type + ">");
		}
		// For an unchanged update this yields null; for every other mode the built tube is
		// returned.
		return (
		( mode == EditMode.UPDATE) && (new TubeComparator().compare(this.tube, tube) == 0)
		? null : tube);
	}


	/**
	 * Counts rules whose state is neither DELETED nor NEW_DELETED and that have the same alert id
	 * and the same action id, where two null action ids also match. For example, two live rules
	 * with alert id 5 and no action reach a count of 2 and return true, while a deleted copy is
	 * skipped.
	 */
	private boolean isRuleExist(AlertRule alertRule) {
		int occurrences = 0;
		AlertRule[] alertRules  = this.alertRulesTablePanel.getAlertRules();
		for (int index = 0; index < alertRules.length; ++index )
		{
			AlertRule rule = alertRules[index];
			int alertId = rule.getAlertId();
			Integer actionId = rule.getAlertActionId();
			if (!(rule.getState().equals(State.DELETED) || rule.getState().equals(State.NEW_DELETED))) {
				if (actionId == null) {
					if (alertId == alertRule.getAlertId() && alertRule.getAlertActionId() == null) {
						occurrences++;
					}
				} else {
					if (alertId == alertRule.getAlertId() && actionId.equals(alertRule.getAlertActionId())) {
						occurrences++;
					}
				}
			}
			// Returns as soon as a second match is counted, without scanning the rest.
			if (occurrences > 1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns only 0 or -1, so it works as an equality test rather than an ordering. A null
	 * description on either side counts as a difference, even when both are null.
	 */
	private class TubeComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			Tube tube1 = (Tube)o1;
			Tube tube2 = (Tube)o2;
			if (!tube1.getName().equals(tube2.getName()))
			{
				return -1;
			}
			else if( (tube1.getDescription() == null) || tube2.getDescription() == null)
			{
					return -1;
			}
			else if (!tube1.getDescription().equals(tube2.getDescription()))
			{
				return -1;
			}
			ExpandMode expandMode1 = tube1.getExpandMode();
			ExpandMode expandMode2 = tube2.getExpandMode();
			if (!expandMode1.equals(expandMode2))
			{
				return -1;
			}
			TubeAction actions1 = tube1.getAction();
			TubeAction actions2 = tube2.getAction();
			// When the QOS refs differ and the second tube is a Line, that Line is flagged with
			// setQosChanged(true). getData passes its newly built tube second, so the flag lands
			// on the result it returns.
			if(!actions1.getRef(RefType.QOS).equals(actions2.getRef(RefType.QOS)))
			{
				if (tube2 instanceof Line)
				{
					((Line)tube2).setQosChanged(true);
				}
				return -1;
			}
			if(!actions1.getAccessType().equals(actions2.getAccessType()))
			{
				return -1;
			}

			if(!actions1.getReportingAction().equals(actions2.getReportingAction()))
			{
				return -1;
			}
			// TOS, DOS, COC and HHE refs and the alert rules are compared only for primary
			// policies.
			if (isPrimary)
			{
				if (!actions1.getRef(RefType.TOS_ACT).equals(actions2.getRef(RefType.TOS_ACT)))
				{
					return -1;
				}
				if (!actions1.getRef(RefType.DOS).equals(actions2.getRef(RefType.DOS)))
				{
					return -1;
				}
				if (!actions1.getRef(RefType.COC).equals(actions2.getRef(RefType.COC)))
				{
					return -1;
				}
				if(!actions1.getRef(RefType.HHE).equals(actions2.getRef(RefType.HHE)))
				{
					return -1;
				}
				if (!Arrays.equals(tube1.getAlertRules(), tube2.getAlertRules()))
				{
					return -1;
				}
			}
			// Filters are compared element by element in list order, so the same filters in a
			// different order count as a change.
			if(!Arrays.equals(tube1.getFiltersList().toArray(), tube2.getFiltersList().toArray()))
			{
				return -1;
			}

			return 0;
		}

	}
}
