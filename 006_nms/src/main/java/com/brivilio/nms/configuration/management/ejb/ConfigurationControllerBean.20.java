package com.brivilio.nms.configuration.management.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.NMSServerException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.CSVUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.CdcDeviceDTO;
import com.brivilio.nms.configuration.management.dto.ConfigurationDTOConstants;
import com.brivilio.nms.configuration.management.dto.EnterpriseNetAwarnessTopicDTO;
import com.brivilio.nms.configuration.netawr.dto.NetUnitParameterDTO;
import com.brivilio.nms.configuration.netawr.enumeration.NetUnitMethodEnum;
import com.brivilio.nms.configuration.netawr.enumeration.SensitivityMethodEnum;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ConfigurationControllerBean implements ConfigurationController, ConfigurationControllerInternal{  
	
	@EJB
	private DeviceControllerInternal deviceController;

	/**
	 * Applies the CDC change statuses to the device entities and returns the
	 * devices that remain, each with its network address filled in.
	 */  
	private Set<CdcDeviceDTO> updateDeviceIdsList(Set<CdcDeviceDTO> cdcDevDtos){
		Set<CdcDeviceDTO> toReturnCdc = new HashSet<>();
		if(!cdcDevDtos.isEmpty()){
			Set<Integer> toAddCdc=new HashSet<Integer>();
			Set<Integer> toDeleteCdc=new HashSet<Integer>();
			Set<Integer> toUpdateCdc=new HashSet<Integer>();
			for(CdcDeviceDTO cdcDeviceDTO : cdcDevDtos){
				if(DTOConstants.CHANGE_STATUS_NEW.equals(cdcDeviceDTO.getChangeStatus())){
						toAddCdc.add(cdcDeviceDTO.getDeviceId());
						toReturnCdc.add(cdcDeviceDTO);
				}
				if(DTOConstants.CHANGE_STATUS_UPDATED.equals(cdcDeviceDTO.getChangeStatus())){
					toUpdateCdc.add(cdcDeviceDTO.getDeviceId());
					toReturnCdc.add(cdcDeviceDTO);
				}
				else if(DTOConstants.CHANGE_STATUS_DELETED.equals(cdcDeviceDTO.getChangeStatus())){
							toDeleteCdc.add(cdcDeviceDTO.getDeviceId());
				}
				else if(DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(cdcDeviceDTO.getChangeStatus())){
						toReturnCdc.add(cdcDeviceDTO);
						}
				
			}
			if(!toAddCdc.isEmpty()){
				Collection<DeviceEntity> ents=deviceController.findDevicesByIds(toAddCdc);
				Iterator<DeviceEntity> i = ents.iterator();
		        while (i.hasNext()) {
		            DeviceEntity local = i.next();
		            // find does a linear scan over the input set for each entity. It returns null
		            // when no DTO has that id, and dto.getGroupName() would then throw. It is only
		            // safe because the ids queried here come from the same input set.
		            CdcDeviceDTO dto= find(cdcDevDtos,local.getId());
		            // Devices that are new or updated are marked with cdcUpdate = 1 and get the
		            // group name from the DTO. The same marking is applied on both paths.
		            local.setCdcUpdate(1);
		            local.setCdcDeviceGroup(dto.getGroupName());
		        }
			}
			if(!toUpdateCdc.isEmpty()){
				Collection<DeviceEntity> ents=deviceController.findDevicesByIds(toUpdateCdc);
				Iterator<DeviceEntity> i = ents.iterator();
		        while (i.hasNext()) {
		            DeviceEntity local = i.next();
		            CdcDeviceDTO dto= find(cdcDevDtos,local.getId());
		            local.setCdcUpdate(1);
		            local.setCdcDeviceGroup(dto.getGroupName());
		        }
			}
			if(!toDeleteCdc.isEmpty()){
				Collection<DeviceEntity> ents=deviceController.findDevicesByIds(toDeleteCdc);
				Iterator<DeviceEntity> i = ents.iterator();
		        while (i.hasNext()) {
		            DeviceEntity local = i.next();
		            // A deleted device has both CDC fields cleared to null rather than zeroed. The
		            // devices that still have CDC fields set are the ones findNECDCUpdateDevices
		            // returns.
		            local.setCdcUpdate(null);
		            local.setCdcDeviceGroup(null);
		        }
			}
		}
		// This step runs even when the input is empty; in that case toReturnCdc is empty and it
		// does nothing. Entries are removed through the iterator, because removing from the set
		// while looping over it would throw ConcurrentModificationException.
		DeviceHelper dh= new DeviceHelper();
		if (!toReturnCdc.isEmpty()) {
			Iterator<CdcDeviceDTO> iterator = toReturnCdc.iterator();
			while (iterator.hasNext()) {
				CdcDeviceDTO cdcDeviceDTO = iterator.next();
				String deviceIp = dh.getDeviceNetAddrById(cdcDeviceDTO.getDeviceId());
				// A device with no network address is dropped from the result and logged as
				// missing. Its entity flags set above are left as they are.
				if (deviceIp == null) {
					iterator.remove();
					LogUtils.error(this.getClass(),
							"updateDeviceIdsList: device with id = " + cdcDeviceDTO.getDeviceId() + " and name = "
									+ cdcDeviceDTO.getDeviceName() + " does not exist");
				} else {
					cdcDeviceDTO.setDeviceNetAddr(deviceIp);
				}
			}
		}

		return toReturnCdc;
		
	}	
	/**
	 * This returns the first DTO whose deviceId equals the given id, or null if there is none. A
	 * DTO with a null deviceId would throw here.
	 */
	private CdcDeviceDTO find(Set<CdcDeviceDTO> cdcDevDtos,Integer id){
		 for(CdcDeviceDTO cdcDeviceDTO:cdcDevDtos){
			 if(cdcDeviceDTO.getDeviceId().equals(id)){
				 return cdcDeviceDTO;
			 }
		 }
		 return null;
	 }	
	
	
	/**
	 * getQoeData
	 * getting the cdc devices
	 * @param topic
	 * @throws ConfigurationException 
	 */
	private void getQoeData(EnterpriseNetAwarnessTopicDTO topic) throws ConfigurationException {
		// The CDC device list is only set on the topic when at least one device is found. With no
		// devices, the topic's existing list is left untouched. Any failure while reading is
		// logged and rethrown as ConfigurationException.
		Set<CdcDeviceDTO> cdcDeviceDtos= new HashSet<>();
		try {
			Collection<DeviceEntity> selected = deviceController.findNECDCUpdateDevices();
			if (!selected.isEmpty()) {
	            Iterator<DeviceEntity> i = selected.iterator();
	            while (i.hasNext()) {
	                DeviceEntity local = i.next();
	                cdcDeviceDtos.add(new CdcDeviceDTO(local.getId(), local.getUiName(), local.getDeviceNet().getNetAddress(), local.getCdcDeviceGroup()));
	            }
	            topic.setCdcDeviceDTOs(cdcDeviceDtos);
			}
        } catch (Exception ex) {
        	String msg = "Exception was thrown in getQoeData devices from DB.";
            LogUtils.error(this.getClass(),"ERROR: "+msg,ex);
            throw new ConfigurationException(msg);
        }

		ParameterHelper paramHelper = ParameterHelper.getInstance();
		
		ParameterDTO paramDTO = paramHelper.getParameter("NetAwareness CDC BGlobal", "Internal_RTT");
		topic.setInternalRttBaseline(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC BGlobal", "Inbound_Packet_Drop");
		topic.setInboundPacketDropBaseline(paramDTO.getDecVal().floatValue());
		paramDTO = paramHelper.getParameter("NetAwareness CDC BGlobal", "Outbound_Packet_Drop");
		topic.setOutboundPacketDropBaseline(paramDTO.getDecVal().floatValue());
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Internal RTT Congestion");
		// Any value other than the ABSOLUTE label, including an empty one, maps to RELATIVE. A
		// null string value throws here. The same holds in the lines below that call equals on
		// getStrVal(), but not in the line that calls equals on the label.
		NetUnitMethodEnum method = paramDTO.getStrVal().equals(NetUnitMethodEnum.ABSOLUTE.getLabel()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setInternalRttCongestionThreashold(new NetUnitParameterDTO(method, paramDTO.getIntVal()));
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Inbound Packet Drop Congestion");
		method = paramDTO.getStrVal().equals(NetUnitMethodEnum.ABSOLUTE.getLabel()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setInboundPacketDropCongestionThreashold(new NetUnitParameterDTO(method, paramDTO.getDecVal().floatValue()));
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Outbound Packet Drop Congestion");
		method = paramDTO.getStrVal().equals(NetUnitMethodEnum.ABSOLUTE.getLabel()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setOutboundPacketDropCongestionThreashold(new NetUnitParameterDTO(method, paramDTO.getDecVal().floatValue()));    
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Internal RTT Clearance");
		method = paramDTO.getStrVal().equals(NetUnitMethodEnum.ABSOLUTE.getLabel()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setInternalRttClearnaceThreashold(new NetUnitParameterDTO(method, paramDTO.getIntVal()));
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Inbound Packet Drop Clearance");
		method = paramDTO.getStrVal().equals(NetUnitMethodEnum.ABSOLUTE.getLabel()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setInboundPacketDropClearnaceThreashold(new NetUnitParameterDTO(method, paramDTO.getDecVal().floatValue()));  
		paramDTO = paramHelper.getParameter("NetAwareness CDC GThresholds", "Outbound Packet Drop Clearance");
		// Here the comparison is written the other way round, so a null string value maps to
		// RELATIVE instead of throwing.
		method = NetUnitMethodEnum.ABSOLUTE.getLabel().equals(paramDTO.getStrVal()) ? NetUnitMethodEnum.ABSOLUTE : NetUnitMethodEnum.RELATIVE;
		topic.setOutboundPacketDropClearnaceThreashold(new NetUnitParameterDTO(method, paramDTO.getDecVal().floatValue()));
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Congest_detect_sens_level");
		topic.setSensitivityLevel(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Time_Interval_Start");
		topic.setStartBaselineTimeInterval(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Time_Interval_End");
		topic.setEndBaselineTimeInterval(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Bw_Update_Minimum_Interval");
		topic.setBwUpdatesMinimumInterval(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Dynamic_Bw_Sensitivity");
		// A single parameter supplies three settings: its decimal value becomes the percentage,
		// its integer value becomes the absolute amount, and its string value becomes the method.
		// valueOf throws if the string is not an exact SensitivityMethodEnum constant name.
		topic.setBwUpdateChangePercentage(paramDTO.getDecVal().floatValue());
		topic.setBwUpdateChangeAbsolute(paramDTO.getIntVal());
		topic.setBwDynamicSensitivityMethod( SensitivityMethodEnum.valueOf(paramDTO.getStrVal()));
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Bw_Inbound_Lower_Limit");
		topic.setBwDynamicInboundLowerLimit(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "Bw_Outbound_Lower_Limit");
		topic.setBwDynamicOutboundLowerLimit(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC BGlobal", "Dynamic_Bw_Inbound_Enable");
		topic.setDynamicBandwidthInboundEnable(paramDTO.getIntVal());
		paramDTO = paramHelper.getParameter("NetAwareness CDC BGlobal", "Dynamic_Bw_Outbound_Enable");
		topic.setDynamicBandwidthOutboundEnable(paramDTO.getIntVal());
		
		paramDTO = paramHelper.getParameter("NetAwareness CDC", "NetworkInterfaceFile_Last_Change");
		Date lastChange = paramDTO.getDateVal();
		// A missing last-change date is passed on as null, not as zero.
		topic.setNetworkInterfaceFileLastChange(lastChange!=null ? TimeUtil.getInstance().createUTCLongForUTCDate(lastChange) :  null);
	}  
	

	/**
	 * Each constant holds a zero-based CSV column index. Indexes 22 to 27 have no constant here.
	 * The column lookups below rely on these indexes.
	 */
	private enum NetworkIfcColumns{
		networkInterfaceNameColumn(0),
		inboundMaxBWColumn(1),
		outboundMaxBWColumn(2),
		inboundBWUpperLimitColumn(3),
		inboundBWLowerLimitColumn(4),
		outboundBWUpperLimitColumn(5),
		outboundBWLowerLimitColumn(6),
		internalRttBaslineColumn(7),
		inboundPacketDropBaselineColumn(8),
		outboundPacketDropBaselineColumn(9),
		internalRttCongestionThresholdValueColumn(10),
		internalRttCongestionThresholdMethodColumn(11),
		inboundPacketDropCongestionThresholdValueColumn(12),
		inboundPacketDropCongestionThresholdMethodColumn(13),
		outboundPacketDropCongestionThresholdValueColumn(14),
		outboundPacketDropCongestionThresholdMethodColumn(15),
		internalRttClearancecThresholdValueColumn(16),
		internalRttClearancecThresholdMethodColumn(17),
		inboundPacketDropClearancecThresholdValueColumn(18),
		inboundPacketDropClearancecThresholdMethodColumn(19),
		outboundPacketDropClearancecThresholdValueColumn(20),
		outboundPacketDropClearancecThresholdMethodColumn(21),
		netUnitGroupNameColumn(28),
		;
		private int order;
		NetworkIfcColumns(int order){ this.order = order; }
		public int getOrder() { return order; }
	}

	/**
	 * Parses the uploaded network interface CSV and writes its CDC, CS and SMP
	 * versions to disk.
	 */
	private void handleNetworkInterfaceFileChanged(byte[] networkInterfaceFile)  
	{
		LogUtils.debug(this.getClass(), "Network interface upload file started");

		ByteArrayInputStream csvNetworkInterfaceInputStream = new ByteArrayInputStream(networkInterfaceFile);
		List<String[]> csvParserResult = new ArrayList<>();

		// Three outputs are built in parallel: index 0 is the CDC file, 1 is the CS file and 2 is
		// the SMP file. The order of the lines array and the path array must match this order.
		int interfaceFileVersions = 3;
		ByteArrayOutputStream[] byteOuts = Stream.generate(ByteArrayOutputStream::new).limit(interfaceFileVersions).toArray(ByteArrayOutputStream[]::new);
		DataOutputStream[] dataOuts = Stream.of(byteOuts).map(DataOutputStream::new).toArray(DataOutputStream[]::new);

		try
		{
			csvParserResult = CSVUtils.parseToCollectionOfStringArr(csvNetworkInterfaceInputStream, null);			
		} catch(Exception e) {
			LogUtils.error(this.getClass(), "Problem reading input network interface data from Client", e);
			throw new NMSServerException("Problem reading input network interface data from Client",e);
		}

		// The parsed rows are reshaped before validation, so the column indexes apply to the
		// reshaped rows.
		csvParserResult = updateParserResult(csvParserResult);

		int index = 0;
		for(String[] result : csvParserResult)
		{
			// The index is one-based and counts rows after reshaping, so it is used for reporting
			// on each line.
			index++;

			validateFileLine(index, result);

			// The value is 21 + 1 = 22, so the SMP line keeps columns 0 to 21. If a row is shorter
			// than that, Arrays.copyOf pads it with nulls, which String.join writes as "null".
			int originalFieldsLen = NetworkIfcColumns.outboundPacketDropClearancecThresholdMethodColumn.getOrder()+1; //the SMP version keeps only the original columns
			String cdcFileLine = String.join(",", result);
			String csFileLine = getCsFileLine(result[NetworkIfcColumns.networkInterfaceNameColumn.getOrder()]);
			String smpFileLine = String.join(",", Arrays.copyOf(result, originalFieldsLen));

			String lines[] = { cdcFileLine, csFileLine, smpFileLine };

			try {
				for(int i=0; i<interfaceFileVersions; i++)
				{
					DataOutputStream dataOut = dataOuts[i];
					String csvLine = lines[i];

					// writeBytes keeps only the low byte of each char, so characters outside
					// ISO-8859-1 are changed. Every line ends with "\n".
					dataOut.writeBytes(csvLine + "\n");
				}

			} catch (IOException e) {
				throwConfigurationException("Error Writing to DataOutputStream");
			}
		}

		// The CDC file goes under the server base directory. The CS and SMP files use fixed paths
		// from the constants, but all three are saved with strDirName as the directory argument.
		String strDirName = System.getProperty("jboss.server.base.dir") + File.separator + ConfigurationDTOConstants.CELL_INFO_DIRECTORY + File.separator;
		String strFileName = strDirName + "net_unit_interface.csv";		
		String[] interfaceFilePaths = { strFileName, ConfigurationDTOConstants.NET_UNIT_CS_FILE_PATH, ConfigurationDTOConstants.NET_UNIT_SMP_FILE_PATH };
		for(int i=0; i<interfaceFileVersions; i++)
		{
			ByteArrayOutputStream byteOut = byteOuts[i];
			String filePath = interfaceFilePaths[i];

			saveFileToDisk(byteOut.toByteArray(), filePath, strDirName);
		}

		TimeUtil timeUtil = TimeUtil.getInstance();
		// The last-change time is recorded only after all three files have been written.
		setNetworkInterfaceFileLastChange(timeUtil.createUTCTimestampForUTCLong(timeUtil.getCorrectUtcCurrentTime()));

		LogUtils.debug(this.getClass(), "Network interface upload file finished");
	}
}
