/*
 * Converts VLAN, GRE tunnel, VLAN group and GRE group catalog entries into persistable entity
 * objects and back again. entry2Dto picks a builder by the runtime class of the entry's data, and
 * dto2entry picks one by the entity's class; both return null for any other kind. Outbound
 * builders copy the shared header fields (access rights, change status, name, id, description),
 * stamp the current time as last change, then fill type-specific fields, with group builders
 * turning each item into a member entity. Inbound builders mark every rebuilt entry CLEAN and
 * rebuild group items from member entities. The class keeps no fields, so one instance serves any
 * number of calls.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.vlan;

import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupMemberEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupMemberEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreData;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.GreGrItem;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrData;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanGrItem;
import com.brivilio.nms.client.data.catalogs.content.vlan.VlanType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.client.ui.catalogs.views.vlan.TPID;
import com.brivilio.nms.common.net.NetAddr;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Translates VLAN and GRE catalog entries to and from their DTOs.
 */
public class VlanTranslator implements EntryTranslatorI
{
    
    /** Constructor */
    public VlanTranslator ()
    {
    }
    
    /**
     * Creates a specifc DTO object that can be persisted in the CMS from generic data <br>
     * @param catalogEntry generic entry instance to convert from
     * @return relevent DTO object's instance
     */
    @Override
    public Object entry2Dto (CatalogEntry catalogEntry) throws DataSrcException
    {
    	
        
    	// Only the data's runtime class chooses the builder; the entry's name, subtype or other
    	// fields play no part in the choice.
    	if (catalogEntry.getData() instanceof VlanData)
		{
			return createVlanDto(catalogEntry);
		}
		else if (catalogEntry.getData() instanceof GreData)
		{
			return createGreDto(catalogEntry);
		}
    	else if (catalogEntry.getData() instanceof VlanGrData)
		{
			return createVlanGrDto(catalogEntry);
		}
		else if (catalogEntry.getData() instanceof GreGrData) 
		{
			return createGreGrDto(catalogEntry);
		}
    	
    	// Data of any other class yields null rather than an exception, so a caller must check for
    	// null before persisting the result.
    	return null;
    }
    
    /**
     * Builds a GRE group entity: header fields and local id first, then one member entity per
     * group item through createGreGrMembers.
     */
    private Object createGreGrDto(
		CatalogEntry catalogEntry) throws DataSrcException {

    	GreGroupEntity entryDTO = new GreGroupEntity();
		
		// set access right for this object
		Integer accessRights =
			TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        
        entryDTO.setAccessRight(accessRights);
        
        // set state change for this object
        Integer changeStatus =
    		TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

		//set name
		entryDTO.setName(catalogEntry.getName());

		// id
		entryDTO.setId(new Integer(catalogEntry.getId()));
        
        // set local id
        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
        
        // update last change
		entryDTO.setLastChange(
			new Date(System.currentTimeMillis()));

		// The cast holds only because entry2Dto sends nothing but GreGrData entries here.
		GreGrData greData = (GreGrData)catalogEntry.getData();
        
        // set GreMember
		
        entryDTO.setGreMembers(createGreGrMembers(catalogEntry.getId(),greData));

		// set description
		entryDTO.setDescription(catalogEntry.getDescription());

		return entryDTO;
	}

	/**
	 * Builds a VLAN entity; tag, last tag and type are derived from the VLAN data by Vlan2Dto
	 * helpers rather than copied directly.
	 */
	private Object createVlanDto(CatalogEntry catalogEntry) throws DataSrcException {
        VlanEntity entryDTO = new VlanEntity();

		// set access right for this object
		Integer accessRights =
			TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        
        entryDTO.setAccessRight(accessRights);
        
        // set state change for this object
        Integer changeStatus =
    		TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

		//set name
		entryDTO.setName(catalogEntry.getName());

		// id
		entryDTO.setId(new Integer(catalogEntry.getId()));

        // update last change
		entryDTO.setLastChange(
			new Date(System.currentTimeMillis()));

		VlanData vlanData = (VlanData)catalogEntry.getData();
        
        // create tag
		entryDTO.setTag(Vlan2Dto.getTag(vlanData));
        // create tag last
		entryDTO.setTagLast(Vlan2Dto.getTagLast(vlanData));
        // create type
        entryDTO.setType(Vlan2Dto.getType(vlanData));
        
		// set description
		entryDTO.setDescription(catalogEntry.getDescription());

        // The TPID's value is stored as the stack type; the inbound path recovers a TPID from the
        // entity through Dto2Vlan.getTPID.
        entryDTO.setVlanStackType(vlanData.getTpid().getValue());
        
		return entryDTO;
	}
	
