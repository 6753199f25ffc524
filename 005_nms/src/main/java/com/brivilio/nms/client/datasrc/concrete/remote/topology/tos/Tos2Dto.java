/*
 * Converts client TOS data back into the entity's type code and boxed TOS byte. Only IGNORE_TOS
 * and FREE_FORMAT are mapped. Dto2Tos reads differentiated-services entries as FREE_FORMAT, so
 * such an entry is written back with the free-format code.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tos;

import com.brivilio.nms.client.data.catalogs.content.tos.TosData;
import com.brivilio.nms.client.data.catalogs.content.tos.TosType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

public class Tos2Dto {

    public static Integer   getTosByte(TosData tosData) {
        return new Integer(tosData.getTosByte());
    }

    public static Integer getType(TosData tosData) {
        if(TosType.IGNORE_TOS == tosData.getType()) {
            return DtoConstants.TOS_IGNORE_TOS_BYTE;
        }
        if(TosType.FREE_FORMAT == tosData.getType()){
            return DtoConstants.TOS_FREE_FORMAT;
        }
        // Any TosType other than the two handled above is rejected instead of being given a
        // default code.
        throw new UnsupportedOperationException("unsupported tos type <" + tosData.getType() + ">");
    }

}
