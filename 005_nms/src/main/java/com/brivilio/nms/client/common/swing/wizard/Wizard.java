/*
 * Modal dialog that stacks every phase panel in a CardLayout keyed by phase ID and lets the user
 * move between them with Back, Next, Finish and Cancel. Button clicks and the window close box are
 * forwarded to a WizMgr, which calls back into setPhaseVisible to switch the card, update the
 * title and set the button states. Finish and cancel only hide the dialog; callers then read the
 * result with getData, which returns null after cancel.
 */
package com.brivilio.nms.client.common.swing.wizard;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class Wizard extends JDialog {
    /**
     * Bit flags for buttonsMask, combined with OR; for example, NEXT_MASK | FINISH_MASK (0x0A)
     * shows only Next and Finish.
     */
    public static int CANCEL_MASK = 0x01;
    public static int NEXT_MASK = 0x02;
    public static int BACK_MASK = 0x04;
    public static int FINISH_MASK = 0x08;
    public static int ALL_MASK = CANCEL_MASK | NEXT_MASK | BACK_MASK | FINISH_MASK;
    private JButton backButton, nextButton, finishButton, cancelButton;
    private JPanel workPanel;
    private WizMgr wizMgr;
    private String titleString;

    public Wizard(Frame p_parent, String sTitle, WizLogicI p_logic) {
        this(p_parent, sTitle, p_logic, ALL_MASK);
    }

    public Wizard(Frame p_parent, String sTitle, WizLogicI p_logic, int buttonsMask) {
        super(p_parent, sTitle, true);
        if (p_logic == null) {
            throw new NullPointerException("wizard logic must not be null");
        }

        titleString = sTitle;
        // Closing the window goes to MyWindowListener, so it counts as a cancel instead of
        // disposing of the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        wizMgr = new WizMgr(this, p_logic);
        workPanel = new JPanel(new CardLayout());
        getContentPane().add(workPanel, BorderLayout.CENTER);

        //  Add all phases passed in - using their slot IDs
        WizPhaseI[] phases = p_logic.getPhases();
        for (int i = 0; i < phases.length; i++) {
            WizPhaseI wizPhaseIFC = phases[i];
            JPanel panel = wizPhaseIFC.getPanel();
            // CardLayout later shows cards by this name, so each phase needs its own ID; with a
            // duplicate ID the earlier panel can no longer be shown by name.
            workPanel.add(wizPhaseIFC.getPhaseId(), panel);
        }

        //  set listeners
        ActionListener listener = new MyActionListener();

        //  Add back/next/finish/cancel
        JPanel panelActions = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        backButton = new JButton(Msgi18n.getString("Common.Wizard.BACK"));
        nextButton = new JButton(Msgi18n.getString("Common.Wizard.NEXT"));
        finishButton = new JButton(Msgi18n.getString("Common.Wizard.FINISH"));
        cancelButton = new JButton(Msgi18n.getString("Common.Wizard.CANCEL"));

        GuiUtils.installDefaultDialogBehavior(this, nextButton);

        // The mask only decides which buttons are added to the panel; omitted buttons still exist
        // and still receive listeners and enabled states.
        if ((buttonsMask & BACK_MASK) == BACK_MASK) {
            panelActions.add(backButton);
        }

        if ((buttonsMask & NEXT_MASK) == NEXT_MASK) {
            panelActions.add(nextButton);
        }

        if ((buttonsMask & FINISH_MASK) == FINISH_MASK) {
            panelActions.add(finishButton);
        }

        if ((buttonsMask & CANCEL_MASK) == CANCEL_MASK) {
            panelActions.add(cancelButton);
        }

        getContentPane().add(panelActions, BorderLayout.SOUTH);
        // pack runs after all phase panels are added, so the dialog sizes to fit the largest card,
        // and setResizable(false) keeps that size.
        pack();
        AppUtils.centerDialog(this);
        backButton.setEnabled(false);

        addWindowListener(new MyWindowListener());
        getRootPane().setDefaultButton(nextButton);
        // restart selects the first phase and calls setPhaseVisible, which overrides the enabled
        // states and default button set above using the logic's rules.
        wizMgr.restart();

        backButton.addActionListener(listener);
        nextButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
        finishButton.addActionListener(listener);
    }

    public void setFinishButtonLabel(String label) {
        finishButton.setText(label);
    }

    /**
     * Called by WizMgr after each move. Button states are read from the manager, which must
     * already point at this phase.
     */
    void setPhaseVisible(WizPhaseI phase) {
        CardLayout cl = (CardLayout) workPanel.getLayout();
        cl.show(workPanel, phase.getPhaseId());
        setTitle(titleString + " - " + phase.getPhaseTitle());
        finishButton.setEnabled(wizMgr.canFinish());
        backButton.setEnabled(wizMgr.canDoBack());
        nextButton.setEnabled(wizMgr.canDoNext());

        // Enter triggers Finish on the last phase and Next everywhere else, because Next is
        // disabled only when canDoNext is false.
        if (!nextButton.isEnabled()) {
            getRootPane().setDefaultButton(finishButton);
        } else {
            getRootPane().setDefaultButton(nextButton);
        }
    }

    public WizDataI getData() {
        // Returns null once the user has cancelled or closed the window.
        return wizMgr.getData();
    }

    public WizPhaseI getCurrentPhase() {
        return wizMgr.getCurrentPhase();
    }

    /**
     * Go to the next phase.
     */
    public void nextPhase() {
        // Same as pressing Next: the current phase must accept its data before the wizard moves
        // on.
        wizMgr.next();
    }

    private class MyActionListener implements ActionListener {

        /**
         * Matches the event source by identity to pick the WizMgr action.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == backButton) {
                wizMgr.back();
            } else if (e.getSource() == nextButton) {
                wizMgr.next();
            } else if (e.getSource() == cancelButton) {
                wizMgr.cancel();
            } else if (e.getSource() == finishButton) {
                wizMgr.finish();
            }
        }
    }

    private class MyWindowListener extends WindowAdapter {

        public void windowClosing(WindowEvent e) {
            wizMgr.cancel();
        }
    }

    protected JButton getBackButton() {
        return backButton;
    }

    protected JButton getCancelButton() {
        return cancelButton;
    }

    public JButton getNextButton() {
        return nextButton;
    }
}
