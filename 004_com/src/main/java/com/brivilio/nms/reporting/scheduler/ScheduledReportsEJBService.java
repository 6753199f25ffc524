package com.brivilio.nms.reporting.scheduler;

import com.brivilio.nms.client.datasrc.concrete.remote.graph.GraphTranslator;
import com.brivilio.nms.client.ui.mon.factory.GraphExportDataI;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportProcessingStatus;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.common.enterprise.mail.MailSender;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.infra.thread.pool.ThreadPoolFactory;
import com.brivilio.nms.reporting.client.ReportHelper;
import com.brivilio.nms.reporting.common.doc.CompoundPdfPrinter;
import com.brivilio.nms.reporting.common.doc.PdfPrinter;
import com.brivilio.nms.reporting.common.doc.PrinterFactory;
import com.brivilio.nms.reporting.common.doc.ReportPrinter;
import com.brivilio.nms.reporting.dto.ReportDTO;
import com.brivilio.nms.reporting.dto.ReportScheduleDTO;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.ejb.DependsOn;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Startup;

/**
 * Produces the scheduled reports: every minute the scheduled-reports pool reads the reports that are
 * due, makes each in its format with the monitoring export code (the report's graph made again for its
 * time frame and printed as the client's export prints it), mails it through MailSender to the
 * report's addresses (";"-separated, as the report wizard keeps them) and stores when it was made,
 * how that went and, through the report bean, its next time.
 */
@Singleton
@Startup
@DependsOn("ThreadPoolEJBService")
public class ScheduledReportsEJBService {

	/** How long a report's graph may take to get its data. */
	private static final long GRAPH_TIMEOUT_MILLIS = 10 * 60 * 1000L;
	/** By the schedule's format (ReportScheduleDTO.CSV_FORMAT .. PNG_FORMAT): the printer and the file's extension. */
	private static final int[] PRINTERS = { 0, PrinterFactory.CSV_PRINTER, PrinterFactory.HTML_PRINTER, PrinterFactory.JPEG_PRINTER,
			PrinterFactory.PDF_PRINTER, PrinterFactory.XML_PRINTER, PrinterFactory.PNG_PRINTER };
	/**
	 * Kept in step with PRINTERS: both are indexed by the format value. Entry 0 is a filler, and a
	 * new format needs an entry at the same index in both arrays.
	 */
	private static final String[] EXTENSIONS = { "", ".csv", ".html", ".jpg", ".pdf", ".xml", ".png" };

	/**
	 * True from the timer tick until the pooled task ends, not only while runJob itself runs.
	 */
	private final AtomicBoolean running = new AtomicBoolean();

	/**
	 * Not persistent, so ticks missed while the server is down are not replayed. Reports whose
	 * next time is already past are still selected by the due query.
	 */
	@Schedule(second = "0", minute = "*", hour = "*", persistent = false)
	public void runJob() {
		// a run still making reports is left to finish first
		if (!running.compareAndSet(false, true)) {
			return;
		}
		try {
			// The work runs on the pool so the container's timer thread returns at once.
			ThreadPoolFactory.getInstance().getPool(ParameterServerConstants.THREAD_POOL_SCHEDULED_REPORTS).execute(() -> {
				try {
					// One time for the whole run: it selects the due reports, becomes last_create
					// and appears in the mail text.
					runDueReports(new Timestamp(System.currentTimeMillis()));
				} finally {
					running.set(false);
				}
			});
		} catch (Throwable e) {
			// If the pool rejects the task, no task will ever clear the flag, so it is cleared
			// here; otherwise every later tick would return at once.
			running.set(false);
			LogUtils.error(getClass(), "Failed to start the scheduled reports", e);
		}
	}

	/** Makes and mails each report due at the time; its schedule keeps the time and the outcome. */
	public void runDueReports(Timestamp now) {
		ReportHelper helper = new ReportHelper();
		try {
			for (ReportDTO report : helper.getDueScheduledReports(now)) {
				ReportScheduleDTO schedule = report.getScheduleDTO();
				// makeAndMail catches everything, so one failing report still gets its status
				// stored and the loop goes on.
				schedule.setReturn_status(makeAndMail(helper, report, now));
				schedule.setLast_create(now);
				helper.updateReport(report);
			}
		} catch (Exception e) {
			// An exception from the helper ends the loop; reports after it are not updated in this
			// run.
			LogUtils.error(getClass(), "Failed to run the reports due at " + now, e);
		}
	}

