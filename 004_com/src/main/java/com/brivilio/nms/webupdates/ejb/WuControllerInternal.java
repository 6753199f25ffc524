/*
 * Declares the local EJB contract of the web-update controller, which WuController extends and
 * exposes remotely. Update lists travel as strings, and install and rollback results come back as
 * WuLogDTO lists. Catalog changes arrive as entity lists, either through add, update and delete
 * method triples or with a WuAction that names the change. Server rollback and device rollback
 * each pair a check returning ProblemsDTO with an execution and a description.
 */
package com.brivilio.nms.webupdates.ejb;

import com.brivilio.nms.catalog.application.ejb.ApplicationEntity;
import com.brivilio.nms.catalog.catalogs.dto.CatalogsDTO;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;
import com.brivilio.nms.catalog.util.problemscheckers.dto.ProblemsDTO;
import com.brivilio.nms.configuration.device.dto.DeviceEventCounterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.events.scheduler.dto.DeviceDataUpdatesDTO;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;
import com.brivilio.nms.webupdates.dto.WuLogDTO;
import com.brivilio.nms.webupdates.dto.WuPackClientDTO;
import com.brivilio.nms.webupdates.enumeration.WuAction;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;

@Local
public interface WuControllerInternal {
	
	public List<String> checkForUpdates();
	public void run(boolean withASPatches);
	public List<String> downloadNewUpdates(List<String> newupdates);
	public List<WuLogDTO> installUpdatesToAS(List<String> updates);
	public List<WuLogDTO> installUpdatesToASFromLocalDisk(List<String> updates, String path);
	public List<WuLogDTO> installUpdateToDevicesByPackId(List<WuDeviceInfoDTO> devicesInfo);
	
	public List<WuPackClientDTO> getUpdatesDescription(List<String> updates );
	/**
	 * Services, service groups and monitored service groups each use an add, update and delete
	 * triple that takes a list of entities.
	 */
	public void addService(List<ServiceEntity> serviceEntities); 
	public void updateService(List<ServiceEntity> serviceEntities);
	public void deleteService(List<ServiceEntity> serviceEntities);
	public void addServiceGroup(List<ServiceGroupEntity> serviceGroupEntities);
	public void updateServiceGroup(List<ServiceGroupEntity> serviceGroupEntities);
	public void deleteServiceGroup(List<ServiceGroupEntity> serviceGroupEntities);
	public void addMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups);
	public void updateMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups);
	public void deleteMonitoredServiceGroup(List<MonitoredServiceGroupEntity> monitoredServiceGroups);
	/**
	 * Applications, user-specific services and client devices instead take one list plus a
	 * WuAction of Add, Update or Delete.
	 */
	public void executeAppAction(List<ApplicationEntity> proactiveStatistics, WuAction action);
	public void handleCounters(DeviceDataUpdatesDTO counters, DeviceEventCounterDTO deviceEventCounterDTO);
	public List<String> installUpdatesFromLocalDisk(String path);
	
	public List<WuDeviceInfoDTO> getDevicesInfo(List<Integer> deviceIds);

	/**
	 * Server rollback takes no identifier, while the device variants below take a device id.
	 */
	public Collection<ProblemsDTO> checkServerRollback();
	public List<WuLogDTO> rollbackServer();
	public List<WuPackClientDTO> getServerRollbackDescription();

	/**
	 * These methods carry no modifier but are still public, because interface methods are
	 * implicitly public.
	 */
	Collection<ProblemsDTO> checkDeviceRollback(Integer deviceId);
	List<WuLogDTO> rollbackDevice(Integer deviceId);
	List<WuPackClientDTO> getDeviceRollbackDescription(Integer deviceId);
	List<WuDeviceInfoDTO> prepareToRedistribute(String path, List<Integer> deviceIds);
	
	void updateASWuCounter(String asWuCounter);
	WuCounterDTO getASCounter();
	
	public      ParameterDTO    getWUParamBySubName(String paramName);
	public		CatalogsDTO getCatalogsFromWu(String wuPath);
	void executeUserSpecificServiceAction(List<UserSpecificServiceEntity> userSpecificServices, WuAction action);
	void executeClientDeviceAction(List<ClientDeviceEntity> clientDevices, WuAction action);
	
	/**
	 * File contents come back as raw byte arrays, looked up either by type or by hash and file
	 * type.
	 */
	public byte[] getFileByType(String type);
	public byte[] getFileXmlByHash(String hash, String fileType);

	public void postProtocolPack();
	public Integer getProtocolPackPatchNumber(Integer majorVersion, String imageVersionType);
	
	public void updateCurrentAndBasePatchNumbersIfNeeded();
	
}
