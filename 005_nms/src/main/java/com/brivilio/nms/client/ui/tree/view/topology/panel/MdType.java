/*
 * Lists mediator types, each with a display name and a numeric code. getByType maps a code back to
 * its constant, and the static predicates test raw codes directly. Codes do not follow declaration
 * order: smf_stc_qouta_pcc has 6 while router has 5. Several predicates test codes from 11 to 14,
 * which no constant here carries.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

/**
 * Mediator types.
 *
 */
public enum MdType {
	/**
	 * Names that contain <html> and <br> render as multi-line text in Swing components, and
	 * toString returns this name.
	 */
	none("none", 0), stc_ltc_collector("stc ltc collector", 1), smf("Subscriber Mapping", 2), smf_stc("<html>Subscriber Mapping" + "<br>"
			+ "Short Term Collector</html>", 3), smf_stc_qouta("<html>Subscriber Mapping" + "<br>" + "Short Term Collector" + "<br>"
			+ "Quota Management</html>", 4), smf_stc_qouta_pcc("<html>Subscriber Mapping" + "<br>" + "Short Term Collector" + "<br>"
			+ "Policy and Charging Control</html>", 6), router("router", 5), ext_stc("extended collector", 7), dm("data mediation", 8), vdc(
			"vdc_expansion", 9), full_stc("full collector", 10);

	// the display name
	private final String name;
	// the numeric type code
	private final Integer type;

	private MdType(final String name, final Integer type) {

		this.name = name;
		this.type = type;
	}

	public String toString() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Each group method returns a new array on every call; getAllInstances leaves out router and
	 * vdc.
	 */
	public static MdType[] getAllInstances() {
		return new MdType[] { none, stc_ltc_collector, smf, smf_stc, smf_stc_qouta, smf_stc_qouta_pcc, ext_stc, dm, full_stc };
	}

	public static MdType[] getMDInstances() {
		return new MdType[] { smf, smf_stc, smf_stc_qouta, smf_stc_qouta_pcc };
	}

	public static MdType[] getCollecorInstances() {
		return new MdType[] { stc_ltc_collector, ext_stc, full_stc };
	}

	public static MdType[] getNEInstances() {
		return new MdType[] { none };
	}

	public static MdType[] getDMInstances() {
		return new MdType[] { dm };
	}

	public static MdType getByType(Integer type) {
		for (MdType mdType : MdType.values()) {
			// Because the match calls type.equals, a null argument throws NullPointerException,
			// and a code with no constant, such as 12, ends in IndexOutOfBoundsException.
			if (type.equals(mdType.getType()))
				return mdType;
		}
		throw new IndexOutOfBoundsException("no such md type " + type);

	}

	/**
	 *
	 * @param mdType
	 *            a type
	 * @return true if is smf type
	 */
	public static boolean isMediator(Integer mdType) {
		// The argument is unboxed for the comparison. The result is true for codes 2, 3, 4 and 6,
		// the same four constants returned by getMDInstances.
		return (2 == mdType || 3 == mdType || 4 == mdType || 6 == mdType);
	}

	public static boolean isDataMediation(Integer mdType) {
		return (8 == mdType);
	}

	public static boolean isRuleEngine(Integer mdType) {
		return (14 == mdType);
	}

	public static boolean isVDC(Integer mdType) {
		return (9 == mdType);
	}

	public static boolean isCsDW(int mdType) {
		return (13 == mdType);
	}

	public static boolean isCsBI(int mdType) {
		return (11 == mdType);
	}

	public static boolean isCsBiDW(int mdType) {
		return (12 == mdType);
	}

}
