/*
 * Manages GRE group catalog entries; each group holds member records that point at GRE entries by
 * id. getCatalog loads a group by name. buildDTO applies name, description, access right and
 * member additions or removals taken from the parameters. Add, update and delete set a change
 * status and send the group to binding as a one-element array. Added members are marked new.
 * Removed members stay in the set and are marked deleted, so that an update can carry the removal.
 * printToLog fetches each member's GRE entry so it can show the GRE name.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.CatalogIdentifier;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.gre.ejb.GreEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupEntity;
import com.brivilio.nms.catalog.gre.ejb.GreGroupMemberEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class GreGroupWSClient extends CatalogWSClient
{
	/**
	 * Group being built or changed; getCatalog can load it before buildDTO, which then applies the
	 * parameters on top of it.
	 */
	GreGroupEntity dto = null;
	
	/**
	 * @param action
	 * @param params
	 */
	public GreGroupWSClient(CatalogCommand.Actions action, Hashtable params)
	{
		super(action, params);
	}
	
	@Override
	void getCatalog () throws RemoteException, CatalogsClientException
	{
	    // Resolves NAME to an id, fetches that single group, and keeps the first element of the
	    // result.
	    Integer id = getCatalogID(Catalogs.ID_GRE_GRP_CATALOG, this.params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
	    Integer ids[] = new Integer[] {id};
	    GreGroupEntity dtoList[] = binding.getGreGroupEntriesByIds(ids);
	    dto = dtoList[0];
	}
	
	@Override
	void buildDTO () throws RemoteException, CatalogsClientException
	{
		if (dto == null)
		{
			dto = new GreGroupEntity ();
		}
		
		// Working copy of the member set. The loop adds to this copy while the duplicate and count
		// checks still read the dto's own collection. The copy replaces that collection at the
		// end.
		Set greGroupMembers = null;
		if (dto.getGreMembers() == null) 
		{
				greGroupMembers = new HashSet();
		} else
		{
				greGroupMembers = new HashSet (dto.getGreMembers());
		}
		
		// Keys are taken in the order the parameter map yields them, so when both ADD_GRE and
		// REMOVE_GRE are given, that order decides which one applies first.
		Set<String> keys = this.params.keySet();
		for (String key : keys) 
		{
			String value = this.params.get(key);
			
			if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
			{
				// There is no continue here, but no later branch matches this key, so control
				// falls through harmlessly.
				this.dto.setAccessRight(Integer.valueOf(value));
			}
			if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))
			{
				this.dto.setName(value);
				continue;
			} 
			if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				this.dto.setDescription(value);
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.greGroupOptions.ADD_GRE.name())) {
				updateGreGroupMembers(greGroupMembers, value, ItemsActions.ADD);
				continue;
			}
			if (key.equals(CatalogsOptionBuilder.greGroupOptions.REMOVE_GRE.name())) {
				updateGreGroupMembers(greGroupMembers, value, ItemsActions.REMOVE);
				continue;
			}
		}

		this.dto.setGreMembers(greGroupMembers);
	}

	/**
	 * adds or removes gres in the gre group
	 * @param membersList
	 * @param itemStr
	 * @param action
	 */
	private void updateGreGroupMembers(Set membersList, String itemStr, ItemsActions action) throws RemoteException, CatalogsClientException
	{
		// The value is a comma-separated list of GRE names; StringTokenizer skips empty tokens, so
		// "a,,b" yields a and b.
		StringTokenizer tokenizer = new StringTokenizer(itemStr, ",");
		
		List membersIdentifier = new ArrayList();
		
		while(tokenizer.hasMoreElements())
		{
			String memberName = tokenizer.nextToken();
			CatalogIdentifier gre = new CatalogIdentifier(Catalogs.ID_GRE_CATALOG, memberName); 
			
			membersIdentifier.add(gre);
		}
		
		// All names in one value are resolved in a single binding call, which returns identifiers
		// that carry the resolved ids.
		CatalogIdentifier[] memberArray = new CatalogIdentifier[membersIdentifier.size()];
		memberArray = (CatalogIdentifier[]) membersIdentifier.toArray(memberArray);
		
		memberArray = binding.resolveCatalogNames(memberArray);
		
		CatalogIdentifier[] greDtos = memberArray;
		for (CatalogIdentifier identifier : greDtos) 
		{
			Integer memberID = identifier.getId(); //null when the name was not resolved
			
			if (memberID == null)
			{
				// A single unresolved name aborts the command; the message names it.
				throw new CatalogsClientException("GRE " + identifier.getName() + " was not found");
			}
			GreGroupMemberEntity memberDTO = new GreGroupMemberEntity (); 
			memberDTO.setGreId(memberID);
						
			// Read from the dto rather than membersList, so the checks below see the members the
			// group held when buildDTO started.
			Collection<GreGroupMemberEntity> members = this.dto.getGreMembers();
			switch(action)
			{
				case ADD:
					if (members != null)
					{
						for (GreGroupMemberEntity greGroupMemberDTO : members)
						{
							// Ids are compared as int values. A GRE already in the group is
							// refused: adding id 7 to a group that holds 7 fails.
							if ((greGroupMemberDTO.getGreId().intValue() == memberDTO.getGreId().intValue()))
							{
								throw new CatalogsClientException("GRE " + identifier.getName() + " already exists in this Gre group.");
							}
						}
					}
					
					// A new member carries only the GRE id, the new status and the current time.
					memberDTO.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
					memberDTO.setLastChange (new Timestamp(new GregorianCalendar().getTimeInMillis()));
					
					membersList.add (memberDTO);
					break;
					
				case REMOVE:
					// Throws NullPointerException if the group has no members. Members already
					// marked deleted in this command do not count, so the group is never emptied.
					if (countNotDeleted(members, GreGroupMemberEntity::getChangeStatus) == 1)
					{
						throw new CatalogsClientException("Gre group has only one member, cannot remove from this Gre group.");
					}
					else
					{
						//remove action
						GreGroupMemberEntity itemForDeletion = findMember(membersList, memberDTO);
						// The member is not taken out of the set but marked deleted. A GRE that is
						// not in the group only produces the printed message and is skipped.
						if (itemForDeletion != null)
						{
							itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * find a gre group member by gre id
	 * @param list 
	 * @param member 
	 * @return the matching gre group member, or null if none
	 */
	private GreGroupMemberEntity findMember (Set<GreGroupMemberEntity> list, GreGroupMemberEntity member)
	{
		// Linear search by GRE id. The match returned is the object held in the set, so changing
		// its status changes the set's entry.
		for (GreGroupMemberEntity listItem : list)
		{
			if (member.getGreId().equals(listItem.getGreId ()))
			{
				return listItem;			
			}
		}
		
		System.out.println("GRE member for deletion does not exist");
		return null;
	}
	
	@Override
	void addCatalog () throws RemoteException, CatalogsClientException
	{
		// buildDTO always installs a member set, so this check only rejects a group with no
		// members at all.
		if (dto.getGreMembers().size() < 1)
		{
			throw new CatalogsClientException("At least one Gre must be assign to the group");
		}

		this.dto.setAdmin(DTOConstants.ADMIN_ON);

		if (this.dto.getAccessRight() == null) {
			this.dto
					.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
		}

		this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		this.dto.setLastChange(new Timestamp(new GregorianCalendar()
				.getTimeInMillis()));
		// A new group is sent with local id 0.
		this.dto.setLocalId(0);
		GreGroupEntity dtoArray[] = new GreGroupEntity[]{this.dto};
		binding.addGreGroupCatalogEntries(dtoArray);
	}

	@Override
	void deleteCatalog () throws RemoteException, CatalogsClientException
	{
		// The group is marked deleted and sent as it stands; no member check is made here.
		this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

		GreGroupEntity dtoArray[] = new GreGroupEntity[]{this.dto};
    	
    	binding.deleteGreGroupCatalogEntries (dtoArray);
	}

	@Override
	void updateCatalog () throws RemoteException, CatalogsClientException
	{
		// Sends the group with its whole member set, including members marked new or deleted by
		// buildDTO.
		this.dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

		GreGroupEntity dtoArray[] = new GreGroupEntity[]{this.dto};
    	
    	binding.updateGreGroupCatalogEntries(dtoArray);
	}
	
	@Override
	void listAll () throws RemoteException, CatalogsClientException
	{
		// Prints every group returned by binding, each with its members' GRE names.
		GreGroupEntity[] dtos = binding.getGreGroupCatalogEntries();
		for (GreGroupEntity dto : dtos)
        {
			printToLog(dto);
        }
	}

	/**
	 * logs the entries self data fields
	 */
	protected void printToLog()
	{
		printToLog(dto);
	}
	
	/**
	 * @param dto - DTO to be printed
	 */
	protected void printToLog(GreGroupEntity dto)
	{
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();

		result.append("----------------------------------------").append(lf);
		result.append(" id : " + dto.getId()).append(lf);
		result.append(" local-id : " + dto.getLocalId()).append(lf);
		result.append(" name : " + dto.getName()).append(lf);
		result.append(" access-right : " + dto.getAccessRight()).append(lf);
		result.append(" change-status : " + dto.getChangeStatus()).append(lf);
		result.append(" last-change : " + new Date(dto.getLastChange().getTime())).append(lf);
		result.append(lf);
		result.append(" gre-items: ").append(lf);
		
		// A single-element array is reused for each lookup. The GRE id and name of each member are
		// printed.
		Integer greIds[] = new Integer[1]; 
		if (dto.getGreMembers () != null)
		{
			for (GreGroupMemberEntity member : dto.getGreMembers ())
			{
				// Makes one binding lookup per member. The member's GRE entry must be returned,
				// because its name is read from the first element.
				greIds[0] = member.getGreId();
				GreEntity gres[] = binding.getGreEntriesByIds(greIds);
				result.append("  gre-id : " + member.getGreId()).append(lf);
				result.append("  gre-name : " + gres[0].getName()).append(lf);
			}
		}
		result.append("----------------------------------------").append(lf);
		
		System.out.println(result);
	}
}
