package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

public class Port implements Comparable {

    /**
     * static instance of validator, to prevent creating of new objects
     */
    public static final ValidatorI VALIDATOR = new PortValidator();
    private int     port;
    public static final int MAX_VALUE = 65535;


    /**
     * port number constructor
     *
     * @param port port number
     */
    public Port(int port) {
        // Validation goes through the string form so both constructors share the same range rule.
        final MsgI msg = VALIDATOR.validate("" + port);
        if (msg != null) {
            throw new IllegalArgumentException(msg.toString());
        }

        this.port = port;
    }

    /**
     * port string number construnctor
     *
     * @param port port string
     */
    public Port(String port) {
        final MsgI msg = VALIDATOR.validate(port);
        if (msg != null) {
            throw new IllegalArgumentException(msg.toString());
        }

        // Parsed only after validation succeeded, so this cannot throw.
        this.port = Integer.parseInt(port);
    }

    /**
     * port number int value
     * @return int port
     */
    public int intValue() {
        return port;
    }

    /**
     *
     * @return port as string
     */
    public String toString() {
        return "Port{" +
                "port=" + port +
                '}';
    }

    //natural ordering
    public int compareTo(Object o) {
        Port aPort = (Port) o;

        // The difference cannot overflow because ports lie between 0 and 65535.
        return intValue() - aPort.intValue();
    }

    /**
     *
     * @param port object to compare with
     * @return true if port equals this
     */
    public boolean equals(Object port) {

        if (this == port) {
            return true;
        }
        if (!(port instanceof  Port)) {
            return false;
        }

        final Port port1 = (Port)port;

        if (this.port != port1.port) {
            return false;
        }

        return true;

    }
    /**
     * implements the hashcode method
     * @return the hash code
     */
    public int hashCode() {

        // The port number serves as its own hash, consistent with equals.
        return port;

    }

}
