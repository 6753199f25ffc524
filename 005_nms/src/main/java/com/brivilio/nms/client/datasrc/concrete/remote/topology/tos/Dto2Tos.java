/*
 * Converts a catalog TOS entity into the client's TOS type and TOS byte. Three entity type codes
 * are folded into two client types, and any other code is rejected with an exception. A missing
 * TOS byte is read as zero.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.tos;

import com.brivilio.nms.catalog.tos.ejb.TosEntity;
import com.brivilio.nms.client.data.catalogs.content.tos.TosType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;

public class Dto2Tos {

    private Dto2Tos(){
    }

    public static TosType getTosType(TosEntity tosDto) {
        if(DtoConstants.TOS_FREE_FORMAT.equals(tosDto.getType())){
            return TosType.FREE_FORMAT;
        }
        // differentiated services entries are shown as free format
        if(DtoConstants.TOS_DIFFERENTIATED_SERVICES.equals(tosDto.getType())){
            return TosType.FREE_FORMAT;
        }
        if(DtoConstants.TOS_IGNORE_TOS_BYTE.equals(tosDto.getType())){
            return TosType.IGNORE_TOS;
        }
        // Any other type code ends up here, including a null one, because each constant's equals
        // test fails on null.
        throw new UnsupportedOperationException("unsupported tos type <" + tosDto + ">");

    }

    public static int getTosByte(TosEntity tosDto) {
        Integer tosByte = tosDto.getTosByte();
        // An entity with no TOS byte yields 0, so callers always get a primitive value.
        int value = (tosByte == null ? 0:tosByte.intValue());
        return value;
    }

}
