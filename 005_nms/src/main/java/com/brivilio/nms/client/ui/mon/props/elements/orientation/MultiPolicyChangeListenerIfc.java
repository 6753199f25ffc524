/*
 * Callback for being told the policy type changed, with whether proportion now applies.
 */
package com.brivilio.nms.client.ui.mon.props.elements.orientation;

public interface MultiPolicyChangeListenerIfc {

	void policyTypeChanged(boolean isProportion);
	
}
