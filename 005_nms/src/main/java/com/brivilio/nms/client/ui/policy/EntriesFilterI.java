package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Tube;

/**
 * Interface of non-UI classes that filter out catalog entries. Such classes used by dialogs that 
 * show catalog entries to the user and we want to show only the entries that can be applied 
 * to the topology tube.
 *
 */
interface EntriesFilterI {
	/**
	 * Holds the device and tube that candidate entries are checked against; values are stored as
	 * given, with no null checks.
	 */
	class Context {
		private Device device;
		private CmsObjType tubeType;
		private ExpandMode expandMode;
		private Tube tube;
		private boolean isInSgGroup;

		/**
		 * The tube type is passed separately from the tube, so callers decide which type the
		 * filters see.
		 */
		public Context(Device device, Tube tube, CmsObjType tubeType, ExpandMode expandMode, boolean inSgGroup) {
			this.device = device;
			this.tube = tube;
			this.tubeType = tubeType;
			this.expandMode = expandMode;
			this.isInSgGroup = inSgGroup;
		}

		public Device getDevice() {
			return device;
		}

		public CmsObjType getTubeType() {
			return tubeType;
		}

		public ExpandMode getExpandMode() {
			return expandMode;
		}

		public Tube getTube() {
			return tube;
		}

		public boolean isInSgGroup() {
			return isInSgGroup;
		}
	}
	
	/**
	 * Get entries that can be added to the topology tube on the device.
	 * 
	 * @param refType - Type of reference.
	 */
	CatalogEntry[] filter(CatalogEntry[] entries, RefType refType, Context context);
}
