/*
 * Shows a two-column table of devices chosen for congestion-control updates, backed by
 * QoeDevicesTableModel, with Add, Edit and Remove buttons and a global/distributed radio pair for
 * the dynamic bandwidth update mode. Button clicks go through MyAL to handlers that either open a
 * modal QoeDeviceSelectionDlg or delete a row, then update the model and call
 * parentPanel.changeState. setAllDevices loads rows from DTOs converted by QoeUtil, and setDto
 * writes the rows and the mode back into an EnterpriseNetAwarnessTopicDTO, flagging what changed.
 * Button enabling is split between setEnabledButtons and valueChanged, which reads the table
 * selection and the model's global mode.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.qoe;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.DeviceGroup;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.Redunt2Device;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class QoeDevicesTablePanel extends JPanel implements ListSelectionListener {


    String addStr = Msgi18n.getString("EnterpriseNetAwarenessPanel.ADD");
    String editStr = Msgi18n.getString("EnterpriseNetAwarenessPanel.EDIT");
    String removeStr = "Remove";
    private JButton addButton = new JButton(addStr + "...");
	private JButton editButton = new JButton(editStr +"...");
	private JButton removeButton = new JButton(removeStr);
	private JRadioButton rbGlobalMode;
	private JRadioButton rbDistMode;
	
	JTable myTable;
	QoeDevicesTableModel model;
	QoePanel parentPanel;
    private ActionListener myAL;
	/**
	 * Read once in buildPanel and not refreshed anywhere in this class; the Add dialog is built
	 * from this array.
	 */
	private Device[] availableTopologyDevices;

	/**
	 * Instantiates a new devices table panel.
	 *
	 */
	public QoeDevicesTablePanel(QoePanel parentPanel) {
	    this.parentPanel=parentPanel;
		buildPanel();
		setListeners();
	}
	
	private void buildPanel() {
	    myTable = new JTable();

        availableTopologyDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
	    
        model = new QoeDevicesTableModel();
    	myTable.setModel(model);
    	
    	// The table takes its columns from the model, so these two addColumn calls define what the
    	// table shows.
    	model.addColumn(QoeDevicesTableModel.COLUMN_NAMES[0]);
    	model.addColumn(QoeDevicesTableModel.COLUMN_NAMES[1]);
    	
    	AppLookAndFeel.tableGuiSet(myTable);
		myTable.setRowHeight(22);
		myTable.setShowGrid(false);
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setColumnSelectionAllowed(false);
		myTable.getTableHeader().setReorderingAllowed(false);
		
		//set list to scroll
		JScrollPane scrollPane = new JScrollPane(myTable);
		scrollPane.setPreferredSize(new Dimension(149,95));
		scrollPane.setColumnHeaderView(myTable.getTableHeader());
		scrollPane.getViewport().setBackground(Color.WHITE);
		JPanel fixPanel = new JPanel();
		// With a null layout the buttons keep the absolute bounds set below; the 91-pixel width
		// fits the 8-pixel inset plus the 80-pixel buttons.
		fixPanel.setLayout(null);
		fixPanel.setPreferredSize(new Dimension(91,95));

		addButton.setBounds(8, 5, 80, 25);
		editButton.setBounds(8, 35, 80, 25);
		removeButton.setBounds(8, 65, 80, 25);
		
		fixPanel.add(addButton);
		fixPanel.add(editButton);
		fixPanel.add(removeButton);
		
	    // Edit and Remove start off; valueChanged turns them on once a row is selected.
	    editButton.setEnabled(false);
        removeButton.setEnabled(false);
        
        JPanel rbPanel = new JPanel(new BorderLayout());
        
        JLabel label = new JLabel("Dynamic BW update mode:");

        rbGlobalMode = new JRadioButton("Global mode");
        // Global mode is the default until setDynamicBWupdateModeDistributed is called with true.
        rbGlobalMode.setSelected(true);
        rbDistMode = new JRadioButton("Distributed mode");
        
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbDistMode);
        bg.add(rbGlobalMode);
        JPanel prb = new JPanel();
        prb.add(label);
        prb.add(rbGlobalMode);
        prb.add(rbDistMode);

        rbPanel.add("Center", prb);
        
      //put everything in list action panel
        final JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout(0, 0));
        
        utilPanel.add("North", rbPanel);
		
        utilPanel.add("East", fixPanel);
        utilPanel.add("Center", scrollPane);

        TitledBorder titledBorder = new TitledBorder("NetEnforcers/SG Devices for Congestion Control Updates");
		titledBorder.setBorder(new EtchedBorder());
		javax.swing.border.Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 5, 5);
		utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));

		setLayout(new BorderLayout(2, 2));
		add(utilPanel, BorderLayout.NORTH);
	   	
	   	// Enables Add, and keeps Edit and Remove off while the model holds no devices.
	   	setEnabledButtons(true);
	}
	
	private void setListeners() {
		myAL = new MyAL();
		addButton.addActionListener(myAL);
		editButton.addActionListener(myAL);
		removeButton.addActionListener(myAL);
		
		RbAL rbAL = new RbAL();
		rbGlobalMode.addActionListener(rbAL);
		rbDistMode.addActionListener(rbAL);
		
		//do something on selection
		myTable.getSelectionModel().addListSelectionListener(this);
	}
	
	/**
	 * Dispatches on the event source; Edit and Remove ignore the click when getSelectedRow returns
	 * -1, meaning no row is selected.
	 */
	private class MyAL implements ActionListener {
		@Override
		public void actionPerformed ( ActionEvent e ){	
			Object objSource = e.getSource();
			if(objSource == addButton) {
				handleAddDeviceAction(objSource);
			} else if(objSource == editButton){
				// The view row index is passed to the model unchanged.
				Integer viewIndex = myTable.getSelectedRow();
				if(viewIndex==-1){
					return;
				}
				handleEditDeviceAction(viewIndex, objSource);
			} else if(objSource == removeButton) {
				Integer viewIndex = myTable.getSelectedRow();
				if(viewIndex==-1){
					return;
				}
				handleRemoveDeviceAction(viewIndex, objSource);
			}
		}
	}
	
	private class RbAL implements ActionListener {
        @Override
        public void actionPerformed (ActionEvent e) {
            rbActionPerformed(e);
        }
    }
	
	/**
	 * Global mode re-enables the parent's absolute-value controls; distributed mode disables them
	 * but is refused while the parent's absolute-value radio is selected. The parent is told of a
	 * change only when e is non-null, so the programmatic call with null from
	 * setDynamicBWupdateModeDistributed does not mark the panel changed.
	 */
	private void rbActionPerformed(ActionEvent e) {
        if (rbGlobalMode.isSelected()) {
            model.setGlobalMode(true);
            model.fireTableDataChanged();
            parentPanel.getAbsoluteValRB().setEnabled(true);
            parentPanel.getIncreaseDecreaseAsAbsoluteValueSP().setEnabled(true);
            if (e != null) {
                parentPanel.changeState(e.getSource());
            }
        } else if (rbDistMode.isSelected()) {
            if (parentPanel.getAbsoluteValRB().isSelected()) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), 
                        "Increase/decrease in each BW update absolute value is selected. \n"
                        + "Cannot choose distributed mode");
                // setSelected does not fire ActionEvents, so this revert does not re-enter this
                // method; the model's mode is left as it was.
                rbDistMode.setSelected(false);
                rbGlobalMode.setSelected(true);
            } else {
                model.setGlobalMode(false);
                model.fireTableDataChanged();
                parentPanel.getAbsoluteValRB().setEnabled(false);
                parentPanel.getIncreaseDecreaseAsAbsoluteValueSP().setEnabled(false);
                if (e != null) {
                    parentPanel.changeState(e.getSource());
                }
            }
        }
        
        // Edit enabling depends on the mode, so the selection state is re-evaluated after every
        // mode change.
        valueChanged(null);
    }
	
	
	/**
	 * Buttons are disabled while the modal dialog is open; the finally block re-enables them and
	 * focuses the table on every exit path, including the early returns.
	 */
	private void handleAddDeviceAction(Object objSource){
		
		try {
			setEnabledButtons(false);
			// With no topology devices the user gets a warning and no dialog opens.
			if(availableTopologyDevices == null || availableTopologyDevices.length==0){
			    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), 
			            "There are no available devices for selection.");
				return;
			}
			
			QoeDeviceSelectionDlg dlg = new QoeDeviceSelectionDlg(availableTopologyDevices,this,model.isGlobalMode());
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			dlg.setVisible(true);
		
			//if cancel pressed
			if(dlg.getDeviceToAdd() == null){
				return;
			}

			Object deviceToAdd = dlg.getDeviceToAdd();
			String groupName = dlg.getGroupToAdd();

			model.addItem((Device)deviceToAdd, groupName);
			parentPanel.changeState(objSource);
		} catch(Throwable e) {
			LogUtils.error(getClass(), "could not add device, because " + e, e);
			String errMsg = "Add Device failed";
		    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}
	
	private void handleEditDeviceAction(Integer viewEtlIndex, Object objSource){
		try {
			setEnabledButtons(false);
			
			// The dialog opens on the existing row; only the chosen group name is applied, and the
			// row's device itself is not replaced.
			QoeDeviceSelectionDlg dlg = new QoeDeviceSelectionDlg(model.getItem(viewEtlIndex), this, model.isGlobalMode());
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setModal(true);
			dlg.setVisible(true);
			
			//if cancel pressed
			if(dlg.getDeviceToAdd() == null){
				return;
			}

			String groupName = dlg.getGroupToAdd();
			model.editItem(viewEtlIndex, groupName);
			parentPanel.changeState(objSource);
		} catch(Throwable e) {
			LogUtils.error(getClass(), "could not edit device, because " + e, e);
			String errMsg = "Edit Device failed";
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}
	
	/**
	 * Deletes the row, then scrolls to the row above it: removing row 3 scrolls to row 2, and
	 * removing row 0 scrolls to the new row 0. Only scrolling is done; no row is selected here.
	 */
	private void handleRemoveDeviceAction(Integer viewEtlIndex, Object objSource){
		try {
			setEnabledButtons(false);
			model.deleteItem(viewEtlIndex);
			parentPanel.changeState(objSource);
			
			// With no rows left there is nothing to scroll to; the finally block still runs.
			if (model.getRowCount() == 0) return;
			
			int goToViewIndex;
			if (viewEtlIndex == 0) {
				goToViewIndex = 0;
			}
			else {
				goToViewIndex = (viewEtlIndex - 1);
			}
		
			Rectangle rect = myTable.getCellRect(goToViewIndex, 0, true);
			myTable.scrollRectToVisible(rect);
		} catch(Throwable e) {
			String errMsg = "Cannot remove device";
			LogUtils.info(getClass(),errMsg + " , because " + e);
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
			return;
		} finally {
			setEnabledButtons(true);
			myTable.grabFocus();
		}
	}
	
	/**
	 * Sets the all devices.
	 *
	 * @param cdcDevices the new list of devices
	 */
	public void setAllDevices(Set<CdcDeviceDTO> cdcDevices){
	    // A null set yields an empty list, which clears the table.
	    ArrayList<QoeDeviceDef> allDevices = new ArrayList<QoeDeviceDef>();
	    if (cdcDevices != null) {
            Iterator<CdcDeviceDTO> it = cdcDevices.iterator();
            while (it.hasNext()) {
                CdcDeviceDTO dto = it.next();
                allDevices.add(QoeUtil.cdcDeviceDto2def(dto));
            }
	    }
	    model.setAllDevices(allDevices);
		model.fireTableDataChanged();
		// Scrolls back to the top after the reload.
		int selectionIndex = 0; 
		myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
		myTable.requestFocusInWindow();
		
		setEnabledButtons(true);
	}
	
	/**
	 * Sets the radios, then applies the mode through rbActionPerformed(null). If distributed is
	 * requested while the parent's absolute-value radio is selected, the warning appears and the
	 * panel falls back to global mode.
	 */
	public void setDynamicBWupdateModeDistributed(boolean isDynamicBWupdateModeDistributed) {
	    if (isDynamicBWupdateModeDistributed) {
	        rbGlobalMode.setSelected(false);
	        rbDistMode.setSelected(true);
	    } else {
            rbDistMode.setSelected(false);
            rbGlobalMode.setSelected(true);
        }
	    
	    rbActionPerformed(null);
	}
	
	/**
	 * Only Add follows doEnable. Edit and Remove are forced off when enabling with no devices;
	 * otherwise they are left to valueChanged. Passing false leaves them unchanged.
	 */
	protected void setEnabledButtons(boolean doEnable) {
		addButton.setEnabled(doEnable);
		if (doEnable && model.getDevices().isEmpty()) {
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}
	
	public void clearModelContent() {
		model.clearAll();
	}
	
	protected ArrayList<QoeDeviceDef> getAllDevices() {
		return model.getAllData();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
		// Adjusting events are skipped; a null event comes from rbActionPerformed and is always
		// handled.
		if ((e !=null) && e.getValueIsAdjusting()) {
			return;
		}
		int selIndex = myTable.getSelectedRow();
		boolean enableVal = false;
		if (selIndex == -1) {
			enableVal = false;
		} else { 
			enableVal = true;
		}
		// Edit is never enabled in global mode; Remove follows the selection in both modes.
		if (model.isGlobalMode()) editButton.setEnabled(false);
		else editButton.setEnabled(enableVal);
		removeButton.setEnabled(enableVal);
		}catch(Throwable t) {
			t.printStackTrace();
		}
		
	}

    /**
     * Linear scan of getDevices comparing device ids.
     */
    protected boolean isDeviceExist(Device device) {
        ArrayList<QoeDeviceDef> existingDevices = model.getDevices();
        for (int i=0; i<existingDevices.size();i++) {
            if ((existingDevices.get(i).getDeviceId()).intValue() == device.getDeviceId()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Converts every row to a CdcDeviceDTO and replaces the DTO's device set. The devices-changed
     * flag is only ever set to true here, when any row maps to updated, deleted or new; a true
     * flag already on the DTO is not cleared.
     */
    protected void setDto(EnterpriseNetAwarnessTopicDTO dto) {
        ArrayList<QoeDeviceDef> allDevices = model.getAllData();
        Set<CdcDeviceDTO> dtoList = new HashSet<CdcDeviceDTO>();
        CdcDeviceDTO deviceDto = null;
        for (int i=0;i<allDevices.size();i++) {
            deviceDto = QoeUtil.deviceDef2CdcDeviceDto(allDevices.get(i));
            dtoList.add(deviceDto);
            Integer dtoChangedStatus = deviceDto.getChangeStatus();
            if (dtoChangedStatus.equals(DTOConstants.CHANGE_STATUS_UPDATED)
                    || dtoChangedStatus.equals(DtoConstants.CHANGE_STATUS_DELETED)
                    || dtoChangedStatus.equals(DTOConstants.CHANGE_STATUS_NEW)) {
                //at least one device changed
                dto.setCdcDeviceDtosChanged(true);
            }
        }
        dto.setCdcDeviceDTOs(dtoList);
        
        // Example: the DTO holds distributed=false and the distributed radio is selected, so the
        // DTO gets true and its changed flag is set; when the two agree, the changed flag is reset
        // to false.
        boolean bwUpdateModeDistributed = (rbDistMode.isSelected()); 
        if (!(bwUpdateModeDistributed == (dto.isDynamicBWupdateModeDistributed()))) {
            dto.setDynamicBWupdateModeDistributed(bwUpdateModeDistributed);
            dto.setDynamicBWupdateModeDistributedChanged(true);
        } else {
            dto.setDynamicBWupdateModeDistributedChanged(false);
        }
        
    }

    /**
     * Warns when the non-deleted CDC devices differ from the device names found in the mediator
     * groups' device groups. The check compares counts first, then looks up each CDC name.
     */
    private void checkDeviceLists(Set<CdcDeviceDTO> cdcDevices) {
        HashSet<String> deviceNamesInSmpGoups = new HashSet<String>();
        Set<CdcDeviceDTO> cdcDevicesList = new HashSet<CdcDeviceDTO>();
        
        for (CdcDeviceDTO cdcDevice: cdcDevices) {
            if (!(cdcDevice.getChangeStatus().equals(DtoConstants.CHANGE_STATUS_DELETED))) {
                cdcDevicesList.add(cdcDevice);
            }
        }
        
        // A topology lookup failure is only logged; the comparison then runs on whatever names
        // were gathered.
        try {
            TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
            MediatorGroup[] groups = topologyModel.getMediatorsGroups();
            Device[] allDevices = topologyModel.getDevices();
            
            for (MediatorGroup g : groups) {
                Collection<DeviceGroup> devGroupList = g.getDeviceGroupList();
                if (devGroupList == null) {
                    continue;
                }
                for (DeviceGroup neGroup: devGroupList) {
                    // Each device group is treated as at most two redundant elements; elements
                    // past the second are skipped.
                    Device[] deviceArr = new Device[2];
                    Iterator devices = neGroup.getRedundElemens().iterator();
                    int i = 0;
                    while (devices.hasNext()) {
                        Redunt2Device redunt2Device = (Redunt2Device) devices.next();
                        for (Device device:allDevices) {
                            // The index guard stops filling deviceArr after two elements; the loop
                            // still scans the remaining elements.
                            if (i < deviceArr.length && redunt2Device.getElementId().equals(device.getDeviceId())) {
                                deviceArr[i] = device;
                                break;
                            }
                        }
                        i++;
                    }
                    
                    if (deviceArr[0] != null) {
                        deviceNamesInSmpGoups.add(deviceArr[0].getName());
                    }
                    if (deviceArr[1] != null) {
                        deviceNamesInSmpGoups.add(deviceArr[1].getName());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.info(getClass(), "checkDeviceLists()",e);
        }
        
        String warnMsg = "List of NetEnforcer/SG devices managed by CDC is different than the list of NetEnforcer/SG devices \n"
                + "managed by SMP servers. For proper work, please check and make sure the lists are the same.";
        
        // Example: three non-deleted CDC devices but group names {A, B} give a warning. Names are
        // a set, so a name repeated across groups counts once.
        if (cdcDevicesList.size() != deviceNamesInSmpGoups.size()) {
            //Lists has different number of objects
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), warnMsg);
            return;
        }
        
        for (CdcDeviceDTO cdcDevice : cdcDevicesList) {
            if (!deviceNamesInSmpGoups.contains(cdcDevice.getDeviceName())) {
                AppUtils.showWarningMessage(Controller.getInstance().getFrame(), warnMsg);
                return;
            }
        }
        
    }

}
