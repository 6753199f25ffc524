/*
 * Gives a combo box a popup whose list can scroll both horizontally and vertically when its items
 * exceed the popup's area.
 */
package com.brivilio.nms.client.common.swing.combo;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class ScrollComboUI extends BasicComboBoxUI {
	protected ComboPopup createPopup(){
		return new ScrollComboPopup(comboBox);
	}
	
	private class ScrollComboPopup extends BasicComboPopup {
	    public ScrollComboPopup(JComboBox combo){
			super(combo);
		}
	    
	    /**
	     * Replaces BasicComboPopup's scroller, which has no horizontal scrollbar; setSize sets the
	     * pane's current size, not its preferred size.
	     */
	    protected JScrollPane createScroller(){
	        JScrollPane sp = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        sp.setSize(new Dimension(300, 300));
	        return sp;
	    }
	}

}
