/*
 * Checks that a string is a MAC address made of six colon-separated pairs of hexadecimal digits in
 * either case, and rejects the all-zero address written in colon form. Every failure returns the
 * same invalid-MAC message, and null is returned when the string passes.
 */
package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

import java.util.StringTokenizer;

/**
 * validates mac address strings
 */
public class MacValidator implements ValidatorI {
    /**
     * Only this exact text is rejected as the all-zero address. It is compared before the tokens
     * are counted.
     */
    public static final String INVALID_ZERO_MAC = "00:00:00:00:00:00";

    /**
     *
     * @param sMacAddress
     * this will check the following structure:
     * six colon separated pairs of hex digits, for example:
     * AC:34:AB:45:67:89
     * @return  error message if validation failed, or null
     */
    public MsgI validate(final String sMacAddress) {

        if (sMacAddress == null) {
            return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
        }
        // StringTokenizer treats a run of colons as one separator and returns no empty tokens. The
        // count below is therefore of non-empty pieces only.
        StringTokenizer st = new StringTokenizer(sMacAddress, ":");

        if (sMacAddress.equals(INVALID_ZERO_MAC)) {
            return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
        }

        // Exactly six tokens are required, which also means the loop's six nextToken calls always
        // have a token to take.
        if (st.countTokens() != 6) {
            return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
        }
        for (int i = 0 ;i < 6;i++) {
            String tok = st.nextToken();
            // Each pair must be exactly two characters, so 1:2:3:4:5:6 is rejected.
            if (tok.length() != 2) {
                return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
            }
            char ch1 = tok.charAt(0);
            // The first character passes as a digit or as any of A to F in either case. The nested
            // checks return the error only when none of the twelve letters match.
            if (!Character.isDigit(ch1)) {
                if (ch1 != 'A') {
                    if (ch1 != 'a') {
                        if (ch1 != 'B') {
                            if (ch1 != 'b') {
                                if (ch1 != 'C') {
                                    if (ch1 != 'c') {
                                        if (ch1 != 'D') {
                                            if (ch1 != 'd') {
                                                if (ch1 != 'E') {
                                                    if (ch1 != 'e') {
                                                        if (ch1 != 'F') {
                                                            if (ch1 != 'f') {
                                                                return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The second character gets the same digit-or-hex-letter test as the first.
            char ch2 = tok.charAt(1);
            if (!Character.isDigit(ch2)) {
                if (ch2 != 'A') {
                    if (ch2 != 'a') {
                        if (ch2 != 'B') {
                            if (ch2 != 'b') {
                                if (ch2 != 'C') {
                                    if (ch2 != 'c') {
                                        if (ch2 != 'D') {
                                            if (ch2 != 'd') {
                                                if (ch2 != 'E') {
                                                    if (ch2 != 'e') {
                                                        if (ch2 != 'F') {
                                                            if (ch2 != 'f') {
                                                                return new Msg(AddressMsgs.ADS_0080_INVALID_MAC_ADDRESS);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // Null signals a valid address; the Mac constructor throws only when a message comes back.
        return null;
    }
}
