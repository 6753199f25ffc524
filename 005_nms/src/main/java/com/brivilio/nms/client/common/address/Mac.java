package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.MsgI;

/**
 * mac address, held as its string after validation
 */
public class Mac implements AddressI {
    private String macString;
    /**
     * One shared validator serves every instance.
     */
    private static MacValidator MAC_VALIDATOR = new MacValidator();

    /**
     * Constructor;
     * AB:CD:11:23:45:67
     */
    public Mac(final String sMac) throws IllegalAddressException {
       MsgI msg = MAC_VALIDATOR.validate(sMac);
       if (msg != null) {
           if(msg.getArguments() == null){
               throw new IllegalAddressException(msg.getMsgId());
           }
           throw new IllegalAddressException(msg.getMsgId(), msg.getArguments());
       }

       macString = sMac;
    }

    public String toString() {
        return macString;
    }

    public AddressType getAddressType() {
        return AddressType.MAC;
    }

    public String getName() {
        return macString;
    }

    /**
     * the equals is done case sensitive
     * @param o object to check equal on
     * @return true if equals
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mac)) return false;

        Mac mac = (Mac) o;

        // Compares the text as given, so "ab:..." and "AB:..." are different addresses.
        if (!macString.equals(mac.macString)) return false;

        return true;
    }

    public int hashCode() {
        return macString.hashCode();
    }

    public String getIpString() {
        return macString;
    }
}
