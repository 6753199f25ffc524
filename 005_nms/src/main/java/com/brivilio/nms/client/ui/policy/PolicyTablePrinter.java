/*
 * Prints a policy table, either to the system printer through a jclass AWT printer or to PDF, PCL
 * or HTML files through the matching jclass printers. Each entry point sets up a JCPrinter; for
 * file output it also opens a FileOutputStream into the shared outfile field. It then calls run,
 * which starts a PrintRunner on a new thread. The runner takes that stream, lays the table out as
 * a JCPageTable with a bold header row and one page cell per table cell, prints it and closes the
 * stream. Errors go to the log and, through reportError, to a message shown on the Swing event
 * thread, while progress is written to the shared status line.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.images.Images;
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
 *
 * Class for print a policy-table.
 * supports print to the system printer, or to a pdf, pcl or html file.
 *
 */
final class PolicyTablePrinter {

    /**
     * Singleton class implementation.
     */
    private static PolicyTablePrinter instance;

    /**
     * Returns an instance of the printer.
     */
    public static synchronized PolicyTablePrinter getInstance(){

        // Created on the first call. The method is synchronized so concurrent first calls cannot
        // create two instances.
        if (instance==null){
            instance = new PolicyTablePrinter();
        }
        return instance;
    }

    /**
     * Opened by a print call and handed over to the print thread, which writes and closes it.
     */
    private FileOutputStream outfile;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private PolicyTablePrinter() {
    }

    /**
     * Holds the last status line passed to print2systemPrinter or print2pdf. reportError and the
     * PrintRunner listeners read it when their events fire, so a later print call redirects the
     * messages of a print that is still running; print2pcl and print2html leave it unchanged.
     */
    private StatusLine statusLine;

    /**
     * Performs the printing with jclass.
     */
    void print2systemPrinter(String policyName, PolicyTable table, final StatusLine statusLine){
        // Verifier.
        if (table == null) {
            throw new NullPointerException("table");
        }
        if (statusLine == null) {
            throw new NullPointerException("statusLine");
        }
        // Stored before the printer is built so reportError can clear it if printer setup fails.
        this.statusLine = statusLine;
        // Initialize the jclass printer.
        PageFormat pageFormat = new PageFormat();
        // This landscape format is handed to the AWT printer, which uses it for every page.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        JCAWTPrinter printer = null;
        try {
            // Building the AWT printer can fail with a cancellation or a printer error, and either
            // one ends the call before any thread starts.
            printer = new JCAWTPrinter(pageFormat);
        } catch (JCAWTPrinter.PrinterJobCancelledException e) {
            // A cancelled job is only logged, with no message to the user.
            LogUtils.error(getClass(),e.getMessage(),e);
            return;
        } catch (PrinterException e) {
            LogUtils.error(getClass(),e.getMessage(),e);
            // Any other printer failure is also shown to the user, with the table as the dialog
            // parent.
            reportError(table,e.getMessage());
            return;
        }
        // Run the printing thread.
        run(printer, table,policyName);
    }

