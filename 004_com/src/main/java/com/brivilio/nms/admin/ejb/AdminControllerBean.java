/*
 * Stateless bean for user administration, login checks, server time and the server licence. Users
 * are SystemUserEntity rows read by named queries. Failed logins are FailedLoginEntity rows
 * counted against the Login parameters max_retries, timeframe and block_period (minutes). They are
 * cleared on success, unlock, block expiry and user delete. The licence key is text in the
 * LICENSE/key parameter and is decoded through EncodeProcessor, LicenseUtil and LicenseFactory on
 * each read, so an undecodable or unsupported key surfaces as LicenseException. Distribution
 * writes the stored key to a device's ActivationKey OID with an SNMP set, and logs failures
 * instead of throwing.
 */
package com.brivilio.nms.admin.ejb;

import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseDTO;
import com.brivilio.nms.admin.license.dto.LicenseFactory;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.license.scheduler.AttrTrapState;
import com.brivilio.nms.admin.license.utils.DeviceNames;
import com.brivilio.nms.admin.license.utils.EncodeProcessor;
import com.brivilio.nms.admin.license.utils.LicenseUtil;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.admin.users.dto.UserBlockedException;
import com.brivilio.nms.admin.users.ejb.FailedLoginEntity;
import com.brivilio.nms.admin.users.ejb.SystemUserEntity;
import com.brivilio.nms.common.enterprise.security.ServerSecurityCredentials;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.snmp.client.SNMPHelper;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.configuration.device.dto.DeviceRegistrationDTO;
import com.brivilio.nms.configuration.device.ejb.DeviceControllerInternal;
import com.brivilio.nms.configuration.management.dto.TopicDTOToSNMPConstants;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.configuration.redundant.dto.RedundantToDeviceDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitToRouterDTO;
import com.brivilio.nms.configuration.redundant.dto.RedundantUnitType;
import com.brivilio.nms.configuration.redundant.ejb.RedundantControllerInternal;
import com.brivilio.nms.infra.security.SecurityManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Module admin: the system users and their login (a password the client encrypted with the
 * server's public key, checked against the stored hash; failed logins within the login time frame
 * lock the account for the block period), the server time, and the server licence (kept in the
 * LICENSE/key parameter, decoded and checked on every read) with its distribution to the SMP units
 * and routers.
 */
@Stateless
public class AdminControllerBean implements AdminController, AdminControllerInternal {

	private static final String LICENSE_PARAM_NAME = "LICENSE";
	private static final String LICENSE_PARAM_SUBNAME = "key";
	private static final String LOGIN_PARAM_NAME = "Login";
	/**
	 * Turns minute-valued Login parameters into milliseconds. For example, block_period 15 gives
	 * 900000 ms.
	 */
	private static final long MINUTE = 60 * 1000L;

	/** The licence traps raised per limiting attribute type, as the licence scheduler records them. */
	private static final Map<Integer, AttrTrapState> TRAPS = new ConcurrentHashMap<Integer, AttrTrapState>();

