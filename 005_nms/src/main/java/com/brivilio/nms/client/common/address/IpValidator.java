/*
 * Checks that a string is a dotted IPv4 address. It splits the text into four parts working back
 * from the last dot, requires each part to be decimal digits with a value from 0 to 255, and
 * rejects a first part of 0 or 255. Every failure returns the same invalid-address message, and
 * success returns null.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

/**
 * validates ipv4 address strings, rejecting forms such as 1.2.3..5
 */
public class IpValidator implements ValidatorI {

    /**
     * Only ASCII digits pass the loop. An empty part passes it but then fails to parse, and
     * leading zeros such as 007 parse to 7 and are accepted.
     */
    private boolean checkIPchars(String q) {
        for (int iLen = 0; iLen < q.length(); iLen++) {
            if ((q.charAt(iLen) < (char) 48) || (q.charAt(iLen) > (char) 57)) return false;
        }

    	Integer IVal;
    	try {
    	    IVal = new Integer(q);
    	} catch (NumberFormatException e) {
    	    return false;
    	}
    	int iVal = IVal.intValue();

        if ((iVal >= 0) && (iVal <= 255))
            return true;
        return false;
    }

    /**
     * validate that the ip is ip kind.
     * does not allow a first octet of 0 or 255
     * @param ipaddr ip address string
     * @return error message if failed validation or null
     */
    public MsgI validate(String ipaddr)
    {
        if (ipaddr == null) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

		// Doubled, leading and trailing dots are rejected before any splitting, so later parts
		// cannot be empty because of those shapes.
		if (ipaddr.indexOf("..") != -1) {
			return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        if (ipaddr.startsWith(".")) {
			return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        if (ipaddr.endsWith(".")) {
			return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        // Parts are found from the right with lastIndexOf, and each search starts just before the
        // previous dot.
        int ndx3 = ipaddr.lastIndexOf('.');
        if (ndx3 == -1) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }
        String q4 = ipaddr.substring(ndx3 + 1);

        int ndx2 = ipaddr.lastIndexOf('.', ndx3 - 1);
        if (ndx2 == -1) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        if ((ndx2 + 1) == (ndx3)) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }
        String q3 = ipaddr.substring(ndx2 + 1, ndx3);

        int ndx1 = ipaddr.lastIndexOf('.', ndx2 - 1);
        if (ndx1 == -1) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        if ((ndx1 + 1) == (ndx2)) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }
        String q2 = ipaddr.substring(ndx1 + 1, ndx2);

        // The first part is all the text before the third dot from the end, so 1.2.3.4.5 gives
        // 1.2, which then fails the digit check.
        String q1 = ipaddr.substring(0, ndx1);

        if (q1.equals("") || q2.equals("") || q3.equals("") || q4.equals("")) {
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        }

        if (!checkIPchars(q1))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if (!checkIPchars(q2))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if (!checkIPchars(q3))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if (!checkIPchars(q4))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        // Parsing here cannot fail because checkIPchars has already accepted this part.
        if (isTheSameNumber(q1, 0))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if (isTheSameNumber(q1, 255))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        return null;
    }

    /**
     * Parses the part and compares it with the given number, so 000 matches 0.
     */
    private boolean isTheSameNumber(String q1, int iNumber) {
        int i1 = Integer.parseInt(q1);

        if (i1 == iNumber) return true;

        return false;
    }

}