    /**
     * Report a printing error.
     *
     * @param parentComponent
     *            parent component to report error.
     * @param message
     *            error message.
     */
    private void reportError(final Component parentComponent, final String message) {
        // Deferred to the Swing event thread because it is also called from the print thread; it
        // shows the message and then blanks status cell 0.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppUtils.showInfoMessage(parentComponent, message);
                if (statusLine != null) {
                    statusLine.writeCell(0, "");
                }
            }
        });
    }

    /**
     * Run a table print task in a separated thread.
     *
     * @param printer
     *            printer
     * @param table
     *            policy table
     * @param policyName
     *            policy name
     */
    private void run(JCPrinter printer, PolicyTable table, String policyName) {
        // The print runs off the calling thread, so every print method returns before printing
        // ends. The runner's constructor runs here on the caller's thread, so outfile is taken
        // before the thread starts.
        Thread thread = new Thread(new PrintRunner(printer, table, policyName));
        thread.start();
    }

    /**
     * Saves the policy pdf print to file.
     */
    void print2pdf(String name,PolicyTable table,final StatusLine statusLine) {

        this.statusLine = statusLine;
        // The dialog is parented on the table's enclosing frame and blocks until the user picks a
        // file or cancels.
        Frame frame = JOptionPane.getFrameForComponent(table);
        FileDialog fileDialog = new FileDialog(frame);
        fileDialog.setVisible(true);
        String filename = fileDialog.getFile();
        // A null file name means the dialog was cancelled, so nothing is opened or printed.
        if (filename == null){
            return;
        }
        try {
            // the file name alone is relative to the working directory - resolve it in the chosen directory
            outfile = new FileOutputStream(new File(fileDialog.getDirectory(), filename));
        } catch (FileNotFoundException e) {
            LogUtils.error(getClass(),"print2pdfFile",e);
            reportError(table,e.getMessage());
            return;
        }
        JCPrinter printer = null;
        // The PDF printer writes into the stream just opened, and PrintRunner closes that stream
        // after printing.
        printer = new JCPDFPrinter(outfile);
        printer.setup();
        run(printer, table, name );
    }

    /**
     * Saves the policy pcl print to file.
     */
    synchronized void print2pcl(PolicyTable table, String name) {
        try {
            // Output goes to a fixed file name relative to the working directory, and any existing
            // file is overwritten on each call.
            outfile = new FileOutputStream("test.pcl");
        } catch (FileNotFoundException e) {
            LogUtils.error(getClass(),"",e);
            reportError(table, e.getMessage());
            return;
        }
        JCPrinter printer = null;
        printer = new JCPCLPrinter(outfile);
        printer.setup();
        run(printer, table, name );
    }

    /**
     * Prints the policy html to file.
     */
    synchronized void print2html(PolicyTable table, String name) {
        try {
            // Works the same way as print2pcl, but with the HTML printer and its own fixed file
            // name.
            outfile = new FileOutputStream("test.html");
        } catch (FileNotFoundException e) {
            LogUtils.error(getClass(),"",e);
            reportError(table,e.getMessage());
            return;
        }
        JCPrinter printer = null;
        printer = new JCHTMLPrinter(outfile);
        printer.setup();
        run(printer, table, name );
    }

    /**
     * Builds the first table row - the header.
     */
    private void buildHeader(PolicyTable policyTable,JCPageTable jcPageTable) throws EndOfFrameException {

        // Header cells are filled in column-model order, so the header follows the on-screen
        // column order; each header value is printed in bold via toString.
        JCPageTable header = jcPageTable.createHeaders();
        JCFrame frame = null;
        TableColumnModel columnModel = policyTable.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TableColumn tableColumn = columnModel.getColumn(i);
            String s = tableColumn.getHeaderValue().toString();
            frame = header.getCellFrame(0,i);
            // If this throws EndOfFrameException, the remaining header cells are skipped and the
            // caller handles the exception.
            frame.print(JCTextStyle.BOLD,s);
        }

    }

    /**
     * Carries one print job. Its constructor runs on the caller's thread and run executes on the
     * new thread.
     */
    private class PrintRunner implements Runnable {
        private JCPrinter printer;
        private PolicyTable table;
        private String policyName;
        /**
         * The stream to close after this job; it is normally null for the system printer, since
         * that path opens no file.
         */
        private FileOutputStream out;

        public PrintRunner(JCPrinter printer, PolicyTable table, String policyName) {
            this.printer = printer;
            this.table = table;
            this.policyName = policyName;
            // Take the stream opened for this print so a later print cannot replace it.
            this.out = outfile;
            outfile = null;
            // Hook a print status listener.
            printer.addPrintListener(new JCPrintListener() {
                // Status messages come from the print events, and each handler checks for a null
                // status line first.
                public void openDocument(JCPrintEvent event){
                    // set message to status line.
                    if (statusLine != null) {
                        statusLine.writeCell(0, Msgi18n.getString("Policy.Statusline.PRINTING"));
                    }
                }
                public void closeDocument(JCPrintEvent event){
                    // set message to status line.
                    if (statusLine != null) {
                        statusLine.writeCell(0, Msgi18n.getString("Policy.Statusline.DOCUMENT_SENT_TO_PRINTER"));
                    }
                }

                public void beginPage(JCPrintEvent event){
                    // set page number to status line,
                    int pageNumber = event.getPageNumber();
                    // Page numbers of zero or below are not shown. beginPage and endPage write the
                    // same text; for page 3 this is the PRINTING_PAGE_NUMBER text followed by 3.
                    if (pageNumber > 0 && statusLine != null) {
                        statusLine.writeCell(0, Msgi18n
                                .getString("Policy.Statusline.PRINTING_PAGE_NUMBER")
                                + pageNumber);
                    }
                }
                public void endPage(JCPrintEvent event){
                    // set page number to status line,
                    int pageNumber = event.getPageNumber();
                    if (pageNumber > 0 && statusLine != null) {
                        statusLine.writeCell(0, Msgi18n
                                .getString("Policy.Statusline.PRINTING_PAGE_NUMBER")
                                + pageNumber);
                    }
                }
            });

        }

        public void run() {
            // Printing runs first, and the stream is closed only after print returns; a failure to
            // close is logged and shown to the user.
            print(printer, table, policyName);
            try {
                // Only the stream taken by this print is closed.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.error(getClass(),"print2pdfFile",e);
                reportError(table,e.getMessage());
            }
        }

        /**
         * Performs the printing with jclass.
         */
        private void print(JCPrinter printer,PolicyTable table,String policyName){

            // The document's templates, taken from the BLANK_11X8p5 layout, decide the printable
            // width measured below.
            JCDocument document = new JCDocument(printer,JCDocument.BLANK_11X8p5);
            int columnCount = table.getColumnCount();

            // Get the document page size, the first iteration is the width(including footer and header)
            // the second is the table area.
            List list = document.getTemplates();
            JCUnit.Measure width = null;
            // After both loops, width holds the width of the last flow frame of the last template,
            // or that template's page width if it has no flow frames.
            for (int i = 0; i < list.size(); i++) {
                JCPage page = (JCPage)list.get(i);
                width = page.getSize().getWidth();
                java.util.List flowFrameList = page.getFlowFrameList();
                for (int j = 0; j < flowFrameList.size(); j++) {
                    JCFrame jcFrame = (JCFrame)flowFrameList.get(j);
                    width = jcFrame.getSize().getWidth();
                }
            }
            // Adjust the same column widths.
            JCUnit.Measure measure = (JCUnit.Measure)width.clone();
            // Every column gets the same width, one share of columnCount + 1. For 5 columns, each
            // is a sixth of the frame width, leaving one share unused.
            measure.divide(columnCount+1);
            JCPageTable jcPageTable = new JCPageTable(document, columnCount, measure, JCTableStyle.STYLE_8);
            try {
                // A header failure is logged and reported, but the rows are still printed.
                buildHeader(table,jcPageTable);
            } catch (EndOfFrameException e) {
                LogUtils.error(getClass(),"",e);
                reportError(table,e.getMessage());
            }
            // loop on the rows.
            for (int row = 0; row < table.getRowCount(); row++){
                // loop on the columns .
                for (int column = 0; column < columnCount; column++) {
                    // The live table renderers are asked for their components so that the printed
                    // text and icons match the screen.
                    TableCellRenderer renderer = table.getCellRenderer(row, column);
                    Object value = table.getValueAt(row, column);
                    Component paintingComponent = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
                    String text = null;
                    Icon icon=null;
                    double imageX=0.0D;

                    // Column 0 holds Row objects. Only the row with filter index 0 prints the
                    // tube's icon and name, so later rows of the same tube leave that cell empty.
                    if (column==0){
                        // fetch the cell text and icon.
                        Row policyTableRow = (Row)value;
                        int iFilterIdx = policyTableRow.getFilterIdx();
                        // paint only the tube - don't paint the filters.
                        if (iFilterIdx == 0){
                            Tube tube = policyTableRow.getTube();
                            CmsObjType tubeType = tube.getCmsObjType();

                            // The icon offset grows with depth: LINE gets 0.0, PIPE gets 0.1 and
                            // VC gets 0.2, while any other tube type keeps 0.0.
                            if (CmsObjType.LINE == tubeType){
                                imageX = 0.0D;
                            } else if (CmsObjType.PIPE == tubeType){
                                imageX = 0.1D;
                            } else if (CmsObjType.VC == tubeType){
                                imageX = 0.2D;
                            }

                            String iconIdentifier = tube.getIconIdentifier();
                            // The file name is built from the tube's icon identifier; an
                            // identifier of abc gives policy/abc16.png.
                            icon = Images.getImageIcon("policy/"+iconIdentifier+"16.png");
                            text = policyTableRow.getTube().getName();
                        }
                    }else if (paintingComponent instanceof JLabel){
                        //fetch the cell text and icon.
                        DefaultTableCellRenderer defaultTableCellRenderer = (DefaultTableCellRenderer)paintingComponent;
                        // Other columns print only when the renderer component is a JLabel; its
                        // icon and text are read through a DefaultTableCellRenderer cast.
                        icon = defaultTableCellRenderer.getIcon();
                        text = defaultTableCellRenderer.getText();
                    }
                    // Paint the cell contents
                    JCPageTable.Cell cell = jcPageTable.getCell(row, column);
                    // Table cells map one to one, so table row and column give the matching
                    // page-table cell.
                    JCFrame frame = cell.getFrame();
                    try {
                        // print the icon and text.
                        if (icon!=null){
                            // After the icon, a new line and a tab are written, so the text starts
                            // below the icon and is tabbed in.
                            frame.pasteIcon(icon, new JCUnit.Point(imageX,0.0));
                            frame.newLine(JCTextStyle.DEFAULT_TEXT);
                            frame.nextTab(JCTextStyle.DEFAULT_TEXT);
                        }
                        if (text!=null){
                            frame.print(JCTextStyle.DEFAULT_TEXT,text);
                        }
                    } catch (EndOfFrameException e) {
                        // A cell overflow is only logged, and the loop goes on with the next cell.
                        LogUtils.error(getClass(),"print()",e);
                    }
                }
            }
            // Print the jcPageTable- all rows and columns.
            JCFlow flow = new JCFlow(document);
            // The heading is the DEVICE_NAME prefix followed by the policy name, printed above the
            // table.
            flow.print(Msgi18n.getString("Policy.PrintDlg.Prefix.DEVICE_NAME")+policyName);
            flow.print(jcPageTable);
            // Output is produced here and fires the listener events; dispose then releases the
            // document.
            document.print();
            document.dispose();
        }
    }
}
