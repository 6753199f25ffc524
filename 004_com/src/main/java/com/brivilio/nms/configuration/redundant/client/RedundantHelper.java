/*
 * Client-side delegate that forwards every redundant-unit query and change to the remote
 * RedundantController EJB and returns the controller's answer unchanged. Each public method first
 * resolves the controller through getController, then calls exactly one matching controller
 * method, passing its arguments through without checks. No state is kept between calls, so the
 * remote lookup is repeated on every call. Failures are handled in two ways: the four membership
 * checks named isInUnit, isInDeviceUnit and isInCollectorUnit return false, while every other
 * method rethrows as ConfigurationException.
 */
package com.brivilio.nms.configuration.redundant.client;

import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.configuration.redundant.ejb.RedundantController;
import com.brivilio.nms.graphql.facade.RedundantFacade;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Has no fields, so instances are interchangeable and can be shared or created freely. Every call
 * resolves its own controller reference, so no call depends on an earlier one.
 */
public class RedundantHelper implements RedundantFacade {

    public RedundantHelper() {
        super();
    }
    
    /**
     * Looks up the remote controller through the ServiceLocator singleton on each call instead of
     * caching it in a field. A lookup failure raises ServiceLocatorException. Every caller catches
     * Exception around this call, so a failed lookup is handled the same way as a failure inside
     * the remote method.
     */
    private RedundantController getController() throws ServiceLocatorException {
        return ServiceLocator.getInstance().getRemoteEJB3(RedundantController.class);
    }
    
    /**
     * Overrides the facade method, so callers that only know RedundantFacade reach this
     * implementation.
     */
    @Override
    public boolean isInUnit(Integer deviceId) {
        // The result starts as false and stays false if the lookup or the remote call throws.
        // False therefore means either "not in a unit" or "could not find out", and callers cannot
        // tell these apart. The caught exception is dropped without being logged or rethrown.
        boolean result = false;
        try {
            RedundantController controller = getController();
            result  = controller.isInUnit(deviceId);            
        } catch (Exception e){
        } 
        return result;
    } 
    
    /**
     * Returns whether or not a device is in a RedundantUnit of the given type
     * @param neDeviceId
     * @param unitType
     * @return true if the device is in such a unit, false otherwise or on error
     */
    public boolean isInUnit(Integer neDeviceId, Integer unitType) {
        // Uses the same silent fallback as the one-argument overload. Any exception, including a
        // failed controller lookup, yields false. Both ids are passed through unchecked, and null
        // values reach the controller as they are.
        boolean result = false;
        try {
            RedundantController controller = getController();
            result  = controller.isInUnit(neDeviceId, unitType);            
        } catch (Exception e){
        } 
        return result;
    } 

    public boolean isInDeviceUnit(Integer deviceUnitId) {
        // Returns false both when the device unit is not found and when the lookup or remote call
        // throws. The exception is discarded.
        boolean result = false;
        try {
            RedundantController controller = getController();
            result  = controller.isInDeviceUnit(deviceUnitId);            
        } catch (Exception e){
        } 
        return result;
    } 

