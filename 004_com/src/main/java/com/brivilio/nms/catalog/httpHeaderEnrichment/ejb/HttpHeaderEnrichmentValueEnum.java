/*
 * Lists the placeholder values a header definition may carry, each a brace-wrapped token with a
 * fixed numeric id, and converts between constant, id and token. Lookups by id return null or an
 * empty string for ids outside 0 to 3, and the constant-to-id lookup returns -1 for null.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

public enum HttpHeaderEnrichmentValueEnum {
	SUB_NAME("{SUB_NAME}",0),
	IMSI("{IMSI}",1),
	IMEISV("{IMEISV}",2),
	SUB_IP_ADDR("{SUB_IP_ADDR}",3);
	
	private final String label;
	private final Integer id;
	
	HttpHeaderEnrichmentValueEnum(String label, Integer id){
		this.label= label;
		this.id=id;
	}

	public String getLabel() {
		return label;
	}

	public Integer getId() {
		return id;
	}
	
	/**
	 * A null id throws NullPointerException when the switch unboxes it.
	 */
	public static HttpHeaderEnrichmentValueEnum  getHttpHeaderEnrichmentValueById(Integer id) {
		HttpHeaderEnrichmentValueEnum res = null;
		switch (id) {
		
		case 0:
				res= HttpHeaderEnrichmentValueEnum.SUB_NAME;
				break;
		case 1:
				res= HttpHeaderEnrichmentValueEnum.IMSI;
				break;
		case 2:
			res= HttpHeaderEnrichmentValueEnum.IMEISV;
			break;
		case 3:
			res= HttpHeaderEnrichmentValueEnum.SUB_IP_ADDR;
			break;
			
		}
		return res;
	}
	
	public static int getHttpHeaderEnrichmentValueByName(HttpHeaderEnrichmentValueEnum enumVal) {
		int res = -1;
		if ( null == enumVal) 
			return res;

		switch (enumVal) {
		
		case SUB_NAME:
			res = 0;
			break;
		case IMSI:
			res = 1;
			break;
		case IMEISV:
			res = 2;
			break;
		case SUB_IP_ADDR:
			res = 3;
			break;
			
		}
		return res;
	}
	
	/**
	 * Built once from values(), so the label search walks the constants in declaration order.
	 */
	private final static HttpHeaderEnrichmentValueEnum[] values = HttpHeaderEnrichmentValueEnum.values();
	
	/**
	 * Matches the whole token, braces included and case-sensitive: "{IMSI}" gives 1, while "IMSI"
	 * gives -1.
	 */
	public static int getHttpHeaderEnrichmentValueByLabel(String name) {
		int res = -1;
		HttpHeaderEnrichmentValueEnum enumVal = null;
		int i;
		for (i = 0; i < values.length; i++) {
			if (values[i].getLabel().equals(name) ){
				enumVal = values[i];
				break;
			}
		}
		res = getHttpHeaderEnrichmentValueByName(enumVal);
		return res;
	}
	
	/**
	 * Returns the brace-wrapped token, for example 2 gives "{IMEISV}"; any other id gives an empty
	 * string.
	 */
	public static String getHttpHeaderEnrichmentValueNameById(int enumId) {
		String res = "";
		switch (enumId) {
		case 0:
				res= HttpHeaderEnrichmentValueEnum.SUB_NAME.getLabel();
				break;
		case 1:
				res= HttpHeaderEnrichmentValueEnum.IMSI.getLabel();
				break;
		case 2:
				res=HttpHeaderEnrichmentValueEnum.IMEISV.getLabel();
				break;
		case 3:
				res=HttpHeaderEnrichmentValueEnum.SUB_IP_ADDR.getLabel();
				break;
		}
		return res;
	}
}
