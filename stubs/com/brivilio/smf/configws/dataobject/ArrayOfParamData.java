package com.brivilio.smf.configws.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP list wrapper ArrayOfParamData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: holds the list of items.
 */
public class ArrayOfParamData {

    protected List<ParamData> paramData;

    public List<ParamData> getParamData() {
        if (paramData == null) {
            paramData = new ArrayList<ParamData>();
        }
        return paramData;
    }
}
