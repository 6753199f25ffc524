package com.brivilio.smf.configws;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfString of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfString {

    protected List<String> _string;

    public List<String> getString() {
        if (_string == null) {
            _string = new ArrayList<String>();
        }
        return _string;
    }
}