	/**
	 * Same header copy as the GRE group builder, followed by VLAN member entities built from the
	 * group's items.
	 */
	private Object createVlanGrDto(
			CatalogEntry catalogEntry) throws DataSrcException {
	
    	VlanGroupEntity entryDTO = new VlanGroupEntity();
		
		// set access right for this object
		Integer accessRights =
				TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        
        entryDTO.setAccessRight(accessRights);
        
        // set state change for this object
        Integer changeStatus =
    		TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

		//set name
		entryDTO.setName(catalogEntry.getName());

		// id
		entryDTO.setId(new Integer(catalogEntry.getId()));
        
        // set local id
        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
        
        // update last change
		entryDTO.setLastChange(
			new Date(System.currentTimeMillis()));

		VlanGrData vlanData = (VlanGrData)catalogEntry.getData();
        
        // set Vlan member
        entryDTO.setVlanMembers(createVlanGrMembers(catalogEntry.getId(),vlanData));

		// set description
		entryDTO.setDescription(catalogEntry.getDescription());

		return entryDTO;
	}

	/**
	 * Each group item becomes a member entity: the referenced VLAN's id goes into vlanId, the
	 * item's own object id becomes the member id, and each member keeps its item's change status.
	 * An empty item array gives an empty set. Because the result is a Set, members the entity
	 * class considers equal collapse into one.
	 */
	private Set<VlanGroupMemberEntity> createVlanGrMembers(int id,VlanGrData data) throws DataSrcException
	{
		VlanGrItem[] items = data.getItems();
		Set<VlanGroupMemberEntity> res = new HashSet<VlanGroupMemberEntity>(items.length);
        
		for(int i=0;i<items.length;i++)
		{
			VlanGroupMemberEntity e = new VlanGroupMemberEntity(); 
			
			e.setChangeStatus(TranslationUtils.getChangeStatus(items[i].getState()));
			e.setVlanId(items[i].getRefEntryId().getId());
			e.setId(items[i].getStatableObjId().getId());
			// Every member is stamped with the moment of translation, not with any time held by
			// the item.
			e.setLastChange(new Date(System.currentTimeMillis()));
			
			res.add(e);
		}
       return res;
	}
	
	/**
	 * Mirrors createVlanGrMembers for GRE items; the array only holds each new entity while its
	 * fields are set, and the returned set is what the group entity receives.
	 */
	private Set<GreGroupMemberEntity> createGreGrMembers(int id,GreGrData data) throws DataSrcException
	{
        GreGrItem[] items = data.getItems();
        
        GreGroupMemberEntity[] res = new GreGroupMemberEntity[items.length];
        Set<GreGroupMemberEntity> result = new HashSet<GreGroupMemberEntity>();
        
        for (int i = 0; i < items.length; i++)
        {
            res[i] = new GreGroupMemberEntity();
            
            res[i].setChangeStatus(TranslationUtils.getChangeStatus(
                            items[i].getState()));
            res[i].setGreId(items[i].getRefEntryId().getId());
            res[i].setId(items[i].getStatableObjId().getId());
            res[i].setLastChange(new Date(System.currentTimeMillis()));
            result.add(res[i]);
        }
        
        return result;
	}
	
	/**
	 * Builds a GRE entity, converting dotted IPv4 address strings to integers through NetAddr.
	 */
	private Object createGreDto(
		CatalogEntry catalogEntry) throws DataSrcException {

        GreEntity entryDTO = new GreEntity();
		
		// set access right for this object
		Integer accessRights =
			TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        
        entryDTO.setAccessRight(accessRights);
        
        // set state change for this object
        Integer changeStatus =
    		TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

		//set name
		entryDTO.setName(catalogEntry.getName());

		// id
		entryDTO.setId(new Integer(catalogEntry.getId()));
        
        // set local id
        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
        
        // update last change
		entryDTO.setLastChange(
			new Date(System.currentTimeMillis()));

		// A null source or destination address leaves that entity field unset instead of being
		// converted, and the data's tag is stored as the TOS value.
		GreData greData = (GreData)catalogEntry.getData();
        
        // set src ip
        if (greData.getSrcIp() != null)
            entryDTO.setSourceIP(NetAddr.toIntIpv4(greData.getSrcIp()));
        // set dest ip
        if (greData.getDestIp() != null)
            entryDTO.setDestinationIP(NetAddr.toIntIpv4(greData.getDestIp()));
        // set tos
        entryDTO.setTos(greData.getTag());
        // set type
        entryDTO.setType(Vlan2Dto.getGreType(greData));
        
		// set description
		entryDTO.setDescription(catalogEntry.getDescription());

		return entryDTO;
	}

