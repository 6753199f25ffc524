/*
 * Shows the reports inside a compound report as a table in a scroll pane, and lets the user edit
 * the compound report through a modal properties dialog. The constructor fills a table model from
 * the definition's content list. A first-column renderer shows each report's name and icon, and
 * per-column header renderers draw the sort arrow from the model's sort state. Mouse releases on
 * the first header column sort the table. A double-click, or an action from a DetailsPanelButton,
 * opens the dialog and passes an accepted definition to the reports controller. printContents
 * turns the definition into text lines, and print lays them out page by page on an AWT print job.
 */
package com.brivilio.nms.client.ui.report.view.compound;

import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.report.menus.ReportPanelPopupMenu;
import com.brivilio.nms.client.ui.report.view.ReportPane;
import com.brivilio.nms.client.ui.report.view.wiz.panels.DetailsPanelButton;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CompoundRptDetailsPanel extends JPanel implements ActionListener, KeyListener
{
	/**
	 * Definition whose content list fills the table and which the properties dialog edits; its
	 * folder id is handed to the dialog.
	 */
	private CompoundReportDef reportDef = null;

	/**
	 * Receives accepted edits; when null, an accepted dialog result is dropped with no status
	 * message.
	 */
	private ReportsDataController reportsController = null;

	/**
	 * Passed to the application context as the new selection whenever an action reaches this
	 * panel.
	 */
	private ReportPane reportPane = null;

	private JTable reportTable;
	private JPanel colorPane;
	/**
	 * Created at field initialisation so it exists before the constructor binds it to the table;
	 * both inner renderers read its rows and sort state.
	 */
	private CompoundRptTableModel reportTableModel = new CompoundRptTableModel();

	private JScrollPane scrollPane = null;

	public CompoundRptDetailsPanel(ReportPane reportPane, ReportsDataController reportsController, CompoundReportDef reportDef)
	{
		this.reportsController = reportsController;
		this.reportDef = reportDef;
		this.reportPane = reportPane;

		setLayout(new BorderLayout());
		reportTable = new JTable();
		AppLookAndFeel.tableGuiSet(reportTable);
		reportTable.setShowGrid(false);
		// Must run before add(scrollPane), because scrollPane is still null until buildColorPanel
		// creates it.
		buildColorPanel();
		add(scrollPane);

		putClientProperty("JTree.lineStyle", "Angled");

		MyMouseAdapter mouseListener = new MyMouseAdapter();
		reportTable.addMouseListener(mouseListener);
		reportTable.addKeyListener(this);
		// The header shares the listener so that header clicks reach the sorting branch of
		// mouseReleased.
		reportTable.getTableHeader().addMouseListener(mouseListener);

		// rajout de popup
		reportTable.setComponentPopupMenu(new ReportPanelPopupMenu(false));
		// JTable builds its columns from the model when the model is set, so getColumn(0) and
		// setupHeaderRenderers only work after this call.
		reportTable.setModel(reportTableModel);
		reportTableModel.setParentTable(reportTable);
		TableColumn col;

		col = reportTable.getColumnModel().getColumn(0);
		col.setCellRenderer(new MyCellRenderer());

		setupHeaderRenderers();
		// Rows are loaded last, after renderers and header renderers are installed.
		reportTableModel.setData(reportDef.getCrContentDef().getReports());
	}

	private void buildColorPanel()
	{
		// The table sits in the centre of a white panel, so the area below the last row shows
		// white. Because the table is not the viewport view itself, JScrollPane does not install
		// its header automatically, hence the explicit setColumnHeaderView.
		colorPane = new JPanel();
		colorPane.setLayout(new BorderLayout());
		colorPane.setBackground(Color.WHITE);
		colorPane.add(reportTable, BorderLayout.CENTER);

		scrollPane = new JScrollPane(colorPane);
		scrollPane.setColumnHeaderView(reportTable.getTableHeader());
	}

	/**
	 * Installs one SortHeaderRenderer per model column, each remembering the index it was created
	 * for.
	 */
	private void setupHeaderRenderers()
	{
		for (int i = 0; i < reportTableModel.getColumnCount(); i++)
		{
			TableColumn tc = reportTable.getColumnModel().getColumn(i);
			tc.setHeaderRenderer(new SortHeaderRenderer(i));
		}
	}

	/**
	 * Every action updates the selection, but only a DetailsPanelButton source opens the
	 * properties dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AppContext.getInstance().selectionChanged(reportPane);

		if (e.getSource() instanceof DetailsPanelButton)
		{
			doReportDialog();
		}
	}

	/**
	 * Opens the properties dialog with addMode false. The busy state is cleared before setVisible
	 * because the modal dialog blocks here until it is closed. Only an OK result (isBOk) is sent
	 * to the controller, then logged and written to the status line.
	 */
	private void doReportDialog()
	{
		try
		{
			AppContext.getInstance().setBusy(true);
			CompoundRptPropertiesDlg rptDlg = new CompoundRptPropertiesDlg(reportDef, reportDef.getFolderId(), false);
			AppUtils.centerDialog(rptDlg);
			AppContext.getInstance().setBusy(false);
			rptDlg.setModal(true);
			rptDlg.setVisible(true);
			if (rptDlg.isBOk())
			{
				ReportDef report = rptDlg.getReportDef();
				if (reportsController != null)
				{
					reportsController.updateReport(report);
					String s = Msgi18n.getString("Report.Compound.DetailsPanel.Statusline.Prefix.REPORT") + report.getName()
						+ Msgi18n.getString("Report.Compound.DetailsPanel.Statusline.Suffix.UPDATED_SUCCESSFULLY");
					LogUtils.info(getClass(), s);
					Controller.getInstance().writeStatusMessage(s);
				}
			}
		}
		catch (Throwable e)
		{
			// Catches dialog construction failures (MonClientException) as well as update errors,
			// logs them and shows a warning with details.
			LogUtils.error(getClass(), "Error saving report", e);
			String detailedMessage = ((e.getMessage() == null ? "" : e.getMessage() + "\n\n"));
			detailedMessage += e.getMessage();
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_001_FAILED_TO_UPDATE,
				detailedMessage);
			e.printStackTrace();
		}
	}

	@Override
	public void keyPressed(KeyEvent e)
	{

	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Tab is handled on release and moves focus to the alarm-log area through the controller.
		int iKeyCode = e.getKeyCode();
		if (iKeyCode == KeyEvent.VK_TAB)
		{
			Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{

	}

	/**
	 * Builds the lines to print: the name, the description, a heading, then one line per entry of
	 * the content list, each entry cast to String.
	 */
	public void printContents()
	{
		Vector<String> reportLines = new Vector<String>();
		reportLines.addElement(Msgi18n.getString("Report.Compound.DetailsPanel.COMPOUND_REPORT_NAME") + reportDef.getName());
		reportLines.addElement(Msgi18n.getString("Report.Compound.DetailsPanel.REPORT_DESCRIPTION")
			+ reportDef.getRptDetailsDef().getDescription());
		reportLines.addElement(Msgi18n.getString("Report.Compound.DetailsPanel.Statusline.Prefix.LIST_OF_INCLUDED_REPORTS"));
		ArrayList reports = reportDef.getCrContentDef().getReports();
		Iterator reportsIterator = reports.listIterator();
		while (reportsIterator.hasNext())
		{
			String sLine = (String) reportsIterator.next();
			reportLines.addElement(sLine);
		}
		print(reportLines);
	}

	/**
	 * The print dialog is parented on a new 800×600 frame that is never shown. If the user
	 * cancels, getPrintJob returns null and nothing is printed.
	 */
	public void print(Vector lines)
	{
		Font font = new Font("Dialog", Font.PLAIN, 10);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int fontHeight = fm.getHeight();
		int fontAscent = fm.getAscent();
		Properties props = new Properties();
		JFrame prFrame = new JFrame();
		prFrame.setSize(800, 600);
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(prFrame, "Print Report", props);
		if (pj == null)
		{
			return;
		}
		// The top margin is one screen inch in pixels and the left margin half of that. At 96 dpi
		// these are 96 and 48, so a 612×792 page leaves 516×600 for text.
		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		int topMargin = screenResolution;
		int leftMargin = screenResolution / 2;
		Dimension pageSize = new Dimension(pj.getPageDimension());
		pageSize.width -= 2 * leftMargin;
		pageSize.height -= 2 * topMargin;
		try
		{
			Graphics g = null;
			// line is the baseline y. It is reset to fontAscent on each new page, so every page
			// starts at the ascent. With ascent 10, height 13 and usable height 600, maxLine is
			// 587: lines land at 10, 23, … 582 (45 lines), and the 46th, at 595, starts a new
			// page.
			int line = fontAscent;
			int column = 0;
			int maxLine = pageSize.height - fontHeight;
			for (int iLen = 0; iLen < lines.size(); iLen++)
			{
				String token = (String) lines.elementAt(iLen);
				int stringWidth = fm.stringWidth(token);
				line += fontHeight;
				column = 0;
				if (line > maxLine)
				{
					// Disposing a PrintJob graphics ends that page; the null then makes the next
					// block fetch a fresh page.
					g.dispose();
					g = null;
				}
				if (g == null)
				{
					g = pj.getGraphics();
					// Shifts the origin to the margins and clips drawing to the usable area.
					g.translate(leftMargin, topMargin);
					g.clipRect(0, 0, pageSize.width, pageSize.height);
					g.setFont(font);
					g.setColor(Color.black);
					line = fontAscent;
					column = 0;
				}

				// Every line is drawn at x = 10 inside the margin; the column arithmetic after
				// drawString does not affect placement.
				column = 10;

				g.drawString(token, column, line);
				column += stringWidth;
			}
			column = pageSize.width;
			// Sends the last, partly filled page.
			if (g != null)
			{
				g.dispose();
			}
		}
		catch (Exception e)
		{
			LogUtils.error(getClass(), "Error printing panel", e);
		}
		finally
		{
			// Ends the job even if drawing failed, so the print job is always closed.
			pj.end();
		}
	}

	private class MyMouseAdapter extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			Component comp = (Component) e.getSource();
			// Any release first makes the currently selected work pane the application selection.
			WorkPane workPane = Controller.getInstance().getSelectedWorkPane();
			if (workPane != null)
			{
				AppContext.getInstance().selectionChanged(workPane);
			}

			if (comp instanceof JTableHeader)
			{
				JTable table = ((JTableHeader) comp).getTable();
				TableColumnModel colModel = table.getColumnModel();

				// Поиск колонки на которую произошел щелчок
				int vColIndex = colModel.getColumnIndexAtX(e.getX());
				// Converts the click x to a view column and then to a model index. Only the column
				// shown first sorts, using its model index even if columns were reordered.
				int mColIndex = table.convertColumnIndexToModel(vColIndex);

				// Сортируем только первую колонку
				if (vColIndex != 0)
				{
					return;
				}
				// Setting the sort flag makes SortHeaderRenderer draw the arrow.
				reportTableModel.setBInSort(true);
				reportTableModel.sortOnColumn(mColIndex);
			}
			else
			{
				((JTable) comp).grabFocus();
			}
			// Header clicks outside the first column have already returned, so only table-body or
			// first-header double-clicks open the dialog.
			if (e.getClickCount() == 2)
			{
				doReportDialog();
			}
		}
	}

	/**
	 * Copies the header's colours and font and centres the text. It shows the model's ascending or
	 * descending arrow only while sorting is flagged and the sort index equals this renderer's
	 * column; otherwise it clears the icon.
	 */
	private class SortHeaderRenderer extends DefaultTableCellRenderer
	{
		int iColumn;

		SortHeaderRenderer(int iColumn)
		{
			this.iColumn = iColumn;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
		{
			// This returns the header component
			if (table != null)
			{
				JTableHeader header = table.getTableHeader();
				if (header != null)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}
			setText((value == null) ? "" : value.toString());
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));

			setHorizontalAlignment(JLabel.CENTER);
			setHorizontalTextPosition(JLabel.LEFT);

			if (reportTableModel.isBInSort() && reportTableModel.getSortIndex() == iColumn)
			{
				if (reportTableModel.isSortAscending())
				{
					setIcon(reportTableModel.ascendingArrowImage);
				}
				else
				{
					setIcon(reportTableModel.descendingArrowImage);
				}
			}
			else
			{
				setIcon(null);
			}
			return this;
		}
	}

	/**
	 * For String values in column 0, looks up the ReportDef at the same row index and shows its
	 * name. The icon is loaded from "report/<identifier>16.png"; a null identifier gives no icon.
	 */
	private class MyCellRenderer extends DefaultTableCellRenderer
	{

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value != null && value instanceof String && column == 0)
			{
				ReportDef simpleReportDef = reportTableModel.getReportAt(row);
				String sIcon = simpleReportDef.getIconIdentifier();
				ImageIcon icon = null;
				if (sIcon != null)
				{
					icon = Images.getImageIcon("report/" + sIcon + "16.png");
				}
				setText(simpleReportDef.getName());
				setIcon(icon);
			}

			return this;
		}
	}
}
