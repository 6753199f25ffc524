/*
 * Menu action that opens the server's help index in the system browser. The label, icon and
 * tooltip come from the message bundle. The busy and selection callbacks do nothing, so neither
 * the busy state nor the selection changes the action. actionPerformed builds the address from the
 * application server address held by Controller and logs the start and end of each request.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

/**
 * HelpIndexAction - opens the index of the help pages the application server publishes
 * (http://SERVER/help/index.html) in the default browser.
 */
public class HelpIndexAction extends AppAbstractAction {

    public HelpIndexAction() {
        super(Msgi18n.getString("Frame.HelpMenu.HELP_INDEX"), Images.getImageIcon(ImagesConsts.HELP));
    }

    public void applicationBusy(boolean bBusy) {
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Frame.HelpMenu.HelpIndex.Tooltip.HELP_INDEX");
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to show help index entered.");
        String server = Controller.fetchApplicServerAddress();
        try {
            // Any Throwable is caught, so a server address the URI cannot parse, a platform
            // without Desktop support or a failing browser launch all end in the log entry and the
            // warning dialog rather than reaching the event thread.
            Desktop.getDesktop().browse(new URI("http://" + server + "/help/index.html"));
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Cannot open the help index of server " + server, t);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), Msgi18n.getString("Frame.HelpMenu.HELP_INDEX_NOT_AVAILABLE"));
        }
        LogUtils.info(getClass(), "Exiting user request to show help index.");
    }
}
