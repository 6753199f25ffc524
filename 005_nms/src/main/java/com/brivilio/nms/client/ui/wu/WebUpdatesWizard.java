/*
 * Extends the generic wizard dialog with helpers that relabel the next and cancel buttons and show
 * or hide back and next. It also keeps a busy flag and a worker thread reference. While busy,
 * window events are dropped and back and next are disabled. Hiding the dialog while a worker is
 * registered stops that thread, then resets status lines, the application busy state, the cursor
 * and the busy flag before hiding. Hiding stops a worker only if it was registered through
 * setCurThread.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizLogicI;
import com.brivilio.nms.client.common.swing.wizard.Wizard;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Web updates wizard. Ignores window events while busy and stops the
 * running worker thread when hidden.
 */
public class WebUpdatesWizard extends Wizard {
    private boolean isBusy = false;
    private Thread curThread = null;

    public WebUpdatesWizard(Frame p_parent, String sTitle, WizLogicI p_logic, int buttonsMask) {
        super(p_parent, sTitle, p_logic, buttonsMask);
        setCancelButtonLabel(Msgi18n.getString("WebUpdates.WebUpdatesWizard.CLOSE"));
        // Pressing Back resets the next button's text to this class's NEXT message, replacing any
        // label a logic class set for a later step.
        getBackButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getNextButton().setText(Msgi18n.getString("WebUpdates.WebUpdatesWizard.NEXT"));
            }
        });
    }

    public void setBackNextVisible(boolean backVisible, boolean nextVisible) {
        getBackButton().setVisible(backVisible);
        getNextButton().setVisible(nextVisible);
    }

    public void setCancelButtonLabel(String label) {
        getCancelButton().setText(label);
    }

    public void setNextButtonLabel(String label) {
        getNextButton().setText(label);
    }

    public String getNextButtonLabel() {
        return getNextButton().getText();
    }

    protected void processWindowEvent(WindowEvent event) {
        // While busy, every window event, closing included, is discarded instead of being passed
        // to the superclass.
        if (isBusy == false)
            super.processWindowEvent(event);
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
        // Only back and next follow the busy flag; the cancel button is left as it is.
        getNextButton().setEnabled(!busy);
        getBackButton().setEnabled(!busy);
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setVisible(boolean b) {
        // Cleanup runs only when hiding with a registered worker, and curThread is cleared so a
        // second hide skips it.
        if (b == false && curThread != null) {
            curThread.stop();
            curThread = null;
            Controller.getInstance().clearAllStatusLines();
            AppContext.getInstance().setBusy(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setBusy(false);

        }
        super.setVisible(b);
    }

    public Thread getCurThread() {
        return curThread;
    }

    public void setCurThread(Thread curThread) {
        this.curThread = curThread;
    }
}
