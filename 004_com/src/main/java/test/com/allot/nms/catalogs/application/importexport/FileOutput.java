/*
 * Writes XML text to a file wrapped in a fixed appl_cat root element. It first empties the file so
 * that the appending writer replaces the old content.
 */
package test.com.allot.nms.catalogs.application.importexport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

final class FileOutput {
	
	private static final String lf = System.getProperty("line.separator");
	private static final String APPL_CAT_START = "<appl_cat id=\"1\" name=\"Application\">";
	private static final String APPL_CAT_END = "</appl_cat>";

	/**
	 * Opening a FileOutputStream without append creates or empties the file, and nothing is
	 * written before close.
	 */
	private static void cleanFile(String fileName) {
		File f = new File(fileName);
		try {
			  Writer r = new OutputStreamWriter(new FileOutputStream(f));
			  r.flush();
			  r.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	static void printToFormattedFile(String xml, String fileName) {
		
		cleanFile(fileName);
		
		BufferedWriter bw = null;
				
	    try {
			// Append mode yields a fresh file only because cleanFile ran first. Output is start
			// tag, lf, xml, lf, end tag, with no trailing separator, so xml ending in lf, as
			// DtoToXml produces, leaves a blank line before the end tag.
			bw = new BufferedWriter(new FileWriter(fileName, true));
			bw.write(APPL_CAT_START);
			bw.write(lf);
			bw.write(xml);
			bw.write(lf);
			bw.write(APPL_CAT_END);
			bw.flush();

	    } catch (IOException ioe) {ioe.printStackTrace();
	    } finally {
		// always close the file
		if (bw != null) try {
			bw.close();
		} catch (IOException ioe2) {
			// A close failure prints a fixed message instead of the stack trace.
			System.err.println("IO exp. error closing file");
		}
	  }
    }
    
}
