package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;

/**
 * A page of the report wizard: it is filled from its manager, validated, and written back to
 * its manager.
 */
public interface WizPanelI {

    public int getPanelType();

    public String getPanelName();

    public String getPanelTitle();

    public String getPanelSubtitle();

    /**
     * With bMuteError true the page is checked without showing a warning.
     */
    public boolean validatePanel(boolean bMuteError);

    public void mgrToPanel(WizMgrI mgr) throws Exception;

    public void panelToMgr() throws Exception;

    /**
     * Removes the components, so mgrToPanel can build them again.
     */
    public void flushPanel();

    public WizMgrI getMgr();
}
