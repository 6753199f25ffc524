/*
 * Plain enum of device model constants with no fields, constructor or methods, so each constant is
 * known only by its name() and its declaration-order ordinal().
 */
package com.brivilio.nms.admin.license.utils;

/**
 * Device names enumeration and names representation
 */
public enum DeviceNames {  
	NMS, 
	AC402, 
	AC404, 
	AC802, 
	AC804, 
	AC808, 
	AC1010, 
	AC1020, 
	AC1040, 
	AC2520, 
	AC2540, 
	AC1440, 
	AC3040, 
	AC5040, 
	AC5100, 
	/**
	 * The empty parentheses change nothing; the implicit no-argument constructor is used, the same
	 * as for the bare constants.
	 */
	AC10K10040(), 
	AC10K10100, 
	AC10K10200,
	SGSigma, 
	SGSigmaE6, 
	SGSigmaE14,
	AC502, 
	AC504, 
	AC6000,
	VDCExpansion14, 
	VDCExpansion6, 
	SGTera14, 
	SGTera6, 
	SG9500, 
	SGVE,
	SG9500A,
	SG9100,
	SG9008,
	SSG400,
	SGVE200,
	SG9700,
	SSG200,
	SGTeraII,
	SSG500,
	SSG600,
	SSG800,
	SGCE
}