    /**
     * Translates a specific DTO to a generic catalog entry <br>
     * @param dto dto instance holding the data for the created object
     * @return relevent entry instance holding the data from the dto
     */
    @Override
    public CatalogEntry dto2entry (Object dto) throws DataSrcException
    {
        // Stays null when the DTO is none of the four entity types handled below.
        CatalogEntry catalogEntry = null;
        
		if (dto instanceof VlanEntity)
		{
			catalogEntry = createVlan(dto);
		} 
		else if (dto instanceof GreEntity)
		{
			catalogEntry = createGre(dto);
		}
		else if (dto instanceof VlanGroupEntity) 
		{
			catalogEntry = createVlanGr(dto);
		}
		else if (dto instanceof GreGroupEntity) 
		{
			catalogEntry = createGreGr(dto);
		}
        
        return catalogEntry;
    }

	/**
	 * Rebuilds a VLAN entry as CLEAN, since it mirrors stored state; it uses the CatalogEntry
	 * constructor that takes no local id.
	 */
	private CatalogEntry createVlan(Object dto)
	{	
		VlanEntity vlanDto = (VlanEntity)dto;
		AccessRights accessRights = null;
		VlanData vlanData = null;

		int id = vlanDto.getId();

		// get access rights for this object.
		accessRights = TranslationUtils.getAccessRights(vlanDto.getAccessRight());
		
		long lastChanged = 
			TranslationUtils.getLastChanged(vlanDto.getLastChange());

		// Access rights are passed along because a read-only VLAN gets a reduced data object.
		vlanData = createVlanData(vlanDto,accessRights);

		CatalogEntry catalogEntry = 
			new CatalogEntry(
				id,
				vlanDto.getName(),
				vlanDto.getDescription(),
				accessRights,
				State.CLEAN,
				lastChanged,
				vlanData);
		
		return catalogEntry;
	}
	
	/**
	 * Rebuilds a VLAN group entry, carrying over the stored local id and turning member entities
	 * back into group items.
	 */
	private CatalogEntry createVlanGr(Object dto) throws DataSrcException
	{	
		VlanGroupEntity vlanDto = (VlanGroupEntity)dto;
		AccessRights accessRights = null;
		VlanGrData vlanData = null;

		int id = vlanDto.getId();
        int localId = vlanDto.getLocalId();

		// get access rights for this object.
		accessRights = TranslationUtils.getAccessRights(vlanDto.getAccessRight());
		
		long lastChanged = 
			TranslationUtils.getLastChanged(vlanDto.getLastChange());

		vlanData = createVlanGrData(vlanDto);

		return new CatalogEntry(
				id,
				vlanDto.getName(),
				vlanDto.getDescription(),
				accessRights,
				State.CLEAN,
                localId,
				lastChanged,
				vlanData);
	}
	
	private VlanGrData createVlanGrData(VlanGroupEntity g) throws DataSrcException{
		
		VlanGrItem[] items = createVlanItems(g);
        return new VlanGrData(items);
    }

    /**
     * Fills an array sized to the member count in the collection's iteration order; with three
     * members, positions 0, 1 and 2 are set in the order the iterator returns them.
     */
    private VlanGrItem[] createVlanItems(VlanGroupEntity g) throws DataSrcException
	{
		VlanGrItem[] res = new VlanGrItem[g.getVlanMembers().size()];
        
		Collection<VlanGroupMemberEntity> mem = g.getVlanMembers();
		
		Iterator<VlanGroupMemberEntity> memItr = mem.iterator();
        
        int i=0;
        
		while(memItr.hasNext())
		{
			VlanGroupMemberEntity memEntity = memItr.next();
			
			// The referenced VLAN's id is read through the member's VLAN object, and each
			// reference is marked CLEAN with the VLAN member subtype.
			EntryId entryId = new EntryId(memEntity.getVlan().getId(),
					State.CLEAN,CatalogSubType.ENCAP_VLAN_MEMBER,CmsObjType.CATALOG_ENTRY);
			// The item's state comes from the member's stored change status, so it can differ from
			// the CLEAN state given to the group entry itself.
			State state = TranslationUtils.getState(memEntity.getChangeStatus());
			int id = memEntity.getId();
			
			res[i] = new VlanGrItem(id,state,entryId);
            
            i++;
		}
        
		return res;
	}
	
	/**
	 * Rebuilds a GRE entry with its local id; createGreData decodes the addresses, tag and
	 * any-source or any-destination flags.
	 */
	private CatalogEntry createGre(Object dto)
	{	
		GreEntity greDto = (GreEntity)dto;
		AccessRights accessRights = null;
		GreData greData = null;

		int id = greDto.getId();
        int localId = greDto.getLocalId();

		// get access rights for this object.
		accessRights = TranslationUtils.getAccessRights(greDto.getAccessRight());
		
		long lastChanged = 
			TranslationUtils.getLastChanged(greDto.getLastChange());

		greData = createGreData(greDto);

		return new CatalogEntry(
				id,
				greDto.getName(),
				greDto.getDescription(),
				accessRights,
				State.CLEAN,
                localId,
				lastChanged,
				greData);
	}
	
