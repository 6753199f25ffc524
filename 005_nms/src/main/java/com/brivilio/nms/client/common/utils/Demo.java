/*
 * Rewrites, in place, the VC ids of child tubes into ids that pack a host group id with the old VC
 * id, but only for host groups that the host catalog marks as dynamic or external bulk. The
 * constructor loads the HOST catalog entries once. convert2PlanIds then walks the parent tubes and
 * hands each qualifying child to convertdVcId, which checks the catalog and calls getMedRuleId.
 */
package com.brivilio.nms.client.common.utils;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.util.Collection;

public class Demo {

	/**
	 * Read once when the class loads; true only when the demoMode property is exactly "on".
	 */
	public final static boolean IS_DEMO_MODE = "on".equals(ConfigManager.getProperty("demoMode", "sms_demo"));
	
	private CatalogEntry[] hostEntries;
	
	public Demo() throws DataSrcException {
		try {
			// Snapshot taken at construction, so host groups added to the catalog later are not
			// seen by isSubscriberHostGroup.
			hostEntries = DataController.getInstance().getCatalogsModel().getCatalogEntries(CatalogType.HOST);
		}
		catch(DataModelException e) {
			throw new DataSrcException(e.getMessage());
		}
	}
	
	public void convert2PlanIds(Collection<TubeDTO> dtoArr)
	{
		
		for(TubeDTO dto: dtoArr) {
			if (dto.getChildTubes() == null) {
				continue;
			}
			// With SOURCE expansion on the parent, every child takes the host group of the
			// parent's first filter; otherwise only children that are themselves expanded by
			// SOURCE are converted, each using its own first filter.
			if (dto.getExpand().equals(DtoConstants.TUBE_EXPAND_SOURCE)) {
				convertdAllVcIds(dto.getChildTubes(), dto.getFilters()[0].getHostGroupInternal());
			}
			else {
				convertdPlanVcIds(dto.getChildTubes());
			}
		}
	}
	
	private void convertdAllVcIds(TubeDTO[] children, Integer hostGroupInternal) {
		for(TubeDTO vcDTO : children) {
			convertdVcId(vcDTO, hostGroupInternal);			
		}
	}
	
	private void convertdPlanVcIds(TubeDTO[] children) {
		for(TubeDTO vcDTO : children) {
			if(!vcDTO.getExpand().equals(DtoConstants.TUBE_EXPAND_SOURCE)) {
				continue;
			}
			convertdVcId(vcDTO, vcDTO.getFilters()[0].getHostGroupInternal());			
		}
	}
	
	private void convertdVcId(TubeDTO dto, Integer hostGroupInternal) {
		if(!isSubscriberHostGroup(dto, hostGroupInternal)) {
			return;
		}
		Integer oldId = dto.getVc();
		Integer newId = getMedRuleId(hostGroupInternal, oldId);		
		dto.setVc(newId);
	}
	
	private boolean isSubscriberHostGroup(TubeDTO dto, Integer hostGroupInternal) {
		for(CatalogEntry entry : hostEntries) {
			// Matches by catalog id; entry data is cast to HostGroupData, so every HOST entry is
			// expected to carry that type.
			if (entry.getId() == hostGroupInternal.intValue()
					&& (((HostGroupData)entry.getData()).getGroupType() == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue()
					|| ((HostGroupData)entry.getData()).getGroupType() == DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK.intValue())) {
				return true;
			}
		}
		return false;
	}
	
	
	// Host group id in the upper 16 bits, sequence number in the lower 16 bits
	private Integer getMedRuleId(int hostGroupId, int sequenceNumber) {
		// Example: host group 3 and sequence 5 give (3 << 16) | 5 = 196613, while a sequence of
		// 70000 keeps only 70000 & 0xFFFF = 4464, so values above 65535 wrap.
		int msd = hostGroupId << 16;
		int lsd = sequenceNumber & 0x0000FFFF;
		int result = msd | lsd;
		return result;
	}// method
}// class
