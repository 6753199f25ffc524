package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.common.logging.LogUtils;
import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPrintEvent;
import com.klg.jclass.page.JCPrintListener;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCTableStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.html.JCHTMLPrinter;
import com.klg.jclass.page.pcl.JCPCLPrinter;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class responsible for printing the policy table to system/pdf printer .<br>
 * The printing to system printer is done only via AWT {@link JCAWTPrinter}
 * Abstract toolkit. <br>
 * All other print outputs use the JClass page layout printers.
 */
final class CPTablePrinter
{

	// singleton object
	private static CPTablePrinter instance;

	/**
	 * Returns the singleton object of CPTablePrinter
	 * 
	 * @return CPTablePrinter instance
	 */
	static public synchronized CPTablePrinter getInstance()
	{
		// Synchronized so concurrent first calls cannot create two instances.
		if (instance == null)
		{
			instance = new CPTablePrinter();
		}
		return instance;
	}

	private FileOutputStream outfile;

	private StatusLine statusLine;

	/**
	 * Constructor <Br>
	 * Singleton
	 */
	private CPTablePrinter()
	{
	}

	/**
	 * Method responsible to print CPTable to the system Printer.<br>
	 * Print dialog will be opened for printer properties.
	 * 
	 * @param table
	 *            The (CPTable) table to be printed
	 */
	void print2systemPrinter(String policyName, CPTable table, StatusLine statusLine)
	{
		if (table == null)
			throw new NullPointerException("table");
		if (statusLine == null)
			throw new NullPointerException("statusLine");
		// save reference
		this.statusLine = statusLine;

		// abstract toolkit (awt) to printer
		JCAWTPrinter awtPrinter = null;

		// create PageFormat form AWT use and set up the page for landscape
		// printing
		PageFormat jcPageFormat = new PageFormat();
		// Landscape is set before the printer is built because the print dialog opens inside the
		// JCAWTPrinter constructor.
		jcPageFormat.setOrientation(PageFormat.LANDSCAPE);

		try
		{
			// create a new printer and pass the printer a pageFormat-- this
			// will do print dialog
			awtPrinter = new JCAWTPrinter(jcPageFormat);
		}
		catch (JCAWTPrinter.PrinterJobCancelledException e)
		{
			// Cancelling the print dialog is logged but not shown to the user.
			LogUtils.error(getClass(), e.getMessage(), e);
			// just not print or save the pdf
			return;
		}
		catch (PrinterException e)
		{
			LogUtils.error(getClass(), e.getMessage(), e);
			// Other printer failures are shown to the user and clear the status line.
			reportError(table, e.getMessage()); 
			return;
		}
		// run the thread for printing
		run(awtPrinter, table, policyName);
	}

