/*
 * Checks that a string is a usable SimpleDateFormat pattern by trying to build a formatter from
 * it. It returns null when the pattern is valid, otherwise a Msg whose text is "Invalid pattern: "
 * followed by the exception message.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.common.util.msg.MsgId;

import java.text.SimpleDateFormat;

public class DateTimeValidator implements ValidatorI
{
    @Override
    public MsgI validate(String sToValidate)
    {
        MsgId INVALID_PATTERN_I = null;
        try 
        {
            // The constructor throws IllegalArgumentException for a bad pattern and
            // NullPointerException for null; the formatter it builds is discarded.
            new SimpleDateFormat(sToValidate);
            return null;
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            String mess = e.getMessage();
            INVALID_PATTERN_I = new MsgId("Invalid pattern: "+ mess, null);
            return new Msg(INVALID_PATTERN_I, new Object[] {});
        }
    }
}
