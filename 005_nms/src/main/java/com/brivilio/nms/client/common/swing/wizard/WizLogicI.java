/*
 * Navigation rules a Wizard consults: the phase order, when Next and Finish apply, and the data
 * model the phases fill in.
 */
package com.brivilio.nms.client.common.swing.wizard;

public interface WizLogicI {

    public abstract WizPhaseI getNextPhase(WizPhaseI phase);

    public abstract boolean canDoFinish(WizPhaseI phase);

    public abstract boolean isLastPhase(WizPhaseI phase);

    public abstract boolean canDoNext(WizPhaseI phase);

    public abstract WizPhaseI getFirstPhase();

    public abstract WizPhaseI[] getPhases();

    public abstract WizDataI getData();
}
