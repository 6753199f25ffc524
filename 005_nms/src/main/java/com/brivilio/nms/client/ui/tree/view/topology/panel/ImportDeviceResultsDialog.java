/*
 * A modal dialog that shows an ImportDevicePanel above a Print and Close button row. The
 * constructor throws NullPointerException for a null owner or data controller, after the modal
 * superclass constructor has already run. Close hides the dialog without disposing it. Print fully
 * expands the results tree and sends it, in landscape, to a printer the user picks.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.dto.ImportedDeviceTopologyDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ImportDeviceResultsDialog extends JDialog {

	private ImportDevicePanel resultsPanel;
	private JButton closeButton;
	private JButton printButton;

	public ImportDeviceResultsDialog(Frame owner, ImportedDeviceTopologyDTO topology, DataController dataControler) throws HeadlessException {
		super(owner, true);
		this.setResizable(true);
		this.setMinimumSize(new Dimension(280, 280));
		if (null == owner) {
			throw new NullPointerException("owner");
		}
		if (dataControler == null) {
			throw new NullPointerException("dataControler");
		}
		this.setTitle(Msgi18n.getString("ImportDeviceResultsDialog.IMPORT_DEVICE_RESULTS"));
		closeButton = new JButton(Msgi18n.getString("ImportDeviceResultsDialog.CLOSE"));
		printButton = new JButton(Msgi18n.getString("ImportDeviceResultsDialog.PRINT"));
		JPanel closePanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] { printButton, closeButton });

		resultsPanel = new ImportDevicePanel(topology, dataControler);

		this.getContentPane().setLayout(new BorderLayout(5, 5));
		this.getContentPane().add(resultsPanel, BorderLayout.NORTH);
		this.getContentPane().add(closePanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, closeButton);

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});

		this.addWindowListener(new MyWindowAdapter());
	}

	protected void print() {

		PageFormat pg = new PageFormat();
		pg.setOrientation(PageFormat.LANDSCAPE);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		final ImportResultsTree tree = resultsPanel.getResultsTree();

		// getRowCount is read again on each pass, so rows revealed by expanding earlier rows are
		// visited too. For example, with two collapsed top rows there are 2 rows; expanding row 0
		// with three children makes 5, and the loop goes on until every node is expanded.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}

		printJob.setPrintable(tree, pg);

		// printDialog returns false when the user cancels, and then nothing is printed. A failure
		// during printing is logged and printed to the console, and the dialog stays open.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (Exception ex) {
				LogUtils.error(getClass(), "Error printing alarm panel", ex);
				ex.printStackTrace();
			}
		}
	}

	private void cancel() {
		this.setVisible(false);
	}

	/**
	 * windowClosing is empty, so closing the window adds nothing beyond the dialog's default close
	 * handling.
	 */
	private final class MyWindowAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
		}
	}

}
