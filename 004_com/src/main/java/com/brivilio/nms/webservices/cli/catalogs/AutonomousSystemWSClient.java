/*
 * Command-line client for the autonomous system catalog. It turns option parameters into an
 * AutonomousSystemEntity and sends that entity to the web service binding inherited from
 * CatalogWSClient. buildDTO fills the entity from params, starting from the one getCatalog fetched
 * by name when there is one. It also expands the ASN list options into item entities, each with
 * its own change status. The add, update and delete methods stamp a change status on the shared
 * asEntity field and send it as a one-element list, so asEntity must first be set by getCatalog or
 * buildDTO.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemEntity;
import com.brivilio.nms.catalog.auto.system.dto.AutonomousSystemItemEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.webservices.cli.catalogs.CatalogCommand.Actions;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AutonomousSystemWSClient extends CatalogWSClient {
    /**
     * Catalog names that validateDefaults refuses. The comparison uses equals, so it is exact and
     * case-sensitive: "any" passes where "Any" is rejected.
     */
    private static final String[] DEFAULTS = {"", "Any"};

    /**
     * The catalog being worked on, shared by every action method below. It stays null until
     * getCatalog loads one or buildDTO creates one; the write methods dereference it, so they
     * throw NullPointerException if it is still null.
     */
    private AutonomousSystemEntity asEntity = null;

    /**
     * Tells updateASItemList which ASN option is being applied. Its constant names are compared by
     * name against the command Actions ADD and UPDATE.
     */
    enum ItemsActions {
         ADD,
         UPDATE
    }

    public AutonomousSystemWSClient(Actions action, Hashtable params) {
        super(action, params);
    }

    @Override
    void validateDefaults() throws CatalogsClientException {
        // The NAME option is required, so a missing key fails here before the reserved-name check.
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        if (name == null) {
            throw new CatalogsClientException("Autonomous system catalog name not defined");
        }
        for (String val : DEFAULTS) {
            if (val.equals(name)) {
                throw new CatalogsClientException("Autonomous system catalog:[" + name + "] cannot be eleted / updated.");
            }
        }
    }

    @Override
    void addCatalog() throws RemoteException, CatalogsClientException {
        // This check runs before any field is stamped, so an absent or empty item collection
        // aborts without changing the entity or calling the service.
        if ((asEntity.getAutonomousSystemItems() == null) || (asEntity.getAutonomousSystemItems().isEmpty())) {
            throw new CatalogsClientException("Autonomous system catalog must contains at least one autonomous system number");
        }
        // Stamps the entity as a new, admin-on entry with the current time and both ids set to 0
        // before it is sent.
        asEntity.setAdmin(DTOConstants.ADMIN_ON);
        asEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        asEntity.setLastChange(new Timestamp(new GregorianCalendar().getTimeInMillis()));
        asEntity.setLocalId(0);
        asEntity.setId(0);
        // An ACCESS_RIGHT value set by buildDTO is kept; only an unset one falls back to the super
        // provisioning user right.
        if (asEntity.getAccessRight() == null) {
            asEntity.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
        }
        // The binding methods take lists, so the single entity is wrapped in a one-element list.
        List<AutonomousSystemEntity> entitiesList = new ArrayList<AutonomousSystemEntity>();
        entitiesList.add(asEntity);
        binding.addAutonomousSystemEntries(entitiesList);
    }

    @Override
    void listAll() throws RemoteException, CatalogsClientException {
        List<AutonomousSystemEntity> entities = binding.getAllAutonomousSystemEntries();
        for (AutonomousSystemEntity entity : entities) {
            printToLog(entity);
        }
    }

    @Override
    void deleteCatalog() throws RemoteException, CatalogsClientException {
        // Only the change status changes before sending, so the entity must come from getCatalog
        // or buildDTO.
        asEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
        List<AutonomousSystemEntity> entitiesList = new ArrayList<AutonomousSystemEntity>();
        entitiesList.add(asEntity);
        binding.deleteAutonomousSystemEntries(entitiesList);
    }

    @Override
    void updateCatalog() throws RemoteException, CatalogsClientException {
        asEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        List<AutonomousSystemEntity> entitiesList = new ArrayList<AutonomousSystemEntity>();
        entitiesList.add(asEntity);
        binding.updateAutonomousSystemEntries(entitiesList);
    }

    @Override
    void getCatalog() throws RemoteException, CatalogsClientException {
        String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
        // The looked-up entity is stored in asEntity so that buildDTO and the write methods work
        // on it. A null result ends the command with a not-found error.
        asEntity = binding.getAutonomousSystemEntryByName(name);
        if (asEntity == null) {
            throw new CatalogsClientException("Catalog " + name + " not found");
        }
    }

    @Override
    void printToLog() {
        printToLog(asEntity);
    }

    /**
     * Builds one block framed by dashed lines and prints it to standard output. The block holds
     * the catalog header fields and, when items exist, one tab-indented group per ASN item.
     * getLastChange must not be null, or getTime throws.
     */
    void printToLog(AutonomousSystemEntity entity) {
        String lf = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("----------------------------------------").append(lf);
        result.append(" id : " + entity.getId()).append(lf);
        result.append(" local-id : " + entity.getLocalId()).append(lf);
        result.append(" name : " + entity.getName()).append(lf);
        result.append(" access-right : " + entity.getAccessRight()).append(lf);
        result.append(" description : " + entity.getDescription()).append(lf);
        result.append(" change-status : " + entity.getChangeStatus()).append(lf);
        result.append(" last-change : " + new Date(entity.getLastChange().getTime())).append(lf);
        result.append(lf);
        if ((entity.getAutonomousSystemItems() != null) && (!entity.getAutonomousSystemItems().isEmpty())){
            result.append(" Autonomous system number list: ").append(lf);
            for (AutonomousSystemItemEntity asItem: entity.getAutonomousSystemItems()) {
                result.append("\t"+ "id : " + asItem.getId()).append(lf);
                result.append("\t" + "local-id : " + asItem.getLocalId()).append(lf);
                result.append("\t" + "asn-value : " + asItem.getAutonomousSystemNumber()).append(lf);
                result.append("\t" + "change-status : " + asItem.getChangeStatus()).append(lf);
                result.append(lf);
            }
        }
        result.append("----------------------------------------").append(lf);
        System.out.println(result);
    }

    @Override
    void buildDTO() throws RemoteException, CatalogsClientException {
        // Reuses the entity loaded by getCatalog when there is one, so UPDATE edits the stored
        // catalog rather than a blank one.
        if (asEntity == null)
            asEntity = new AutonomousSystemEntity();
        // When the entity has no items, an empty list stands in for them. That list is only read
        // by updateASItemList and is never set on the entity.
        Collection<AutonomousSystemItemEntity> asItemCollection = asEntity.getAutonomousSystemItems();
        if (asItemCollection == null) {
            asItemCollection = new ArrayList<>();
        }
        Set<String> keys = params.keySet();
        // Params are applied in the Hashtable's key-set order, and unknown keys are ignored.
        // ACCESS_RIGHT must parse as an integer, or Integer.valueOf throws NumberFormatException.
        for(String key: keys){
            String value = params.get(key);
            if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name()))
                asEntity.setAccessRight(Integer.valueOf(value));
            else if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name()))
                asEntity.setName(value);
            else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name()))
                asEntity.setDescription(value);
            else if(key.equals(CatalogsOptionBuilder.autonomousSystemOptions.ADD_ASN_LIST.name())){
                // Both ASN options go through updateASItemList, which replaces the entity's whole
                // item set.
                updateASItemList(asItemCollection, value, ItemsActions.ADD);
            } else if(key.equals(CatalogsOptionBuilder.autonomousSystemOptions.UPDATE_ASN_LIST.name())){
                updateASItemList(asItemCollection, value, ItemsActions.UPDATE);
            }
        }
    }

    /**
     * Parses a comma-separated ASN list and rebuilds asEntity's items, giving each a change
     * status. Under UPDATE, listed ASNs already present are reused as UNTOUCHED, unknown ones
     * become NEW, and present ones that are not listed are kept but marked DELETED. Under ADD,
     * each listed ASN becomes a NEW item. Example: existing items 100 and 200 with UPDATE_ASN_LIST
     * "200,300" give 200 UNTOUCHED, 300 NEW and 100 DELETED.
     */
    private void updateASItemList(Collection<AutonomousSystemItemEntity> asItemCollection, String itemStr, ItemsActions action) throws CatalogsClientException {

        // Each list option is tied to its own command: ADD_ASN_LIST only with ADD and
        // UPDATE_ASN_LIST only with UPDATE. Any other pairing fails before parsing starts.
        if ((!Actions.ADD.equals(currentAct)) && (action.name().equals(Actions.ADD.name())))  {
            throw new CatalogsClientException(CatalogsOptionBuilder.autonomousSystemOptions.ADD_ASN_LIST.name() + " can be only use in ADD command");

        }

        if ((!Actions.UPDATE.equals(currentAct)) && (action.name().equals(Actions.UPDATE.name())))  {
            throw new CatalogsClientException(CatalogsOptionBuilder.autonomousSystemOptions.UPDATE_ASN_LIST.name() + " can be only use in UPDATE command");

        }
        // asnMap collects the result keyed by ASN text. asnFromDBMap indexes the current items so
        // that matches can be found and removed.
        Map<String, AutonomousSystemItemEntity> asnMap = new HashMap<>();
        Map<String, AutonomousSystemItemEntity> asnFromDBMap = new HashMap<>();

        for (AutonomousSystemItemEntity item: asItemCollection) {
            // Keys are the ASN's decimal text, so a token matches an existing item only when it is
            // written the same way.
            asnFromDBMap.put(item.getAutonomousSystemNumber().toString(), item) ;
        }

        // StringTokenizer skips empty tokens, so "100,,200" yields two ASNs. Spaces are not
        // trimmed, and a non-numeric token that reaches Integer.valueOf throws
        // NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(itemStr,",");
        AutonomousSystemItemEntity asItemEntity = null;
        while(tokenizer.hasMoreElements()){
            String valueElement = tokenizer.nextToken();
            // A token repeated within the same option string is rejected. The check compares text
            // within this call only.
            if (asnMap.containsKey(valueElement)) {
                throw new CatalogsClientException("ASN ["+valueElement+"] cannot appear more than once in the same autonomous system catalog.");
            }
            switch (action){
                case UPDATE:
                    // Removing a matched item from asnFromDBMap keeps the loop after parsing from
                    // marking it DELETED.
                    asItemEntity = asnFromDBMap.get(valueElement);
                    if (asItemEntity == null) {
                        asItemEntity = new AutonomousSystemItemEntity();
                        asItemEntity.setAutonomousSystemNumber(Integer.valueOf(valueElement));
                        asItemEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    } else {
                        asItemEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
                        asnFromDBMap.remove(valueElement);
                    }
                    break;
                case ADD:
                    // ADD does not look at existing items; it always creates a fresh NEW item.
                    asItemEntity = new AutonomousSystemItemEntity();
                    asItemEntity.setAutonomousSystemNumber(Integer.valueOf(valueElement));
                    asItemEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
                    break;
                default:
                    break;
            }
            asnMap.put(valueElement,asItemEntity);
        }

        // mark the others entities that were in the DB for deletion
        for (AutonomousSystemItemEntity item: asnFromDBMap.values()) {
            // Every item still left in asnFromDBMap, whichever option ran, stays in the result
            // marked DELETED so that the service receives it.
            item.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            asnMap.put(item.getAutonomousSystemNumber().toString(),item);
        }
        // The entity's item set is replaced wholesale by a new HashSet of the results.
        asEntity.setAutonomousSystemItems(new HashSet<>(asnMap.values()));
    }
}
