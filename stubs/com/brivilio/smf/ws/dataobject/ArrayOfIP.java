package com.brivilio.smf.ws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfIP of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfIP {

    protected List<IP> IP;

    public List<IP> getIP() {
        if (IP == null) {
            IP = new ArrayList<IP>();
        }
        return IP;
    }
}
