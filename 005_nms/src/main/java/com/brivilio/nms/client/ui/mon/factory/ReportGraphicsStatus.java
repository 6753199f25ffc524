/*
 * Holds a mutable graphics completion flag that starts at NOT_COMPLETE. The setter accepts any
 * byte, not only the two constants.
 */
package com.brivilio.nms.client.ui.mon.factory;

public class ReportGraphicsStatus 
{
	public static final byte NOT_COMPLETE = 0;
	public static final byte COMPLETE = 1;
	private byte graphicsStatus = ReportGraphicsStatus.NOT_COMPLETE;
	
	
	public byte getGraphicsStatus() {
		return graphicsStatus;
	}

	public void setGraphicsStatus(byte graphicsStatus) {
		this.graphicsStatus = graphicsStatus;
	}
	
	

}
