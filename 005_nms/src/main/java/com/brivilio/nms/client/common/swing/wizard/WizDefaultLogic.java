/*
 * Drives wizard navigation over a fixed array of phases, in array order. The next phase is the
 * entry after the current one, and the last array entry ends the wizard. Finish is allowed on the
 * last phase, or on any phase once the shared data reports itself complete.
 */
package com.brivilio.nms.client.common.swing.wizard;

public class WizDefaultLogic implements WizLogicI {

    private WizPhaseI[] phases;
    private WizDataI data;

    public WizDefaultLogic(WizPhaseI[] p_phases, WizDataI p_data) {
        if (p_phases == null) {
            throw new NullPointerException("phases array must not be null");
        }
        if (p_data == null) {
            throw new NullPointerException("model must not be null");
        }
        phases = p_phases;
        data = p_data;
    }

    /**
     * Phases are matched by identity. Both the last phase and a phase not in the array yield null;
     * for example, with three phases, passing phases[2] returns null.
     */
    public WizPhaseI getNextPhase(WizPhaseI p_phase) {
        for (int i = 0; i < phases.length - 1; i++) {
            WizPhaseI wizPhas = phases[i];
            if (wizPhas == p_phase) {
                return phases[i + 1];
            }
        }
        return null;
    }

    public boolean canDoFinish(WizPhaseI p_phaseCurrent) {
        return isLastPhase(p_phaseCurrent) || data.isComplete();
    }

    public boolean isLastPhase(WizPhaseI p_phaseCurrent) {
        // Throws ArrayIndexOutOfBoundsException on an empty phases array, as getFirstPhase does.
        return (p_phaseCurrent == phases[phases.length-1]);
    }

    public boolean canDoNext(WizPhaseI p_phaseCurrent) {
        return !isLastPhase(p_phaseCurrent);
    }

    public WizPhaseI getFirstPhase() {
        return phases[0];
    }

    public WizPhaseI[] getPhases() {
        return phases;
    }

    public WizDataI getData() {
        return data;
    }
}
