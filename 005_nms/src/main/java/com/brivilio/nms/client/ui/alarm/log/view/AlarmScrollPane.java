package com.brivilio.nms.client.ui.alarm.log.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel to display alarm collection.
 */
public class AlarmScrollPane extends JPanel {

	// fields
	private AlarmPanel alarmPanel;
	/**
	 * Holds the most recently constructed pane; null until the first constructor call, and
	 * replaced by any later one.
	 */
	private static AlarmScrollPane panelInstance = null;

	/**
	 * Constructor.
	 *
	 * @param alarmPnl alarm panel
	 */
	public AlarmScrollPane(AlarmPanel alarmPnl) {
		//initialize alarm panel
		alarmPanel = alarmPnl;

		//initialize layout
		setLayout(new BorderLayout(0, 0));
		add("Center", alarmPanel);
		// Registering here makes getInstance return this pane from then on, even before it is
		// shown.
		panelInstance = this;
	}

	/**
	 * Sets alarm table header focus state.
	 *
	 * @param activate if true, focused
	 */
	public void activate(boolean activate) {
		if (activate) {
			alarmPanel.setHeaderFocused();
		} else {
			alarmPanel.setHeaderUnfocused();
		}
	}

	/**
	 * Gets focus status.
	 *
	 * @return true if focused
	 */
	public boolean isHeaderFocused() {
		return alarmPanel.isHeaderFocused();
	}

	/**
	 * Gets preferred size.
	 *
	 * @return dimension
	 */
	@Override
	public Dimension getPreferredSize() {
		// Fixed preferred size regardless of the alarm panel's content; the enclosing layout
		// decides the real size.
		return new Dimension(800, 150);
	}

	/**
	 * Gets alarm panel instance.
	 *
	 * @return alarm panel
	 */
	public AlarmPanel getAlarmPanel() {
		return alarmPanel;
	}

	/**
	 * Gets scroll pane instance.
	 *
	 * @return alarm scroll pane
	 */
	public static AlarmScrollPane getInstance() {
		return panelInstance;
	}

	/**
	 * Selects all rows of the alarm panel.
	 */
	public void selectAll() {
		alarmPanel.selectAll();
	}

}
