/*
 * Pairs a combo box with a small "..." button to its right in a GridBagLayout. The button is sized
 * from the combo's preferred height so the two line up, and callers fill the combo and wire the
 * button's action through the getters.
 */
package com.brivilio.nms.client.common.swing.combo;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ComboControl extends JPanel {
	
	private JButton button;
	private JComboBox combo = new JComboBox();
	
	public ComboControl()
	{
		button = new JButton("...");
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		setLayout(layout);

		GuiUtils.buildConstraints(constraints, 0, 0, 1, 1, 100, 1);

		// GridBagLayout.setConstraints stores a copy, so the same constraints object can then be
		// changed for the button.
		layout.setConstraints(combo, constraints);
		add(combo);

		GuiUtils.buildConstraints(constraints, 1, 0, 1, 1, 1, 1);
		// Leaves a 5-pixel gap between the combo and the button.
		constraints.insets = new Insets(0, 5, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		
		layout.setConstraints(button, constraints);
		add(button);
		
		// Read before the combo's sizes are overridden below; for example, a preferred height of
		// 24 gives a 23x22 button and a 75x23 combo.
		int iHeight = combo.getPreferredSize().height;
		
		button.setPreferredSize(new Dimension(iHeight-1, iHeight-2));
		button.setMaximumSize(new Dimension(iHeight-1, iHeight-2));
		button.setMinimumSize(new Dimension(iHeight-1, iHeight-2));
		button.setSize(new Dimension(iHeight-1, iHeight-2));
		
		combo.setMinimumSize(new Dimension(75, iHeight-1));
		combo.setPreferredSize(new Dimension(75, iHeight-1));
	}
	
	
	/**
	 * @return button
	 */
	public JButton getButton() {
		return button;
	}
	
	/**
	 * @return combo
	 */
	public JComboBox getCombo() {
		return combo;
	}
	
	/**
	 * Enables or disables the panel and the button; the combo's own enabled state is left as it
	 * is.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	
}
