package com.brivilio.nms.client.common.validators;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * User Input Handling,
 */

class UtIpHostValidator {
    //statics
    public static final int IP_ERROR = -1;
    /**
     * Result codes of ipsCompare; IP_ERROR is negative so it never collides with a comparison
     * result.
     */
    public static final int IP_EQUALS = 0;
    public static final int IP_GREATER_THAN = 1;
    public static final int IP_LESS_THAN = 2;

    /**
     * Method to check that IP Address numbers do not contain illegal characters
     */
    public static boolean checkIPchars(String q) {
        // Only ASCII digits are accepted, so signs, spaces and hex are rejected before parsing.
        for (int iLen = 0; iLen < q.length(); iLen++) {
            if ((q.charAt(iLen) < '0') || (q.charAt(iLen) > '9')) {
                return false;
            }
        }
        // An empty string passes the loop and throws here, so callers must reject empty quads
        // first, as isIpAddr does; a very long run of digits overflows int and also throws.
        Integer IVal = new Integer(q);
        int iVal = IVal.intValue();
        // Leading zeros are allowed, e.g. "007" parses to 7 and passes.
        if ((iVal < 0) || (iVal > 255)) {
            return false;
        }
        return true;
    }

    /**
     * Tokens are split on whitespace, so only space-separated forms such as "00 1a 2B 3c 4d 5e"
     * are accepted.
     */
    public static boolean isMacAddr(String macAddr) {
        // must contain 6 tokens each within the range of 00 - FF
        char ch;

        // break into tokens

        StringTokenizer st = new StringTokenizer(macAddr);

        // check total of 6 tokens

        if (st.countTokens() != 6)
            return false;

        // check each pair within the range of 00 - FF

        for (int i = 0; i < 6; i++) {

            // get a token - it must be 2 hexadecimal chars

            String tok = st.nextToken();
            // check length

            if (tok.length() != 2)
                return false;

            // check first char
            ch = tok.charAt(0);
            // Character.isDigit also accepts non-ASCII digits, so they pass this check.
            if (!Character.isDigit(ch)) {

                // not a digit

                if ((ch != 'A') && (ch != 'a') && (ch != 'B') && (ch != 'b') &&
                        (ch != 'C') && (ch != 'c') && (ch != 'D') && (ch != 'd') &&
                        (ch != 'E') && (ch != 'e') && (ch != 'F') && (ch != 'f'))
                    return false;
            }

            // same goes for the second chars

            ch = tok.charAt(1);
            if (!Character.isDigit(ch)) {

                // not a digit
                if ((ch != 'A') && (ch != 'a') && (ch != 'B') && (ch != 'b') &&
                        (ch != 'C') && (ch != 'c') && (ch != 'D') && (ch != 'd') &&
                        (ch != 'E') && (ch != 'e') && (ch != 'F') && (ch != 'f'))
                    return false;
            }
        }

        return true;
    }

    /**
     * Expects six whitespace-separated tokens; fewer throws NoSuchElementException, extra tokens
     * are dropped. Call isMacAddr first.
     */
    public static String trimMacAddr(String macAddr) {
        StringTokenizer st = new StringTokenizer(macAddr);

        String t1 = st.nextToken();
        t1 = t1.trim();
        t1 = t1.toLowerCase();

        String t2 = st.nextToken();
        t2 = t2.trim();
        t2 = t2.toLowerCase();

        String t3 = st.nextToken();
        t3 = t3.trim();
        t3 = t3.toLowerCase();

        String t4 = st.nextToken();
        t4 = t4.trim();
        t4 = t4.toLowerCase();

        String t5 = st.nextToken();
        t5 = t5.trim();
        t5 = t5.toLowerCase();

        String t6 = st.nextToken();
        t6 = t6.trim();
        t6 = t6.toLowerCase();

        // Joins the tokens with single spaces, e.g. "0A  1B 2c 3D 4e 5F" becomes "0a 1b 2c 3d 4e
        // 5f".
        String trimmedMac = t1 + " " + t2 + " " + t3 + " " + t4 + " " + t5 + " " + t6;
        return trimmedMac;
    }

