/*
 * Builds the General panel for a ClearSee BI group: a virtual address plus two BI slots. The
 * constructor makes only the bordered inner panel, and `init` fills it in one of two modes chosen
 * by whether a group is passed. With no group, in create mode, two combos list unattached BIs from
 * the topology model, and only the second also offers "None". With a group, in edit mode, labels
 * show the names of the group's current BIs. In create mode, `validateFieldes` checks the chosen
 * pair and `getBiDeviceId` returns the selected devices. `getIpAddress` and `getvIp` both check
 * and return the virtual address.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.tree.view.topology.panel.CollectorComboRenderer;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ClearSeeBiGroupGeneralPanel extends GridbagPanel {
	
	private String bi1Str = "BI 1:";
	private String bi2Str = "BI 2:";
	
	private JLabel bi1Lbl, bi2Lbl;
	private JComboBox bi1Combo, bi2Combo;
	private JLabel bi1NameLbl, bi2NameLbl;

	private JLabel virtIpLabel;
	private IpTextField virtIpTextField;
	/**
	 * Used for the virtual address only when the toggle is on; `virtIpTextField` is used
	 * otherwise.
	 */
	private NetAddrDefPanel vipNetAddrDefPanel = new NetAddrDefPanel();
	
	GridbagPanel innerPanel;
	/**
	 * `init` sets `isEditMode` from whether a group was passed. It then controls which widgets
	 * exist, what `setData` does and whether `validateFieldes` checks anything. `init` resets
	 * `isTest` to false on each call.
	 */
	boolean isEditMode = false;
	boolean isTest = false;

	TopologyModel topologyModel;
	
	/**
	 * Read once, when each instance is built. It decides which virtual-address widget is shown,
	 * filled and read.
	 */
	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();

	ClearSeeBiGroupGeneralPanel(TopologyModel topologyModel) {

		this.topologyModel = topologyModel;

		innerPanel = new GridbagPanel();
		innerPanel.setBorder(BorderFactory.createEtchedBorder());
		
		setHorizontalFill();
		constraints.insets = new Insets(5,5,5,5);
		add(innerPanel, 0,00,1,1, 1,1);
	}
	
	
	/**
	 * Must run before any getter, because the combos exist only in create mode and the name labels
	 * only in edit mode. In create mode it throws `ValidationException`, through `setData`, when
	 * no unattached BIs are available.
	 */
	public void init(ClearSeeBiGroup biGroup) throws ValidationException {

		virtIpLabel = new JLabel(Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.VIRTUAL_IP"));
		virtIpTextField = new IpTextField();
		
		vipNetAddrDefPanel.setTitle("Virtual Network Address");
		vipNetAddrDefPanel.setHostNameVisible(false);

		bi1Lbl = new JLabel(bi1Str);
		bi2Lbl = new JLabel(bi2Str);
		
		innerPanel.setHorizontalFill();
		if (ipv6hostNameFeatureToggle) {
			innerPanel.add(vipNetAddrDefPanel, 0, 0, 2, 1);
		} else {
			innerPanel.constraints.insets = new Insets(20,15,30,7);		
			innerPanel.add(virtIpLabel, 0, 0, 1, 1);								// [VIRTUAL IP] ======>
			innerPanel.constraints.insets = new Insets(20,5,30,15);		
			innerPanel.add(virtIpTextField, 1, 0, 1, 1, 100, 100);					// ======> [XXX.XXX.XXX.XXX]
		}	
		
		isEditMode = biGroup != null;
		isTest = false;

		if (isTest)
			isEditMode = true;

		if (!isEditMode) {
			
			bi1Combo = new JComboBox();
			bi2Combo = new JComboBox();

			innerPanel.constraints.insets = new Insets(10,15,15,7);		
			innerPanel.add(bi1Lbl, 0, 1, 1, 1, 0, 1);							// [BI 1:] ==========> 
			innerPanel.add(bi2Lbl, 0, 2, 1, 1, 0, 1);							// [BI 2:] ==========>
			innerPanel.constraints.insets = new Insets(10,5,15,15);		
			innerPanel.add(bi1Combo, 1, 1, 2, 1, 1, 0);							// =================> [BI Combo]
			innerPanel.add(bi2Combo, 1, 2, 2, 1, 1, 0);							// =================> [BI Combo]
			
			setData(biGroup);
		}
		else {
			bi1NameLbl = new JLabel();
			bi2NameLbl = new JLabel();
			
			innerPanel.constraints.insets = new Insets(10,15,15,7);		

			innerPanel.add(bi1Lbl, 0, 1, 1, 1, 0, 1);							// [BI 1:] ==========>
			innerPanel.add(bi2Lbl, 0, 2, 1, 1, 0, 1);							// [BI 2:] ==========>

			innerPanel.constraints.insets = new Insets(10,5,15,15);		

			innerPanel.add(bi1NameLbl, 1, 1, 2, 1, 1, 0);						// =================> [BI 1 Name]
			innerPanel.add(bi2NameLbl, 1, 2, 2, 1, 1, 0);						// =================> [BI 2 Name]
			
			setData(biGroup);
		}
	}

	/**
	 * Works the same way as `getvIp`. In toggle mode it returns the panel's first address.
	 * Otherwise it builds an `Ip` only to validate the text, then returns the text. On
	 * `IllegalAddressException` it logs, moves focus to the text field and throws
	 * `ValidationException`.
	 */
	public String getIpAddress() throws ValidationException {
		try {
			if (ipv6hostNameFeatureToggle)
				return vipNetAddrDefPanel.getNetAddresses()[0];
			else {
				String vipNetAddr = virtIpTextField.getText();
				new Ip(vipNetAddr);
				return vipNetAddr;
			}
		} catch (IllegalAddressException e) {
			LogUtils.error(getClass(), "Illegal virtual ip", e);
			virtIpTextField.requestFocus();
			throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
		}		
	}

	   /**
	    * In edit mode it fills the address and the two name labels from the given group, then
	    * returns. In create mode it ignores the argument and loads the combos.
	    */
	   private void setData(ClearSeeBiGroup biGroup2Update) throws ValidationException {
		if (isEditMode) {
			try {
				String virtIp = biGroup2Update.getVipNetAddr();
				if (ipv6hostNameFeatureToggle)
					vipNetAddrDefPanel.setNetAddress(virtIp);
				else
					virtIpTextField.setText(virtIp);

				// Maps each child's index to its label slot: 0 to BI 1 and 1 to BI 2.
				JLabel[] bisLabels = new JLabel[] { bi1NameLbl, bi2NameLbl };
				if (!isTest) {
					// Children come from the application's topology model through `Controller`,
					// not from the model passed to the constructor. A group with no children there
					// is looked up in the data source by its id.
					TopologyObjI[] children = Controller.getInstance().getDataController().getTopologyModel().getChildren(biGroup2Update);
					if (children.length == 0){
						// Group not belong to JTree
						children = DatasrcFactory.getInstance().getDataSrcI().getGroupBIs(biGroup2Update.getId());
					}
					
					// Names fill the slots in child order. For example, with one child, slot 0
					// gets its name and slot 1 is then set to "None". With zero children, both
					// labels stay blank.
					for (int i=0; i< children.length ; i++) {
						bisLabels[i].setText(children[i].getName());
					}
					
					if (children.length == 1) {
						bisLabels[1].setText("None");
					}
				} 
				else {
					bi1NameLbl.setText("myFirstBI");
					bi2NameLbl.setText("mySecondBI");
				}
			} catch (Throwable e) {
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL, e.getMessage());
			}
			
			return;
		}
		
		// creation
		boolean onlyHA = true;
		// Create mode: the candidates are the unattached BIs, requested with `onlyHA` set to true.
		Collector[] bis = topologyModel.getUnattachedClearSeeBIs(onlyHA);
		// An empty list aborts with `ValidationException`. The combos are already on the panel at
		// this point, but they are left without a model.
		if (bis.length == 0)
			throw new ValidationException(AppMsgs.NET_066_CS_BI_GROUP_NO_BIS_AVILABLE);

		DefaultComboBoxModel bi1Model = new DefaultComboBoxModel();
		DefaultComboBoxModel bi2Model = new DefaultComboBoxModel();

		// The same `Collector` objects go into both models. This lets `validateFieldes` detect a
		// duplicate choice by comparing references.
		for (Collector bi : bis) {
			bi1Model.addElement(bi);
			bi2Model.addElement(bi);
		}

		// "None" is the only non-`Collector` item, and it appears only in the second combo.
		// `getBiDeviceId` returns null for it.
		bi2Model.addElement("None");
		bi1Combo.setModel(bi1Model);
		bi1Combo.setRenderer(new CollectorComboRenderer());

		bi2Combo.setModel(bi2Model);
		bi2Combo.setRenderer(new CollectorComboRenderer());		
	}


	/**
	 * Index 0 reads the first combo and index 1 the second; any other index gives null. A
	 * non-`Collector` selection such as "None" also gives null. This works only in create mode,
	 * because the combos are created only there.
	 */
	public Integer getBiDeviceId(int index) {
		if (0 == index) {
			if (!(bi1Combo.getSelectedItem() instanceof Collector))
				return null;

			return ((Collector)bi1Combo.getSelectedItem()).getDeviceId();
		} else if (1 == index) {
			if (!(bi2Combo.getSelectedItem() instanceof Collector))
				return null;

			return ((Collector)bi2Combo.getSelectedItem()).getDeviceId();
		} else
			return null;
	}
	
	public String getvIp() throws ValidationException {
		try {
			if (ipv6hostNameFeatureToggle)
				return vipNetAddrDefPanel.getNetAddresses()[0];
			else {
				String vipNetAddr = virtIpTextField.getText();
				new Ip(vipNetAddr);
				return vipNetAddr;
			}
		} catch (IllegalAddressException e) {
			LogUtils.error(getClass(), "Illegal virtual ip", e);
			virtIpTextField.requestFocus();
			throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
		}		
	}

	/**
	 * Edit mode skips all checks. Two `String` selections are rejected, while exactly one is
	 * accepted as a single-BI group. For two BIs, picking the same object is a duplicate.
	 * Deployment types must be equal, and HA types and HA statuses must both differ. For example,
	 * deployment types 1 and 1, HA types 1 and 2, and HA statuses 0 and 0 fail on HA status.
	 */
	public void validateFieldes() throws ValidationException {
		
		if (isEditMode)
			return;
		
		try {		
			if (bi1Combo.getSelectedItem() instanceof String && bi2Combo.getSelectedItem() instanceof String)
				throw new ValidationException(AppMsgs.NET_061_CS_BI_GROUP_NO_BIS);
			if (bi1Combo.getSelectedItem() instanceof String || bi2Combo.getSelectedItem() instanceof String) {
				return; // user can create group with one BI
			}
			else { // 2 bis
				if (bi1Combo.getSelectedItem() == bi2Combo.getSelectedItem())
					throw new ValidationException(AppMsgs.NET_019_DUPLICATE_GROUP_ELEMENT.replace("{1}", Msgi18n.getString("ClearSeeBiGroup.PropertiesDlg.Validation.BIS")));
				
				Collector bi1 = (Collector)bi1Combo.getSelectedItem();
				Collector bi2 = (Collector)bi2Combo.getSelectedItem();
				
				if (bi1.getCsDeviceProperties().getDeploymentType().intValue() != 
						bi2.getCsDeviceProperties().getDeploymentType().intValue())
					throw new ValidationException(AppMsgs.NET_062_CS_BI_GROUP_NOT_SAME_DEPLOYMENT_TYPE);
				
				if (bi1.getCsDeviceProperties().getHaType().intValue() == 
						bi2.getCsDeviceProperties().getHaType().intValue())
					throw new ValidationException(AppMsgs.NET_063_CS_BI_GROUP_SAME_HA_TYPE);
				
				if (bi1.getCsDeviceProperties().getHaStatus().intValue() == 
						bi2.getCsDeviceProperties().getHaStatus().intValue())
					throw new ValidationException(AppMsgs.NET_064_CS_BI_GROUP_SAME_HA_STATUS);
			}
		}
		catch (Throwable t) { if (t instanceof ValidationException) throw (ValidationException)t; throw new ValidationException(t.getMessage()); }
	}

}
