package com.brivilio.nms.client.ui.frm.login.sync;

import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This <code>OutOfSyncHelpDlg</code> code handles the help dialog that appears
 * when the users clicks on the button to display more details about the client
 * and server machine time synchronization errors.
 */
public class OutOfSyncHelpDlg extends JDialog implements ActionListener {

	private JButton okButton;
	private JTextPane textPane;
	private CurrentTimeDTO clientUtcTimeDTO, serverUtcTimeDTO;
	private long utcClientServerMaxDiff = 0;

	/**
	 * This defines the dialog stating the values of the client and server GMT
	 * UTC time values that are out of synch, the difference between them, and other
	 * information to help the user determine what is the cause of the time
	 * synchronisation failure.
	 * 
	 * @param clientUtcTimeDTO
	 *            time on client
	 * @param serverUtcTimeDTO
	 *            time on server
	 * @param utcClientServerMaxDiff
	 *            maximum allowed difference between client and server time (milli
	 *            seconds)
	 */
	public OutOfSyncHelpDlg(CurrentTimeDTO clientUtcTimeDTO,
			CurrentTimeDTO serverUtcTimeDTO, long utcClientServerMaxDiff) {
		setTitle(Msgi18n.getString("OutOfSync.HelpDlg.CLIENT_AND_SERVER_TIMES_OUT_OF_SYNC"));
		// The layout is null, so every child needs an explicit size and location; these sizes fit
		// an 800x550 dialog.
		setSize(800, 550);
		setResizable(false);
		// Centering runs after setSize so that the final dimensions are used.
		AppUtils.centerDialog(this);
		setLayout(null);

		this.clientUtcTimeDTO = clientUtcTimeDTO;
		this.serverUtcTimeDTO = serverUtcTimeDTO;
		this.utcClientServerMaxDiff = utcClientServerMaxDiff;

		// Add textPane attribute
		textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setSize(770, 450);
		textPane.setLocation(12, 24);
		textPane.setBackground(this.getContentPane().getBackground());
		// The text is built before the pane is added, using the DTOs that were assigned just
		// above, so they must be set first.
		buildText();
		getContentPane().add(textPane);

		// Set up button to allow closure of dialog box
		okButton = new JButton();
		okButton.setText(Msgi18n.getString("OutOfSync.HelpDlg.OK"));
		okButton.setSize(75, 25);
		okButton.setLocation(360, 480);
		okButton.addActionListener(this);
		getContentPane().add(okButton);
	}

