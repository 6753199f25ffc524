/*
 * Builds the global general tab, which holds one text field for the global output trigger value,
 * and tracks whether the user edited it. setTriggerData loads a value and only then arms the
 * document listener through isFirstInit, so loading never counts as a user change. clearChanges
 * disarms the listener again before blanking the field. Each user edit sets the local change flags
 * and forwards setChanged to the owning EnterpriseDM14GlobalDefinitionPanel. validatePanel should
 * run before getTriggerData, since getTriggerData parses the text without checking it.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel related to Data Mediation - Global definition - Global general
 * 
 */
public class DM14GlobalGeneralPanel extends JPanel {

	/**
	 * 45 * 1000 = 45000. This value is also handed to the int document factory when the field is
	 * built, and validatePanel uses it as the upper bound.
	 */
	public static final int MAX_GLOBAL_TRIGGER_VALUE = 45*1000;
	/**
	 * Only validatePanel checks this lower bound, so a value such as 120 can be typed but is
	 * rejected there.
	 */
	public static final int MIN_GLOBAL_TRIGGER_VALUE = 180;

	GridbagPanel mGlobalTriggerPanel;
	private JTextField triggerTxt;
	private JLabel triggerLabel;
	private EnterpriseDM14GlobalDefinitionPanel parentPanel;
	private int triggerValue;
	private boolean hasChanged;

	protected boolean triggerValueHasChanged = false;
	/**
	 * While this is true the document listener ignores edits. setTriggerData sets it false and
	 * clearChanges sets it back to true.
	 */
	private boolean isFirstInit = true;

	public DM14GlobalGeneralPanel(
			EnterpriseDM14GlobalDefinitionPanel enterpriseDM14GlobalDefinitionPanel) {
		parentPanel = enterpriseDM14GlobalDefinitionPanel;
		build();
	}

	private void build() {
		mGlobalTriggerPanel = new GridbagPanel();
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.GLOBAL_GENERAL.GLOBAL_OUTPUT_TRIGGER"));
		triggerTxt = new JTextField();
		triggerTxt.setDocument(DocumentsFactory
				.createIntDocument(MAX_GLOBAL_TRIGGER_VALUE));

		// The same size is set as preferred, minimum and maximum, so the layout keeps the field at
		// 200 by 25 pixels.
		int width = 200;
		int height = 25;
		triggerTxt.setPreferredSize(new Dimension(width, height));
		triggerTxt.setMinimumSize(new Dimension(width, height));
		triggerTxt.setMaximumSize(new Dimension(width, height));
		triggerLabel = new JLabel(Msgi18n.getString("DM14GlobalGeneralPanel.OPERATES_EACH"));
		JLabel addLabel = new JLabel(Msgi18n.getString("DM14GlobalGeneralPanel.MIN"));

		GridbagPanel tempPanel = new GridbagPanel();
		mGlobalTriggerPanel.setBorder(titledBorder);
		tempPanel.setLayout(new FlowLayout());
		tempPanel.add(triggerLabel);
		tempPanel.add(triggerTxt);
		tempPanel.add(addLabel);

		mGlobalTriggerPanel.setLayout(new BorderLayout());
		mGlobalTriggerPanel.add(tempPanel, BorderLayout.NORTH);

		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setBorder(null);
		mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPanel.add(mGlobalTriggerPanel);

		JScrollPane sp = new JScrollPane(mainPanel);
		// The popup menu is attached to the scrolled content panel rather than to this panel
		// itself.
		mainPanel.setComponentPopupMenu(new ConfigPopupMenu());
		mainPanel.setInheritsPopupMenu(true);
		sp.setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		add(sp, BorderLayout.WEST);

		addListeners();
	}

	private void addListeners() {
		// All three callbacks do the same thing, so inserting, removing or changing attributes
		// each counts as one change.
		triggerTxt.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (!isFirstInit) {
					triggerValueHasChanged = true;
					setChanged();
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (!isFirstInit) {
					triggerValueHasChanged = true;
					setChanged();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (!isFirstInit) {
					triggerValueHasChanged = true;
					setChanged();
				}
			}
		});

	}

	protected void setChanged() {
		// This copies triggerValueHasChanged, which the listener set to true just before calling,
		// and then propagates to the parent so its overall change state updates.
		hasChanged = triggerValueHasChanged;
		parentPanel.setChanged();

	}

	public void setTriggerData(int grobalTriggerValue) {
		
		// setText fires the listener, but isFirstInit is still true at this point, so no change is
		// recorded. Swapping these two lines would mark every load as an edit.
		triggerTxt.setText(String.valueOf(grobalTriggerValue));
		isFirstInit = false;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void clearChanges() {
		hasChanged = false;
		triggerValueHasChanged = false;
		// The guard is re-armed before setText, so blanking the field is not recorded as a user
		// edit.
		isFirstInit = true;
		triggerTxt.setText(" ");
	}

	public int getTriggerData() {
		// Integer.valueOf throws NumberFormatException on blank text, for example the single space
		// that clearChanges leaves behind.
		String triggerStr = triggerTxt.getText().trim();
		return Integer.valueOf(triggerStr);
	}

	public boolean validatePanel() {
		String triggerStr = triggerTxt.getText();
		// Empty or whitespace-only text is rejected with a message before any parsing.
		if (triggerStr.trim().isEmpty()) {
			AppUtils.showInfoMessage(this, Msgi18n.getString("DM14GlobalGeneralPanel.GLOBAL_TRIGGER_CANNOT_BE_EMPTY") );
			return false;
		}
		int triggerVal = Integer.valueOf(triggerStr.trim());
		// Both bounds are inclusive: 180 and 45000 pass, while 179 fails with a message that shows
		// the range as 180...45000.
		if (triggerVal < MIN_GLOBAL_TRIGGER_VALUE
				|| triggerVal > MAX_GLOBAL_TRIGGER_VALUE) {
			StringBuilder sb = new StringBuilder();
			sb.append(Msgi18n.getString("DM14GlobalGeneralPanel.INVALID_GLOBAL_TRIGGER_VALUE") + " ");
			sb.append(String.valueOf(MIN_GLOBAL_TRIGGER_VALUE) + "..."
					+ String.valueOf(MAX_GLOBAL_TRIGGER_VALUE) + ".\n");
			sb.append(Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN"));
			AppUtils.showInfoMessage(this, sb.toString());
			return false;
		}

		return true;
	}

}
