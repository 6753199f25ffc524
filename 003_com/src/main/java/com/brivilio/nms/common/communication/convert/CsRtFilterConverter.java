/*
 * Converts CsRtFilterEntity filter rules to and from XStream's hierarchical streams. The rule id
 * and rule type are written as attributes, then instance type and sub type as elements, then
 * elements for the rule type: an internal host address, or two instance keys. Enum values travel
 * as their numeric type ids and are matched back to the enum constants on reading. Reading accepts
 * child elements in any order.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity.CsRtFilterSubType;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity.CsRtFilterType;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class CsRtFilterConverter implements Converter {
	
		Mapper	cmapper = null;
		
		public CsRtFilterConverter(Mapper cm){
			
			cmapper = cm;
		}
		
		@Override
		public boolean canConvert(Class c) {
			
			boolean result = false;
			
			if(c.equals(CsRtFilterEntity.class)){
				
				result =true;
			}
			
			return result;
		}

		@Override
		public void marshal(Object obj,HierarchicalStreamWriter hsw, MarshallingContext mc) {
			
			CsRtFilterEntity dto = (CsRtFilterEntity)obj;
			
			//id
			Integer ruleId = dto.getRuleId();
			// A null id is left out entirely, whereas instance type and sub type always produce an
			// element, empty when the value is null.
			if(ruleId != null){
				hsw.addAttribute("id",ruleId.toString());
			}
			//rule type
			Integer ruleType = dto.getRuleType().getTypeId();
			// The rule type itself must be set, as its id is fetched before this check; the same
			// holds for the sub type below.
			if(ruleType != null){
				hsw.addAttribute("rule_type",ruleType.toString());
			}
			//instance type
			hsw.startNode("instance_type");
			Integer instanceType = dto.getInstanceType();
			if(instanceType != null){
				hsw.setValue(instanceType.toString());
			}
			hsw.endNode();
			//rule sub type
			hsw.startNode("rule_sub_type");
			Integer ruleSubType = dto.getRuleSubType().getTypeId();
			if(ruleSubType != null){
				hsw.setValue(ruleSubType.toString());
			}
			hsw.endNode();
			
			// Rule types other than InternalHost and Instance write no type-specific elements.
			if(dto.getRuleType().equals(CsRtFilterType.InternalHost)){
				//handle internal host filter
				hsw.startNode("internal_host");
				hsw.setValue(dto.getClientIpAddress());
				hsw.endNode();
			}else if(dto.getRuleType().equals(CsRtFilterType.Instance)){
				//handle instance
				hsw.startNode("instance_key1");
				hsw.setValue(dto.getInstanceKey1());
				hsw.endNode();
				
				// prefix length is only sent for IPV6 instances
				Integer instanceKey2 = 0;
				// Any sub type other than IPV6 sends 0, whatever prefix length is stored.
				if(dto.getRuleSubType().equals(CsRtFilterSubType.IPV6)){
					instanceKey2 = dto.getPrefixLengthKey2();
				}

				hsw.startNode("instance_key2");
				hsw.setValue(instanceKey2.toString());
				hsw.endNode();
			}
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader hsr,UnmarshallingContext umc) {
			
			CsRtFilterEntity dto = new CsRtFilterEntity();
			//handle Attributes
			//rule id
			String attrStr = null;
			attrStr = hsr.getAttribute("id");
			if(attrStr != null && !attrStr.equals("")){
				dto.setRuleId(Integer.valueOf(attrStr));
			}
			//rule type
			attrStr = hsr.getAttribute("rule_type");
			if(attrStr != null && !attrStr.equals("")){
				Integer ruleTypeIntVal =Integer.valueOf(attrStr);
				// A rule_type id matching neither Instance nor InternalHost leaves the rule type
				// unset; non-numeric text throws NumberFormatException.
				if(ruleTypeIntVal.equals(CsRtFilterType.Instance.getTypeId())){
					dto.setRuleType(CsRtFilterType.Instance);
				}else if(ruleTypeIntVal.equals(CsRtFilterType.InternalHost.getTypeId())){
					dto.setRuleType(CsRtFilterType.InternalHost);
				}
			}
			
			// Elements are matched by name and unknown names are skipped; a repeated element
			// overwrites the earlier value.
			while (hsr.hasMoreChildren()) {		
				hsr.moveDown();
				String name = hsr.getNodeName();
				//instance type
				if(name.equals("instance_type")){
					String instanceType = hsr.getValue();
					if(!instanceType.equals("")){
						dto.setInstanceType(Integer.valueOf(instanceType));
					}
				}
				//rule sub type
				if(name.equals("rule_sub_type")){
					String ruleSubType = hsr.getValue();
					if(!ruleSubType.equals("")){
						Integer ruleSubTypeIntVal = Integer.valueOf(ruleSubType);
						// Unknown sub type ids are ignored, leaving the sub type unset.
						if(ruleSubTypeIntVal.equals(CsRtFilterSubType.Subscriber.getTypeId())){
							dto.setRuleSubType(CsRtFilterSubType.Subscriber);
						}else if(ruleSubTypeIntVal.equals(CsRtFilterSubType.IPV4.getTypeId())){
							dto.setRuleSubType(CsRtFilterSubType.IPV4);
						}else if(ruleSubTypeIntVal.equals(CsRtFilterSubType.IPV6.getTypeId())){
							dto.setRuleSubType(CsRtFilterSubType.IPV6);
						}
					}
				}
				//instance key1
				if(name.equals("instance_key1")){
					String instanceKey1 = hsr.getValue();
					if(!instanceKey1.equals("")){
						dto.setInstanceKey1(instanceKey1);
					}
				}
				//instance key 2
				if(name.equals("instance_key2")){
					String instanceKey2 = hsr.getValue();
					// Only empty text leaves the field unset, so the 0 that marshal writes for a
					// non-IPV6 key2 is read back as 0, not null.
					if(!instanceKey2.equals("")){
						dto.setPrefixLengthKey2(Integer.valueOf(instanceKey2));
					}
				}
				//internal host
				if(name.equals("internal_host")){
					String internalHost = hsr.getValue();
					if(!internalHost.equals("")){
						dto.setClientIpAddress(internalHost);
					}
				}
				// Each moveDown needs this moveUp so the reader is back at the filter's level
				// before the next hasMoreChildren check.
				hsr.moveUp();			
			}
			return dto;
		}
	}
