/*
 * Holds a collector's name and general settings, prefilled from an existing collector when one is
 * given, and turns them into a new Collector in getData. When the existing collector has routing
 * enabled (isRouterEnable() == 1), the general settings sit in a tab next to a router tab for
 * group selection; otherwise they are placed directly. getData checks the name, keeps most fields
 * from the edited collector or fills defaults for a new one, and always sets a null group id and
 * UNKNOWN status.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

final class SmpPropertiesPanel extends GridbagPanel {
	private Collector mediator2update;
	private MediatorGeneralPanel generalPanel;
	/**
	 * Null unless the router tab was built; getData relies on this to decide whether to collect
	 * group ids.
	 */
	private SmpSelectionPanel smpSelectionPanel;
	private JTabbedPane tabbedPane;
	private JLabel nameLabel;
	private final JTextField nameTextField;

	public SmpPropertiesPanel(TopologyModel topologyModel, Collector smp, boolean isIpv6support) {
		mediator2update = smp;
		nameLabel = new JLabel(Msgi18n.getString("SMP.PropertiesDlg.NAME"));
		nameTextField = new JTextField(12);
		nameTextField.setDocument(DocumentsFactory.createSMPNameDocumnet(128));
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		generalPanel = new MediatorGeneralPanel(isIpv6support);

		// mediator2update is null in add mode, so the router tab can appear only when editing.
		if ((mediator2update != null) && (mediator2update.isRouterEnable() == 1)) {
			tabbedPane = new JTabbedPane();
			smpSelectionPanel = new SmpSelectionPanel(topologyModel);
			smpSelectionPanel.init(mediator2update);
			tabbedPane.add(generalPanel, "General");
			tabbedPane.add(smpSelectionPanel, "Router");
			add(tabbedPane, 0, 1, 2, 1, 1, 1);
		} else {
			constraints.insets = new Insets(2, 2, 5, 2);
			add(generalPanel, 0, 2, 2, 1, 1, 1);
		}

		setBothFill();
		// The insets are changed before each add, so the name row, the separator and the settings
		// get different spacing.
		constraints.insets = new Insets(18, 8, 8, 8);
		add(nameLabel, 0, 0, 1, 1);
		add(nameTextField, 1, 0, 1, 1);
		constraints.insets = new Insets(8, 8, 8, 8);
		add(separator, 0, 1, 2, 1);
		// Runs after all components exist, so the prefilled values land in fields that are already
		// in the layout.
		init();
	}

	private void init() {
		generalPanel.init(mediator2update);
		if (mediator2update != null) {
			nameTextField.setText(mediator2update.getName());
		}
	}

	public Collector getData() throws ValidationException {
		// A name made only of whitespace is rejected, but the name is stored untrimmed.
		if (nameTextField.getText().trim().length() == 0) {
			throw new ValidationException(AppMsgs.NET_023_SPECIFY_MEDIATOR_NAME);
		}
		Integer collectMode = null;
		Integer bRuotingEnable = null;
		ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();

		Integer backupCollector = (mediator2update == null ? null : mediator2update.getBackupCollectorId());
		Integer deviceId = (mediator2update == null ? null : mediator2update.getDeviceId());
		// A new collector draws a fresh id from IdGenerator; an edited one keeps its own.
		Integer id = mediator2update == null ? IdGenerator.getInstance().getId() : mediator2update.getCollectorId();
		// Type and MD type come from the general panel only for a new collector; when editing, the
		// stored values win and any change in the panel is ignored.
		Integer type = mediator2update == null ? generalPanel.getType() : mediator2update.getType();
		Integer operational = (mediator2update == null ? null : mediator2update.getOperational());
		Integer administrator = (mediator2update == null ? null : mediator2update.getAdministrator());
		Integer mdType = mediator2update == null ? generalPanel.getMdType() : mediator2update.getMDType();
		Integer persistenceMode = mediator2update == null ? Collector.PERSISTENCE_MODE_NONE : mediator2update
				.getPersistenceMode();
		boolean wbEnabled = generalPanel.getWidebandEnabled();
		// A new collector gets collection mode 5 and a null routing flag; an edited one keeps
		// both.
		if (mediator2update == null) {
			collectMode = 5;
		} else {
			collectMode = mediator2update.getCollectionMode();
			bRuotingEnable = mediator2update.isRouterEnable();
		}

		// Without the router tab the group list stays empty.
		if (smpSelectionPanel != null) {
			for (MediatorGroup group : smpSelectionPanel.getSelectedSmpGroup()) {
				smpGroupIds.add(group.getId());
			}
		}
		return new Collector(
						id,
						null,
						nameTextField.getText(),
						generalPanel.getNetAddress(),
						CollectorStatus.UNKNOWN,
						backupCollector,
						deviceId,
						type,
						mdType,
						operational,
						administrator,
						collectMode,
						smpGroupIds,
						bRuotingEnable,
						null,
						null,
						persistenceMode, 
						null,
						wbEnabled, 
						null,
						generalPanel.getSSL());
	}
}
