/*
 * Shows a value in a read-only text field with a square "..." button beside it, so the value is
 * chosen through the button rather than typed. Callers wire the button through getButton, show the
 * result with setText, and can keep any related object with setUserObject.
 */
package com.brivilio.nms.client.common.swing.combo;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTextField;

public class TextControl extends GridbagPanel {
	
	private JButton button;
	private JTextField textField;
	private Object userObject;

	
	public TextControl()
	{
		// Defaults to a field 12 columns wide.
		this(12);
	}
	
	public TextControl(int columns)
	{
		textField = new JTextField(columns);
		button = new JButton("...");

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		
		add(textField, 0, 0, 1, 1, 100, 100);
		add(button, 1, 0, 1, 1, 0, 0);
		
		// The button becomes a square one pixel smaller than the field's preferred height; a
		// height of 20 gives 19x19.
		int iHeight = textField.getPreferredSize().height;
		
		button.setPreferredSize(new Dimension(iHeight-1, iHeight-1));
		button.setMaximumSize(new Dimension(iHeight-1, iHeight-1));
		button.setMinimumSize(new Dimension(iHeight-1, iHeight-1));
		button.setSize(new Dimension(iHeight-1, iHeight-1));
		
		// The field stays read-only; nothing in this class makes it editable again.
		textField.setEditable(false);
	}
	
	
	/**
	 * @return button
	 */
	public JButton getButton() {
		return button;
	}
	
	/**
	 * @return textField
	 */
	public JTextField getTextField() {
		return textField;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public String getText() {
		return textField.getText();
	}
	
	public void setText(String text) {
		textField.setText(text);
	}
	
	/**
	 * Changes only the button, and only while the control is enabled, so a disabled control keeps
	 * its button disabled; the text field stays read-only either way.
	 */
	public void setEditable(boolean editable) {
		if (isEnabled())
			button.setEnabled(editable);
	}
	
	/**
	 * @param userObject The userObject to set.
	 */
	public void setUserObject(Object userObject) {
		// Nothing in this class reads it; it only travels with the control for callers.
		this.userObject = userObject;
	}
	/**
	 * @return Returns the userObject.
	 */
	public Object getUserObject() {
		return userObject;
	}
}
