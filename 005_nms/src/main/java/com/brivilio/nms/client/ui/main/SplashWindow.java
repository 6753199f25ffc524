package com.brivilio.nms.client.ui.main;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * SplashWindow - the splash image (the white-labeled one when white labeling is on) in a
 * borderless window at the centre of the screen, shown while the main window is built; it closes
 * itself after a few seconds or when clicked.
 */
public class SplashWindow extends JWindow {

    private static final int DISPLAY_MILLIS = 4000;

    private Timer closeTimer;

    public SplashWindow() {
        String image = ImagesConsts.SPLASH;
        // Replacement is checked first, so it wins when both white-labeling flags are on.
        if (ParamCacheMGR.getInstance().isWhiteLabelingReplacementEnable()) {
            image = ImagesConsts.SPLASHWLR;
        } else if (ParamCacheMGR.getInstance().isWhiteLabelingEnable()) {
            image = ImagesConsts.SPLASHWL;
        }
        ImageIcon icon = Images.getImageIcon(image);
        getContentPane().add(new JLabel(icon));
        pack();
        // null centres the window on the screen.
        setLocationRelativeTo(null);
        closeTimer = new Timer(DISPLAY_MILLIS, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Fires once, disposing the window a single time after DISPLAY_MILLIS (4 seconds).
        closeTimer.setRepeats(false);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Stopping the timer keeps it from disposing again a window the click already
                // closed.
                closeTimer.stop();
                dispose();
            }
        });
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // restart rather than start: the 4 seconds count from each time the window is shown.
            closeTimer.restart();
        }
    }
}
