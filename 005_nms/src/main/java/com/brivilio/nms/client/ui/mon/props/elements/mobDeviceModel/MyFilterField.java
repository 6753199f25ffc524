/*
 * A text field that re-runs the filtering of a MyFilterModel whenever its text changes and shows
 * or hides the related clear button. The constructor registers the field as a listener on its own
 * document, so every insert or removal calls back into this class.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MyFilterField extends JTextField implements DocumentListener{
	// any time a key is typed, this is called
	MyFilterModel filterModel;
	JButton clearFilterButt;
	
	public MyFilterField(MyFilterModel filterModel, JButton clearFilterButt) {
		this.filterModel = filterModel;
		this.clearFilterButt = clearFilterButt;
		this.getDocument().addDocumentListener(this);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		filterModel.refilter();
	}

	/**
	 * Text equal to the panel's placeholder TYPE_FILTER_TEXT is ignored, so putting the hint in
	 * the field neither filters the list nor shows the clear button.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		if (this.getText().equals(MobModelAvailSelSmallPanel.TYPE_FILTER_TEXT))
			return;
		filterModel.refilter();
		clearFilterButt.setVisible(true);
	}

	/**
	 * Blank or whitespace-only text hides the clear button, and the refilter still runs so that
	 * the full list comes back.
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		if (this.getText().trim().equals("")){
			clearFilterButt.setVisible(false);
		}
		filterModel.refilter();
	}

}