	/**
	 * Container-managed; by the EJB default, each business call runs in one transaction, so its
	 * changes commit together.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	@EJB
	private ParameterControllerInternal parameterController;

	@EJB
	private DeviceControllerInternal deviceController;

	@EJB
	private RedundantControllerInternal redundantController;

	// ---------------------------------------------------------------- users

	public SystemUserDTO addUser(SystemUserDTO user) {
		// Names are unique: the lookup rejects a second user with the same name before any insert.
		if (findEntityByName(user.getName()) != null) {
			throw new AdminException("User " + user.getName() + " already exists");
		}
		SystemUserEntity entity = new SystemUserEntity();
		copyToEntity(user, entity);
		// The value is stored as given. findAuthenticatedUser compares the stored value with the
		// SHA-256 hex of the decrypted login password, so it must already be in that form.
		if (user.getPassword() != null) {
			entity.setPassword(user.getPassword());
		}
		manager.persist(entity);
		// Flushing forces the insert now, so database errors surface inside this call.
		manager.flush();
		return convertToDto(entity);
	}

	public void deleteUser(Integer id) {
		SystemUserEntity entity = manager.find(SystemUserEntity.class, id);
		if (entity == null) {
			throw new AdminException("User " + id + " does not exist");
		}
		// Failed-login rows of the user are removed before the user, so none remain pointing at a
		// deleted id.
		manager.createNamedQuery("FailedLogin.deleteByUser").setParameter(1, id).executeUpdate();
		manager.remove(entity);
	}

	public SystemUserDTO updateUser(SystemUserDTO user) {
		SystemUserEntity entity = manager.find(SystemUserEntity.class, user.getId());
		if (entity == null) {
			throw new AdminException("User " + user.getName() + " does not exist");
		}
		SystemUserEntity sameName = findEntityByName(user.getName());
		// A user may keep its own name but may not take the name of another user.
		if (sameName != null && !sameName.getId().equals(entity.getId())) {
			throw new AdminException("User " + user.getName() + " already exists");
		}
		// copyToEntity leaves the password and the block time untouched; the lines below handle
		// them.
		copyToEntity(user, entity);
		// A DTO without a password keeps the stored one.
		if (user.getPassword() != null) {
			entity.setPassword(user.getPassword());
		}
		// Clearing the locked state on the DTO unlocks the account.
		if (!user.isBlocked() && entity.getBlockedUntil() != null) {
			entity.setBlockedUntil(null);
			// The failure history is dropped too, so the next wrong password starts counting from
			// zero.
			manager.createNamedQuery("FailedLogin.deleteByUser").setParameter(1, entity.getId()).executeUpdate();
		}
		manager.flush();
		return convertToDto(entity);
	}

	@SuppressWarnings("unchecked")
	public Collection<SystemUserDTO> getUsers() {
		// Every DTO has a null password (see convertToDto).
		List<SystemUserEntity> list = manager.createNamedQuery("SystemUser.findAll").getResultList();
		Collection<SystemUserDTO> result = new ArrayList<SystemUserDTO>(list.size());
		for (SystemUserEntity entity : list) {
			result.add(convertToDto(entity));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public Collection<SystemUserDTO> getUsersInRole(final Integer id) {
		// The parameter is the role id; the users come back with null passwords.
		List<SystemUserEntity> list = manager.createNamedQuery("SystemUser.findByRole").setParameter(1, id).getResultList();
		Collection<SystemUserDTO> result = new ArrayList<SystemUserDTO>(list.size());
		for (SystemUserEntity entity : list) {
			result.add(convertToDto(entity));
		}
		return result;
	}

	/**
	 * Null when no user has this id.
	 */
	public SystemUserDTO getSystemUserDTO(Integer userID) {
		SystemUserEntity entity = manager.find(SystemUserEntity.class, userID);
		return entity == null ? null : convertToDto(entity);
	}

	public Integer getUserIdByName(String userName) {
		SystemUserEntity entity = findEntityByName(userName);
		return entity == null ? null : entity.getId();
	}

	public SystemUserDTO getUserByName(String userName) {
		SystemUserEntity entity = findEntityByName(userName);
		return entity == null ? null : convertToDto(entity);
	}

