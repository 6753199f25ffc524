/*
 * Holds a label, SB id and SB port for one line. The values are set only in the constructor and
 * are read through the SBslotLineIfc getters.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

public class SBslotLineExtSrv implements SBslotLineIfc
{
	
	private String label;
	private int sbId;
	private int sbPort;
	
	public SBslotLineExtSrv( String label, int sbId, int sbPort )
	{
		super();
		this.sbId = sbId;
		this.sbPort = sbPort;
		this.label = label;
	}
	
	
	public String getLabel()
	{
		return label;
	}

	
	public int getSbId()
	{
		return sbId;
	}

	
	public int getSbPort()
	{
		return sbPort;
	}

}
