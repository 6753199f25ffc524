/*
 * Builds a tab header whose title label reads its text live from the owning JTabbedPane, so a
 * retitled tab needs no update here. A click on the close label asks the tab's SouthWorkPane
 * whether it may close. Only then does it remove the tab, drop the pane from the AppSouthPane list
 * and tell the pane it has closed, in that order.
 */
package com.brivilio.nms.client.ui.frm;

import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * SouthTabComponent - the header of a tab of the south area: the pane's icon and title and, for a
 * closable pane, a close mark that removes the tab.
 */
public class SouthTabComponent extends JPanel {

    private final JTabbedPane tabbedPane;
    private final AppSouthPane southPane;

    public SouthTabComponent(JTabbedPane tabbedPane, Icon icon, AppSouthPane southPane, boolean closable) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        this.tabbedPane = tabbedPane;
        this.southPane = southPane;
        setOpaque(false);
        JLabel title = new JLabel() {
            public String getText() {
                // The header finds its own tab by looking itself up as a tab component on every
                // read, so the index stays right after other tabs are added or removed.
                int index = SouthTabComponent.this.tabbedPane.indexOfTabComponent(SouthTabComponent.this);
                // Gives null while this header is not a tab component of the pane, such as before
                // it is installed.
                return index == -1 ? null : SouthTabComponent.this.tabbedPane.getTitleAt(index);
            }
        };
        title.setIcon(icon);
        add(title);
        if (closable) {
            JLabel close = new JLabel(Images.getImageIcon(ImagesConsts.CLOSE));
            close.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    closeTab();
                }
            });
            add(close);
        }
    }

    private void closeTab() {
        // A header whose tab is already gone gives -1, and then the click does nothing.
        int index = tabbedPane.indexOfTabComponent(this);
        if (index != -1) {
            // The cast requires every tab that carries this header to hold a SouthWorkPane.
            SouthWorkPane pane = (SouthWorkPane) tabbedPane.getComponentAt(index);
            if (pane.canClose()) {
                tabbedPane.remove(index);
                southPane.removePaneFromList(pane);
                pane.hasClosed();
            }
        }
    }
}
