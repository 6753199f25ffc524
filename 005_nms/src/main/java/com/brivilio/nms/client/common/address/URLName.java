/*
 * Wraps a host name as an AddressI. It accepts the name only if the shared UrlNameValidator
 * returns no message, and it turns that message's id and arguments into an
 * IllegalAddressException. Equality and hashing use the exact name string. getDomainName drops the
 * first label.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

public class URLName implements AddressI {
    private String urlName;
    /**
     * One validator instance is shared by every URLName. It holds no state of its own in the shown
     * code.
     */
    private static ValidatorI VALIDATOR = new UrlNameValidator();

    public URLName(String sUrlName) throws IllegalAddressException {
        MsgI msg;
        if ((msg = VALIDATOR.validate(sUrlName)) != null) {
            // The exception constructor without arguments is used when the message carries a null
            // argument array.
            if (msg.getArguments() == null)
                throw new IllegalAddressException(msg.getMsgId());
            else
                throw new IllegalAddressException(msg.getMsgId(), msg.getArguments());
        }
        this.urlName = sUrlName;
    }

    public AddressType getAddressType() {
        return AddressType.URL;
    }

    public String getName() {
        return urlName;
    }

    public String toString() {
        return urlName;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof URLName)) return false;

        final URLName urlName1 = (URLName) o;

        if (urlName != null ? !urlName.equals(urlName1.urlName) : urlName1.urlName != null) return false;

        return true;
    }

    public int hashCode() {
        return (urlName != null ? urlName.hashCode() : 0);
    }

    /**
     * Returns everything after the first dot, so "a.b.c" gives "b.c". A name with no dot, such as
     * "localhost", gives an empty string.
     */
    public String getDomainName() {
        int index = urlName.indexOf('.');
        if (index == -1)
            return "";
        else
            return urlName.substring(index + 1);
    }

    public String getIpString()
    {
        return urlName;
    }
}
