package com.brivilio.smf.configws.dataobject.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfParamType of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfParamType {

    protected List<ParamType> paramType;

    public List<ParamType> getParamType() {
        if (paramType == null) {
            paramType = new ArrayList<ParamType>();
        }
        return paramType;
    }
}
