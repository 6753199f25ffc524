/*
 * Wizard data model; Finish closes the dialog only when isComplete returns true.
 */
package com.brivilio.nms.client.common.swing.wizard;

public interface WizDataI {

    public abstract boolean isComplete();
}
