/*
 * Tracks the current phase of a Wizard dialog and a stack of visited phases, so Back retraces the
 * path actually taken rather than the phase order. Each move first lets the current phase write
 * its input into the shared data, then shows the new phase through the dialog. restart must run
 * before next, back or finish, since all three use the current phase.
 */
package com.brivilio.nms.client.common.swing.wizard;

import java.util.Stack;

class WizMgr {

    /**
     * After restart the bottom entry is the first phase, and the top entry is always the current
     * phase.
     */
    private Stack stack;
    private WizPhaseI wizPhase;
    private Wizard widget;
    private WizLogicI logic;
    /**
     * Set by cancel so that getData returns null afterwards; restart does not reset it.
     */
    private boolean isCancelled;

    public WizMgr(Wizard p_widget, WizLogicI p_wizLogicIFC) {
        widget = p_widget;
        stack = new Stack<Object>();
        logic = p_wizLogicIFC;
        isCancelled = false;
    }

    void next() {
        // try to update data holders
        if (wizPhase.updateData(logic.getData())) {
            WizPhaseI phase = getNext();
            if (phase != null) {
                wizPhase = phase;
                stack.push(wizPhase);
                showCurrent();
            }
        }
    }

    public WizPhaseI getNext() {
        return logic.getNextPhase(wizPhase);
    }

    public boolean canFinish() {
        return logic.canDoFinish(wizPhase);
    }

    public boolean canDoNext() {
        return !logic.isLastPhase(wizPhase);
    }

    public boolean canDoBack() {
        return stack.size() > 1;
    }

    public WizPhaseI getCurrentPhase() {
        return wizPhase;
    }

    public void back() {
        // The current input is saved before going back, and the return value is ignored, so Back
        // works even when the phase would reject its input.
        wizPhase.updateData(logic.getData());
        if (stack.size() > 1) {
            stack.pop();
            // peek leaves the phase being returned to on the stack, where it becomes the new top
            // entry for the current phase.
            WizPhaseI phase = (WizPhaseI) stack.peek();
            wizPhase = phase;
            showCurrent();
        }
    }

    private void close() {
        widget.setVisible(false);
    }

    public void cancel() {
        isCancelled = true;
        close();
    }

    private void showCurrent() {
        wizPhase.updateView(logic.getData());
        widget.setPhaseVisible(wizPhase);
    }

    void restart() {
        wizPhase = logic.getFirstPhase();
        stack.clear();
        stack.push(wizPhase);
        showCurrent();
    }

    void finish() {
        // Finish closes the dialog only when the phase accepts its input and the whole data model
        // is complete.
        if (!wizPhase.updateData(logic.getData())) {
            return;
        }
        if (logic.getData().isComplete()) {
            // leave
            close();
        }
    }

    public WizDataI getData() {
        if (isCancelled) {
            return null;
        }
        return logic.getData();
    }
}
