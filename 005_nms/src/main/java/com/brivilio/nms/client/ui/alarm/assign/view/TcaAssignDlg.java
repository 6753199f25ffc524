/*
 * Modal-style editor for one alarm assignment: the constructor filters the offered alerts by what
 * the selected topology object supports, builds a fixed-position layout, and preselects the alert
 * and action named by the given AssignDef. Pressing Save runs getDef to build an updated copy,
 * checks that the alert and action pair is not already in the caller's list, then sets the OK flag
 * and disposes. The caller reads isOK and then getDef. Capability checks on the selected object
 * feed the filtering, and one of them also sets the hardware flag that the filter reads.
 */
package com.brivilio.nms.client.ui.alarm.assign.view;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertCounter;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertTypeId;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.ui.catalogs.views.alert.AlertCountersMgr;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TcaAssignDlg extends JDialog implements ActionListener
{
	private boolean bOK = false;
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	private JLabel tcaLabel = new JLabel();
	private JLabel tcaActionLabel = new JLabel();
	private JComboBox tcaCombo = new JComboBox();
	private JComboBox tcaActionCombo = new JComboBox();

	private JRadioButton hasActionRadioButton = new JRadioButton();
	private JPanel actionPanel = new JPanel();

	private JRadioButton noAlarmActionRadioButton = new JRadioButton(Msgi18n.getString("TcaAssign.PropertiesDlg.NO_ALARM_ACTION_RECORD_IN_ALARM_LOG_ONLY"));
	private ButtonGroup buttonGroup = new ButtonGroup();


	private AssignDef assignDef = null;
	/**
	 * Alerts left after coalesceTcaList filtering; the action list below is used as given.
	 */
	private CatalogEntry[] tcaCatalogList = null;
	private CatalogEntry[] tcaActionCatalogList = null;
	private ImageIcon tcaImage = Images.getImageIcon("policy/alert16.png");
	private ImageIcon tcaActionImage =  Images.getImageIcon("policy/alertActions16.png");

	private boolean bIsNew;
	/**
	 * Raw list of AssignDef rows already in the caller's table, used to locate the edited row and
	 * to detect duplicates.
	 */
	private ArrayList assignedDefs = null;
	/**
	 * Index of the edited row in assignedDefs; it stays -1 for a new assignment or when the row is
	 * not found.
	 */
	private int iDefPos = -1;
	private TopologyObjI selTopologyObj = null;
	/**
	 * Written as a side effect of isAlarmTypeNumOfActiveAssignable; it stays false when that
	 * method returns early.
	 */
	private Boolean isHWRelatedEnable = false;

	/**
	 * Alarm assignment dialog constructor
	 */
	public TcaAssignDlg(Frame parent, TopologyObjI selTopologyObj, AssignDef def, CatalogEntry[] tcaList, CatalogEntry[] tcaActionList, boolean bNew, boolean bCanEdit, boolean bCanAssign, ArrayList assignedDefs)
	{
		super(parent);
		this.setResizable(false);
		this.selTopologyObj = selTopologyObj;
		// Runs after selTopologyObj is stored, because every capability check reads it.
		coalesceTcaList(tcaList);
		assignDef = def;
		tcaActionCatalogList = tcaActionList;
		bIsNew = bNew;
		this.assignedDefs = assignedDefs;
		if (bIsNew)
		{
			setTitle(CatalogType.ALERT + Msgi18n.getString("TcaAssign.PropertiesDlg.Suffix.ASSIGNMENT_PROPERTIES_NEW"));
		}
		else
		{
			setTitle(CatalogType.ALERT + Msgi18n.getString("TcaAssign.PropertiesDlg.Suffix.ASSIGNMENT_PROPERTIES_EDIT"));
			// Requires assignDef and assignedDefs to be assigned first; assignedDefs must be
			// non-null when editing.
			setDefPos();
		}
		// A null layout means every component below is placed by its absolute bounds inside the
		// 470x210 window.
		getContentPane().setLayout(null);
		setSize(470,210);
		setVisible(false);
		okButton.setText(Msgi18n.getString("TcaAssign.PropertiesDlg.SAVE"));
		// actionPerformed dispatches on the event source, so these action commands are not what
		// selects the handler.
		okButton.setActionCommand(Msgi18n.getString("TcaAssign.PropertiesDlg.OK"));
		getContentPane().add(okButton);
		okButton.setBounds(252,142,95,25);
		cancelButton.setText(Msgi18n.getString("TcaAssign.PropertiesDlg.CANCEL"));
		cancelButton.setActionCommand("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(356,142,95,25);
		actionPanel.setBounds(12,44,443,90);
		actionPanel.setLayout(null);
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("TcaAssign.PropertiesDlg.ACTION_WHEN_ALARM_OCCURS"));
		titledBorder.setBorder(new EtchedBorder());
		actionPanel.setBorder(titledBorder);
		getContentPane().add(actionPanel);

		//tcaLabel
		tcaLabel.setHorizontalAlignment(SwingConstants.LEFT);
		tcaLabel.setText(CatalogType.ALERT + ":");
		getContentPane().add(tcaLabel);
		tcaLabel.setBounds(12,12,189,22);
		tcaLabel.setIcon(tcaImage);

		//tcaActionLabel
		tcaActionLabel.setHorizontalAlignment(SwingConstants.LEFT);
		tcaActionLabel.setText(CatalogType.ALERT + Msgi18n.getString("TcaAssign.PropertiesDlg.Suffix.ACTION"));
		actionPanel.add(tcaActionLabel);
		tcaActionLabel.setBounds(36,24,276,22);
		tcaActionLabel.setIcon(tcaActionImage);

		tcaCombo.setBounds(212,12,240,22);
		getContentPane().add(tcaCombo);

		tcaActionCombo.setBounds(308,24,120,22);
		tcaActionCombo.setEnabled(false);
		actionPanel.add(tcaActionCombo);

		hasActionRadioButton.setBounds(12,24,24,22);
		actionPanel.add(hasActionRadioButton);

		noAlarmActionRadioButton.setBounds(12,56,350,22);
		actionPanel.add(noAlarmActionRadioButton);

		buttonGroup.add(hasActionRadioButton);
		buttonGroup.add(noAlarmActionRadioButton);

		ListCellRenderer listCellRenderer = new CatalogEntryListCellRenderer();
		tcaCombo.setRenderer(listCellRenderer);
		tcaActionCombo.setRenderer(listCellRenderer);

		// set combo data
		stuffCombos();
		// Stuffing runs before this, so a read-only dialog still shows the current selection.
		if (!bCanEdit || !bCanAssign)
			okButton.setEnabled(false);

		// add listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		hasActionRadioButton.addActionListener(this);
		noAlarmActionRadioButton.addActionListener(this);

		// stuffCombos disables the alert combo when filtering left no alerts; Save stays off
		// because getDef needs a selected alert.
		if (!tcaCombo.isEnabled())
			okButton.setEnabled(false);

		// set OK button as default
		GuiUtils.installDefaultDialogBehavior(this, okButton);

	}

	private void setDefPos()
	{
		// AssignDef does not override equals, so this matches by identity: def must be the very
		// object stored in the list.
		for (int i = 0; i < assignedDefs.size(); i++)
		{
			AssignDef listDef = (AssignDef) assignedDefs.get(i);
			if (assignDef.equals(listDef))
			{
				iDefPos = i;
				break;
			}
		}
	}

	/**
	 * set combos data (options)
	 */
	private void stuffCombos()
	{
		// Needs a non-null alert name; an empty or null action name both mean "no action".
		String sTcaName = assignDef.getTcaName().trim();
		String sTcaActionName;
		String sVal = assignDef.getTcaActionName();

		if (sVal == null)
			sTcaActionName = null;
		else
		if (sVal.equals(""))
			sTcaActionName = null;
		else
			sTcaActionName = assignDef.getTcaActionName().trim();

		// stuff alert combo - sTcaName
		int iSelNdx = 0;
		// Each alert is added; the last one whose name matches wins, and with no match the first
		// item is selected.
		for (int i = 0; i < tcaCatalogList.length; i++)
		{
			tcaCombo.addItem(tcaCatalogList[i]);
			if (sTcaName.equals(tcaCatalogList[i].getName()))
				iSelNdx = i;
		}

		// select alert
		if (tcaCombo.getItemCount() > 0)
			tcaCombo.setSelectedIndex(iSelNdx);

		// stuff alert actions combo - sTcaActionName
		iSelNdx = 0;
		for (int i = 0; i < tcaActionCatalogList.length; i++)
		{
			tcaActionCombo.addItem(tcaActionCatalogList[i]);
			if ( (sTcaActionName != null) && ( sTcaActionName.equals(tcaActionCatalogList[i].getName())) )
				iSelNdx = i;
		}

		// select alert action
		if ( (sTcaActionName != null) && tcaActionCombo.getItemCount() > 0)
			tcaActionCombo.setSelectedIndex(iSelNdx);

		// select Radio button
		if (sTcaActionName != null)
		{
			hasActionRadioButton.setSelected(true);
			tcaActionCombo.setEnabled(true);
		}
		else
		{
			noAlarmActionRadioButton.setSelected(true);
			tcaActionCombo.setEnabled(false);
		}
		// With no actions available, the no-action button is selected and the has-action button
		// is disabled as well.
		if (tcaActionCombo.getItemCount() == 0)
		{
			noAlarmActionRadioButton.setSelected(true);
			tcaActionCombo.setEnabled(false);
			hasActionRadioButton.setEnabled(false);
		}
		if (tcaCombo.getItemCount() == 0)
			tcaCombo.setEnabled(false);

	}

	/**
	 * build assignment from the current dialog selections
	 * @return copy of the assignment updated with the selections
	 */
	public AssignDef getDef()
	{
		// Needs a selected alert; the constructor disables Save when the alert list is empty.
		String alertCatEntryName = ((CatalogEntry) tcaCombo.getSelectedItem()).getName();
		String alertActionCatEntryName = "";

		int alertCatId = TcaAssignTableModel.mapTcaCatalogId(alertCatEntryName);
		int alertActionCatId = -1;

		// Works on a clone so Cancel leaves the caller's AssignDef fields untouched, though the
		// DTO object is shared and edited below.
		AssignDef clonedAssignDef = (AssignDef) assignDef.clone();

		if (noAlarmActionRadioButton.isSelected())
		{
			alertActionCatId = -1;
		}
		else
		{
			alertActionCatEntryName = ((CatalogEntry) tcaActionCombo.getSelectedItem()).getName();
			alertActionCatId = TcaAssignTableModel.mapTcaActionCatalogId(alertActionCatEntryName);
		}
		clonedAssignDef.setTcaName(alertCatEntryName);
		// A -1 from either the no-action radio or the name lookup stores a null action name, which
		// duplicate checking treats as empty.
		if (alertActionCatId == -1)
		{
			clonedAssignDef.setTcaActionName(null);
		}
		else
		{
			clonedAssignDef.setTcaActionName(alertActionCatEntryName);
		}

		// Device and SMP rows store "no action" as a null event action id, while tube rows store
		// -1.
		if (clonedAssignDef.isDeviceOrSmpAssignment())
		{
			Device2Alert2ActionDTO devDTO = clonedAssignDef.getDevice2Alert2ActionDTO();
			devDTO.setAlertConfigId(new Integer(alertCatId));
			if (alertActionCatId == -1)
			{
				devDTO.setEventActionId(null);
			}
			else
			{
				devDTO.setEventActionId(new Integer(alertActionCatId));
			}
			// A NEW row keeps NEW so it is still inserted; any other state becomes UPDATED.
			if (devDTO.getChangeStatus() != DtoConstants.CHANGE_STATUS_NEW)
				devDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
		}
		else
		{
			Tube2Alert2ActionDTO tubeDTO = clonedAssignDef.getTube2Alert2ActionDTO();
			tubeDTO.setAlertConfigId(new Integer(alertCatId));
			tubeDTO.setEventActionId(new Integer(alertActionCatId));
			if (tubeDTO.getChangeStatus() != DtoConstants.CHANGE_STATUS_NEW)
				tubeDTO.setChangeStatus(DtoConstants.CHANGE_STATUS_UPDATED);
		}
		return clonedAssignDef;
	}
	/**
	 * dlg status
	 * @return true/false
	 */
	public boolean isOK()
	{
		return bOK;
	}

	/**
	 * ActionListener
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == okButton)
		{
			okButton_actionPerformed(event);
		}
		else
		if (object == cancelButton)
		{
			cancelButton_actionPerformed(event);
		}
		else
		if (object == hasActionRadioButton)
		{
			hasActionRadioButton_actionPerformed(event);
		}
		else
		if (object == noAlarmActionRadioButton)
		{
			noAlarmActionRadioButton_actionPerformed(event);
		}
	}
	/**
	 * hasActionRadioButton action listener
	 * @param event
	 */
	void hasActionRadioButton_actionPerformed(ActionEvent event)
	{
		if (hasActionRadioButton.isSelected())
		{
			tcaActionCombo.setEnabled(true);
		}
	}
	/**
	 * noAlarmActionRadioButton action listener
	 * @param event
	 */
	void noAlarmActionRadioButton_actionPerformed(ActionEvent event)
	{
		if (noAlarmActionRadioButton.isSelected())
		{
			tcaActionCombo.setEnabled(false);
		}

	}

	/**
	 * verify that given assignmwnt is not already in table
	 * @param def
	 * @return
	 */
	private boolean isAssignmentUnique(AssignDef def)
	{
		// Missing names count as empty, so a null action and an empty action compare equal.
		if (assignedDefs == null)
			return true;

		String tcaName = def.getTcaName();
		String tcaActionName = def.getTcaActionName();

		if (tcaName == null)
			tcaName = "";
		if (tcaActionName == null)
			tcaActionName = "";

		for (int i = 0; i < assignedDefs.size(); i++)
		{
			AssignDef listDef = (AssignDef) assignedDefs.get(i);
			String listTcaName = listDef.getTcaName();
			String listTcaActionName = listDef.getTcaActionName();

			if (listTcaName == null)
				listTcaName = "";
			if (listTcaActionName == null)
				listTcaActionName = "";

			// For a new row any match is a duplicate; when editing, only the row at iDefPos is
			// skipped. Example: editing row 2, a match at row 2 only passes, a match at row 0
			// fails.
			if (listTcaName.equals(tcaName) && listTcaActionName.equals(tcaActionName))
			{
				if (bIsNew)
					return false;
				else
				{
					if (iDefPos!= i)
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Verify correctness of input
	 * @return whether input is valid (true/false)
	 */
	private boolean validatePanel()
	{
		// getDef is called here and again by the caller after OK, producing separate clones that
		// share the same DTO.
		AssignDef def = getDef();
		if (!isAssignmentUnique(def))
		{
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.PLC_003_ALARM_PLUS_ACTION_ASSIGNED);
			return false;
		}
		return true;
	}

	/**
	 * OK button action listener
	 * @param event
	 */
	void okButton_actionPerformed(ActionEvent event)
	{
		// validate panel data
		if (!validatePanel())
			return;

		bOK = true;
		dispose();
	}

	/**
	 * Cancel button action listener
	 * @param event
	 */
	void cancelButton_actionPerformed(ActionEvent event)
	{
		bOK = false;
		dispose();
	}

	/**
	 * returns whether current device selected is capable of multiline assignment
	 * @return the result of the inquiry
	 */
	private boolean canAssignMultilineToDevice()
	{
		 boolean bIsMultilineSupported = false;
		 // Returns false for a Collector or for no selection, so multiline alerts are never
		 // offered then.
		 if (this.selTopologyObj != null && this.selTopologyObj instanceof Device)
		 {
		 	Device device = (Device) this.selTopologyObj;
		 	bIsMultilineSupported = device.isCapabilitySupported(Property.confMultiplelines);
		 }

		 return bIsMultilineSupported;
	}

	/**
	 * 1. Remove from received tcaList all entries that are multiline related and device is not multiline capable
	 * 2. Remove from received tcaList all entries that are AOS Kpi TCAs - if device is smp
	 * @param tcaList
	 */
	private void coalesceTcaList(CatalogEntry[] tcaList)
	{
		// Keeps an entry only when its counter's alert type suits the selected object; entries
		// with no data, counter or type are dropped.
		CatalogsModel catalogsModel = Controller.getInstance().getDataController().getCatalogsModel();

		//  collect all counters
		AlertCounter[] alertCounters = catalogsModel.getAlertCounters();

		// create counters manager
		AlertCountersMgr alertsCountersMgr = new AlertCountersMgr(alertCounters);

		//create new list
		ArrayList<CatalogEntry> arrayList = new ArrayList<CatalogEntry>();

		boolean bMultilineSupported = canAssignMultilineToDevice();
		// Must run before the loop, because it sets isHWRelatedEnable, which the usage checks
		// read.
		boolean isAlarmTypeNumOfActiveAssignable = isAlarmTypeNumOfActiveAssignable();

		for (int i = 0; i < tcaList.length; i++)
		{
			CatalogEntry catEntry = tcaList[i];
			AlertData alertData = (AlertData) catEntry.getData();
			if (alertData == null)	// should not happen
				continue;

			int iEntryCounterId = alertData.getCounterId();
			// get counter for current tca entry
			AlertCounter entryAlertCounter = alertsCountersMgr.getCounter(iEntryCounterId);
			if (entryAlertCounter == null)	// should not happen
				continue;

			AlertTypeId entryTypeId = entryAlertCounter.getAlertTypeId();
			if (entryTypeId == null)	// should not happen
				continue;

			boolean bMatch = false;

			// If is smp add only KpiSmp, otherwise consider assignable.
			//If non smp device - if capable, add number of lines related TCAs (NUMBER_OF_LINES, NUMBER_OF_PIPES, NUMBER_OF_VCS)
			boolean isSmp = selTopologyObj != null && selTopologyObj instanceof Collector;
			if (isSmp)
			{
				if (entryTypeId.isKpiSmp())
				{
					bMatch = true;
				}
			}
			else
			{
				//pipes and VCs are assignable only if the device supports TCA
				if (	(entryTypeId.equals(AlertTypeId.NUMBER_OF_PIPES) ||
						entryTypeId.equals(AlertTypeId.NUMBER_OF_VCS)) &&
						isAlarmTypeNumOfActiveAssignable)
				{
					bMatch = true;
				}
				// Disk, memory and CPU usage are kept only when the device model reports
				// hardware-related support.
				if (entryTypeId.equals(AlertTypeId.DISK_USAGE) ||
						entryTypeId.equals(AlertTypeId.MEMORY_USAGE) ||
						entryTypeId.equals(AlertTypeId.CPU_USAGE))
					{
						if (isHWRelatedEnable)
						{
							bMatch = true;
						}
						else
						{
							bMatch = false;
						}

					}
				//disable multiline assignment for devices CT that does no support multiline
				if (entryTypeId.equals(AlertTypeId.NUMBER_OF_LINES) &&
						bMultilineSupported &&
						isAlarmTypeNumOfActiveAssignable)
				{
					bMatch = true;
				}
			 /*
			   *  if current TCA is AOS KPI TCA:
			   *  check if selected device is capable of KPI TCA , if not - don't add it.
			   *  otherwise (device is capable) ,the TCA is is added to tcaCatalogList
			   */
			if (entryTypeId.isKpiAos() && isDeviceSupportsKpiTca())
				{
					bMatch = true;
				}

				}
				if (bMatch)
					arrayList.add(catEntry);

			}

			// Copies the kept entries into an array, keeping their original order.
			tcaCatalogList = new CatalogEntry[arrayList.size()];
			for (int j = 0; j < arrayList.size(); j++) {
				tcaCatalogList[j] = arrayList.get(j);
			}

	}

	/**
	 * Returns whether selected device is capable of KPI TCAs
	 * @return
	 */
	private boolean isDeviceSupportsKpiTca()
	{
		// Only Device selections can carry this capability; any other selection gets false.
		if (this.selTopologyObj != null && this.selTopologyObj instanceof Device)
		{
			Device d = (Device) this.selTopologyObj;
			return d.isCapabilitySupported(Property.tcaKpiSupports);
		}

		return false;
	}



	private boolean isSGVE(){
		// Looks the device up in the topology model by id and compares its model type with the
		// SGVE type id; it returns false when no device has that id.
		int iSelDeviceId = getIselDeviceId();
		Device [] devices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
		Device myDevice = null;
		for (int i=0; i<devices.length; i++) {
			if (devices[i].getDeviceId() == iSelDeviceId) {
				myDevice = devices[i];
				break;
			}
		}
		if (myDevice == null) {
			return false;
		}
		if (myDevice.getModelType() == DeviceModelType.SGVE.getModelTypeId()) {
			return true;
		}
		return false;
	}

	private int getIselDeviceId(){
		// -1 signals that the selection is not a Device, and callers treat it as "no device".
		if (this.selTopologyObj != null && this.selTopologyObj instanceof Device)
		{
			return ((Device)selTopologyObj).getDeviceId();
		}
		return -1;
	}

	/**
	 * Verify that device that is currently selected can handle assignments Number of pipes/VCs
	 * @return true/false
	 */
	private boolean isAlarmTypeNumOfActiveAssignable()
	{
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		int iSelDeviceId = getIselDeviceId();
		if (iSelDeviceId == -1)
			return false;

		// With no product record, it returns before isHWRelatedEnable is set, so that flag stays
		// false.
		ProductIDKeyTopicDTO productIDKeyTopicDTO = configurationHelper.getProductIDKeyTopicDTO(iSelDeviceId);
		if (productIDKeyTopicDTO == null)
			return false;

		DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIDKeyTopicDTO.getModelType());
		// The hardware flag comes from the device model's feature table, keyed by the model type
		// found in the product record.
		isHWRelatedEnable = (Boolean) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType,DeviceModelFeature.is_hw_related_supported);
			boolean isAlarmTypeNumOfActiveAssignable = false;

			Device [] devices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
			Device myDevice = null;
			for (int i=0; i<devices.length; i++) {
				if (devices[i].getDeviceId() == iSelDeviceId) {
					myDevice = devices[i];
					break;
				}
			}
			// The answer comes from the topology model's copy of the device; if that device is
			// absent, the result is false.
			isAlarmTypeNumOfActiveAssignable = (myDevice != null) ? myDevice.isCapabilitySupported(Property.TCA) : Boolean.FALSE;

		return isAlarmTypeNumOfActiveAssignable;


	}

}
