/*
 * Builds and drives the general-properties form of a collector dialog: the address, a read-only
 * profile, a backup choice and a collector type. The constructor lays out the widgets, and init
 * then fills them from an existing collector or, given null, prepares them for a new one. Callers
 * then read the results through getIpAddress, getBackupCollector, getIndicatedMdType and
 * getProfile. The three collector lists, sorted by MD type in init, are shared with the type
 * combo's listener, which refills the backup box from the list matching the chosen type and leaves
 * out the collector being edited.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.model.topology.CollectorsMapper;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CollectorGeneralPanel extends GridbagPanel {
	private IpTextField ipTextField;
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
	private GridbagPanel profilePanel;
	private JLabel profileValLbl;
	private JRadioButton none;
	private JRadioButton backup;
	private JComboBox backupOptions;
	private JLabel stcSubTypeLabel;
	private JComboBox stcSubTypeCombo;
	/**
	 * Filled only by init: MD type 7 goes to extCollectors, 10 to fullCollectors and any other
	 * value here; the type combo's listener chooses among the three.
	 */
	private ArrayList<Collector> oldCollectors = new ArrayList<Collector>(); // regular collector
	private ArrayList<Collector> extCollectors = new ArrayList<Collector>(); // extended collector
	private ArrayList<Collector> fullCollectors = new ArrayList<Collector>(); // full collector
	
	/**
	 * Id of the collector being edited, set by init; it stays null for a new collector, and
	 * initBackupOptions then compares ids against -1.
	 */
	private Integer collectorId = null;	
	private final String UNDEFINED = "N/A";
	private final String REGULAR_COLL = "Regular";
	private final String EXTENDED_COLL = "Extended";
	private final String FULL_COLL = "Full Collector";
	/**
	 * FULL_COLL is not offered here; init appends it only when the edited collector has MD type
	 * 10, so a new collector can be typed only as Regular or Extended.
	 */
	private final String[] stcSubTypeValues = { REGULAR_COLL, EXTENDED_COLL };

	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();

	private boolean needIpv6Fields = false ; 
	
	CollectorGeneralPanel(boolean ipV6support) {
		
		// The IPv6-capable address panel is used only when both the configuration toggle and the
		// caller allow it; this flag then decides which address widget the layout, init and
		// getIpAddress use.
		needIpv6Fields = ipv6hostNameFeatureToggle && ipV6support;
		
		JLabel ipLabel = new JLabel(Msgi18n.getString("Collector.PropertiesDlg.General.IP_ADDRESS"));
		ipTextField = new IpTextField();
		JLabel profileLabel = new JLabel(Msgi18n.getString("Collector.PropertiesDlg.General.PROFILE") + ":");
		profileValLbl = new JLabel();
		none = new JRadioButton(Msgi18n.getString("Collector.PropertiesDlg.General.NO_BACKUP"));
		backup = new JRadioButton(Msgi18n.getString("Collector.PropertiesDlg.General.ON_FAILURE_TRANSFER_TO"));
		backup.setSelected(true);
		// Enables the backup box when this button becomes selected and disables it when it is
		// cleared, including when the none button takes the group's selection.
		backup.addChangeListener(new MyChangeListener());
		ButtonGroup backupGroup = new ButtonGroup();
		backupGroup.add(none);
		backupGroup.add(backup);
		backupOptions = new JComboBox();
		backupOptions.setPreferredSize(new Dimension(200, 20));
		
		stcSubTypeLabel = new JLabel("Collector Type: ");
		stcSubTypeCombo = new JComboBox();
		stcSubTypeCombo.setPreferredSize(new Dimension(200, 20));
		stcSubTypeCombo.addItemListener(new ItemListener(){

			@Override
            public void itemStateChanged(ItemEvent e) {
				ArrayList<Collector> forBackup;
				// Runs on both the deselect and the select event of each change. The box is
				// refilled from the list for the new type, then the previous name is put back;
				// JComboBox ignores that name if the new list lacks it.
				if (stcSubTypeCombo.getSelectedItem().equals(EXTENDED_COLL)) {
					forBackup = extCollectors;
				} else if (stcSubTypeCombo.getSelectedItem().equals(FULL_COLL)) {
					forBackup = fullCollectors;
				} else {
					forBackup = oldCollectors;
				}
				Object selectedBackup = backupOptions.getSelectedItem();
				initBackupOptions(collectorId,forBackup);
				if (selectedBackup != null) {
					backupOptions.setSelectedItem(selectedBackup);
				}
            }
			
		});
		// Adding the first item makes the combo select it and fire the listener above; with
		// collectorId null and the lists still empty, the backup box stays empty and the backup
		// option disabled until init runs.
		for (int i = 0; i<stcSubTypeValues.length; i++){
			stcSubTypeCombo.addItem(stcSubTypeValues[i]);
		}

		GridbagPanel idPanel = new GridbagPanel();
		idPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n
				.getString("Collector.PropertiesDlg.General.Title.IP_ADDRESS")));

		profilePanel = new GridbagPanel();
		profilePanel.setBorder(BorderFactory.createTitledBorder(Msgi18n
				.getString("Collector.PropertiesDlg.General.PROFILE")));

		GridbagPanel backupPanel = new GridbagPanel();
		backupPanel
				.setBorder(BorderFactory.createTitledBorder(Msgi18n
						.getString("Collector.PropertiesDlg.General.Title.BACKUP_IF_MONITORING_COLLECTOR_FAILS")));

		setLayout(new BorderLayout());

		// Only one of the two address widgets is laid out, and getIpAddress reads from the same
		// one.
		if (needIpv6Fields) {
			netAddrDefPanel.setHostNameVisible(false);
			idPanel.add(netAddrDefPanel, 0, 0, 2, 1);
		} else {
			idPanel.add(ipLabel, 0, 0, 1, 1);
			idPanel.add(ipTextField, 1, 0, 1, 1, 100, 100);
		}
		idPanel.constraints.insets = new Insets(2, 5, 2, 5);

		profilePanel.add(profileLabel, 0, 1, 1, 1);
		profilePanel.add(profileValLbl, 1, 1, 1, 1, 100, 100);

		profilePanel.constraints.insets = new Insets(2, 5, 2, 5);

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(idPanel, BorderLayout.NORTH);
		northPanel.add(profilePanel, BorderLayout.SOUTH);
		add(northPanel, BorderLayout.NORTH);

		backupPanel.add(none, 0, 0, 1, 1);
		backupPanel.add(backup, 0, 1, 1, 1);
		backupPanel.add(backupOptions, 1, 1, 1, 1, 100, 100);

		backupPanel.constraints.insets = new Insets(2, 5, 2, 5);

		add(backupPanel, BorderLayout.CENTER);

		GridbagPanel stcSubTypePanel = new GridbagPanel();
		stcSubTypePanel.add(stcSubTypeLabel, 0, 0, 1, 1);
		stcSubTypePanel.add(stcSubTypeCombo, 1, 0, 1, 1);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout(5,5) );
		southPanel.add(stcSubTypePanel, BorderLayout.WEST);
		southPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * Fills the form from the given collector; null means a new collector, which hides the profile
	 * section and leaves the type combo editable.
	 */
	public void init(Collector collector) {
		// disable backup if the collector has a parent path
		if (collector != null && collector.getTubeIdPath().getParentPath() != null) {
			backup.setEnabled(false);
			backupOptions.setEnabled(false);
		}

		// Starts from no backup; backup is selected further down only if the collector already has
		// a backup id.
		none.setSelected(true);

		if (collector != null) {
			String profile = collector.getProfileName();
			if (profile == null) {
				profile = UNDEFINED;
			}
			profileValLbl.setText(profile);
		} else {
			profilePanel.setVisible(false);
		}

		if (collector != null) {
			// editing existing collector
			stcSubTypeLabel.setEnabled(false);
			stcSubTypeCombo.setEnabled(false);
			if (needIpv6Fields) {
				try {
					netAddrDefPanel.setNetAddress(collector.getNetAddress());
				} catch (IllegalAddressException e) {
					LogUtils.error(getClass(),"init Collector - net address" , e);
				}
			} else {
				ipTextField.setText(collector.getNetAddress());
			}
			collectorId = collector.getCollectorId();
			// if default collector is shown disable it from editing and put a
			// tooltip on it.
			if (collectorId == CollectorsMapper.getInstance().getDefaultStmCollectorId()) {
				// The default collector's address is locked and a tooltip explains why.
				ipTextField.setEnabled(false);
				netAddrDefPanel.setEditable(false);
				ipTextField.setToolTipText(Msgi18n
						.getString("Collector.PropertiesDlg.Tooltip.SHORT_TERM_COLLECTOR_IP_ON_THE_SERVER_YOU_ARE_CURRENTLY"));
			}
			// Type 1 collectors return early with the address locked, no backup and the type row
			// hidden, so the collector lists and the backup box are left unfilled.
			if (collector.getType().intValue() == 1) {
				// long term collector - cannot modify
				ipTextField.setEditable(false);
				netAddrDefPanel.setEditable(false);
				none.setSelected(true);
				backup.setEnabled(false);
				stcSubTypeLabel.setVisible(false);
				stcSubTypeCombo.setVisible(false);

				setToolTipText(Msgi18n
						.getString("Collector.PropertiesDlg.Tooltip.LONG_TERM_COLLECTOR_IS_NOT_EDITABLE"));

				return;
			}

		}
		
		// Sorts every collector known to CollectorsMapper, including the edited one, into the
		// three lists; initBackupOptions drops the edited one from the box.
		Map collectors = CollectorsMapper.getInstance().getCollectorsMap();
		Iterator collectorsIter = collectors.keySet().iterator();
		while (collectorsIter.hasNext()) {
			Integer id = (Integer)collectorsIter.next();
			Collector c = (Collector)collectors.get(id);
			if (7 == c.getMDType()) {
				extCollectors.add(c);
			} else if (10 == c.getMDType()) {
				fullCollectors.add(c);
			} else {
				oldCollectors.add(c);
			}
		}
		ArrayList<Collector> forBackup;
		// The starting list follows the edited collector's MD type, or the regular list for a new
		// collector.
		if (collector != null && collector.getMDType() == 7) {
			forBackup = extCollectors;
		} else  if (collector != null && collector.getMDType() == 10) {
			forBackup = fullCollectors;
		} else {
			forBackup = oldCollectors;
		}
		initBackupOptions(collectorId, forBackup);
		
		if (backupOptions.getItemCount() == 0) {
			none.setSelected(true);
			backup.setEnabled(false);
			backupOptions.setEnabled(false);
		}

		if (collector != null && collector.getBackupCollectorId() != null) {
			backup.setSelected(true);
			String cName = null;
			// The backup is stored as an id but the box holds names, so the id is turned into a
			// name through the collectors map before selecting it.
			if (collectors.get(collector.getBackupCollectorId()) != null) {
				cName = ((Collector) collectors.get(collector.getBackupCollectorId())).getName();
			}
			if (cName != null) {
				backupOptions.setSelectedItem(cName);
			}
		}

		// Keeps the box greyed out whenever no backup is chosen, whichever branch above ran.
		if (none.isSelected()) {
			backupOptions.setEnabled(false);
		}

		// Setting the type runs the combo listener, which refills the backup box from the matching
		// list and restores the chosen name; for MD type 10 FULL_COLL is added first so that it
		// can be selected.
		if (collector != null){
			if (collector.getMDType().equals(7)){
				stcSubTypeCombo.setSelectedItem(EXTENDED_COLL);
			} else if (collector.getMDType().equals(10)){
				stcSubTypeCombo.addItem(FULL_COLL);
				stcSubTypeCombo.setSelectedItem(FULL_COLL);
			} else {
				stcSubTypeCombo.setSelectedItem(REGULAR_COLL);
			}
			// Repeated because the listener run above calls initBackupOptions, which re-enables
			// backup whenever its list is not empty.
			if (collector.getTubeIdPath().getParentPath() != null) {
				backup.setEnabled(false);
				backupOptions.setEnabled(false);
			}
		}
		
	}

	/**
	 * populates backup options dropdown box, excluding the current collector, if exists
	 * 
	 */
	private void initBackupOptions(Integer collectorId, ArrayList<Collector> forBackup) {
		// With no id, -1 is used as the id to leave out.
		if(collectorId == null){collectorId = -1;}
		backupOptions.removeAllItems();
		for(Collector c:forBackup){
			if(c.getCmsObjId().getId() != collectorId){
				backupOptions.addItem(c.getName());
			}
		}
		// An empty list forces no backup and disables both controls; otherwise the backup button
		// is re-enabled, but the box only when none is not selected, so a no-backup choice is
		// kept.
		if (backupOptions.getItemCount() == 0) {
			none.setSelected(true);
			backup.setEnabled(false);
			backupOptions.setEnabled(false);
		} else {
			backup.setEnabled(true);


			if (!none.isSelected()) {
				backupOptions.setEnabled(true);
			}
		}
	}

	/**
	 * Returns the entered address or throws ValidationException when it is not legal. In the
	 * plain-field case an Ip is built only to validate the text; with the IPv6 panel the first of
	 * its addresses is returned.
	 */
	public String getIpAddress() throws ValidationException {

		try {
			if (needIpv6Fields) {
				return netAddrDefPanel.getNetAddresses()[0];
			} else {
				new Ip(ipTextField.getText());
				return ipTextField.getText();
			}
		} catch (IllegalAddressException e) {
			LogUtils.error(getClass(), "getCollector()", e);
			throw new ValidationException(AppMsgs.NET_012_ILLEGAL_COLLECTOR_DEFINITION);
		}
	}

	/**
	 * Returns null when no backup is chosen; otherwise maps the selected name back to an id
	 * through CollectorsMapper.
	 */
	public Integer getBackupCollector() {
		Integer backupCollectorId = null;
		if (backup.isSelected()) {
			backupCollectorId = CollectorsMapper.getInstance().getCollectorId((String) backupOptions.getSelectedItem());
		}
		return backupCollectorId;
	}
	
	/**
	 * Reverses init's mapping: Extended gives 7, Full Collector gives 10 and anything else gives
	 * 1.
	 */
	public int getIndicatedMdType(){
		if (stcSubTypeCombo.getSelectedItem().equals(EXTENDED_COLL)) {
			return 7;
		} else  if (stcSubTypeCombo.getSelectedItem().equals(FULL_COLL)) {
			return 10;
		
		} else {
			return 1;
		}
	}

	private class MyChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			if (((JRadioButton) e.getSource()).isSelected()) {
				backupOptions.setEnabled(true);
			} else {
				backupOptions.setEnabled(false);
			}
		}
	}

	/**
	 * Returns null when init found no profile name (shown as N/A); for a new collector the label
	 * was never set, so its empty text is returned.
	 */
	protected String getProfile() {
		String profile = profileValLbl.getText();
		if (profile.equals(UNDEFINED)) {
			return null;
		}
		return profile;
	}

}
