/*
 * Saves the monitoring request behind the selected graph as a Java properties file. The click
 * handler takes the request from the report panel's export object and converts it to properties
 * with MonitorHelper. It then asks the user for a path in a save dialog and stores the properties
 * there. Any failure is logged and shown as a warning, and the stream is closed in every case.
 * selectionChanged disables the action for no selection, for tabs other than short-term, long-term
 * and favorite, for mobile graph templates, for filter types 101 or 102, and for busy graphs.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.client.MonitorHelper;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ExportToCliGraphAction extends AppAbstractAction {

  static ImageIcon EXPORT_ICON  = Images.getImageIcon("mon/export16.png");
  static String EXPORT_NAME = MonLabels.EXPORT_TO_CLI_LBL;
  /**
   * Appended to the chosen path when the *.txt filter is active in the chooser.
   */
  static String TXT_EXTENSION = ".txt";
    

  public ExportToCliGraphAction() {
    // The label gets an ellipsis because the click opens a file dialog.
    super(EXPORT_NAME + "...", EXPORT_ICON, true);
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent e) {
    LogUtils.info(this.getClass(), "Entered user request for Export to CLI graph action");
    // Declared outside the try block so that finally can close it.
    FileOutputStream foStream = null;  

    try {
      Object selection = MonContext.getInstance().getCurrentSelection();
      // A selection that is not a ReportPanel exits without a log entry or a warning.
      if (!(selection instanceof ReportPanel)) {
          return;
      }
      ReportPanel reportPanel = (ReportPanel) selection;
      // The request comes from getReportExportObj, while selectionChanged checks getReportObj; a
      // non-GraphObj export object throws ClassCastException, which is caught below.
      MonitorRequestDTO request =((GraphObj)reportPanel.getReportExportObj()).getMyDataProvider().getMyGraphRequest();
      LogUtils.info(this.getClass(), "request delivered to cli is: " + request.toString());
      MonitorHelper monHelper = new MonitorHelper();
      // The properties are built before the dialog opens, so a conversion failure shows the
      // warning without ever asking for a path.
      Properties requestProps = monHelper.getMonitorRequestProperties(request);

      // ask the user for the target file path
      String sFilePath = getFilepathFromUser(reportPanel.getReportName());

      if (sFilePath == null) {        
        return; // User cancelled
      }

      // FileOutputStream creates the file or truncates an existing one at this path.
      foStream = new FileOutputStream(sFilePath);

      // Properties.store writes the comment line, a timestamp comment and then the escaped
      // key=value pairs.
      requestProps.store(foStream, "MonitorRequest");  // write it to our file

      Controller.getInstance().writeStatusMessage(Msgi18n.getString("Monitoring.Action.Prefix.CHART_EXPORTED_TO_CLI_TO") + " " + sFilePath);

    }
    catch (Throwable t) {
      LogUtils.error(this.getClass(), "Failed to export graph request to CLI", t);
      AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_042_FAILED_EXPORT_TO_CLI);
    }
    finally {
      if (foStream != null) {
        try {
          // Close failures are ignored so they cannot replace the outcome already reported.
          foStream.close();
        } catch (Throwable t) {}
      }
    }    

  }

  public void selectionChanged(ModuleMgrI moduleMgr) {
    Object selection = moduleMgr.getSelection();
    ModuleType tabType = moduleMgr.getAppType();
    if (selection == null) {
      setEnabled(false);
      return;
    }

    // MOBILE_MON is not among the accepted tabs, so the action is always disabled there.
    if (tabType != ModuleType.SHORT_TERM && tabType != ModuleType.LONG_TERM && tabType != ModuleType.FAVORITE_VIEW) {
      setEnabled(false);
      return;
    }

    if (selection instanceof ReportPanel) {
      ReportPanel reportPanel = (ReportPanel) selection;
      GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
      graphObj.getGraphDef().getSubjectType().getValue();
      // A mobile graph template disables the action whatever its filters are.
      if (graphObj.getGraphDef().getGraphTemplate().isMobileGraph()){
           setEnabled(false);
           return;
      }

      Vector filters = graphObj.getGraphDef().getFilterList();
      if (filters != null) {
        for (int i = 0; i < filters.size(); i++) {
          int filterVal = ((FilterDefiner)filters.elementAt(i)).getFilterType().getValue();

          // The loop stops at the first filter of type 101 or 102 and disables the action.
          if(filterVal == 102 || filterVal == 101) {
              setEnabled(false);
              return;
          }
        }
      }
      // Reached only when every check above passes; a busy graph still disables the action.
      if (graphObj.isGraphBusy()) {
        setEnabled(false);
      }
      else {
        setEnabled(true);
      }
    }

  }

  public String getTooltip() {
    return MonLabels.EXPORT_TO_CLI_LBL;
  }

  public void applicationBusy(boolean bBusy) {
  }


  //--------------------------------------------------------

  private String getFilepathFromUser(String reportName) {
    Frame   frame       = null;
    JFileChooser fileDialog =null;
    File selFile = null;
    String sPath = null;
    FileFilter fileFilter = null;

    frame = Controller.getInstance().getFrame();

    fileDialog = new JFileChooser();  
    // The default file is "cli_" plus the report name in the chooser's current directory; for a
    // report named Cpu it suggests <dir>/cli_Cpu.
    File defaultFile = new File(fileDialog.getCurrentDirectory() + File.separator + "cli_" + reportName);
    fileDialog.setSelectedFile(defaultFile);
    AppUtils.centerDialog(fileDialog);
    fileDialog.setVisible(true);
    fileDialog.setDialogTitle(MonLabels.EXPORT_TO_CLI_LBL);
    fileDialog.setAcceptAllFileFilterUsed(true);
    fileDialog.addChoosableFileFilter(new TxtFilter());

    // Blocks until the user closes the dialog, with frame as its parent.
    int returnVal = fileDialog.showSaveDialog(frame);
    selFile = fileDialog.getSelectedFile();


    // Cancel, an error, or no file selected all return null, which the caller treats as a user
    // cancel.
    if((returnVal != JFileChooser.APPROVE_OPTION) || (selFile==null)) {
      return null;
    }
    sPath = selFile.getPath();
    fileFilter = fileDialog.getFileFilter();
    // With the *.txt filter chosen, the extension is always appended; a chosen cli_Cpu is saved as
    // cli_Cpu.txt.
    if (fileFilter instanceof TxtFilter) {
      sPath += TXT_EXTENSION;
    }

    return sPath;

  }
  
  /**
   * Shown as "*.txt" in the chooser; accept returns true for every file, so the filter only labels
   * the choice and triggers the extension append.
   */
  class TxtFilter extends FileFilter {

    public boolean accept(File file) {
        return true;
    }

    public String getDescription() {
        return "*" + TXT_EXTENSION;
    }
}


}
