/*
 * Shows one report's details with a compound or plain details panel, chosen by the report's type,
 * and supplies the frame with its own menu bar, toolbar and status line. It listens to the reports
 * model to keep its report current and to close when that report is deleted or any folder changes.
 * Busy state is shown as a wait cursor. Unless opened launch-only, a one-shot timer opens the
 * report's editor once the pane is up. Edits are saved on background threads through the reports
 * controller.
 */
package com.brivilio.nms.client.ui.report.view;

import com.brivilio.nms.client.data.report.CompoundReportDef;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.model.report.ReportsModelListener;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppContextListener;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.report.menus.ReportMenuBar;
import com.brivilio.nms.client.ui.report.menus.ReportToolbar;
import com.brivilio.nms.client.ui.report.view.compound.CompoundRptDetailsPanel;
import com.brivilio.nms.client.ui.report.view.compound.CompoundRptPropertiesDlg;
import com.brivilio.nms.client.ui.report.view.wiz.panels.ReportDetailsPanel;
import com.brivilio.nms.client.ui.report.view.wiz.panels.RptWizardDlg;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.reporting.exception.ReportingException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

/**
 * Work pane showing a report's details
 */

public class ReportPane extends WorkPane implements ModuleMgrI, ReportsModelListener, ActionListener
{

  private ReportMenuBar reportMenuBar = null;
  private ReportToolbar reportToolBar = null;
  private StatusLine statusLine = new StatusLine(6);
  private ReportsDataController reportsController=null;

  /**
   * reportsUpdated may replace this with a newer entry, so getSelection and later edits use the
   * latest one, though the details panel is not rebuilt.
   */
  private ReportDef panelReport = null;
  private ReportsModel reportsModel = null;

  private JScrollPane reportScrollPane = null;
  /**
   * Either a ReportDetailsPanel or a CompoundRptDetailsPanel, set once by buildPane; doEditReport
   * and printContents branch on which one it is.
   */
  private JPanel reportDetailsPanel;

  /**
   * Exists only when the pane was not launch-only, and is set back to null after its single
   * firing.
   */
  private Timer wizardTimer;

  MyACL myContextListener=null;

  /**
   * bLaunchOnly must not be null, since it is compared with equals; FALSE schedules the editor to
   * open.
   */
  public ReportPane(ActionsRepositoryI actionsRepositoryI, ReportDef panelReport, Boolean bLaunchOnly,
                    ReportsModel reportsModel, ReportsDataController reportsController)
  {

    // Both fields must be set before buildPane, which reads them.
    this.panelReport = panelReport;
    this.reportsController = reportsController;

    // The menu bar gets the report so its Actions menu can omit show-in-monitoring for compound
    // reports.
    reportMenuBar = new ReportMenuBar( actionsRepositoryI, panelReport);
    reportToolBar = new ReportToolbar( actionsRepositoryI );

    setLayout( new BorderLayout());
    buildPane();

    myContextListener = new MyACL();
    AppContext.getInstance().addAppContextListener( myContextListener );

    this.reportsModel = reportsModel;
    // Removed again in hasClosed; until then, model events may replace the report or close the
    // pane.
    this.reportsModel.addReportsModelListener( this );

    if( bLaunchOnly.equals( Boolean.FALSE ) )
    {  
      // To enable other gui update to take place on screen.
      wizardTimer = new Timer( 100, this );
      // A Swing Timer repeats by default; actionPerformed stops it on the first tick, so the
      // editor opens once, about 100 ms later, on the event thread.
      wizardTimer.start();
    }
  }

  /**
   * Plain reports go to the wizard and compound ones to the properties dialog, chosen by the type
   * of details panel built for them.
   */
  private void doEditReport()
  {
      if (reportDetailsPanel instanceof ReportDetailsPanel)
      {
          doReportWizard();
      }
      else
      {
          doReportDialog();
      }
  }

