/*
 * Modal dialog that collects a name and description for a subscriber domain, in either add or edit
 * mode. The caller constructs it, calls setSubscriber first when editing, shows it, then checks
 * isOk. If isOk is true, the caller reads the result from getSubscriber. OK closes the dialog only
 * when the trimmed name is non-empty, and Cancel closes it while leaving bOk false. getSubscriber
 * builds a new Domain from the fields and does not change the one passed in.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.domain.Domain;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SubscriberDomainDialog extends JDialog implements ActionListener {
	private JLabel namePrompt;
	private JLabel descriptionPrompt;
	private JButton okButton;
	private JButton cancelButton;
	private JTextField nameTextField;
	private JTextField descriptionTextField;
	
	/**
	 * Set to true only by a successful OK, so closing the window or pressing Cancel leaves the
	 * result rejected.
	 */
	private boolean bOk = false;
	private boolean bAddMode = true;
	/**
	 * Held only for edit mode: getSubscriber takes the id and state from it.
	 */
	private Domain subscriber = null;
	
	public SubscriberDomainDialog(JFrame parentFrame, String title, boolean bAddMode) {
		super(parentFrame);
		setTitle(title);
		this.setModal(true);
		this.bAddMode = bAddMode;
		
		// Null layout, so every component is placed by the absolute bounds set in buildContent.
		getContentPane().setLayout(null);
		setSize(500, 130);
		AppUtils.centerDialog(this);
		buildContent();
		this.setResizable(false);
		// Runs after buildContent because okButton is still null before that call.
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}
	
	private void buildContent() {

	    namePrompt = new JLabel(Msgi18n.getString("Configuration.Enterprise.SubscriberDomainDlg.DOMAIN_NAME"));
	    namePrompt.setBounds(18, 12, 97, 20);
	    getContentPane().add(namePrompt);
	    
	    descriptionPrompt = new JLabel(Msgi18n.getString("Configuration.Enterprise.SubscriberDomainDlg.DESCRIPTION"));
	    descriptionPrompt.setBounds(18, 37, 97, 20);
	    getContentPane().add(descriptionPrompt);
	    
	    nameTextField = new JTextField();
	    nameTextField.setBounds(115, 12, 360, 22);
	    getContentPane().add(nameTextField);
	    nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
	    
	    descriptionTextField = new JTextField();
	    descriptionTextField.setBounds(115, 39, 360, 22);
	    descriptionTextField.setDocument(DocumentsFactory.createNameDocument(255));
	    getContentPane().add(descriptionTextField);
	    
	    okButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SubscriberDomainDlg.OK"));
	    okButton.setBounds(330, 70, 75, 22);
	    getContentPane().add(okButton);
	    
	    cancelButton = new JButton(Msgi18n.getString("Configuration.Enterprise.SubscriberDomainDlg.CANCEL"));
	    cancelButton.setBounds(410, 70, 75, 22);
	    getContentPane().add(cancelButton);
	    
	    okButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	}
	
	public void setSubscriber(Domain subscriber) {
		this.subscriber = subscriber;
		// The argument must be non-null, since both getters are called on it straight away.
		nameTextField.setText(subscriber.getDomainName());
		descriptionTextField.setText(subscriber.getDomainDescription());
	}
	
	private boolean validateSubscriber() {
		// Trimming makes a name of only spaces count as empty and be rejected.
		String name = nameTextField.getText().trim();
		// Check subscriber name
		if (name.equals("")) {
			bOk = false;
			AppUtils.showWarningMessage(this, AppMsgs.CFG_113_SUBSCRIBER_DOMAIN_NAME_MISSING);
			return false;
		}
		return true;
	}
	
	// action handlers
	public void actionPerformed(ActionEvent event) {
		// Two separate checks, but an event comes from only one button, so at most one branch
		// runs.
		if (event.getSource().equals(okButton)) {
			if (validateSubscriber()) {
				bOk = true;
				dispose();								
			}
		}
		
		if (event.getSource().equals(cancelButton)) {
			dispose();
		}
	}
	
	public boolean isOk() {
		return bOk;
	}
	
	public Domain getSubscriber() {
		// Both values are trimmed here, so stored text never keeps leading or trailing spaces even
		// though validation trimmed only the name.
		String name = nameTextField.getText().trim();
		String description = descriptionTextField.getText().trim();
		if (bAddMode) {
			// Items are passed as null, so a domain from this dialog carries no labels.
			return new Domain(name, description, State.NEW, null, null, Domain.DOMAIN_TYPE_SUBSCRIBERS);
		}
		else {
			// In edit mode this needs setSubscriber to have been called first; otherwise
			// subscriber is null and this line throws.
			State state = this.subscriber.getState();
			// A domain that was never saved stays NEW, so it is still treated as an insert. Any
			// other state, for example an already saved domain, becomes DIRTY.
			if (State.NEW != state) state = State.DIRTY;
			return new Domain(name, description, state, subscriber.getId(), null, Domain.DOMAIN_TYPE_SUBSCRIBERS);
		}
	}
	
	
}
