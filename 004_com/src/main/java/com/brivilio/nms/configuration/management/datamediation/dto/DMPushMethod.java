/*
 * Ways of pushing output, each with a numeric id from 0 (NONE) to 4 (SCP).
 */
package com.brivilio.nms.configuration.management.datamediation.dto;

public enum DMPushMethod {

	NONE(0),
	SFTP(1),
	FTP(2),
	COPY(3),
	SCP(4);
	;



private final Integer id;

private DMPushMethod(Integer id) {
	this.id = id;
}


public Integer getId() {
	return id;
}

/**
 * The switch returns the constant for ids 0 to 4. Any other id gives null, and a null id throws
 * NullPointerException on unboxing.
 */
public static DMPushMethod getDMPushMethodById(Integer id)
{
	DMPushMethod result = null;
	switch(id)
	{

		case 0:
			return DMPushMethod.NONE;
		case 1:
			return DMPushMethod.SFTP;
		case 2:
			return DMPushMethod.FTP;
		case 3:
			return DMPushMethod.COPY;
		case 4:
			return DMPushMethod.SCP;
		default:
			return result;
	}
}
}