	private int makeAndMail(ReportHelper helper, ReportDTO report, Timestamp now) {
		File dir = null;
		try {
			// A new directory per report, so listing it picks up only this report's output.
			dir = Files.createTempDirectory("report").toFile();
			boolean made = make(helper, report, report.getScheduleDTO().getFormat(), dir);
			List<String> files = new ArrayList<String>();
			// Attaches whatever the directory holds. When nothing was made the list is empty and
			// only the no-data text is mailed.
			for (File file : dir.listFiles()) {
				files.add(file.getPath());
			}
			String text = made ? "The report " + report.getName() + " of " + now + " is attached."
					: "The report " + report.getName() + " of " + now + " has no data for its time frame.";
			new MailSender(report.getScheduleDTO().getEmail().split(";"), text, files, "Report " + report.getName()).send();
			LogUtils.info(getClass(), "Report " + report.getName() + " mailed to " + report.getScheduleDTO().getEmail());
			return ReportScheduleDTO.RETURN_STATUS_OK;
		} catch (TimeoutException e) {
			LogUtils.error(getClass(), "The report " + report.getName() + " got no data in time", e);
			return ReportScheduleDTO.RETURN_STATUS_TIMEOUT;
		} catch (Throwable e) {
			LogUtils.error(getClass(), "Failed to make or mail the report " + report.getName(), e);
			return ReportScheduleDTO.RETURN_STATUS_FAILED;
		} finally {
			if (dir != null) {
				for (File file : dir.listFiles()) {
					file.delete();
				}
				dir.delete();
			}
		}
	}

	/**
	 * Writes the report in the format into the folder; false when its graph has no data. A compound
	 * report is the PDFs of the reports it names, one after the other.
	 */
	private boolean make(ReportHelper helper, ReportDTO report, int format, File dir) throws Throwable {
		// A null report type is made as a plain graph report.
		if (report.getReport_type() != null && report.getReport_type() == ReportDTO.COMPOUND_REPORT_TYPE) {
			File parts = Files.createTempDirectory(dir.toPath(), "parts").toFile();
			ArrayList<String> pdfs = new ArrayList<String>();
			// Parts are matched by name and made in the order of getAllReports, not in the order
			// the compound content lists them. Each part is always made as PDF, whatever the
			// schedule's format.
			for (Object o : helper.getAllReports(false)) {
				ReportDTO part = (ReportDTO) o;
				if (report.getCompoundReportContentDTO().getReports().contains(part.getName())
						&& make(helper, part, ReportScheduleDTO.PDF_FORMAT, parts)) {
					// Must build the same name make writes, fileName(part) + ".pdf". Two parts
					// whose names map to the same file name overwrite each other.
					pdfs.add(new File(parts, fileName(part) + ".pdf").getPath());
				}
			}
			if (!pdfs.isEmpty()) {
				CompoundPdfPrinter.concatPDFs(pdfs, new File(dir, fileName(report) + ".pdf").getPath(), report.getName());
			}
			// Removes the parts folder, so that only the joined PDF is left for attaching.
			for (File part : parts.listFiles()) {
				part.delete();
			}
			parts.delete();
			return !pdfs.isEmpty();
		}
		File file = new File(dir, fileName(report) + EXTENSIONS[format]);
		// CSV and XML print the table data; the other formats print the chart.
		boolean table = format == ReportScheduleDTO.CSV_FORMAT || format == ReportScheduleDTO.XML_FORMAT;
		GraphExportDataI graph = table ? MonFactory.getReportPanelForNoChartReport(GraphTranslator.dto2Graph(report.getGraphDefDTO()))
				: MonFactory.getReportPanelForReportGeneration(GraphTranslator.dto2Graph(report.getGraphDefDTO()));
		String status = waitForData(graph);
		// Any status other than "done" counts as no data, and no file is written.
		if (!"done".equals(status)) {
			return false;
		}
		try {
			ReportPrinter printer;
			if (table) {
				boolean statistics = GraphTemplateName.Statistics.getName().equals(graph.getReportType());
				printer = PrinterFactory.getReportPrinter(PRINTERS[format], null, graph.getTableData(), file.getPath(), statistics);
			} else {
				printer = PrinterFactory.getReportPrinter(PRINTERS[format], graph.getExportableChart(), null, file.getPath(), false);
				if (printer instanceof PdfPrinter) {
					((PdfPrinter) printer).setReportName(report.getName());
				}
			}
			printer.generateReport(!table);
		} finally {
			// Closes the graph even when printing throws.
			MonFactory.closeReport(graph);
		}
		return true;
	}

	/** The graph's data status once its data came back, or its end after the timeout. */
	private String waitForData(GraphExportDataI graph) throws InterruptedException, TimeoutException {
		// The deadline is fixed once, so wake-ups before it do not lengthen the total wait.
		long deadline = System.currentTimeMillis() + GRAPH_TIMEOUT_MILLIS;
		ReportProcessingStatus status = graph.getReportProcessingStatus();
		synchronized (status) {
			while ("in process".equals(status.getDataStatus()) && System.currentTimeMillis() < deadline) {
				// wait(0) would wait with no limit, so at least 1 ms is passed when the remaining
				// time reaches 0.
				status.wait(Math.max(1, deadline - System.currentTimeMillis()));
			}
		}
		// Read again after the loop: only a status still "in process" counts as a timeout, and
		// then the graph is stopped.
		if ("in process".equals(status.getDataStatus())) {
			MonFactory.stopReport(graph);
			throw new TimeoutException("No data within " + GRAPH_TIMEOUT_MILLIS + " ms");
		}
		return status.getDataStatus();
	}

	private static String fileName(ReportDTO report) {
		// Every character other than letters, digits, "_", "." and "-" becomes "_", e.g. "CPU
		// load/day" gives "CPU_load_day".
		return report.getName().replaceAll("[^\\w.-]", "_");
	}
}
