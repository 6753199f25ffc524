/*
 * Reads a web-update info element into a WuInfoDTO. It takes the update number and, from the
 * children of min_version, the minimum supported version for each VersionType. The reader goes
 * down one level for update_number and two levels for min_version. Every moveDown is paired with a
 * moveUp, so the reader ends where it started.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.webupdates.dto.WuInfoDTO;
import com.brivilio.nms.webupdates.enumeration.VersionType;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class WUInfoConverter implements Converter {
	Mapper cmapper = null;

	public WUInfoConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(WuInfoDTO.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer,
			MarshallingContext context) {
	}

	/*
	 * Expected children: <update_number>4</update_number>
	 * <min_version> <E>0.0.0</E> <C>5.9.5</C> <S>5.9.5</S> </min_version>
	 */
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		WuInfoDTO info = new WuInfoDTO();

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			if (name.equals("update_number")) {
				// Integer.valueOf throws on empty or non-numeric text, so update_number must hold
				// a number; for example, <update_number>4</update_number> sets 4.
				info.setUpdateNum(Integer.valueOf(hsr.getValue()));
			}

			if (name.equals("min_version")) {

				// Walks the children of min_version: E, C and S map to the matching VersionType,
				// and any other name is ignored. Version strings such as 5.9.5 are passed through
				// as text, without being parsed.
				while (hsr.hasMoreChildren()) {
					hsr.moveDown();
					String nameInner = hsr.getNodeName();

					if (nameInner.equals("E"))
						info.setSupportVersion(hsr.getValue(), VersionType.E);
					else if (nameInner.equals("C"))
						info.setSupportVersion(hsr.getValue(), VersionType.C);
					else if (nameInner.equals("S"))
						info.setSupportVersion(hsr.getValue(), VersionType.S);

					// Returns to min_version before the next sibling; the outer moveUp then leaves
					// min_version itself.
					hsr.moveUp();
				}
			}

			hsr.moveUp();
		}
		return info;
	}
}
