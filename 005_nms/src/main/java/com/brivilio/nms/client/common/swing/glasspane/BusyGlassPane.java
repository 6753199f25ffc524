package com.brivilio.nms.client.common.swing.glasspane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * BusyGlassPane
 * <p/>
 * A glasspane for indicating busy status to the user, typically when communicating with the server.
 * It blocks events from reaching the gui components it covers. Useful or needed when a component is
 * under change and we don't want the user to start a process on that component since it could lead
 * to various kinds of problems. So we block him until the results of our action on the component
 * become available. Then event propagation are unblocked
 */
public class BusyGlassPane extends JPanel {

    private Component focusOwner;

    public BusyGlassPane() {
        super();
        setOpaque(false);
        addKeyListener(new MyKeyListener());
        // An empty mouse listener still makes this pane the target of mouse events, so clicks do
        // not pass through to the components underneath.
        addMouseListener(new MouseAdapter() {
        });
        // The wait cursor is set on the superclass directly, so it shows over everything the pane
        // covers while visible.
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setFocusCycleRoot(true);
    }

    public boolean isFocusable() {
        return true;
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (aFlag) {
            // The focus owner is captured before focus moves to the pane, so it can be given back
            // when the pane is hidden.
            focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            requestFocus();
        } else if (focusOwner != null) {
            focusOwner.requestFocus();
            focusOwner = null;
        }
    }

    private class MyKeyListener implements KeyListener {
        /**
         * Every key event is consumed and beeps, so typing cannot reach the covered components
         * while the pane holds focus.
         */
        public void keyPressed(KeyEvent e) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
        }

        public void keyReleased(KeyEvent e) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
        }

        public void keyTyped(KeyEvent e) {
            Toolkit.getDefaultToolkit().beep();
            e.consume();
        }
    }


}
