/*
 * Menu action that hides or shows one chart series of the selected graph, built from the series
 * object, its display name and whether it is visible now. The constructor labels it "Hide <name>"
 * or "Show <name>" from that visibility. Each click toggles the series through GraphObj and flips
 * the isHideAction flag with a one-word label. It acts only on short-term, long-term, mobile and
 * favorite-view tabs when a ReportPanel is selected, and selectionChanged disables it while the
 * graph is busy.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.common.logging.LogUtils;
import com.klg.jclass.chart.ChartDataViewSeries;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class HideShowSerieAction extends AppAbstractAction 
{
    /**
     * True while the series is visible, meaning the next click hides it.
     */
    boolean isHideAction=true;
    static ImageIcon HIDE_ICON=Images.getImageIcon("common/empty16.png");

    ChartDataViewSeries serie;
    String serieName;
    
    static String HIDE="Hide";
    static String SHOW="Show";
    
    public HideShowSerieAction(ChartDataViewSeries serie,String serieName,boolean isSerieVisible) {
        // Example: a visible series named "CPU" gets the label "Hide CPU", and a hidden one gets
        // "Show CPU".
        super((isSerieVisible?HIDE:SHOW)+" "+serieName, HIDE_ICON, true);
        this.serie=serie;
        this.serieName=serieName;
        isHideAction=isSerieVisible;
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(),"Entered user request for hide/show serie");
        try {
            ModuleType monTabType = MonContext.getInstance().getCurrentTab();
            if (monTabType == ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM || monTabType == ModuleType.MOBILE_MON || monTabType == ModuleType.FAVORITE_VIEW ) 
            {
                Object selection = MonContext.getInstance().getCurrentSelection();
                if (selection instanceof ReportPanel) {
                    ReportPanel reportPanel = (ReportPanel) selection;
                    GraphObj graphObj = ((GraphObj) reportPanel.getReportObj());
                    // Both branches make the same toggleSerie call; only the flag and label update
                    // differ, chosen by the flag's value before the click.
                    if (!isHideAction) {
                        graphObj.toggleSerie(serie);
                        setStateToShowAction();
                    } 
                    else {
                        graphObj.toggleSerie(serie);
                        setStateToHideAction();
                    }
                    MonContext.getInstance().setSelection(monTabType, reportPanel);
                }
            }
            LogUtils.info(getClass(),"Exiting user request hide/show serie");
       } catch (Throwable t)  {
            t.printStackTrace();
        }
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
        ModuleType tabType = moduleMgr.getAppType();
        Object selection = moduleMgr.getSelection();
        if (selection == null)
            setEnabled(false);
        else if ((tabType == ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM || tabType==ModuleType.MOBILE_MON || tabType == ModuleType.FAVORITE_VIEW) && selection instanceof ReportPanel) {
            ReportPanel reportPanel = (ReportPanel) selection;
            GraphObj graphObj = (GraphObj) reportPanel.getReportObj();
            if (graphObj.isGraphBusy())
                setEnabled(false);
            else
                setEnabled(true);
        }
    }

    public String getTooltip() {
        return "Hide item";
    }

    public void applicationBusy(boolean bBusy) {
    }
    
    
    /**
     * Sets the flag to true and the label to the bare word Hide, without the series name the
     * constructor included.
     */
    private void setStateToShowAction()
    {
        isHideAction=true;
        putValue(Action.NAME, HIDE);
    }
    
    /**
     * Sets the flag to false and the label to the bare word Show.
     */
    private void setStateToHideAction()
    {
        isHideAction=false;
        putValue(Action.NAME, SHOW);
    }    
}
