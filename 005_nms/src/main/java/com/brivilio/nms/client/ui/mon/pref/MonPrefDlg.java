/*
 * Dialog owned by the main application frame that hosts MonGuiPrefPanel with OK and Cancel
 * buttons. It is built hidden, so the caller must show it. One inner listener routes both buttons:
 * OK saves the panel's preferences and disposes the dialog, and Cancel disposes it without saving.
 */
package com.brivilio.nms.client.ui.mon.pref;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import javax.swing.JButton;
import javax.swing.JDialog;

public class MonPrefDlg extends JDialog
{
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private MonGuiPrefPanel prefPanel;

	public MonPrefDlg()
	{
		super(Controller.getInstance().getFrame());

		setResizable(false);
		setTitle("Monitoring Preferences");
		// Null layout, so every child including the preferences panel is placed only by its own
		// bounds or size.
		getContentPane().setLayout(null);

		setSize(555, 509);
		setVisible(false);

		okButton.setText(MonLabels.OK);
		okButton.setActionCommand("OK");
		getContentPane().add(okButton);
		okButton.setBounds(382, 438, 80, 25);
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		cancelButton.setText(MonLabels.CANCEL);
		cancelButton.setActionCommand("Cancel");
		getContentPane().add(cancelButton);
		cancelButton.setBounds(462, 438, 80, 25);

		// The panel sizes itself to 520 by 400 at the origin, above the buttons placed at y 438.
		prefPanel = new MonGuiPrefPanel();
		prefPanel.setVisible(true);
		getContentPane().add(prefPanel);
	
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
	}

	/**
	 * One listener serves both buttons and dispatches on the event source.
	 */
	private class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
				okButton_actionPerformed(event);
			else if (object == cancelButton)
				cancelButton_actionPerformed(event);
		}
	}

	void okButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Saving happens before dispose, while the panel's combo selection is still available.
		prefPanel.savePref();
		dispose();
	}

	void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Nothing is saved: MonGuiPref changes only when savePref runs, so a cancelled selection
		// is discarded.
		dispose();
	}
}
