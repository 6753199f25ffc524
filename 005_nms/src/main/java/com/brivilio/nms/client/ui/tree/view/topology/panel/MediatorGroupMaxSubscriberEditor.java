/*
 * Modal dialog that shows a mediator group's name and asks for a maximum number of subscribers.
 * The caller builds it with the owner frame and the group, shows it, then checks isOk(). Only when
 * that is true does getMaxNumberOfSubscribers() hold a value the user typed, because OK with an
 * empty field keeps the dialog open.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class MediatorGroupMaxSubscriberEditor extends JDialog implements ActionListener {

	private MediatorGroup unit  = null;

	private JLabel groupPrompt = null;
	private JLabel groupValue = null;
	private JLabel subscribersPrompt = null;
	private JTextField maxSubscribersTextField = null;
	
	private JButton okButton = null;
	private JButton cancelButton = null;
	
	/**
	 * Becomes true only when OK is pressed with a non-empty field; cancelling or closing the
	 * window leaves it false.
	 */
	private boolean bIsOk = false;
	
	
	/**
	 * Constructs a MediatorGroupMaxSubscriberEditor.
	 * @param mainFrame
	 * @param unit
	 */
	public MediatorGroupMaxSubscriberEditor(Frame mainFrame, MediatorGroup unit) {
		super(mainFrame, true);
		this.unit = unit;
		// With a null layout each component is placed only by its own setBounds call, so the fixed
		// dialog size has to be kept in step with those bounds.
		getContentPane().setLayout(null);

		setSize(325, 140);
		setTitle(Msgi18n.getString("SMPMaxSubscribersDialog.EDIT_SMP_GROUP_SUBSCRIBERS_PROPERTIES"));

		groupPrompt = new JLabel(Msgi18n.getString("SMPMaxSubscribersDialog.SMP_GROUP"));
		groupPrompt.setBounds(12, 12, 100, 22);
		getContentPane().add(groupPrompt);
		
		groupValue = new JLabel();
		groupValue.setBounds(164, 12, 160, 22);
		getContentPane().add(groupValue);
		
		subscribersPrompt = new JLabel(Msgi18n.getString("SMPMaxSubscribersDialog.SUBSCRIBERS_CAPACITY"));
		subscribersPrompt.setBounds(12, 32, 140, 22);
		getContentPane().add(subscribersPrompt);
		

		maxSubscribersTextField = new JTextField();
		maxSubscribersTextField.setBounds(164, 32, 150, 22);
		getContentPane().add(maxSubscribersTextField);
		
		Document document = DocumentsFactory.createIntDocument(Integer.MAX_VALUE, 8);
		maxSubscribersTextField.setDocument(document);
		
	
		okButton = new JButton(Msgi18n.getString("SMPMaxSubscribersDialog.OK"));
		okButton.setBounds(153, 70, 75, 25);

		cancelButton = new JButton(Msgi18n.getString("SMPMaxSubscribersDialog.CANCEL"));
		cancelButton.setBounds(240, 70, 75, 25);
		
		
		getContentPane().add(okButton);
		getContentPane().add(cancelButton);

		// Reads the group's name, so the unit passed to the constructor must not be null.
		setData();
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
	
	private void setData() {
		groupValue.setText(unit.getName());
	}

	/**
	 * Handles action events (any mouse clicks)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == cancelButton) {
			dispose();
		}
		
		if (source == okButton) {
			// After the warning the dialog stays open, so the user can enter a value or cancel.
			if(maxSubscribersTextField.getText().equals("")) {
				AppUtils.showWarningMessage(this, AppMsgs.NET_026_MAX_SUBSCRIBERS_MISSING);
				return;
			}
			
			bIsOk = true;
			dispose();
		}
	
	}
	
	
	/**
	 * Is user approved.
	 * @return boolean
	 */
	public boolean isOk() {
		return bIsOk; 
	}
	
	
	/**
	 * Returns SMP group's max allowed number of subscribers.
	 * @return int
	 */
	public int getMaxNumberOfSubscribers() {
		// Call this only after isOk() returns true; on an empty field Integer.parseInt throws
		// NumberFormatException.
		return Integer.parseInt(maxSubscribersTextField.getText());
	}
	
}
