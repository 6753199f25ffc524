package com.brivilio.nms.catalog.common.dto;

import com.brivilio.nms.catalog.catalogs.client.CatalogsHelper;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.common.NMSReturnCodeEnum;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.ImportUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.exception.EventException;
import com.brivilio.nms.topology.dto.ImportedCatalogDTO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * An abstract class representing services to be supported for every catalog,
 * and implement the common functionality. Each catalog should have a manager derived from this class
 */
public abstract class CommonCatalogDTOManager  {
    
    /**
     * Supplies every stored catalog of this type; findCatalog scans the whole result with
     * equals(), so matching depends on the subclass's CommonDTO equality.
     */
    protected abstract Collection findAll();

    protected abstract CommonDTO addCatalog(CommonDTO dto);

    /**
     * Returns null when no catalog has the given name; nameExists and both validity checks rely on
     * null meaning the name is free.
     */
    public abstract Integer getIDByName(String name);

    protected final String DUPLICATE_NAME_EXTENSION = "_a";

    protected Boolean nameExists(String name) {
        if (getIDByName(name) == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Order matters: illegal characters are rejected before the uniqueness lookup, so a bad name
     * never reaches getIDByName.
     */
    protected void checkValidityForAdd(CommonDTO dto) {
        // check the name for illegal characters and uniqueness
        checkValidity(dto);
        if (nameExists(dto.getName())) {
            String message = "catalog with the name: '" + dto.getName() + "' already exists in DB";
            LogUtils.error(this.getClass(), message);
            CatalogException ce = new CatalogException(message);
            ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
            ce.setErrorDescription(message);
            throw ce;
        }
    }

    protected void checkValidityForUpdate(CommonDTO dto) {
        checkValidity(dto);
        // A name held by the same ID is allowed, so an update that keeps its own name passes; only
        // another catalog's ID with this name is rejected.
        Integer id = getIDByName(dto.getName());
        if (id != null && !id.equals(dto.getId())) {
            String message = "catalog with name " + dto.getName() + " already exists in DB. Can't update";
            LogUtils.error(this.getClass(), message);
            CatalogException ce = new CatalogException(message);
            ce.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_ALREADY_EXIST);
            throw ce;
        }

    }
 /**
  * This method returns the String for Exception inside validateDtosCollection() method.
  */    
    protected String getMessageForDuplicates(String name){
        
        StringBuffer strBuf = new StringBuffer(
                "Duplicate names in list of catalogs.").append(" [");
        
        strBuf.append(name);
        strBuf.append("]");

        return strBuf.toString();

    }

 /**
   * This method throws CatalogException if there are duplicate Catalog names in Catalog Collection.
   * @param dtos The DTO  list to validate
   * @throws CatalogException
 */
    public void validateDtosCollection(Collection<? extends CommonDTO> dtos) {
        // Names are compared exactly as HashSet equality does, so names differing only in case are
        // not duplicates; a null name counts once like any other value.
        Collection<String> namesSet = new HashSet<String>();
        String errMessage;
        CatalogException catalogException;
        for (CommonDTO dto : dtos) {
            // Fails on the second occurrence of a name, reporting that name; an empty collection
            // passes.
            if (namesSet.contains(dto.getName())) {
                LogUtils.error(this.getClass(), "Failed in validation of DTOs collection");                
                errMessage = getMessageForDuplicates(dto.getName());  
                catalogException = new CatalogException(errMessage);
                catalogException.setErrorCode(NMSReturnCodeEnum.ERR_CATALOG_NAME_APPEAR_MORE_THAN_ONCE);
                throw catalogException;
            }
            namesSet.add(dto.getName());
        }
    }

    protected void checkValidity(CommonDTO dto) {
        String illegalChar = NMSUtils.findNXIleggalCharacters(dto.getName());
        if (illegalChar != null) {
            CatalogException e = new CatalogException("Illegal character (" + illegalChar + ") in catalog name.");
            e.setErrorCode(NMSReturnCodeEnum.ERR_ILLEGAL_CHARACTER_IN_CATALOG_NAME);
            throw e;
        } 
    }  
 
    /*
     * Imports single catalog. Checks if catalog already exists in db. If not, adds it to db
     */
    protected ImportedCatalogDTO importSingleCatalog(CommonDTO catalogInDevice) {
            
        ImportUtils.debug("--------------------------------------------------------------------------------");
        ImportUtils.debug("Going to handle catalog: " + catalogInDevice);
        
        CommonDTO catalogInDatabase = findCatalog(catalogInDevice);
        
        boolean isCatalogNew = false;
        if (catalogInDatabase == null) {            
            ImportUtils.debug("Adding catalog to db.");
            String name = catalogInDevice.getName();
            
            // Loops until a free name is found. The debug text shows the "_a" extension, but the
            // name actually gains "_" plus the current millis, e.g. "web" becomes
            // "web_1700000000000".
            while (nameExists(name)) {
                ImportUtils.debug("Catalog name " + name + 
                                  " already exists. The name of imported catalog was changed to " + 
                                  name.concat(DUPLICATE_NAME_EXTENSION));
                name = name.concat("_" + Long.toString(System.currentTimeMillis()));
            }
            // The device DTO itself is renamed and marked new, so the caller's object carries the
            // stored name after the import.
            catalogInDevice.setName(name);             
            catalogInDevice.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            catalogInDevice.setLastChange(new Timestamp(System.currentTimeMillis()));
            
            catalogInDatabase = addCatalog(catalogInDevice);
            isCatalogNew = true;
            ImportUtils.debug("New catalog ID: " + catalogInDatabase.getId());            
        } else {
            ImportUtils.debug("Use existing catalog. (Id: " + catalogInDatabase.getId() + ").");
        }                
        
        // Passing isCatalogNew lets a freshly added catalog be classed NEW_IN_DB without the ID
        // and name comparisons.
        ImportedCatalogDTO importedCatalogDTO = createImportedCatalogDTO(catalogInDevice, catalogInDatabase, isCatalogNew);
        return importedCatalogDTO;
    }
    
    private ImportedCatalogDTO createImportedCatalogDTO(CommonDTO catalogInDevice, CommonDTO catalogInDatabase,
            boolean isCatalogNew) {

        if (isCatalogNew) {
            return new ImportedCatalogDTO(catalogInDevice, catalogInDatabase, ImportedCatalogDTO.ChangeMode.NEW_IN_DB);
        }
        // Same ID and same name means nothing changed and the result is UNKNOWN; otherwise a
        // matching ID with a different name is a NAME_CHANGE and anything else is an ID_CHANGE.
        boolean shouldBeFiltered = areCatalogsFiltered(catalogInDevice, catalogInDatabase);

        if (shouldBeFiltered) {
            return new ImportedCatalogDTO(catalogInDevice, catalogInDatabase, ImportedCatalogDTO.ChangeMode.UNKNOWN);
        }
        
        // getId() is called on the device DTO, so a null device ID raises a NullPointerException
        // here.
        if (catalogInDevice.getId().equals(
                catalogInDatabase.getId())) {
            return new ImportedCatalogDTO(catalogInDevice, catalogInDatabase, ImportedCatalogDTO.ChangeMode.NAME_CHANGE);
        }
        return new ImportedCatalogDTO(catalogInDevice, catalogInDatabase, ImportedCatalogDTO.ChangeMode.ID_CHANGE);
    }

    /* 
     * Checks if catalog exists in db. Returns the catalog object, or null if it was not found
     */
    protected CommonDTO findCatalog(CommonDTO dto) {
           
        // Linear scan over all stored catalogs for each imported one; the first equal catalog
        // wins.
        Collection<CommonDTO> allCatalogs = findAll();
        for (CommonDTO dbDto : allCatalogs) {            
            if (dto.equals(dbDto)) {
                ImportUtils.debug("Found matching catalog: " + dbDto.toString());
                return dbDto;
            }
        }
        ImportUtils.debug("Matching catalog was not found.");
        return null;
    }

    /**
     * Imports CommonDTO from device XML transform it into
     * instance of CommonDTO and populates the catalogsMap with imported catalog.
     * 
     * @param dtoList
     *            List of catalogs to import
     * @param catalogsMap
     *            Catalog map of imported catalogs
     */
    public void importCatalogs(AbstractCatalogDTODecorator dtoList, Map<MultiKey, ImportedCatalogDTO> catalogsMap) {
        
        // Converting CommonDTO to catalog
        Collection<CommonDTO> catalogsInDevice = dtoList.getChilds();
        
        // Null children are skipped, so they leave no entry in catalogsMap.
        for (CommonDTO catalogInDevice : catalogsInDevice) {
            if(catalogInDevice == null){
                continue;
            }
            // The key is built from the device class and the device-side ID before any renaming,
            // so later catalogs can look up this entry by their original reference.
            MultiKey catalogKey = new MultiKey(catalogInDevice.getClass(), catalogInDevice.getId());

            // Inner references are remapped through entries already in the map, so catalogs a DTO
            // refers to must be imported earlier in this loop or in an earlier call.
            catalogInDevice.replaceInnerIds(catalogsMap);

            ImportedCatalogDTO importedCatalogDTO = importSingleCatalog(catalogInDevice);
            
            catalogsMap.put(catalogKey, importedCatalogDTO);
        }
    }
    
    /*
     * This method checks if the catalogs have the same ID and the same name.
     */
    protected boolean areCatalogsFiltered(CommonDTO catalogInDevice, CommonDTO catalogInDatabase) {
        
        // Both IDs and names must be non-null on the device side, or equals() throws.
        if (catalogInDevice.getId().equals(catalogInDatabase.getId()) &&                   
                (catalogInDevice.getName().equals(catalogInDatabase.getName()))) {             
            return true;
        }

        return false;
    }

    /**
     * Increments the change counter value of the given catalog stored in DB, by
     * 1
     * 
     * @throws CatalogException
     *             if error occurred during counter increment
     */
    protected void incrementCatalogChangecounter(Integer catalogId) throws CatalogException {
        CatalogsHelper catalogsHelper = new CatalogsHelper();
        catalogsHelper.incrementCatalogChangeCounter(catalogId);
    }

    /**
     * Invokes the EventScheduler service - the Server thread pool, this
     * triggers the sending of the change to the clients, after the operation
     * completes
     * 
     * @throws CatalogException
     */
    protected void sendToThreadPool() throws CatalogException {
        EventHelper evHelper = new EventHelper();
        try {
            // Any EventException is wrapped as a CatalogException so callers see only catalog
            // errors.
            evHelper.runEventScheduler(1);
        } catch (EventException e) {
            throw new CatalogException(e);
        }

    }

}