	/**
	 * The login of every client. The password comes encrypted with the server's public key; it is
	 * decrypted, hashed and compared with the stored hash. Returns null for an unknown user or a
	 * wrong password. A locked account is refused with UserBlockedException, also when the password
	 * is right; a wrong password that reaches the retry limit within the time frame locks it.
	 */
	public SystemUserDTO findAuthenticatedUser(String userName, String password, String clientIP, boolean printSyslog)
			throws UserBlockedException {
		SystemUserEntity entity = findEntityByName(userName);
		// An unknown user gets no failed-login record, as there is no id to attach it to.
		if (entity == null) {
			logLogin(printSyslog, "Login refused for unknown user " + userName + " from " + clientIP);
			return null;
		}
		// One instant is used for the block check, the time frame and the new block end.
		long now = System.currentTimeMillis();
		if (entity.getBlockedUntil() != null) {
			// The comparison is strict: a block ending exactly now counts as over.
			if (entity.getBlockedUntil().getTime() > now) {
				logLogin(printSyslog, "Login refused for locked user " + userName + " from " + clientIP);
				throw new UserBlockedException("User " + userName + " is locked", false);
			}
			// The block period is over.
			entity.setBlockedUntil(null);
			// The old failures go with the expired block, so counting restarts after a lock.
			manager.createNamedQuery("FailedLogin.deleteByUser").setParameter(1, entity.getId()).executeUpdate();
		}
		// A right password never locks the account; failures only count on the wrong-password path
		// below.
		if (isPasswordCorrect(entity, password)) {
			manager.createNamedQuery("FailedLogin.deleteByUser").setParameter(1, entity.getId()).executeUpdate();
			logLogin(printSyslog, "User " + userName + " logged in from " + clientIP);
			// The login result keeps the user's own hash: the client's password-change dialogs check it.
			SystemUserDTO dto = convertToDto(entity);
			dto.setPassword(entity.getPassword());
			return dto;
		}
		// The failure is stored before counting, so the count includes this attempt.
		addFailedLoginRecord(entity.getId());
		// max_retries unset or 0 turns locking off; wrong passwords then only return null.
		int maxRetries = getLoginParameter("max_retries", 0);
		if (maxRetries > 0) {
			// Example: timeframe 10 and max_retries 3, with failures 8 minutes ago, 3 minutes ago
			// and now. The query since now minus 600000 ms counts 3, which reaches 3, so the
			// account locks. The int parameter times the long MINUTE is computed in long.
			Timestamp since = new Timestamp(now - getLoginParameter("timeframe", 0) * MINUTE);
			int failures = manager.createNamedQuery("FailedLogin.findByUserSince")
					.setParameter(1, entity.getId()).setParameter(2, since).getResultList().size();
			if (failures >= maxRetries) {
				// block_period unset gives blockedUntil equal to now. The strict check above then
				// treats the block as already over at the next login.
				entity.setBlockedUntil(new Timestamp(now + getLoginParameter("block_period", 0) * MINUTE));
				logLogin(printSyslog, "User " + userName + " locked after " + failures + " failed logins from " + clientIP);
				// The second argument is true when the lock is set here; the already-locked path
				// passes false.
				throw new UserBlockedException("User " + userName + " is locked after " + failures + " failed logins", true);
			}
		}
		logLogin(printSyslog, "Wrong password for user " + userName + " from " + clientIP);
		return null;
	}

	/**
	 * The failure time is taken from the server clock.
	 */
	public FailedLoginEntity addFailedLoginRecord(Integer systemUserID) {
		FailedLoginEntity failedLogin = new FailedLoginEntity();
		failedLogin.setSystemUserId(systemUserID);
		failedLogin.setFailureTime(new Timestamp(System.currentTimeMillis()));
		manager.persist(failedLogin);
		return failedLogin;
	}

	/**
	 * The time DTO is built with no arguments.
	 */
	public CurrentTimeDTO getServerUtcTime() {
		return new CurrentTimeDTO();
	}

	// ---------------------------------------------------------------- licence

	/**
	 * The server licence, or null when no key was registered.
	 */
	public LicenseAdapter getNewLicense() throws LicenseException {
		String key = getServerLicenseKey();
		if (key == null) {
			return null;
		}
		// A null device id selects the server form of LicenseFactory.getLicense.
		return decodeLicense(key, null);
	}

	public void setNewLicense(String pLicense) throws LicenseException {
		LicenseAdapter license = decodeLicense(pLicense, null);
		// Only a key for device type NMS is accepted; this is checked before expiry.
		if (!DeviceNames.NMS.name().equals(license.getLicenseHeader().getDeviceType())) {
			throw new LicenseException("The key is not a server licence (device type "
					+ license.getLicenseHeader().getDeviceType() + ")");
		}
		if (license.isExpired()) {
			throw new LicenseException("The licence has expired");
		}
		// The key is stored only after both checks pass.
		storeServerLicenseKey(pLicense);
		LogUtils.info(getClass(), "Server licence registered for serial number " + license.getLicenseHeader().getSerialNumber());
	}

