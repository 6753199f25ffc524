/*
 * Represents an IP transport protocol by number and display name, with equality and hashing based
 * on the number alone. Named constants cover a few numbers, and getInstance returns the shared
 * constant for -1, 6 and 17 while creating a new instance for any other number.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public final class TransportProtocol {

    public static TransportProtocol getInstance(final int nunber) {
        // Only ANY, TCP and UDP are reused; a number such as 2 yields a new instance rather than
        // EGP, though it still equals EGP because equals compares numbers.
        if(nunber == ANY.number) {
            return ANY;
        } else if(nunber == TCP.number) {
            return TCP;
        } else if(nunber == UDP.number) {
            return UDP;
        } else {
            // With no name given, the name becomes the decimal number, so 47 gives "47".
            return new TransportProtocol(nunber);
        }
    }

    //---------------------------------------------------------------------------------------------

    public static TransportProtocol getInstance(final int nunber, final String name) {
        if(nunber == ANY.number) {
            return ANY;
        } else if(nunber == TCP.number) {
            return TCP;
        } else if(nunber == UDP.number) {
            return UDP;
        } else {
            // The name is used only for numbers other than -1, 6 and 17; for those the constant's
            // own name is kept.
            return new TransportProtocol(nunber, name);
        }
    }

    //---------------------------------------------------------------------------------------------

    private TransportProtocol(final int number) {
        this.number = number;
        name = "" + number;
    }

    //---------------------------------------------------------------------------------------------

    private TransportProtocol(final int number, final String name) {
        this.name = name;
        this.number = number;
    }

    //---------------------------------------------------------------------------------------------

    public String getName() {
        return name;
    }

    //---------------------------------------------------------------------------------------------

    public int getNumber() {
        return number;
    }

    //---------------------------------------------------------------------------------------------

    public String toString() {
        return name;
    }

    //---------------------------------------------------------------------------------------------

    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof TransportProtocol)) {
            return false;
        }
        final TransportProtocol transportProtocol =
                (TransportProtocol)o;
        // Names are not compared, so instances made with different names for the same number are
        // equal.
        if(number != transportProtocol.number) {
            return false;
        }
        return true;
    }

    //---------------------------------------------------------------------------------------------

    public int hashCode() {
        // Hashing by number keeps hashCode consistent with equals.
        return number;
    }

    //---------------------------------------------------------------------------------------------

    private final String                  name;

    private final int                     number;

    //---------------------------------------------------------------------------------------------

    public final static int MIN_VALUE = 0;
    /**
     * Neither getInstance overload checks numbers against MIN_VALUE and MAX_VALUE, and NOT_DEFINED
     * and ANY use -2 and -1, which lie below MIN_VALUE.
     */
    public final static int MAX_VALUE = 255;

    public final static TransportProtocol NOT_DEFINED =
            new TransportProtocol(-2, "Not Defined");
    public final static TransportProtocol ANY =
            new TransportProtocol(-1, "Any");
    public final static TransportProtocol EGP =
            new TransportProtocol(2, "EGP");
    public final static TransportProtocol GGP =
            new TransportProtocol(3, "GGP");
    public final static TransportProtocol TCP =
            new TransportProtocol(6, "TCP");
    public final static TransportProtocol UDP =
            new TransportProtocol(17, "UDP");

}
