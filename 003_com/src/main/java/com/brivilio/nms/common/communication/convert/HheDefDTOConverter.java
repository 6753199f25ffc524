/*
 * Converts an HTTP header definition to an element with an id attribute and header_* child nodes,
 * and reads it back. Which children marshal writes depends on the entity and on two values kept
 * per thread in the NMSUtils context. When the current thread is flagged as a full export, the
 * device id stored for that thread is checked with DevicePropertyHelper to decide whether the
 * action and replace-name nodes may be written. unmarshal accepts the children in any order and
 * skips empty values.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderDefinitionEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.google.common.base.Strings;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class HheDefDTOConverter implements Converter
{
	Mapper cmapper = null;

	public HheDefDTOConverter(Mapper cm)
	{
		cmapper = cm;
	}

	public boolean canConvert(Class c)
	{
		return c.equals(HttpHeaderDefinitionEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc)
	{
		HttpHeaderDefinitionEntity dto = (HttpHeaderDefinitionEntity) obj;
		Integer deviceId = null;
		// The context keys start with the current thread id, so the flag and the device id must
		// have been stored by this same thread. A missing flag counts as not a full export.
		Boolean isFullExport = (Boolean) NMSUtils.getFromContext(Thread.currentThread().getId() + "_isFullExport");

		if (isFullExport != null && isFullExport.equals(Boolean.TRUE))
		{
			// Outside a full export, deviceId stays null, and that lets the action and
			// replace-name nodes through at the later check.
			deviceId = (Integer) NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
		}
		// Get values
		// ----------
		String id = dto.getId() == null ? "" : dto.getId().toString();

		// Write fields to collection - condition for only filled tags
		// -----------------------------------------------------------

		// 1.collection - attributes
		hsw.addAttribute("id", id);
		
		//2.collection - items
		
		// header_name
		hsw.startNode("header_name");
		// header_name is written on every call, and it is empty when the entity has no name.
		String name = dto.getName() == null ? "" : dto.getName();
		hsw.setValue(name);
		hsw.endNode();
		
		// A definition with a replace name gets no value, encoding or key nodes. For example,
		// replace name "X" writes only header_name, plus action and replace name when they are
		// allowed.
		if (Strings.isNullOrEmpty(dto.getReplaceName())) {
			String value = dto.getValue();
			if (value != null) {
				hsw.startNode("header_value");
				hsw.setValue(value);
				hsw.endNode();
			}
			
			// header_encoding
			hsw.startNode("header_encoding");
			// Within this branch, header_encoding is always written, even when empty, while value
			// and key are written only when they are not null.
			String encoding =  dto.getEncoding() == null ? "" : dto.getEncoding();
			hsw.setValue(encoding);
			hsw.endNode();
			
			// header_encrypt_key
			String encodingKey = dto.getEncodingKey();
			if (encodingKey != null) {
				hsw.startNode("header_encrypt_key");
				hsw.setValue(encodingKey);
				hsw.endNode();
			}
		}

		// These nodes are written when no device is known, or when that device supports the
		// replace-action property. A full export for a device without support omits both.
		if (deviceId == null || (deviceId != null && new DevicePropertyHelper().isSupported(deviceId , Property.httpHeaderEnrichmentReplaceAction))) 
		{
			if (dto.getAction() != null) {
				hsw.startNode("header_action");
				// The action is exported as its numeric id, and unmarshal maps it back through
				// HttpHeaderEnrichmentActionEnum.
				hsw.setValue(dto.getAction().getId().toString());
				hsw.endNode();
			}
			
			if (dto.getReplaceName() != null) {
				hsw.startNode("header_replace_name");
				hsw.setValue(dto.getReplaceName());
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc)
	{
		HttpHeaderDefinitionEntity dto = new HttpHeaderDefinitionEntity();
		// Attributes - obligatory
		// ----------
		String idStr = hsr.getAttribute("id");
		// An empty id leaves the id unset. The attribute itself has to be present.
		if (!idStr.equals(""))
		{
			dto.setId(Integer.valueOf(idStr));
		}
		String newVal;
		// Each child is compared with every tag name in turn. Unknown names are ignored, and later
		// duplicates overwrite earlier values.
		while (hsr.hasMoreChildren())
		{
			hsr.moveDown();
			String name = hsr.getNodeName();
			if (name.equals("header_name"))
			{
				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setName(newVal);
			}
			if (name.equals("header_value"))
			{
				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setValue(newVal);
			}
			if (name.equals("header_encoding"))
			{
				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setEncoding(newVal);
			}
			if (name.equals("header_encrypt_key"))
			{
				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setEncodingKey(newVal);
			}
			if (name.equals("header_action"))
			{
				newVal = hsr.getValue();
				// A non-numeric action makes parseInt throw NumberFormatException.
				if (!newVal.equals(""))
					dto.setAction(HttpHeaderEnrichmentActionEnum.getHttpHeaderEnrichmentValueById(Integer.parseInt(newVal)));
			}
			if (name.equals("header_replace_name"))
			{
				newVal = hsr.getValue();
				if (!newVal.equals(""))
					dto.setReplaceName(newVal);
			}
			hsr.moveUp();
		}

		return dto;
	}
}
