/*
 * Keeps NPP accounts and their users as JPA entities, and keeps each account's tubes and hosts
 * only as link rows that are resolved on read through the policy controller or the host catalog.
 * Writes copy DTO fields into entities, flush when a generated id is needed, and then rebuild
 * users and links from the DTO's arrays. VC creation and policy export first write the tubes
 * through the policy controller, read the stored result back, and only then link it to accounts.
 * User passwords are stored as a random hex salt joined to a SHA-256 hex digest and checked by
 * recomputing that string. The portal's web URLs are stored as server parameters.
 */
package com.brivilio.nms.npp.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.common.NMSIllegalStateException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.parameter.dto.ParameterServerConstants;
import com.brivilio.nms.configuration.parameter.ejb.ParameterControllerInternal;
import com.brivilio.nms.npp.dto.NppAccountDTO;
import com.brivilio.nms.npp.dto.NppUserDTO;
import com.brivilio.nms.npp.exception.NppException;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.policy.ejb.PolicyControllerInternal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Module nms-npp: the accounts of the network policy portal, their users, and the tubes and hosts
 * each account may manage. The tubes themselves live in the device policies (PolicyController), the
 * hosts in the host catalog; the accounts only keep links to them.
 */
@Stateless
public class NppControllerBean implements NppController, NppControllerInternal {

    /** The NPP parameters of the web URL types 1 to 4. */
    private static final String[] WEB_URL_SUBNAMES = {ParameterServerConstants.NPP_PARAM_HOME_SITE_URL_SUBNAME,
            ParameterServerConstants.NPP_PARAM_HEADER_LOGO_FILEPATH_SUBNAME, ParameterServerConstants.NPP_PARAM_HEADER_IMAGE_FILEPATH_SUBNAME,
            ParameterServerConstants.NPP_PARAM_HEADER_FILLER_FILEPATH_SUBNAME};

    /**
     * Every lookup here goes through the named queries of the NPP entities or through find by
     * primary key.
     */
    @PersistenceContext(unitName = "nms")
    private EntityManager manager;

    /**
     * Owns the tubes; this bean writes tubes only through it and keeps nothing but their ids.
     */
    @EJB
    private PolicyControllerInternal policyController;

    /**
     * Holds the web URL settings that getWebUrl and setWebUrl read and write.
     */
    @EJB
    private ParameterControllerInternal parameterController;

    /**
     * The duplicate name check runs before anything is written, so an existing name throws
     * NppException and leaves the database unchanged.
     */
    public NppAccountDTO addAccount(NppAccountDTO accountTransferData) {
        if (findAccountByName(accountTransferData.getName()) != null) {
            throw new NppException("An account named " + accountTransferData.getName() + " already exists");
        }
        NppAccountEntity entity = new NppAccountEntity();
        copy(accountTransferData, entity);
        manager.persist(entity);
        // The flush makes the IDENTITY id available, and saveLinks needs it as the account id of
        // every user and link row.
        manager.flush();
        saveLinks(entity.getId(), accountTransferData);
        // The result is re-read, not built from the input, so tubes whose policy entry cannot be
        // found are already dropped.
        return getAccount(entity.getId(), false);
    }

    public Collection<NppAccountDTO> getAllAccounts() {
        return toDTOs(manager.createNamedQuery("NppAccount.findAll", NppAccountEntity.class).getResultList());
    }

    /**
     * Active means the admin column equals ADMIN_ON.
     */
    public Collection<NppAccountDTO> getAllActiveAccounts() {
        return toDTOs(manager.createNamedQuery("NppAccount.findByAdmin", NppAccountEntity.class)
                .setParameter(1, NppAccountDTO.ADMIN_ON).getResultList());
    }

    /**
     * A missing id throws rather than returning null. The DTO gets tubes, users without passwords,
     * and hosts; any link whose target is gone is skipped, so the arrays can be shorter than the
     * link counts.
     */
    public NppAccountDTO getAccount(Integer id, boolean isDetailedView) {
        NppAccountEntity entity = manager.find(NppAccountEntity.class, id);
        if (entity == null) {
            throw new NppException("Account " + id + " was not found");
        }
        NppAccountDTO dto = toDTO(entity);
        Collection<TubeDTO> tubes = getAccountTubes(id, isDetailedView);
        dto.setTubes(tubes.toArray(new TubeDTO[tubes.size()]));
        List<NppUserDTO> users = new ArrayList<NppUserDTO>();
        for (NppUserEntity user : manager.createNamedQuery("NppUser.findByAccount", NppUserEntity.class).setParameter(1, id).getResultList()) {
            users.add(toDTO(user, entity.getName()));
        }
        dto.setUsers(users.toArray(new NppUserDTO[users.size()]));
        Collection<HostEntity> hosts = getAccountHosts(id);
        dto.setHosts(hosts.toArray(new HostEntity[hosts.size()]));
        return dto;
    }

