/*
 * Writes a VcDecorator as an XStream element and reads such an element back into a TubeDTO. Scalar
 * fields become attributes, while filters, the expand value, the action and the alarm entries
 * become child nodes. Null scalars are written as empty attributes and reading skips empty
 * attributes, so nulls come back as unset fields. Entries marked deleted are left out when
 * writing, and nested DTOs are handed to the XStream context under the element name the mapper
 * gives their class.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.communication.VcDecorator;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class VcDecoratorConverter implements Converter {
  Mapper cmapper = null;

  public VcDecoratorConverter(Mapper mapper) {
    cmapper = mapper;
  }

  public boolean canConvert(Class type) {
    // Exact class match, so subclasses of VcDecorator are not claimed by this converter.
    return type.equals(VcDecorator.class);
  }

  public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
    VcDecorator dto = (VcDecorator) value;
    String status = dto.getAdmin() == null ? "" : dto.getAdmin().toString();
    String name = dto.getName() == null ? "" : dto.getName();
    String id = dto.getVc() == null ? "" : dto.getVc().toString();
    String cost = dto.getCost() == null ? "" : dto.getCost().toString();
    // getFallback() must not be null here, since booleanValue() is called on it. true is written
    // as 1 and false as 0.
    String isFallback = dto.getFallback().booleanValue() ? "1" : "0";
    writer.addAttribute("id", id);
    writer.addAttribute("name", name);
    writer.addAttribute("cost", cost);
    writer.addAttribute("status", status);
    writer.addAttribute("is_fallback", isFallback);
    FilterDTO[] filters = dto.getFilters();
    if (filters != null) {
      writer.startNode("filters");
      for (FilterDTO filterDTO : filters) {
        // Entries whose change status equals CHANGE_STATUS_DELETED are omitted. getChangeStatus()
        // must be non-null for the equals call.
        if(!filterDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
          writer.startNode(cmapper.serializedClass(filterDTO.getClass()));
          context.convertAnother(filterDTO);
          writer.endNode();
        }
      }
      writer.endNode();
    }
    // expand is always written, empty when null, and alarms likewise below, so a reader always
    // finds both nodes. filters and action appear only when present.
    writer.startNode("expand");
    Integer expand = dto.getExpand();
    if (expand != null) {
      writer.setValue(expand.toString());
    }
    writer.endNode();
    Object action = dto.getAction();
    if (action != null) {
      writer.startNode(cmapper.serializedClass(action.getClass()));
      context.convertAnother(action);
      writer.endNode();
    }
    Tube2Alert2ActionDTO[] tube2alert2actions = dto.getTube2Alert2Actions();
    writer.startNode("alarms");
    if (tube2alert2actions != null) {
      for(Tube2Alert2ActionDTO tdto : tube2alert2actions){
        if(!tdto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
          writer.startNode(cmapper.serializedClass(tdto.getClass()));
          // Each written alarm gets an id attribute taken from NMSUtils.getIntegerIncrementor(),
          // separate from the entry's own converted content.
          writer.addAttribute("id", NMSUtils.getIntegerIncrementor().toString());
          context.convertAnother(tdto);
          writer.endNode();
        }
      }
    }
    writer.endNode();
  }

  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    // The result is a TubeDTO, not a VcDecorator. The id, name, cost and status attributes must be
    // present, since equals is called on each. An empty attribute leaves its field unset, and a
    // non-numeric id, cost or status throws NumberFormatException.
    TubeDTO dto = new TubeDTO();

    String idStr = reader.getAttribute("id");
    if (!idStr.equals("")) {
       dto.setVc(Integer.valueOf(idStr));
    }
    String nameStr = reader.getAttribute("name");
    if (!nameStr.equals("")) {
      dto.setName(nameStr);
    }
    String costStr = reader.getAttribute("cost");
    if (!costStr.equals("")) {
      dto.setCost(Integer.valueOf(costStr));
    }
    String statusStr = reader.getAttribute("status");
    if (!statusStr.equals("")) {
      dto.setAdmin(Integer.valueOf(statusStr));
    }

    // is_fallback may be missing or empty, in which case the flag is left unset. Otherwise only 1
    // gives true, so 0 or 2 both give false.
    String isFallback = reader.getAttribute("is_fallback");
    if(isFallback != null) {
      if(!isFallback.equals("")) {
        int isFallbackInt = Integer.parseInt(isFallback);
        boolean isFallBackBoolean = isFallbackInt == 1;
        dto.setFallback(new Boolean(isFallBackBoolean));
      }
    }

    List filters = new ArrayList();
    List tube2Alert2Actions = new ArrayList();
    // Only children named action, alarms, filters and expand are read. Inside alarms only TCA
    // entries are read, and inside filters only filter entries. Any other child is stepped into
    // and straight back out.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      if (name.equals("action")) {
        name = reader.getNodeName();
        ActionDTO action = (ActionDTO) context.convertAnother(context.currentObject(), cmapper.realClass(name));
        dto.setAction(action);
      } else if (name.equals("alarms")) {
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          name = reader.getNodeName();
          if (name.equals("TCA")) {
            Object data = context.convertAnother(context.currentObject(), cmapper.realClass(name));
            tube2Alert2Actions.add(data);
          }
          reader.moveUp();
        }
      } else if (name.equals("filters")) {
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          name = reader.getNodeName();
          if (name.equals("filter")) {
            Object data = context.convertAnother(context.currentObject(), cmapper.realClass(name));
            filters.add(data);
          }
          reader.moveUp();
        }
      } else if (name.equals("expand")) {
        String newVal = reader.getValue();
        if (!newVal.equals("")) {
          dto.setExpand(Integer.valueOf(newVal));
        }
      }
      reader.moveUp();
    }
    // Empty lists give zero-length arrays, so filters and alarms are never null after reading.
    dto.setFilters((FilterDTO[]) filters.toArray(new FilterDTO[filters.size()]));
    dto.setTube2alert2actions((Tube2Alert2ActionDTO[]) tube2Alert2Actions.toArray(new Tube2Alert2ActionDTO[tube2Alert2Actions.size()]));
    return dto;
  }

}
