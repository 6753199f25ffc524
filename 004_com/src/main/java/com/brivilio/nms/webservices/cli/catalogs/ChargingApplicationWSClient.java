/*
 * Builds, validates and sends charging application catalog entries from command-line options to a
 * remote catalog binding, and prints them. The shared field chargingApp carries state between
 * steps. getCatalog loads an entry and its service links by name, and buildDTO then applies the
 * parsed options to that same object, creating one if none was loaded. addCatalog, updateCatalog,
 * deleteCatalog and the no-argument printToLog all dereference chargingApp, so one of those two
 * methods must run first. Service and service group links are parsed from compact item strings by
 * updateService, and listAll regroups all links under their applications by name before printing.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplication2ServiceEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.math.NumberUtils;

public class ChargingApplicationWSClient extends CatalogWSClient {
    public ChargingApplicationWSClient(CatalogCommand.Actions action, Hashtable params) {
        super(action, params);
    }

    /**
     * Holds the entry being worked on; null until getCatalog or buildDTO sets it.
     */
    ChargingApplicationEntity chargingApp = null;
    /**
     * Names checked by validateDefaults: entries with these names cannot be deleted, nor updated
     * with service or description changes.
     */
    private static final String[] DEFAULTS = {"", "Session"};

    /**
     * buildDTO stores a name given here as its ordinal, so the declaration order is the stored
     * value: Volume becomes 1 and Volume_And_Time becomes 4.
     */
    public static enum offlineUnits {
        TEMP,
        Volume,
        Time,
        TEMP1,
        Volume_And_Time
    }

    /**
     * Tethering names map to their ordinals in updateService: Ignore is 0, Yes is 1, No is 2.
     */
    public static enum tetheringOptaions {
        Ignore,
        Yes,
        No
    }

    @Override
    void validateDefaults() throws CatalogsClientException {
        // A missing NAME option fails at once, whatever the action.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());

        if (name == null) {
            throw new CatalogsClientException("Charging application catalog name not defined");
        }

        // Each protected name is checked. An UPDATE is refused only when ADD_SERVICE,
        // REMOVE_SERVICE or DESCRIPTION is present, so changes to precedence, offline units or
        // UPDATE_SERVICE still pass.
        for (String val : DEFAULTS) {
            String action = currentAct.name();

            if (val.equals(name) && action.equals("DELETE")) {
                throw new CatalogsClientException("Charging application catalog:[" + name + "] cannot be deleted.");
            }

            if (val.equals(name) && action.equals("UPDATE") && (params.containsKey("ADD_SERVICE")
                    || params.containsKey("REMOVE_SERVICE") || params.containsKey("DESCRIPTION"))) {
                throw new CatalogsClientException("Charging application catalog:[" + name + "] cannot be update description \\ add service \\ remove service.");
            }
        }
    }

    /**
     * Completes a new entry before sending it. Admin is forced on, access right is defaulted only
     * when the options gave none, and an empty or missing link set is rejected before any remote
     * call.
     */
    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // Admin
        chargingApp.setAdmin(DTOConstants.ADMIN_ON);

        //Access Right
        if (chargingApp.getAccessRight() == null) {
            chargingApp.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }

        //AppServices list
        if (chargingApp.getApplicationServicesList() == null ||
                chargingApp.getApplicationServicesList().isEmpty()) {
            throw new CatalogsClientException("Charging Application catalog must contains at least one service or one service group");
        }
        // Common
        chargingApp.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        // Status, timestamp and both ids are reset here, so values carried in from an earlier load
        // are not sent with the new entry.
        chargingApp.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        chargingApp.setLocalId(0);
        chargingApp.setId(0);
        ChargingApplicationEntity[] chargingAppList = new ChargingApplicationEntity[]{chargingApp};
        binding.addChargingApplicationEntries(chargingAppList);
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        // Fetches all applications and all links in two calls and matches them locally instead of
        // querying per application.
        ChargingApplicationEntity[] ChargingApplicationEntities = binding.getChargingApplicationEntries();
        ChargingApplication2ServiceEntity[] entities = binding.getChargingApp2ServiceEntities();
        // The array is copied into an ArrayList because the list returned by Arrays.asList does
        // not support the iterator removal used below.
        List<ChargingApplication2ServiceEntity> app2ServiceList = new ArrayList<>(Arrays.asList(entities));
        Set<ChargingApplication2ServiceEntity> app2ServiceEntitySet = null;

        for (ChargingApplicationEntity entity : ChargingApplicationEntities) {
            app2ServiceEntitySet = new HashSet<>();

            Iterator<ChargingApplication2ServiceEntity> app2ServiceIterator = app2ServiceList.iterator();

            ChargingApplication2ServiceEntity chargingApp2ServiceEntity = null;

            while (app2ServiceIterator.hasNext()) {
                chargingApp2ServiceEntity = app2ServiceIterator.next();

                // Links are matched by application name, and each match is removed so that later
                // applications scan a shorter list. A link whose name matches no application is
                // never printed.
                if (chargingApp2ServiceEntity.getChargingApp().getName().equals(entity.getName())) {
                    app2ServiceEntitySet.add(chargingApp2ServiceEntity);
                    app2ServiceIterator.remove();
                }
            }

            // Each application gets a fresh set, which is empty when it has no links.
            entity.setApplicationServicesList(app2ServiceEntitySet);
            printToLog(entity);
        }
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // Only the status changes; the entry is sent as getCatalog and buildDTO left it.
        chargingApp.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);

        ChargingApplicationEntity[] entitiesArray = {chargingApp};

        binding.deleteChargingApplicationEntries(entitiesArray);
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        // Links that buildDTO marked deleted still sit in the set, so they are subtracted here.
        // For example, two links with one removed leaves 1 and passes, while both removed leaves 0
        // and the update is refused before the remote call.
        chargingApp.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);

        Set<ChargingApplication2ServiceEntity> chargingApp2ServiceSet = chargingApp.getApplicationServicesList();
        int countServices = chargingApp2ServiceSet.size();

        for (ChargingApplication2ServiceEntity chargingApp2ServiceEntity : chargingApp2ServiceSet) {
            if (chargingApp2ServiceEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
                countServices--;
            }
        }

        if (countServices == 0) {
            throw new CatalogsClientException("Charging Application catalog must contains at least one service or one service group");
        }

        ChargingApplicationEntity[] entitiesArray = {chargingApp};

        binding.updateChargingApplicationEntries(entitiesArray);
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        // The name comes from the same NAME option that validateDefaults requires.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        chargingApp = binding.getChargingApplicationEntityByName(name);
        if (chargingApp == null) {
            throw new CatalogsClientException("Catalog " + name + " not found");
        }

        // Links are fetched separately and attached as a HashSet, which buildDTO relies on when it
        // casts the set back.
        ChargingApplication2ServiceEntity[] chargingApp2serviceEntities = binding.getChargingApp2ServiceEntitiesByName(name);
        Set<ChargingApplication2ServiceEntity> chargingApp2serviceSet = new HashSet<>(Arrays.asList(chargingApp2serviceEntities));

        chargingApp.setApplicationServicesList(chargingApp2serviceSet);
    }

    @Override
    void printToLog() {
        printToLog(chargingApp);
    }

    void printToLog(ChargingApplicationEntity entity) {
        // The system line separator keeps the output line breaks native to the platform.
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();

        result.append("----------------------------------------").append(lf);
        result.append(" id : " + entity.getId()).append(lf);
        result.append(" local-id : " + entity.getLocalId()).append(lf);
        result.append(" name : " + entity.getName()).append(lf);
        result.append(" access-right : " + entity.getAccessRight()).append(lf);
        result.append(" description : " + entity.getDescription()).append(lf);
        result.append(" application-id : " + entity.getApplicationId()).append(lf);
        result.append(" offiline-units : " + entity.getOfflineUnits()).append(lf);
        // 4294967295 marks the default ("none") precedence
        if (4294967295L == entity.getPrecedence().longValue()) {
            result.append(" precedence : NONE").append(lf);
        } else {
            result.append(" precedence : " + Long.toString(entity.getPrecedence().longValue())).append(lf);
        }
        result.append(" change-status : " + entity.getChangeStatus()).append(lf);
        // The last-change timestamps here and for each link below are read without a null check.
        result.append(" last-change : " + new Date(entity.getLastChange().getTime())).append(lf);
        result.append(lf);
        result.append(" application services: ").append(lf);

        // With no link set, only the services header is printed.
        if (entity.getApplicationServicesList() != null) {
            for (ChargingApplication2ServiceEntity app : entity.getApplicationServicesList()) {
                result.append("\tid : " + app.getId()).append(lf);
                result.append("\tService-id : " + app.getServiceId()).append(lf);
                result.append("\tGroup-id : " + app.getGroupId()).append(lf);
                result.append("\ttethering : " + app.getTethering()).append(lf);
                result.append("\tlast-change : " + new Date(app.getLastChange().getTime())).append(lf);
                result.append(lf);
            }
        }
        result.append("----------------------------------------").append(lf);

        System.out.println(result);
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        // When getCatalog ran first, options are applied on top of the loaded entry and its links,
        // so service changes merge into the existing set.
        if (chargingApp == null) {
            chargingApp = new ChargingApplicationEntity();
        }

        HashSet<ChargingApplication2ServiceEntity> chargingApp2ServiceList;

        if (chargingApp.getApplicationServicesList() == null) {
            chargingApp2ServiceList = new HashSet<>();
        } else {
            // The cast needs the stored set to be a HashSet, which holds for sets stored by
            // getCatalog, listAll and this method.
            chargingApp2ServiceList = (HashSet<ChargingApplication2ServiceEntity>) chargingApp.getApplicationServicesList();
        }

        // Hashtable key order is not the order in which options were given, so options are applied
        // in no fixed order.
        Set<String> keys = params.keySet();

        for (String key : keys) {
            String value = params.get(key);

            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                chargingApp.setAccessRight(Integer.valueOf(value));
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                chargingApp.setName(value);
            } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                chargingApp.setDescription(value);
            } else if (key.equals(CatalogsOptionBuilder.chargingApplicationOptions.APPLICATION_ID.name())) {
                // Besides the numeric check, the value must be at most nine characters, so the
                // largest accepted value, 999999999, fits in an int.
                if(NumberUtils.isNumber(value) && value.length() <= 9) {
                    chargingApp.setApplicationId(Integer.valueOf(value));
                } else {
                    throw new CatalogsClientException( CatalogsOptionBuilder.chargingApplicationOptions.APPLICATION_ID + " must be a number with 9 digits at most");
                }
            } else if (key.equals(CatalogsOptionBuilder.chargingApplicationOptions.OFFLINE_UNITS.name())) {
                // A numeric value is stored as given. Otherwise the value must be an offlineUnits
                // name, and an unknown name makes valueOf throw IllegalArgumentException.
                int offlineUnitsValue = NumberUtils.isNumber(value) ? Integer.valueOf(value) : ChargingApplicationWSClient.offlineUnits.valueOf(value).ordinal();
                chargingApp.setOfflineUnits(offlineUnitsValue);
            }  else if (key.equals(CatalogsOptionBuilder.chargingApplicationOptions.PRECEDENCE.name())) {
                // "none", in any case, stores 4294967295, the largest unsigned 32-bit value. A
                // number must be between 0 and 4294967295, both inclusive: "5" stores 5 and "-1"
                // is rejected.
                if(!NumberUtils.isNumber(value)) {
                    if ("NONE".equals(value.toUpperCase())) {
                        chargingApp.setPrecedence(4294967295L);
                    } else {
                        throw new CatalogsClientException( CatalogsOptionBuilder.chargingApplicationOptions.PRECEDENCE + " must be a number or the string \"none\" for default precedence");
                    }
                } else if (!(Long.parseLong(value) < 0 || Long.parseLong(value) > 4294967295L)) {
                        chargingApp.setPrecedence(Long.parseLong(value));
                } else {
                    throw new CatalogsClientException( CatalogsOptionBuilder.chargingApplicationOptions.PRECEDENCE + " must be a number between 0 to 4294967295");
                }
            } else if (key.equals(CatalogsOptionBuilder.chargingApp2ServiceOptions.ADD_SERVICE.name())) {
                // One option value can hold several items; updateService parses them all into the
                // shared link set.
                updateService(chargingApp2ServiceList, value, ItemsActions.ADD);
            } else if (key.equals(CatalogsOptionBuilder.chargingApp2ServiceOptions.REMOVE_SERVICE.name())) {
                updateService(chargingApp2ServiceList, value, ItemsActions.REMOVE);
            } else if (key.equals(CatalogsOptionBuilder.chargingApp2ServiceOptions.UPDATE_SERVICE.name())) {
                updateService(chargingApp2ServiceList, value, ItemsActions.UPDATE);
            }
        }

        chargingApp.setApplicationServicesList(chargingApp2ServiceList);
    }

    private void updateService(HashSet<ChargingApplication2ServiceEntity> chargingApp2ServiceList, String itemStr, ItemsActions action) throws CatalogsClientException {
        // Items are split on both ':' and ','. REMOVE reads two tokens per item (type, value),
        // while ADD and UPDATE read a third for tethering. For example,
        // "SERVICE_ID:7:Yes,SERVICE_GROUP_ID:3:0" adds a service link with tethering 1 and a group
        // link with tethering 0.
        StringTokenizer tokenizer = new StringTokenizer(itemStr, ":,");
        String tethering = null;
        Integer thetheringId = null;

        while (tokenizer.hasMoreElements()) {
            ChargingApplication2ServiceEntity chargingApp2Service = new ChargingApplication2ServiceEntity();

            String type = tokenizer.nextToken();
            String value = tokenizer.nextToken();
            Integer serviceId = 0;
            Integer serviceGroupId = 0;

            // An unrecognised type sets neither id, so both stay 0 and the "must contain value"
            // check below rejects the item.
            switch (type) {
                case "SERVICE_NAME":
                    serviceId = binding.getServiceIdByName(value);
                    chargingApp2Service.setServiceId(serviceId);
                    break;
                case "SERVICE_ID":
                    serviceId = Integer.valueOf(value);
                    chargingApp2Service.setServiceId(serviceId);
                    break;
                case "SERVICE_GROUP_NAME":
                    serviceGroupId = binding.getServiceGroupIdByName(value);
                    chargingApp2Service.setGroupId(serviceGroupId);
                    break;
                case "SERVICE_GROUP_ID":
                    serviceGroupId = Integer.valueOf(value);
                    chargingApp2Service.setGroupId(serviceGroupId);
                    break;
            }

            // A name lookup that finds nothing returns null and is reported as not found. Exactly
            // one of the two ids must be non-zero.
            if (serviceId == null || serviceGroupId == null) {
                throw new CatalogsClientException(type + " " + value + " not found");
            } else if (serviceId != 0 && serviceGroupId != 0) {
                throw new CatalogsClientException("Service and serevice group can not be determined together");
            } else if (serviceId == 0 && serviceGroupId == 0) {
                throw new CatalogsClientException("Service or serevice group must contain value");
            }
            switch (action) {
                case ADD:
                    // A service link is identified by a null group id and a group link by a null
                    // service id. An existing link with the same id makes the whole command fail.
                    for (ChargingApplication2ServiceEntity item : chargingApp2ServiceList) {
                        if ((item.getGroupId() == null && item.getServiceId().equals(serviceId))
                                || (item.getServiceId() == null && item.getGroupId().equals(serviceGroupId))) {
                            throw new CatalogsClientException("Service entry [serviceId-" + serviceId + ",serviceGroupId-" + serviceGroupId + "] already exist");
                        }
                    }

                    chargingApp2Service.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    // The tethering token is read only after the duplicate check, and it is stored
                    // as a number either given directly or taken from a tetheringOptaions ordinal.
                    tethering = tokenizer.nextToken();
                    thetheringId = !NumberUtils.isNumber(tethering) ? tetheringOptaions.valueOf(tethering).ordinal() : Integer.valueOf(tethering);
                    chargingApp2Service.setTethering(thetheringId);
                    chargingApp2ServiceList.add(chargingApp2Service);
                    break;

                case UPDATE:
                    ChargingApplication2ServiceEntity itemForUpdate = null;
                    // UPDATE consumes the tethering token before searching, so the tokenizer stays
                    // aligned with the next item even when no link matches.
                    tethering = tokenizer.nextToken();

                    // If several links match, the last one found is updated.
                    for (ChargingApplication2ServiceEntity item : chargingApp2ServiceList) {
                        if ((item.getGroupId() == null && item.getServiceId().equals(serviceId))
                                || (item.getServiceId() == null && item.getGroupId().equals(serviceGroupId))) {
                            itemForUpdate = item;
                        }
                    }
                    if (itemForUpdate != null) {
                        itemForUpdate.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                        thetheringId = !NumberUtils.isNumber(tethering) ? tetheringOptaions.valueOf(tethering).ordinal() : Integer.valueOf(tethering);
                        itemForUpdate.setTethering(thetheringId);
                    } else {
                        // A missing link is only printed, so the remaining items are still
                        // processed.
                        System.out.println("Service [service id-" + serviceId + ",service group-" + serviceGroupId + "] not exist");
                    }
                    break;

                case REMOVE:
                    ChargingApplication2ServiceEntity itemForDeletion = null;

                    for (ChargingApplication2ServiceEntity item : chargingApp2ServiceList) {
                        if ((item.getGroupId() == null && item.getServiceId().equals(serviceId))
                                || (item.getServiceId() == null && item.getGroupId().equals(serviceGroupId))) {
                            itemForDeletion = item;
                        }
                    }

                    if (itemForDeletion != null) {
                        // The link is only marked deleted and stays in the set, where
                        // updateCatalog counts it as removed.
                        itemForDeletion.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
                    } else {
                        System.out.println("Service [service id-" + serviceId + ",service group-" + serviceGroupId + "] not exist");
                    }
                    break;
            }
        }
    }
}
