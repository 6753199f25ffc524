package com.brivilio.nms.reporting.common.doc;

import com.brivilio.nms.common.logging.LogUtils;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Merges several PDF files into one, writing a title on the first page and "n of total" at the
 * bottom of every page.
 */
public class CompoundPdfPrinter{
  /**
   * Generate one document by accumulate the given pdfs
   * @param pdfPaths pdfs paths
   * @param targetPath target path, will override file if exists
   * @param reportName title printed on the first page
   */
  public static void concatPDFs( ArrayList<String> pdfPaths,String targetPath ,String reportName) {
    // Never throws: every failure is logged and the method returns, leaving the target file
    // possibly partial or empty.
    LogUtils.info( CompoundPdfPrinter.class, "going to concatPDFs into following target: " + targetPath);
    long time = System.currentTimeMillis();
    Document document = new Document();
    FileOutputStream targetPdf = null;
    String pdfPath = null;
    try {
      // Opening the output first truncates any existing file at targetPath even if no input can be
      // read.
      targetPdf = new FileOutputStream( targetPath );

      List<PdfReader> readers = new ArrayList<PdfReader>();

      int totalPages = 0;

      // Create Readers for the pdfs.
      //
      Iterator<String> iteratorPDFs = pdfPaths.iterator();
      while( iteratorPDFs.hasNext() ) {
        PdfReader pdfReader;
        try {
        	pdfPath = iteratorPDFs.next();
        	InputStream pdf = new FileInputStream( pdfPath );
        	pdfReader = new PdfReader( pdf );
        	readers.add( pdfReader );
        	// totalPages counts only readers that opened, so the "of N" footer excludes skipped
        	// files; a reader that fails later still counts toward N.
        	totalPages += pdfReader.getNumberOfPages();
        } catch (Throwable t) {
        	// An unreadable input is logged and skipped; the merge carries on with the rest.
        	LogUtils.error( CompoundPdfPrinter.class, "problem in setting a reader for pdf: " +
                         pdfPath + ", because " + t.getMessage());
        }
      }

      // The first page size is used only to open the document; every imported page then resets it
      // to A4 by orientation.
      if (!readers.isEmpty()) {
        PdfReader firstReader = readers.get(0);
        // Create a new document using PageSize of first reader
        //
        document = new Document(firstReader.getPageSize(1), 0,0,0,0);
      }

      PdfWriter writer = PdfWriter.getInstance(document, targetPdf);

      // Open the created document
      //
      document.open();

      // With no readable input the output still gets one page with this message, so the file is
      // never an empty PDF.
      if (readers.isEmpty()) {
        document.newPage();
        document.add(new Paragraph("No reports were found for the compound report."));
      }
      // create basic font for page number printing
      BaseFont bf = BaseFont.createFont("Helvetica",BaseFont.CP1252, false);

      // Need a direct content for adding templated pages
      //
      PdfContentByte cb = writer.getDirectContent();

      // To append the PDF pages, we use the following algoritm
      // Step 1: Get a page from the reader through PdfWriter
      // Step 2: Based on the page size (Landscape/ Portrait) of the imported page
      //       we set the page size and margins of the new document
      // Step 3: We add the imported page
      // Step 4: Based on the pagination option we add the page number.
      // Step 5: Once done with the current PdfReader instance (the current report) we release it

      // Counters
      int pageOfCurrentReaderPDF = 0;
      // Runs across all readers, so numbering continues from one file to the next and zero marks
      // the very first output page.
      int currentPageNumber = 0;

      Iterator<PdfReader> iteratorPDFReader = readers.iterator();

      // Loop through the PDF files and add to the output.
      //
      while (iteratorPDFReader.hasNext()) {
        PdfReader pdfReader = iteratorPDFReader.next();
        try {
          // Create a new page in the target for each source page.
          //
          while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
            // Incremented before use because PdfReader page numbers start at 1.
            pageOfCurrentReaderPDF++;
            PdfImportedPage page = writer.getImportedPage(pdfReader,pageOfCurrentReaderPDF);

            // determine if orientation is portrait or landscape
            // and set page size accordingly
            //
            if (page.getWidth() > page.getHeight()) {
              // Wider-than-tall pages get landscape A4; this must be set before newPage() for the
              // new page to take the size.
              document.setPageSize(PageSize.A4.rotate());
            } else {
              document.setPageSize(PageSize.A4);
            }
            document.newPage();

            // Add report title to first page
            //
            if (currentPageNumber == 0) {
            	// The title is drawn as text flow on the first page, and the imported page is then
            	// stamped over the same area.
            	Paragraph p1 = new Paragraph(new Chunk(reportName, FontFactory.getFont("Times-Roman", 20)));
            	p1.setAlignment(Paragraph.ALIGN_CENTER);
            	document.add(p1);
              Paragraph p2 = new Paragraph(new Chunk("Created at: " + getGenerationTime(), FontFactory.getFont("Times-Roman", 12)));
              p2.setAlignment(Paragraph.ALIGN_CENTER);
              document.add(p2);
            }
            
            currentPageNumber++;

            // Add the page to the result
            //
            cb.addTemplate(page, 0, 0);

            // Add number of pages if valid
            //
            boolean paginate = true;
            if (paginate) {
              cb.beginText();
              cb.setFontAndSize(bf, 9);
              // Footer centred at x=520, y=5 in points, for example "3 of 12".
              cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "" + currentPageNumber + " of " + totalPages, 520, 5, 0);
              cb.endText();
            }
          }
          // Reset for the next reader; if a reader throws part-way the counter is not reset, so
          // the next file starts at that page index.
          pageOfCurrentReaderPDF = 0;
        } catch (Throwable t) {
        	LogUtils.error(CompoundPdfPrinter.class, "error in reading from this pdf: " + pdfReader.toString(), t);
        } finally {
        	// Each reader is closed as soon as its pages are copied, whether or not copying
        	// failed.
        	pdfReader.close();
        }
      }
      targetPdf.flush();
      document.close();
      targetPdf.close();

    } catch (Throwable e) {
      LogUtils.error( CompoundPdfPrinter.class, "error in concatPdfs" ,e);
    } finally {
      // Covers the error path, so the document and stream are closed when the normal close was
      // skipped.
      if (document.isOpen()) document.close();
      try {if (targetPdf!=null) targetPdf.close();}catch(IOException ioe){ioe.printStackTrace();}
    }
    LogUtils.info( CompoundPdfPrinter.class, "concatPdfs finished. took " + ( System.currentTimeMillis() - time ) );
  }

  /**
   * Uses the default locale and time zone of the JVM producing the file.
   */
  private static String getGenerationTime() {
    Date date = new Date();
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    String sDate = dateFormat.format(date);
    String sTime = timeFormat.format(date);
    return sDate + " " + sTime;
  }
}
