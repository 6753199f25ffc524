/*
 * Wraps a CsConfigurationController bean so that callers get its configuration operations with
 * uniform error handling. Every public call looks the bean up again through ServiceLocator. The
 * class holds no fields, so no state or call order links one call to the next. Most methods put
 * the lookup and one forwarded call in a single try block, catch any Exception, log it, and throw
 * a new ConfigurationException whose description mostly reads "ERROR: <name> exception : " plus
 * the cause's text. getEnterpriseCsTopicDTO and the last four methods skip that wrapping, and
 * setEnterpriseCsTopicDTO forwards only when its guard passes.
 */
package com.brivilio.nms.configuration.management.client;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ServiceLocator;
import com.brivilio.nms.common.util.ServiceLocatorException;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsAggregationEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsConfigurationController;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsEtlGroupEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsRtFilterEntity;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsSystemEntity;
import com.brivilio.nms.configuration.management.dto.EnterpriseCsTopicDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and no explicit constructor, so any instance behaves like any other; each method
 * works only through the bean that getCsConfigurationController returns for that one call.
 */
public class CsConfigHelper  {
    
	
	/**
	 * Five profile kinds, in declaration order unknown, light, professional, realtime, wsp
	 * (ordinals 0 to 4). onDmProfileTypeChange passes one of them to the bean and
	 * onDmProfileRTChange uses them as map keys, so the bean and this class must agree on these
	 * constants.
	 */
	public static enum CsProfileType {unknown, light, professional, realtime, wsp};
	/**
	 * The two values onDmProfileRTChange pairs with each profile kind, marking that entry's change
	 * as add or delete.
	 */
	public static enum ProfileChangeStatus{add, delete};
		
