/*
 * Builds a service chain group from command-line option values and sends add, update, delete, get
 * or list requests for it through the inherited web service binding. buildDTO reads the options
 * into the shared dto, and the member helpers resolve member names against the local service and
 * virtual service catalogs it has just fetched. On UPDATE the helpers read the members already
 * stored in dto, so the group must be loaded before buildDTO runs. The add, update and delete
 * calls then send dto as a one-element array.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.coc.ejb.VirtualServiceEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@SuppressWarnings("unchecked")
public class ServiceActivationGroupWSClient extends CatalogWSClient {

	

	/**
	 * The group being built or loaded; buildDTO fills it, the add, update and delete calls send
	 * it, and printToLog reads it.
	 */
	CocGroupEntity dto = null;
	/**
	 * Member array left by the last member option; after the key loop its content becomes the
	 * group's member set.
	 */
	CocGroupMemberEntity[] members = null;
	/**
	 * When this and members are both non-null, its entries are appended after members in the
	 * member set.
	 */
	CocGroupMemberEntity[] membersVs = null;
	Integer devId = null;
	/**
	 * Catalog snapshots that the name and id lookups search; printToLog refetches them on each
	 * call.
	 */
	private CocEntity[] cocDtos = null;
	private VirtualServiceEntity[] vsDtos = null;


	

	public ServiceActivationGroupWSClient(CatalogCommand.Actions action, Hashtable params) {
		super (action, params); 
		
	}


	/**
	 * Marks the group as new and sends it as a single-entry array.
	 */
	@Override
	void addCatalog() throws RemoteException, CatalogsClientException {
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW); 
		CocGroupEntity[] dtoArray={dto};
		binding.addCocGroupCatalogEntries(dtoArray);
	}

	@Override
	void buildDTO() throws RemoteException, CatalogsClientException {
		//for add need check data
		if(dto == null && currentAct.equals(CatalogCommand.Actions.ADD)){
			// Any lookup failure is taken to mean no group has that name, so the add goes on; a
			// found group stops it.
			try{ getCatalog(); } catch(Exception ex){}
			if(dto != null)
				throw new CatalogsClientException("Catalog with the same name exists, cannot be proceed.");
			dto = new CocGroupEntity();	
		}
		// These actions need no built entity, so nothing below runs for them.
		if(currentAct.equals(CatalogCommand.Actions.GET) ||
				currentAct.equals(CatalogCommand.Actions.DELETE) ||
				currentAct.equals(CatalogCommand.Actions.LIST_ALL) ||
				currentAct.equals(CatalogCommand.Actions.HELP))
			return;

		// On ADD, members can only be listed, because reorder and delete need a stored member set.
		if(currentAct.equals(CatalogCommand.Actions.ADD) && 
				( params.containsKey(CatalogsOptionBuilder.serviceActChainOptions.DELETE_MEMBERS.name()) ||
						params.containsKey(CatalogsOptionBuilder.serviceActChainOptions.REORDER_MEMBERS.name()))){
			throw new CatalogsClientException ("Wrong syntax - on add chain members may be only added not deleted or updated, cannot be proceed.");	}

		Set<String> keys = params.keySet();
		//read All Coc catalogs and select for Coc Group:
		cocDtos = binding.getCocCatalogEntries();
		// Both catalogs are loaded before the key loop because createCocGroupMembers resolves
		// names against them.
		vsDtos = binding.getVsCatalogEntries();
		if( params.containsKey(CatalogsOptionBuilder.serviceActChainOptions.DEVICE_ID.name())){
			throw new CatalogsClientException ("Wrong syntax - chain may be only global , cannot be proceed.");

		}
		
		// Keys come in the Hashtable's own iteration order, not the order the options were typed,
		// so each member option works on whatever an earlier one left in dto and members.
		for (String key :keys){
			String value = params.get(key);

			if (currentAct.equals(CatalogCommand.Actions.ADD)){				
				if(key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
					if(value.equals("")) throw new CatalogsClientException ("The name is mandatory parameter, cannot be proceed.");	
					
					dto.setName(value);						
				}
				if(key.equals(CatalogsOptionBuilder.serviceActChainOptions.TYPE.name())) {		
					// Integer.valueOf throws NumberFormatException for a non-numeric type.
					dto.setType(Integer.valueOf(value));						
				}
			}

			if(currentAct.equals(CatalogCommand.Actions.DELETE)){
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			} else if(currentAct.equals(CatalogCommand.Actions.UPDATE)){
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);}

			if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
				dto.setDescription(value);			
			}
			if (key.equals(CatalogsOptionBuilder.serviceActChainOptions.ADD_MEMBERS.name()) && currentAct.equals(CatalogCommand.Actions.ADD)){
				// Without local service catalogs no member can be checked, so the add stops here.
				if(cocDtos == null)
					throw new CatalogsClientException ("Not defined service VAS objects, cannot be proceed.");
				members = createCocGroupMembers(value);
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			}
			if(currentAct.equals(CatalogCommand.Actions.DELETE))
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
			if(currentAct.equals(CatalogCommand.Actions.UPDATE)){
				if (key.equals(CatalogsOptionBuilder.serviceActChainOptions.ADD_MEMBERS.name())) {
					members = createCocGroupMembers(value);
					// written back, so a later DELETE_MEMBERS or REORDER_MEMBERS works on the added members too
					dto.setCocGroupMembers(new HashSet(Arrays.asList(members)));
				} else if(key.equals(CatalogsOptionBuilder.serviceActChainOptions.REORDER_MEMBERS.name())){
					// Reorder and delete both read the current member set from dto and replace
					// members with the changed array.
					members = reorderGroupMembers(value);
				}else if(key.equals(CatalogsOptionBuilder.serviceActChainOptions.DELETE_MEMBERS.name())){
					members = deleteGroupMembers(value);
				}	
				dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
			}
		
		}

		// The change time is set once for the whole group, after all options are applied.
		dto.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
		boolean needMergeVs = false;
		// A null membersVs skips the merge, and members alone become the member set.
		if(members != null && membersVs != null) needMergeVs = true;
		if(members != null && members.length > 0 && !needMergeVs){  
			Set<CocGroupMemberEntity> listMembers = new HashSet(Arrays.asList(members));
			dto.setCocGroupMembers(listMembers);
		}
		// With 2 members and 1 entry in membersVs, mergedArray gets 3 slots: members fill slots 0
		// and 1, and membersVs fills slot 2.
		if(members != null && members.length > 0 && needMergeVs){  
			int start = 0;
			CocGroupMemberEntity[] mergedArray = new CocGroupMemberEntity[members.length + membersVs.length];			
			CocGroupMemberEntity[][] arrays = {members, membersVs};
			for (CocGroupMemberEntity[] array : arrays) {
				System.arraycopy(array, 0, mergedArray, start, array.length);			
				start += array.length;
			}		

			Set<CocGroupMemberEntity> listMembers = new HashSet(Arrays.asList(mergedArray));
			dto.setCocGroupMembers(listMembers);
		}
		// A group given no type option is stored with type 0.
		if (dto.getType() == null)
			dto.setType(0);
	}


	/**
	 * Turns a ';'-separated name list into new member entities, numbered in the order the names
	 * are listed.
	 */
	private CocGroupMemberEntity[] createCocGroupMembers(String val) throws CatalogsClientException{
		// A value made only of separators, such as ";", splits into no parts and is rejected.
		String[] mems = val.split(";");
		if(mems == null || mems.length == 0)
			throw new CatalogsClientException ("Member (Coc) create syntax error:" + val + ", cannot be proceed.");
		int order = 1;
		Integer groupId = null;
		// On UPDATE new members continue the stored numbering and reuse the first stored member's
		// group id; with 3 stored members the first new one gets order 4.
		if(currentAct.equals(CatalogCommand.Actions.UPDATE) && !CollectionUtils.isEmpty(dto.getCocGroupMembers())){
			groupId = dto.getCocGroupMembers().iterator().next().getGroupId();			
			order = dto.getCocGroupMembers().size() + 1;
		}
		ArrayList<CocGroupMemberEntity> arr = new ArrayList<CocGroupMemberEntity>();
		for(int i = 0; i < mems.length; i++){
			CocGroupMemberEntity newMem = new CocGroupMemberEntity();
			CocEntity tmp = null;
			String name = getNameFromParam(mems[i]);
			for(int j = 0; j < cocDtos.length; j++){
				tmp = null;
				// Only WEBSAFE and URL_MONITORING local services are accepted. The reset of tmp at
				// each pass keeps no stale value, and a match survives because the loop breaks
				// right after setting it.
				if(cocDtos[j].getName().equals(name)){
					tmp = cocDtos[j];	
					if(!tmp.getServiceType().equals(ServiceActivationWSClient.vasServiceTypeOption.WEBSAFE.getValue())&&
							!tmp.getServiceType().equals(ServiceActivationWSClient.vasServiceTypeOption.URL_MONITORING.getValue()))
						throw new CatalogsClientException ("Possibly to add only WEBSAFE or HTTP_Monitoring to chain, cannot be proceed.");
					break;
				}
			}			
			VirtualServiceEntity tmpVs = null;
			// Virtual services are searched only when no local service has the name, so a local
			// service wins when both share it.
			if(tmp == null){
				for(int j = 0; j < vsDtos.length; j++){
					tmp = null;
					if(vsDtos[j].getName().equals(name)){
						tmpVs = vsDtos[j];						
						break;
					}
				}
			}
			boolean isCoc =false;
			if(tmp != null){
				newMem.setCocId(tmp.getId());
				isCoc = true;
			}
			if(tmpVs != null){
				newMem.setVsId(tmpVs.getId());
			}
			if(tmp == null && tmpVs == null){
				throw new CatalogsClientException ("Group member not found:[" + mems[i] + "], cannot be proceed.");
			}
			if(groupId != null){
				newMem.setGroupId(groupId);
			}	
			// Local services may only take order 1 or 2; in a group of two, the next member gets
			// order 3, which is refused for a local service but allowed for a virtual one.
			if(isCoc && (order+1) > 3){
				throw new CatalogsClientException ("Only 2 local services may be added to group and them should have 2 first places (order 1 and 2), cannot be proceed.");
			}
			newMem.setOrder(new Integer(order++));
			newMem.setLastChange(new Timestamp(System.currentTimeMillis()));	
			newMem.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
			arr.add(newMem);		
		}

		// On UPDATE the result is the stored members followed by the new ones; otherwise it is
		// just the new ones.
		ArrayList<CocGroupMemberEntity> res = new ArrayList<CocGroupMemberEntity>();
		if(currentAct.equals(CatalogCommand.Actions.UPDATE)){
			for(CocGroupMemberEntity mem: dto.getCocGroupMembers())
				res.add(mem);
			for(int j = 0; j < arr.size(); j++)
				res.add(arr.get(j));
		}else
			res = arr;
		CocGroupMemberEntity[] resArray = new CocGroupMemberEntity[res.size()];			
		res.toArray(resArray);
		return resArray;

	}

	/**
	 * Gives orders 1..n in the sequence the names are listed. The list must name as many entries
	 * as the group holds, and a local service may only receive order 1 or 2.
	 */
	private CocGroupMemberEntity[] reorderGroupMembers(String val) throws CatalogsClientException{
		String[] mems = val.split(";");
		if(mems == null || mems.length == 0)
			throw new CatalogsClientException ("Member reorder syntax error:[" + val + "], cannot be proceed.");
		Collection<CocGroupMemberEntity> col = dto.getCocGroupMembers();
		int ind = 0;
		// Overwrites the shared members field, which buildDTO also assigns from the return value.
		members = new CocGroupMemberEntity[col.size()];
		for(CocGroupMemberEntity member: col){
			members[ind] = member;			
			ind++;
		}
		if(mems.length != members.length)
			throw new CatalogsClientException ("Must be received list of all members by order:[" + val + "], cannot be proceed.");
		int index = 1;
		for(int i = 0; i < mems.length; i++){
			String name = getNameFromParam(mems[i]);
			boolean isFound = false;
			for(int j = 0; j < members.length; j++){
				Integer tmpId = members[j].getCocId();
				Integer tmpVsId = members[j].getVsId();
				if(tmpId != null){
					CocEntity tmpCoc = findCocById(tmpId);
					if(name.equals(tmpCoc.getName())){
						if((index+1) > 3){
							throw new CatalogsClientException ("Index of local service cannot be more than 2, cannot be proceed.");
						}
						members[j].setOrder(new Integer(index++));
						members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						members[j].setLastChange(new Timestamp(System.currentTimeMillis()));
						isFound = true;
						break;
					}
				}else if(tmpVsId != null){
					VirtualServiceEntity tmpVs = findVsById(tmpVsId);
					if(name.equals(tmpVs.getName())){
						members[j].setOrder(new Integer(index++));
						members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
						members[j].setLastChange(new Timestamp(System.currentTimeMillis()));
						isFound = true;
						break;
					}
				}
			}
			if(!isFound)
				throw new CatalogsClientException ("Member not found:[" + mems[i] + "], cannot be proceed.");

		}
		return members;
	}

	/**
	 * Marks the named members deleted with order 0 and renumbers the rest without gaps.
	 */
	private CocGroupMemberEntity[] deleteGroupMembers(String val) throws CatalogsClientException{
		String[] mems = val.split(";");
		if(mems == null || mems.length == 0)
			throw new CatalogsClientException ("Member delete syntax error:[" + val + "], cannot be proceed.");
		Collection<CocGroupMemberEntity> col = dto.getCocGroupMembers();
		int ind = 0;
		CocGroupMemberEntity[] tmpMembers = new CocGroupMemberEntity[col.size()];
		for(CocGroupMemberEntity member: col){
			tmpMembers[ind] = member;			
			ind++;
		}
		members = tmpMembers;
		// When delta is 0, as many names as members were given, and the survivors are not
		// renumbered.
		int delta = members.length - mems.length;
		//rearrange members by order:
		CocGroupMemberEntity[] arr = new CocGroupMemberEntity[members.length];
		// Places each member at slot order-1, which needs the stored orders to be exactly 1..n;
		// orders 1, 2 and 3 fill slots 0, 1 and 2, so renumbering keeps the chain sequence.
		for(int i =0; i < members.length; i++){
			int order = members[i].getOrder().intValue();
			arr[order-1] = members[i];
		}
		members = arr;		
		boolean isDelete = false;
		
		for(int i = 0; i < mems.length; i++){
			String name = getNameFromParam(mems[i]);
			boolean isFound = false;
			for(int j = 0; j < members.length; j++){
				Integer tmpId = members[j].getCocId();
				Integer tmpVsId = members[j].getVsId();
				if(tmpId != null){
					CocEntity tmpCoc = findCocById(tmpId);
					if(name.equals(tmpCoc.getName())){
						// Deleted members stay in the array with status DELETED so that the server
						// receives them.
						members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						members[j].setOrder(0);
						isDelete = true;
						isFound = true;
						break;
					}
				}else if(tmpVsId != null){
					VirtualServiceEntity tmpVs = findVsById(tmpVsId);
					if(name.equals(tmpVs.getName())){
						members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
						members[j].setOrder(0);
						isDelete = true;
						isFound = true;
						break;
					}
				}
			}
			if(!isFound)
				throw new CatalogsClientException ("Member not found:[" + mems[i] + "], cannot be proceed.");
		}
		if(!isDelete)
			throw new CatalogsClientException ("Nothing found to delete:[" + val + "], cannot be proceed.");
		else{
			// For A1, B2 and C3 with B deleted, A keeps order 1 and C gets order 2, both marked
			// UPDATED, while B keeps order 0.
			int order = 1;
			if(delta > 0){
				for(int j = 0; j < members.length; j++){
					if(members[j].getOrder().intValue() != 0){
						members[j].setOrder(order++);
						members[j].setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
					}
				}
			}
		}
	return members;
	}
	

	/**
	 * Linear search of the cached catalog; returns null when no entry has the id.
	 */
	private CocEntity findCocById(Integer id) {	
		for(int i = 0; i < cocDtos.length; i++){
			if(cocDtos[i].getId().equals(id)) return cocDtos[i];				
		}
		return null;
	}
	

	private VirtualServiceEntity findVsById(Integer id) {
		for(int i = 0; i < vsDtos.length; i++){
			if(vsDtos[i].getId().equals(id)) return vsDtos[i];				
		}
		return null;
	}


	/**
	 * A '%' stands for a space so that a name with spaces fits in one option token; "Web%Filter"
	 * becomes "Web Filter".
	 */
	private String getNameFromParam(String param){
		String name = new String(param);
		if (name.contains("%"))
			name = name.replace("%"," ");
		
		return name;
	}

	/**
	 * Marks the group deleted and sends it as a single-entry array.
	 */
	@Override
	void deleteCatalog() throws RemoteException,CatalogsClientException {		
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
		CocGroupEntity[] dtoArray={dto};
		binding.deleteCocGroupCatalogEntries(dtoArray);			
	}

	@Override
	void getCatalog() throws RemoteException, CatalogsClientException {
		// Resolves the name option to an id in the group catalog, fetches that id and keeps the
		// first result; the ADD check in buildDTO relies on this.
		Integer id = this.getCatalogID(Catalogs.ID_COC_GRP_CATALOG, params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));				
		Integer[] ids = {id};
		CocGroupEntity[] dtoList = binding.getCocGroupEntriesByIds(ids);	
		dto = dtoList[0];	
	}

	@Override
	void listAll() throws RemoteException,CatalogsClientException {
		// Prints every stored group; printToLog refetches both catalogs once for each group.
		CocGroupEntity[] dtos = binding.getCocGroupCatalogEntries();
		for(CocGroupEntity dto: dtos){			
			printToLog(dto);
		}
	}


	@Override
	protected void printToLog() {
		printToLog(dto);		
	}

	/**
	 * Refetches both catalogs on each call, replacing the shared arrays, and prints members in the
	 * collection's iteration order rather than by their order value.
	 */
	protected void printToLog(CocGroupEntity dto){
		String lf = System.getProperty("line.separator");
		StringBuffer result = new StringBuffer();
		result.append("-----------------------------------------------------").append(lf);
		result.append(" id : "+ dto.getId()).append(lf);
		result.append(" name : "+ dto.getName()).append(lf);		
		result.append(" description : "+ dto.getDescription()).append(lf);
		result.append(" last-change : "+ dto.getLastChange()).append(lf);
		result.append(" accessRight : "+ dto.getAccessRight()).append(lf);
		Collection<CocGroupMemberEntity> mems = dto.getCocGroupMembers();
		cocDtos = binding.getCocCatalogEntries();
		vsDtos = binding.getVsCatalogEntries();
		if(mems.size() > 0){
			result.append(" group-members: ").append(lf);
			for(CocGroupMemberEntity mem:mems){
				Integer cid = mem.getCocId();
				Integer vid = mem.getVsId();
				if(cid != null){
					CocEntity tmpCoc = findCocById(cid);
					result.append("\t\tLocal service - name : "+ tmpCoc.getName()).append("\t").append("order : ").append(mem.getOrder()).append(lf);
					result.append(" last-change : "+ tmpCoc.getLastChange()).append(lf);
				}else if(vid != null){
					VirtualServiceEntity tmpVs = findVsById(vid);
					result.append("\t\tVirtual Service - name : "+ tmpVs.getName()).append("\t").append("order : ").append(mem.getOrder()).append(lf);
					result.append(" last-change : "+ tmpVs.getLastChange()).append(lf);
				}
			}
		}
		result.append("-----------------------------------------------------").append(lf);
		System.out.println(result);
		
	}
	@Override
	void updateCatalog() throws RemoteException,CatalogsClientException {		
		// Marks the group updated and sends it as a single-entry array.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
		CocGroupEntity[] dtoArray={dto};
		binding.updateCocGroupCatalogEntries(dtoArray);
	}

}
