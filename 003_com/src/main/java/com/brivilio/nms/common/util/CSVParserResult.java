package com.brivilio.nms.common.util;

import java.io.Serializable;
import java.util.List;

/**
 * The DTOs parsed from a CSV file, with the status the CSV logger gave the parse.
 */
public class CSVParserResult<T> implements Serializable {

	private final List<T> dtos;
	/**
	 * Null until the CSV logger sets a status.
	 */
	private CSVResultLogStatus resultStatus;

	public CSVParserResult(List<T> dtos) {
		// The list is held as given. Later changes the caller makes to it show through getDtos.
		this.dtos = dtos;
	}

	public List<T> getDtos() {
		return dtos;
	}

	public CSVResultLogStatus getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(CSVResultLogStatus resultStatus) {
		this.resultStatus = resultStatus;
	}
}
