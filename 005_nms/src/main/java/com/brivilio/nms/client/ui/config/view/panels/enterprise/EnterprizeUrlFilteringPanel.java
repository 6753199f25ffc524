/*
 * Swing panel that loads an EnterpriseAddedServicesTopicDTO into check boxes, combos, a spinner
 * and a text field, tracks user edits, validates them and writes them back into the same DTO,
 * setting a changed flag for each field. setFieldsInPanel fills the widgets with the created flag
 * cleared, so programmatic selections are not treated as edits. It then runs adjustCombos, which
 * links Admin Status, Enforcement Mode and Traffic Service so each later combo is enabled only
 * when the one before it allows. getFieldsFromPanel parses the timeout text with Integer.parseInt
 * and relies on the checks in validatePanel having run first.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.EnterpriseAddedServicesTopicDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

/**
 * Implements the three listener interfaces itself, so one object receives the action,
 * spinner-change and item events of most widgets; these handlers only flag the panel as modified.
 */
public class EnterprizeUrlFilteringPanel extends AbstractTopicPanel implements ActionListener,
		ChangeListener, ItemListener {

	/**
	 * Upper bound in hours for the update timeout; it is passed to the field's integer document
	 * and shown in the tooltip range.
	 */
	private static final int MAX_UPDATE_TIME_OUT = 720;
	private static final Integer DEAFAULT_TIME_OUT_VALUE = 4;
	/**
	 * Smallest timeout accepted by validatePanel; the tooltip range reads
	 * MIN_TIME_OUT_VALUE-MAX_UPDATE_TIME_OUT, i.e. 4-720.
	 */
	private static final Integer MIN_TIME_OUT_VALUE = 4;

	private SourcesPanel sourses;
	private JCheckBox enableDownloadAuto;
	private JComboBox autoSchedHours;
	private JCheckBox enableServerTrackingRate;
	private JSpinner trackingRateSec;
	private JCheckBox enableSNMP;
	private JComboBox enforcementModeCombo;
	private JComboBox adminStatusCombo;
	private JComboBox trafficServiceCombo;
	private JLabel lEach1;
	private JLabel lHours;
	private JLabel lEach2;
	private JLabel lSec;
	private JLabel lurl;
	/**
	 * False while setFieldsInPanel loads values; all change handlers and the combo-linking
	 * listener do nothing until it turns true.
	 */
	private boolean created = false;
	/**
	 * Guards against re-entry: adjustCombos changes combo selections, which fire the shared item
	 * listener that would otherwise call adjustCombos again.
	 */
	private boolean intoAdjustCombos = false;
	/**
	 * The DTO last loaded by setFieldsInPanel; validatePanel compares against it and
	 * getFieldsFromPanel updates and returns this same instance.
	 */
	private EnterpriseAddedServicesTopicDTO wsDTO;
	/**
	 * Scroll pane around the sources list; setFieldsInPanel sets its border and size, and the
	 * local of the same name in buildPanel is a different pane.
	 */
	private JScrollPane sp;
	private JComboBox urlMonDefPolicyAction;
	private JCheckBox updateTimeOutCheckBox;
	private JTextField updateTimeOutField;
	private JLabel updTimeOutHoursLabel;

	/**
	 * The index order is tied to a stored code by code = 4 - index, so index 0 ("6") maps to 4 and
	 * index 3 ("24") maps to 1; reordering this array changes the saved schedule.
	 */
	private static String[] SCHED_HOURS = { "6", "8", "12", "24" };

	private final String JBOSS_ROOT_DIR;
	private static final String JBOSS_ROOT_DIR_REPLACEMENT = "[Default Location]";
	private boolean isWhiteLabelingEnabled = ParamCacheMGR.getInstance().isWhiteLabelingEnable();
	private Vector<TrafficService> allTrafficServicesList = new Vector<>();
	/**
	 * Last Traffic Service chosen while its combo was enabled; adjustCombos reselects it when the
	 * combo is re-enabled.
	 */
	private TrafficService prevSelectedTrafficService = null;
	/**
	 * Last Enforcement Mode chosen while its combo was enabled; adjustCombos restores it when
	 * Admin Status is set back to enable.
	 */
	private EnforcementMode prevSelectedEnfMode = null;

	public EnterprizeUrlFilteringPanel(ConfigPane configPane) {
		super(configPane);
		JBOSS_ROOT_DIR = Controller.getSrvRootDir();
		buildPanel();
		addFocusListeners();
	}

	/**
	 * Builds the Traffic Service list before creating any widget, because trafficServiceCombo is
	 * constructed over allTrafficServicesList.
	 */
	private void buildPanel() {

    	CocCatalogHelper ccHelper = new CocCatalogHelper();
    	Collection<Object[]> websafeServicesList = ccHelper.getCocCatalogEntriesByServerType(CocEntity.COC_SERVICE_TYPE_WEBSAFE);

    	//add Id, name to the allTrafficServicesList
    	websafeServicesList.forEach(arr -> {
    		// Each catalog row carries the local id at index 1 and the display name at index 2.
    		Integer localId = (Integer) arr[1];
    		String name = (String) arr[2];
    		// The default WebSafe service gets a suffix so it can be told apart in the combo;
    		// validatePanel also lets it through without the device check.
    		if (localId.equals(CocEntity.DEFAULT_WEBSAFE_SERVICE_LOCAL_ID)){
    			name = name + " (Default WebSafe Service)";
    		}
    		allTrafficServicesList.add(new TrafficService(localId, name));
    	});

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterprizeUrlFilteringPanel.BLACK_LIST_DEF"));

		GridbagPanel p = new GridbagPanel();
		p.constraints.anchor = GridBagConstraints.NORTHWEST;

		JLabel l = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.BLACK_LIST_SRC"));
		sourses = new SourcesPanel(this);
		sp = new JScrollPane(sourses);

		// automatic server downloads
		enableDownloadAuto = new JCheckBox(Msgi18n.getString("EnterprizeUrlFilteringPanel.ENABLE_SCHED"));
		// Two listeners: this one marks the panel modified, and the anonymous one enables or
		// disables the interval label, combo and unit label to match the check box.
		enableDownloadAuto.addActionListener(this);
		enableDownloadAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean en = enableDownloadAuto.isSelected();
				lEach1.setEnabled(en);
				autoSchedHours.setEnabled(en);
				lHours.setEnabled(en);
			}
		});

		lEach1 = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.EVERY"));
		autoSchedHours = new JComboBox<>(SCHED_HOURS);
		autoSchedHours.addItemListener(this);
		lHours = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.HOURS"));

		GridbagPanel pTime = new GridbagPanel();
		pTime.setHorizontalFill();

		pTime.add(enableDownloadAuto, 0, 0, 1, 1);
		pTime.add(lEach1, 1, 0, 1, 1);
		pTime.add(autoSchedHours, 2, 0, 1, 1);
		pTime.add(lHours, 3, 0, 1, 1);

		// server tracking
		enableServerTrackingRate = new JCheckBox(Msgi18n.getString("EnterprizeUrlFilteringPanel.ENABLE_TRACK"));
		enableServerTrackingRate.addActionListener(this);
		enableServerTrackingRate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				boolean en = enableServerTrackingRate.isSelected();
				lEach2.setEnabled(en);
				trackingRateSec.setEnabled(en);
				lSec.setEnabled(en);
			}
		});

		lEach2 = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.EVERY"));
		// Starts at 60 seconds, with a range of 10 to 600 in steps of 10; formatSpinnerEditor then
		// makes the text non-editable, so only the arrows change it.
		trackingRateSec = new JSpinner(new SpinnerNumberModel(60, 10, 600, 10));
		formatSpinnerEditor(trackingRateSec);
		trackingRateSec.addChangeListener(this);
		lSec = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.SEC"));

		pTime.add(enableServerTrackingRate, 0, 1, 1, 1);
		pTime.add(lEach2, 1, 1, 1, 1);
		pTime.add(trackingRateSec, 2, 1, 1, 1);
		pTime.add(lSec, 3, 1, 1, 1);

		// SNMP
		enableSNMP = new JCheckBox(Msgi18n.getString("EnterprizeUrlFilteringPanel.ENABLE_STATUS_CHANGE"));
		enableSNMP.addActionListener(this);
		pTime.add(enableSNMP, 0, 2, 4, 1);

		// update timeout
		{

			updateTimeOutCheckBox = new JCheckBox(Msgi18n.getString("EnterprizeUrlFilteringPanel.UPDATE_TIME_OUT") + " "
					+ Msgi18n.getString("EnterprizeUrlFilteringPanel.EXCEEDS"));
			// Only this anonymous listener is registered, so it forwards the event to the outer
			// actionPerformed at the end to mark the panel modified.
			updateTimeOutCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { 
					boolean selected = updateTimeOutCheckBox.isSelected();
					updateTimeOutField.setEnabled(selected);
					StringBuilder toolTipMsg = new StringBuilder();
					toolTipMsg
							.append(Msgi18n.getString("EnterprizeUrlFilteringPanel.UPDATE_TIME_OUT.VALID_RANGE_IS"));
					toolTipMsg.append(" ");
					toolTipMsg.append(Integer.toString(MIN_TIME_OUT_VALUE));
					toolTipMsg.append("-");
					toolTipMsg.append(Integer.toString(MAX_UPDATE_TIME_OUT));
					toolTipMsg.append(" ");
					toolTipMsg.append(Msgi18n.getString("EnterprizeUrlFilteringPanel.HOURS"));
					// The tooltip is set only when the box is clicked, giving for example "<valid
					// range text> 4-720 <hours text>".
					updateTimeOutField.setToolTipText(toolTipMsg.toString());
					updTimeOutHoursLabel.setEnabled(selected);
					EnterprizeUrlFilteringPanel.this.actionPerformed(e);
				}

			});
			updateTimeOutField = new JTextField(7);
			updateTimeOutField.setDocument(DocumentsFactory.createIntDocument(MAX_UPDATE_TIME_OUT));
			// Key events from this field reach keyTyped, which handles only events whose source is
			// this field.
			updateTimeOutField.addKeyListener(this);
			updTimeOutHoursLabel = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.HOURS"));
		}

		pTime.add(updateTimeOutCheckBox, 0, 3, 1, 1);
		pTime.add(updateTimeOutField, 2, 3, 1, 1);
		pTime.add(updTimeOutHoursLabel, 3, 3, 1, 1);

		p.add(l, 0, 0, 1, 1);
		p.add(sp, 1, 0, 1, 1, 1, 1);
		p.add(pTime, 0, 1, 2, 1);
		p.setBorder(titledBorder);

		mainPanel.add(p, 0, 0, 1, 1, 0, 0);

		// web safe Configuration
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterprizeUrlFilteringPanel.WEBSAFE_CONFIG"));
		GridbagPanel gbp = new GridbagPanel();
		gbp.setBorder(titledBorder);
		gbp.setHorizontalFill();

		// "Admin Status" combo for Web Safe
		JLabel as = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.ADMIN_STATUS"));
		adminStatusCombo = new JComboBox<>(AdminStatus.values());
		
		//default listener - to adjust EM and service combos
		ItemListener il = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//skip while fields are being set or the combos are already being adjusted
				if (created && !intoAdjustCombos){
					adjustCombos();
				}
			}
		};
		adminStatusCombo.addItemListener(il);
		adminStatusCombo.addItemListener(this);

		// "Enforcement Mode" combo for Web Safe
		JLabel em = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.ENFORCEMENT_MODE"));
		enforcementModeCombo = new JComboBox<>(EnforcementMode.values());
		enforcementModeCombo.addItemListener(this);
		enforcementModeCombo.addItemListener(il);
		
		// "Traffic Service" combo for Web Safe
		lurl = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.GLOBAL_SERVICE")); 

		// Traffic Service changes only mark the panel modified; this combo has no linking listener
		// because it is last in the chain.
		trafficServiceCombo = new JComboBox<>(allTrafficServicesList);
		trafficServiceCombo.addItemListener(this);

		gbp.add(as, 0, 0, 1, 1);
		gbp.add(adminStatusCombo, 1, 0, 1, 1, 1, 1);

		gbp.add(em, 0, 1, 1, 1);
		gbp.add(enforcementModeCombo, 1, 1, 1, 1, 1, 1);

		gbp.add(lurl, 0, 2, 1, 1);
		gbp.add(trafficServiceCombo, 1, 2, 1, 1, 1, 1);

		mainPanel.add(gbp, 0, 2, 1, 1, 0, 0);
		
		// HTTP Monitoring Configuration
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("EnterprizeUrlFilteringPanel.HTTP_MON_CONFIG"));
		gbp = new GridbagPanel();
		gbp.setBorder(titledBorder);
		gbp.setHorizontalFill();

		//"Default Policy Action" combo for HTTP Monitoring
		JLabel la = new JLabel(Msgi18n.getString("EnterprizeUrlFilteringPanel.DEF_POL_ACTION"));		
		urlMonDefPolicyAction = new JComboBox<PolicyAction>(PolicyAction.values());
		urlMonDefPolicyAction.addItemListener(this);
		gbp.add(la, 0, 0, 1, 1);
		gbp.add(urlMonDefPolicyAction, 1, 0, 1, 1, 1, 1);
		mainPanel.add(gbp, 0, 3, 1, 1, 0, 0);
		
		// FILLER
		mainPanel.add(new JLabel(), 0, 4, 2, 1, 1, 1);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		// Wraps the whole form; this local shadows the sp field, which keeps referring to the
		// sources scroll pane.
		JScrollPane sp = new JScrollPane(mainPanel);

		sp.addMouseListener(configPane);

		sp.setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout());
		add(sp);
	}

	private void changeState(Object source) {
		if (created) {
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			tagVariableChange(source);
			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

	@Override
	protected void addFocusListeners() {

	}

	/**
	 * @see com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel#validatePanel()
	 * Rejects an empty update timeout, and a blank or too small one while the timeout is enabled. When a
	 * non-default Traffic Service different from the current one
	 * is chosen, warns if a device in the topology doesn't support it; the panel is still accepted.
	 */
	@Override
	public boolean validatePanel() {

		if (updateTimeOutField.getText().isEmpty() || (updateTimeOutCheckBox.isSelected()
				&& (updateTimeOutField.getText().trim().isEmpty()
						|| Integer.parseInt(updateTimeOutField.getText().trim()) < MIN_TIME_OUT_VALUE))) {
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_135_UPDATE_TIMEOUT_IS_INVALID);
			return false;
		}
		
		//if requested Service is null, unchanged or Default Service go right away
		if (trafficServiceCombo.getSelectedItem() == null) {
			return true;
		}
		// A choice equal to the loaded DTO value, or the default service, needs no device check;
		// only a switch to another service triggers it.
		Integer trafficServiceLocalId = ((TrafficService) trafficServiceCombo.getSelectedItem()).getLocalId();
		if (trafficServiceLocalId.equals(wsDTO.getTrafficServiceLocalId()) || 
				trafficServiceLocalId.equals(CocEntity.DEFAULT_WEBSAFE_SERVICE_LOCAL_ID)){
			return true;
		} else {
			//other Traffic Service chosen - check the devices in topology support choosing it
			Device[] availableTopologyDevices = Controller.getInstance().getDataController().getTopologyModel().getDevices();
			// A null or empty device array skips the check, and the panel is accepted.
			if (availableTopologyDevices != null && availableTopologyDevices.length > 0){
				//warn once if any device in topology doesn't support switching Traffic Service
				for (Device device : availableTopologyDevices){
					// The loop stops at the first device lacking neSupportMultipleBlacklist, so a
					// single warning is shown however many devices lack it, and true is still
					// returned.
					if (!device.isCapabilitySupported(Property.neSupportMultipleBlacklist)){
						AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.DEVICE_DOESNT_SUPPORT_WEBSAFE_FEATURE);
						return true;
					}
				}
			}
		}
		
		return true; 
	}

	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {
		// Cleared first so the setSelected and setSelectedItem calls below do not mark the panel
		// modified or trigger the linking listener.
		created = false;
		wsDTO = (EnterpriseAddedServicesTopicDTO) obj;
		// A null source list or null operator selection becomes empty, so sourses.init always gets
		// non-null lists.
		String srcs[] = wsDTO.getAllSources();
		if (srcs == null) {
			srcs = new String[] {};
		}
		Collection<String> selSrcs = wsDTO.getOperatorSources();
		if (selSrcs == null) {
			selSrcs = new ArrayList<String>();
		}
		ArrayList<String> asrcs = new ArrayList<String>(Arrays.asList(srcs));
		ArrayList<String> aSElSrcs = new ArrayList<String>(selSrcs);
		sourses.init(asrcs, aSElSrcs);
		// When sourses reports isLabel, the scroll pane shows no border; otherwise it gets an
		// etched border with a fixed 438x100 preferred and maximum size.
		if (sourses.isLabel()) {
			sp.setBorder(new EmptyBorder(0, 0, 0, 0));
		} else {
			sp.setBorder(new EtchedBorder());
			sp.setPreferredSize(new Dimension(438, 100));
			sp.setMaximumSize(new Dimension(438, 100));
			sp.setMinimumSize(new Dimension(0, 0));
		}
		Integer current = wsDTO.getUpdateServerBlacklistDownloads();
		// Null is treated as 0, meaning automatic downloads are off.
		if (current == null) {
			current = 0;
		}
		// Codes 1 to 4 select index 4 - code, e.g. 2 selects index 2 ("12"); any other code
		// matches no case and leaves the widgets as they were.
		switch (current) {
		case 0:
			enableDownloadAuto.setSelected(false);
			lEach1.setEnabled(false);
			autoSchedHours.setEnabled(false);
			lHours.setEnabled(false);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			enableDownloadAuto.setSelected(true);
			autoSchedHours.setSelectedIndex(4 - current);
			lEach1.setEnabled(true);
			autoSchedHours.setEnabled(true);
			lHours.setEnabled(true);
			break;
		}
		current = wsDTO.getUpdateServerTrackingRate();
		if (current == null) {
			current = 0;
		}
		// A rate of 0 or null means tracking is off; any other value is written into the spinner,
		// whose model accepts 10 to 600.
		if (current == 0) {
			enableServerTrackingRate.setSelected(false);
			lEach2.setEnabled(false);
			trackingRateSec.setEnabled(false);
			lSec.setEnabled(false);
		} else {
			enableServerTrackingRate.setSelected(true);
			trackingRateSec.setValue(current);
			lEach2.setEnabled(true);
			trackingRateSec.setEnabled(true);
			lSec.setEnabled(true);
		}
		// update timeout
		{
			current = wsDTO.getUpdateTimeoutEnable(); // is the update timeout enabled?
			// Enabled only for a positive stored flag; null counts as disabled.
			boolean isUpdatetimeOutEnable = current != null && current > 0;
			updateTimeOutCheckBox.setSelected((current == null ? false : isUpdatetimeOutEnable));
			current = wsDTO.getUpdateTimeout();

			// A null timeout is shown as a single space, which is not empty, so validatePanel
			// accepts it while the timeout is disabled.
			updateTimeOutField.setText(current == null ? " " : Integer.toString(current));
			updateTimeOutField.setEnabled(isUpdatetimeOutEnable);
			updTimeOutHoursLabel.setEnabled(isUpdatetimeOutEnable);
		}

		Boolean notifyEnabled = wsDTO.getIsStatusChangeNotify();
		if (notifyEnabled == null) {
			notifyEnabled = false;
		}
		enableSNMP.setSelected(notifyEnabled);

		String directory = wsDTO.getOperatorDirectory();

		if (directory == null) {
			directory = "";
		}

		if (isWhiteLabelingEnabled && JBOSS_ROOT_DIR != null) {
			directory = directory.replace(JBOSS_ROOT_DIR, JBOSS_ROOT_DIR_REPLACEMENT);
		}

		// Admin Status Combo
		Integer enumCode = wsDTO.getAdminStatus();
		if (enumCode != null) {
			adminStatusCombo.setSelectedItem(AdminStatus.getEnumValueByInt(enumCode));
		}
		// URL Monitoring Default Policy Action combo
		enumCode = wsDTO.getUrlMonitoringOpMode();
		if (enumCode != null) {
			urlMonDefPolicyAction.setSelectedItem(PolicyAction.getEnumValueByInt(enumCode));
		}
		// Enforcement mode combo
		enumCode = wsDTO.getEnforcementMode();
		if (enumCode != null) {
			enforcementModeCombo.setSelectedItem(EnforcementMode.getEnumValueByInt(enumCode));
			// Remembered so that adjustCombos, run at the end, reselects the loaded mode rather
			// than keeping whatever the combo held before.
			prevSelectedEnfMode = (EnforcementMode) enforcementModeCombo.getSelectedItem();
		} 

		//Traffic Service combo
		TrafficService selectedService = null;
		if (wsDTO.getTrafficServiceLocalId() != null){
			// Picks the first catalog entry whose local id matches the DTO's id and records it for
			// adjustCombos to restore.
			selectedService = allTrafficServicesList.stream()
			    .filter(srv -> srv.getLocalId().equals(wsDTO.getTrafficServiceLocalId()))
			    .findFirst()
			    .get();
			prevSelectedTrafficService = selectedService;
		}
		// When the DTO has no service id, this sets null and clears the combo.
		trafficServiceCombo.setSelectedItem(selectedService);

		// Applies the enable rules to the loaded values, e.g. a loaded Admin Status other than
		// enable leaves Enforcement Mode and Traffic Service disabled and empty.
		adjustCombos();
		created = true;
	}

	private void adjustCombos() {
		intoAdjustCombos = true;
		//save EM current state - available before reload
		if (enforcementModeCombo.isEnabled() && enforcementModeCombo.getSelectedItem() != null){
			prevSelectedEnfMode = (EnforcementMode) enforcementModeCombo.getSelectedItem();
		}
		
		//save Service current state before changing AS and EM
		if (trafficServiceCombo.isEnabled() && trafficServiceCombo.getSelectedItem() != null){
			prevSelectedTrafficService = (TrafficService) trafficServiceCombo.getSelectedItem();
		}
		
		//change combos according selections
		Object admStatusObj = adminStatusCombo.getSelectedItem();
		if (admStatusObj == null){
			return;
		}
		AdminStatus adminStatus = (AdminStatus) admStatusObj;
		// Example: with enable, global and service X selected, switching Admin Status away from
		// enable saves global and X and clears both combos; switching back restores global and
		// then X.
		if (AdminStatus.enable.equals(adminStatus)) {
			//enable EM combo
			enforcementModeCombo.setEnabled(true);
			//reselect last value in EM if possible
			if (prevSelectedEnfMode != null){
				enforcementModeCombo.setSelectedItem(prevSelectedEnfMode);
			}else{
				// With nothing remembered, the first enum value is selected.
				enforcementModeCombo.setSelectedIndex(0);
			}
			//service combo will be processed after EM selection 
		} else {
			//Admin Status = disable for sure
			enforcementModeCombo.setEnabled(false);
			enforcementModeCombo.setSelectedItem(null);
			//Disable Service combo since no Traffic Service can be selected now for sure - with disabled Admin State
			trafficServiceCombo.setEnabled(false);
			trafficServiceCombo.setSelectedItem(null);
		}
		//adjust TS combo - if valid according EM
		if (enforcementModeCombo.isEnabled()){
			Object enfModeObj = enforcementModeCombo.getSelectedItem();
			if (enfModeObj == null){
				return;
			}
			EnforcementMode enfMode = (EnforcementMode) enfModeObj;
			// Only the global mode allows a Traffic Service; any other mode disables and clears
			// it.
			if (EnforcementMode.global.equals(enfMode)) {
				//enable TS combo
				trafficServiceCombo.setEnabled(true);
				//reselect last value in TS if possible
				if (prevSelectedTrafficService != null){
					trafficServiceCombo.setSelectedItem(prevSelectedTrafficService);
				}else{
					// With nothing remembered, the first catalog entry is selected.
					trafficServiceCombo.setSelectedIndex(0);
				}
			} else {
				//no EM and Service then disable TS combo
				trafficServiceCombo.setEnabled(false);
				trafficServiceCombo.setSelectedItem(null);
			}
		}
		intoAdjustCombos = false;
	}

	@Override
	protected Object getFieldsFromPanel() {
		// process SNMP change
		boolean snmpEnabled = enableSNMP.isSelected();
		// Each block compares a widget value with the DTO value, writes the value only when it
		// differs and sets the matching changed flag, so the caller can send just the modified
		// fields.
		if (snmpEnabled != wsDTO.getIsStatusChangeNotify().booleanValue()) {
			wsDTO.setIsStatusChangeNotify(snmpEnabled);
			wsDTO.setStatusChangeNotifyChanged(true);
		} else {
			wsDTO.setStatusChangeNotifyChanged(false);
		}

		// timeout enabled/disabled changed ?
		{
			boolean isTimeOutEnabled = updateTimeOutCheckBox.isSelected();
			// A stored flag of 1 counts as enabled here, while setFieldsInPanel treats any
			// positive value as enabled.
			boolean wasEnabled = wsDTO.getUpdateTimeoutEnable() == 1;
			if (isTimeOutEnabled != wasEnabled) {
				wsDTO.setUpdateTimeoutEnable(isTimeOutEnabled ? 1 : 0); // store 1 if enabled, 0 if disabled
				wsDTO.setUpdateTimeoutEnableChanged(true);
			}
			// timeout value changed ?
			if (isTimeOutEnabled) {
				int updateTimeOutVal = Integer.parseInt(updateTimeOutField.getText().trim());
				Integer updateTimeOutValToSet = new Integer(updateTimeOutVal);
				if (!updateTimeOutValToSet.equals(wsDTO.getUpdateTimeout())) {
					wsDTO.setUpdateTimeout(new Integer(updateTimeOutVal));
					wsDTO.setUpdateTimeoutChanged(true);
				}
			}
		}

		// process admin status change
		int aStatus = ((AdminStatus)adminStatusCombo.getSelectedItem()).getValue();
		if (aStatus != wsDTO.getAdminStatus()) {
			wsDTO.setAdminStatus(aStatus);
			wsDTO.setAdminStatusChanged(true);
		} else {
			wsDTO.setAdminStatusChanged(false);
		}
		
		// process URL Monitoring Default Policy Action change
		int urlOpMode = ((PolicyAction)urlMonDefPolicyAction.getSelectedItem()).getValue();
		if (urlOpMode != wsDTO.getUrlMonitoringOpMode()) {
			wsDTO.setUrlMonitoringOpMode(urlOpMode);
			wsDTO.setUrlMonitoringOpModeChanged(true);
		} else {
			wsDTO.setUrlMonitoringOpModeChanged(false);
		}
		// where to write updates
		wsDTO.setOperatorDirectoryChanged(false);

		ArrayList<String> selSrcs = sourses.getSelectedSrcs();
		boolean changed = false;
		ArrayList<String> old = new ArrayList<String>(wsDTO.getOperatorSources());
		// Compares the two lists regardless of order: each selected source must be found in a copy
		// of the old list and is removed from it, and anything left over was deselected. Example:
		// old [A,B] with selection [B] leaves [A], so changed; selection [B,A] empties the copy,
		// so unchanged.
		for (int i = 0; i < selSrcs.size(); i++) {
			String cur = selSrcs.get(i);
			if (!old.contains(cur)) {
				changed = true;
				break;
			}
			old.remove(cur);
		}
		if (!changed) {
			changed = !old.isEmpty();
		}
		wsDTO.setOperatorSourcesChanged(changed);
		if (changed) {
			wsDTO.setOperatorSources(selSrcs);
		}
		
		// process trafficService change
		Object tsObj = trafficServiceCombo.getSelectedItem();
		Integer trafficServiceLocalId = tsObj == null ? null : ((TrafficService) tsObj).getLocalId();
		// No selected service, as after adjustCombos clears the combo, is always reported as
		// changed, even if the DTO already held null.
		if (trafficServiceLocalId == null){
			wsDTO.setTrafficServiceLocalId(null);
			wsDTO.setTrafficServiceChanged(true);
		} else if (!trafficServiceLocalId.equals(wsDTO.getTrafficServiceLocalId())) {
			wsDTO.setTrafficServiceLocalId(trafficServiceLocalId);
			wsDTO.setTrafficServiceChanged(true);
		} else {
			wsDTO.setTrafficServiceChanged(false);
		}

		int hours = 0;
		// Turns the combo index back into the stored code (code = 4 - index), e.g. index 1 ("8")
		// gives 3; 0 means off.
		if (enableDownloadAuto.isSelected()) {
			hours = 4 - autoSchedHours.getSelectedIndex();
		}
		if (hours != wsDTO.getUpdateServerBlacklistDownloads()) {
			wsDTO.setUpdateServerBlacklistDownloads(hours);
			wsDTO.setUpdateServerBlacklistDownloadsChanged(true);
		} else {
			wsDTO.setUpdateServerBlacklistDownloadsChanged(false);
		}
		int secs = 0;
		// 0 means tracking is off; otherwise the spinner's seconds are stored.
		if (enableServerTrackingRate.isSelected()) {
			secs = (Integer) trackingRateSec.getValue();
		}
		if (secs != wsDTO.getUpdateServerTrackingRate()) {
			wsDTO.setUpdateServerTrackingRate(secs);
			wsDTO.setUpdateServerTrackingRateChanged(true);
		} else {
			wsDTO.setUpdateServerTrackingRateChanged(false);
		}

		Object emObj = enforcementModeCombo.getSelectedItem();
		Integer em = emObj == null ? null : ((EnforcementMode) emObj).getValue();
		// A cleared Enforcement Mode is always reported as changed, like a cleared Traffic Service
		// above.
		if (em == null) {
			wsDTO.setEnforcementMode(em);
			wsDTO.setEnforcementModeChanged(true);
		} else if (!em.equals(wsDTO.getEnforcementMode())) {
			wsDTO.setEnforcementMode(em);
			wsDTO.setEnforcementModeChanged(true);
		} else {
			wsDTO.setEnforcementModeChanged(false);
		}

		return wsDTO;
	}

	@Override
	public boolean hasChanged() {
		// Set by the change handlers once loading has finished.
		return bHasChanged;
	}

	@Override
	public int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_URL_FILTERING_TOPIC;
	}

	@Override
	protected void tagVariableChange(Object source) {
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	@Override
	protected boolean deviceNeedsReboot() {
		return bDeviceNeedsReboot;
	}

	@Override
	protected boolean panelNeedsReload() {
		// This panel never asks to be reloaded after saving.
		return false;
	}

	@Override
	protected Vector getPrintableLines() {
		// Contributes no lines to the printed report.
		return new Vector();
	}

	/**
	 * Digits and non-digit keys pass on; the minimum MIN_TIME_OUT_VALUE (4) is checked on the whole
	 * value in validatePanel, since a single digit cannot decide it.
	 */
	public void keyTyped(KeyEvent e) {
		// Key events from other sources are ignored.
		if (e.getSource() == this.updateTimeOutField) {
			super.keyTyped(e);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Marks the panel modified, notifies the application context of the config pane, flags the
		// window title as edited and writes "Mod" into cell 1 of the selected work pane's status
		// line.
		if (created) {
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			tagVariableChange(e.getSource());
			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Receives tracking-rate spinner changes and applies the same modification marking as
		// actionPerformed.
		if (created) {
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			tagVariableChange(e.getSource());
			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

	private void formatSpinnerEditor(JSpinner s) {
		// Locks the spinner's text field so the value changes only through the arrows, and sets
		// its formatter to reject invalid edits.
		JSpinner.NumberEditor editor = (JSpinner.NumberEditor)s.getEditor();
		JFormattedTextField field = editor.getTextField();
		field.setEditable(false);
		field.setBackground(Color.white);
		((DefaultFormatter)field.getFormatter()).setAllowsInvalid(false);
		field.setHorizontalAlignment(JTextField.LEFT);
	}

	public void itemStateChanged(ItemEvent e) {
		// Receives selection changes from the schedule combo and the four web-safe and policy
		// combos; programmatic selections made during loading are skipped because created is
		// false.
		if (created) {
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
			tagVariableChange(e.getSource());
			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

}