    /** Adds the VC to its device's policy and gives it to the account. */
    public TubeDTO createNewVc(NppAccountDTO account, TubeDTO transferdata, Integer mainLineId) {
        // The tube is marked new so that updatePolicy adds it. The stored tube is then read back
        // by device, main line id and name, and that read-back copy, not transferdata, is linked
        // to the account and returned.
        try {
            transferdata.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            policyController.updatePolicy(transferdata.getDeviceId(), null, Collections.singletonList(transferdata), true, true);
            TubeDTO created = policyController.getTubeByNames(transferdata.getDeviceId(), mainLineId, null, null, transferdata.getName());
            // If the read-back finds nothing, no link is made and the call fails.
            if (created == null) {
                throw new NppException("The VC " + transferdata.getName() + " was not created");
            }
            link(account.getId(), created);
            return created;
        } catch (NppException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to create the VC " + transferdata.getName(), e);
            throw new NppException("Failed to create the VC " + transferdata.getName(), e);
        }
    }

    /**
     * Only the account links of the device are removed; the tubes in the policy are not touched.
     */
    public void deleteDeviceTubes(Integer deviceId) {
        for (NppAccountTubeEntity link : manager.createNamedQuery("NppAccountTube.findByDevice", NppAccountTubeEntity.class)
                .setParameter(1, deviceId).getResultList()) {
            manager.remove(link);
        }
    }

    /**
     * The name check lets an account keep its own name, since only another account with that name
     * is rejected.
     */
    public NppAccountDTO updateAccount(NppAccountDTO accountTransferData) {
        NppAccountEntity entity = manager.find(NppAccountEntity.class, accountTransferData.getId());
        if (entity == null) {
            throw new NppException("Account " + accountTransferData.getId() + " was not found");
        }
        NppAccountDTO other = findAccountByName(accountTransferData.getName());
        if (other != null && !other.getId().equals(entity.getId())) {
            throw new NppException("An account named " + accountTransferData.getName() + " already exists");
        }
        // copy also stamps lastChange. saveLinks then replaces only the users, tubes and hosts
        // whose DTO arrays are non-null.
        copy(accountTransferData, entity);
        saveLinks(entity.getId(), accountTransferData);
        return getAccount(entity.getId(), false);
    }

    /**
     * Ids that are not found are skipped. For each account found, its tube and host links go
     * first, then its users, then the account row.
     */
    public void deleteAccounts(ArrayList<NppAccountDTO> accountDTOlist) {
        for (NppAccountDTO dto : accountDTOlist) {
            NppAccountEntity entity = manager.find(NppAccountEntity.class, dto.getId());
            if (entity == null) {
                continue;
            }
            removeLinks(entity.getId());
            for (NppUserEntity user : manager.createNamedQuery("NppUser.findByAccount", NppUserEntity.class).setParameter(1, entity.getId()).getResultList()) {
                manager.remove(user);
            }
            manager.remove(entity);
        }
    }

    /**
     * With detailedView, each tube is loaded through getFullTubeDTO; without it, through
     * getTubeDTO.
     */
    public Collection<TubeDTO> getAccountTubes(Integer accountId, boolean detailedView) {
        return toTubes(manager.createNamedQuery("NppAccountTube.findByAccount", NppAccountTubeEntity.class)
                .setParameter(1, accountId).getResultList(), detailedView);
    }

    public Collection<HostEntity> getAccountHosts(Integer accountId) {
        return toHosts(manager.createNamedQuery("NppAccountHost.findByAccount", NppAccountHostEntity.class)
                .setParameter(1, accountId).getResultList());
    }