	/**
	 * Shows the error message and clears the status line on the event thread.
	 * 
	 * @param parentComponent
	 * @param error
	 */
	private void reportError(final Component parentComponent, final String error)
	{
		// Runs on the event thread because callers include the background print thread.
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				AppUtils.showInfoMessage(parentComponent, error); 
				// Cell 0 of the status line is cleared so no progress message stays after a
				// failure.
				if (statusLine != null)
					statusLine.writeCell(0,"");
			}
		});
	}

	/**
	 * Prepare the printing thread.
	 * 
	 * @param printer
	 *            Printer Type used for the printing operation
	 * @param table
	 *            The policy table to print
	 * @calls the inner class PrintRunner
	 */
	private void run(final JCPrinter printer, final CPTable table, final String policyName)
	{
		// Printing runs off the calling thread so the UI stays responsive while the document is
		// laid out and sent.
		Thread printThread = new Thread(new PrintRunner(printer, table, policyName));

		// start the printing thread
		printThread.start();
	}

	/**
	 * Prints the Policy Table to pdf File with the JClass page layout
	 * printer.<br>
	 * File save dialog will be opened to select the file name and path to save
	 * the pdf file.
	 * 
	 * @param table
	 *            The (PolicyTable) table to be printed
	 * @calls the inner class PrintRunner
	 */
	void print2pdf(final String name, final CPTable table, final StatusLine statusLine)
	{
		this.statusLine = statusLine;
		final JCPrinter printer;
		Frame parent = JOptionPane.getFrameForComponent(table);
		FileDialog fileDiag = new FileDialog(parent);
		fileDiag.setVisible(true);
		String fileName = fileDiag.getFile();
		// A null file name means the dialog was cancelled, so nothing is written.
		if (fileName == null)
		{
			return;
		}
		
		try
		{
			outfile = new FileOutputStream(new File(fileDiag.getDirectory(), fileName));
		}
		catch (FileNotFoundException e)
		{
			LogUtils.error(this.getClass(), "print2pdfFile", e);
			reportError(table, e.getMessage());
			return;
		}

		// abstract toolkit (JClass page layout) to pdf file
		printer = new JCPDFPrinter(outfile);
		// Show the pdf print properties dialog
		printer.setup();

		run(printer, table, name);
	}

	/**
	 * Prints the Policy Table to .pcl Files with the JClass page layout
	 * printer.<br>
	 * PCL is a language used for printing to special printers which supports
	 * printing language described by PCL, for example HP printers
	 * 
	 * @param table
	 *            The (PolicyTable) table to be printed
	 * @calls the inner class PrintRunner
	 */
	synchronized void print2pcl(CPTable table, String name) 
	{
		try
		{
			// Output always goes to a fixed file name in the working directory, overwriting any
			// earlier file.
			outfile = new FileOutputStream("test.pcl");
		}
		catch (FileNotFoundException e)
		{
			LogUtils.error(getClass(), "", e);
			reportError(table, e.getMessage());
			return;
		}
		JCPrinter printer = null;

		// abstract toolkit (JClass page layout) to pcl file
		printer = new JCPCLPrinter(outfile);
		// Show the pcl print properties dialog
		printer.setup();

		// pass printer to thread for listening events and prepare the printer
		// for start printing
		run(printer, table, name);
	}

	/**
	 * Prints the Policy Table to html Files with the JClass page layout
	 * printer.<br>
	 * 
	 * 
	 * @param table
	 *            The (PolicyTable) table to be printed
	 * @calls the inner class PrintRunner
	 */
	synchronized void print2html(CPTable table, String name)
	{
		try
		{
			// Output always goes to a fixed file name in the working directory, overwriting any
			// earlier file.
			outfile = new FileOutputStream("test.html");
		}
		catch (FileNotFoundException e)
		{
			LogUtils.error(getClass(), "", e);
			reportError(table, e.getMessage());
			return;
		}
		JCPrinter printer = null;

		// abstract toolkit (JClass page layout) to html file
		printer = new JCHTMLPrinter(outfile);
		// Show the html print properties dialog
		printer.setup();

		// pass printer to thread for listening events and prepare the printer
		// for start printing
		run(printer, table, name);
	}

	/** Entry point to building the Header of the printout table</br>
	 * @param policyTable
	 * @param jcPageTable
	 * @throws EndOfFrameException
	 */
	private void buildHeader(CPTable policyTable, JCPageTable jcPageTable) throws EndOfFrameException
	{
		// header container frame
		JCPageTable headPageTable;
		headPageTable = jcPageTable.createHeaders();

		// column in policy table 
		JCFrame columnFrame = null;
		TableColumn paperCol;

		// header's string
		String head = null;

		TableColumnModel colModel = policyTable.getColumnModel();

		// colIndex in jcTabHeadPane start from 0 in spite of first column in
		// policy table is used as origin
		int colIndex = 0;
		// Header cells are filled in column-model order, so a reordered view prints in its
		// displayed order.
		int columnCount = colModel.getColumnCount();
		for (int j = 0; j < columnCount; j++)
		{
			// next policy table column
			paperCol = colModel.getColumn(j);

			// get the column name
			head = paperCol.getHeaderValue().toString();

			// add to jc header table next column and get index
			columnFrame = headPageTable.getCellFrame(0, colIndex);

			// set current header value to the jc header table
			columnFrame.print(JCTextStyle.BOLD, head);

			// advance the index in jcTabHeadPane
			colIndex++;
		}
	}

	/**
	 * Inner class PrintRunner implements Runnable. <br>
	 * This printing thread recreates the the table JTable(PolicyTable) by
	 * {@link JCPageTable} component and prints it with the desired printer.
	 */
	private class PrintRunner implements Runnable
	{

		private JCPrinter printer;

		private CPTable table;

		private String policyName;

		private FileOutputStream out;

		public PrintRunner(final JCPrinter printer, final CPTable table,
				final String policyName)
		{
			this.printer = printer;
			this.table = table;
			this.policyName = policyName;
			// take the stream opened for this print so a later print cannot replace it
			this.out = outfile;
			outfile = null;
			// add print listener reporting the progress on the status line
			printer.addPrintListener(new JCPrintListener()
			{

				public void openDocument(JCPrintEvent pe)
				{
					if (statusLine != null)
						statusLine.writeCell(0,Msgi18n.getString("Policy.Statusline.PRINTING"));
				}

				public void closeDocument(JCPrintEvent pe)
				{
					if (statusLine != null)
						statusLine.writeCell(0,Msgi18n.getString("Policy.Statusline.DOCUMENT_SENT_TO_PRINTER"));
				}

				public void beginPage(JCPrintEvent pe)
				{
					int pn = pe.getPageNumber();
					// Page numbers of 0 or below are not reported on the status line.
					if (pn > 0 && statusLine != null)
						statusLine.writeCell(0,Msgi18n.getString("Policy.Statusline.PRINTING_PAGE_NUMBER") + pn);
				}

				public void endPage(JCPrintEvent pe)
				{
					int pn = pe.getPageNumber();
					if (pn > 0 && statusLine != null)
						statusLine.writeCell(0, Msgi18n.getString("Policy.Statusline.PRINTING_PAGE_NUMBER") +pn);
				}
			});
		}

		public void run()
		{
			// start printing the policy table
			print(printer, table, policyName);
			try
			{
				// only the stream taken by this print is closed
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ioe)
			{
				LogUtils.error(this.getClass(), "print2pdfFile", ioe);
				reportError(table, ioe.getMessage());
			}
		}

		/**
		 * Implementation necessary to handle the printing process
		 * 
		 * @param printer
		 *            Printer Type used for the printing operation
		 * @param table
		 *            The policy table to print
		 */
		private void print(JCPrinter printer, CPTable table, final String policyName2Print)
		{
			// JCDocument-template-
			JCDocument document = new JCDocument(printer,
					JCDocument.BLANK_11X8p5);

			// get the number of columns
			int columnCount = table.getColumnCount();

			// get list of current Frames in document
			@SuppressWarnings("unchecked")
			List list = document.getTemplates();

			// create span width
			JCUnit.Measure width = null;

			// seek templates
			for (int i = 0; i < list.size(); i++)
			{
				/* jclass page template */
				JCPage page = (JCPage) list.get(i);

				// introduce the size of page
				width = page.getSize().getWidth();

				// get each page template frame list
				@SuppressWarnings("unchecked")
				List list2 = page.getFlowFrameList();
				for (int j = 0; j < list2.size(); j++)
				{
					// get the flow frame
					JCFrame frame = (JCFrame) list2.get(j);

					// take the current frame width
					width = frame.getSize().getWidth();
				}
			}
			// define width of each cell at policy
			width = (JCUnit.Measure) width.clone();
			// Cell width is the last flow frame's width divided by columnCount + 1, so the table
			// uses only columnCount/(columnCount+1) of the frame; e.g. 10 inches over 4 columns
			// gives 2-inch cells and 2 inches left unused.
			width.divide(columnCount + 1);

			/**
			 * jclass table builder
			 * */
			JCPageTable jcPageTable = new JCPageTable(document, columnCount,
					width, JCTableStyle.STYLE_8);

			try
			{
				// build the table's header style
				buildHeader(table, jcPageTable);
			}
			catch (EndOfFrameException eofe)
			{
				// A header that overflows its frame is reported, but the body rows are still built
				// and printed.
				LogUtils.error(this.getClass(), "", eofe);
				reportError(table, eofe.getMessage());
			}

			// fill the table
			for (int i = 0; i < table.getRowCount(); i++)
			{
				for (int j = 0; j < columnCount; j++)
				{
					TableCellRenderer r = table.getCellRenderer(i, j);
					Object value = table.getValueAt(i, j);
					Component c = r.getTableCellRendererComponent(table, value, false, false, i, j);
					String text = null;
					Icon cellIcon = null;
					double posX = 0; // text & icon own start position

					// Column 0 always holds a CPRule, so its icon and name come from the rule
					// rather than the renderer; any other value type there fails the cast.
					if (j == 0)
					{
						CPRule policy = (CPRule) value;
						cellIcon = policy.getIcon();
						text = policy.getName();
					}
					else if (c instanceof JLabel)
					{
						// Any JLabel renderer is cast to DefaultTableCellRenderer, so a custom
						// JLabel renderer of another class throws ClassCastException here.
						DefaultTableCellRenderer label = (DefaultTableCellRenderer) c;
						cellIcon = label.getIcon();
						text = label.getText();
					}

					// get the pagetable cell
					JCPageTable.Cell cell = jcPageTable.getCell(i, j);
					JCFrame frame = cell.getFrame();

					try
					{
						if (cellIcon != null)
						{
							// The icon is pasted at the cell origin and the text is moved to a new
							// line and the next tab, so the text sits below the icon instead of
							// over it.
							frame.pasteIcon(cellIcon, new JCUnit.Point(posX, 0));
							frame.newLine(JCTextStyle.DEFAULT_TEXT);
							frame.nextTab(JCTextStyle.DEFAULT_TEXT);
						}
						if (text != null)
							frame.print(JCTextStyle.DEFAULT_TEXT, text);
					}
					catch (EndOfFrameException eofe)
					{
						// An overflowing cell is only logged; the rest of the table still prints.
						LogUtils.error(this.getClass(), "print()", eofe);
					}
				}
			}
			// set the string builder for the page table
			// called policy 'policyName' at table header
			JCFlow flow = new JCFlow(document);
			// The policy name is printed into the flow first so it appears above the table.
			flow.print(policyName2Print);
			flow.print(jcPageTable);

			/** print page table document to the desired printer */
			document.print();

			// dispose document and free allocated resources inside document
			document.dispose();
		}
	}
}
