/*
 * Shows a small borderless dialog holding a filter field and a close button directly above a
 * SearchablePanel, and passes the trimmed field text to the panel's doFilter after every key
 * release. While the dialog is visible, a component listener on the panel keeps it aligned with
 * the panel's top-left corner. Hiding it clears the filter with null and detaches that listener.
 * Escape and the close button hide the dialog, and when it is used as a key listener elsewhere, a
 * plain letter or digit opens it seeded with that character.
 */
package com.brivilio.nms.client.common.swing.table;

import com.brivilio.nms.client.common.swing.utils.SearchablePanel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TableSearch extends JDialog implements KeyListener {
    
    private JTextField tfSearch = new JTextField(20);
    private JButton bClose = new JButton(Images.getImageIcon("common/close.png"));
    private SearchablePanel panel = null;
    /**
     * The listener is created once and is added on show and removed on hide, so the same instance
     * can be detached later.
     */
    private ComponentAdapter resizeListener = null;

    public TableSearch(SearchablePanel panel) {
        super(Controller.getInstance().getFrame());
        this.setUndecorated(true);
        this.panel = panel;
        resizeListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Point l = TableSearch.this.panel.getPanel().getLocationOnScreen();
                // Placing the dialog at the panel's screen y minus its own preferred height puts
                // its bottom edge on the panel's top edge. A panel at (100, 300) with a
                // 26-pixel-high dialog puts the dialog at (100, 274).
                TableSearch.this.setLocation(l.x, l.y - getPreferredSize().height);
                if( isVisible() )
                    toFront();
            }
            public void componentMoved(ComponentEvent e) {
                Point l = TableSearch.this.panel.getPanel().getLocationOnScreen();
                TableSearch.this.setLocation(l.x, l.y - getPreferredSize().height);
                if( isVisible() )
                    toFront();
            }
        };
        tfSearch.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                // Filtering on key release means the text already includes the typed key, and
                // surrounding spaces are trimmed before it is passed on.
                TableSearch.this.panel.doFilter(tfSearch.getText().trim());
            }
        });
        bClose.setToolTipText("Close");
        bClose.setPreferredSize(new Dimension(20, 20));
        bClose.setMinimumSize(new Dimension(20, 20));
        bClose.setMaximumSize(new Dimension(20, 20));
        bClose.setSize(new Dimension(20, 20));
        bClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TableSearch.this.setVisible(false);
                }
            }
        );

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        InputMap inputMap = this.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
        // Escape is bound on the root pane for the whole dialog window, not only for the field.
        inputMap.put(stroke, KeyEvent.getKeyText( KeyEvent.VK_ESCAPE ));
        Action escapeAction = new EscActionListener();
        
        this.getRootPane().getActionMap().put(KeyEvent.getKeyText( KeyEvent.VK_ESCAPE ), escapeAction );
        
        getContentPane().add(tfSearch, BorderLayout.WEST);
        getContentPane().add(bClose, BorderLayout.EAST);
        pack();
        toFront();
    }

    private class EscActionListener extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            TableSearch.this.setVisible(false);
        }
    }

    /**
     * Plain setVisible calls go through the two-argument form with empty text, so showing the
     * dialog this way starts with an empty field and applies no filter.
     */
    public void setVisible(boolean b) {
        setVisible(b, "");
    }

    public void setVisible(boolean b, String text) {
        super.setVisible(b);
        if( b ) {
            Point l = panel.getPanel().getLocationOnScreen();
            this.setLocation(l.x, l.y - getPreferredSize().height);
            tfSearch.setText(text);
            panel.getPanel().addComponentListener(resizeListener);
            // At show time, filtering runs only when seed text was given.
            if( !text.equals("") )
                panel.doFilter(tfSearch.getText().trim());
        }
        tfSearch.requestFocus();
        // Hiding passes null to doFilter to remove any active filter.
        if( !b ) {
            // Lets clear the filter if exists
            panel.doFilter(null );
            panel.getPanel().removeComponentListener(resizeListener);
        }
    }

    public String getFilterText() {
        return tfSearch.getText().trim();
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Only a letter or digit typed with no modifiers opens the dialog, and only while it is
     * hidden. That character becomes the field text and is filtered on at once.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getModifiers() != 0)
            return;

        char c = e.getKeyChar();
        if (Character.isLetterOrDigit(c)) {
            if( !isVisible() ) {
                this.setVisible(true, "" + c);
            }
        }
    }

    public void keyTyped(KeyEvent e) {}
}
