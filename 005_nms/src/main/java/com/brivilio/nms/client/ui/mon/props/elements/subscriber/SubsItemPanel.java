/*
 * Builds a small form for one subscriber entry, with a combo of subscriber instance types above a
 * card panel that holds a name field, and turns the form back into a SubsDefiner. The constructor
 * picks which types the combo offers from the add-mode flag and the session mode read from
 * ParamCacheMGR. updateView fills the form from an existing item, and createItem reads it back,
 * rejecting any type other than NAME outside session mode. Both labels and both fields get fixed,
 * shared widths so the two rows line up.
 */
package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SubsItemPanel extends JPanel {

    private JComboBox itemTypeCombo;

    private final String SUBSCRIBER = MonLabels.SUBSCRIBER_SUBJECT_TYPE;
    private JPanel cardsPanel;
    private JTextField subsNameTextField;
    private SubsDefiner subsItem;
    private int fieldWidth = 200;
    private int labelWidth;
    /**
     * Read once in the constructor and used again by createItem, so a session-mode change after
     * construction is not seen by this panel.
     */
    boolean isSession = false;


    public SubsItemPanel(boolean isAddMode) {
        super();

        isSession = ParamCacheMGR.getInstance().isSessionMode();
        SubscriberInstanceType[] allTypes = {SubscriberInstanceType.NAME, SubscriberInstanceType.MAC,
                                               SubscriberInstanceType.MSID, SubscriberInstanceType.MSISDN,
                                               SubscriberInstanceType.IMSI};

        SubscriberInstanceType[] noAllTypes = {SubscriberInstanceType.NAME};

        // In add mode without session mode only NAME is offered. Edit mode always offers all five
        // types, so an existing item of any type can be shown in the combo.
        SubscriberInstanceType[] itemTypes = isAddMode ? (isSession ? allTypes : noAllTypes) : allTypes;
        JLabel itemTypeLabel = new JLabel(MonLabels.SUBSCRIBER_SUBJECT_TYPE + " " + MonLabels.TYPE + ":");
        labelWidth = itemTypeLabel.getPreferredSize().width;
        itemTypeCombo = new JComboBox(itemTypes);
        confSize(itemTypeCombo, fieldWidth);

        JLabel subsNameLabel = new JLabel(MonLabels.SUBSCRIBER_SUBJECT_TYPE + " " + MonLabels.NAME + ":");
        int subsNameLabelWidth = subsNameLabel.getPreferredSize().width;
        // Keeps the wider of the two label widths. For example, labels of 90 and 110 pixels both
        // become 110, so the combo and the text field start at the same x position.
        labelWidth = labelWidth > subsNameLabelWidth ? labelWidth : subsNameLabelWidth;

        confSize(itemTypeLabel, labelWidth);
        confSize(subsNameLabel, labelWidth);
        subsNameTextField = new JTextField(13);
        subsNameTextField.setDocument(DocumentsFactory.createTextDocument(256));
        confSize(subsNameTextField, fieldWidth);

        GridbagPanel gridbagPanel = new GridbagPanel();
        cardsPanel = new JPanel(new CardLayout());

        GridbagPanel subsNamePanel = new GridbagPanel();
        subsNamePanel.setHorizontalFill();

        Border border = BorderFactory.createEmptyBorder(30, 10, 30, 10);
        setBorder(border);

        this.setLayout(new BorderLayout());
        this.add(gridbagPanel, BorderLayout.NORTH);

        gridbagPanel.add(itemTypeLabel, 0, 0, 1, 0);
        gridbagPanel.add(itemTypeCombo, 1, 0, 1, 1, 100, 0);

        this.add(cardsPanel, BorderLayout.CENTER);
        subsNamePanel.add(subsNameLabel, 0, 0, 1, 1, 0, 100);
        subsNamePanel.add(subsNameTextField, 1, 0, 1, 1, 100, 0);
        // The name panel is the only card added under the SUBSCRIBER key, so the card layout shows
        // it by default.
        cardsPanel.add(subsNamePanel, SUBSCRIBER);
    }

     /**
      * Keeps a reference to the given item, which getSubsItem returns later. The form fields are
      * only a view of it.
      */
     public void updateView(SubsDefiner subsItem) {
         this.subsItem = subsItem;

        // A non-editable JComboBox ignores a value that is not in its list, so the type only
        // changes if it is one of the offered types.
        itemTypeCombo.setSelectedItem(subsItem.getSubType());
        subsNameTextField.setText(subsItem.getName());

     }


     public SubsDefiner createItem() throws Exception{
        SubscriberInstanceType subType = (SubscriberInstanceType) itemTypeCombo.getSelectedItem();
        String subName = subsNameTextField.getText();
        SubsDefiner subsDefiner = null;
         try {
            // In session mode any offered type is accepted. Otherwise only NAME is, so choosing
            // MAC outside session mode ends in the exception below.
            if (isSession || subType.equals(SubscriberInstanceType.NAME))
                  subsDefiner = new SubsDefiner(subName, subType);
             else
                throw new Exception("The only type valid for no-session mode is: " + SubscriberInstanceType.NAME);
         }
         catch (Throwable e) {
             // Any Throwable, including one from the SubsDefiner constructor, is logged at info
             // level and rethrown as a plain Exception that carries only its message, so the
             // original type and stack trace are lost to the caller.
             LogUtils.info(getClass(), e.getMessage());
             throw new Exception(e.getMessage());

         }
         return subsDefiner;
     }


    /**
     * Clicks the default button of the enclosing root pane. This needs the panel to be in a root
     * pane that has a default button set, because getDefaultButton returns null otherwise.
     */
    private class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getRootPane().getDefaultButton().doClick();
        }
    }

    public SubsDefiner getSubsItem() {
        return subsItem;
    }

    /**
     * Pins the minimum, maximum and preferred size to the given width and the component's current
     * preferred height, so layout managers neither stretch nor shrink it horizontally.
     */
    private void confSize(JComponent component, int width) {
        int x = width;
        int y = component.getPreferredSize().height;
        component.setMinimumSize(new Dimension(x, y));
        component.setMaximumSize(new Dimension(x, y));
        component.setPreferredSize(new Dimension(x, y));
    }
}
