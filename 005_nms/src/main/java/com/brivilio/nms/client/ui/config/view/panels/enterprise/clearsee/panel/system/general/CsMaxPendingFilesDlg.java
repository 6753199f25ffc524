/*
 * Asks for a maximum number of pending extract files through a spinner limited to 1 to 50, which
 * starts at 50 unless a value is passed in. The caller constructs it with the current value, shows
 * it, and after it closes reads isSave and getMaxPendingVal. OK commits the spinner, stores its
 * value and sets the save flag before disposing, while any other button just disposes.
 * getMaxPendingVal stays null until OK has succeeded.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * ClearSee Max Pending Files dialog
 */
public class CsMaxPendingFilesDlg
	extends JDialog
	implements ActionListener
{
	JPanel controlPanel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set only on a successful OK, so it tells the caller whether getMaxPendingVal holds a chosen
	 * value.
	 */
	private boolean bSave = false;

	Integer currMaxPendingVal = null;
	JSpinner maxPendingSpinner = null;

	public CsMaxPendingFilesDlg(Integer maxPendingVal)
	{
		String etlDmStr = Msgi18n.getString("ClearSee.CsMaxPendingFilesDlg.ADVANCED_ETL_SETTINGS");
		setTitle(etlDmStr);

		// setControlPanel must run before installDefaultDialogBehavior because it is what creates
		// okButton, and pack comes after both panels are added so the dialog sizes to them.
		setPanel(maxPendingVal);
		setControlPanel();
		pack();
		setResizable(false);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}

	private void setPanel(Integer maxPendingVal)
	{
		// main panel
		getContentPane().setLayout(new BorderLayout());
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setNoneFill();
		mainPanel.setInsets(new Insets(5, 15, 5, 5));

		Border etchedBorder = BorderFactory.createEtchedBorder();
		mainPanel.setBorder(new CompoundBorder(BorderFactory
				.createEmptyBorder(15, 7, 5, 7), etchedBorder));
		mainPanel.setPreferredSize(new Dimension(350, 100));

		JLabel maxPendingLbl = new JLabel(Msgi18n.getString("ClearSee.CsMaxPendingFilesDlg.MAX_EXTRACT_FILES") + ":");
		maxPendingSpinner = new JSpinner();
		maxPendingSpinner.setBackground(Color.lightGray);
		maxPendingSpinner.setFont(getFont());

		// Initial value 50, minimum 1, maximum 50, step 1, so the arrows cannot leave this range.
		maxPendingSpinner.setModel(new SpinnerNumberModel(50, 1, 50, 1));

		JFormattedTextField relativeValueFormattedText = ((JSpinner.DefaultEditor) maxPendingSpinner
				.getEditor()).getTextField();
		DefaultFormatterFactory numberFormatFactory = (DefaultFormatterFactory) relativeValueFormattedText
				.getFormatterFactory();
		NumberFormatter numberFormatter = (NumberFormatter) numberFormatFactory
				.getDefaultFormatter();

		// With invalid edits disallowed, the spinner's formatter refuses keystrokes that would
		// make the text unparseable or fall outside 1 to 50, so typing 60 is not accepted.
		numberFormatter.setAllowsInvalid(false);

		mainPanel.add(maxPendingLbl, 0, 0, 1, 1);
		mainPanel.add(maxPendingSpinner, 1, 0, 1, 1, 1, 1);

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(mainPanel);
		
		// A null value leaves the spinner at its default of 50.
		if (maxPendingVal != null)
		{
			maxPendingSpinner.setValue(maxPendingVal);
		}
	}

	private void setControlPanel()
	{
		controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		cancelButton = new JButton(Msgi18n.getString("ClearSee.CANCEL"));
		cancelButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.addActionListener(this);

		okButton = new JButton(Msgi18n.getString("ClearSee.OK"));
		okButton.setPreferredSize(new Dimension(80, 25));
		okButton.addActionListener(this);

		controlPanel.add(okButton);
		controlPanel.add(Box.createHorizontalStrut(3));
		controlPanel.add(cancelButton);
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 2));
		this.getContentPane().add(controlPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		// Only okButton saves; every other source, including cancelButton, closes without touching
		// bSave or currMaxPendingVal.
		if (obj == okButton)
		{
			try
			{
				if (savePanel())
				{
					bSave = true;
					this.dispose();
				}
			} 
			catch (Throwable t)
			{
				// Any failure while saving is logged and shown as a warning, and the dialog stays
				// open so the user can retry or cancel.
				LogUtils.error(getClass(),
						"Cannot add DM to Etl Group: " + t.getMessage());
				AppUtils.showWarningMessage(this, 
						Msgi18n.getString("ClearSee.CsMaxPendingFilesDlg.CANNOT_ADD_DM") + "; " + t.getMessage());
			}
		}
		else
		{
			this.dispose();
		}
	}

	/**
	 * Returns true unless an exception escapes, so OK normally closes the dialog.
	 */
	private boolean savePanel()
	{
		try
		{
			// commitEdit pushes text still being typed into the model; if that text cannot be
			// committed, the error is printed and the spinner's last valid value is used instead.
			maxPendingSpinner.commitEdit();
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
		// The unboxed int is boxed again on assignment, so the field holds the spinner's current
		// number, e.g. 20 when the user left 20 showing.
		currMaxPendingVal = ((Integer) maxPendingSpinner.getValue()).intValue();
		return true;
	}

	public boolean isSave()
	{
		return bSave;
	}
	
	public Integer getMaxPendingVal()
		throws ValidationException
	{
		return currMaxPendingVal;
	}

}