    /**
     * Method to check if an IP Address is valid
     * Example for valid addresses: 203.0.113.4, 203.0.113.3
     */

    public static boolean isIpAddr(String ipaddr) {
        // The three dot positions are found from the right, so anything before the first of the
        // last three dots becomes quad 1 and any extra dot makes it fail checkIPchars.
        int ndx1;
        int ndx2;
        int ndx3;

        // cont ".."
        if (ipaddr.indexOf("..") != -1) return false;

        // starts or ends with "."
        if (ipaddr.startsWith(".")) return false;
        // These checks make every quad non-empty, which checkIPchars needs to avoid a parse
        // exception.
        if (ipaddr.endsWith(".")) return false;

        // firt search pos of last "."

        ndx3 = ipaddr.lastIndexOf('.');
        if (ndx3 == -1) return false;

        String q4 = ipaddr.substring(ndx3 + 1);	// Last Quad

        // 2nd search pos of 3rd ". " delimiter

        ndx2 = ipaddr.lastIndexOf('.', ndx3 - 1);
        // For "1.2" no second dot exists and the address is rejected.
        if (ndx2 == -1) return false;

        // If 2 consecutive periods return error

        if (ndx2 + 1 == ndx3) return false;

        String q3 = ipaddr.substring(ndx2 + 1, ndx3);	// 3rd Quad

        // 3rd search pos of 1st ". " delimeter
        ndx1 = ipaddr.lastIndexOf('.', ndx2 - 1);
        if (ndx1 == -1) return false;

        // If 2 consecutive periods return error
        if (ndx1 + 1 == ndx2) return false;
        String q2 = ipaddr.substring(ndx1 + 1, ndx2);		// 2nd Quad
        // For "1.2.3.4.5" q1 is "1.2", which fails checkIPchars on the dot.
        String q1 = ipaddr.substring(0, ndx1);		// 1st Quad

        // If ant quad missing return error
        if (q1.equals("") || q2.equals("") || q3.equals("") || q4.equals(""))
            return false;

        if (!UtIpHostValidator.checkIPchars(q1)) return false;
        if (!UtIpHostValidator.checkIPchars(q2)) return false;
        if (!UtIpHostValidator.checkIPchars(q3)) return false;
        if (!UtIpHostValidator.checkIPchars(q4)) return false;

        return true;
    }

    /**
     * Method to check if the Host Name is valid
     * It can't be an IP address and it can't contain illegal characters
     */
    public static boolean isValidHostName(String hostName) {
        // Null and empty are tested first because charAt(0) below needs at least one character.
        if (hostName == null)
            return false;

        if (hostName.equals(""))
            return false;

        // not end with "."

        if (hostName.endsWith("."))
            return false;

        // not end with "-"

        if (hostName.endsWith("-"))
            return false;

        // the first charecter must be letter or digit

        char ch = hostName.charAt(0);
        // isLetterOrDigit also accepts non-ASCII letters here; the per-label check later limits
        // labels to ASCII.
        if (!Character.isLetterOrDigit(ch)) {
            return false;
        }

        // NO consecutive Strings of '.' are allowed

        if (hostName.indexOf("..") != -1)
            return false;

        // it is not allowed only one dot

        if (hostName.equals("."))
            return false;

        // length must be less than 100

        if (hostName.length() >= 100)
            return false;

        // Must not be an IP address

        if (isIpAddr(hostName)) {
            return false;
        }

        // Empty labels cannot occur because ".." and a trailing dot were rejected above.
        StringTokenizer st = new StringTokenizer(hostName, ".");
        while (st.hasMoreElements()) {
            String element = (String) st.nextElement();

            if (!hostValidateString(element))
                return false;
        }

        return true;
    }

