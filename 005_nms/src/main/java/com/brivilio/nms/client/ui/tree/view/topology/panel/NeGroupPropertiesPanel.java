/*
 * Form for choosing up to two devices and one domain for a device group, and for turning those
 * choices into a DeviceGroup. The add and edit constructors chain to the two-argument one, which
 * creates the combos and the layout. They then fill the device combos with capable devices not
 * used by other groups, fill the domain combo, and attach a listener that enables the second
 * device combo, outside session mode, once a first device is picked. getNewGroup builds a new
 * group from the selections, while editedGroup() rewrites the elements and domain of the edited
 * group in place, keeping its existing element ids. Both reject the same device chosen in the two
 * combos.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.data.topology.Role;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Properties panel of the NetEnforcer group dialog
 */
public class NeGroupPropertiesPanel extends GridbagPanel
{
	private JLabel device1Lbl;
	private JLabel device2Lbl;
	private JLabel domainLbl;
	private JComboBox device1Combo;
	private JComboBox device2Combo;
	private JComboBox domainCombo; 
	private ArrayList<Domain> domains;
  /**
   * Group being changed in edit mode and null in add mode. The dialog reads this field directly
   * after editedGroup() runs.
   */
  DeviceGroup editedGroup = null;  
  /**
   * Session mode flag from the parameter cache. When it is set, the second device combo stays
   * disabled.
   */
  boolean isGxMode = false;
  private ArrayList<DeviceGroup> deviceGroupArr;
  /**
   * Full domain list in edit mode, while domains holds only the available domains shown in the
   * combo.
   */
  private ArrayList<Domain> allDomains=null;
	private TopologyModel topologyModel;



	public NeGroupPropertiesPanel(TopologyModel topologyModel,
    		                      ArrayList<Domain> domains)
	{
		this.topologyModel = topologyModel;
    this.domains = domains;
		
    device1Combo = new JComboBox();
    // Sets the first combo's width to 150 pixels and keeps its natural height.
    device1Combo.setPreferredSize(new Dimension(150, (int) device1Combo.getPreferredSize().getHeight()));
    device2Combo = new JComboBox();
		
    ParamCacheMGR paramMGR = ParamCacheMGR.getInstance(); 
    //check session mode
    isGxMode = paramMGR.isSessionMode();
    
		// init() must run before createLayout(), because createLayout() adds the labels and domain
		// combo that init() creates.
		init();
		createLayout(device1Combo, device2Combo);
	}
	
	public NeGroupPropertiesPanel(TopologyModel topologyModel,
                                ArrayList<Domain> domains, 
                                ArrayList<DeviceGroup> deviceGroupArr)
    		                      
    		                      throws ValidationException
	{
		this(topologyModel, domains);

    this.deviceGroupArr = deviceGroupArr;

		buildAddMode(deviceGroupArr);
    
		initDomainCombo();
    
    doListeners();
    
    // In add mode the first combo starts at NONE, so the second combo is disabled until a device
    // is chosen.
    device2Combo.setEnabled(false);    
    
	}

	public NeGroupPropertiesPanel(TopologyModel topologyModel,
	                              ArrayList<Domain> domains, 
	                              ArrayList<Domain> availDomains,
	                              DeviceGroup editedGroup,
	                              ArrayList<DeviceGroup> deviceGroupArr)
		throws ValidationException
	{
		// The combo is filled from availDomains, so initDomainCombo throws when no domain is
		// available, even if domains is not empty.
		this(topologyModel, availDomains);

    this.allDomains = domains;
    this.editedGroup = editedGroup;
    this.deviceGroupArr = deviceGroupArr;
    
		buildEditMode(deviceGroupArr);
    
		initDomainCombo();
    
    doListeners();
    // setFields() runs after initDomainCombo() so the edited group's domain is already in the
    // combo model when it is selected.
    setFields();
    
    if (isGxMode)
    	  device2Combo.setEnabled(false);
    
  }

