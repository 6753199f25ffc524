/*
 * Exports a two-row Swing table model through the CSV printer from PrinterFactory into a temporary
 * file, then reads the file back line by line. It expects the column names, then each row with its
 * values joined by commas, and no other lines.
 */
package com.brivilio.nms.reporting.common.doc;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.reporting.common.export.TableExportData;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class CsvExportTest {

    /** A graph's table exported as CSV holds the column names, then one line a row. */
    @Test
    public void graphTableIsWrittenAsCsv() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"http", "120"}, {"dns", "7"}},
                new Object[] {"Name", "Total Bandwidth"});
        TableExportData table = new TableExportData(model, "", "", "", "ne1");
        // deleteOnExit removes the file only when the JVM exits, not after this test.
        File file = File.createTempFile("graph", ".csv");
        file.deleteOnExit();

        PrinterFactory.getReportPrinter(PrinterFactory.CSV_PRINTER, null, new TableExportData[] {table},
                file.getPath()).generateReport(false);

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Name,Total Bandwidth", lines.get(0));
        assertEquals("http,120", lines.get(1));
        assertEquals("dns,7", lines.get(2));
        // Three lines, the header and two rows, so any extra title, blank or summary line in the
        // output fails the test.
        assertEquals(3, lines.size());
    }
}
