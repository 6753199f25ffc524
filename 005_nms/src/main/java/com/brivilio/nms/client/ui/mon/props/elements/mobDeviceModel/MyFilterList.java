/*
 * A JList that accepts only a MyFilterModel as its model, and carries the isFiltered flag that the
 * model sets each time it refilters.
 */
package com.brivilio.nms.client.ui.mon.props.elements.mobDeviceModel;

import javax.swing.JList;
import javax.swing.ListModel;

public class MyFilterList extends JList {
	
	boolean isFiltered = false;
	
	public MyFilterList(MyFilterModel filterModel) {
		super(filterModel);
	}

	@Override
	public void setModel(ListModel m) {
		if (! (m instanceof MyFilterModel))
			throw new IllegalArgumentException();
		super.setModel(m);
	}

}
