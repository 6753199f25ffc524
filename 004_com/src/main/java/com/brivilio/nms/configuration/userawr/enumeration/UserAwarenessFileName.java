/*
 * Lists the user-awareness file names, each paired with a record count, and maps a file name back
 * to its constant.
 */
package com.brivilio.nms.configuration.userawr.enumeration;

public enum UserAwarenessFileName {
	GROUP_SP_MAPPING("group_sp_mapping.csv", 3),
	EXCLUDE_IPS("exclude_ips.csv", 1),
	EXCLUDE_IPS_ZIPPED("exclude_ips_zipped.gzip", 1),
	EXCLUDE_USERS("exclude_users.csv", 1),
	EXCLUDE_USERS_ZIPPED("exclude_users_zipped.gzip", 1);

	String fileName;
	int numberOfRecords;
	
	public String getFileName()
	{
		return fileName;
	}
	
	public int getNumberOfRecords()
	{
		return numberOfRecords;
	}
	
	UserAwarenessFileName(String fileName, int numberOfRecords)
	{
		this.fileName = fileName;
		this.numberOfRecords = numberOfRecords;
	}
	
	/**
	 * Only the three plain file names are matched; the zipped names and any other string give
	 * null, and a null argument throws NullPointerException from the string switch.
	 */
	public static UserAwarenessFileName getUserAwarenessFileNameByFileName(String fileName)
	{
		UserAwarenessFileName userAwarenessFileName = null;
		switch (fileName)
		{
		case "group_sp_mapping.csv":
			userAwarenessFileName = GROUP_SP_MAPPING;
			break;
		case "exclude_ips.csv":
			userAwarenessFileName = EXCLUDE_IPS;
			break;
		case "exclude_users.csv":
			userAwarenessFileName = EXCLUDE_USERS;
			break;
			
		default:
			break;
		}
		return userAwarenessFileName;
	}
	
	
}
