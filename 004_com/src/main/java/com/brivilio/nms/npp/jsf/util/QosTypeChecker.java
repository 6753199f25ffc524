package com.brivilio.nms.npp.jsf.util;

import com.brivilio.nms.catalog.qos.ejb.QosEntity;

/**
 * Which QoS catalog entries a tube of the NPP web policy may take.
 */
public final class QosTypeChecker {

	private QosTypeChecker() {
	}

	/**
	 * A VC takes the ignore and VC types, and the enhanced VC types only on a device that supports
	 * enhanced QoS.
	 */
	public static boolean checkVcQos(QosEntity qos, boolean enhancedQosSupported) {
		Integer type = qos.getType();
		// An entry without a type is never allowed.
		if (type == null) {
			return false;
		}
		// Types are compared against enum ordinals. Reordering the QosEntity.Type constants
		// changes which stored values match.
		if (type.intValue() == QosEntity.Type.IGNORE.ordinal() || type.intValue() == QosEntity.Type.EACH_VC.ordinal()
				|| type.intValue() == QosEntity.Type.BOTH_VC.ordinal()) {
			return true;
		}
		// Enhanced VC types pass only when the device supports enhanced QoS.
		return enhancedQosSupported
				&& (type.intValue() == QosEntity.Type.ENH_EACH_VC.ordinal() || type.intValue() == QosEntity.Type.ENH_BOTH_VC.ordinal());
	}
}
