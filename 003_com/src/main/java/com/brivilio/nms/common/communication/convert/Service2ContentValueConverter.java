/*
 * Maps a Service2ContentValueEntity to two attributes and back: key_id holds the key's local id
 * and value_id holds the value id. On reading, the CatalogUtils singleton supplies the key id that
 * belongs to the local id, and the entity is given the untouched change status.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.Service2ContentValueEntity;
import com.brivilio.nms.catalog.util.CatalogUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class Service2ContentValueConverter implements Converter{
	Mapper cmapper = null;

	public Service2ContentValueConverter(Mapper cm) {
		this.cmapper = cm;
	}

    @SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(Service2ContentValueEntity.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		Service2ContentValueEntity dto = (Service2ContentValueEntity)o;
		// Both ids are dereferenced here, so the entity must carry a key local id and a value id
		// before it is written.
		String key_local_id = dto.getKeyLocalId().toString();
		String value_id = dto.getValueId().toString();
		hsw.addAttribute("key_id", key_local_id);
		hsw.addAttribute("value_id", value_id);
		
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		Service2ContentValueEntity dto = new Service2ContentValueEntity();
		Integer keyLocalId;
		String key_local_id = hsr.getAttribute("key_id");
		// An empty key_id leaves both key ids unset. Otherwise, for example, key_id="12" sets the
		// local id to 12 and the key id to whatever the catalog maps 12 to; text that is not a
		// number makes Integer.valueOf throw.
		if(!key_local_id.equals("")){
			keyLocalId = Integer.valueOf(key_local_id);
			dto.setKeyLocalId(keyLocalId);
			dto.setKeyId(CatalogUtils.getInstance().getContentKeyIdByLocalId(keyLocalId));
		}
		String value_id = hsr.getAttribute("value_id");
		// value_id follows the same rule: an empty string leaves the value id unset.
		if(!value_id.equals(""))
			dto.setValueId(Integer.valueOf(value_id));
		
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		
		return dto;
	}
}
