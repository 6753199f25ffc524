/*
 * Lets the user pick a service-plan catalog entry and enter a description for a pipe or VC
 * service-plan tube, then turns that choice into a tube. updateView fills the combo with entries
 * filtered by plan type and device capabilities, and the read-only name field mirrors the selected
 * entry. getData in UPDATE mode only replaces the description. In other modes it finds the
 * host-group entry for the plan's subscribers group and copies the tube as a Pipe or Vc. It then
 * reconciles the tube's filters with the plan's conditions and wraps the result in a new
 * ServicePlan.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.combo.ScrollComboBox;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanData;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanQosType;
import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.AlertRule;
import com.brivilio.nms.client.data.topology.Pipe;
import com.brivilio.nms.client.data.topology.ServicePlan;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.data.topology.Vc;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.views.service_plan.PlanCombosRenderer;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.text.TextAction;

public class ServicePlanPropertiesPanel extends JPanel {

	private CatalogsModel catalogsModel;
	private TubePropertiesDialog.Context context;
	private CmsObjType servicePlanType;

	private JTextField nameTextLbl;
	private JFormattedTextField descrTextField;
	private ScrollComboBox planChooserCombo;

	public ServicePlanPropertiesPanel(CatalogsModel catalogsModel,
			TubePropertiesDialog.Context context) {
		this.catalogsModel = catalogsModel;
		this.context = context;
		// This type decides both which plan type is listed (pipe or VC) and which tube class
		// getSpTube builds.
		servicePlanType = context.getTube().getCmsObjType();

		JLabel labelDescr = new JLabel(
				Msgi18n.getString("Policy.ServicePlanPropertiesDialog.Prefix.DESCRIPTION"));

		JLabel labelInsertSP = new JLabel(servicePlanType.toString()
				+ Msgi18n
						.getString("Policy.ServicePlanPropertiesDialog.Prefix.CATALOG_ENTRY"));

		planChooserCombo = new ScrollComboBox();

		planChooserCombo.setPreferredSize(new Dimension(250, 22));
		

		// Additional renderer features
		ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
		planChooserCombo.setRenderer(listCellRenderer);

	

		// The listener only fires on selection changes, which happen after construction, so
		// nameTextLbl already exists by then.
		planChooserCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				nameTextLbl.setText(((CatalogEntry) planChooserCombo.getModel()
						.getSelectedItem()).getName());
			}
		});

		nameTextLbl = new JTextField();
		nameTextLbl.setEditable(false);

		// The no-op commitEdit means the field never converts its text into a value. Callers read
		// getText, and PERSIST keeps the typed text when focus is lost.
		descrTextField = new JFormattedTextField() {
			@Override
			public void commitEdit() {
			}
		};

		descrTextField.setFocusLostBehavior(JFormattedTextField.PERSIST);

		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// This detaches the listener bound to plain Enter from the field's action listeners.
		descrTextField.removeActionListener(descrTextField.getActionForKeyStroke(key));
		

		descrTextField.setDocument(DocumentsFactory
				.createTextDocument(255));

		GridbagPanel descriptionPanel = new GridbagPanel();

		setLayout(new BorderLayout());

		descriptionPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
		// The layout has two rows: the chooser label and combo, then the description label and
		// field.
		descriptionPanel.add(labelInsertSP, 0, 0, 1, 1, 1, 1);
		descriptionPanel.add(planChooserCombo, 1, 0, 1, 1, 1, 1);

		descriptionPanel.add(labelDescr, 0, 1, 1, 1, 1, 1);
		descriptionPanel.add(descrTextField, 1, 1, 1, 1, 1, 1);

		add(descriptionPanel, BorderLayout.CENTER);
	}

	

	public void init() {
	}

	
	public void updateView() throws DataModelException {
		EditMode mode = context.getEditMode();
		Tube tube = context.getTube();
		// Only UPDATE pre-fills the description; other modes start with an empty field.
		if (mode == EditMode.UPDATE) {
			descrTextField.setText(tube.getDescription());
		}

		buildServicePlanModel();

		// The name is set explicitly because replacing the model does not fire the combo listener.
		// A fresh DefaultComboBoxModel selects its first added element, so a new plan shows the
		// first listed entry.
		nameTextLbl.setText(((CatalogEntry) planChooserCombo.getModel()
				.getSelectedItem()).getName());
	}


	
	/**
	 * Common plans fit any device, Enh plans fit only devices with enhancedQoS, and NotEnh plans
	 * fit only devices without it. On a device without enhancedQoS, for example, Common and NotEnh
	 * plans are kept and Enh plans are dropped.
	 */
	private boolean fitsQosType(CatalogEntry entry) {
		boolean enh = context.getDevice().isCapabilitySupported(Property.enhancedQoS);
		PlanData d = (PlanData) entry.getData();
		PlanQosType qosType = d.getQosType();
		
		if (qosType.equals(PlanQosType.Common)) {
			return true;
			
		}
		if (enh && qosType.equals(PlanQosType.Enh)) {
			return true;
		}
		if (!enh && qosType.equals(PlanQosType.NotEnh)) {
			return true;
		}
		return false;
		
	}
	
	private void buildServicePlanModel() throws DataModelException {
		DefaultComboBoxModel servicePlanModel = new DefaultComboBoxModel();
		PlanType planType = null;
		ServicePlan sp = (ServicePlan) context.getTube();

		// SERVICE_PLAN_PIPE maps to PIPE, and every other type maps to VC.
		planType = (servicePlanType == CmsObjType.SERVICE_PLAN_PIPE) ? PlanType.PIPE
				: PlanType.VC;
		CatalogEntry[] servicePlanEntries = DataController.getInstance()
				.getCatalogsModel().getCatalogEntries(CatalogType.SERVICE_PLAN);
		// Entries are sorted by name, so the combo lists them in that order.
		Arrays.sort(servicePlanEntries, CatalogEntry.ENTRY_NAME_ORDER);

		for (CatalogEntry entry : servicePlanEntries) {

			PlanType entryPlanType = ((PlanData) entry.getData()).getPlanType();
			// BLOCK and UNLIM plans are listed for both pipes and VCs and skip every capability
			// check.
			if ((entryPlanType == PlanType.BLOCK)
					|| (entryPlanType == PlanType.UNLIM)) {
				servicePlanModel.addElement(entry);
			} else if ( (entryPlanType == planType) && fitsQosType(entry)
					&& supportBypass(entry) && supportEncap(entry) && supportWebsafeFilters(entry)
					&& supportQoSPriority32(entry) && supportIfc(entry)  && supportHheReplaceAction(entry)) {
				servicePlanModel.addElement(entry);
			}

		}
		planChooserCombo.setModel(servicePlanModel);

		// This renderer replaces the CatalogEntryListCellRenderer set in the constructor.
		planChooserCombo.setRenderer(new PlanCombosRenderer());

		// if the plan already has a catalog entry, select it and lock the combo
		if (sp.getServicePlanId() != null) {
			for (int i = 0; i < servicePlanModel.getSize(); i++) {
				// If several entries match, the last one stays selected. The combo is then
				// disabled, so an existing plan's catalog entry cannot be changed here.
				if (((CatalogEntry) servicePlanModel.getElementAt(i)).getId() == sp
						.getServicePlanId()) {
					planChooserCombo.setSelectedIndex(i);
				}
			}
			planChooserCombo.setEnabled(false);
		}
	}
	
	/**
	 * Each support check follows the same pattern: if the device has the capability the entry
	 * passes, otherwise it passes only if the plan does not use that feature. For example, a plan
	 * using a 32-level QoS priority is hidden on a device without aosQosPriority32.
	 */
	private boolean supportQoSPriority32(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.aosQosPriority32)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasQoSPriority32();
		
	}
	
	private boolean supportHheReplaceAction(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.httpHeaderEnrichmentReplaceAction)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasHheWithReplaceAction();
		
	}

	private boolean supportEncap(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.encapsulationSupport)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasEncapEntries();
		
	}
	
	private boolean supportIfc(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.interfaceCatalogsSupport)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasIfcEntries();
		
	}
	
	private boolean supportWebsafeFilters(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.neSupportMultipleBlacklist)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasNotDefaultWebsafeEntries();
		
	}
	
	private boolean supportBypass(CatalogEntry entry) {
		if (context.getDevice().isCapabilitySupported(Property.bypass)) {
			return true;
		}
		PlanData d = (PlanData) entry.getData();
		return !d.hasBypassAccess();
		
	}
	
	public Tube getData() throws ValidationException {
		try {
			EditMode editMode = context.getEditMode();
			// An update keeps the plan, filters and action and only replaces the description, then
			// marks the tube dirty.
			if (EditMode.UPDATE == editMode) {
				return (Tube) context.getTube().replaceDescription(
						descrTextField.getText()).toDirty();

			}

			
			CatalogEntry hostCatalogEntry = null;
			CatalogEntry servicePlanentry = (CatalogEntry) planChooserCombo.getModel().getSelectedItem();
			CatalogEntry[] hostCatalogEntries = DataController.getInstance()
					.getCatalogsModel().getCatalogEntries(CatalogType.HOST);
			PlanData plan = ((PlanData) servicePlanentry.getData());
			// Only HOST_GROUP entries whose id equals the plan's subscribers group are taken; if
			// several match, the last one wins.
			for (CatalogEntry entry : hostCatalogEntries) {
				if (entry.getEntryId().getCatalogSubType() == CatalogSubType.HOST_GROUP) {
					if (entry.getId() == (plan)
							.getSubscribersGroup()) {
						hostCatalogEntry = entry;
					}
				}
			}

			// With no matching host group, no filter source can be set, so the edit is rejected.
			if (hostCatalogEntry == null) {
				throw new ValidationException(
						"System synchronization in progress. Please try again later [GNR-005]");
			}

			
			Tube tube = getSpTube(plan);
			
			/** create new service plan */
			
			TubeAction action = TopologyUtils.getCatalogActions(catalogsModel,
					tube.getAction(), plan.getActions());
			
			// Each matched condition is removed from pc, so the next loop sees only conditions
			// that no existing filter used. For example, with filters {5,7} and conditions {7,9}:
			// filter 5 is marked deleted, filter 7 is rebuilt from condition 7, and condition 9
			// gets a new filter.
			ArrayList<PlanConditions> pc = plan.getConditions();

			for (Filter f : tube.getFiltersList()) {
				PlanConditions c = findCond(f, pc);
				if (c == null) {
					tube = tube.replaceFilter((Filter) f.toDeleted());
					continue;
				}
				Filter filter = TopologyUtils.getCatalogConditions(
						catalogsModel, f, c, f.getRef(RefType.SOURCE)
								.getEntryId());
				Ref srcRef = new Ref(RefType.SOURCE,
						hostCatalogEntry.getEntryId());

				// Every rebuilt filter's source is repointed to the host-group entry, whatever its
				// earlier source was.
				filter = filter.replaceRef(srcRef);
				tube = tube.replaceFilter((Filter) filter.toDirty());

				pc.remove(c);
			}

			for (PlanConditions c : pc) {
				Filter f = TopologyUtils.createDefaultFilter(State.NEW);
				// This id is used only while building the conditions; the source ref is then
				// replaced with the host-group entry's own id.
				EntryId srcId = new EntryId(plan.getSubscribersGroup(),
						State.CLEAN, CatalogSubType.HOST_GROUP,
						CmsObjType.CATALOG_ENTRY);

				Filter filter = TopologyUtils.getCatalogConditions(
						catalogsModel, f, c, srcId);

				Ref srcRef = new Ref(RefType.SOURCE,
						hostCatalogEntry.getEntryId());

				filter = filter.replaceRef(srcRef);
				tube = tube.addFilter(filter);
			}
			
			
			// The catalog action is applied first; the plan id is still null at this point and is
			// filled in below.
			ServicePlan servicePlan = new ServicePlan(
					tube.replaceTubeAction(action), null, servicePlanType);

			// INSERT returns the tube marked as new, and any other mode returns it marked dirty.
			// Both carry the selected entry's id, the name shown in the read-only field and the
			// typed description.
			if (editMode == EditMode.INSERT) {
				return new ServicePlan(servicePlan.asNew(),
						servicePlanentry.getId(), nameTextLbl.getText(),
						descrTextField.getText(), servicePlan.getCmsObjType());
			} else {
				return new ServicePlan((Tube) servicePlan.toDirty(),
						servicePlanentry.getId(), nameTextLbl.getText(),
						descrTextField.getText(), servicePlan.getCmsObjType());
			}

		} catch (DataModelException e) {
			// Model errors reach the dialog as validation errors with the same message.
			throw new ValidationException(e.getMessage());
		}
	}

	/**
	 * This returns the first condition whose id equals the filter's id, or null when none does.
	 */
	private PlanConditions findCond(Filter f, ArrayList<PlanConditions> pc) {
		for (PlanConditions c : pc) {
			if (f.getCmsObjId().getId() == c.getStatableObjId().getId()) {
				return c;
			}
		}
		return null;
	}

	private Tube getSpTube(PlanData plan) {
		// A VC gets a new path under the original parent, with a NEW child id from
		// getSmsRuleId(group, 1). A pipe keeps its original path. Both copies keep the name, id,
		// state, expand mode, filters and action, and start with no alert rules.
		if(context.getTube().getCmsObjType() == CmsObjType.SERVICE_PLAN_VC) {
			int id = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), 1);
			TubeIdPath parentTubeIdPath = context.getTube().getTubeIdPath().getParentPath();
			TubeIdPath tubeIdPath = parentTubeIdPath.pathByAddingChild(new StatableObjId(id, State.NEW, CmsObjType.VC));
			return new Vc(context.getTube().getName(), context.getTube().getId(), tubeIdPath, true, AccessRights.READ_WRITE, false, 0, context.getTube().getState(), context.getTube().getExpandMode(), context.getTube().getFilters(), context.getTube().getAction(), new AlertRule[0], "");
		}
		else {
			int id = NMSUtils.getSmsRuleId(plan.getSubscribersGroup(), 0);
			return new Pipe(context.getTube().getName(),  context.getTube().getId(), context.getTube().getTubeIdPath(), true, AccessRights.READ_WRITE, false, 0, context.getTube().getState(), context.getTube().getExpandMode(), context.getTube().getFilters(), context.getTube().getAction(), new AlertRule[0], "");
		}
		
	}
	
	class NotifyAction extends TextAction {
		NotifyAction() {
			super("notify-field-accept");
		}

		/**
		 * The action walks up the parent chain until it reaches a ServicePlanPropertiesDialog, and
		 * does nothing if the panel has no such ancestor.
		 */
		public void actionPerformed(ActionEvent e) {
			Component c = ServicePlanPropertiesPanel.this.getParent();
			while (!((c instanceof ServicePlanPropertiesDialog)) && c != null) {
				c = c.getParent();
			}
			if (c != null) {
				((TubePropertiesDialog) c).doClickAction();
			}
		}
	}

}
