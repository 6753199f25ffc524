/*
 * Builds the form inside the mediator group dialog: a name field above a tabbed pane that holds an
 * SMP tab, an optional subscribers-capacity tab and a CMTS list tab. The private constructor reads
 * the server licence version and, in ADD mode, scans the mediators to learn whether old SMPs (no
 * licenceVersion2Support) or schema-2 SMPs exist. The public constructors use that information to
 * decide whether to build the subscribers tab, then call initFields. getData validates the fields,
 * then builds a new MediatorGroup, either with fresh ids or with ids copied from the edited group.
 * Capacity is read only while the subscribers tab exists and is enabled.
 * adjustCapacityTabEnableState switches that tab on or off according to the selected SMPs.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.admin.license.utils.KeyVersionEnum;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SmpGroupPropertiesPanel extends GridbagPanel {

	private SubscribersPropertiesPanel subscribersPropsPanel;

	private SmpGroupDefPanel smpsPanel;
	private CmtsPanel cmtsPanel;
	private EditMode editMode;
	private MediatorGroup updatedMdGroup;
	private JTabbedPane tabbedPane;

	private JLabel nameLabel;
	private JTextField nameTextField;
	private TopologyModel topologyModel;

	/**
	 * The two availability flags are assigned only in ADD mode and stay null in UPDATE mode.
	 * isPreventOldSmps is set only when building the subscribers tab fails under a schema-2
	 * licence.
	 */
	private Boolean isSchema2ServerLicense = null;
	private Boolean isAvailableOldSmp = null;
	private Boolean isAvailableSchema2Smp = null;
	protected Boolean isPreventOldSmps = null;
	
	
	private boolean isNewGroup = true;

	/**
	 * Stays -1 until setSubscribersTabIndex finds the tab; adjustCapacityTabEnableState does
	 * nothing while it is -1.
	 */
	int subscribersTabIndex = -1;
	private SmpGroupPropertiesPanel(TopologyModel topologyModel, EditMode editMode) throws ValidationException {
		
		this.topologyModel = topologyModel;

		nameLabel = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.NAME"));
		nameTextField = new JTextField(12);
		nameTextField.setDocument(DocumentsFactory.createSMPNameDocument());

		tabbedPane = new JTabbedPane();
		
		this.editMode = editMode;
		isNewGroup = (editMode == EditMode.ADD);
		// True whenever the server licence version is anything other than the version1 type id.
		isSchema2ServerLicense =  TopologyUtils.getServerLicenseVersion() !=  KeyVersionEnum.version1.getTypeId().intValue();
		
		
		if (isNewGroup) {

			isAvailableOldSmp = Boolean.FALSE;
			isAvailableSchema2Smp = Boolean.FALSE;

			// if <isSchema2ServerLicense> then we need to know if new group will
			// have both new -and old SMPs
			Collector[] mediators = topologyModel.getMediators();
			
			// Stops at the first mediator without licenceVersion2Support; every supporting
			// mediator before it sets the schema-2 flag. For [v2, old, v2], both flags end TRUE.
			// For [old, v2], the loop breaks at once and the schema-2 flag stays FALSE.
			for (int i = 0; i < mediators.length; i++) {
				
				if (!mediators[i].isCapabilitySupported(Property.licenseVersion2Support)) {
					isAvailableOldSmp = Boolean.TRUE;
					break;
				} else {
					isAvailableSchema2Smp = Boolean.TRUE;
				}
			}

			// Finds schema-2 mediators that the early break skipped, for example the second
			// mediator in [old, v2]. This second scan runs only under a schema-2 licence.
			if (isSchema2ServerLicense && !isAvailableSchema2Smp) {
				for (int i = 0; i < mediators.length; i++) {
					if (mediators[i].isCapabilitySupported(Property.licenseVersion2Support)) {
						isAvailableSchema2Smp = Boolean.TRUE;
						break;
					}
				}
			}
			
		}

	}

	/**
	 * Finds the tab by its localized title, so the string must match the one initFields uses when
	 * adding the tab.
	 */
	private void setSubscribersTabIndex() {
		int tabsNum = tabbedPane.getTabCount();

		for (int i = 0; i < tabsNum; i++) {
			if (tabbedPane.getTitleAt(i).equals(Msgi18n.getString("SMPGroup.PropertiesDlg.SUBSCRIBERS_PROPERTIES"))) {
				subscribersTabIndex = i;
				break;
			}
		}

	}

	public SmpGroupPropertiesPanel(SmpGroupPropertiesDialog parentDialog, TopologyModel topologyModel, EditMode editMode)
			throws ValidationException {
		
		this(topologyModel, editMode);
		
		// the subscribers tab is built only when old smps may be used
		if ((!isSchema2ServerLicense) || (isAvailableOldSmp)) {
			// If building the subscribers panel fails, the failure is absorbed when schema-2 SMPs
			// exist, and the form opens without that tab; under a schema-2 licence
			// isPreventOldSmps is also flagged. With no schema-2 SMPs, the exception is rethrown
			// and the dialog fails to open.
			try {
				subscribersPropsPanel = new SubscribersPropertiesPanel(topologyModel, this);
			} catch (ValidationException e) {
				if (isAvailableSchema2Smp) {
					if (isSchema2ServerLicense) {
						LogUtils.info(getClass(),"could not build subscribers tab, so removing 'old' smps from available list.");
						isPreventOldSmps = true;
					}
				} else {
					if (isSchema2ServerLicense) {

						LogUtils.info(getClass(),"problem in building subscribers tab and no schema-2 Smps - throwing exception");
					}

					throw e;
				}
			}
		}
		
		// Built after the subscribers step, so isPreventOldSmps is already settled when
		// SmpGroupDefPanel receives this panel.
		smpsPanel = new SmpGroupDefPanel(this, topologyModel, editMode, null);

		cmtsPanel = new CmtsPanel(this);

		initFields();
	}
	
	public SmpGroupPropertiesPanel(SmpGroupPropertiesDialog parentDialog,
			MediatorGroup mdGroup, TopologyModel topologyModel,
			EditMode editMode) throws ValidationException {
		
		this(topologyModel, editMode);

		this.updatedMdGroup = mdGroup;

        // Built first in UPDATE mode because isGroupSmpOld decides whether the subscribers tab is
        // needed. There is no catch here, so a ValidationException reaches the dialog's opener.
        smpsPanel = new SmpGroupDefPanel(this, topologyModel, editMode, mdGroup);

        // If not using new license (old license) OR if group already has old smps.
        
        if ((!isSchema2ServerLicense) || (smpsPanel.isGroupSmpOld()))
        {
        	
        subscribersPropsPanel = new SubscribersPropertiesPanel(
				mdGroup, this);
        }
        
		cmtsPanel = new CmtsPanel(mdGroup, this);

		nameTextField.setText(mdGroup.getName());

		initFields();

	}

	/**
	 * Row 0 holds the name label and field, row 1 a separator spanning both columns, and row 2 the
	 * tabbed pane.
	 */
	private void initFields() {
		final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL); 

		setBothFill();

		add(nameLabel, 0, 0, 1, 1);
		add(nameTextField, 1, 0, 1, 1);
		
		add(separator, 0, 1, 2, 1);

		tabbedPane.add(smpsPanel, Msgi18n.getString("SMP.PropertiesDlg.SMP_PROPERTIES"));
		if (subscribersPropsPanel != null) {
			tabbedPane.add(subscribersPropsPanel, Msgi18n.getString("SMPGroup.PropertiesDlg.SUBSCRIBERS_PROPERTIES"));
			// Must follow the tab's insertion so that the index is known before the enable state
			// is adjusted from the first two SMP slots.
			setSubscribersTabIndex();

			// enable the subscribers tab according to the selected smps
			adjustCapacityTabEnableState(smpsPanel.getSmpAtIndex(0),smpsPanel.getSmpAtIndex(1));

		}
		// Tab order is SMP, then subscribers when present, then CMTS last.
		tabbedPane.add(cmtsPanel, "CMTS List");

		add(tabbedPane, 0, 2, 2, 2, 1, 1);

		tabbedPane.setSelectedIndex(0);
	}

	public void init(RedundantGroup mediatorGroup) {

	}

	public MediatorGroup getData() throws ValidationException {
		// An UPDATE whose group has no id yet is saved as a new group. In ADD mode the
		// short-circuit means updatedMdGroup, which is null there, is never dereferenced.
		if ((editMode == EditMode.ADD) || (updatedMdGroup.getId() == null)) {
			return getNewGroup();
		} else {
			return getUpdatedGroup();
		}
	}

	public void selectTab(int index) {
		tabbedPane.setSelectedIndex(index);
	}

	private MediatorGroup getNewGroup() throws ValidationException {

		
		Redunt2Device elem1 = null;
		Redunt2Device elem2 = null;
		// Validation throws before any id is taken from IdGenerator.
		validateFieldes();

		Integer mdDeviceId1 = smpsPanel.getMediatorId(0);
		Integer mdDeviceId2 = smpsPanel.getMediatorId(1);
		String vIp = smpsPanel.getvIp();		
		

		MediatorGroup res = new MediatorGroup(IdGenerator.getInstance().getId(), null, 
				null,
		        nameTextField.getText(), vIp, null, null, null, null, "Descr", null);
		setMediatorGroupCapacity(res);

		// The first SMP slot becomes the primary and the second the secondary; an empty slot is
		// skipped, so a one-SMP group has only a primary element.
		if (mdDeviceId1 != null) {
			elem1 = new Redunt2Device(IdGenerator.getInstance().getId(),
					mdDeviceId1, null, Role.primary);
		}
		if (mdDeviceId2 != null) {
			elem2 = new Redunt2Device(IdGenerator.getInstance().getId(),
					mdDeviceId2, null, Role.secondary);
		}
		
		if (elem1 != null) {
			res.addElement(elem1);
		}
		
		if (elem2 != null) {
			res.addElement(elem2);
		}
		res.setCmtsList(cmtsPanel.getData());
		res.setCmtsListChanged(cmtsPanel.isCmtsListChanged());
		return res;
	}

	private MediatorGroup getUpdatedGroup() throws ValidationException {
		validateFieldes();
		String vIp = smpsPanel.getvIp();	
		MediatorGroup res = new MediatorGroup(updatedMdGroup.getId(), updatedMdGroup.getSmfId(),
				updatedMdGroup.getDeviceUnitId(), nameTextField.getText(),
		        vIp, null, null,
		        updatedMdGroup.getAccessRight(), updatedMdGroup
						.getAdministrator(), updatedMdGroup.getDescription(),
					updatedMdGroup.getLastChange());
		
		setMediatorGroupCapacity(res);

		// The redundancy elements are copied from the original group rather than from smpsPanel,
		// and take roles by iteration order: the first becomes primary, the second secondary.
		Role[] roles = { Role.primary, Role.secondary };
		Iterator iter = updatedMdGroup.getRedundElemens().iterator();
		int i = 0;
		Redunt2Device update;

		while (iter.hasNext()) {
			update = (Redunt2Device) iter.next();
			res.addElement(new Redunt2Device(update.getId(), update
					.getElementId(), update.getRedundantUnitId(), roles[i]));
			i++;
		}
		res.setCmtsList(cmtsPanel.getData());
		res.setCmtsListChanged(cmtsPanel.isCmtsListChanged());
		// Every device group on res receives the edited group's id as its device unit id.
		setDeviceUnitId(res, updatedMdGroup.getId());
		return res;
	}

	private void setDeviceUnitId(MediatorGroup mdGroup, Integer id) {

		for (DeviceGroup grp : mdGroup.getDeviceGroupList()) {
			grp.setDeviceUnitId(id);
		}

	}

	private void validateFieldes() throws ValidationException {

		// A name made only of spaces counts as empty.
		if (nameTextField.getText().trim().length() == 0) {
			throw new ValidationException(
					AppMsgs.NET_021_SPECIFY_MEDIATOR_GROUP_NAME);
		}

		if (!isNameUnique()) {
			throw new ValidationException(
					AppMsgs.NET_034_MD_GROUP_NAME_NOT_UNIQUE);
		}

		 smpsPanel.validateFieldes();
		// A disabled subscribers tab is not validated, which matches setMediatorGroupCapacity
		// ignoring it.
		if ((subscribersPropsPanel != null) && (tabbedPane.isEnabledAt(subscribersTabIndex))) {
			subscribersPropsPanel.validateFieldes();
		}

	}

	private boolean isNameUnique() {
		CmsObjI aCmsObj;
		CmsObjI[] groups = topologyModel.getGroups();
		for (int i = 0; i < groups.length; i++) {
			aCmsObj = groups[i];
			// When editing a saved group, the group itself is excluded by its CMS object id. Names
			// are trimmed and compared ignoring case, so " core" clashes with "Core".
			if ((updatedMdGroup == null || updatedMdGroup.getId() == null || !updatedMdGroup.getCmsObjId().equals(
					aCmsObj.getCmsObjId()))
					&& nameTextField.getText().trim().equalsIgnoreCase(
							aCmsObj.getName().trim())) {

				return false;
			}
		}
		return true;
	}

	protected void clean() {
		smpsPanel.clean();

	}

	private void setMediatorGroupCapacity(MediatorGroup mdGroup) throws ValidationException {
		// Capacity is written only while the subscribers tab exists and is enabled.
		if ((subscribersPropsPanel == null) || (!tabbedPane.isEnabledAt(subscribersTabIndex))) { 
			return;
		}
		
		ArrayList<NMSAttrTypes> smpModes = subscribersPropsPanel.getSmpModesArr();
		int capacitySubject = subscribersPropsPanel.getCapacitySubject();

		// Each mode is passed together with its position i to getMaxForThisGroupAndMode.
		for (int i = 0; i < smpModes.size(); i++) {
			NMSAttrTypes smpMode = smpModes.get(i);
			int value = subscribersPropsPanel.getMaxForThisGroupAndMode(smpMode,i);
			TopologyUtils.setMediatorGroupCapacity(mdGroup, smpMode,
					capacitySubject, value);
		}
	}

	// the subscribers tab is enabled only when at least one selected smp
	// lacks license version 2 support
	protected void adjustCapacityTabEnableState(final Collector smp1, final Collector smp2) {

		// The early returns leave the tab state unchanged when there is no schema-2 licence, no
		// first SMP, no subscribers panel, or no known tab index.
		if (tabbedPane.getTabCount() < 1) {
			return; // smp tab does not exists, or not relevant anymore.
		}

		if (!isSchema2ServerLicense) {
			return; // not relevant for these versions
		}

		if (smp1 == null) {
			return;
		}

		if (subscribersPropsPanel == null) {
			return;
		}

		if (subscribersTabIndex == -1) {
			return;
		}
		
		try {
			// The tab is enabled if any selected SMP is old: an old first SMP with a v2 second SMP
			// gives true, and two v2 SMPs give false. With a single SMP, the tab is enabled only
			// if that SMP is old.
			boolean isOldSmpSelected = true;
		
			boolean isSchema2SupportedForSmp1 = smp1.isCapabilitySupported(Property.licenseVersion2Support);			
			if (smp2 == null) {
				isOldSmpSelected = !isSchema2SupportedForSmp1;
			} else {
				boolean isSchema2SupportedForSmp2 = smp2.isCapabilitySupported(Property.licenseVersion2Support);				
				isOldSmpSelected = (!isSchema2SupportedForSmp1) || (!isSchema2SupportedForSmp2);
			}
			tabbedPane.setEnabledAt(subscribersTabIndex, isOldSmpSelected);
		} catch (Throwable e) {
			// On error the tab keeps its previous enable state.
			LogUtils.error(getClass(), "error when checking license version 2 suuport; ", e);
		}

	}

	protected Collector getCurrentSelectedSmp() throws DataSrcException, DataModelException {
		// In ADD mode, returns the mediator whose device id matches the first SMP slot, and throws
		// if there are no mediators or none matches.
		if (editMode == EditMode.ADD) {
			// add mode
			final Integer smpDeviceId = smpsPanel.getMediatorId(0);
			Collector[] mediators = topologyModel.getMediators();
			if (mediators.length == 0) {
				throw new DataModelException(AppMsgs.NET_031_NO_MEDIATORS_AVILABLE);
			}
			for (Collector mediator : mediators) {
				if (mediator.getDeviceId().intValue() == smpDeviceId.intValue()) {
					return mediator;
				}
			}
			
			throw new DataModelException(AppMsgs.NET_031_NO_MEDIATORS_AVILABLE);
		}
		// In UPDATE mode, returns the group's first child from the topology model, asking the data
		// source only when the model has no children.
		TopologyObjI[] children = Controller.getInstance().getDataController()
				.getTopologyModel().getChildren(updatedMdGroup);
		if (children.length == 0)
			children = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(updatedMdGroup.getId());

		return (Collector) children[0];
	}

	protected boolean isCurrentSmpSupportIpv6() {

		// Any failure, including no matching SMP, is logged and reported as no IPv6 support.
		try {
			final Collector smp = getCurrentSelectedSmp();
			return smp.isCapabilitySupported(Property.smpIPv6Support);
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in isCurrentSmpSupportIpv6(msg)", t);
			
		}
		return false;		
		
	}

}
