/*
 * Turns a link's state into one of seven shared status icons and turns those icons back into
 * localized tooltip text. The link's saved flag (oper) is checked first, then the group's
 * health-check flag, then the link's health status. Each case then picks a plain or a
 * software-mismatch icon variant, based on the version comparison between the link's two devices.
 * getTooltipForLinkStatus matches its argument against the same static icon instances, so it gives
 * useful text only for icons this class returned. allDeviceLinksNotSaved tells whether a device
 * has links and none of them are saved.
 */
package com.brivilio.nms.client.ui.asymmetry.def;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AsyDeviceMgr {
	
	/**
	 * Loaded once per class and reused, so icon-to-tooltip matching works against these exact
	 * instances.
	 */
	static final ImageIcon upIcon = Images.getImageIcon("asymmetry/up.png");
	static final ImageIcon downIcon = Images.getImageIcon("asymmetry/down.png");
	static final ImageIcon notSavedIcon = Images.getImageIcon("asymmetry/notSaved.png");
	static final ImageIcon softwareProblemIcon = Images.getImageIcon("asymmetry/softwareProb.png");
	static final ImageIcon upSoftwareProbIcon = Images.getImageIcon("asymmetry/upSoftwareProb.png");
	static final ImageIcon downSoftwareProbIcon = Images.getImageIcon("asymmetry/downSoftwareProb.png");
	static final ImageIcon notSavedSoftwareProbIcon = Images.getImageIcon("asymmetry/notSavedSoftwareProb.png");

	public static ImageIcon getStatusImageForLink(AsyRemoteLinkDef linkDef, AsyGroupDef groupDef,SortedMap<Integer, AsyDeviceRelevantVersions> deviceVersionsMap ) {
				
		// Computed before branching because every branch chooses between a matched and a
		// mismatched variant.
		boolean doSoftwareMatch = doLinkSoftwareMatch(linkDef, groupDef, deviceVersionsMap); 
		
		// An unsaved link gets a not-saved icon whatever the health-check setting or health
		// status.
		if (!linkDef.oper) { // link not saved
			if (doSoftwareMatch)
				return notSavedIcon;			
			else
				return notSavedSoftwareProbIcon;			
		}
		else { // link saved
				
			// With health check off the health status is ignored; a matching link gets null,
			// meaning no icon, for which the tooltip is "".
			if (!groupDef.healthCheckEnabled) {// no health check
				if (doSoftwareMatch)
					return null;			
				else
					return softwareProblemIcon;			
			}
			
			else { // health check enabled
				// Example: saved link, health check on, HEALTH_UP, differing versions gives
				// upSoftwareProbIcon, whose tooltip is the up text, "; ", then the mismatch text.
				if (linkDef.healthStatus == AsyRemoteLinkDef.HEALTH_UP) {
					if (doSoftwareMatch)
						return upIcon;
					else
						return upSoftwareProbIcon; 
				}
				else if (linkDef.healthStatus == AsyRemoteLinkDef.HEALTH_DOWN) {
					if (doSoftwareMatch)
						return downIcon;
					else
						return downSoftwareProbIcon;
				}
				
				else {// unknown health
					// Any health value other than HEALTH_UP or HEALTH_DOWN is handled like health
					// check being off.
					if (doSoftwareMatch)
						return null;			
					else
						return softwareProblemIcon;			
				}				
			}
			
		}
	}

	/**
	 * Combined icons join two messages with "; "; null or an unrecognized icon yields an empty
	 * string.
	 */
	public static String getTooltipForLinkStatus(Icon icon) {
		String link_is_up = Msgi18n.getString("Asymmetry.AsyDeviceMgr.LINK_IS_UP");
		String link_is_down = Msgi18n.getString("Asymmetry.AsyDeviceMgr.LINK_IS_DOWN");
		String definitions_not_saved = Msgi18n.getString("Asymmetry.AsyDeviceMgr.DEFINITIONS_NOT_SAVED");
		String software_mismatch = Msgi18n.getString("Asymmetry.AsyDeviceMgr.SOFTWARE_MISMATCH");
		
		if (icon==null)
			return "";
		else if (icon.equals(upIcon)) 
			return link_is_up;
		else if (icon.equals(downIcon)) 
			return link_is_down;
		else if (icon.equals(notSavedIcon))
			return definitions_not_saved;
		else if (icon.equals(softwareProblemIcon))
			return software_mismatch;
		else if (icon.equals(upSoftwareProbIcon))
			return link_is_up + "; " + software_mismatch;
		else if (icon.equals(downSoftwareProbIcon))
			return link_is_down + "; " + software_mismatch;		
		else if (icon.equals(notSavedSoftwareProbIcon))
			return definitions_not_saved + "; " + software_mismatch;		
		else
			return "";
	}
	
	// compare versions of both devices 
	private static boolean doLinkSoftwareMatch(AsyRemoteLinkDef linkDef, AsyGroupDef groupDef, SortedMap<Integer, AsyDeviceRelevantVersions> deviceVersionsMap) {
		
		// Without version data every link counts as matching, so no software-problem icons appear.
		if (deviceVersionsMap == null) return true;
		
		int sourceAsyId = linkDef.getSourceDeviceAsyId();
		int remoteAsyId = linkDef.getRemoteAsyId();

		// Both the source and remote ids need entries in the map; a missing one ends in a
		// NullPointerException.
		AsyDeviceRelevantVersions sourceVersionObj = deviceVersionsMap.get(sourceAsyId);		
		AsyDeviceRelevantVersions remoteVersionObj = deviceVersionsMap.get(remoteAsyId);
				
		// Protocol, control and both-mismatch results all count as a mismatch; which kind it was
		// is not kept.
		if (sourceVersionObj.getMatchWithOther(remoteVersionObj) != AsyDeviceRelevantVersions.MATCH_OK)
			return false;
		else
			return true;
	}
	
	/**
	 * True only when the device has at least one link and none has oper set; an empty links map
	 * gives false.
	 */
	public static boolean allDeviceLinksNotSaved(AsyDeviceDef deviceDef) {
		Collection<AsyRemoteLinkDef> linksSet = deviceDef.getLinks().values();
		
		boolean notSaved = false;
				
		Iterator linksIt= linksSet.iterator();
		while (linksIt.hasNext()) {
			AsyRemoteLinkDef link = (AsyRemoteLinkDef)linksIt.next();
			// Stops at the first saved link, e.g. links {unsaved, saved} return false on the
			// second.
			if (link.oper) return false;
			else notSaved = true;
		}
		return notSaved;
	}

}
