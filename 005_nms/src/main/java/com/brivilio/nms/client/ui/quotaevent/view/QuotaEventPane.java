/*
 * Work pane that shows quota events for a date range, service plan and set of subscribers in a
 * table, and supplies the menu bar, toolbar and status line the frame uses for it. The constructor
 * links model and table to each other, wraps the table for scrolling, turns the date range into
 * start and end millisecond bounds and asks the table to load the events. The most recently built
 * pane is kept in a static field for global access. Print, reload, properties and select all are
 * handled through the table, while delete and getSelection do nothing here.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.quotaevent.factory.QuotaEventWorkObj;
import com.brivilio.nms.client.ui.quotaevent.menus.QuotaEventMenuBar;
import com.brivilio.nms.client.ui.quotaevent.menus.QuotaEventToolbar;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QuotaEventPane extends WorkPane
{
	private QuotaEventMenuBar        quotaEventMenuBar = new QuotaEventMenuBar();
	private QuotaEventToolbar        quotaEventToolBar = new QuotaEventToolbar();
	private StatusLine               statusLine        = new StatusLine(10);
	private JLabel                   headerLabel       = new JLabel("");
	private QuotaEventModel          quotaEventModel   = null;
	private QuotaEventTable          quotaEventTable   = null;
	private JScrollPane              scrollPane        = null;
	private JPanel                   colorPane         = null;
	/**
	 * Each constructor call overwrites this field. getInstance therefore returns the most recently
	 * created pane, even after it has closed, and null before any has been built.
	 */
	private static QuotaEventPane    eventPaneInstance = null;
	private QuotaEventWorkObj        parent;

	public QuotaEventPane(DateRange dateRange, CatalogEntry servicePlan,
			Collection<SubscriberDTO> subscribers, QuotaEventWorkObj prnt)
	{
		parent = prnt;
		eventPaneInstance = this;
		this.setLayout(new BorderLayout(0, 0));

		headerLabel.setOpaque(true);
		headerLabel.setHorizontalAlignment(JLabel.CENTER);
		this.add("North", headerLabel);
		quotaEventModel = new QuotaEventModel(dateRange, servicePlan, subscribers);
		quotaEventTable = new QuotaEventTable(this, quotaEventModel);
		// The model needs references back to its table and status line, and these can only be
		// given after the table has been built from the model.
		quotaEventModel.setParentTable(quotaEventTable);
		quotaEventModel.setParentStatusLine(statusLine);
		// This must run before the Center add below, because it is what assigns scrollPane.
		buildColorPanel();
		this.add("Center", scrollPane);
		// true asks for the start boundary and false for the end, and both are turned into epoch
		// milliseconds for the load.
		Calendar cal = QuotaEventWorkObj.retrieveTimeBoundary(true, dateRange);
		long startTime = cal.getTimeInMillis();
		cal = QuotaEventWorkObj.retrieveTimeBoundary(false,dateRange);
		long endTime = cal.getTimeInMillis();
		quotaEventTable.loadEvents(startTime, endTime, servicePlan, subscribers);
	}

	private void buildColorPanel()
	{
		colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.setBackground(Color.WHITE);
		// The table sits inside a white panel rather than directly in the viewport, so the area
		// below the last row shows white.
		colorPane.add(quotaEventTable, BorderLayout.CENTER);
		scrollPane = new JScrollPane(colorPane);
		// The viewport's view is the panel, not the table, so the header is not installed
		// automatically. It is set as the column header here so it stays fixed while the rows
		// scroll.
		scrollPane.setColumnHeaderView(quotaEventTable.getTableHeader());
	}

	public static QuotaEventPane getInstance()
	{
		return eventPaneInstance;
	}

	public AppMenubar getSysMenuBar()
	{
		return quotaEventMenuBar;
	}

	public AppToolbar getSysToolBar()
	{
		return quotaEventToolBar;
	}

	public StatusLine getStatusLine()
	{
		return statusLine;
	}

	public boolean canClose()
	{
		// Returns true unconditionally, so this pane never blocks closing.
		return true;
	}

	public void hasClosed()
	{
		LogUtils.info(this.getClass(), "Event panel closed");
	}

	public void printContents()
	{
		PageFormat pg = new PageFormat();
		// The table itself is the Printable, and it is laid out on a landscape page.
		pg.setOrientation(PageFormat.LANDSCAPE);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(quotaEventTable, pg);
		// Nothing is printed if the user cancels the print dialog. Print failures are logged and
		// their stack trace printed, not rethrown.
		if (printJob.printDialog())
		{
			try
			{
				printJob.print();
			}
			catch (Exception ex)
			{
				LogUtils.error(this.getClass(), "Error printing contents", ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getAppType()
	 */
	public ModuleType getAppType()
	{
		return ModuleType.QUOTA_EVENT;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getSelection()
	 */
	public Object getSelection()
	{
		return null;
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#properties()
	 */
	public void properties()
	{
	    quotaEventTable.showPropertiesDlg();
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#selectAll()
	 */
	public void selectAll()
	{
		quotaEventTable.selectAll();
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#delete()
	 */
	public void delete()
	{
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#reload()
	 */
	public void reload()
	{

		try
		{
			// If reloadEvents throws a RuntimeException, the status line steps after it are
			// skipped and the error is only logged, so "Quota Events reloaded" appears only on
			// success.
			parent.clearTitleForReload();
			quotaEventTable.reloadEvents();
			Controller.getInstance().clearAllStatusLines();
			Controller.getInstance().getStatusLine().writeCell(0, "Quota Events reloaded");
			// Passing false clears the edited state of the selected tab title once the reload has
			// finished.
			Controller.getInstance().updateSelectedTitleEditState(false);
		}
		catch (RuntimeException e1)
		{
			LogUtils.error(this.getClass(), "Error reloading quota events", e1);
			e1.printStackTrace();
		}
	}

	/**
	 * @see com.brivilio.nms.client.ui.frm.WorkPane#getTabIcon()
	 */
	public ImageIcon getTabIcon()
	{
		return Images.getImageIcon("common/event16.png");
	}
}
