/*
 * Modal warning dialog with an icon and message, an OK button that closes it, and a toggle button
 * that shows or hides a read-only scrolled details text. Layout is absolute: sizes and positions
 * are fixed pixel values built from INITIAL_OFFSET and MESSAGE_DEPTH. adjustDlg resizes the window
 * and moves OK on each toggle. The constructor shows the dialog itself and, being modal, does not
 * return until it closes.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WarningWithDetailsDlg extends JDialog implements ActionListener
{
    private static final int INITIAL_OFFSET = 12;
    /**
     * Height of the message label; buttons and the details pane sit at y = 12 + 66 + 12 = 90.
     */
    private static final int MESSAGE_DEPTH = 66;
    private static final int EXPANDED_DEPTH = 250;

    private ImageIcon warningImage = Images.getImageIcon("common/warning_msg.png");

    private JLabel messageLabel = new JLabel();
    private JTextArea detailsTextArea = new JTextArea();

    private JButton okButton = new JButton(Msgi18n.getString("Common.WarningWithDetailsDlg.OK"));
    private JButton detailsButton = new JButton(Msgi18n.getString("Common.WarningWithDetailsDlg.DETAILS_OUT"));
    private JScrollPane descripValScrollPane = null;

    /**
     * Construction alone is enough, since the constructor shows the dialog and blocks until it is
     * dismissed.
     */
    public static void showWarningWithDetails(Frame owner, String mainMessage, String detailsMessage)
    {
        new WarningWithDetailsDlg(owner, mainMessage, detailsMessage);
    }

    /**
     * constructor.
     */
    public WarningWithDetailsDlg(Frame owner, String message, String details)
    {
        super(owner, AppMsgs.SYSTEM_MESSAGE, true);
        setSize(700, 115);
        setResizable(false);
        JPanel mainPanel = new JPanel();
        // With no layout manager, every component needs an explicit size and location.
        mainPanel.setLayout(null);

        okButton.setSize(60, 25);
        okButton.addActionListener(this);

        messageLabel.setSize(675, MESSAGE_DEPTH);
        messageLabel.setLocation(INITIAL_OFFSET, INITIAL_OFFSET);
        messageLabel.setText(message);
        messageLabel.setIcon(warningImage);

        detailsButton.setSize(100, 25);
        int internalOffset = INITIAL_OFFSET + MESSAGE_DEPTH + INITIAL_OFFSET;
        detailsButton.setLocation(INITIAL_OFFSET, internalOffset);
        detailsButton.addActionListener(this);

        // Uses the dialog's background so the details read as plain text, not an input box.
        detailsTextArea.setBackground(getBackground());
        detailsTextArea.setText(details);
        detailsTextArea.setLineWrap(true);
        detailsTextArea.setWrapStyleWord(true);
        detailsTextArea.setEditable(false);

        descripValScrollPane = new JScrollPane(detailsTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descripValScrollPane.setSize(565, 75);
        internalOffset = INITIAL_OFFSET + MESSAGE_DEPTH + INITIAL_OFFSET;
        // Placed 110 px right of the offset, beside the 100-px-wide details button.
        descripValScrollPane.setLocation(INITIAL_OFFSET + 110, internalOffset);
        descripValScrollPane.setVisible(false);

        mainPanel.add(messageLabel, BorderLayout.NORTH);
        mainPanel.add(okButton);
        mainPanel.add(detailsButton);
        mainPanel.add(descripValScrollPane, BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // adjustDlg(true) then sets the collapsed size of 700x157, overriding both pack and the
        // earlier 700x115.
        pack();
        adjustDlg(true);
        AppUtils.centerDialog(this);
        setVisible(true);
    }


    /**
     * bVisible means the details are currently shown and should be hidden: true collapses the
     * dialog, false expands it to 240 high with OK at y 173, below the pane's bottom at 90 + 75 =
     * 165.
     */
    private void adjustDlg(boolean bVisible)
    {
        descripValScrollPane.setVisible(!bVisible);

        if (!bVisible)
        {
            detailsButton.setText(Msgi18n.getString("Common.WarningWithDetailsDlg.DETAILS_IN"));
            setSize(700, 240);
            okButton.setLocation(325, 173);
        }
        else
        {
            detailsButton.setText(Msgi18n.getString("Common.WarningWithDetailsDlg.DETAILS_OUT"));
            setSize(700, 157);
            okButton.setLocation(325, INITIAL_OFFSET + MESSAGE_DEPTH + INITIAL_OFFSET);
        }
        // Gives OK the focus after each toggle.
        okButton.grabFocus();
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == okButton)
        {
            dispose();
        }
        else if (event.getSource() == detailsButton)
        {
            // Passes the current visibility, so adjustDlg flips it.
            boolean isVisible = descripValScrollPane.isVisible();
            try
            {
                adjustDlg(isVisible);
            }
            catch (Exception e)
            {
                // Closes the dialog if the toggle throws.
                dispose();
            }
        }
    }
}
