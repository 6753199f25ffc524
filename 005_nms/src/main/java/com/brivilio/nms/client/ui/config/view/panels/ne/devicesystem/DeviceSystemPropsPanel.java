/*
 * Shows, read-only, the devices and storage of the element selected in the configuration pane. The
 * constructor puts a reload button above a DevicesPanel and a StoragePanel inside a borderless
 * scroll pane. Pressing reload fetches a SystemPropertyTopicDTO for configPane's selected id and
 * passes it through setFieldsInPanel, which hands the device entities to devicesPanel and the
 * storage entities to storagePanel. The AbstractTopicPanel overrides report nothing to save,
 * validate or reboot for.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.hr.DevicesPanel;
import com.brivilio.nms.client.ui.config.view.panels.ne.devicesystem.storage.StoragePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.SystemPropertyTopicDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DeviceSystemPropsPanel extends AbstractTopicPanel implements ActionListener, ChangeListener {
	
	/**
	 * Both are created in buildPanel, and setFieldsInPanel dereferences both, so they must exist
	 * before any data arrives.
	 */
	DevicesPanel devicesPanel = null;
	StoragePanel storagePanel = null;

	public DeviceSystemPropsPanel(final ConfigPane configPane) {
		super(configPane);
		buildPanel();
	}
	
	private void buildPanel() {		
		EtchedBorder etchedBorder = new EtchedBorder();
		TitledBorder  titledBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.Time.DATE_AND_TIME_OF_NETENFORCER"));
		titledBorder.setBorder(etchedBorder);
		
		GridbagPanel utilPanel = new GridbagPanel();
		utilPanel.setNoneFill();
		utilPanel.setInsets(new Insets(15, 15, 5, 5));
		
		JButton reloadButton = new JButton("Reload Data");
		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Data is loaded only on this click, because the constructor here fills neither
				// table.
				refreshPanel();
			}			
		});
		utilPanel.add(reloadButton, 0, 0, 1, 1, 0, 0);
				
		
		utilPanel.setInsets(new Insets(20, 15, 7, 5));
		devicesPanel = new DevicesPanel();
		utilPanel.setHorizontalFill();
		utilPanel.add(devicesPanel, 0, 1, 2, 1, 1, 1);
		
		utilPanel.setInsets(new Insets(20, 15, 15, 5));
		storagePanel = new StoragePanel();
		utilPanel.setHorizontalFill();
		utilPanel.add(storagePanel, 0, 2, 2, 1, 1, 1);
		
		
		JScrollPane sp = new JScrollPane(utilPanel);
		// The scroll pane asks for the util panel's preferred height minus 10 and keeps its own
		// preferred width, so a util panel that prefers 400 px gives a 390 px scroll pane.
		int utilPanelHeight = utilPanel.getPreferredSize().height - 10;
		int height = utilPanelHeight;
		sp.setPreferredSize(new Dimension(sp.getPreferredSize().width, height));
		sp.setBorder(null);
		
		
		setLayout(new BorderLayout(10, 10));
		add(sp,"Center");
		
	}
	
	/**
	 * Fetches the DTO for the id selected at the moment of the call. Any Throwable from the fetch
	 * or from filling the tables is logged and printed, and the tables keep their previous rows.
	 */
	private void refreshPanel() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
			SystemPropertyTopicDTO dto;
			try {
				dto = configurationHelper.getSystemPropertyTopicDTO(configPane.getSelectedId());

				setFieldsInPanel(dto);
			} catch (Throwable e) {
				LogUtils.error(getClass(), "Exception refreshing SystemPropertiesPanel", e);
				e.printStackTrace();
			}
	}

	@Override
	protected void setFieldsInPanel(final Object obj)
			throws ConfigurationException {
		// Any other type, including null, is ignored and leaves both tables unchanged.
		if (!(obj instanceof SystemPropertyTopicDTO)) {
			return;
		}
		SystemPropertyTopicDTO dto = (SystemPropertyTopicDTO) obj;	
		devicesPanel.setDevices(dto.getDeviceEntities());
		storagePanel.setStorages(dto.getStorageEntities());
	}

	@Override
	protected Object getFieldsFromPanel() {
		// The panel only displays data, so there is nothing to read back.
		return null;
	}

	@Override
	protected void addFocusListeners() {
	
	}

	@Override
	protected boolean validatePanel() {
		return true;
	}
	
	

	@Override
	protected boolean deviceNeedsReboot() {
		return false;
	}
	
	
	@Override
	protected boolean panelNeedsReload() {		
		return false;
	}
	
	@Override
	public boolean hasChanged() {
		// Returns the flag inherited from AbstractTopicPanel, which nothing in this class sets.
		return bHasChanged;
	}
	
	@Override
	public void stateChanged(final ChangeEvent e) {
	
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
	
	}
	

	@Override		
	public int getTopicID() {
		return TopicDescriptor.ID_DEVICE_TEST_SYSTEM_TOPIC;
	} 

	@Override
	protected void tagVariableChange(final Object source) {
		
	}

	@Override
	protected Vector getPrintableLines() {
		// The list is always empty, so this topic adds no lines to printed output.
		Vector<String> lines = new Vector<String>();
		return (lines);
	}

}
