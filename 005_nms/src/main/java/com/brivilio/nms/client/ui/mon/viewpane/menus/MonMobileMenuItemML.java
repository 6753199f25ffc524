/*
 * Mouse listener for menu items that need a mobile monitoring license. On the first hover it asks
 * MonUtil for the license and caches the answer. If there is no license, it disables the hovered
 * item and shows a localized tooltip.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.util.MonUtil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;

public class MonMobileMenuItemML implements MouseListener 
{
	boolean isMobileLicense = false;
	/**
	 * Guards the cached result. Resetting it through setMobileLicenseChecked(false) makes the next
	 * hover query the license again.
	 */
	boolean isMobileLicenseChecked = false;
	
	static String noMobileLicenseStr = Msgi18n.getString("Monitoring.Actions.Moible.NO_DEVICES_WITH_LICENSE");
	
	
	@Override
	public void mouseClicked(MouseEvent e) 
	{	
	}

	@Override
	public void mouseEntered(MouseEvent e) 
	{
		if( !isMobileLicenseChecked)
		{
			isMobileLicense = checkMobileLicense();
			isMobileLicenseChecked = true;
		}
		
		// This runs on every hover while there is no license. The event source must be a
		// JMenuItem, or the cast throws.
		if(! isMobileLicense)
		{
			((JMenuItem)e.getSource()).setEnabled(false);
			((JMenuItem)e.getSource()).setToolTipText(noMobileLicenseStr);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) 
	{
	}

	@Override
	public void mousePressed(MouseEvent e) 
	{
	}

	@Override
	public void mouseReleased(MouseEvent e) 
	{
	}

	public boolean isMobileLicenseChecked() {
		return isMobileLicenseChecked;
	}

	public void setMobileLicenseChecked(boolean isMobileLicenseChecked) {
		this.isMobileLicenseChecked = isMobileLicenseChecked;
	}
	
	private boolean checkMobileLicense()
	{
		return MonUtil.checkMobileLicenseForMonitoring();
	}

}
