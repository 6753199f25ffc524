/*
 * Preferences panel with absolute layout that offers one combo box for the distribution chart
 * style. The constructor builds the controls, then fills them from the shared MonGuiPref; savePref
 * copies the selection back and persists all preferences.
 */
package com.brivilio.nms.client.ui.mon.pref;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MonGuiPrefPanel extends JPanel {

	JPanel mainPanel;
	MonGuiPref monPref = null;

	JComboBox distChartStyleCB;

	public MonGuiPrefPanel() {
		setLayout(null);
		setSize(520, 400);

		monPref = MonGuiPref.getInstance();
		buildPanel();
		// Must follow buildPanel, which creates the combo box that initPanel fills.
		initPanel();
	}

	private void buildPanel() {
		JLabel distChartStyle = new JLabel("Distribution Graphs Chart Style:");
		distChartStyle.setBounds(12, 18, 300, 22);
		add(distChartStyle);

		distChartStyleCB = new JComboBox();
		distChartStyleCB.setBounds(320, 18, 130, 22);
		distChartStyleCB.setBackground(Color.white);
		distChartStyleCB.setEditable(false);
		add(distChartStyleCB);

	}

	private void initPanel() {
		distChartStyleCB.addItem("area");
		distChartStyleCB.addItem("line");
		String prefStyle = monPref.getDistChartStyle();
		// If the stored style is neither "area" nor "line", this non-editable combo keeps its
		// current item, which is "area" because the first added item was selected.
		distChartStyleCB.setSelectedItem(prefStyle);		
	}

	public void savePref() {
		// Updates the shared preferences object, then saves all of its values, not only this one.
		monPref.setDistChartStyle((String)distChartStyleCB.getSelectedItem());
		monPref.saveUserPreferences();
	}

	public String getDistChartStyle() {
		return (String)distChartStyleCB.getSelectedItem();
	}
}
