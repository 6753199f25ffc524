package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the list entries of the enterprise panels: a ListLabelImageElement is shown with its
 * text and icon, any other value as its string. Entries of a disabled list are greyed out.
 */
public class ImageListCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus )
	{
		// Super sets colours, selection and the default text first; only a ListLabelImageElement
		// then gets its own text and icon.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if ( value instanceof ListLabelImageElement )
		{
			ListLabelImageElement elem = (ListLabelImageElement) value;
			setText( elem.getText() );
			setIcon( elem.getImage() );
		}
		// Follows the list's enabled state, so a disabled list greys out every entry.
		setEnabled( list.isEnabled() );
		return this;
	}
}
