/*
 * Dialog that asks for a name for a new report, prefilled with a default from the caller. OK
 * succeeds only when the text field is not empty; it then sets the flag read by isOK and disposes
 * the dialog. Cancel disposes the dialog with the flag left false. Callers read isOK and
 * getSelectedName after the dialog closes, since nameTF still holds the typed text.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class AddToReportsEditNameDlg extends JDialog implements ActionListener {

	private JButton okButton, cancelButton;
	/**
	 * Stays false unless OK passed validation, so closing by Cancel or by the window frame reads
	 * as not confirmed.
	 */
	private boolean bOK = false;
	private JLabel headerPrompt;
	private JTextField nameTF;
	public AddToReportsEditNameDlg(String defaultName) {
		super(Controller.getInstance().getFrame());
		setTitle("New Report Name");
		setSize(370, 178);
		setResizable(false);
		buildContent(defaultName);
	}
	
	private void buildContent(String defaultName){

		headerPrompt = new JLabel();
		headerPrompt.setText("Name for the New Report:");
		headerPrompt.setSize(new Dimension(250, 22));

		nameTF = new JTextField();
		nameTF.setSize(new Dimension(340, 22));
		// The document from DocumentsFactory is installed before setText, so the default name goes
		// through it as well.
		nameTF.setDocument(DocumentsFactory.createDirectoryDocument(128));
		nameTF.setText(defaultName);
		// Pressing Enter fires an action whose source is the text field. That source matches
		// neither button in actionPerformed, so it changes nothing.
		nameTF.addActionListener(this);
		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		
		GridbagPanel panel = new GridbagPanel();
		panel.constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.constraints.anchor = GridBagConstraints.LAST_LINE_END;
		
		panel.add(headerPrompt, 0, 0, 1, 1);
		panel.add(nameTF, 0, 1, 4, 1, 1, 0);
		
		panel.setBorder(BorderFactory.createEmptyBorder(10, 12, 2, 11));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(panel, BorderLayout.CENTER);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public boolean isOK() {
		return bOK;
	}

	public void actionPerformed(ActionEvent action) {
		JComponent sourceComp = (JComponent) action.getSource();
		
		if (sourceComp == cancelButton) {//cancel button
			dispose();
			return;
		} else if (sourceComp == okButton) {//ok button
			if (!validateDlg()) {
				return;
			}
			bOK = true;
			dispose();
			return;
		}
		
	}
	
	
	public String getSelectedName(){
		return nameTF.getText();
	}
	
	private boolean validateDlg() {
		// Only the exact empty string is rejected; a name made of spaces passes.
		if (nameTF.getText().equals("")) {//illegal name for the report
			AppUtils.showWarningMessage(this, "Insert name for the report");
			return false;
		}
		return true;
	}
	 

}
