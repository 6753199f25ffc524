/*
 * Builds a small dialog for searching the shared EventTable for text in a chosen column, moving
 * forward or backward from the current cell. The constructor places the components, fills the
 * column list and enables or disables the buttons from EventTable's first-cell and last-cell
 * checks. actionPerformed sends each click either to dispose or to doSearch. EventTable holds the
 * search position; the dialog only keeps Previous and Next in step with it. The dialog is created
 * hidden, so the caller must show it.
 */
package com.brivilio.nms.client.ui.event.view;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FindEventDialog
    extends JDialog
    implements ActionListener
{
    JLabel findLabel = new JLabel();
    JLabel columnLabel = new JLabel();
    JTextField findTextField = new JTextField();
    JComboBox columnComboBox = new JComboBox();
    JButton nextButton = new JButton();
    JButton previousButton = new JButton();
    JButton cancelButton = new JButton();
    /**
     * Direction codes passed from actionPerformed to doSearch; only these two values lead to a
     * search.
     */
    private static final int PREVIOUS=0;
    private static final int NEXT=1;

    public FindEventDialog(Frame parent)
    {
        super(parent);
        // With a null layout every component is placed by its setBounds rectangle. For example,
        // the three 95-pixel buttons sit at x 20, 118 and 216 with 3-pixel gaps and end at 311,
        // inside the 321 width.
        getContentPane().setLayout(null);
        setSize(321,150);
        setVisible(false);
              
        findLabel.setText(Msgi18n.getString("Events.FindDialog.Label.FIND"));
        getContentPane().add(findLabel);
        findLabel.setBounds(12,12,80,22);

        columnLabel.setText(Msgi18n.getString("Events.FindDialog.IN_COLUMN"));
        getContentPane().add(columnLabel);
        columnLabel.setBounds(12,39,80,22);

        getContentPane().add(findTextField);
        findTextField.setBounds(108,12,200,22);
        getContentPane().add(columnComboBox);
        columnComboBox.setBounds(108,39,200,22);

        previousButton.setText(Msgi18n.getString("Events.FindDialog.PREVIOUS"));
        getContentPane().add(previousButton);
        previousButton.setBounds(20,78,95,25);

        nextButton.setText(Msgi18n.getString("Events.FindDialog.NEXT"));
        getContentPane().add(nextButton);
        nextButton.setBounds(118,78,95,25);

        cancelButton.setText(Msgi18n.getString("Events.FindDialog.CANCEL"));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(216,78,95,25);

        setTitle(Msgi18n.getString("Events.FindDialog.Title.FIND"));
        setResizable(false);
        
        // Fills the combo and selects its first entry, so getSelectedItem is not null when the
        // first search runs.
        stuffColumnCombo();
        AppUtils.centerDialog(this);

        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // The initial button state follows the table's current position: at the last cell Next
        // starts disabled, and at the first cell Previous starts disabled.
        if (EventTable.getInstance().isLastCell())
        {
            nextButton.setEnabled(false);
        }
        if (EventTable.getInstance().isFirstCell())
        {
            previousButton.setEnabled(false);
        }

    }
    
    /**
     * Adds the seven column labels in display order and selects index 0, the ID label. These label
     * strings are passed to EventTable's find methods as the column.
     */
    private void stuffColumnCombo()
    {
        columnComboBox.addItem(EventsConsts.ID_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.DATE_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.TIME_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.SEVERITY_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.EVENT_TYPE_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.EVENT_CATEGORY_COLUMN_LABEL);
        columnComboBox.addItem(EventsConsts.DESCRIPTION_COLUMN_LABEL);
        columnComboBox.setSelectedIndex(0);
    }
    
    /**
     * Asks EventTable for the previous or next cell that matches the trimmed text in the selected
     * column. A hit that lands on the first or last cell disables that direction's button. A miss
     * shows the finish-search warning over the main frame and leaves the buttons unchanged.
     */
    private void doSearch(int direction)
    {
        switch(direction)
        {
            case PREVIOUS:
                if (EventTable.getInstance().findPreviousCell(findTextField.getText().trim(), (String)columnComboBox.getSelectedItem()))
                {
                    //We successfuly found a cell.
                    if (EventTable.getInstance().isFirstCell())
                    {
                        previousButton.setEnabled(false);
                    }                    
                }
                else
                {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.EVN_004_FINISH_SEARCH_EVENT);
                }
                break;
            case NEXT:
                if (EventTable.getInstance().findNextCell(findTextField.getText().trim(), (String)columnComboBox.getSelectedItem()))
                {
                    //We successfuly found a cell.
                    if (EventTable.getInstance().isLastCell())
                    {
                        nextButton.setEnabled(false);
                    }                    
                }
                else
                {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),AppMsgs.EVN_004_FINISH_SEARCH_EVENT);
                }
                break;
            default:
                break;
        }
    }    
    
    /**
     * Each source is tested with its own if, and a click matches one button. Moving in one
     * direction re-enables the opposite button before searching, because after a step there is
     * again a cell behind the current one.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(cancelButton))
        {
            dispose();
        }
        if (e.getSource().equals(nextButton))
        {
            previousButton.setEnabled(true);
            doSearch(NEXT);
        }
        if (e.getSource().equals(previousButton))
        {
            nextButton.setEnabled(true);
            doSearch(PREVIOUS);
        }
    }
}
