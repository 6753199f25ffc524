/*
 * Renders each list entry as a fresh JLabel. A Collector shows its name with an icon chosen by its
 * MD type, plus a " (P)" suffix when it is type 13 and its device properties report the primary
 * operation mode; any other value shows "N/A". Disabled lists grey the text, and selected rows are
 * painted in the system highlight colours.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.configuration.management.collector.dto.CsDevicePropDTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * ClearSee list cell renderer
 */
public class CsEtlselElemListCellRenderer
	implements ListCellRenderer
{
	/**
	 * Loaded once when the class initialises and shared by every renderer and every row.
	 */
	static final ImageIcon biDwIcon = Images.getImageIcon("policy/csBiDw16.png");
	static final ImageIcon dwIcon = Images.getImageIcon("policy/csDw16.png");
	static final ImageIcon dmIcon = Images.getImageIcon("policy/mediator16.png");
	
	public CsEtlselElemListCellRenderer()
	{
	}

    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
    	JLabel label = null;
    	boolean isPrimaryDW = false;
    	if (value instanceof Collector)
    	{
    		Collector col = (Collector) value;
    		ImageIcon icon = null;
    		// the MD type selects the icon: D/W, BI D/W or DM
    		if (col.getMDType().intValue() == 13)  
    		{
    			icon = dwIcon;
    			
    			// check whether the D/W is Primary
    			ClearSeeDeviceProperties props = col.getCsDeviceProperties();
    			// Both the properties and their operation mode may be absent, and either case
    			// leaves the entry unmarked.
    			if (props != null && props.getOperationMode() != null
    				&& CsDevicePropDTO.DwOperMode.OPER_MODE_PRIMARY.getId().intValue() == props.getOperationMode().intValue())
    			{
    				isPrimaryDW = true;
    			}
    		}
    		else if (col.getMDType().intValue() == 12)  
    			icon = biDwIcon;
    		else if (col.getMDType().intValue() == 8)
    			icon = dmIcon;

    		// Types other than 13, 12 and 8 keep a null icon and show the name alone.
    		label = new JLabel(((Collector) value).getName(), icon, JLabel.LEFT);
    		
    		if (isPrimaryDW)
    			label.setText(label.getText() + " (P)");
    	}
    	else
    	{
    		// Non-Collector values return at once, so they get neither the disabled grey nor the
    		// selection highlight.
    		label = new JLabel("N/A");
    		return label;
    	}
    	
    	// A disabled list returns before the selection check, so its selected rows are shown grey
    	// instead of highlighted.
    	if (!list.isEnabled())
    	{
    		label.setForeground(Color.lightGray);
    		return label;
    	}
    	
        if (isSelected)
        {
        	// A JLabel is not opaque by default, so it must be made opaque for the highlight
        	// background to be painted; unselected rows stay transparent and show the list's own
        	// background.
        	label.setOpaque(true);
            label.setBackground(SystemColor.textHighlight);
            label.setForeground(SystemColor.textHighlightText);
        }
        return label;
    }
}
