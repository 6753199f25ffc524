/*
 * Shows the enterprise ClearSee systems as a list panel above a details panel, and turns them into
 * an EnterpriseCsTopicDTO and back. setFieldsInPanel converts the topic's entities to CsSystemDef
 * objects and loads them into the list. setPanelChanged derives the change flag from the systems'
 * states. getFieldsFromPanel then sends back only systems that are neither CLEAN nor NEW_DELETED.
 * clearChanges empties both panels and loads the topic again, and the created flag keeps change
 * tracking off until a load has finished.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsState;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystem2Dto;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemDef;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsSystemMgr;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.Dto2CsSystem;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.main.CsAllSystemsPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.main.CsSystemDetailsPanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class EnterpriseClearSeePanel extends AbstractTopicPanel {

	CsAllSystemsPanel systemsPanel = null;
	CsSystemDetailsPanel systemDetailsPanel = null;

	/**
	 * False while setFieldsInPanel runs and true only after it succeeds; setPanelChanged does
	 * nothing while it is false, and a failed load leaves it false until the next successful one.
	 */
	private boolean created = false;

	public EnterpriseClearSeePanel(ConfigPane configPane) {
		super(configPane);
		buildPanel();
	}

	private void buildPanel() {
		GridbagPanel utilPanel = new GridbagPanel();
		utilPanel.setHorizontalFill();
		utilPanel.setInsets(new Insets(20, 5, 5, 5));
		systemsPanel = new CsAllSystemsPanel(this);
		utilPanel.add(systemsPanel, 0, 0, 1, 1, 0, 0);
		utilPanel.setInsets(new Insets(10, 5, 5, 5));
		systemDetailsPanel = new CsSystemDetailsPanel();
		// Selecting a system in the list is forwarded to the details panel, which is the only link
		// between the two panels.
		systemsPanel.registerSystemSelectionListener(systemDetailsPanel);
		utilPanel.add(systemDetailsPanel, 0, 1, 1, 1, 0, 0);
		utilPanel.add(new JLabel(), 0, 2, 2, 1, 1, 1);
		utilPanel.setComponentPopupMenu(new ConfigPopupMenu());

		JScrollPane sp = new JScrollPane(utilPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());

		setLayout(new BorderLayout());
		add(sp);
	}

	@Override
	protected boolean hasChanged() {
		// Holds the value last computed by setPanelChanged, which getFieldsFromPanel also checks.
		return bHasChanged;
	}

	@Override
	protected void addFocusListeners() {
	}

	@Override
	protected int getTopicID() {
		return TopicDescriptor.ID_ENTERPRISE_CLEARSEE_TOPIC;
	}

	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {
		try {
			// Reset first so that changes raised while the list is refilled below are not counted
			// as user edits.
			created = false;
			EnterpriseCsTopicDTO csTopicDTO = (EnterpriseCsTopicDTO) obj;
			Collection<CsSystemEntity> csSystemDTOs = csTopicDTO.getCsSystems();
			ArrayList<CsSystemDef> mySystems = SetSystemEntitiesToDefArr(csSystemDTOs);
			// The flag is forced to false just before it is tested, so the test system is never
			// appended here.
			CsSystemMgr.isSim = false;
			if (CsSystemMgr.isSim) {
				CsSystemDef testDef = CsSystemMgr.getTestCsSystem();
				mySystems.add(testDef);
			}
			systemsPanel.setSystems(mySystems, null);

			created = true;
			return;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in setFieldsInPanel; " + t.getMessage(), t);
			throw new ConfigurationException(
					Msgi18n.getString("ClearSee.EnterpriseClearSeePanel.ERROR_SET_FIELDS_CLEARSEE"), t);
		}
	}

	/**
	 * A null collection yields an empty list; otherwise one CsSystemDef is created per entity, in
	 * the collection's iteration order.
	 */
	private ArrayList<CsSystemDef> SetSystemEntitiesToDefArr(Collection<CsSystemEntity> csSystemDTOs) {
		ArrayList<CsSystemDef> systemArr = new ArrayList<CsSystemDef>();
		if (csSystemDTOs == null) {
			return systemArr;
		}

		for (Iterator<CsSystemEntity> i = csSystemDTOs.iterator(); i.hasNext();) {
			CsSystemEntity dto = i.next();
			CsSystemDef systemDef = Dto2CsSystem.dto2CsSystem(dto);
			systemArr.add(systemDef);
		}
		return systemArr;
	}

	@Override
	protected Object getFieldsFromPanel() {
		try {
			// Null tells the caller that there is nothing to save for this topic.
			if (!bHasChanged) {
				return null;
			}

			ArrayList<CsSystemDef> systemDefs = systemsPanel.getAllData();
			Collection<CsSystemEntity> csSystemDTOs = new ArrayList<CsSystemEntity>();
			for (int i = 0; i < systemDefs.size(); i++) {
				// Systems in these two states are not sent. For example, states CLEAN, NEW_DELETED
				// and one other give a DTO holding a single entity.
				if (systemDefs.get(i).getState().equals(CsState.CLEAN) ||
						systemDefs.get(i).getState().equals(CsState.NEW_DELETED)) {
					continue;
				}
				CsSystemEntity entity = CsSystem2Dto.csSystem2Dto(systemDefs.get(i));
				// Systems whose conversion returns null are dropped rather than sent.
				if (entity != null) {
					csSystemDTOs.add(entity);
				}
			}

			EnterpriseCsTopicDTO csTopicDTO = new EnterpriseCsTopicDTO();
			csTopicDTO.setCsSystems(csSystemDTOs);
			// The changed flag is set only when at least one entity is present; otherwise it keeps
			// the DTO's default.
			if (!csSystemDTOs.isEmpty()) {
				csTopicDTO.setCsSystemsChanged(true);
			}
			return csTopicDTO;
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error in getFieldsFromPanel, because " + t.getMessage(), t);
			throw new RuntimeException(
					Msgi18n.getString("ClearSee.EnterpriseClearSeePanel.ERROR_GET_FIELDS_CLEARSEE"), t);
		}
	}

	@Override
	protected boolean validatePanel() {
		return true;
	}

	@Override
	protected void tagVariableChange(Object source) {
		// The source is ignored, and the selected title is marked as edited on every call.
		Controller.getInstance().updateSelectedTitleEditState(true);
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
	protected Vector getPrintableLines() {
		return null;
	}

	@Override
	public void clearChanges() {
		super.clearChanges();
		// The panels are cleared before the refetch, so a failed refetch leaves them empty rather
		// than showing stale systems.
		systemsPanel.clearModelContent();
		systemDetailsPanel.clearSystemDetails();
		refetchTopic();
	}

	private void refetchTopic() {
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		try {
			EnterpriseCsTopicDTO csDTO = configurationHelper.getEnterpriseCsTopicDTO();
			setFieldsInPanel(csDTO);
		} catch (Throwable e) {
			// Errors are logged and swallowed, so clearChanges never fails because of a reload.
			LogUtils.error(getClass(), "Error refreshing ClearSee panel", e);
		}
	}

	public void setPanelChanged(Object source) {
		if (created) {// avoid getting this in initialization of the panels
			boolean isCsSystemChange = false;
			ArrayList<CsSystemDef> systemDefs = systemsPanel.getAllData();
			for (int i = 0; i < systemDefs.size(); i++) {
				if (systemDefs.get(i).getState().equals(CsState.CLEAN) ||
						systemDefs.get(i).getState().equals(CsState.NEW_DELETED)) {
					continue;
				}
				isCsSystemChange = true;
				break;
			}

			if (systemDefs.isEmpty()) {
				isCsSystemChange = false;
			}

			// True when at least one system is in a state other than CLEAN or NEW_DELETED. If the
			// only edited system ends up NEW_DELETED, the flag drops back to false, yet the edit
			// marks below are still written.
			bHasChanged = isCsSystemChange;
			AppContext.getInstance().selectionChanged(configPane);
			tagVariableChange(source);

			((ConfigPane) Controller.getInstance().getSelectedWorkPane()).getStatusLine().writeCell(1, "Mod");
		}
	}

	/**
	 * The panel at index 30 is cast to the data mediation panel type. Any error, including a
	 * failed cast, is logged and then rethrown to the caller.
	 */
	public Collection<DmOutputProfileEntity> getAvailableDmProfilesList() {
		try {
			// topic 30 is the data mediation panel
			EnterpriseDM14GlobalDefinitionPanel dataMediationPanel = ((EnterpriseDM14GlobalDefinitionPanel) configPane
					.getTopicsTabbedPane().getPanel(30));
			return dataMediationPanel.getDmOutputProfilesList();
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error when trying to get DM Output profiles from DataMediation tab; ", t);
			throw t;
		}
	}
}
