/*
 * Builds and fills the SMP group definition pane of a group properties dialog, where a group is
 * either standalone with one SMP or a cluster of two SMPs behind a virtual address. The
 * constructor fixes the mode from the edit mode and the group's VIP address, builds the group-type
 * radio panel and one or both cards, then lets setData fill them. For a new group the cards hold
 * combos filled from the topology model, and the radio buttons switch cards and the shared
 * isCluster flag. For an existing group the cards show read-only name labels and the type is
 * locked. Selection changes are pushed to the parent's capacity tab, and the getters and
 * validateFieldes read the combos chosen by isCluster.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.factory.DatasrcFactory;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SmpGroupDefPanel extends GridbagPanel
{

	/**
	 * Uses CardLayout, keyed by STANDALONE and CLUSTER; a new group gets both cards, an existing
	 * group only the card for its type.
	 */
	JPanel cardsPanel;
	GridbagPanel groupTypePanel;	
	
	//StandAlone card
	GridbagPanel standAlonePanel;
		
	//Cluster card		
	GridbagPanel clusterPanel;

	TopologyModel topologyModel;
	MediatorGroup updatedGroup;
	
	private JRadioButton standaloneRD;
	private JRadioButton clusterRD;
	private JLabel mediatorSingleLbl;
	private JLabel mediator1Lbl;
	private JLabel mediator2Lbl;
	private JComboBox mediatorSingleCombo;
	private JComboBox mediator1Combo;
	private JComboBox mediator2Combo;
	private JLabel clusterIpLabel;
	private IpTextField clusterIpTextField;
	private NetAddrDefPanel clusterNetAddrDefPanel;
	private JLabel mediatorSingleName;
	private JLabel mediator1Name;
	private JLabel mediator2Name;

	private MyIL myItemListener;
	private MySmpIL mySmpItemListener;
	private MyClusterSmpsIL myClusterSmpsItemListener;
	
	/**
	 * Set once from the edit mode; it decides whether combos or read-only labels are built and
	 * whether the radio buttons get listeners.
	 */
	boolean isNewGroup  = true;
	/**
	 * Starts true only for an existing group with a VIP address; for a new group switchGroupType
	 * rewrites it, and it picks which combos the getters and validateFieldes read.
	 */
	boolean isCluster = false;
	/**
	 * Set by setData when any listed SMP has active-active persistence; MyIL warns when Cluster is
	 * picked while it is still false.
	 */
	boolean isSmpsAvailForCluster = false;
	/**
	 * Card names, used both when adding cards and when showing them.
	 */
	private final String STANDALONE = "StandAlone";
	private final String CLUSTER = "Cluster";
	String mediator1LblStr;
	String mediator1ClusterLblStr;
	String mediator2LblStr;				
	
	/**
	 * Stays null for a new group or when loading an existing group fails; otherwise true when any
	 * of the group's SMPs lacks licenseVersion2Support.
	 */
	Boolean isGroupSmpOld = null;
	private boolean ipv6hostNameFeatureToggle;
	
	SmpGroupPropertiesPanel parentPanel;	
	
	/**
	 * Throws ValidationException only for a new group when the topology model has no mediators;
	 * load failures for an existing group are shown as a warning and the panel is still built.
	 */
	public SmpGroupDefPanel(SmpGroupPropertiesPanel parent, TopologyModel model, EditMode editMode, MediatorGroup group) throws ValidationException
	{
		// Created up front so every combo field is non-null even where the card builders show
		// labels instead; buildStandAlonePanel and buildClusterPanel replace them for a new group.
		this.mediatorSingleCombo = new JComboBox();
		this.mediator1Combo = new JComboBox();
		this.mediator2Combo = new JComboBox();
		clusterNetAddrDefPanel = new NetAddrDefPanel();
		ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
		
		  
		parentPanel = parent;
		this.topologyModel = model;	   
		this.updatedGroup = group;
		// Any mode other than ADD is treated as editing an existing group.
		isNewGroup = editMode == EditMode.ADD;
		isCluster = !isNewGroup &&  updatedGroup.getVipNetAddr()!=null;
	
		cardsPanel = new JPanel(new CardLayout());
		groupTypePanel = new GridbagPanel();
		// Must run before setData, which writes into the combos, labels and cards built here.
		buildPanels();
		setData();												
				
		add(groupTypePanel,0,0,1,1,0,1);
		add(cardsPanel,1,0,2,1,1,1);
			
		setBorder(BorderFactory.createEmptyBorder(1, 10, 0, 1));								  			
	}

	private void buildPanels() 
	{

		constraints.fill = GridBagConstraints.VERTICAL;
		

		// Loaded before the card builders because buildClusterPanel reads mediator1ClusterLblStr
		// for its first label.
		mediator1LblStr = Msgi18n.getString("SMPGroup.PropertiesDlg.SMP1");
		mediator1ClusterLblStr = Msgi18n.getString("SMPGroup.PropertiesDlg.CLUSTER_SMP1");
		mediator2LblStr = Msgi18n.getString("SMPGroup.PropertiesDlg.SMP2");
				
		buildGroupTypePanel();

		cardsPanel = new JPanel(new CardLayout());
		
		if (!isNewGroup)
		{	
			if (isCluster)	
			{
				buildClusterPanel();
				cardsPanel.add(clusterPanel,CLUSTER);						
			}	
			else
			{	
				buildStandAlonePanel();
				cardsPanel.add(standAlonePanel,STANDALONE);
			}
			// Widens the card area by 50 pixels past the preferred width of the card it holds.
			cardsPanel.setPreferredSize(new Dimension(cardsPanel.getPreferredSize().width+50, cardsPanel.getPreferredSize().height));
		}
		else
		{									
			buildStandAlonePanel();
			buildClusterPanel();
			cardsPanel.add(standAlonePanel,STANDALONE);						
			cardsPanel.add(clusterPanel,CLUSTER);			
			// With both cards present, CardLayout's preferred size is the larger of the two, so
			// the widening applies to that.
			cardsPanel.setPreferredSize(new Dimension(cardsPanel.getPreferredSize().width+50, cardsPanel.getPreferredSize().height));
		}		
	
	}
	
	
	private void buildGroupTypePanel()
	{
		groupTypePanel.constraints.fill = GridBagConstraints.HORIZONTAL;
		groupTypePanel.constraints.anchor = GridBagConstraints.PAGE_START;

		standaloneRD = new JRadioButton();
		standaloneRD.setText(Msgi18n.getString("SMPGroup.PropertiesDlg.STANDALONE_ACTIVE_STANDBY"));
		clusterRD =  new JRadioButton();
		clusterRD.setText(Msgi18n.getString("SMPGroup.PropertiesDlg.CLUSTER"));
		
		groupTypePanel.add(standaloneRD,0,0,1,1,1,0);
		groupTypePanel.add(clusterRD,0,1,1,1,1,1);		
		clusterRD.setEnabled(true);

		// Only a new group gets listeners and a ButtonGroup, so clicking one button deselects the
		// other and switches cards through MyIL.
		if (isNewGroup)
		{
			myItemListener = new MyIL();
			standaloneRD.addItemListener(myItemListener);
			clusterRD.addItemListener(myItemListener);
			ButtonGroup group = new ButtonGroup();
			group.add(standaloneRD);
			group.add(clusterRD);
		}
		else
		{
			// No listener is registered here, so these setSelected calls do not reach
			// switchGroupType; disabling the other button locks the type.
			if (!isCluster)			
			{
				clusterRD.setEnabled(false);
				standaloneRD.setSelected(true);
			}
			else			
			{
				standaloneRD.setEnabled(false);
				clusterRD.setSelected(true);
			}
		}			
		
		groupTypePanel.setBorder(BorderFactory.createTitledBorder("Group Type"));
		groupTypePanel.setPreferredSize(new Dimension(groupTypePanel.getPreferredSize().width+50, groupTypePanel.getPreferredSize().height));
	}
	
	private void buildStandAlonePanel()
	{
		standAlonePanel = new GridbagPanel();
		
		Component mediator;
		mediatorSingleLbl = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.SMP1"));
		mediatorSingleLbl.setSize(new Dimension(30, 20));
		mediatorSingleLbl.setPreferredSize(new Dimension(30, 20));
		if (isNewGroup)
		{
			// Replaces the combo made in the constructor, so the setModel calls in setData must
			// come after this build.
			mediatorSingleCombo = new JComboBox();
			mediator = mediatorSingleCombo;
		}		
		else
		{									
			mediatorSingleName = new JLabel();
			mediatorSingleName.setSize(new Dimension(120, 20));
			mediatorSingleName.setPreferredSize(new Dimension(120, 20));
			mediator = mediatorSingleName;					
		}
		
		// Registered in both modes; for an existing group the combo is the constructor's one,
		// which is never added to the panel.
		mySmpItemListener = new MySmpIL();
		mediatorSingleCombo.addItemListener(mySmpItemListener);
		
		standAlonePanel.constraints.fill = GridBagConstraints.HORIZONTAL;
		standAlonePanel.constraints.anchor = GridBagConstraints.FIRST_LINE_START;
														 
		standAlonePanel.add(mediatorSingleLbl,0,1,1,1,1,1);
		standAlonePanel.add(mediator,1,1,1,1,1,0);


		standAlonePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("SMPGroup.PropertiesDlg.STANDALONE")));								
	}
	

	
	private void buildClusterPanel()
	{
		clusterPanel = new GridbagPanel();
		clusterIpLabel = new JLabel(Msgi18n.getString("SMPGroup.PropertiesDlg.CLUSTER_IP"));
 		clusterIpTextField = new  com.brivilio.nms.client.common.swing.ip.IpTextField();
 		mediator1Lbl = new JLabel(mediator1ClusterLblStr);
		mediator2Lbl = new JLabel(mediator2LblStr);
		
		Component mediator1, mediator2;							
		if (isNewGroup)
		{
			mediator1Combo = new JComboBox();
			mediator2Combo = new JComboBox();
			mediator1 = mediator1Combo; 
			mediator2 = mediator2Combo;
			
			clusterPanel.constraints.fill = GridBagConstraints.HORIZONTAL;
			clusterPanel.constraints.anchor = GridBagConstraints.NORTH;
			
			// The toggle picks one address widget; setData and getvIp test the same flag, so they
			// read and write the widget that is on screen.
			if(ipv6hostNameFeatureToggle) {
				clusterNetAddrDefPanel.setHostNameVisible(false);
				clusterPanel.add(clusterNetAddrDefPanel,0,0,2,1,0,4);
			} else {
				clusterPanel.add(clusterIpLabel,0,0,1,1,0,2);
				clusterPanel.add(clusterIpTextField,1,0,1,1,1,2);
			}
			
			clusterPanel.add(mediator1Lbl,0,1,1,1,0,1);
			clusterPanel.add(mediator2Lbl,0,2,1,1,0,1);
			clusterPanel.add(mediator1,1,1,2,1,1,0);
			clusterPanel.add(mediator2,1,2,2,1,1,0);		
			
			// Both cluster combos share one listener, which always reports the pair to the parent
			// whichever combo changed.
			myClusterSmpsItemListener = new MyClusterSmpsIL();
			mediator1Combo.addItemListener(myClusterSmpsItemListener);
			mediator2Combo.addItemListener(myClusterSmpsItemListener);
		}	
		else
		{									
			// Read-only labels for an existing cluster; setData fills them from the group's
			// children.
			mediator1Name = new JLabel();
			mediator2Name = new JLabel();
			mediator1Name.setSize(new Dimension(120, 20));
			mediator2Name.setSize(new Dimension(120, 20));
		
			mediator1 = mediator1Name; 
			mediator2 = mediator2Name;
			
			clusterPanel.setHorizontalFill();
			clusterPanel.constraints.anchor = GridBagConstraints.NORTH;
			
			if(ipv6hostNameFeatureToggle) {
				clusterNetAddrDefPanel.setHostNameVisible(false);
				clusterPanel.add(clusterNetAddrDefPanel,0,0,2,1,0,0);
			} else {
				clusterPanel.add(clusterIpLabel,0,0,1,1,0,0);
				clusterPanel.add(clusterIpTextField,1,0,1,1,1,0);
			}		
			clusterPanel.add(mediator1Lbl,0,1,1,1,0,0);
			clusterPanel.add(mediator1,1,1,2,1,1,0);
			clusterPanel.add(mediator2Lbl,0,2,1,1,0,0);
			clusterPanel.add(mediator2,1,2,2,1,1,1);								
		}
		
		clusterPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("SMPGroup.PropertiesDlg.CLUSTER")));
		
	}
	
	/**
	 * Fills the combos like setData but places every mediator in each list, with no capability or
	 * persistence-mode filter, and shows the standalone card in both branches.
	 */
	private void test_setData() throws ValidationException
	{
		if (isNewGroup)
		{
			Collector[] mediators = topologyModel.getMediators();
			
			if (mediators.length == 0)
			{
				throw new ValidationException(AppMsgs.NET_031_NO_MEDIATORS_AVILABLE);
		
			}
		
			
			DefaultComboBoxModel mediatorSingleModel = new DefaultComboBoxModel();
			DefaultComboBoxModel mediator1Model = new DefaultComboBoxModel();
			DefaultComboBoxModel mediator2Model = new DefaultComboBoxModel();
			
			for (Collector mediator : mediators)
			{										
				
					mediatorSingleModel.addElement(mediator);
					mediator1Model.addElement(mediator);
					mediator2Model.addElement(mediator);
			}
		
			
			mediatorSingleCombo.setModel(mediator1Model);
			mediatorSingleCombo.setRenderer(new CollectorComboRenderer());					
			mediator1Combo.setModel(mediator1Model);
			mediator1Combo.setRenderer(new CollectorComboRenderer());
			if (mediator2Combo != null)
			{	
				mediator2Combo.setModel(mediator2Model);
				mediator2Combo.setRenderer(new CollectorComboRenderer());				
			}
					
			standaloneRD.setSelected(true);
			CardLayout layout = (CardLayout)cardsPanel.getLayout();						
			layout.show(cardsPanel,STANDALONE);		
		}	
		else
		{	
			try
			{
				if (isCluster)   //cluster
				{
					if(ipv6hostNameFeatureToggle) {
						clusterNetAddrDefPanel.setNetAddress(updatedGroup.getVipNetAddr());
					} else {
						clusterIpTextField.setText(updatedGroup.getVipNetAddr());
					}
					JLabel[] mediatorNames = new JLabel[] {mediator1Name, mediator2Name};
					TopologyObjI[] childs = Controller.getInstance().getDataController().getTopologyModel().getChildren(updatedGroup);
					if(childs.length == 0){
						childs = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(updatedGroup.getId());
					}
					for (int i=0; i<childs.length; i++)
					{
						mediatorNames[i].setText(childs[i].getName());
					}							
										
				}
				else
				{						
					JLabel[] mediatorNames = new JLabel[] {mediatorSingleName}; 
					TopologyObjI[] childs = Controller.getInstance().getDataController().getTopologyModel().getChildren(updatedGroup);
					if(childs.length == 0){
						childs = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(updatedGroup.getId());
					}
					for (int i=0; i<childs.length; i++)
					{
						mediatorNames[i].setText(childs[i].getName());
					}						
										
				}
				CardLayout layout = (CardLayout)cardsPanel.getLayout();						
				layout.show(cardsPanel,STANDALONE);			
			}
			catch (Exception e)	
			{		
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL,e.getMessage());
			}
		}						
	}
	
	
	/**
	 * True only when the parent's flag is Boolean.TRUE and the SMP lacks licenseVersion2Support; a
	 * null or false flag lets every SMP through.
	 */
	private boolean isOldSmpAndIsOldPrevented(Collector smp)
	{
		//isPreventOldSmps is not set 
		if (parentPanel.isPreventOldSmps == null)
		{
			return false;
		}
		
		//if old smps are not prevented 
		if (!parentPanel.isPreventOldSmps)
		{
			return false;
		}
		
		if(!smp.isCapabilitySupported(Property.licenseVersion2Support))
		{
			return true;
		}
		
		else return false;
	}
	
	/**
	 * For a new group, fills the combos and selects Standalone; for an existing group, fills the
	 * name labels, the VIP widget and isGroupSmpOld, then shows the card for its type.
	 */
	private void setData() throws ValidationException
	{
		if (isNewGroup)
		{
			Collector[] mediators = topologyModel.getMediators();
			
			// Only an empty mediator list throws; if every mediator is filtered out below, the
			// combos stay empty and later selections are null.
			if (mediators.length == 0)
			{
				throw new ValidationException(AppMsgs.NET_031_NO_MEDIATORS_AVILABLE);
		
			}
		
			
			DefaultComboBoxModel mediatorSingleModel = new DefaultComboBoxModel();
			DefaultComboBoxModel mediator1Model = new DefaultComboBoxModel();
			DefaultComboBoxModel mediator2Model = new DefaultComboBoxModel();
			
			for (Collector mediator : mediators)
			{										
				
				// SMPs rejected here are only logged and appear in no combo.
				if (isOldSmpAndIsOldPrevented(mediator))
				{	
					LogUtils.info(this.getClass(),"smp " + mediator.getName() + " is 'old' and should not be included in list.");
				}
				else 
				{	
					mediatorSingleModel.addElement(mediator);
	         	
					// Only active-active SMPs may join a cluster, so only they go into the two
					// cluster lists; standalone takes every SMP that passed the filter.
					if (mediator.getPersistenceMode().equals(Collector.PERSISTENCE_MODE_ACTIVE_ACTIVE))
					{	
						// The two cluster combos get separate models holding the same Collector
						// objects, so each keeps its own selection while validateFieldes can
						// compare them by identity.
						mediator1Model.addElement(mediator);
						mediator2Model.addElement(mediator);
						isSmpsAvailForCluster = true;
					}
				}
			}
		
			
			// DefaultComboBoxModel selects the first element added, so each non-empty combo starts
			// with its first SMP chosen.
			mediatorSingleCombo.setModel(mediatorSingleModel);
			mediatorSingleCombo.setRenderer(new CollectorComboRenderer());					
			mediator1Combo.setModel(mediator1Model);
			mediator1Combo.setRenderer(new CollectorComboRenderer());
			if (mediator2Combo != null)
			{	
				mediator2Combo.setModel(mediator2Model);
				mediator2Combo.setRenderer(new CollectorComboRenderer());				
			}
					
			// Models are set before this call because, with MyIL attached, selecting the button
			// runs switchGroupType, which passes the current single-combo selection to the parent.
			standaloneRD.setSelected(true);
			CardLayout layout = (CardLayout)cardsPanel.getLayout();						
			layout.show(cardsPanel,STANDALONE);		
		}	
		else
		{	
			try
			{
				if (isCluster)   //cluster
				{
					if(ipv6hostNameFeatureToggle) {
						clusterNetAddrDefPanel.setNetAddress(updatedGroup.getVipNetAddr()); 
					} else {
						clusterIpTextField.setText(updatedGroup.getVipNetAddr());
					}
					
					JLabel[] mediatorNames = new JLabel[] {mediator1Name, mediator2Name};
					// Children come from the topology model first; an empty result falls back to
					// asking the data source for the group's mediators by ID.
					TopologyObjI[] childs = Controller.getInstance().getDataController().getTopologyModel().getChildren(updatedGroup);
					if(childs.length == 0){
						childs = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(updatedGroup.getId());
					}
					this.isGroupSmpOld = false;
					// The label array has two slots, so a third child throws
					// ArrayIndexOutOfBoundsException, and a child that is not a Collector throws
					// ClassCastException; both land in the catch below.
					for (int i=0; i<childs.length; i++)
					{
						mediatorNames[i].setText(childs[i].getName());
						if (!((Collector)childs[i]).isCapabilitySupported(Property.licenseVersion2Support))
						{
							this.isGroupSmpOld = true;  //at least one is old
						}
					}							
					
					CardLayout layout = (CardLayout)cardsPanel.getLayout();						
					layout.show(cardsPanel,CLUSTER);			
					
				}
				else
				{						
					JLabel[] mediatorNames = new JLabel[] {mediatorSingleName}; 
					TopologyObjI[] childs = Controller.getInstance().getDataController().getTopologyModel().getChildren(updatedGroup);
					
					if(childs.length == 0){
						childs = DatasrcFactory.getInstance().getDataSrcI().getGroupMediators(updatedGroup.getId());
					}
					
					for (int i=0; i<childs.length; i++)
					{
						mediatorNames[i].setText(childs[i].getName());
					}
					
					
					// Reads the first child only; if both sources returned no children this throws
					// before isGroupSmpOld is set, so it stays null.
					this.isGroupSmpOld = !((Collector)childs[0]).isCapabilitySupported(Property.licenseVersion2Support);  
					
					CardLayout layout = (CardLayout)cardsPanel.getLayout();						
					layout.show(cardsPanel,STANDALONE);		
					
				}
			}
			catch (Throwable e)	
			{		
				// Catches Throwable so any load failure becomes a warning dialog and the
				// constructor still finishes with the labels left as built.
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.DSC_016_FAILED_TO_INIT_TOPOLOGY_MODEL,e.getMessage());
			}
		}						
	}
	
	/**
	 * Index 0 is the only valid index for standalone, and 0 or 1 for a cluster; other indexes give
	 * null. The chosen combo must have a selection, or getDeviceId is called on null.
	 */
	public Integer getMediatorId(int index) 
	{
		
		if (!isCluster) 
		{

			if (index == 0) 
			{
				return (((Collector)mediatorSingleCombo.getSelectedItem()).getDeviceId());
			}			
		} 
		else	
		{
			if (index == 0) 
			{
				return (((Collector)mediator1Combo.getSelectedItem()).getDeviceId());
			}
			else if(index == 1) 
			{	
				return (((Collector)mediator2Combo.getSelectedItem()).getDeviceId());
			}
		}
		return null;
	}
	
	/**
	 * Same index rules as getMediatorId, but an empty combo's null selection is returned as is.
	 */
	protected Collector getSmpAtIndex(int index)
	{
		if (!isCluster)
		{
			if (index == 0) 
			{
				return (Collector) mediatorSingleCombo.getSelectedItem();
			}			
		} 
		else	
		{
			if (index == 0) 
			{
				return (Collector) mediator1Combo.getSelectedItem();
			}
			else if(index == 1) 
			{	
				return (Collector) mediator2Combo.getSelectedItem();
			}
		}
		return null;
	}
	
	
	/**
	 * Returns null for standalone groups; for a cluster the address comes from whichever widget
	 * the toggle chose.
	 */
	public String getvIp() throws ValidationException
	{
		if (!isCluster)
			return null;
		try
		{
			String clusterNetAddr;
			if(ipv6hostNameFeatureToggle)
			{
				// Only the first address of the net-address panel is used, and no format check is
				// made here.
				String[] netAddresses = clusterNetAddrDefPanel.getNetAddresses();
				
				return netAddresses[0];
			} 
			else
			{
				clusterNetAddr = clusterIpTextField.getText();
				// validates the address format
				new Ip(clusterNetAddr);
				return clusterNetAddr;
			}
		}	
		catch (IllegalAddressException e)
		{
			// Maps the address-format failure to a ValidationException carrying the localized
			// message.
			throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
		}
	}
	
	/**
	 * Reads the radio buttons rather than the event, so being called for both the deselect and the
	 * select event of one click leaves the same state.
	 */
	private void switchGroupType()
	{
		CardLayout layout = (CardLayout)cardsPanel.getLayout();
		if (standaloneRD.isSelected())
		{
			// mediator1Lbl sits on the cluster card, so this only changes a label that is hidden
			// while Standalone is shown.
			mediator1Lbl.setText(mediator1LblStr);
			
			layout.show(cardsPanel,STANDALONE);		
			// Updating isCluster here is what redirects getMediatorId, getSmpAtIndex, getvIp and
			// validateFieldes to the other combos.
			isCluster = false;			
			parentPanel.adjustCapacityTabEnableState((Collector)mediatorSingleCombo.getSelectedItem(),null);
						
		}
		else
		{
			mediator1Lbl.setText(mediator1ClusterLblStr);			
				
			layout.show(cardsPanel,CLUSTER);		
			isCluster = true;
			// The parent gets both cluster selections, either of which is null when its combo is
			// empty.
			parentPanel.adjustCapacityTabEnableState((Collector)mediator1Combo.getSelectedItem(),(Collector)mediator2Combo.getSelectedItem());
		}
	}

	/**
	 * Returns false for a new group, and also when loading an existing group failed before the
	 * value was set.
	 */
	protected boolean isGroupSmpOld()
	{
		return isGroupSmpOld != null && isGroupSmpOld;
	}
	
	/**
	 * Registered on both radio buttons of a new group, so one click fires it twice: DESELECTED on
	 * the old button and SELECTED on the new one.
	 */
	private class MyIL implements ItemListener
	{
		
		public void itemStateChanged(ItemEvent e) 
		{
			switchGroupType();
			
			if (e.getSource() instanceof JRadioButton)
			{
				JRadioButton butt = (JRadioButton)e.getSource();
								
				// Warns only on the SELECTED event of the Cluster button, so the message appears
				// once per switch to Cluster when no active-active SMP was listed.
				if (butt == clusterRD && butt.isSelected() && !isSmpsAvailForCluster)
				{
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.NET_054_ONLY_ACTIVE_ACTIVE_SMP_IN_CLUSTER);
				}
			}		
		}
	}
	
	/**
	 * Checks only new cluster groups; standalone and existing groups pass without checks.
	 */
	public void validateFieldes() throws ValidationException 
	{	
		if (isNewGroup && isCluster)
		{
			if(mediator1Combo == null || mediator2Combo == null){
				return;
			}
			
			// Identity comparison works because both combos hold the same Collector objects; two
			// empty combos also match here, since both selections are null.
			if(mediator1Combo.getSelectedItem() == mediator2Combo.getSelectedItem()) {
				throw new ValidationException(AppMsgs.NET_019_DUPLICATE_GROUP_ELEMENT.replace("{1}",
						Msgi18n.getString("CollectorGroup.PropertiesDlg.Validation.SMPS")));
			}
			
			//mdType
			if (!((Collector)mediator1Combo.getSelectedItem()).getMDType().equals((((Collector)mediator2Combo.getSelectedItem()).getMDType())))
			{
				// Thrown when the two SMPs' MD types differ by equals.
				throw new ValidationException(AppMsgs.NET_037_VARIOUS_SMP_TYPE);
			}
		}
	
	}
	
	 
	private class MySmpIL implements ItemListener
	{
		
		public void itemStateChanged(ItemEvent e) 
		{
			// Ignores DESELECTED events so the parent is told once per change, with the newly
			// selected standalone SMP and no second SMP.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{							
				((Collector)mediatorSingleCombo.getSelectedItem()).getDeviceId();		
			
				parentPanel.adjustCapacityTabEnableState((Collector)mediatorSingleCombo.getSelectedItem(),null);
						
			}								
		}
	}		
	

	private class MyClusterSmpsIL implements ItemListener
	{
		
		public void itemStateChanged(ItemEvent e) 
		{
			// Only SELECTED events from a combo are handled, and the parent always receives both
			// current cluster selections.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				if (e.getSource() instanceof JComboBox)
				{
					JComboBox sourceCombo = (JComboBox)e.getSource();									
					((Collector)sourceCombo.getSelectedItem()).getDeviceId();		
					parentPanel.adjustCapacityTabEnableState((Collector)mediator1Combo.getSelectedItem(),(Collector)mediator2Combo.getSelectedItem());
									
				}
			}								
		}
	}
	
	/**
	 * Drops references to the widgets, models and parent; methods that use these fields throw
	 * NullPointerException afterwards, so this must be the last call on the panel.
	 */
	protected void clean()
    {   
		cardsPanel = null;
		groupTypePanel = null;
		standAlonePanel = null;
		clusterPanel = null;
		topologyModel = null;
	    updatedGroup = null;    
	    
	    standaloneRD = null;
	    clusterRD = null;
	    mediatorSingleLbl = null;
	    mediator1Lbl = null;
	    mediator2Lbl = null;
	    mediatorSingleCombo = null;
	    mediator1Combo = null;
	    mediator2Combo = null;
	    clusterIpLabel = null;
	    clusterIpTextField = null;
	    clusterNetAddrDefPanel = null;
	    mediatorSingleName = null;
	    mediator1Name = null;
	    mediator2Name = null;
	    myItemListener = null;
	    mySmpItemListener = null;
		parentPanel = null;    		
    } 	
}