    /** The user when the password matches the stored one and the account is active, else null. */
    public NppUserDTO getAuthenticatedUser(String userName, String password) {
        // Only the first user with the name is checked. A null password returns null before any
        // hashing happens.
        List<NppUserEntity> users = manager.createNamedQuery("NppUser.findByName", NppUserEntity.class).setParameter(1, userName).getResultList();
        if (users.isEmpty() || password == null || !passwordMatches(password, users.get(0).getPassword())) {
            return null;
        }
        NppUserEntity user = users.get(0);
        NppAccountEntity account = manager.find(NppAccountEntity.class, user.getAccountId());
        // Every failure, whether unknown name, wrong password, missing account or inactive
        // account, gives the same null.
        if (account == null || account.getAdmin() == null || account.getAdmin().intValue() != NppAccountDTO.ADMIN_ON) {
            return null;
        }
        return toDTO(user, account.getName());
    }

    public Collection<HostEntity> getAllNppHosts() {
        return toHosts(manager.createNamedQuery("NppAccountHost.findAll", NppAccountHostEntity.class).getResultList());
    }

    public Collection<TubeDTO> getAllNppTubes() {
        return toTubes(manager.createNamedQuery("NppAccountTube.findAll", NppAccountTubeEntity.class).getResultList(), false);
    }

    /** Whether the tube or host belongs to an NPP account. */
    public boolean getIsNppObject(Object object) {
        if (object instanceof TubeDTO) {
            return !manager.createNamedQuery("NppAccountTube.findByTube", NppAccountTubeEntity.class)
                    .setParameter(1, ((TubeDTO) object).getId()).getResultList().isEmpty();
        }
        if (object instanceof HostEntity) {
            return !manager.createNamedQuery("NppAccountHost.findByHost", NppAccountHostEntity.class)
                    .setParameter(1, ((HostEntity) object).getId()).getResultList().isEmpty();
        }
        return false;
    }

    /**
     * The tube's links are removed for whichever accounts hold it.
     */
    public void deleteNppTube(Integer tubeId) {
        for (NppAccountTubeEntity link : manager.createNamedQuery("NppAccountTube.findByTube", NppAccountTubeEntity.class)
                .setParameter(1, tubeId).getResultList()) {
            manager.remove(link);
        }
    }

