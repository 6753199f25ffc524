/*
 * Converts a Tube2Alert2ActionDTO, which holds an alert config id, an event action id and
 * parameter text, to and from XStream nodes. marshal writes three children: alert, action and
 * action_params. unmarshal walks the children by name to fill a new DTO. A DTO whose change status
 * is deleted produces no child nodes at all.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class Tube2Alert2ActionDTOConverter implements Converter {
    Mapper cmapper = null;

    public Tube2Alert2ActionDTOConverter(Mapper cm) {
        cmapper = cm;
    }

    public boolean canConvert(Class c) {
        return c.equals(Tube2Alert2ActionDTO.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        Tube2Alert2ActionDTO dto = (Tube2Alert2ActionDTO) o;

        // Deleted entries return before any node is started, so the output has no alert, action or
        // params data for them.
        if (dto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
            return;
        }

        hsw.startNode("alert");
        Integer alert = dto.getAlertConfigId();
        // The cid attribute names the catalog the id belongs to and is written only together with
        // id. With a null id the alert node is still emitted, but empty.
        if (alert != null) {
            hsw.addAttribute("id", alert.toString());
            hsw.addAttribute("cid", Catalogs.ID_ALERT_CATALOG.toString());
        }
        hsw.endNode();

        hsw.startNode("action");
        Integer action = dto.getEventActionId();
        if (action != null) {
            hsw.addAttribute("id", action.toString());
            hsw.addAttribute("cid", Catalogs.ID_ACTION_CATALOG.toString());
        }
        hsw.endNode();

        hsw.startNode("action_params");
        String params = dto.getParams();
        if (params != null) {
            hsw.setValue(params);
        }
        hsw.endNode();
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        Tube2Alert2ActionDTO dto = new Tube2Alert2ActionDTO();
        while (hsr.hasMoreChildren()) {
            hsr.moveDown();
            String name = hsr.getNodeName();
            // Only the id attributes are read back. cid is ignored, the change status stays at the
            // DTO's default, and an empty or missing value leaves the field unset.
            if (name.equals("alert")) {
                String newVal = hsr.getAttribute("id");
                if (newVal != null && !newVal.equals("")) {
                    dto.setAlertConfigId(Integer.valueOf(newVal));
                }
            } else if (name.equals("action")) {
                String newVal = hsr.getAttribute("id");
                if (newVal != null && !newVal.equals("")) {
                    dto.setEventActionId(Integer.valueOf(newVal));
                }
            } else if (name.equals("action_params")) {
                String newVal = hsr.getValue();
                if (newVal != null && !newVal.equals("")) {
                    dto.setParams(newVal);
                }
            }
            hsr.moveUp();
        }
        return dto;
    }
}
