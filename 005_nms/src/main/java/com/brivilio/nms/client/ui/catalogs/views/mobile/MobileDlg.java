/*
 * Modal editor dialog for the whole list of mobile entries, with a MobileView in the centre and a
 * Save/Cancel row below. Save starts disabled and is also handed to MobileView. Its enabled state
 * is what cancel() reads as the sign of unsaved changes. ok() marks the application busy, shows
 * the glass pane and starts a SaveMobile thread. That thread sends the view's table rows to the
 * data controller and then either hides the dialog or restores the controls and reports the
 * failure.
 */
package com.brivilio.nms.client.ui.catalogs.views.mobile;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class MobileDlg extends JDialog
{
	private JButton okButton;

	private MobileView mobileView;

	/**
	 * Constructor
	 */
	public MobileDlg() throws HeadlessException
	{
		super(Controller.getInstance().getFrame(), "Mobile Device", true);
		setResizable(false);

		// buttons
		okButton = new JButton(Msgi18n.getString( "Catalog.Common.EntryEditor.SAVE" ) );
		// Disabled until there is something to save; cancel() treats an enabled Save button as
		// pending changes.
		okButton.setEnabled(false);
		JButton cancelButton = new JButton(Msgi18n.getString( "Catalog.Common.EntryEditor.CANCEL" ) );

		// main panel
		mobileView = new MobileView(this, okButton);

		// Layout components
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(mobileView, BorderLayout.CENTER);

		// Add listeners
		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());
		GuiUtils.installDefaultDialogBehavior(this, okButton);
	}

	/**
	 * Initialize with Mobile data
	 * @param data
	 * @param isSaved - whether this data is saved or has unsaved changes
	 */
	public MobileDlg(ArrayList<MobileData> data, boolean isSaved) throws HeadlessException
	{
		// Builds the complete dialog first, so mobileView exists before the data is handed to it.
		this();
		mobileView.setData(data, isSaved);
	}
	
    // manages the OK action performed on this dialog
    private class OkActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          	ok();
        }
    }

	/**
	 * Runs on its own thread, started by ok(). It disables Save at the start so the button cannot
	 * start a second save while this one is running.
	 */
	public class SaveMobile implements Runnable
	{
		@Override
		public void run()
		{
			LogUtils.info(getClass(), "Starting saving Mobile DB");
            MobileDlg.this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			Controller.getInstance().getStatusLine().writeCell(0, "Saving Mobile Entries...", "", Images.getImageIcon("common/aniwait16.gif"));
			okButton.setEnabled(false);

	        // Takes the table rows as they stand when the save starts.
	        ArrayList<MobileData> newData = mobileView.getTableData();

	        try
			{
				newData = Controller.getInstance().getDataController().saveMobile(newData);
			}
			catch (DataModelException e) 
			{
				// The failure path undoes what ok() and this method set up: busy flag, wait cursor
				// and glass pane. It re-enables Save so the user can retry, and the dialog stays
				// open with its rows unchanged.
				LogUtils.error(getClass(), "failed to save mobile entries", e);
				AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
						AppMsgs.CAT_162_FAILED_TO_SAVE_MOBILE_ENTRIES, e.getDetailedMessage());
				// Status
				Controller.getInstance().clearAllStatusLines();
				Controller.getInstance().writeStatusMessage(AppMsgs.CAT_162_FAILED_TO_SAVE_MOBILE_ENTRIES);
				AppContext.getInstance().setBusy(false);
	            MobileDlg.this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				okButton.setEnabled(true);
	    		getGlassPane().setVisible(false);
	    		return;
			}
			// Status
			Controller.getInstance().clearAllStatusLines();
			Controller.getInstance().writeStatusMessage(Msgi18n.getString("Catalog.Common.EntryEditor.Statusline.CATALOG_SAVED_SUCCESSFULLY"));
			AppContext.getInstance().setBusy(false);
			MobileDlg.this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			// Because the dialog is hidden only on success, cancel() can return right after
			// starting a save.
			MobileDlg.this.setVisible(false);
		}

	}

	private class CancelActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
        	cancel();
        }
    }

	/**
	 * The glass pane is shown and takes focus so that clicks and keys do not reach the dialog
	 * while the save thread runs.
	 */
	private void ok()
	{
		// Status
		AppContext.getInstance().setBusy(true);
		getGlassPane().setVisible(true);
		getGlassPane().requestFocus();

		// save in the background
		Thread thread = new Thread(new SaveMobile());
		// Returns at once; the save's outcome is handled entirely inside SaveMobile.
		thread.start();		
	}

	// Close this dialog, asking to save unsaved changes first
	private void cancel()
	{
		// A disabled Save button means nothing is pending, so the dialog closes without asking.
		if (okButton.isEnabled())
		{
			int iRet = JOptionPane.showConfirmDialog(Controller.getInstance().getFrame(), 
					Msgi18n.getString("Policy.Popup.MOBILE_CHANGES_HAVE_NOT_BEEN_SAVED_SAVE_CHANGES_BEFORE_CONTINUING"),
					AppMsgs.SYSTEM_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			// NO and closing the prompt window (CLOSED_OPTION) both fall through to the close
			// below without saving.
			if (iRet == JOptionPane.CANCEL_OPTION)
				return; // keep the dialog open
			else if (iRet == JOptionPane.YES_OPTION) // save
			{
				ok();
				return; // the save hides the dialog when it succeeds
			}
		}
		// After YES the dialog stays open; the save it started hides it only on success.
		setVisible(false);
	}
}
