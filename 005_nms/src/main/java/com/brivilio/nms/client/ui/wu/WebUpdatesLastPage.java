/*
 * Final page of a web updates wizard. It shows either a text given through setSummaryText or the
 * default completion text. The label is refreshed each time the wizard calls updateView. That same
 * call flags the wizard data as completed whenever results of an install to the server are
 * present.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.wizard.WizDataI;
import com.brivilio.nms.client.common.swing.wizard.WizPhaseI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The last page of a web updates wizard: tells what was done. When updates were installed to
 * the server the web update is marked completed in the wizard data, so the caller reloads the
 * catalogs.
 */
public class WebUpdatesLastPage extends JPanel implements WizPhaseI, WebUpdatesPageI {

    public static final String ID = "Web Updates Last Page";
    public static final String NOTHING_TO_UPDATE = "There is nothing to update.";
    public static final String UPDATE_COMPLETED = "The web update has completed.";

    private WebUpdatesWizard wizard;
    /**
     * Starts with the completion text, which updateView sets again unless a summary text was
     * given.
     */
    private JLabel summaryLabel = new JLabel(UPDATE_COMPLETED, SwingConstants.LEFT);
    /**
     * Null means no custom text; once set, it wins over the default on every later updateView.
     */
    private String summaryText = null;

    public WebUpdatesLastPage(WebUpdatesWizard wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, WebUpdatesConstants.PANEL_HEIGHT));

        HeaderPane header = new HeaderPane();
        header.setSubtitle(getPhaseTitle());
        add(header, BorderLayout.NORTH);

        summaryLabel.setVerticalAlignment(SwingConstants.TOP);
        summaryLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(summaryLabel, BorderLayout.CENTER);

        JPanel sep = new JPanel();
        sep.setPreferredSize(new Dimension(WebUpdatesConstants.PANEL_WIDTH, 2));
        sep.setBorder(new EtchedBorder());
        add(sep, BorderLayout.SOUTH);
    }

    /**
     * The text shown instead of the default completion text.
     */
    public void setSummaryText(String text) {
        // The text is stored as well as shown, because updateView would otherwise reset the label
        // to the default.
        summaryText = text;
        summaryLabel.setText(text);
    }

    public JPanel getPanel() {
        return this;
    }

    public String getPhaseId() {
        return ID;
    }

    public String getPhaseTitle() {
        return "Summary";
    }

    /**
     * Always true, because the page takes no input to check.
     */
    public boolean updateData(WizDataI data) {
        return true;
    }

    public void updateView(WizDataI data) {
        WebUpdatesWizData d = (WebUpdatesWizData) data;
        // Any non-null result list counts here, even an empty one.
        if (d.getInstallToASresults() != null) {
            d.setWebUpdateCompleted(true);
        }
        summaryLabel.setText(summaryText != null ? summaryText : UPDATE_COMPLETED);
    }

    public void setWizard(WebUpdatesWizard wizard) {
        this.wizard = wizard;
    }
}