	/**
	 * Rebuilds a GRE group entry the same way as createVlanGr, with GRE members in place of VLAN
	 * members.
	 */
	private CatalogEntry createGreGr(Object dto) throws DataSrcException
	{	
		GreGroupEntity greDto = (GreGroupEntity)dto;
		AccessRights accessRights = null;
		GreGrData greData = null;

		int id = greDto.getId();
        int localId = greDto.getLocalId();

		// get access rights for this object.
		accessRights = TranslationUtils.getAccessRights(greDto.getAccessRight());
		
		long lastChanged = 
			TranslationUtils.getLastChanged(greDto.getLastChange());

		greData = createGreGrData(greDto);

		return new CatalogEntry(
				id,
				greDto.getName(),
				greDto.getDescription(),
				accessRights,
				State.CLEAN,
                localId,
				lastChanged,
				greData);
	}
	
	private GreGrData createGreGrData(GreGroupEntity g) throws DataSrcException{
		
		GreGrItem[] items = createGreItems(g);
        return new GreGrData(items);
    }

	private GreGrItem[] createGreItems(GreGroupEntity g) throws DataSrcException
	{
        GreGrItem[] res = new GreGrItem[g.getGreMembers().size()];
        
		Collection<GreGroupMemberEntity> mem = g.getGreMembers();
		
		Iterator<GreGroupMemberEntity> memItr = mem.iterator();
        
        int i=0;
        
		while(memItr.hasNext())
		{
			GreGroupMemberEntity memEntity = memItr.next();
			
			// Here the GRE id is read directly from the member, and the reference uses the GRE
			// member subtype.
			EntryId entryId = new EntryId(memEntity.getGreId(),
					State.CLEAN,CatalogSubType.ENCAP_GRE_MEMBER,CmsObjType.CATALOG_ENTRY);
			State state = TranslationUtils.getState(memEntity.getChangeStatus());
			int id = memEntity.getId();
			
			res[i] = new GreGrItem(id,state,entryId);
            
            i++;
		}
        
		return res;
	}

    /**
     * Builds the VLAN data from the entity, reading the type, tags and TPID only when the VLAN is
     * writable.
     */
    private VlanData createVlanData(VlanEntity vlanDto, AccessRights accessRights)
	{
		// if vlan is in read only mode, ignore most fields
		if (accessRights.equals(AccessRights.READ_ONLY))
			return new VlanData(true);
		
		// Writable VLANs have each field decoded from the entity by Dto2Vlan.
		VlanType vlanType = Dto2Vlan.getVlanType(vlanDto);
		int tag = Dto2Vlan.getTag(vlanDto);
		int tagLast = Dto2Vlan.getTagLast(vlanDto);
		TPID tpid = Dto2Vlan.getTPID(vlanDto);
		
		return new VlanData(vlanType,tag,tagLast,tpid);
	}

	private GreData createGreData(GreEntity greDto)
	{
		// The tag stays null when the entity holds no TOS, so a missing value stays distinct from
		// zero.
		Integer tag = null;
		// check for nullity
		if (greDto.getTos() != null)
			tag = Dto2Vlan.getGreTag(greDto);
        
        // Integer addresses are turned back into dotted strings; a null address stays null,
        // matching createGreDto, which skips null strings on the way out.
        String destIp = null;
        if (greDto.getDestinationIP() != null)
            destIp = NetAddr.toIpv4Addr(greDto.getDestinationIP());
        
        String srcIp = null;
        if (greDto.getSourceIP() != null)
            srcIp = NetAddr.toIpv4Addr(greDto.getSourceIP());
        
        boolean isAnyDest = false;
        boolean isAnySrc = false;
        // No entity field feeds the RSVP association, so every entry built here has it false.
        boolean rsvpAssoc = false;
        
        // The type is decoded into two flags from its low two bits; the TOS bit (4), which
        // Vlan2Dto always sets, is masked off. For example, 7 sets both, 5 sets only any-source and
        // 6 sets only any-destination. A value with neither bit, such as 4, leaves both false.
        int type = greDto.getType() & 3;
        
        // type 3: any source and any destination, 1: any source, 2: any destination
        if (type == 3)
        {
            isAnyDest = true;
            isAnySrc = true;
        }
        else if (type == 1)
            isAnySrc = true;
        else if (type == 2)
            isAnyDest = true;
		
		// Both flags come only from the masked type, independent of whether the addresses are
		// present.
		return new GreData(tag,srcIp,destIp,isAnySrc,isAnyDest,rsvpAssoc);
	}

}
