/*
 * Reports whether WSP filter detection is on, from the integer Working_mode parameter of the "WSP
 * Filter Detection" group.
 */
package com.brivilio.nms.configuration.wspfilterdetection.dto;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

public class WSPFilterDetectionDTOManager {
    public WSPFilterDetectionDTOManager(){}

    public boolean isWSPFilterDetection() {
        final ParameterHelper parameterHelper = ParameterHelper.getInstance();
        try {
            ParameterDTO parameterDTO = parameterHelper.getParameter("WSP Filter Detection", "Working_mode");
            if ((parameterDTO == null) || (parameterDTO.getIntVal() == null)) {
                return false;
            }
            // Any positive value enables it: 1 gives true, while 0 or -1 give false.
            return (parameterDTO.getIntVal() > 0);
        } catch (Exception e) {
            return false;
        }
    }
}