  /**
   * The busy flag covers only building the dialog and is cleared before the dialog is shown, so
   * the user edits without a wait cursor. The save runs only on confirmation, and on a new thread
   * so the event thread stays free.
   */
  private void doReportDialog()
  {
    try
    {
      AppContext.getInstance().setBusy(true);
      CompoundRptPropertiesDlg rptDlg = new CompoundRptPropertiesDlg( panelReport, panelReport.getFolderId() , false);
      AppUtils.centerDialog( rptDlg );
      AppContext.getInstance().setBusy(false);
      rptDlg.setModal( true );
      rptDlg.setVisible( true );
      if( rptDlg.isBOk() )
      {
        Thread thread = new Thread( new SaveCompoundReport( rptDlg ) );
        thread.start();
      }
    }
    catch (Throwable e1)
    {
        // can be any kind of thrown error
        LogUtils.error(getClass(), "Error updating compound report", e1);
        String detailedMessage = (e1.getMessage() == null ? "" : e1.getMessage() + "\n\n") + e1.getMessage();
        AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_001_FAILED_TO_UPDATE, detailedMessage);
    }

  }

  /**
   * After the modal wizard closes, display features of the pane's graph definition are carried
   * over to the wizard's report, and the result is saved on a new thread only when the wizard
   * allows saving.
   */
  private void doReportWizard()
  {
    RptWizardDlg wizDlg = new RptWizardDlg(panelReport, 1, 1, panelReport.getFolderId(), false );
    AppUtils.centerDialog( wizDlg );
    wizDlg.setModal( true );
    wizDlg.setVisible( true );
    // Runs whether or not the report is then saved. The pane's graph template must offer at least
    // one sub-view, because index 0 supplies the current chart type.
    GraphDefUtil.adjustRelevantDisplayFeatures(wizDlg.getReport().getGraphDef(), panelReport.getGraphDef(), panelReport.getGraphDef().getGraphTemplate().getAvailableSubViewsDefs()[0].getCurrentChartType() );
    if( wizDlg.canSaveReport() )
    {
      Thread thread = new Thread( new SaveReport( wizDlg ) );
      thread.start();
    }
    
  }

  /**
   * Runs off the event thread. It shows a saving message with an animated icon in status cell 0,
   * sets busy and calls updateReport. On success it clears the status lines and writes the
   * localized prefix, then the report name, then the suffix.
   */
  private class SaveReport implements Runnable
  {

    private RptWizardDlg wizDlg = null;

    // constructor
    public SaveReport( RptWizardDlg wizDlg)
    {
      this.wizDlg = wizDlg;
    }
    //
    // including exception handling
    //
    public void run()
    {

      Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Report.Statusline.SAVING_REPORT"), "",
          Images.getImageIcon("common/aniwait16.gif"));

        AppContext.getInstance().setBusy(true);

        ReportDef report = wizDlg.getReport();

        try
        {
          reportsController.updateReport(report);
            Controller.getInstance().clearAllStatusLines();
            String s = Msgi18n.getString("Report.Statusline.Prefix.REPORT") +
          report.getName() + Msgi18n.getString("Report.Statusline.Suffix.UPDATED_SUCCESSFULLY");
          LogUtils.info( getClass(), s );
          Controller.getInstance().writeStatusMessage(s);
        }
        catch (ReportingException e)
        {
          LogUtils.error( getClass(), "Error updating report", e );
          // Puts the error description, when present, and a blank line before the message:
          // description D and message M give D, a blank line, then M; a null description gives
          // just M.
          String detailedMessage = ( e.getErrorDescription() == null ? "" : e.getErrorDescription() + "\n\n" ) + e.getMessage();
          AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_001_FAILED_TO_UPDATE, detailedMessage);
          // The finally block still clears the busy flag after this return.
          return;
        }
        finally
        {
            AppContext.getInstance().setBusy( false );
        }
    }

  }

  /**
   * Same save flow as SaveReport, but for the compound report from the properties dialog, with its
   * own saving message.
   */
  private class SaveCompoundReport implements Runnable
  {

    private CompoundRptPropertiesDlg rptDlg = null;

    // constructor
    public SaveCompoundReport( CompoundRptPropertiesDlg dlg)
    {
      this.rptDlg = dlg;
    }
    //
    // including exception handling
    //
    public void run()
    {

      Controller.getInstance().getStatusLine().writeCell( 0, Msgi18n.getString("Report.Statusline.SAVING_COMPOUND_REPORT"), "",
          Images.getImageIcon("common/aniwait16.gif"));

        AppContext.getInstance().setBusy(true);

        CompoundReportDef reportDef = rptDlg.getReportDef();
      try
      {
        reportsController.updateReport( reportDef );
        Controller.getInstance().clearAllStatusLines();
        String s = Msgi18n.getString("Report.Statusline.Prefix.REPORT") +
            reportDef.getName() + Msgi18n.getString("Report.Statusline.Suffix.UPDATED_SUCCESSFULLY");
        LogUtils.info( getClass(), s );
        Controller.getInstance().writeStatusMessage(s);
      }
      catch (ReportingException e)
      {
          LogUtils.error( getClass(), "Error updating compound report", e );
          String detailedMessage = ( e.getErrorDescription() == null ? "" : e.getErrorDescription() + "\n\n" ) + e.getMessage();
          AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.RPT_001_FAILED_TO_UPDATE, detailedMessage);
          return;
      }
      finally
      {
          AppContext.getInstance().setBusy( false );
      }
    }

  }

  /**
   * The details panel goes into a scroll pane with scrollbars as needed, placed in the
   * BorderLayout center, the default for add without a constraint. The mouse listener sits on the
   * details panel itself, so clicks there update the selection.
   */
  private void buildPane()
  {
    if ( panelReport instanceof CompoundReportDef )
    {
        reportDetailsPanel =
            new CompoundRptDetailsPanel( this, reportsController, (CompoundReportDef)panelReport );
    }
    else
    {
        reportDetailsPanel = new ReportDetailsPanel(this, this.reportsController, true);
        ((ReportDetailsPanel)reportDetailsPanel).setReportDef(panelReport);
    }
    reportDetailsPanel.addMouseListener( new MyMouseAdapter() );
    reportScrollPane = new JScrollPane( reportDetailsPanel,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    add(reportScrollPane);
  }

  public AppMenubar getSysMenuBar()
  {
    return reportMenuBar;
  }

  public AppToolbar getSysToolBar()
  {
    return reportToolBar;
  }

  public StatusLine getStatusLine()
  {
    return statusLine;
  }

  public boolean canClose()
  {
    return true;
  }

  /**
   * Unregisters both listeners so a closed pane stops reacting to busy changes and to model
   * events, which could otherwise close a work pane again.
   */
  public void hasClosed()
  {
    AppContext.getInstance().removeAppContextListener( myContextListener );
    reportsModel.removeReportsModelListener( this );
    LogUtils.info(getClass(), "Report panel closed");
  }

  /**
   * Any panel that is not a ReportDetailsPanel is cast to CompoundRptDetailsPanel, which holds
   * because buildPane creates only these two types.
   */
  public void printContents()
  {
    if ( reportDetailsPanel instanceof ReportDetailsPanel )
    {
        ((ReportDetailsPanel)reportDetailsPanel).printContents();
    }
    else
    {
        ((CompoundRptDetailsPanel)reportDetailsPanel).printContents();

    }

  }

  public ModuleType getAppType()
  {
    return ModuleType.REPORT_CONTENT;
  }

  public Object getSelection() {
     return panelReport;
  }

  public void properties()
  {
    ReportsTreePanel.editSelectedReport(false, false);
  }

  public void selectAll()
  { }

  /**
   * Assumes the system module manager is a SysTreesPanel; any other type makes the cast throw
   * ClassCastException.
   */
  public void delete()
  {
    ( (SysTreesPanel) Controller.getInstance().getSystemModuleMgr() ).delete();
  }

  /**
   * On failure only a warning with the error description is shown, and panelReport is left
   * unchanged.
   */
  public void reload()
  {
    // just reload from the server
    try
    {
        reportsController.reloadReport( panelReport );
    }
    catch (ReportingException e)
    {
        AppUtils.showWarningWithDetails( Controller.getInstance().getFrame(),
                AppMsgs.RPT_019_ATTEMPT_TO_RELOAD_REPORT_FAILED, e.getErrorDescription() );
    }
  }

  /**
   * Takes the updated entry with this pane's report's type and id, if any, as this pane's report.
   */
  public void reportsUpdated( ReportDef[] reports )
  {
    // A match needs both object type and id to be equal, and the first match ends the loop. The
    // array must not be null; reportsDeleted checks for null, but this method does not.
    for (int i = 0; i < reports.length; i++)
    {
      if ( reports[i].getElementCmsObjType().equals( panelReport.getElementCmsObjType() ) &&
           reports[i].getCmsObjId().equals( panelReport.getCmsObjId() ) )
      {
        panelReport = reports[i];
        return;
      }
    }
  }

  public void reportsAdded( ReportDef[] reports, boolean bSelectInTree)
  {
  }

  /**
   * Matches with equals rather than by type and id, and closes on the first match only.
   */
  public void reportsDeleted( ReportDef[] reports )
  {
      if (reports != null)
      {
        for (int i = 0; i < reports.length; i++)
        {
            if ( reports[i].equals( panelReport ) )
            {
                // if it is my report- close my panel in the WorkPane
                Controller.getInstance().closeWorkPane(20,null  );
                return;
            }
        }
    }
  }

  public void reportsReloaded( ReportDef[] folders )
  {
    // do nothing
  }

  // fired once by the wizard timer started in the constructor
  public void actionPerformed(ActionEvent evt)
  {
    // Stopped before the editor opens, because a modal dialog keeps dispatching events and a
    // running timer would fire again and open another editor.
    wizardTimer.stop();
    wizardTimer = null;
    doEditReport();
  }

    public ImageIcon getTabIcon()
    {
        return Images.getImageIcon( "report/report16.png" );
    }

  /**
   * On mouse release, focuses the details panel and announces this pane as the selection. A
   * double-click opens the editor only for a compound report.
   */
  public class MyMouseAdapter extends MouseAdapter
  {
    public void mouseReleased(MouseEvent e)
    {
      reportDetailsPanel.grabFocus();
      AppContext.getInstance().selectionChanged( ReportPane.this );
        if (e.getClickCount() == 2)
        {
            if (reportDetailsPanel instanceof CompoundRptDetailsPanel)
            {
                doEditReport();
            }
        }
    }
  }

  /**
   * Ignores selection changes and turns the busy flag into the pane's cursor, so background saves
   * show a wait cursor until they finish.
   */
  private class MyACL implements AppContextListener
  {
    public void selectionChanged( ModuleMgrI moduleMgr )
    { 
    }

    public void applicationBusy( boolean bBusy )
    {
      if( bBusy )
      {
        ReportPane.this.setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ) );
      }
      else
      {
        ReportPane.this.setCursor( java.awt.Cursor.getPredefinedCursor(  java.awt.Cursor.DEFAULT_CURSOR ) );
      }

    }
  }

    /**
     * Closes the pane without looking at which folders changed; deletions and updates below do the
     * same.
     */
    @Override
    public void foldersAdded(ReportDef[] folders, boolean bSelectInTree)
    {
        // close this tab
        Controller.getInstance().closeWorkPane(20,null  );
    }

    @Override
    public void foldersDeleted(ReportDef[] folders)
    {
        // close this tab
        Controller.getInstance().closeWorkPane(20,null  );
    }

    @Override
    public void foldersUpdated(ReportDef[] folders)
    {
        // close this tab
        Controller.getInstance().closeWorkPane(20,null  );
    }

}
