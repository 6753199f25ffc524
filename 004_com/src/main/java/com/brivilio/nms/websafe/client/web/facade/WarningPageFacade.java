/*
 * Reads and saves the warning page content of a filter through WebSafeHelper for the client. In
 * both methods an empty filter name falls back to default, and failures are logged and rethrown as
 * message-only exceptions.
 */
package com.brivilio.nms.websafe.client.web.facade;

import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.softwarementors.extjs.djn.config.annotations.DirectAction;
import com.softwarementors.extjs.djn.config.annotations.DirectMethod;

import org.apache.axis.utils.StringUtils;

@DirectAction(action = "WarningPageFacade")
public class WarningPageFacade {    

    @DirectMethod
    public String getWarningPage(String filter) throws Exception {
        LogUtils.info(getClass(), "in getWarningPage()");
        try {			
            WebSafeHelper helper = new WebSafeHelper();
            if (StringUtils.isEmpty(filter)) filter = "default";
            return helper.getWarningPageContent(filter);
         } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in getWarningPage, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }
    
    @DirectMethod
    public String saveWarningPage(String warningPageContent, String filter) throws Exception {
        LogUtils.info(getClass(), "in saveWarningPage()");
        try {			
            if (StringUtils.isEmpty(filter)) filter = "default";
            WebSafeHelper helper = new WebSafeHelper();
            // The helper's string result is returned as the save response.
            return helper.saveWarningPageContent(warningPageContent, filter);                 
         } catch (Throwable t) {
            LogUtils.error(getClass(), "Error in saveWarningPage, because " + t.getMessage(), t);
            throw getCauselessException(t);
        }
    }

    /**
     * Same conversion the list facades use. The new Exception carries only the NMSServerException
     * description or the plain message, and its cause is set to null so no original exception is
     * chained.
     */
    private Exception getCauselessException(Throwable e) {
        String myMessage;
        if (e instanceof NMSServerException)
            myMessage = ((NMSServerException) e).getErrorDescription();
        else
            myMessage = e.getMessage();
        Exception adjustedException = new Exception(myMessage);
        adjustedException.initCause(null);
        return adjustedException;
    }

}
