/*
 * Scroll pane whose viewport shows the given panel, passed straight to JScrollPane.
 */
package com.brivilio.nms.client.ui.npp.view;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AccountsScrollPane extends JScrollPane{

    public AccountsScrollPane(JPanel pane)
    {
        super(pane);

    }
}