    public boolean isInCollectorUnit(Integer neDeviceId) {
        // Returns false on any exception, the same way as the other membership checks.
        boolean result = false;
        try {
            RedundantController controller = getController();
            result  = controller.isInCollectorUnit(neDeviceId);            
        } catch (Exception e){
        } 
        return result;
    } 
    /**
     * Get a RedundantUnitDTO by primary key
     * @param pk The primaryKey field
     * @return RedundantUnitDTO
     * @throws ConfigurationException
     */
    public RedundantUnitDTO getRedundantUnitByPrimaryKey(Integer pk) throws ConfigurationException
    {
        // Whatever the controller returns, null included, is passed back without checks. Only
        // exceptions change the outcome.
        RedundantUnitDTO result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitByPrimaryKey(pk);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnit";
            // Builds the message from the fixed text, the platform line separator, and the text
            // NMSUtils extracts from the caught exception. For example, with separator "\n" and
            // extracted text "timeout", the message is "Error has occurred when trying to get
            // RedundantUnit\ntimeout". Most other methods below build their message the same way.
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            // Passes the caught exception as the cause, so the remote or lookup stack trace stays
            // reachable through getCause.
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            // Stores the same text as the error description, so consumers that read the
            // description and consumers that read the message see identical wording.
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
    /**
     * Get a cached RedundantUnitDTO by primary key
     * @param pk The primaryKey field
     * @return RedundantUnitDTO
     * @throws ConfigurationException
     */
    public RedundantUnitDTO getRedundantUnitByPrimaryKeyForCache(Integer pk) throws ConfigurationException {
        // Differs from getRedundantUnitByPrimaryKey only in the controller method it calls. The
        // error text is the same, so a message alone does not show whether the cached or the plain
        // lookup failed.
        RedundantUnitDTO result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitByPrimaryKeyForCache(pk);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnit";
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }

    public Collection<RedundantUnitDTO> getRedundantUnitByDevice(Integer deviceId) throws ConfigurationException {
        // Returns the collection object the controller produced, without copying it. A failure
        // throws, so callers never see a partial or null-on-error collection from this method.
        Collection<RedundantUnitDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitByDevice(deviceId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnit";
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
    public Collection<RedundantUnitDTO> getRedundantUnitsByDataMediation(Integer datamediationId) throws ConfigurationException {
        // The error text names the data-mediation lookup, which separates it from the plain
        // RedundantUnit lookups in logs.
        Collection<RedundantUnitDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitsByDataMediation(datamediationId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnits By DataMediation";
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
    public RedundantUnitDTO getRedundantUnitByDeviceAndUnitType(Integer deviceId, Integer unitType) throws ConfigurationException {
        // Passes the device id and the unit type together. Unlike the boolean isInUnit(Integer,
        // Integer), a failure here throws instead of being hidden.
        RedundantUnitDTO result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitByDeviceAndUnitType(deviceId, unitType);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnit";
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
	/**
	 * Get all RedundantUnitDTO's
	 * @return Collection<RedundantUnitDTO>
	 * @throws ConfigurationException
	 */
	public Collection<RedundantUnitDTO> getAllRedundantUnits() throws ConfigurationException {
		// Result starts null but is only returned after the controller call succeeds. On failure
		// the method throws, so the null start value is never returned.
		Collection<RedundantUnitDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findAllRedundantUnits();
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Get all RedundantUnitToRouterDTO's
	 */
	public Collection<RedundantUnitToRouterDTO> getAllRedundantUnitToRouters() throws ConfigurationException {
		// Uses the same error text as getAllRedundantUnits even though it loads router mappings.
		// The extracted cause text that follows is what tells the two apart.
		Collection<RedundantUnitToRouterDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findAllRedundantUnitToRouters();
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Get all cached RedundantUnitDTO's
	 * @return Collection<RedundantUnitDTO>
	 * @throws ConfigurationException
	 */
	public Collection<RedundantUnitDTO> getAllRedundantUnitsForCache() throws ConfigurationException {
		// Cache-oriented counterpart of getAllRedundantUnits. It shares that method's error text,
		// so only the extracted cause text distinguishes the two failures.
		Collection<RedundantUnitDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findAllRedundantUnitsForCache();
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Get all cached RedundantUnitToRouterDTO's
	 */
	public Collection<RedundantUnitToRouterDTO> getAllRedundantUnitToRoutersForCache() throws ConfigurationException {
		// Cache-oriented counterpart of getAllRedundantUnitToRouters, with the same wrapping and
		// the same message text.
		Collection<RedundantUnitToRouterDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findAllRedundantUnitToRoutersForCache();
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Get all RedundantUnitDTO's by unit type
	 * @return Collection<RedundantUnitDTO>
	 * @throws ConfigurationException
	 */
	public Collection<RedundantUnitDTO> getRedundantUnitsByType(Integer type) throws ConfigurationException {
		// The type is passed to the controller unchanged. The helper applies no range check, and a
		// null type reaches the controller as is.
		Collection<RedundantUnitDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findRedundantUnitsByType(type);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries by type";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
    public Collection<RedundantUnitDTO> findRedundantUnitsByTypeList(Set<Integer> typeSet)
            throws ConfigurationException {

        // The set is handed to the controller as given. An empty or null set is not treated
        // specially here.
        Collection<RedundantUnitDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitsByTypeList(typeSet);
        } catch (Exception e) {
            // Puts e.getMessage() into the message and then appends the text NMSUtils extracts
            // from the same exception. When both describe the same failure, the message may repeat
            // that text.
            String errorMessage = "Error has occurred when trying to get RedundantUnit entries by typeSet: " + e.getMessage();
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
	
	/**
	 * Find a RedundantUnitDTO by smf id
	 * @return RedundantUnitDTO
	 * @throws ConfigurationException
	 */
	public RedundantUnitDTO getRedundantUnitBySmfId(Integer smfId) throws ConfigurationException {
		// Looks up by smf id boxed as Integer. The int overload findRedundantUnitBySmfId further
		// down calls the same controller method but declares no checked exception.
		RedundantUnitDTO result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findRedundantUnitBySmfId(smfId);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Find a RedundantUnitDTO by smf id
	 * @return RedundantUnitDTO
	 * @throws ConfigurationException
	 */
	public RedundantUnitDTO getRedundantUnitBySmfIdNewTR(Integer smfId) throws ConfigurationException {
		// Calls a different controller method from getRedundantUnitBySmfId, yet uses the identical
		// error text. The cause attached to the exception is what identifies which lookup failed.
		RedundantUnitDTO result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findRedundantUnitBySmfIdNewTR(smfId);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Find RedundantUnitDTO's by device unit id
	 * @return Collection<RedundantUnitDTO>
	 * @throws ConfigurationException
	 */
	public Collection<RedundantUnitDTO> getRedundantUnitsByDeviceUnitId(Integer deviceUnitId) throws ConfigurationException {
		// Returns the controller's collection directly. Any failure is rethrown as
		// ConfigurationException with the cause attached.
		Collection<RedundantUnitDTO> result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.findRedundantUnitsByDeviceUnitId(deviceUnitId);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to get RedundantUnit entries";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}

    public Collection<RedundantToDeviceDTO> findRedundantToDeviceByRedundantId(Integer redundantId)
            throws ConfigurationException {
        // Puts the requested redundantId into the error message through string concatenation. A
        // null id therefore shows as the text "null" in the message rather than causing a further
        // failure.
        Collection<RedundantToDeviceDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantToDeviceByRedundantId(redundantId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to look up RedundantToDevice by redundantId "+redundantId;
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
    public Collection<RedundantUnitToRouterDTO> getRedundantUnitToRouterDTOsByRouterCollectorId(Integer routerCollectorId) throws ConfigurationException{
    	// Adds the routerCollectorId to the message, as in findRedundantToDeviceByRedundantId, so
    	// logs show which collector's mappings could not be read.
    	Collection<RedundantUnitToRouterDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitToRouterDTOsByRouterCollectorId(routerCollectorId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnitToRouterDTO entries By routerCollectorId = "+routerCollectorId;
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
    /* Get RedundantUnitToRouterDTO's by redundant unit id */
    public Collection<RedundantUnitToRouterDTO> getRedundantUnitToRouterDTOsBySmpUnitId(Integer redundantUnitId) throws ConfigurationException{
    	// The parameter named redundantUnitId is forwarded to the controller method named
    	// BySmpUnitId, and the message records the id that was used.
    	Collection<RedundantUnitToRouterDTO> result = null;
        try {
            RedundantController controller = getController();
            result  = controller.findRedundantUnitToRouterDTOsBySmpUnitId(redundantUnitId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to get RedundantUnitToRouterDTO entries by redundantUnitId = "+redundantUnitId;
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
        return result;
    }
    
	/**
	 * Create a RedundantUnitDTO
	 * @param dto
	 * @throws ConfigurationException
	 */
	public RedundantUnitDTO createRedundantUnit(RedundantUnitDTO dto) throws ConfigurationException {
		// Returns the DTO produced by the controller, not the argument, so callers should use the
		// returned object for any values the controller filled in.
		RedundantUnitDTO result = null;
	    try {
	        RedundantController controller = getController();
	        result  = controller.createRedundantUnit(dto);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to create RedundantUnit";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        // Unlike its neighbours, this constructor call receives no cause. Only the extracted
	        // message text carries information about the original failure into the thrown
	        // exception.
	        ConfigurationException te = new ConfigurationException(errorMessage);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Create a RedundantUnitToRouterDTO
	 * @param dto
	 * @throws ConfigurationException
	 */
	public RedundantUnitToRouterDTO createRedundantUnitToRouterDTO(RedundantUnitToRouterDTO dto) throws ConfigurationException {
		RedundantUnitToRouterDTO result = null;
	    try {
	        RedundantController controller = getController();
	        // Returns the controller's DTO rather than the one passed in. Failures keep the
	        // original exception as the cause.
	        result  = controller.createRedundantUnitToRouterDTO(dto);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to create RedundantUnitToRouterDTO";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	    return result;
	}
	
	/**
	 * Modify a RedundantUnitDTO
	 * @param dto
	 * @throws ConfigurationException
	 */
	public void modifyRedundantUnit(RedundantUnitDTO dto) throws ConfigurationException {
	    // Returns nothing, so success is signalled only by the absence of an exception. Any lookup
	    // or remote error surfaces as ConfigurationException.
	    try {
	        RedundantController controller = getController();
	        controller.modifyRedundantUnit(dto);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to modify RedundantUnit";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	}
	
	/**
	 * Modify the RedundantUnitToRouterDTO's of a redundant unit
	 * @param redundantUnitId
	 * @param redundantUnitToRouterDTOs
	 * @throws ConfigurationException
	 */
	public void modifyRedundantUnitToRouters(Integer redundantUnitId, Collection<RedundantUnitToRouterDTO> redundantUnitToRouterDTOs) throws ConfigurationException {
		// Sends the unit id and the whole collection to the controller in a single call. The
		// helper does not check that each DTO belongs to redundantUnitId, and it does not filter
		// or split the collection.
		try {
	        RedundantController controller = getController();
	        controller.modifyRedundantUnitToRouters(redundantUnitId, redundantUnitToRouterDTOs);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to modify RedundantUnitToRouters";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	}

	/**
	 * Remove a RedundantUnitDTO
	 * @param pk
	 * @throws ConfigurationException
	 */
	public void removeRedundantUnit(Integer pk) throws ConfigurationException {
	    // The key is forwarded unchanged. Whether a missing key is an error is decided by the
	    // controller, and any exception it raises is wrapped here.
	    try {
	        RedundantController controller = getController();
	        controller.removeRedundantUnit(pk);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to remove RedundantUnit";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	}
	
	/**
	 * Remove a RedundantUnitToRouterDTO
	 * @param pk
	 * @throws ConfigurationException
	 */
	public void removeRedundantUnitToRouterDTO(Integer pk) throws ConfigurationException {
	    // Removal by key follows the same pattern as removeRedundantUnit: controller call, then
	    // wrap and rethrow on any exception.
	    try {
	        RedundantController controller = getController();
	        controller.removeRedundantUnitToRouterDTO(pk);
	    } catch (Exception e) {
	        String errorMessage = "Error has occurred when trying to remove RedundantUnitToRouterDTO";
	        errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
	        ConfigurationException te = new ConfigurationException(errorMessage,e);
	        te.setErrorDescription(errorMessage);
	        throw te;                            
	    }
	}
	
     /**
      * Returns straight from inside the try block and keeps no default value, so a failure can
      * only end in the thrown ConfigurationException and never in a fallback id.
      */
     public Integer getNextFreeSmfId() throws ConfigurationException {
        try {
            RedundantController controller = getController();
            return controller.getNextFreeSmfId();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getNextFreeSmfId";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }
     
     /**
      * Returns the controller's list directly. On failure it throws ConfigurationException with
      * the cause attached.
      */
     public List<Integer> getExistingSmfIds() throws ConfigurationException {
        try {
            RedundantController controller = getController();
            return controller.getExistingSmfIds();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getExistingSmfIds";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }
     
     /**
      * Same direct-return pattern as getExistingSmfIds, with its own error text.
      */
     public List<Integer> getPossibleSmfIds() throws ConfigurationException {
        try {
            RedundantController controller = getController();
            return controller.getPossibleSmfIds();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to getPossibleSmfIds";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }
     
     /**
      * Declares no throws clause but throws ConfigurationException. This compiles only because
      * ConfigurationException is unchecked. The int parameter cannot be null, unlike the Integer
      * taken by getRedundantUnitBySmfId, which calls the same controller method.
      */
     public RedundantUnitDTO findRedundantUnitBySmfId(int smfId) {
        try {
            RedundantController controller = getController();
            return controller.findRedundantUnitBySmfId(smfId);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to findRedundantUnitBySmfId";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }
     
     /**
      * The vip string is passed to the controller unchanged. Like the int smf-id lookup, it throws
      * the unchecked ConfigurationException without declaring it.
      */
     public RedundantUnitDTO findRedundantUnitByVip(String vip) {
        try {
            RedundantController controller = getController();
            return controller.findRedundantUnitByVip(vip);
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to findRedundantUnitByVip";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }
     
     /**
      * Returns the controller's id collection unchanged. Every failure becomes
      * ConfigurationException with the cause kept.
      */
     public Collection<Integer> findDeviceIds() throws ConfigurationException {
        try {
            RedundantController controller = getController();
            return controller.findDeviceIds();
        } catch (Exception e) {
            String errorMessage = "Error has occurred when trying to findDeviceIds";
            errorMessage = errorMessage.concat(System.getProperty("line.separator") + NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage, e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        }
    }

    /**
     * Implements the facade method. Its error handling differs from the rest of the class.
     */
    @Override
    public RedundantUnitDTO findRedundantUnitByNameAndType(String name, Integer type)  throws ConfigurationException {
        try {
            RedundantController controller = getController();
            return controller.findRedundantUnitByNameAndType(name, type);
        }catch (Exception e) {
            // Builds the message from e.getMessage() alone, with no line separator and no NMSUtils
            // extraction. A null exception message therefore appears as the text "null".
            String errorMessage = "Error has occurred when trying to findRedundantUnitByNameAndType: " + e.getMessage();
            // Neither a cause nor an error description is set here, so the stack trace of the
            // remote failure is not reachable from the thrown exception.
            ConfigurationException te = new ConfigurationException(errorMessage);
            throw te;                  
        }
    }     
     
    public boolean isRedundantUnitActive(RedundantUnitDTO unitDTO) {
        // Unlike the membership checks above, a failure here throws instead of returning false.
        // The false start value of result is therefore never returned on the error path.
        boolean result = false;
        try {
            RedundantController controller = getController();
            result  = controller.isRedundantUnitActive(unitDTO);
            return result;
        } catch (Exception e){
            String errorMessage = "Error has occurred when trying to verify isRedundantUnitActive";
            errorMessage = errorMessage.concat(System.getProperty("line.separator")+NMSUtils.extractErrorMessageFromException(e));   
            ConfigurationException te = new ConfigurationException(errorMessage,e);
            te.setErrorDescription(errorMessage);
            throw te;                            
        } 
    }
}
