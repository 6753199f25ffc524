/*
 * Writes a DmInputRecord out as XML for XStream, tagging the root with version "1" and adding one
 * "Bucket" element for each input kind the record holds, in the order HDR, VDR, SDR, UDR. The HDR
 * and VDR buckets carry the bucket's own default action and its filter rules. Before each rule is
 * handed back to the marshalling context, its action label is set to the opposite of the bucket
 * action. Those buckets may also carry max-length overrides. The SDR and UDR buckets always get an
 * "include" default action, followed by a list of custom attributes or applications.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.client.DmConfigHelper;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputSdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputUdrEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.util.DmActionInputBucketEnum;
import com.brivilio.nms.configuration.management.dto.EnterpriseDMTopicDTO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.List;
import java.util.Set;

/**
 * XStream converter for input records; a rule converter and an attribute-override converter must
 * also be registered, because rules and overrides are passed back to the marshalling context.
 */
public class DmInputRecordConverter implements Converter {
	Mapper cmapper = null;

	public DmInputRecordConverter(Mapper cm){
		cmapper = cm;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		// Compares classes with equals, so only DmInputRecord itself is matched and subclasses
		// fall to other converters.
		return clazz.equals(DmInputRecord.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		DmInputRecord record = (DmInputRecord)obj;
		if(record!=null)
		{
			// The version attribute goes on before any child node is started, because a
			// hierarchical stream writer accepts attributes only before the current element gets
			// children.
			hsw.addAttribute("version", "1");

			DmInputBucketEntity hdr = record.getHdrInputEntity();
			if(hdr!=null)
				convertInputBucketEntity("HDR", hdr,hsw,mc);

			DmInputBucketEntity vdr = record.getVdrInputEntity();
			if(vdr!=null)
				convertInputBucketEntity("VDR", vdr	,hsw,mc);

			// A null or empty SDR or UDR list writes no Bucket at all, unlike the HDR and VDR
			// buckets, which are written whenever their entity exists.
			List<DmInputSdrEntity>sdrs = record.getSdrInputEntities();
			if(sdrs!=null && ! sdrs.isEmpty()){
				convertInputSdrEntities(sdrs,hsw,mc);
			}
			List<DmInputUdrEntity>udrs = record.getUdrInputEntities();
			if(udrs!=null && ! udrs.isEmpty()){
				convertInputUdrEntities(udrs,hsw,mc);
			}
		}
	}

	/**
	 * Each entity must have a non-null charging application id, because toString is called on it;
	 * for example, ids 5 and 7 give two Application children with ID="5" and ID="7".
	 */
	private void convertInputUdrEntities(List<DmInputUdrEntity> udrs,HierarchicalStreamWriter hsw, MarshallingContext mc) {
		hsw.startNode("Bucket");
		hsw.addAttribute("name", "UDR");
		setDefaultActionInclude(hsw);
		hsw.startNode("Applications");
		if(udrs!=null && !udrs.isEmpty()){
			for(DmInputUdrEntity dmUdrEntity : udrs){
				hsw.startNode("Application");
				hsw.addAttribute("ID", dmUdrEntity.getChargingApplicationId().toString());
				hsw.endNode();
			}
		}
		// Closes Applications and then the UDR Bucket; both calls are needed to balance the two
		// startNode calls above.
		hsw.endNode();
		hsw.endNode();

	}

	/**
	 * Each CustomAttr takes its type from the attribute name and its vendor id and vendor
	 * attribute from the entity; RadiusAttr is the fixed text "26" for every entry.
	 */
	private void convertInputSdrEntities(List<DmInputSdrEntity> sdrs,HierarchicalStreamWriter hsw, MarshallingContext mc) {
		hsw.startNode("Bucket");
		hsw.addAttribute("name", "SDR");
		setDefaultActionInclude(hsw);
		hsw.startNode("CustomRadius");
		if(sdrs!=null && !sdrs.isEmpty()){
			for(DmInputSdrEntity dmSdrEntity : sdrs){
				hsw.startNode("CustomAttr");
				hsw.addAttribute("type", dmSdrEntity.getAttributeName());
				hsw.addAttribute("RadiusAttr", "26");
				hsw.addAttribute("RadiusVendorID", dmSdrEntity.getVendorId());
				hsw.addAttribute("RadiusVendorAttr", dmSdrEntity.getVendorAttr());
				hsw.endNode();
			}
		}
		hsw.endNode();
		hsw.endNode();
	}

	/**
	 * Writes an empty FilteringRules element with defaultAction "include"; the SDR and UDR buckets
	 * share it because they have no rules of their own.
	 */
	private void setDefaultActionInclude(HierarchicalStreamWriter hsw) {
		hsw.startNode("FilteringRules");
		hsw.addAttribute("defaultAction", "include");
		hsw.endNode();
	}

	private void convertInputBucketEntity(String bucketName,
			DmInputBucketEntity bucketEnt, HierarchicalStreamWriter hsw, MarshallingContext mc) {

		hsw.startNode("Bucket");
		hsw.addAttribute("name", bucketName);
		hsw.startNode("FilteringRules");
		// The bucket action must be non-null, because toString is called on it here and
		// getOppositeAction is applied to it for each rule below.
		hsw.addAttribute("defaultAction", bucketEnt.getAction().toString());

		Set<DmRuleEntity>rules = bucketEnt.getFilterRuleEntities();
		if(rules!=null && ! rules.isEmpty()){
			for(DmRuleEntity dmRuleEntity : rules){
				// Each rule entity is changed in place: its action label becomes the opposite of
				// the bucket action. If no opposite exists (null), the label is left as it was.
				DmActionInputBucketEnum action = bucketEnt.getAction();
				DmActionInputBucketEnum oppAction = DmActionInputBucketEnum.getOppositeAction(action);
				if(oppAction!=null)
					dmRuleEntity.setActionLabel(oppAction.toString());
				// The Rule node is opened here, so the registered rule converter only writes
				// attributes and children inside it.
				hsw.startNode("Rule");
				mc.convertAnother(dmRuleEntity);
				hsw.endNode();
			}
		}
		// FilteringRules is closed before MaxLength is opened, so the overrides sit beside the
		// rules inside the Bucket and not within them.
		hsw.endNode();
		Set<DmAttrOverrideEntity>overAttrs = bucketEnt.getAttrOverrideEntities();
		if(overAttrs!=null && ! overAttrs.isEmpty()){
			hsw.startNode("MaxLength");
			for(DmAttrOverrideEntity dmAttrOverEntity : overAttrs){
				// No wrapper node is opened per override, so whatever the override converter
				// writes lands directly inside MaxLength.
				mc.convertAnother(dmAttrOverEntity);
			}
			hsw.endNode();
		}
		hsw.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader paramHierarchicalStreamReader,
			UnmarshallingContext paramUnmarshallingContext) {
		return null;
	}


	/**
	 * Standalone run that loads the enterprise DM topic, registers this converter and the rule and
	 * override converters, aliases the root as StatisticsFiltering, and prints the resulting XML.
	 */
	public static void main(String[] args) {
		DmConfigHelper hlp = new DmConfigHelper();
		EnterpriseDMTopicDTO entDto = hlp.getEnterpriseDMTopic();
		DmInputRecord inputRecord= entDto.getDmInputRecord();
		XStream xstream = new XStream(new DomDriver());
		xstream.registerConverter(new DmInputRecordConverter(null));
		xstream.registerConverter(new DmRuleConverter(null));
		xstream.registerConverter(new DmAttrOverrideConverter(null));
		xstream.alias("StatisticsFiltering", DmInputRecord.class);
		xstream.alias("Rule", DmRuleEntity.class);
		xstream.alias("Field", DmAttrOverrideEntity.class);
		System.out.println("To XML:");
		String exBucketXml = xstream.toXML(inputRecord);
		System.out.println(exBucketXml);
	}
}