	private void init()
	{
		device1Lbl = new JLabel(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NETENFORCER1"));
		device2Lbl = new JLabel(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NETENFORCER2"));
		domainLbl = new JLabel(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.DOMAIN"));
		
		domainCombo = new JComboBox();
	}
	
	private void createLayout(JComponent device1, JComponent device2)
	{
		setHorizontalFill();
		setInsets(new Insets(5, 15, 5, 15));
		
		add(device1Lbl, 0, 0, 1, 1);
		add(device2Lbl, 0, 1, 1, 1);
		add(device1, 1, 0, 1, 1);
		add(device2, 1, 1, 1, 1);
		add(domainLbl, 0, 2, 1, 1);
		add(domainCombo, 1, 2, 1, 1);
	}
  
  private void doListeners()
  {
    device1Combo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
    	  // Compares against the localized NONE placeholder. Choosing NONE disables the second
    	  // combo and resets it to its own NONE entry at index 0.
    	  if ((device1Combo.getSelectedItem()).equals(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NONE")))
    	  {
    		  device2Combo.setEnabled(false);
    		  device2Combo.setSelectedIndex(0);
    	  }	
    	  else if (isGxMode == false)
        device2Combo.setEnabled(true);    		  
      }
    });
	  
  }
	
	/**
	 * Each combo starts with a NONE string entry and then lists each device that supports dynamic
	 * host groups and is not an element of any group in deviceGroupArr.
	 */
	private void buildAddMode(ArrayList<DeviceGroup> deviceGroupArr)
	{
		Device[] devices = topologyModel.getDevices();
		
		DefaultComboBoxModel device1Model = new DefaultComboBoxModel();
		DefaultComboBoxModel device2Model = new DefaultComboBoxModel();
		device1Model.addElement(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NONE"));
		device2Model.addElement(Msgi18n.getString("NetEnforcerGroup.PropertiesDlg.NONE"));
		
		for (Device device : devices)
		{
			// Do not add the device to the group if it already exists 
			if (isDeviceInUse(device, deviceGroupArr))
			{
				continue;
			}

      // dynamic host groups support
      if(device.isCapabilitySupported(Property.dynamicHostGroup))
      {
        device1Model.addElement(device);
        device2Model.addElement(device);
      }
		}
		device1Combo.setModel(device1Model);
		device2Combo.setModel(device2Model);
		
		device1Combo.setRenderer(new DeviceComboRenderer());
		device2Combo.setRenderer(new DeviceComboRenderer());
	}

	private boolean isDeviceInUse(Device device, ArrayList<DeviceGroup> usedDeviceGroups)
	{
		for (DeviceGroup group : usedDeviceGroups)
		{
			for (Redunt2Device redunt : group.getRedundElemens())
			{
				// Devices are matched by id, comparing against the int value of each element id.
				if (device.getDeviceId() == redunt.getElementId().intValue())
				{
					return true;
				}
			}
		}
		return false;
	}

	private void buildEditMode(ArrayList<DeviceGroup> deviceGroupArr)
	{
		// Makes a shallow copy without the edited group, so the edited group's own devices count
		// as free and appear in the combos.
		ArrayList<DeviceGroup> cloned = (ArrayList<DeviceGroup>) deviceGroupArr.clone();
		cloned.remove(editedGroup);
		buildAddMode(cloned);
		
		Device[] devices = topologyModel.getDevices();
		JComboBox[] deviceComboBoxes = new JComboBox[]
		{
			device1Combo, device2Combo
		};
		// For each device, walks the edited group's elements in order. Element 0 selects into the
		// first combo and element 1 into the second. For example, elements with ids 7 and 9 select
		// device 7 in combo 1 and device 9 in combo 2.
		for (Device device : devices)
		{
			int i = 0;
			Iterator<Redunt2Device> groupDevice = editedGroup.getRedundElemens().iterator();
			while (groupDevice.hasNext())
			{
				if (groupDevice.next().getElementId().equals(device.getDeviceId()))
				{
					deviceComboBoxes[i].setSelectedItem(device);		
				}
				i++;
			}		
		}
	}

	private void initDomainCombo() throws ValidationException
  {
    // An empty list raises a validation error from the constructor, so the dialog is never shown.
    if (this.domains.size() == 0)
		{
    	throw new ValidationException(AppMsgs.NET_024_DOMAIN_CONFIGURATION_MISSING);
		}
    domainCombo.setModel(new DefaultComboBoxModel(domains.toArray()));
  }

  private void setFields() 
  {
  	Integer editedDomainId = this.editedGroup.getDomainId();
  	// Selects the domain whose id equals the edited group's domain id. If none matches, the combo
  	// keeps its initial selection.
  	for (Domain domain : domains)
  	{
  		if (domain.getId().equals(editedDomainId))
  		{
  			domainCombo.setSelectedItem(domain);
  		}
  	}
 }

	/**
	 * @return a new device group built from the selected devices and domain
	 */
	public DeviceGroup getNewGroup() throws ValidationException
	{
		Redunt2Device elem1 = null;
		Redunt2Device elem2 = null;
		
		validateFieldes();
		
		// NONE entries are strings rather than Device objects, so they map to a null id and no
		// element is added for that slot.
		Integer deviceId1 = (device1Combo.getSelectedItem()instanceof Device) ? Integer.valueOf(((Device)device1Combo.getSelectedItem()).getDeviceId()) : null;
		Integer deviceId2 = (device2Combo.getSelectedItem()instanceof Device) ? Integer.valueOf(((Device)device2Combo.getSelectedItem()).getDeviceId()) : null;
		
		// Only the creation date and the selected domain id are set here, and every other
		// constructor argument is null.
		DeviceGroup deviceGroup = new DeviceGroup(null, null, null, null, null, null, null, new Date(),
		                                          ((Domain) domainCombo.getSelectedItem()).getId(), null);
		if (deviceId1 != null)
		{
			// The first combo's device becomes the primary element and the second combo's device
			// the secondary one.
			elem1 = new Redunt2Device(null, deviceId1, null, Role.primary);
		}
		if (deviceId2 != null)
		{
			elem2 = new Redunt2Device(null, deviceId2, null, Role.secondary);
		}
		if (elem1 != null)
		{
			deviceGroup.addElement(elem1);
		}
		
		if (elem2 != null)
		{
			deviceGroup.addElement(elem2);
		}
		
		return deviceGroup;
	}

  public void editedGroup() throws ValidationException 
  {
  	Integer redundUnitId = null;
  	Integer redund2deviceId = null;
  	Role[] roleArr = {Role.primary, Role.secondary};
  	int i = 0;
  	
  	validateFieldes();
  	
  	// Builds a temporary group from the current selections and pairs its elements, by position,
  	// with the edited group's existing elements to keep their id and redundant unit id.
  	Iterator<Redunt2Device> reduntElementIter = getNewGroup().getRedundElemens().iterator();
  	ArrayList<Redunt2Device> updatedElements = new ArrayList<Redunt2Device>();
  	while (reduntElementIter.hasNext())
  	{
  		Redunt2Device redunt2Device = reduntElementIter.next();
  		// When the edited group has fewer old elements than new ones, get(i) throws and the new
  		// element's own ids are used instead. For example, editing a one-device group into a
  		// two-device group gives the second element the ids from getNewGroup, which are null.
  		try 
  		{
  			redundUnitId = ((Redunt2Device)((ArrayList)editedGroup.getReduntArr()).get(i)).getRedundantUnitId();
  			redund2deviceId = ((Redunt2Device)((ArrayList)editedGroup.getReduntArr()).get(i)).getId();
  		} catch (Exception e) {
  			redundUnitId = redunt2Device.getRedundantUnitId();
  			redund2deviceId = redunt2Device.getId();
  		}
  		// Roles follow position, so index 0 is primary and index 1 is secondary.
  		updatedElements.add(new Redunt2Device(redund2deviceId, redunt2Device.getElementId(), redundUnitId, roleArr[i]));
  		i++;
  	} 
  	// Old elements are cleared only after all replacements have been built, so a validation
  	// failure earlier leaves the group unchanged.
  	editedGroup.removeAllElements();
  	Iterator<Redunt2Device> iterator = updatedElements.iterator();
  	while (iterator.hasNext())
  	{
  		editedGroup.addElement(iterator.next());
  	}
  	
  	editedGroup.replaceDomain(((Domain) domainCombo.getSelectedItem()).getId());
  }

	private void validateFieldes() throws ValidationException
	{
		// Selections are compared by reference, so choosing the same Device object in both combos
		// is rejected.
		if (device1Combo.getSelectedItem() == device2Combo.getSelectedItem())
		{
    	throw new ValidationException(AppMsgs.NET_019_DUPLICATE_GROUP_ELEMENT.replace("{1}", "Net Enforcers"));
		}
	}

}
