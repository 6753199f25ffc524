/*
 * Maps header-enrichment actions between enum constants, numeric ids and display labels, in both
 * directions. The static helpers answer with null, -1 or an empty string instead of throwing when
 * an id or label is unknown. The label lookup passes its match to the constant-to-id switch to get
 * its result.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

public enum HttpHeaderEnrichmentActionEnum {
	REPLACE("Replace",1),
	ADD("Add",0);
	
	private final String label;
	private final Integer id;
	
	HttpHeaderEnrichmentActionEnum(String label, Integer id){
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
	 * The switch unboxes id, so a null id throws NullPointerException, and any id other than 0 or
	 * 1 returns null.
	 */
	public static HttpHeaderEnrichmentActionEnum  getHttpHeaderEnrichmentValueById(Integer id) {
		HttpHeaderEnrichmentActionEnum res = null;
		switch (id) {
		
		case 0:
				res= HttpHeaderEnrichmentActionEnum.ADD;
				break;
		case 1:
				res= HttpHeaderEnrichmentActionEnum.REPLACE;
				break;
		
			
		}
		return res;
	}
	
	public static int getHttpHeaderEnrichmentValueByName(HttpHeaderEnrichmentActionEnum enumVal) {
		int res = -1;
		if ( null == enumVal) 
			return res;

		switch (enumVal) {
		
		case ADD:
			res = 0;
			break;
		case REPLACE:
			res = 1;
			break;
		
			
		}
		return res;
	}
	
	private final static HttpHeaderEnrichmentActionEnum[] values = HttpHeaderEnrichmentActionEnum.values();
	
	/**
	 * The match is exact and case-sensitive: "Replace" gives 1, while "replace" or null finds
	 * nothing and gives -1.
	 */
	public static int getHttpHeaderEnrichmentValueByLabel(String name) {
		int res = -1;
		HttpHeaderEnrichmentActionEnum enumVal = null;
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
	
	public static String getHttpHeaderEnrichmentValueNameById(int enumId) {
		String res = "";
		switch (enumId) {
		case 0:
				res= HttpHeaderEnrichmentActionEnum.ADD.getLabel();
				break;
		case 1:
				res= HttpHeaderEnrichmentActionEnum.REPLACE.getLabel();
				break;
			}
		return res;
	}
}
