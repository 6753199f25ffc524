/*
 * Callback contract for being told that a change has been made.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

public interface ChangeObserverInterface {
	
	public void changeHasDone();

}
