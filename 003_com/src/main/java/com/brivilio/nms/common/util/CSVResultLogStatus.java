package com.brivilio.nms.common.util;

/**
 * This enum indicates the status of the CSVLog results.
 * 
 *
 */
public enum CSVResultLogStatus {

	/* No warnings or errors during parsing */
	NO_LOG(1),
	
	/* Only errors during parsing */
	ERRORS(2),
	
	/* Only warnings during parsing */
	WARNINGS(3),
	
	/* Both errors and warnings during parsing */
	ERRORS_AND_WARNINGS(4);
	
	private Integer id;
	
	/**
	 * Ids run 1 to 4 in declaration order. CSVLogger compares these ids, so they must stay
	 * distinct.
	 */
	CSVResultLogStatus(int val){
		this.id = new Integer(val);
	}

	public Integer getId(){
		return id;
	}
}
