/*
 * Client-side data source exception that carries a message id, a plain text message, or a text
 * message plus the server exception that caused it. Static factories build the
 * unsupported-argument message by wrapping the argument's text in a shared prefix and suffix.
 * getDetailedMessage shows the server exception's description when one is attached. Otherwise it
 * shows this exception's own message, and it falls back to a generic no-description text when
 * there is none.
 */
package com.brivilio.nms.client.datasrc.spec.common;

import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.util.msg.MessagedException;
import com.brivilio.nms.common.util.msg.MsgId;

public class DataSrcException extends MessagedException
	{

    /**
     * Stays null unless the text-plus-exception constructor is used; when set, it takes precedence
     * in getDetailedMessage.
     */
    private NMSServerException originalException = null;


    public DataSrcException(MsgId msgId)
        {
        super(msgId);
        }



    public DataSrcException(MsgId msgId, Object[] arguments)
        {
        super(msgId, arguments);
        }



    public DataSrcException(String sMessage)
        {
        super(sMessage);
        }

    public DataSrcException(String sMessage, NMSServerException originalException)
        {
        super(sMessage);

        this.originalException = originalException;
        }



    /**
     * o must be non-null, because its toString() is called directly.
     */
    public static DataSrcException createUnsupportedArgumentException(Object o)
        {
        String sMessage = AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_PREFIX + o.toString()
                        + AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_SUFFIX;

        return new DataSrcException(sMessage);
        }


    public static DataSrcException createIllegalArgumentException(Object o)
        {
        String sMessage = AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_PREFIX + o.toString()
                        + AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_SUFFIX;

        return new DataSrcException(sMessage);
        }



    /**
     * Joins the argument name and value with a space: name "port" and value 0 give "port 0"
     * between the prefix and suffix.
     */
    public static  DataSrcException createIllegalArgumentException(String argName, Object o)
        {
        String sMessage = AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_PREFIX + argName + " " +  o.toString()
                        + AppMsgs.DSC_001_UNSUPPORTED_ARGUMENT_SUFFIX;

        return new DataSrcException(sMessage);
        }



    /**
     * When a server exception is attached, this exception's own message is never used, even if the
     * server description is null; that case yields the generic text instead.
     */
    public String getDetailedMessage()
        {
        if (this.originalException != null)
            {
            if (originalException.getErrorDescription() != null)
                {
                return originalException.getErrorDescription();
                }

            else
                {
                return AppMsgs.GNR_002_NO_ERROR_DESCRIPTION;
                }

            }

        else if (super.getMessage() == null)
            {
            return AppMsgs.GNR_002_NO_ERROR_DESCRIPTION;
            }

        else
            {
            return super.getMessage();
            }
        }


    public NMSServerException getOriginalException()
    	{
        return originalException;
		}

	}
