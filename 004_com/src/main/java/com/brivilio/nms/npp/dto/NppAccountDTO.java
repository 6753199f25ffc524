/*
 * Serializable holder for one NPP account: scalar properties plus arrays of its tubes, users and
 * hosts, read and written through plain getters and setters. toString renders every part except
 * changeStatus as one line.
 */
package com.brivilio.nms.npp.dto;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.policy.dto.TubeDTO;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Data transfer class for account parameter
 */
public class NppAccountDTO implements Serializable{

    /**
     * Named values for the admin field; nothing in this class enforces them, so admin may hold any
     * Integer or null.
     */
    public static final int ADMIN_ON = 1;
    public static final int ADMIN_OFF = 2;
       
	/**
	 * The fields are package-private, so classes in this package can read and write them without
	 * the accessors.
	 */
	Integer 	id;
    String  	name;
    String  	description;
    Integer 	maxRules;
    String  	email;   
    Integer 	admin;  
    Timestamp	lastChange;
    Integer     changeStatus;
    /**
     * The three arrays start as null and are stored and returned by reference, so callers share
     * them with this object.
     */
    TubeDTO[]   tubes = null;
    NppUserDTO[] users = null;
    HostEntity[] hosts = null;
    
	public NppAccountDTO() {
	}
	
	
	/**
	 * Leaves id, changeStatus and hosts null; set them afterwards through their setters when they
	 * are needed.
	 */
	public NppAccountDTO(String name,
						 String description,
						 Integer maxRules,
						 String email,
						 Integer admin,
						 Timestamp lastChange,						 
						 TubeDTO[] tubes,
						 NppUserDTO[] users
						 ) {
	    setName(name);
		setDescription(description);
		setMaxRules(maxRules);
		setEmail(email);
		setAdmin(admin);
		setLastChange(lastChange);
		setTubes(tubes);
		setUsers(users);
	}


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}


	public Integer getAdmin() {
		return this.admin;
	}


	public void setAdmin(Integer admin) {
		this.admin = admin;
	}


	public String getDescription() {
		return this.description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getEmail() {
		return this.email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public Timestamp getLastChange() {
		return this.lastChange;
	}


	public void setLastChange(Timestamp lastChange) {
		this.lastChange = lastChange;
	}


	public Integer getMaxRules() {
		return this.maxRules;
	}


	public void setMaxRules(Integer maxRules) {
		this.maxRules = maxRules;
	}


	public String getName() {
		return this.name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public TubeDTO[] getTubes() {
		return tubes;
	}


	public void setTubes(TubeDTO[] tubes) {
		this.tubes = tubes;
	}


	
	public NppUserDTO[] getUsers() {
		return users;
	}


	public void setUsers(NppUserDTO[] users) {
		this.users = users;
	}


	public HostEntity[] getHosts() {
		return hosts;
	}


	public void setHosts(HostEntity[] hosts) {
		this.hosts = hosts;
	}


	public Integer getChangeStatus() {
		return changeStatus;
	}


	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}
	
	/**
	 * Each array section still prints its header when its array is null, and each element is
	 * appended through its own toString, or as "null" for a null entry.
	 */
	@Override
	public String toString(){
		StringBuffer result = new StringBuffer();
		
		result.append("******** "+"[Npp-Acount-DTO]"  +" ********");
		result.append(" id : " + this.id);
		result.append(" name : " + this.name);
		result.append(" description : " + this.description);
		result.append(" max rules : " + this.maxRules);
		result.append(" email : " + this.email);
		result.append(" admin : " + this.admin);
		result.append(" last change : " + this.lastChange);
		result.append(" tubes : " );
		result.append(" ------- " );
		// Example: with tubes null and one user, the output runs " tubes :  -------  users :
		// ------- " followed by that user's text.
		if (tubes != null) {
			for (TubeDTO tubeDTO : tubes) {
				result.append(tubeDTO) ;
			}
		}
		
		result.append(" users : " );
		result.append(" ------- " );
		if (users != null) {
			for (NppUserDTO userDTO: users) {
				result.append(userDTO) ;
			}
		}
		
		result.append(" hosts : " );
		result.append(" ------- " );
		if (hosts != null) {
			for (HostEntity hostDTO: hosts) {
				result.append(hostDTO) ;
			}
		}
		
		result.append("***************************************");
		
		return result.toString();
	}
    
}
