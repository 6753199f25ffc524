/*
 * Catalogues board types, pairing each numeric type code with a display name. A static map
 * resolves a code back to its constant.
 */
package com.brivilio.nms.configuration.device.dto;

import java.util.HashMap;

public enum BoardType {
	empty(0, "Empty"),
	thirdParty(1, "Third Party"),
	APC(2, "Core Controller"),
	DPIC(3, "Flow Processor"),
	host(4, "Server"),
	bypass(5, "Bypass"),
	spider(6, "Spider"),
	scorpion(7, "Scorpion"),
	switchType(8, "Switch Fabric Controller"),
	dispatcher(9, "Flow Balancer"),
	bypass2(10, "Bypass"),
	VAS(11, "VAS Blade"),
	EXC_CC(13, "CC-300"),
	EXC_SBH(14, "SFB-300"),
	NEX_1(15, "NEX-1"),
	HSFP(16, "HSFP"),
	VDC(17, "VDC"),
	VDCAPD(18, "VDC-APD"),
	VDCITR(19, "VDC-ITR"),
	SMP(20, "SMP"),
	VDCMGMT(21, "VDC-MGMT"),
	CC400(22, "CC400"),
	SFB400RIO8C(23, "SFB-400-RIO8C"),
	SFB420RIO24C(24, "SFB-420-RIO24C"),
	SFB420RIO102C(25, "SFB-420-RIO102C"),
	shelfManager(26, "Shelf Manager"),
	SFB420RIO102CF(27, "SFB-420-RIO102CF"),
	SG9500(28, "SG9500"),
	SGVE(29, "SGVE"),
	SG9500A(30, "SG9500A"),
	SG9100(31, "SG9100"),
	vasType2(32, "VAS type 2"),
	CC500(33, "CC500"),
	sg9008(34, "SG9008"),
	ssg400(35, "SSG400"),
	vhost(36, "Virtual Host blade"),
	vcc(37, "Virutal CC blade"),
	vfb(38, "Virtual FB blade"),
	CN150(44, "CN150");

	private Integer type;
	private String name;

	/**
	 * Filled in the static block, which runs after all constants exist, so values() is complete
	 * there. A repeated code would keep only the later constant; the listed codes are all
	 * distinct, though bypass and bypass2 share a display name.
	 */
	private static HashMap<Integer, BoardType> type2boardType = new HashMap<Integer, BoardType>();

	static {
		for (int i = 0; i < BoardType.values().length; i++) {
			BoardType cur = BoardType.values()[i];
			type2boardType.put(cur.getType(), cur);
		}
	}

	BoardType(Integer type, String name) {
		this.type = type;
		this.name = name;

	}

	public String getName() {
		return name;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Returns null for unlisted codes, such as 12 or 39, and for null.
	 */
	public static BoardType getBoardType(Integer type) {
		return type2boardType.get(type);
	}
}
