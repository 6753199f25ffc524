/*
 * A non-modal find dialog for the quota event table. The user types text, picks a column label and
 * steps backward or forward through matches, while the table singleton does the search and tracks
 * the current cell. Previous and Next start enabled or disabled from the table's first-cell and
 * last-cell state. Each one is switched back on when the opposite direction is used, and switched
 * off when a search lands on the boundary cell.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FindQuotaEventDialog extends JDialog implements ActionListener
{
	JLabel findLabel = new JLabel();
	JLabel columnLabel = new JLabel();
	JTextField findTextField = new JTextField();
	JComboBox columnComboBox = new JComboBox();
	JButton nextButton = new JButton();
	JButton previousButton = new JButton();
	JButton cancelButton = new JButton();

	/**
	 * These direction codes are used only inside this class to pick the branch in doSearch.
	 */
	private static final int PREVIOUS = 0;
	private static final int NEXT = 1;

	public FindQuotaEventDialog(Frame parent)
	{
		super(parent);

		// With a null layout, each component is placed by the absolute setBounds pixel rectangles
		// below, which fit the fixed 321 by 150 size that setResizable(false) keeps.
		getContentPane().setLayout(null);
		setSize(321, 150);
		// The dialog is built hidden, so the caller has to make it visible.
		setVisible(false);
		findLabel.setText(Msgi18n.getString("Events.FindDialog.Label.FIND"));
		getContentPane().add(findLabel);
		findLabel.setBounds(12, 12, 80, 22);
		columnLabel.setText(Msgi18n.getString("Events.FindDialog.IN_COLUMN"));
		getContentPane().add(columnLabel);
		columnLabel.setBounds(12, 39, 80, 22);
		getContentPane().add(findTextField);
		findTextField.setBounds(108, 12, 200, 22);
		getContentPane().add(columnComboBox);
		columnComboBox.setBounds(108, 39, 200, 22);
		previousButton.setText(Msgi18n.getString("Events.FindDialog.PREVIOUS"));
		getContentPane().add(previousButton);
		previousButton.setBounds(20, 78, 95, 25);
		nextButton.setText(Msgi18n.getString("Events.FindDialog.NEXT"));
		getContentPane().add(nextButton);
		nextButton.setBounds(118, 78, 95, 25);
		cancelButton.setText(Msgi18n.getString("Events.FindDialog.CANCEL"));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(216, 78, 95, 25);
		setResizable(false);

		stuffColumnCombo();
		AppUtils.centerDialog(this);

		previousButton.addActionListener(this);
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// This is checked once at construction, so a dialog opened while the table is already at
		// its last cell starts with Next disabled.
		if (QuotaEventTable.getInstance().isLastCell())
			nextButton.setEnabled(false);
		if (QuotaEventTable.getInstance().isFirstCell())
			previousButton.setEnabled(false);
	}

	/**
	 * Puts the searchable column names into the drop down
	 */
	private void stuffColumnCombo()
	{
		// The label text itself, not an index, is what the table's find methods receive, so
		// renaming an item here changes the value passed to the search.
		columnComboBox.addItem("ID");
		columnComboBox.addItem("Subscriber");
		columnComboBox.addItem("Date");
		columnComboBox.addItem("Time");
		columnComboBox.addItem("Type");
		columnComboBox.addItem("Service Plan");
		columnComboBox.addItem("Description");

		columnComboBox.setSelectedIndex(0);

	}

	/**
	 * Actually does the search on the table data.
	 */
	private void doSearch(int direction)
	{
		switch (direction) {
			case PREVIOUS:
				// The search text is trimmed, so leading and trailing spaces never take part in
				// the match. A false result only shows the finished-search warning and leaves the
				// buttons as they are.
				if (QuotaEventTable.getInstance().findPreviousCell(findTextField.getText().trim(),
						(String)columnComboBox.getSelectedItem()))
				{
					if (QuotaEventTable.getInstance().isFirstCell())
						previousButton.setEnabled(false);
				}
				else
				{
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							AppMsgs.EVN_004_FINISH_SEARCH_EVENT);
				}
				break;
			case NEXT:
				if (QuotaEventTable.getInstance().findNextCell(findTextField.getText().trim(),
						(String)columnComboBox.getSelectedItem()))
				{
					if (QuotaEventTable.getInstance().isLastCell())
						nextButton.setEnabled(false);
				}
				else
				{
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
							AppMsgs.EVN_004_FINISH_SEARCH_EVENT);
				}
				break;

		}

	}

	public void actionPerformed(ActionEvent e)
	{
		// These are three separate ifs, but a click has only one source, so at most one branch
		// runs.
		if (e.getSource().equals(cancelButton))
		{
			this.dispose();
		}
		if (e.getSource().equals(nextButton))
		{
			// Moving forward leaves something behind the cursor again, so Previous is re-enabled
			// before the search. doSearch may then disable Next if the match is the last cell.
			previousButton.setEnabled(true);
			doSearch(NEXT);
		}
		if (e.getSource().equals(previousButton))
		{
			nextButton.setEnabled(true);
			doSearch(PREVIOUS);
		}
	}
}
