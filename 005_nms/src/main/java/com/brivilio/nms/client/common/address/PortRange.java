package com.brivilio.nms.client.common.address;

public final class PortRange {


    /**
     * Shared instance for the full range 1 to 65535, handed out by the factory.
     */
    public static PortRange WHOLE_RANGE = new PortRange(1,Port.MAX_VALUE);
    private Port fromPort;
    private Port toPort;

    /**
     * this factory was created to allow returning a static instance of the
     * whole port range instead of creating it every time.
     * @param from  the first port
     * @param to the last port
     * @return a new instance of port range if the params are different from the WHOLE_RANGE
     */
    public static PortRange createPortRange(int from,int to) {
        // Asking for exactly 1 to 65535 returns the shared instance rather than a new one.
        if (from == 1 && to == Port.MAX_VALUE) {
            return WHOLE_RANGE;
        }
        return new PortRange(from,to);

    }

    /**
     * starting and end with the same port
     * @param from the single port
     * @return a port range of one port
     */
    public static PortRange createPortRange(int from) {

           return new PortRange(from,from);

       }
    /**
     * from must not exceed to; each end is then checked against the port range by Port, which
     * throws IllegalArgumentException.
     */
    private PortRange(int from,int to) {

        if (from > to) {
            throw new IllegalArgumentException("from > to");
        }

        fromPort = new Port(from);
        toPort = new Port(to);
    }

    /**
     * get from port number
     * @return  from port
     */
    public Port getFromPort() {
        return fromPort;
    }

    /**
     * get to port number
     * @return to port
     */
    public Port getToPort() {
        return toPort;
    }

    public String toString()
    {
        return "PortRange{" +
                "fromPort=" + fromPort +
                ", toPort=" + toPort +
                '}';
    }

    public boolean equals(Object obj)
    {
       if (this == obj)
       {
           return true;
       }
       if (!(obj instanceof PortRange))
       {
           return false;
       }

       PortRange portRange=(PortRange) obj;

       if (!fromPort.equals(portRange.fromPort))
       {
           return false;
       }
       if (!toPort.equals(portRange.toPort))
       {
           return false;
       }

      return true;
    }


    public int hashCode()
    {
      int result;
      result=fromPort.hashCode();
      // Combines both ends so ranges with the same start and different ends hash differently.
      result=29 * result + toPort.hashCode();
      return result;
    }

    /**
     * checks to see if to and from ports are the same
     * @return true if the range holds a single port
     */
    public boolean isSinglePort()
    {
      return fromPort.equals(toPort);
    }
}
