/*
 * Checks host-name strings and returns a MsgI describing the first rule broken, or null when the
 * name is acceptable. The whole-string checks run first and are cheap. They cover null or empty
 * input, a trailing dot or hyphen, a first character that is not a letter or digit, and ".."
 * anywhere. After those, each dot-separated label is checked on its own. Callers such as URLName
 * treat a non-null result as a rejection.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

import java.util.StringTokenizer;

public class UrlNameValidator implements ValidatorI {

    public MsgI validate(String urlName) {
        if (urlName == null) {
            return new Msg(AddressMsgs.ADS_0100_URL_NAME_SHOULD_BE_SPECIFIED);
        }
        if (urlName.equals("")) {
            return new Msg(AddressMsgs.ADS_0100_URL_NAME_SHOULD_BE_SPECIFIED);
        }
        if (urlName.endsWith(".")) {
            return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                    urlName);
        }
        if (urlName.endsWith("-")) {
            return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                    urlName);
        }
        // The string is non-empty here, because empty input returned earlier, so charAt(0) is in
        // range.
        char ch = urlName.charAt(0);
        if (!Character.isLetterOrDigit(ch)) {
            return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                    urlName);
        }
        // StringTokenizer skips empty tokens, so this check is what rejects an empty label such as
        // the one in "a..b".
        if (urlName.indexOf("..") != -1) {
            return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                    urlName);
        }
        if (urlName.equals("."))
        {
            return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                    urlName);
        }

        // Every label must pass: "a-.b" fails on its first label "a-", because that label ends
        // with a hyphen.
        StringTokenizer st = new StringTokenizer(urlName, ".");
        String element;
        while( st.hasMoreElements() ) {
            element = (String) st.nextElement();
            if( ! urlValidateString(element) ) {
                return new Msg(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME,
                        urlName);
            }
        }
        return null;
    }

    /**
     * Verifies one dot-separated token of a url name.
     * Each token can contain: a-z, A-Z, 0-9 and '-'
     * '-' is not at the begin or the end and '.' is not in the end.
     */
    private boolean urlValidateString( String part ) {
        if( part.startsWith("-")) return false;
        if( part.endsWith("-") ) return false;
        if( part.endsWith(".") ) return false;
        // Only ASCII letters, digits and '-' pass. Other Unicode letters are rejected here even
        // though Character.isLetterOrDigit allowed them as the first character.
        for( int i = 0; i < part.length(); i++ ) {
            char c = part.charAt(i);
            if(  (c < 'a' || c > 'z' ) && ( c < 'A' || c > 'Z') &&
                    (c < '0' || c > '9') && c != '-' ) {
                return false;
            }
        }
        return true;
    }
}
