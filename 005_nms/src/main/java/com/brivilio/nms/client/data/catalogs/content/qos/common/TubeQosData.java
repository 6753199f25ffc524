/*
 * QoS data built from wires, with an admission action that must not be null. Subclasses supply the
 * wire array.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.common;

public abstract class TubeQosData extends QosData {
	private final AdmissionAction admissionAction;

	public TubeQosData(QosType qosType, AdmissionAction admissionAction) {
		super(qosType);
		if (admissionAction == null) {
			throw new NullPointerException(
					"admission action cannot be null");
		}
		this.admissionAction = admissionAction;
	}

	public AdmissionAction getAdmissionAction() {
		return admissionAction;
	}

	public abstract QosWire[] getWires();

	public boolean isBothDirectionsDefinedTheSame() {
		// Looks only at the first wire, so getWires must return a non-null, non-empty array before
		// this is called.
		return WireDirectionType.BOTH == getWires()[0].getDirectionType();
	}

	@Override
	public String toString() {
		return "TubeQosData{admissionAction=" + admissionAction + "}";
	}
}
