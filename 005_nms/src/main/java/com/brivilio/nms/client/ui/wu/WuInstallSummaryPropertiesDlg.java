/*
 * Shows one SummaryDetails entry read-only in a fixed-size dialog: operation, type, name, result,
 * a wrapped description and, optionally, the device name. The constructor stores the details and
 * builds every component once, copying the values into labels at that time, so later changes to
 * the details object are not shown. The dialog does not show itself; the caller makes it visible,
 * and the close button disposes it.
 */
package com.brivilio.nms.client.ui.wu;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Install summary properties dialog.
 */
public class WuInstallSummaryPropertiesDlg extends JDialog implements ActionListener {

    private JLabel deviceLabel = new JLabel();
    private JLabel operationLabel = new JLabel();
    private JLabel typeLabel = new JLabel();
    private JLabel nameLabel = new JLabel();
    private JLabel resultLabel = new JLabel();
    private JLabel descLabel = new JLabel();

    private JLabel operationValLabel = new JLabel();
    private JLabel typeValLabel = new JLabel();
    private JLabel nameValLabel = new JLabel();
    private JLabel resultValLabel = new JLabel();
    private JLabel deviceValLabel = new JLabel();

    /**
     * Created in buildComponents, because it wraps the description text area.
     */
    private JScrollPane descripValScrollPane;
    private EtchedBorder etchedBorder1 = new EtchedBorder();

    private TitledBorder generalTitledBorder = new TitledBorder("");

    private JButton closeButton = new JButton();

    private JPanel generalPanel = new JPanel();

    private JTextArea descriptionValTextArea = new JTextArea();
    /**
     * Source of the displayed values; it is read only while the components are built.
     */
    private SummaryDetails details;

    /**
     * Constructor.
     *
     * @param details the summary details object to show.
     * @param isDevice true to also show the device name
     */
    public WuInstallSummaryPropertiesDlg(SummaryDetails details, boolean isDevice) {
        // The dialog is owned by the controller's main frame.
        super(Controller.getInstance().getFrame());
        this.details = details;
        buildComponents(isDevice);
    }

    /**
     * Initialize the dialog.
     */
    private void buildComponents(boolean device) {
        // With a null layout, every component is placed by setBounds, so all coordinates below are
        // absolute pixels.
        getContentPane().setLayout(null);
        // The optional device row needs extra height in the panel and the dialog.
        int deviceExtra = device ? 24 : 0;
        // For example, the dialog is 588 by 307 pixels without the device row and 588 by 331 with
        // it.
        setSize(588, 307 + deviceExtra);
        setVisible(false);
        generalPanel.setBorder(generalTitledBorder);
        generalPanel.setLayout(null);
        getContentPane().add(generalPanel);
        // The panel is 217 pixels high, growing by 24 pixels so a device row starting at y 206
        // fits inside it.
        generalPanel.setBounds(12, 12, 556, 217 + deviceExtra);
        operationLabel.setText(Msgi18n.getString("WebUpdates.WuInstallSummaryPropertiesDlg.OPERATION"));
        generalPanel.add(operationLabel);
        // Label rows are 27 pixels apart, at y 24, 51, 78, 105 and 132; labels start at x 12 and
        // values at x 206.
        operationLabel.setBounds(12, 24, 123, 22);
        typeLabel.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.TYPE"));
        generalPanel.add(typeLabel);
        typeLabel.setBounds(12, 51, 200, 22);
        nameLabel.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.NAME"));
        generalPanel.add(nameLabel);
        nameLabel.setBounds(12, 78, 200, 22);
        resultLabel.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.RESULT"));
        generalPanel.add(resultLabel);
        resultLabel.setBounds(12, 105, 200, 22);
        descLabel.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.DESCRIPTION"));
        generalPanel.add(descLabel);
        descLabel.setBounds(12, 132, 200, 22);
        // update all values from object
        operationValLabel.setText(details.getOperation());
        generalPanel.add(operationValLabel);
        operationValLabel.setBounds(206, 24, 240, 22);
        typeValLabel.setText(details.getType());
        generalPanel.add(typeValLabel);
        typeValLabel.setBounds(206, 51, 240, 22);
        nameValLabel.setText(details.getName());
        generalPanel.add(nameValLabel);
        nameValLabel.setBounds(206, 78, 320, 22);
        resultValLabel.setText(details.getResult());
        generalPanel.add(resultValLabel);
        resultValLabel.setBounds(206, 105, 340, 22);
        descriptionValTextArea.setText(details.getDesc());
        // Word wrapping with no horizontal scrollbar makes long descriptions flow downward, and a
        // vertical scrollbar appears only when the text exceeds the 69-pixel height.
        descriptionValTextArea.setLineWrap(true);
        descriptionValTextArea.setWrapStyleWord(true);
        descriptionValTextArea.setEditable(false);
        descripValScrollPane = new JScrollPane(descriptionValTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The text area and scroll pane take the dialog's background, so the description reads
        // like the other value labels rather than an input field.
        Color backgrnd = this.getBackground();
        descriptionValTextArea.setBackground(backgrnd);
        descripValScrollPane.setBackground(backgrnd);
        // The area ends at y 201 (132 plus 69), leaving 5 pixels above the optional device row at
        // y 206.
        descripValScrollPane.setBounds(206, 132, 340, 69);
        generalPanel.add(descripValScrollPane);
        // Without the device flag, the device labels are never added, and details.getDevice() is
        // not read.
        if (device) {
            deviceLabel.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.DEVICE_NAME"));
            deviceLabel.setBounds(12, 206, 200, 22);
            generalPanel.add(deviceLabel);
            deviceValLabel.setText(details.getDevice());
            deviceValLabel.setBounds(206, 206, 340, 22);
            generalPanel.add(deviceValLabel);
        }
        generalTitledBorder.setTitle(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.GENERAL"));
        generalTitledBorder.setBorder(etchedBorder1);
        closeButton.setText(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.CLOSE"));
        getContentPane().add(closeButton);
        // The close button sits below the panel, whose bottom edge is at y 229, or 253 with the
        // device row.
        closeButton.setBounds(492, 237 + deviceExtra, 75, 25);
        setTitle(Msgi18n.getString("WebUpdates.InstallSummaryPropertiesDlg.INSTALLATION_SUMMARY_PROPERTIES"));
        setResizable(false);
        // Only the close button is registered with this listener.
        closeButton.addActionListener(this);
        GuiUtils.installDefaultDialogBehavior(this, closeButton);
    }

    // Close the dialog.
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        // Events from any other source are ignored.
        if (object == closeButton)
            closeButton_actionPerformed(event);
    }

    // Event handler for close button action.
    void closeButton_actionPerformed(ActionEvent event) {
        dispose();
    }
}
