package com.brivilio.nms.client.ui.common.utils;

import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Desktop;
import java.net.URI;

public class OpenPortalUtil {
	/**
	 * Opens the portal page of the application server in the default browser.
	 * @param portalName - the portal to open, sent as the target parameter
	 * @param portalAddrs - string, sent as the addrs parameter
	 */
	public static void OpenPortalBrowser(String portalName, String portalAddrs)
	{	
		try {
			
			String allotAppServerAdd  = Controller.fetchApplicServerAddress();
		
			// Parameters are appended without URL encoding, so values with spaces or special
			// characters can make the URI invalid.
			String strForUrl = "http://" + allotAppServerAdd + "/OpenPortal?target=" + portalName + "&addrs=" + portalAddrs;
		    
			Desktop.getDesktop().browse(new URI(strForUrl));
			
		} catch (Throwable t) {
			//*** print error to log
			LogUtils.error(OpenPortalUtil.class,"ERROR !  in 'OpenPortalBrowse(..)' because " + t.getMessage(), t);
		}
	}
}
