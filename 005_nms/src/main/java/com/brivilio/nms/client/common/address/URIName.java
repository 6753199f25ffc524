package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.ui.common.AppMsgs;

import java.net.URI;
import java.net.URISyntaxException;

public class URIName implements AddressI {
    private String uriName;
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String OTHER_PROTOCOLS = "://";
    private static final String SUB_MSISDN = "{SUB_MSISDN}";
    private static final String ENC_SUB_MSISDN = "{ENC_SUB_MSISDN}";
    private static final String ORIG_URI = "{ORIG_URI}";
    private static final String SUB_NAME = "{SUB_NAME}";
    private static final String ENC_SUB_NAME = "{ENC_SUB_NAME}";
    private static final String EXT_SESSION_ID = "{EXT_SESSION_ID}";

    /**
     * A null argument fails with NullPointerException at the first startsWith. The URI syntax
     * check maps to IllegalAddressException, while a disallowed scheme raises ValidationException.
     */
    public URIName(String sUriName) throws IllegalAddressException, ValidationException {
        try {
            if (sUriName.startsWith(HTTP_PREFIX)) {
                sUriName = sUriName.substring(HTTP_PREFIX.length());
            }
            // This runs after the http check, so each prefix is removed at most once, in that
            // order.
            if (sUriName.startsWith(HTTPS_PREFIX)) {
                sUriName = sUriName.substring(HTTPS_PREFIX.length());
            }
            if (sUriName.indexOf(OTHER_PROTOCOLS) != -1)
                throw new ValidationException(AppMsgs.CAT_112_HTTP_REDIR_SCHEMA_NOT_SUPPORTED);

            // The macros are removed only for parsing, because braces are not legal in a URI and
            // would fail the syntax check.
            String pureUri = removeMacros(sUriName);
            // parsed only to validate the syntax
            new URI(HTTP_PREFIX + pureUri);
        } catch (URISyntaxException e) {
            throw new IllegalAddressException(AddressMsgs.ADS_0090_ILLEGAL_URL_NAME);
        }
        // The field is assigned only after every check passes, so a URIName never holds a name
        // that failed them.
        this.uriName = sUriName;
    }


    /**
     * Removes every occurrence of each macro in turn, with one loop per macro, and returns the
     * rest joined together; "a{ORIG_URI}b{ORIG_URI}" becomes "ab".
     */
    private String removeMacros(String sUriName) {
        int index;
        int len;
        String result = new String(sUriName);
        while ((index = result.indexOf(SUB_MSISDN)) != -1) {
            len = SUB_MSISDN.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        while ((index = result.indexOf(ENC_SUB_MSISDN)) != -1) {
            len = ENC_SUB_MSISDN.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        while ((index = result.indexOf(ORIG_URI)) != -1) {
            len = ORIG_URI.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        while ((index = result.indexOf(SUB_NAME)) != -1) {
            len = SUB_NAME.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        while ((index = result.indexOf(ENC_SUB_NAME)) != -1) {
            len = ENC_SUB_NAME.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        while ((index = result.indexOf(EXT_SESSION_ID)) != -1) {
            len = EXT_SESSION_ID.length();
            result = result.substring(0, index) + result.substring(index + len);
        }
        return result;
    }

    public AddressType getAddressType() {
        return AddressType.URI;
    }

    public String getName() {
        return uriName;
    }

    public String toString() {
        return uriName;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof URIName)) return false;

        final URIName uriName1 = (URIName) o;
        if (uriName != null ? !uriName.equals(uriName1.uriName) : uriName1.uriName != null) return false;
        return true;
    }

    public int hashCode() {
        return (uriName != null ? uriName.hashCode() : 0);
    }

    public String getIpString()
    {
        return uriName;
    }

    /**
     * This is false for any address that is not a URIName. Otherwise it looks for the session-id
     * macro in the stored name, which still contains its macros.
     */
    public static boolean uriContainExtSessionId(AddressI uri)
    {
        if (!(uri instanceof URIName))
            return false;
        return uri.getIpString().indexOf(EXT_SESSION_ID) != -1;
    }
}