	/**
	 * Registers the key only if it was issued for the given serial number.
	 */
	public void validateAndsetNewLicense(String serialNumber, String pLicense) throws LicenseException {
		int result = isSerialNumberValidForEncryptedKey(serialNumber, pLicense);
		// Only the four failure codes stop here. Any other code goes on to setNewLicense, which
		// decodes the key again and checks type and expiry.
		switch (result) {
		case LicenseDTO.LICENSE_INVALID:
			throw new LicenseException("The licence key is invalid");
		case LicenseDTO.SERIAL_NUMBER_INVALID:
			throw new LicenseException("The serial number is invalid");
		case LicenseDTO.SERIAL_NUMBER_MISMATCHED:
			throw new LicenseException("The licence key was not issued for serial number " + serialNumber);
		case LicenseDTO.MARKETING_KEY_MISMATCHED:
			throw new LicenseException("The marketing version of the licence is not supported");
		default:
			setNewLicense(pLicense);
		}
	}

	/**
	 * A device licence comes from the activation key of the device registration, not from the
	 * LICENSE parameter.
	 */
	public LicenseAdapter getNewDeviceLicense(Integer deviceId) throws LicenseException {
		String key = getDeviceLicenseKey(deviceId);
		if (key == null) {
			return null;
		}
		return decodeLicense(key, deviceId);
	}

	public boolean isNewDeviceLicense(Integer deviceId) throws LicenseException {
		return getNewDeviceLicense(deviceId) != null;
	}

	/**
	 * Fails when the registered key is of a version this server does not support.
	 */
	public void validateMarketingVersion() throws LicenseException {
		// Passes when no key is stored. It throws when the stored key cannot be decoded or
		// LicenseFactory gives no adapter for its version.
		getNewLicense();
	}

	public void removeNewLicense() throws LicenseException {
		// A null text makes getServerLicenseKey report no licence.
		storeServerLicenseKey(null);
		LogUtils.info(getClass(), "Server licence removed");
	}

	/**
	 * The checks run in this order: decoding first. So a blank serial with an undecodable key
	 * gives LICENSE_INVALID. The serial is trimmed, so " ABC " matches a header serial "ABC".
	 */
	public int isSerialNumberValidForEncryptedKey(String serial_number, String enc_key) {
		LicenseDTO license;
		try {
			license = LicenseUtil.getLicenseFromStr(EncodeProcessor.doDecoding(enc_key));
		} catch (Exception e) {
			LogUtils.warn(getClass(), "Licence key cannot be decoded: " + e.getMessage());
			return LicenseDTO.LICENSE_INVALID;
		}
		if (serial_number == null || serial_number.trim().length() == 0) {
			return LicenseDTO.SERIAL_NUMBER_INVALID;
		}
		if (!serial_number.trim().equals(license.getHeader().getSerialNumber())) {
			return LicenseDTO.SERIAL_NUMBER_MISMATCHED;
		}
		// The DTO carries the raw key before the factory builds the adapter from it.
		license.setEncryptedKey(enc_key);
		if (LicenseFactory.getLicense(license) == null) {
			return LicenseDTO.MARKETING_KEY_MISMATCHED;
		}
		return LicenseDTO.SERIAL_NUMBER_VALID;
	}

