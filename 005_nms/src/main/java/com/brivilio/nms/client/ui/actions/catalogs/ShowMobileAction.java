/*
 * Swing action that shows the mobile device type catalog, loading it from a CSV file when it is
 * empty. actionPerformed fetches the mobile entries from the catalogs model. When there are none,
 * it shows a file chooser and hands the chosen file to ParseFile on a new thread; otherwise it
 * opens MobileDlg on the entries. ParseFile parses the CSV through MobileHelper, warns about
 * problems written to a log in the user's home directory, appends the translated entries to the
 * shared list, clears isSaved and opens MobileDlg.
 */
package com.brivilio.nms.client.ui.actions.catalogs;

import com.brivilio.nms.catalog.mobile.client.MobileHelper;
import com.brivilio.nms.catalog.mobile.ejb.MobileEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.mobile.MobileTranslator;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.views.mobile.MobileDlg;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVParserResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ShowMobileAction.
 */

public class ShowMobileAction extends AppAbstractAction {

    /**
     * Replaced with the model's list each time the action fires; ParseFile appends to whatever
     * list this field holds when it runs.
     */
    private ArrayList<MobileData> entries = new ArrayList<MobileData>();
    /**
     * Starts true and is set false after a CSV load; it is passed to each MobileDlg and is not
     * reset here.
     */
    private boolean isSaved = true;


    
    /**
     * Instantiates a new ShowMobileAction.
     */
    public ShowMobileAction() {
	super("Show Mobile Device Type Entries", Images.getImageIcon("policy/"
		+ CatalogType.MOBILE.getFullIconIdentifier()));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// An empty list from the model leads to the file-load path; a non-empty one goes straight to
	// the dialog.
	entries = Controller.getInstance().getDataController().getCatalogsModel()
		.getMobileEntries();
	try {
	    if (entries.isEmpty()) {

		// The chooser overrides createDialog to place a label saying the catalog is empty,
		// followed by a separator, above the standard chooser content.
		JFileChooser d = new JFileChooser() {
		    @Override
		    protected JDialog createDialog(Component parent) throws HeadlessException {
			JDialog d = super.createDialog(parent);
			JLabel l = new JLabel(
				"Mobile Catalog is currently empty. Please load from mobile DB file");
			JPanel p = new JPanel(new BorderLayout(5, 5));
			p.add(l);
			p.add(new JSeparator(), BorderLayout.SOUTH);
			p.setBorder(new EmptyBorder(5, 5, 5, 5));
			d.getContentPane().add(p, BorderLayout.NORTH);
			d.pack();
			return d;
		    }
		};
		// Adds a CSV filter; the chooser's other filters stay available.
		d.addChoosableFileFilter(new FileNameExtensionFilter("CSV Files", "csv"));
		d.setDialogTitle("Choose Mobile DB File");
		// Cancelling or closing the chooser does nothing; only an approved choice starts parsing.
		if (d.showOpenDialog(Controller.getInstance().getFrame()) == JFileChooser.APPROVE_OPTION) {
		    File f = d.getSelectedFile();

		    // Parsing runs on a separate thread; ParseFile sets and clears the busy flag itself.
		    Thread t = new Thread(new ParseFile(f));
		    t.start();
		}
	    } else {
		final MobileDlg dlg = new MobileDlg(entries, isSaved);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
	    }
	} catch (Throwable t) {
	    // Catches anything thrown while building or showing the chooser or the dialog; failures
	    // inside ParseFile are handled in its own run method.
	    LogUtils.error(getClass(), "Failed to parse Mobile DB csv", t);
	    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
		    "Failed to load Mobile Entries from file");
	}

    }

    private class ParseFile implements Runnable {

	private File file;

	public ParseFile(File f) {
	    this.file = f;

	}

	public void run() {
	    try {
		System.out.println(System.currentTimeMillis() + " thread");
		Controller
			.getInstance()
			.getStatusLine()
			.writeCell(0, "Loading Mobile Entries...", "",
				Images.getImageIcon("common/aniwait16.gif"));
		AppContext.getInstance().setBusy(true);
		MobileHelper h = new MobileHelper();
		// The parser writes its error log to mobileError.log in the user's home directory, and
		// each warning message names that path.
		String logPath = System.getProperty("user.home")
			+ System.getProperty("file.separator") + "mobileError.log";
		CSVParserResult<MobileEntity> res = h.parseCSVFile(file.getAbsolutePath(), logPath);
		String mes = null;
		// Only WARNINGS, ERRORS and ERRORS_AND_WARNINGS produce a message; any other status leaves
		// mes null, and no warning is shown.
		switch (res.getResultStatus()) {
		case WARNINGS:
		    mes = "Mismatch was found in some of the records - same model name with different attribute values.\n See error log for more details:\n"
			    + logPath;
		    break;
		case ERRORS:
		    mes = "Some entries cannot be loaded. See error log for more details:\n"
			    + logPath;
		    break;
		case ERRORS_AND_WARNINGS:
		    mes = "Mismatch was found in some of the records - same model name with different attribute values.\n"
			    + "Some entries cannot be loaded. See error log for more details:\n"
			    + logPath;
		    break;
		}
		if (mes != null) {
		    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), mes);
		}

		// The DTOs the parser returned are translated to MobileData and appended, even when the
		// status reported errors.
		List<MobileEntity> dtos = res.getDtos();
		MobileTranslator mt = new MobileTranslator();
		for (MobileEntity dto : dtos) {
		    entries.add(mt.dto2entry(dto));
		}
		Controller.getInstance().writeStatusMessage("");
		AppContext.getInstance().setBusy(false);
		// Marks the entries as unsaved before opening the dialog, because they came from a file
		// rather than from the model.
		isSaved = false;
		final MobileDlg dlg = new MobileDlg(entries, isSaved);
		dlg.pack();
		AppUtils.centerDialog(dlg);
		dlg.setVisible(true);
	    } catch (Throwable t) {
		// On any failure the status line is cleared and busy is reset, as on the success path, but
		// no dialog is opened.
		LogUtils.error(getClass(), "Failed to parse Mobile DB csv", t);
		AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
			"Failed to load Mobile Entries from file");
		Controller.getInstance().writeStatusMessage("");
		AppContext.getInstance().setBusy(false);
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
	// Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applicationBusy(boolean bBusy) {
	// Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTooltip() {
	return "Show Mobile Device Type Entries";
    }
}