	private void buildText() {
		try {

			StyledDocument doc = (StyledDocument) textPane.getDocument();

			// Create a style context, which is used to generate
			// the styles that prescribe how text in the nodes look.
			Style plainStyle = doc.addStyle("PlainStyleName", null);
			Style boldStyle = doc.addStyle("BoldStyleName", null);
			StyleConstants.setBold(boldStyle, true);
			StyleConstants.setFontSize(boldStyle, 12);
			StyleConstants.setFontSize(plainStyle, 12);

			// Set up the text
			String sText;

			sText = Msgi18n.getString("OutOfSync.HelpDlg.THE_TIME_SETTING_ON_THIS_CLIENT_COMPUTER_IS_SIGNIFICANTLY_DIFFERENT_THAN_THAT_OF_THE_NETXPLORER_SERVER");

			StyleConstants.setForeground(boldStyle, Color.red);
			doc.insertString(doc.getLength(), sText, boldStyle);

			// Switching back to black here keeps the red for the first heading only.
			StyleConstants.setForeground(boldStyle, Color.black);
			sText = Msgi18n.getString("OutOfSync.HelpDlg.CLIENT_COMPUTER_TIME_DETAILS");
			sText += Msgi18n.getString("OutOfSync.HelpDlg.GMT_UTC_TIME") 
				+ clientUtcTimeDTO.getCurrentUTCStr() + "\n";
			sText += Msgi18n.getString("OutOfSync.HelpDlg.LOCAL_TIME") 
				+ clientUtcTimeDTO.getCurrentLocalStr() + " " + clientUtcTimeDTO.getLocalTimezone() 
				+"\n\n";

			sText += Msgi18n.getString("OutOfSync.HelpDlg.NETXPLORER_SERVER_TIME_DETAILS");
			sText += Msgi18n.getString("OutOfSync.HelpDlg.GMT_UTC_TIME2") 
				+ serverUtcTimeDTO.getCurrentUTCStr() + "\n";
			sText += Msgi18n.getString("OutOfSync.HelpDlg.LOCAL_TIME2") 
				+ serverUtcTimeDTO.getCurrentLocalStr() + " " 
				+ serverUtcTimeDTO.getLocalTimezone() + "\n\n";

			doc.insertString(doc.getLength(), sText, plainStyle);

			// The threshold is in milliseconds, and integer division truncates it; for example,
			// 90500 ms shows as 90 seconds.
			long maxSecs = utcClientServerMaxDiff / 1000;
			sText = Msgi18n.getString("OutOfSync.HelpDlg.THE_DIFFERENCE_IN_THE_GMT_UTC_TIMES_OF_THE_CLIENT_AND_SERVER_CANNOT_BE_GRETAER_THAN");
			doc.insertString(doc.getLength(), sText, boldStyle);

			StyleConstants.setUnderline(boldStyle, true);
			sText = "" + maxSecs + Msgi18n.getString("OutOfSync.HelpDlg.SECONDS");
			doc.insertString(doc.getLength(), sText, boldStyle);
			StyleConstants.setUnderline(boldStyle, false);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.THE_GMT_UTC_TIME_DIFFERENCE_BETWEEN_YOUR_CLIENT_COMPUTER_AND_THE_NETXPLORER_SERVER_IS");
			doc.insertString(doc.getLength(), sText, boldStyle);
			// Server time minus client time, truncated to whole seconds and then made absolute.
			// For example, -125400 ms becomes -125 and is shown as 125.
			long lDiff = serverUtcTimeDTO.getCurrentLongUtc()
					- clientUtcTimeDTO.getCurrentLongUtc();
			lDiff /= 1000;
			if (lDiff < 0) {
				lDiff *= -1;
			}
			sText = "" + lDiff + Msgi18n.getString("OutOfSync.HelpDlg.SECONDS2");
			StyleConstants.setUnderline(boldStyle, true);
			StyleConstants.setForeground(boldStyle, Color.red);
			doc.insertString(doc.getLength(), sText, boldStyle);
			StyleConstants.setForeground(boldStyle, Color.black);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.THIS_PROBLEM_TYPICALLY_OCCURS_DUE_TO_ONE_OF_THE_FOLLWING_REASONS");
			doc.insertString(doc.getLength(), sText, plainStyle);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.YOUR_CLIENT_COMPUTER_DATE_AND_TIME_IS_SIMPLY_OFF_BY_A_LARGE_AMOUNT");
			// Underlining is turned off before the next bold insert, but the color was already
			// reset to black above.
			StyleConstants.setUnderline(boldStyle, false);
			doc.insertString(doc.getLength(), sText, boldStyle);
			sText = Msgi18n.getString("OutOfSync.HelpDlg.TO_RESOLVE_MANUALLY_ADJUST_YOUR_CLIENT_COMPUTERS_DATE_AND_TIME");
			doc.insertString(doc.getLength(), sText, plainStyle);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.YOUR_CLIENT_COMPUTERS_TIMEZONE_IS_INCORRECT_FOR_THE_REGION_THAT_IT_IS_ACTUALLY_LOCATED_IN");
			doc.insertString(doc.getLength(), sText, boldStyle);
			sText = Msgi18n.getString("OutOfSync.HelpDlg.TO_RESOLVE_ADJUST_YOUR_COMPUTERS_TIME_ZONE_");
			doc.insertString(doc.getLength(), sText, plainStyle);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.YOUR_CLIENT_COMPUTERS_TIMEZONE_USES_DAYLIGHT_SAVINGS_TIME_IT_IS_NOT_CONFIGURED_TO_AUTOMATICALLY_ADJUST");
			doc.insertString(doc.getLength(), sText, boldStyle);
			sText = Msgi18n.getString("OutOfSync.HelpDlg.TO_RESOLVE_ADJUST_TO_AUTOMATICALLY_WORK_WITH_DAYLIGHT_SAVINGS_TIME");
			doc.insertString(doc.getLength(), sText, plainStyle);

			sText = Msgi18n.getString("OutOfSync.HelpDlg.ITEMS_1_2_AND_3_ABOVE_CAN_ALSO_OCCUR_IN_THE_NETXPLORER_SERVER");
			doc.insertString(doc.getLength(), sText, boldStyle);
			sText = Msgi18n.getString("OutOfSync.HelpDlg.CONFIRM_THAT_THE_NETXPLORER_SERVERS_SETTINGS_ARE_CORRECT");
			doc.insertString(doc.getLength(), sText, plainStyle);

		} catch (BadLocationException e) {
		}
	}

	/**
	 * This handles the action of clicking on the <code>Ok</code> button to
	 * close the dialog.
	 * 
	 * @param evt
	 *            the event being acted upon.
	 */
	public void actionPerformed(ActionEvent evt) {
		dispose();
	}
}