    /*
     * if the token is started or ended with '-', it is not accepted
     * also there can be only characters, digits and '-'
     */
    private static boolean hostValidateString(String str) {
        // Each label is checked for its own leading or trailing hyphen, e.g. "a.-b" fails on "-b".
        if (str.startsWith("-"))
            return false;

        if (str.endsWith("-"))
            return false;

        // A token from the "." tokenizer cannot end with a dot, so this check never triggers from
        // isValidHostName.
        if (str.endsWith("."))
            return false;

        // now walk in the string

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) ||
                    ((c >= '0') && (c <= '9')) || (c == '-'))
                continue;

            // other kind of char

            return false;
        }
        return true;
    }

    /*
     * convert the host part of an URL to IP address
     */
    public static String ipFromUrl(URL url) {
        String hostName = url.getHost();
        try {
            String ipString;
            // InetAddress.getHostAddress gives the bare literal IP; the lookup may do a DNS
            // query and block.
            ipString = InetAddress.getByName(hostName).getHostAddress();
            // return value from previous stage is like:
            // "203.0.113.12"
            return ipString;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // On lookup failure the host name is returned unchanged, so callers cannot tell the
            // two results apart by form.
            return hostName;
        }
    }

    /**
     * Method to compare 2 valid IP Addresses
     * Return values are:
     * IP_ERROR - error occurred or one of the IP Addresses (ip1 or ip2) is invalid
     * IP_EQUALS - IP Addresses are equal
     * IP_GREATER_THAN - ip1 is greater than ip2
     * IP_LESS_THAN - ip1 is less than ip2
     */
    public static int ipsCompare(String ip1, String ip2) {
        String ip1_q1;
        String ip1_q2;
        String ip1_q3;
        String ip1_q4;

        String ip2_q1;
        String ip2_q2;
        String ip2_q3;
        String ip2_q4;

        int ip1_q1i;
        int ip1_q2i;
        int ip1_q3i;
        int ip1_q4i;

        int ip2_q1i;
        int ip2_q2i;
        int ip2_q3i;
        int ip2_q4i;

        int ndx1;
        int ndx2;
        int ndx3;

        // Both addresses are validated first so the index arithmetic below cannot go out of range.
        if (!isIpAddr(ip1))
            return IP_ERROR;

        if (!isIpAddr(ip2))
            return IP_ERROR;

        ndx3 = ip1.lastIndexOf('.');
        ip1_q4 = ip1.substring(ndx3 + 1);	// Last Quad

        // 2nd search pos of 3rd ". " delimeter

        ndx2 = ip1.lastIndexOf('.', ndx3 - 1);
        ip1_q3 = ip1.substring(ndx2 + 1, ndx3);	// 3rd Quad

        // 3rd search pos of 1st ". " delimeter

        ndx1 = ip1.lastIndexOf('.', ndx2 - 1);
        ip1_q2 = ip1.substring(ndx1 + 1, ndx2);		// 2nd Quad
        ip1_q1 = ip1.substring(0, ndx1);		// 1st Quad

        ndx3 = ip2.lastIndexOf('.');
        ip2_q4 = ip2.substring(ndx3 + 1);	// Last Quad

        // 2nd search pos of 3rd ". " delimeter

        ndx2 = ip2.lastIndexOf('.', ndx3 - 1);
        ip2_q3 = ip2.substring(ndx2 + 1, ndx3);	// 3rd Quad

        // 3rd search pos of 1st ". " delimeter

        ndx1 = ip2.lastIndexOf('.', ndx2 - 1);
        ip2_q2 = ip2.substring(ndx1 + 1, ndx2);		// 2nd Quad
        ip2_q1 = ip2.substring(0, ndx1);		// 1st Quad

        // isIpAddr has already limited each quad to 0..255 digits, so parsing should not fail
        // here.
        try {
            ip1_q1i = Integer.parseInt(ip1_q1);
            ip1_q2i = Integer.parseInt(ip1_q2);
            ip1_q3i = Integer.parseInt(ip1_q3);
            ip1_q4i = Integer.parseInt(ip1_q4);

            ip2_q1i = Integer.parseInt(ip2_q1);
            ip2_q2i = Integer.parseInt(ip2_q2);
            ip2_q3i = Integer.parseInt(ip2_q3);
            ip2_q4i = Integer.parseInt(ip2_q4);

        } catch (Exception e) {
            e.printStackTrace();
            return (IP_ERROR);
        }

        if (ip1_q1i < ip2_q1i)
            return IP_LESS_THAN;
        if (ip1_q1i > ip2_q1i)
            return IP_GREATER_THAN;

        // First Quad's are = test next quad

        if (ip1_q2i < ip2_q2i)
            return IP_LESS_THAN;
        if (ip1_q2i > ip2_q2i)
            return IP_GREATER_THAN;

        // Second Quad's are = test 3rd Quad

        if (ip1_q3i < ip2_q3i)
            return IP_LESS_THAN;
        if (ip1_q3i > ip2_q3i)
            return IP_GREATER_THAN;

        // 3rd Octets are = test 4th Quad

        if (ip1_q4i < ip2_q4i)
            return IP_LESS_THAN;
        if (ip1_q4i > ip2_q4i)
            return IP_GREATER_THAN;

        // The 4 Quad's are =

        return IP_EQUALS;
    }

    /**
     * Method to test an IP Range
     * Example for valid IP Range: 203.0.113.4 - 203.0.113.30
     */

    public static boolean isIpRange(String val) {
        int ndx;
        int len = val.length();

        // Find pos of "-" delimiter

        ndx = (val.lastIndexOf('-'));

        // A missing separator or a trailing '-' is rejected.
        if ((ndx == -1) || (ndx + 1 == len)) {
            return false;
        }

        String s1 = val.substring(0, ndx);
        String s2 = val.substring(ndx + 1);
        s1 = s1.trim();
        s2 = s2.trim();
        if (!UtIpHostValidator.isIpAddr(s1))
            return false;

        if (!UtIpHostValidator.isIpAddr(s2))
            return false;

        return true;
    }

    /**
     * Method to IP + Subnet
     * Example for valid IP Address: 203.0.113.4/255.255.255.0
     */

    public static boolean isIPSubnet(String userVal) {
        // The mask part only has to be a valid dotted quad; contiguous mask bits are not checked,
        // and "/24" prefix notation is rejected.
        int ndx;
        int len = (userVal.length());

        // Find pos of "/" delimiter

        ndx = (userVal.lastIndexOf('/'));

        if ((ndx == -1) || (ndx + 1 == len)) {
            return false;
        }

        String s1 = userVal.substring(0, ndx);
        String s2 = userVal.substring(ndx + 1);
        s1 = s1.trim();
        s2 = s2.trim();
        if (!UtIpHostValidator.isIpAddr(s1))
            return false;

        if (!UtIpHostValidator.isIpAddr(s2))
            return false;

        return true;
    }

    /**
     * Method to test if value is IP: port
     * Example: 203.0.113.4:3000
     * a host name instead of the IP is accepted only when bCheckHost is set
     */

    public static boolean isIpAddressWithPort(String str, boolean bCheckHost) {
        // Exactly two ':'-separated parts are required, so IPv6 literals and "a::1" fail, while a
        // leading or trailing colon leaves one token.
        StringTokenizer st = new StringTokenizer(str, ":");
        int count = st.countTokens();
        if (count != 2)
            return (false);

        int posCol = str.indexOf(":");
        String ip = str.substring(0, posCol);

        // The host name is validated before bCheckHost is tested, so a valid name is still
        // rejected when bCheckHost is false.
        if (!UtIpHostValidator.isIpAddr(ip)) {
            //it is not IP
            if (!UtIpHostValidator.isValidHostName(ip)) {
                return false;
            }
            if (!bCheckHost) {
                return false;
            }
        }
        //try to get the port number
        String sPort = str.substring(posCol + 1);
        int iPort;
        try {
            iPort = Integer.parseInt(sPort);
        } catch (NumberFormatException ne) {
            return false;
        }
        // Negative ports such as "-1" pass, since only the upper bound is checked; port 0 also
        // passes.
        if (iPort > 65535) {
            return false;
        }
        return true;
    }

}