	public void distributeLicenseToSmpCollectors() {
		try {
			// distributeLicenseToSmpUnit catches its own errors, so this catch only sees a failure
			// to list the SMP units.
			for (RedundantUnitDTO unit : redundantController.findRedundantUnitsByType(RedundantUnitType.SMP.getId())) {
				distributeLicenseToSmpUnit(unit.getId());
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), "Failed to distribute the licence to the SMP units", e);
		}
	}

	public void distributeLicenseToRouters() {
		try {
			// sendLicenseToDevice catches per device, so one failing router does not stop the
			// others; this catch only sees the listing.
			for (RedundantUnitToRouterDTO router : redundantController.findAllRedundantUnitToRouters()) {
				distributeLicenseToRouter(router.getRouterCollectorId());
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), "Failed to distribute the licence to the routers", e);
		}
	}

	public void distributeLicenseToSmpUnit(final Integer smpUnitId) {
		try {
			// Each member device of the redundant unit gets the key separately.
			for (RedundantToDeviceDTO member : redundantController.findRedundantToDeviceByRedundantId(smpUnitId)) {
				distributeLicenseToSmpCollector(member.getDeviceId());
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), "Failed to distribute the licence to SMP unit " + smpUnitId, e);
		}
	}

	public void distributeLicenseToSmpCollector(final int deviceId) {
		// SMP collectors and routers take the same SNMP path.
		sendLicenseToDevice(deviceId);
	}

	public void distributeLicenseToRouter(final int deviceId) {
		sendLicenseToDevice(deviceId);
	}

	public Map<Integer, AttrTrapState> getTrapsMap() {
		// A copy of the map, taken from the static map shared by every instance of this bean.
		return new HashMap<Integer, AttrTrapState>(TRAPS);
	}

	// ---------------------------------------------------------------- helpers

	private SystemUserEntity findEntityByName(String userName) {
		List<?> list = manager.createNamedQuery("SystemUser.findByName").setParameter(1, userName).getResultList();
		// When several rows match, the first one is used.
		return list.isEmpty() ? null : (SystemUserEntity) list.get(0);
	}

	private boolean isPasswordCorrect(SystemUserEntity entity, String encryptedPassword) {
		// With no password given or no stored hash, the login is refused.
		if (encryptedPassword == null || entity.getPassword() == null) {
			return false;
		}
		try {
			SecurityManager securityManager = SecurityManager.getInstance();
			if (securityManager.getSecurityCredentials() == null) {
				// Server credentials are set on the process-wide SecurityManager the first time
				// they are missing, and stay set for every later caller.
				securityManager.setSecurityCredentials(new ServerSecurityCredentials());
			}
			// A key that cannot be decrypted throws. The catch turns it into false, so it counts
			// as a wrong password and records a failure.
			String hash = securityManager.hash(securityManager.decryptRSA(encryptedPassword));
			return hash.equals(entity.getPassword());
		} catch (Exception e) {
			LogUtils.warn(getClass(), "Password of user " + entity.getName() + " cannot be decrypted: " + e.getMessage());
			return false;
		}
	}

	private int getLoginParameter(String subName, int defaultValue) {
		try {
			ParameterDTO parameter = parameterController.findParameterByPrimaryKey(LOGIN_PARAM_NAME, subName);
			// A missing parameter or one without an int value falls back to the default, which
			// every caller passes as 0.
			if (parameter != null && parameter.getIntVal() != null) {
				return parameter.getIntVal().intValue();
			}
		} catch (Exception e) {
			LogUtils.warn(getClass(), "Login parameter " + subName + " is not set: " + e.getMessage());
		}
		return defaultValue;
	}

	private void logLogin(boolean printSyslog, String message) {
		// The printSyslog flag raises login messages from debug to info.
		if (printSyslog) {
			LogUtils.info(getClass(), message);
		} else {
			LogUtils.debug(getClass(), message);
		}
	}

	private LicenseAdapter decodeLicense(String encryptedKey, Integer deviceId) throws LicenseException {
		LicenseDTO license;
		try {
			license = LicenseUtil.getLicenseFromStr(EncodeProcessor.doDecoding(encryptedKey));
		} catch (Exception e) {
			throw new LicenseException("The licence key cannot be decoded: " + e.getMessage(), e);
		}
		license.setEncryptedKey(encryptedKey);
		// The device id picks the device form of the factory. Null means the server licence.
		LicenseAdapter adapter = deviceId == null ? LicenseFactory.getLicense(license) : LicenseFactory.getLicense(license, deviceId);
		if (adapter == null) {
			throw new LicenseException("Licence key version " + license.getHeader().getKeyVersion() + " is not supported");
		}
		return adapter;
	}

	private String getServerLicenseKey() throws LicenseException {
		try {
			ParameterDTO parameter = parameterController.findParameterByPrimaryKey(LICENSE_PARAM_NAME, LICENSE_PARAM_SUBNAME);
			// Empty text counts as no key.
			if (parameter == null || parameter.getTextVal() == null || parameter.getTextVal().length() == 0) {
				return null;
			}
			return parameter.getTextVal();
		} catch (Exception e) {
			throw new LicenseException("Communication problem in license retrieve: " + e.getMessage(), e);
		}
	}

	private void storeServerLicenseKey(String key) throws LicenseException {
		try {
			ParameterDTO parameter = parameterController.findParameterByPrimaryKey(LICENSE_PARAM_NAME, LICENSE_PARAM_SUBNAME);
			if (parameter == null) {
				throw new LicenseException("The " + LICENSE_PARAM_NAME + "/" + LICENSE_PARAM_SUBNAME + " parameter is missing");
			}
			parameter.setTextVal(key);
			parameterController.modifyParameter(parameter);
		} catch (LicenseException e) {
			// The LicenseException for the missing parameter is rethrown as is, not wrapped by the
			// next catch.
			throw e;
		} catch (Exception e) {
			throw new LicenseException("Unable to store the licence: " + e.getMessage(), e);
		}
	}

	private String getDeviceLicenseKey(Integer deviceId) throws LicenseException {
		try {
			DeviceRegistrationDTO registration = deviceController.getDeviceRegistrationDTO(deviceId);
			// An empty activation key counts as no licence.
			if (registration == null || registration.getActKey() == null || registration.getActKey().length() == 0) {
				return null;
			}
			return registration.getActKey();
		} catch (Exception e) {
			throw new LicenseException("Unable to read the licence of device " + deviceId + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Sets the server licence key as activation key of the device, over SNMP; no key clears it.
	 */
	private void sendLicenseToDevice(int deviceId) {
		try {
			LicenseAdapter license = getNewLicense();
			// The encrypted key text is sent as stored.
			String key = license == null ? "" : license.getEncryptedKey();
			DeviceDTO device = deviceController.findDeviceByPrimaryKey(deviceId);
			// A device without a network address is skipped with a warning.
			if (device == null || device.getDeviceNet() == null) {
				LogUtils.warn(getClass(), "Device " + deviceId + " has no address; licence not sent");
				return;
			}
			List<VariableBinding> vars = new ArrayList<VariableBinding>();
			vars.add(new VariableBinding(new OID(TopicDTOToSNMPConstants.ActivationKey), new OctetString(key)));
			// One SNMP set request carrying the single activation-key binding.
			new SNMPHelper().setRequest(device.getDeviceNet().getNetAddress(), vars);
		} catch (Exception e) {
			LogUtils.error(getClass(), "Failed to send the licence to device " + deviceId, e);
		}
	}

	private SystemUserDTO convertToDto(SystemUserEntity entity) {
		SystemUserDTO dto = new SystemUserDTO();
		dto.setId(entity.getId());
		dto.setName(entity.getName());
		// DTOs never carry the stored hash; only the login result adds it back.
		dto.setPassword(null);
		dto.setPasswordInit(entity.isPasswordInit());
		dto.setRole(entity.getRole());
		dto.setEmail(entity.getEmail());
		dto.setPhone(entity.getPhone());
		dto.setDescription(entity.getDescription());
		dto.setLastChange(entity.getLastChange());
		// Blocked only while the block end lies ahead. An expired block shows as unblocked even
		// before the next login clears it.
		dto.setBlocked(entity.getBlockedUntil() != null && entity.getBlockedUntil().getTime() > System.currentTimeMillis());
		return dto;
	}

	/**
	 * The id, password and block time are not copied; callers handle them separately.
	 */
	private void copyToEntity(SystemUserDTO dto, SystemUserEntity entity) {
		entity.setName(dto.getName());
		entity.setPasswordInit(dto.isPasswordInit());
		entity.setRole(dto.getRole());
		entity.setEmail(dto.getEmail());
		entity.setPhone(dto.getPhone());
		entity.setDescription(dto.getDescription());
		entity.setLastChange(dto.getLastChange());
	}
}