    public void deleteNppHost(Integer hostId) {
        for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByHost", NppAccountHostEntity.class)
                .setParameter(1, hostId).getResultList()) {
            manager.remove(link);
        }
    }

    /**
     * urlType 1 to 4 selects WEB_URL_SUBNAMES[urlType - 1]; for example, 2 selects the header logo
     * file path. Any other value throws NppException.
     */
    public String getWebUrl(int urlType) throws NppException {
        ParameterDTO parameter = webUrlParameter(urlType);
        return parameter.getStrVal();
    }

    public void setWebUrl(int urlType, String url) throws NppException {
        ParameterDTO parameter = webUrlParameter(urlType);
        // The fetched parameter is changed in place and written back whole through
        // modifyParameter.
        parameter.setStrVal(url);
        parameterController.modifyParameter(parameter);
    }

    /**
     * Copies the tubes of the source device (as NppHelper passes them: source device, tubes,
     * target device) into the target device's policy, under the same line, pipe and VC numbers,
     * and gives each copy to the accounts that hold its original.
     */
    public void exportNppPolicy(Integer sourceDeviceId, List<TubeDTO> tubes, Integer targetDeviceId) {
        // Every tube is checked against the source device before any copy is written, so one
        // foreign tube throws with the target policy left unchanged.
        try {
            List<TubeDTO> copies = new ArrayList<TubeDTO>();
            for (TubeDTO tube : tubes) {
                if (!sourceDeviceId.equals(tube.getDeviceId())) {
                    throw new NppException("Tube " + tube.getName() + " is not of device " + sourceDeviceId);
                }
                // The clone loses its id and children, so only the listed tubes are copied, and it
                // is marked new for the target device.
                TubeDTO copy = (TubeDTO) tube.clone();
                copy.setId(null);
                copy.setDeviceId(targetDeviceId);
                copy.setChildTubes(null);
                copy.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                copies.add(copy);
            }
            Collection<TubeDTO> stored = policyController.updatePolicy(targetDeviceId, null, copies, true, true);
            for (TubeDTO tube : tubes) {
                // Copies get new ids on storing, so each one is found by its unchanged line, pipe
                // and VC numbers.
                TubeDTO copy = findTube(stored, tube.getLine(), tube.getPipe(), tube.getVc());
                if (copy == null) {
                    throw new NppException("The copy of tube " + tube.getName() + " was not stored on device " + targetDeviceId);
                }
                // Each account holding the original gets a link to the copy, so a tube held by two
                // accounts yields two links.
                for (NppAccountTubeEntity owner : manager.createNamedQuery("NppAccountTube.findByTube", NppAccountTubeEntity.class)
                        .setParameter(1, tube.getId()).getResultList()) {
                    link(owner.getAccountId(), copy);
                }
            }
        } catch (NppException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.error(getClass(), "Failed to export the NPP tubes of device " + sourceDeviceId + " to device " + targetDeviceId, e);
            throw new NppException("Failed to export the NPP tubes to device " + targetDeviceId, e);
        }
    }

    /** The tube of the line, pipe and VC numbers in the stored policy tree. */
    private static TubeDTO findTube(Collection<TubeDTO> tubes, Integer line, Integer pipe, Integer vc) {
        // The search is depth-first, with a tube tested before its children, and the first match
        // wins.
        if (tubes == null) {
            return null;
        }
        for (TubeDTO tube : tubes) {
            if (same(tube.getLine(), line) && same(tube.getPipe(), pipe) && same(tube.getVc(), vc)) {
                return tube;
            }
            TubeDTO child = findTube(tube.getChildTubes() == null ? null : java.util.Arrays.asList(tube.getChildTubes()), line, pipe, vc);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * A null number counts as 0, so same(null, 0) is true while same(null, 1) is false.
     */
    private static boolean same(Integer a, Integer b) {
        return (a == null ? 0 : a.intValue()) == (b == null ? 0 : b.intValue());
    }

    /**
     * Makes the given hosts the account's hosts: new hosts are added to the host catalog, hosts no
     * longer given are released. A host of another account cannot be taken.
     */
    public Collection<HostEntity> handleAccountHosts(Integer accountId, Collection<HostEntity> allHosts) throws NMSIllegalStateException {
        // Hosts are handled in list order. A new host is persisted and flushed so that it has an
        // id, and an existing host is rejected if any other account links it; a later rejection
        // therefore comes after earlier new hosts were persisted.
        Set<Integer> wanted = new HashSet<Integer>();
        for (HostEntity host : allHosts) {
            if (host.getId() == null) {
                manager.persist(host);
                manager.flush();
            } else {
                for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByHost", NppAccountHostEntity.class)
                        .setParameter(1, host.getId()).getResultList()) {
                    if (!link.getAccountId().equals(accountId)) {
                        throw new NMSIllegalStateException("Host " + host.getName() + " belongs to another account");
                    }
                }
            }
            wanted.add(host.getId());
        }
        // linked collects the wanted hosts that are already linked. For example, if wanted is {1,
        // 2} and the links are {2, 3}, link 3 is removed, link 2 is kept and link 1 is added.
        Set<Integer> linked = new HashSet<Integer>();
        for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByAccount", NppAccountHostEntity.class)
                .setParameter(1, accountId).getResultList()) {
            if (wanted.contains(link.getHostId())) {
                linked.add(link.getHostId());
            } else {
                manager.remove(link);
            }
        }
        for (Integer hostId : wanted) {
            if (!linked.contains(hostId)) {
                NppAccountHostEntity link = new NppAccountHostEntity();
                link.setAccountId(accountId);
                link.setHostId(hostId);
                manager.persist(link);
            }
        }
        return getAccountHosts(accountId);
    }

    /**
     * Returns null when no account has the name; otherwise the DTO of the first row, without
     * tubes, users or hosts.
     */
    public NppAccountDTO findAccountByName(String accountName) {
        List<NppAccountEntity> accounts = manager.createNamedQuery("NppAccount.findByName", NppAccountEntity.class)
                .setParameter(1, accountName).getResultList();
        return accounts.isEmpty() ? null : toDTO(accounts.get(0));
    }

    /** For each of the hosts that NPP accounts hold, the accounts holding it. */
    public Map<Integer, List<Integer>> findNppHostIdsByHostIds(Collection<Integer> hostIds) throws NppException {
        // Null or empty input returns an empty map without running the IN query. Hosts that no
        // account holds are absent from the map; for example, links (5, account 1) and (5, account
        // 2) give {5: [1, 2]}.
        Map<Integer, List<Integer>> result = new HashMap<Integer, List<Integer>>();
        if (hostIds == null || hostIds.isEmpty()) {
            return result;
        }
        for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByHosts", NppAccountHostEntity.class)
                .setParameter("hostIds", hostIds).getResultList()) {
            List<Integer> accounts = result.get(link.getHostId());
            if (accounts == null) {
                accounts = new ArrayList<Integer>();
                result.put(link.getHostId(), accounts);
            }
            accounts.add(link.getAccountId());
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private ParameterDTO webUrlParameter(int urlType) throws NppException {
        // The range check runs before any parameter read, so an unknown type fails without
        // reaching the parameter store.
        if (urlType < 1 || urlType > WEB_URL_SUBNAMES.length) {
            throw new NppException("Unknown web URL type " + urlType);
        }
        try {
            // Any lookup failure is wrapped in NppException with the URL type.
            return parameterController.findParameterByPrimaryKey(ParameterServerConstants.NPP_PARAM_NAME, WEB_URL_SUBNAMES[urlType - 1]);
        } catch (Exception e) {
            throw new NppException("Failed to read the web URL " + urlType, e);
        }
    }

    /** Replaces the account's users, tubes and hosts with those of the DTO (arrays left null are kept). */
    private void saveLinks(Integer accountId, NppAccountDTO dto) {
        // Users are merged by id: a known id updates that user, a null or unknown id creates a new
        // user, and any existing user not named in the array is removed. Tube and host links are
        // dropped and then rebuilt from their arrays, so an empty array removes them all.
        if (dto.getUsers() != null) {
            Map<Integer, NppUserEntity> existing = new HashMap<Integer, NppUserEntity>();
            for (NppUserEntity user : manager.createNamedQuery("NppUser.findByAccount", NppUserEntity.class).setParameter(1, accountId).getResultList()) {
                existing.put(user.getId(), user);
            }
            for (NppUserDTO userDTO : dto.getUsers()) {
                // Taking the user out of the map leaves only the users to delete. If an id appears
                // twice in the array, the second entry finds nothing and becomes a new user.
                NppUserEntity user = userDTO.getId() != null ? existing.remove(userDTO.getId()) : null;
                if (user == null) {
                    user = new NppUserEntity();
                    // The account id is set only on creation, because copy never changes it, so an
                    // update cannot move a user to another account.
                    user.setAccountId(accountId);
                    copy(userDTO, user);
                    manager.persist(user);
                } else {
                    copy(userDTO, user);
                }
            }
            for (NppUserEntity removed : existing.values()) {
                manager.remove(removed);
            }
        }
        if (dto.getTubes() != null) {
            for (NppAccountTubeEntity link : manager.createNamedQuery("NppAccountTube.findByAccount", NppAccountTubeEntity.class)
                    .setParameter(1, accountId).getResultList()) {
                manager.remove(link);
            }
            for (TubeDTO tube : dto.getTubes()) {
                link(accountId, tube);
            }
        }
        if (dto.getHosts() != null) {
            for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByAccount", NppAccountHostEntity.class)
                    .setParameter(1, accountId).getResultList()) {
                manager.remove(link);
            }
            for (HostEntity host : dto.getHosts()) {
                NppAccountHostEntity link = new NppAccountHostEntity();
                link.setAccountId(accountId);
                link.setHostId(host.getId());
                manager.persist(link);
            }
        }
    }

    /**
     * The tube's device id is stored with the link so that deleteDeviceTubes can find the link
     * later.
     */
    private void link(Integer accountId, TubeDTO tube) {
        NppAccountTubeEntity link = new NppAccountTubeEntity();
        link.setAccountId(accountId);
        link.setTubeId(tube.getId());
        link.setDeviceId(tube.getDeviceId());
        manager.persist(link);
    }

    /**
     * Only the link rows are removed; the tubes and the catalog hosts stay.
     */
    private void removeLinks(Integer accountId) {
        for (NppAccountTubeEntity link : manager.createNamedQuery("NppAccountTube.findByAccount", NppAccountTubeEntity.class)
                .setParameter(1, accountId).getResultList()) {
            manager.remove(link);
        }
        for (NppAccountHostEntity link : manager.createNamedQuery("NppAccountHost.findByAccount", NppAccountHostEntity.class)
                .setParameter(1, accountId).getResultList()) {
            manager.remove(link);
        }
    }

    /**
     * Links whose tube the policy controller no longer returns are dropped from the result.
     */
    private Collection<TubeDTO> toTubes(List<NppAccountTubeEntity> links, boolean detailed) {
        Collection<TubeDTO> result = new ArrayList<TubeDTO>();
        for (NppAccountTubeEntity link : links) {
            TubeDTO tube = detailed ? policyController.getFullTubeDTO(link.getTubeId()) : policyController.getTubeDTO(link.getTubeId());
            if (tube != null) {
                result.add(tube);
            }
        }
        return result;
    }

    /**
     * Links whose catalog host no longer exists are dropped from the result.
     */
    private Collection<HostEntity> toHosts(List<NppAccountHostEntity> links) {
        Collection<HostEntity> result = new ArrayList<HostEntity>();
        for (NppAccountHostEntity link : links) {
            HostEntity host = manager.find(HostEntity.class, link.getHostId());
            if (host != null) {
                result.add(host);
            }
        }
        return result;
    }

    /**
     * lastChange is set to the current time on every add and update, whatever the DTO carries.
     */
    private static void copy(NppAccountDTO dto, NppAccountEntity entity) {
        entity.setName(dto.getName());
        entity.setDescription(dto.getDescription());
        entity.setMaxRules(dto.getMaxRules());
        entity.setEmail(dto.getEmail());
        entity.setAdmin(dto.getAdmin());
        entity.setLastChange(new Timestamp(System.currentTimeMillis()));
    }

    private static void copy(NppUserDTO dto, NppUserEntity entity) {
        entity.setName(dto.getName());
        entity.setFirstName(dto.getFirstName());
        entity.setLastName(dto.getLastName());
        entity.setEmail(dto.getEmail());
        entity.setDescription(dto.getDescription());
        entity.setRole(dto.getRole());
        // A null password keeps the stored hash on update. A user created without a password keeps
        // null, and passwordMatches always rejects null.
        if (dto.getPassword() != null) {
            entity.setPassword(hash(dto.getPassword()));
        }
    }

    private Collection<NppAccountDTO> toDTOs(List<NppAccountEntity> entities) {
        Collection<NppAccountDTO> result = new ArrayList<NppAccountDTO>(entities.size());
        for (NppAccountEntity entity : entities) {
            result.add(toDTO(entity));
        }
        return result;
    }

    /**
     * Only the account's own columns are copied; callers add tubes, users and hosts themselves.
     */
    private static NppAccountDTO toDTO(NppAccountEntity entity) {
        NppAccountDTO dto = new NppAccountDTO();
        dto.setId(entity.getId());
        dto.setName(entity.getName());
        dto.setDescription(entity.getDescription());
        dto.setMaxRules(entity.getMaxRules());
        dto.setEmail(entity.getEmail());
        dto.setAdmin(entity.getAdmin());
        dto.setLastChange(entity.getLastChange());
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        return dto;
    }

    /** The password is not sent back. */
    private static NppUserDTO toDTO(NppUserEntity entity, String accountName) {
        NppUserDTO dto = new NppUserDTO();
        dto.setId(entity.getId());
        dto.setName(entity.getName());
        dto.setAccountId(entity.getAccountId());
        dto.setAccountName(accountName);
        dto.setFirstName(entity.getFirstName());
        dto.setLastName(entity.getLastName());
        dto.setEmail(entity.getEmail());
        dto.setDescription(entity.getDescription());
        dto.setRole(entity.getRole());
        dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
        return dto;
    }

    /**
     * Eight random bytes give a 16-character hex salt, and the result is salt, then a colon, then
     * the 64-character SHA-256 hex digest, 81 characters in all. A fresh salt on every call means
     * the same password hashes to a different string each time.
     */
    static String hash(String password) {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        String saltHex = hex(salt);
        return saltHex + ":" + digest(saltHex, password);
    }

    static boolean passwordMatches(String password, String stored) {
        // A value without a colon holds no salt, so it never matches.
        if (stored == null || stored.indexOf(':') < 0) {
            return false;
        }
        String saltHex = stored.substring(0, stored.indexOf(':'));
        // The full salt:digest string is rebuilt with the stored salt and compared with
        // MessageDigest.isEqual, whose running time does not depend on where the first difference
        // lies.
        return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), (saltHex + ":" + digest(saltHex, password)).getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String saltHex, String password) {
        try {
            // The salt is hashed as its hex text and not as the raw bytes, so hash and
            // passwordMatches must both keep doing that.
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(saltHex.getBytes(StandardCharsets.UTF_8));
            return hex(sha.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A missing SHA-256 algorithm surfaces as NppException instead of a checked exception.
            throw new NppException("SHA-256 is not available", e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a negative byte as an unsigned value, so -1 becomes "ff", and each byte
            // always gives two characters.
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }
}
