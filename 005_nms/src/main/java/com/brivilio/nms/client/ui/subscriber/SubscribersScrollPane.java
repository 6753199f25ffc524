/*
 * Scroll pane whose only constructor takes the panel to scroll.
 */
package com.brivilio.nms.client.ui.subscriber;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SubscribersScrollPane extends JScrollPane {
	
	public SubscribersScrollPane(JPanel pane) {
		super(pane);
	}

}
