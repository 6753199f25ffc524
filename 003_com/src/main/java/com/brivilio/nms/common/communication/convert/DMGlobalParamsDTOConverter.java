/*
 * Writes data-mediation global parameters through XStream as a tree of elements: a list of source
 * units with connection details and optional credentials, two lists of policy ids to exclude, KPI
 * timing and threshold values, and a set of optional flags and strings. Minute values are turned
 * into milliseconds on the way out, and the record separator signature is turned from hex text
 * into Base64.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.dto.DMGlobalParamsDTO;
import com.brivilio.nms.topology.dto.SourceUnitData;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.util.Base64;

public class DMGlobalParamsDTOConverter implements Converter {

	Mapper	cmapper = null;
	
	public DMGlobalParamsDTOConverter(Mapper cm){
		cmapper = cm;
	}
	
	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(DMGlobalParamsDTO.class);
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw,MarshallingContext mc) {
			
			DMGlobalParamsDTO dto = (DMGlobalParamsDTO)o;
			
			// Source Units sub node
			List<SourceUnitData> sourceUnits = dto.getSourceUnits();
			// The whole sourceUnitsToCollect element is left out when the list is null; an empty
			// list yields an empty element.
			if (null != sourceUnits) {
				hsw.startNode("sourceUnitsToCollect");
				
				for(SourceUnitData data : sourceUnits) {
					
					// Type and IP fall back to empty attributes, but protocol and port must be
					// non-null because they are converted directly.
					String type = "";
					if (null != data.getType()) {
						type = data.getType().getLabel();
					}
					String ip = "";
					if (null != data.getSourceUnitIp()) {
						ip = data.getSourceUnitIp();
					}
					// The protocol is written in lower case, e.g. a value whose toString is SFTP
					// is written as sftp.
					String protocol = data.getProtocol().toString().toLowerCase();
					String port = data.getPort().toString();
					
					String username = data.getUser();
					String password = data.getPassword();
					
					hsw.startNode("sourceUnit");
					hsw.addAttribute("type", type);
					hsw.addAttribute("ip", ip);
					
					hsw.startNode("protocol");  
					hsw.setValue(protocol);
					hsw.endNode(); 
					
					hsw.startNode("port");  
					hsw.setValue(port);
					hsw.endNode();
					
					// Credentials are written only when both user and password are present; with
					// either missing, the authentication element is left out.
					if ((username != null) && (password != null)){
						hsw.startNode("authentication");  
					    
						hsw.startNode("user");  
						// Each credential element repeats its own name in a param attribute.
						hsw.addAttribute("param", "user");
						hsw.setValue(username);
						hsw.endNode();
						
						hsw.startNode("password");  
						hsw.addAttribute("param", "password");
						hsw.setValue(password);
						hsw.endNode();		
					    
					    hsw.endNode();//end of "authentication"
					}
					hsw.endNode();
				}
				hsw.endNode();
			}
			
			// VC service policy ids to exclude sub node
			int[] vcPolicyIDsToExclude = dto.getPolicyExcludeListVC();
			if (null != vcPolicyIDsToExclude) {
				hsw.startNode("vcPolicyIDsToExclude");
				
				// Each excluded id becomes its own int element, e.g. {3, 9} yields two int
				// elements with text 3 and 9.
				for(int id : vcPolicyIDsToExclude) {
					hsw.startNode("int");  
					hsw.setValue(String.valueOf(id));
					hsw.endNode();
				}
				hsw.endNode();
			}
			
			// convolution service policy ids to exclude sub node
			int[] convPolicyIDsToExclude = dto.getPolicyExcludeListConv();
			if (null != convPolicyIDsToExclude) {
				hsw.startNode("convPolicyIDsToExclude");
				
				for(int id : convPolicyIDsToExclude) {
					hsw.startNode("int");  
					hsw.setValue(String.valueOf(id));
					hsw.endNode();
				}
				hsw.endNode();
			}
			
			// kpiLastIntervalInMillis
			long kpiLastIntervalInMillis = dto.getKpiLastInterval();
			hsw.startNode("kpiLastIntervalInMillis");  
			// The DTO holds minutes and the stream holds milliseconds, so 5 is written as 300000.
			hsw.setValue(String.valueOf(TimeUnit.MINUTES.toMillis(kpiLastIntervalInMillis)));
			hsw.endNode();
			
			// kpiRecordsRateAlarmThreshold
			long kpiRecordsRateAlarmThreshold = dto.getKpiRecordsRateAlarmThreshold();
			// The threshold is written as is, with no unit conversion.
			hsw.startNode("kpiRecordsRateAlarmThreshold");  
			hsw.setValue(String.valueOf(kpiRecordsRateAlarmThreshold));
			hsw.endNode();
			
			// kpiWarningAlarmInterval
			long kpiWarningAlarmIntervalInMillis = dto.getWarningAlarmInterval();
			hsw.startNode("kpiWarningAlarmIntervalInMillis");  
			hsw.setValue(String.valueOf(TimeUnit.MINUTES.toMillis(kpiWarningAlarmIntervalInMillis)));
			hsw.endNode();
			
			// bdrRecordsSeparatorSignature
			String bdrRecordsSeparatorSignature = dto.getBdrRecordsSeparatorSignature();
			if (null != bdrRecordsSeparatorSignature) {
				hsw.startNode("bdrRecordsSeparatorSignature");  
				// The hex text is turned into raw bytes and then Base64-encoded, e.g. 0x0A0D
				// becomes bytes 10 and 13 and is written as Cg0=.
				hsw.setValue(new String(Base64.encodeBase64(hexString2bytes(bdrRecordsSeparatorSignature))));
				hsw.endNode();
			}
			
			// addHeaderToOutputFile
			Boolean addHeaderToOutputFile = dto.getAddHeaderToOutputFile();
			// Each optional value from here on is written only when non-null, so an unset value
			// yields no element at all.
			if (null != addHeaderToOutputFile) {
				hsw.startNode("addHeaderToOutputFile");  
				hsw.setValue(String.valueOf(addHeaderToOutputFile));
				hsw.endNode();
			}
			
			// sourceUnitConnectionTimeout
			Integer sourceUnitConnectionTimeout = dto.getConnectionTimeout();
			if (null != sourceUnitConnectionTimeout) {
				hsw.startNode("sourceUnitConnectionTimeout");  
				hsw.setValue(String.valueOf(sourceUnitConnectionTimeout));
				hsw.endNode();
			}
			
			Boolean discardOnSubResolutionFailure = dto.getDiscardOnSubResolutionFailure();
			if (null != discardOnSubResolutionFailure) {
				hsw.startNode("discardOnSubResolutionFailure");  
				hsw.setValue(String.valueOf(discardOnSubResolutionFailure));
				hsw.endNode();
			}
			
			// globalFieldExtension
			String globalFieldExtension = dto.getGlobalFieldExtention();
			if (null != globalFieldExtension) {
				hsw.startNode("globalFieldExtension");  
				hsw.setValue(globalFieldExtension);
				hsw.endNode();
			}
			
			// dynamic Encryption Key
			String dynamicEncryptionKey= dto.getEncryptionKey();
			if (null != dynamicEncryptionKey) {
				hsw.startNode("dynamicEncryptionKey");  
				hsw.setValue(dynamicEncryptionKey);
				hsw.endNode();
			}
			
			// dynamic Identification Token
			String identificationToken= dto.getIdentificationToken();
			if (null != identificationToken) {
				hsw.startNode("identificationToken");  
				hsw.setValue(identificationToken);
				hsw.endNode();
			}
	}
			
	
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		return null;
	}

	/**
	 * Turns hex text, with or without a leading lower-case 0x, into bytes, two digits per byte,
	 * high digit first; e.g. 0x1f gives one byte 31. The text after the prefix must have an even
	 * number of digits.
	 */
	public byte[] hexString2bytes(String s) {
		String sNewValue;
 		if (s.startsWith("0x")) {
 			sNewValue = s.substring(2);
 		} else {
 			sNewValue = s;
 		}
 		
		int len = sNewValue.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			int digit1 = Character.digit(sNewValue.charAt(i), 16);    
			int digit2 = Character.digit(sNewValue.charAt(i + 1), 16);    
			// Each pair is combined as high times 16 plus low: for 7F, 7 shifted left by 4 is 112,
			// plus 15 gives 127.
			data[i / 2] = (byte) ((digit1 << 4) + digit2);
		}
		return data;
	}
}
