/*
 * Prints application entities to standard output for manual inspection. printAll writes each
 * entity's string form and, unless onlyApp is set, lists its parameter values twice: once in
 * stored order, then grouped under TCP, UDP, IP and NON IP headings. It then prints each linked
 * content key and that key's values through printApplicationContents.
 */
package test.com.allot.nms.catalogs.application.importexport;

import com.brivilio.nms.catalog.application.ejb.Application2KeyEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.application.ejb.ApplicationParamValueEntity;
import com.brivilio.nms.catalog.application.ejb.ContentKeyEntity;
import com.brivilio.nms.catalog.application.ejb.ContentValueEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ConsoleResult  {

	@SuppressWarnings("deprecation")
	static void printAll(Collection<ApplicationEntity> dtos, boolean onlyApp) {
		// One try wraps the whole loop, so the first exception ends printing for every remaining
		// entity and only its stack trace is printed. A null dtos collection also ends up here.
		try {
			for (ApplicationEntity appDto : dtos) {
				
				System.out.println(appDto);
				if(!onlyApp) {
					if(appDto.getParamValuesEntities() != null && appDto.getParamValuesEntities().size() > 0) {
						System.out.println("all par val:");
						// Groups values by protocol type for the four headed sections below. A
						// value whose type matches none of the four ordinals appears only in the
						// first listing.
						Map<Integer, List<ApplicationParamValueEntity>> protocolTypeMap = new HashMap<Integer, List<ApplicationParamValueEntity>>();
						for (ApplicationParamValueEntity appParVal : appDto.getParamValuesEntities()) {
							System.out.println(appParVal);
							
							// Each group's list is created the first time its protocol type is
							// seen, and values keep the entity's order within a group.
							List<ApplicationParamValueEntity> list = protocolTypeMap.get(appParVal.getProtocolType());
							if(list == null) {
								list = new ArrayList<ApplicationParamValueEntity>();
								protocolTypeMap.put(appParVal.getProtocolType(), list);
							}
							list.add(appParVal);
						}
						
						// Lookups use enum ordinals as keys, so a group is found only when the
						// stored protocol type equals that ordinal, and a missing group prints
						// neither heading nor rows. Example: a value whose type equals
						// UDP.ordinal() is printed under "all par val:" and again under "UDP:".
						List<ApplicationParamValueEntity> list = protocolTypeMap.get(DTOConstants.ApplicationParVarProtoType.TCP.ordinal());
						if(list != null) {
							System.out.println("TCP:");
							for (ApplicationParamValueEntity appParVal : list) {
								System.out.println(appParVal);
							}
						}
						list = protocolTypeMap.get(DTOConstants.ApplicationParVarProtoType.UDP.ordinal());
						if(list != null) {
							System.out.println("UDP:");
							for (ApplicationParamValueEntity appParVal : list) {
								System.out.println(appParVal);
							}
						}
						list = protocolTypeMap.get(DTOConstants.ApplicationParVarProtoType.IP.ordinal());
						if(list != null) {
							System.out.println("IP:");
							for (ApplicationParamValueEntity appParVal : list) {
								System.out.println(appParVal);
							}
						}
						list = protocolTypeMap.get(DTOConstants.ApplicationParVarProtoType.NONIP.ordinal());
						if(list != null) {
							System.out.println("NON IP:");
							for (ApplicationParamValueEntity appParVal : list) {
								System.out.println(appParVal);
							}
						}
					}
					// Runs whenever onlyApp is false, even when the entity has no parameter
					// values.
					printApplicationContents(appDto);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns early when the link collection is null or empty. Otherwise, for each link in
	 * iteration order, it prints the content key and then that key's content values, skipping the
	 * values when they are null or empty.
	 */
	private static void printApplicationContents(ApplicationEntity appDto) {
		if(appDto.getApplication2KeyEntities() == null) return;
		if(appDto.getApplication2KeyEntities().size() == 0) return;
		Iterator<Application2KeyEntity> iter = appDto.getApplication2KeyEntities().iterator();
		while(iter.hasNext()) {
			Application2KeyEntity application2KeyEntity = iter.next();
			ContentKeyEntity contentKeyEntity = application2KeyEntity.getContentKeyEntity();
			System.out.println(contentKeyEntity);
			if(contentKeyEntity.getContentValueEntities() != null &&
					contentKeyEntity.getContentValueEntities().size() > 0) {
				for (ContentValueEntity contentValueEntity : contentKeyEntity.getContentValueEntities()) {
					System.out.println(contentValueEntity);
				}
			}
		}
	}
}
