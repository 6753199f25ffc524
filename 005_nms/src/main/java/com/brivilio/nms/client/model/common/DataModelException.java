package com.brivilio.nms.client.model.common;

import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.util.msg.MessagedException;

/**
 *Generic DataModel exception.
 */
public class DataModelException extends MessagedException 
{
	/**
	 * Kept so the detailed message of a data source failure can reach the UI after being wrapped.
	 */
	private DataSrcException originalException;
	
	/**
	 *  Constructor.
	 *  @param sMessage - Message describing the exception.
	 */
	public DataModelException(String sMessage) 
	{
		super(sMessage);
		this.originalException = null;
	}

	/**
	 * Constructor.
	 * @param sMessage - Message describing the exception.
	 * @param originalException - The original/originating exception.
	 */
	public DataModelException(String sMessage, DataSrcException originalException)
	{
		super(sMessage);
		this.originalException = originalException;
	}
	
	/**
	 * @return a new DataModelException, to be thrown in case of missing data.
	 */
	public static DataModelException createMissingDataException()
	{
		return new DataModelException(AppMsgs.DSC_011_MISSING_DATA);
	}
	
	/**
	 * @return The "detailed message" of the original exception.
	 */
	public String getDetailedMessage() 
	{
		// With no wrapped cause, this falls back to this exception's own message.
		if (originalException != null) {
			return originalException.getDetailedMessage();
		} else {
			return getMessage();
		}
	}
	
	public DataSrcException getOriginalException() {
		return originalException;
	}
}
