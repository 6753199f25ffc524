/*
 * Contract for turning topic and device settings into a CDC configuration object of type T, and
 * turning CDC status reports of type S back into NetUnitStatusDTOs.
 */
package com.brivilio.nms.configuration.management.cdc.convertor;

import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitStatusDTO;

import java.util.Collection;
import java.util.Set;

/**
 * T is the configuration object each method builds, and S is the raw status report type the
 * convertor reads.
 */
public interface CDCConvertorInterface<T, S> {

    T convertQoeToCdcConfigInfo(EnterpriseNetAwarnessTopicDTO topic);

    Collection<NetUnitStatusDTO> netunitStatusConverter(Collection<S> cdcNetunitStatuses);

    T onCsSystemChange();

    T onNetEnforcerChange(Set<CdcDeviceDTO> cdcDeviceDtos);

}
