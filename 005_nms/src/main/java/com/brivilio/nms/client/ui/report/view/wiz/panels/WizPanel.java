package com.brivilio.nms.client.ui.report.view.wiz.panels;

import javax.swing.JPanel;

/**
 * Base of the report wizard pages; the pages place their components themselves, so the layout is
 * null.
 */
public abstract class WizPanel extends JPanel implements WizPanelI {

    public WizPanel() {
        super();
        // The pages place components with setBounds, which a layout manager would override.
        setLayout(null);
    }
}
