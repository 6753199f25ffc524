/*
 * Names the two timing modes for time-driven triggers, each with a name string and an id, and
 * converts among id, constant and name. toString returns the stored name, which equals the
 * constant name.
 */
package com.brivilio.nms.configuration.management.datamediation.util;

public enum TimeDrivenTypeEnum {

	ON_ROUND_TIME("ON_ROUND_TIME", 0),
	ON_TIMEOUT("ON_TIMEOUT", 1);

	/**
	 * This private field is separate from Enum.name(); getName and toString read this field.
	 */
	private final String name;
	private final Integer id;

	private TimeDrivenTypeEnum(String name, Integer id) 
	{
		this.name = name;
		this.id = id;
	}

	public String getName() 
	{
		return name;
	}

	@Override
    public String toString()
    {
        return name;
    }
	
	public Integer getId() 
	{
		return id;
	}

	public static TimeDrivenTypeEnum getTimeDrivenTypeById(Integer id) {
		TimeDrivenTypeEnum res = null;

		switch (id) 
		{
            case 0 : return TimeDrivenTypeEnum.ON_ROUND_TIME;
			case 1 : return TimeDrivenTypeEnum.ON_TIMEOUT;
			default:
		}

		return res;
	}

	public static int getTimeDrivenTypeIdByName(TimeDrivenTypeEnum enumVal) 
	{
		int res = 0;

		switch (enumVal) 
		{
            case ON_ROUND_TIME : return 0;
			case ON_TIMEOUT : return 1;
			default:
		}

		return res;

	}

	/**
	 * valueOf matches constant names, so "ON_TIMEOUT" returns 1; an unknown string throws
	 * IllegalArgumentException.
	 */
	public static int getTimeDrivenTypeIdByLabel(String name) 
	{
		TimeDrivenTypeEnum enumVal = TimeDrivenTypeEnum.valueOf(name);

		return getTimeDrivenTypeIdByName(enumVal);
	}

	/**
	 * Returns an empty string for unknown ids instead of null.
	 */
	public static String getTimeDrivenTypeNameById(int enumId) 
	{
		String res = "";

		switch (enumId) 
		{
            case 0 : return TimeDrivenTypeEnum.ON_ROUND_TIME.getName();
			case 1 : return TimeDrivenTypeEnum.ON_TIMEOUT.getName();
			default:
		}

		return res;

	}

}