	/**
	 * Obtains the controller from the ServiceLocator singleton on each call, without caching it.
	 * It fails with a ConfigurationException if the lookup throws ServiceLocatorException or
	 * yields null. The method has no throws clause yet throws ConfigurationException, which the
	 * compiler allows only for an unchecked exception, so callers are not forced to handle it.
	 */
	private CsConfigurationController getCsConfigurationController(){
		CsConfigurationController csController = null;
		try{
			csController = ServiceLocator.getInstance().getRemoteEJB3(CsConfigurationController.class);
		}catch (ServiceLocatorException e1){
			// Only the fixed text reaches the log and the new exception; e1 itself is not used, so
			// the lookup's own detail does not appear in either.
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsConfigurationController : cannot initialize CsConfigurationController.";
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg);
			throw ce;
		}
		// A lookup that returns null without throwing is treated like a failed lookup, so no
		// caller ever receives a null controller.
		if (csController == null){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsConfigurationController : CsConfigurationController is null.";
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg);
			throw ce;
		}
		return csController;
	}
	
	
	/**
	 * Calls the bean outside any try block. A failed lookup surfaces with only the lookup's
	 * description, and a bean failure propagates unchanged, neither wrapped nor logged here.
	 */
	public EnterpriseCsTopicDTO getEnterpriseCsTopicDTO() throws ConfigurationException {
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getEnterpriseCsTopicDTO();
	}
	
	/**
	 * Forwards the DTO only when it reports changed CS systems and holds at least one; otherwise
	 * it returns silently. For example, a DTO with isCsSystemsChanged true but an empty systems
	 * collection is not sent.
	 */
	public void setEnterpriseCsTopicDTO(EnterpriseCsTopicDTO enterpriseCsDTO) throws ConfigurationException{
		// The lookup runs before the guard and outside the try. It therefore happens even for a
		// DTO that is then skipped, and its failure is not re-wrapped.
		CsConfigurationController csController = getCsConfigurationController();
		// A null DTO throws NullPointerException here, outside the try, so it reaches the caller
		// unwrapped and unlogged.
		Collection<CsSystemEntity> csSystems = enterpriseCsDTO.getCsSystems();
		// The null check must stay before size(): && stops at the first false operand, so
		// reordering would let a null collection throw.
		if (enterpriseCsDTO.isCsSystemsChanged() && csSystems != null && csSystems.size() > 0 ){
			try{
				csController.setEnterpriseCsTopicDTO(enterpriseCsDTO);
			}catch (Exception e){
				// For a bean failure whose message is "timeout", the text becomes "ERROR:
				// setEnterpriseCsTopicDTO exception : timeout".
				ConfigurationException ce = new ConfigurationException();
				String msg = "ERROR: setEnterpriseCsTopicDTO exception : ";
				// A ConfigurationException keeps its detail in its error description, so that
				// field is appended instead of getMessage for this type.
				if (e instanceof ConfigurationException){
					msg = msg + ((ConfigurationException)e).getErrorDescription();
				}else{
					msg = msg + e.getMessage();
				}
				ce.setErrorDescription(msg);
				// The original exception goes to the log with the text; the thrown exception is
				// given only the description here, so the stack trace of the cause is kept in the
				// log.
				LogUtils.error(getClass(),msg,e);
				throw ce;
			}
		}
	}
	
	
	/**
	 * Here the lookup is inside the try, so a lookup failure is caught again and re-wrapped. A
	 * null controller yields "ERROR: getCsSystems exception : ERROR: getCsConfigurationController
	 * : CsConfigurationController is null." and is logged twice, once in the lookup and once here.
	 */
	public CsSystemEntity getCsSystemById(Integer csId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsSystemById(csId);	
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsSystems exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				// getMessage can be null, and string concatenation then appends the text "null".
				// For example, a NullPointerException without a message gives "ERROR: getCsSystems
				// exception : null".
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	/**
	 * Returns the bean's collection as given; this method adds no null or empty check of its own.
	 */
	public Collection<CsSystemEntity> getCsSystems() throws ConfigurationException  {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsSystems();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsSystems exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * The catch is on Exception, so unchecked failures raised by the bean are converted as well,
	 * not only declared ones.
	 */
	public Collection<CsAggregationEntity> getCsAggregationDefaults() throws ConfigurationException  {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsAggregationDefaults();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsAggregationDefaults exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	

	
	/**
	 * Declares no throws clause, which compiles only because ConfigurationException is unchecked.
	 * The key is forwarded as given to the bean's distributeNxLicenseToScSystems.
	 */
	public void distributeNxLicenseToCsSystems(String encrKey) {
		try{
			CsConfigurationController csController = getCsConfigurationController();			
			csController.distributeNxLicenseToScSystems(encrKey);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: distributeNxLicenseToCsSystems exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * On failure no fallback such as zero is returned; the caller gets an exception instead, so a
	 * zero from this method is a result from the bean.
	 */
	public int findCsSystemCountByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemCountByDeviceIdInBiGroup(deviceId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemCountByDeviceIdInBiGroup exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Returns the bean's Integer unchanged, so a null from the bean reaches the caller rather than
	 * being mapped to a default.
	 */
	public Integer findCsSystemBiGroupIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemBiGroupIdByDeviceIdInBiGroup(deviceId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemBiGroupIdByDeviceIdInBiGroup exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	
	/**
	 * biGroupId is passed through without a check; a null id goes to the bean as null.
	 */
	public int findCsSystemCountByBiGroupId(Integer biGroupId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemCountByBiGroupId(biGroupId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemCountByBiGroupId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Like the other count methods it reports failure only by exception, never through a special
	 * count value.
	 */
	public int findCsSystemCountByCollectorId(Integer collectorId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemCountByCollectorId(collectorId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemCountByCollectorId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Each call does its own lookup, so calling this and findCsSystemCountByCollectorId back to
	 * back performs two lookups and two bean calls.
	 */
	public int findCsEtlCountByCollectorId(Integer collectorId) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsEtlCountByCollectorId(collectorId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsEtlCountByCollectorId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}


	/**
	 * collType is forwarded without a range check; any limits are applied, if at all, by the bean.
	 */
	public int findCsDeviceCountByCollectorType(Integer collType) throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsDeviceCountByCollectorType(collType);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsDeviceCountByCollectorType exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	

	/**
	 * Nothing is cached between calls, so every call asks the bean again.
	 */
	public int getCountBiGroups() throws ConfigurationException{
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCountBiGroups();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCountBiGroups exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Sends the license string for the given ip through the bean. Neither value is checked here,
	 * and the failure text does not include the ip.
	 */
	public void distributeNxLicenseToBi(String ip, String licenseEncStr) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.distributeNxLicenseToBi(ip, licenseEncStr);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: distributeNxLicenseToBi exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Although it is a count, the result is an Integer, so unlike the int-returning counters a
	 * null from the bean passes through without failing here.
	 */
	public Integer findCountBiGroupByDeviceId(Integer deviceId) throws ConfigurationException  {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCountBiGroupByDeviceId(deviceId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCountBiGroupByDeviceId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce; 
		}
	}
	
	/**
	 * Each Object[] row is returned exactly as the bean built it; this class reads none of its
	 * elements, so their order and types are set only by the bean.
	 */
	public Collection<Object[]> getAllCsIpList() throws ConfigurationException  {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getAllCsIpList();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getAllCsIpList exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * A false result is not treated as an error and is not logged, so callers must check it. Only
	 * a thrown failure becomes a ConfigurationException.
	 */
	public boolean saveAndDistributeDataSources(CsSystemEntity csSystem,Collection<CsDataSourcesEntity> csDataSources) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.saveAndDistributeDataSources(csSystem,csDataSources);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: saveAndDistributeDataSources exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * csSystem is final only within this body and is forwarded unchanged. As with
	 * saveAndDistributeDataSources, a false result passes through silently.
	 */
	public boolean saveAndDistributeConfiguration(final CsSystemEntity csSystem) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.saveAndDistributeConfiguration(csSystem);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: saveAndDistributeConfiguration exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	
	/**
	 * The on...Change signals take no arguments and return nothing, so a caller learns of a
	 * failure only from the thrown ConfigurationException.
	 */
	public void onServicePlanChange() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onServicePlanChange();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onServicePlanChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	
	/**
	 * Nothing is retried, so a failed signal has no effect unless the caller repeats the call.
	 */
	public void onCellChange() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onCellChange();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onCellChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	public void onServiceGroupChange() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onServiceGroupChange();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onServiceGroupChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	public void onWorkServerChange() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onWorkServerChange();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onWorkServerChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * A null result from the bean is returned as null; only thrown failures are converted.
	 */
	public CsSystemEntity findCsSystemByCollectorId(Integer collectorId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemByCollectorId(collectorId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemByCollectorId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Returns just the id for the same collector key that findCsSystemByCollectorId resolves to a
	 * whole entity.
	 */
	public Integer findCsSystemIdByCollectorId(Integer collectorId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemIdByCollectorId(collectorId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemIdByCollectorId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	
	
	public CsSystemEntity findCsSystemByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemByDeviceIdInBiGroup(deviceId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemByDeviceIdInBiGroup exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	public Integer findCsSystemIdByDeviceIdInBiGroup(Integer deviceId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemIdByDeviceIdInBiGroup(deviceId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemIdByDeviceIdInBiGroup exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Counts through one bean call with no filter argument.
	 */
	public int findCsSystemCount() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.findCsSystemCount();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: findCsSystemCount exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * The String is the bean's value unchanged; no format check is made here.
	 */
	public String getCsBiIp(Integer biCollId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsBiIp(biCollId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsBiIp exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	
	public String getCsBiGroupVip(Integer biGroupId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsBiGroupVip(biGroupId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsBiGroupVip exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Takes no input, so the bean decides what is saved and sent. The boolean is returned
	 * unchecked, as in the other save-and-distribute methods.
	 */
	public boolean saveAndDistributeTacDataSources() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.saveAndDistributeTacDataSources();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: saveAndDistributeTacDataSources exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	public void onProtocolUpdate() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onProtocolUpdate();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onProtocolUpdate exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * This is a separate bean operation from onProtocolUpdate, and neither wrapper calls the
	 * other, so a caller needing both must call both.
	 */
	public void onProtocolUpdateCommon() throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onProtocolUpdateCommon();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onProtocolUpdateCommon exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}


	/**
	 * Its log call omits the exception, so a failure here leaves only the built text in the log,
	 * with no stack trace. The text uses the getCsSystemByName prefix.
	 */
	public Integer getCsSystemIdByName(String cfgSourceName) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsSystemIdByName(cfgSourceName);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsSystemByName exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg);
			throw ce;
		}
	}

	
	public CsSystemEntity getCsSystemByName(String cfgSourceName) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsSystemByName(cfgSourceName);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsSystemByName exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Both values are forwarded as given; the filter collection is not copied or checked for nulls
	 * or duplicates here.
	 */
	public void addRtFilters(String cfgSourceName, Collection<CsRtFilterEntity> rtFilters) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.addRtFilters(cfgSourceName, rtFilters);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: addRtFilters exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * An empty ruleIds collection is still forwarded, since no size check is made before the bean
	 * call.
	 */
	public void removeRtFilters(String cfgSourceName, Collection<Integer>  ruleIds) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.removeRtFilters(cfgSourceName, ruleIds);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: removeRtFilters exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	/**
	 * The name is placed in brackets in the text. For example, csName "east" gives "ERROR:
	 * getRtFiltersByCsName:[east] exception : ..." and a null name shows as [null].
	 */
	public Collection<CsRtFilterEntity> getRtFiltersByCsName(String csName) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getRtFiltersByCsName(csName);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getRtFiltersByCsName:[" + csName + "]" + " exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Makes two bean calls on one controller: it fetches the system list with the bean's
	 * getCsSystems and passes it straight back. Because it uses the bean's method and not this
	 * class's wrapper, no second lookup happens, and a failure in either call lands in the same
	 * catch.
	 */
	public boolean testAndSetCsSystemMngParam() throws  ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.testAndSetCsSystemMngParam(csController.getCsSystems());
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: testAndSetCsSystemMngParam exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	
	/**
	 * Tests the parameters the bean currently holds, without first fetching the systems as
	 * testAndSetCsSystemMngParam does.
	 */
	public boolean testCurrentCsSystemMngParam() throws  ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.testCurrentCsSystemMngParam();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: testCurrentCsSystemMngParam exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Returns nothing, so success means only that no exception reached the catch.
	 */
	public void removeCurrentCsSystemMngParam() throws  ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.removeCurrentCsSystemMngParam();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: removeCurrentCsSystemMngParam exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * The id is concatenated into the text, so csId 7 yields "ERROR: getRtFiltersByCsId:[7]
	 * exception : " followed by the cause detail.
	 */
	public Collection<CsRtFilterEntity> getRtFiltersByCsId(Integer csId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getRtFiltersByCsId(csId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getRtFiltersByCsId:[" + csId + "]" + " exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Uses the same bracketed-argument text as the two filter lookups; the collection of ids is
	 * passed back as the bean returned it.
	 */
	public Collection<Integer> getCsSystemIdsByDmCollId(Integer dmCollId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			return csController.getCsSystemIdsByDmCollId(dmCollId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: getCsSystemIdsByDmCollId:["+ dmCollId +"] exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * csSystem is forwarded without a null check; a null goes to the bean.
	 */
	public void onDmProfileChange(CsSystemEntity csSystem) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onDmProfileChange(csSystem);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onDmProfileChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
		
	}

	/**
	 * newType is one of the CsProfileType constants, or null, and is forwarded unchanged.
	 */
	public void onDmProfileTypeChange(CsProfileType newType) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onDmProfileTypeChange(newType);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onDmProfileTypeChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Each entry pairs a profile kind with add or delete. The map is forwarded as given, so an
	 * empty map still reaches the bean and no entry is checked here.
	 */
	public void onDmProfileRTChange(Map<CsProfileType, ProfileChangeStatus> rtTypes4Change) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onDmProfileRTChange(rtTypes4Change);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onDmProfileRTChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}	
	
	/**
	 * Unlike saveAndDistributeConfiguration this method returns nothing, so its caller sees only
	 * success or a thrown ConfigurationException.
	 */
	public void saveAndDistributeConfigurationByDmCollId(Integer dmCollId) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.saveAndDistributeConfigurationByDmCollId(dmCollId);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: saveAndDistributeConfigurationByDmCollId exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Any failure, including a failed bean lookup, is logged and thrown as a ConfigurationException.
	 * The text carries no detail from the cause, so the cause's message is visible only through the
	 * logged stack trace.
	 */
	public void changeCellInfoNameByCsId(Integer csId, final  String oldCellNumber, final String newCellNumber) {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.changeCellInfoNameByCsId(csId, oldCellNumber, newCellNumber);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: changeCellInfoNameByCsId exception : ";
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	/**
	 * Any failure is logged, with both IP values in the message, and thrown as a
	 * ConfigurationException.
	 */
	public void updateDMProfilePush(Integer csId, String newCollIp, String dmDeviceIp) throws ConfigurationException {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.updateDMProfilePush(csId, newCollIp, dmDeviceIp);
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			// The old address, dmDeviceIp, follows "from" and the new one, newCollIp, follows
			// "to"; csId does not appear in the text.
			String msg = "ERROR: updateDMProfilePush on BI IP changed from ip: " + dmDeviceIp + " to ip:  " + newCollIp + ", exception : ";
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}

	
	
	/**
	 * Declares no throws clause even though the catch throws ConfigurationException, which works
	 * only because that exception is unchecked.
	 */
	public void onRetentionTimeChange()  {
		try{
			CsConfigurationController csController = getCsConfigurationController();
			csController.onRetentionTimeChange();
		}catch (Exception e){
			ConfigurationException ce = new ConfigurationException();
			String msg = "ERROR: onRetentionTimeChange exception : ";
			if (e instanceof ConfigurationException){
				msg = msg + ((ConfigurationException)e).getErrorDescription();
			}else{
				msg = msg + e.getMessage();
			}
			ce.setErrorDescription(msg);
			LogUtils.error(getClass(),msg,e);
			throw ce;
		}
	}
	
	/**
	 * Has no try block. A lookup failure arrives with only the lookup's description, and a bean
	 * failure reaches the caller unlogged and unchanged.
	 */
	public void updateEnableNXReports(boolean enforceNXReports) throws ConfigurationException {
		CsConfigurationController csController = getCsConfigurationController();
		csController.updateEnableNXReports(enforceNXReports);
	}
	
	/**
	 * Returns the bean's List directly, with no wrapping or logging and no throws clause; failures
	 * propagate in their original type.
	 */
	public List<CsEtlGroupEntity> getExternalDmsEnabledGroups(){
		CsConfigurationController csController = getCsConfigurationController();
		return csController.getExternalDmsEnabledGroups();
	}

	/**
	 * Looks a system up by profile id with no wrapping, so callers see bean failures in their
	 * original type.
	 */
	public CsSystemEntity getCsSystemByProfileId(Integer dmProfileId) throws ConfigurationException {
		CsConfigurationController csController = getCsConfigurationController();
		return csController.getCsSystemByProfileId(dmProfileId);
	}
	
	/**
	 * Returns the bean's Object[] untouched; its layout is set by the bean, and, like the three
	 * methods before it, this method adds no logging.
	 */
	public Object[] getLightCsSystemByProfileId(Integer dmProfileId) throws ConfigurationException {
		CsConfigurationController csController = getCsConfigurationController();
		return csController.getLightCsSystemByProfileId(dmProfileId);
	}
}
