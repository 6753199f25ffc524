/*
 * Handles command-line operations on type-of-service catalog entries. validateDefaults guards
 * built-in names, and getCatalog loads an entry by name into the dto field. buildDTO copies the
 * name, description, access right, ToS byte and type from the options onto that entry. The add,
 * update and delete methods then send the dto field to the web service binding, each with a
 * matching change status. listAll and printToLog print entries to standard output.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.tos.ejb.TosEntity;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class TosWSClient extends CatalogWSClient {
        /**
         * Set by getCatalog or buildDTO; every send method and the no-argument printToLog use it.
         */
        TosEntity dto = null;
        /**
         * Built-in ToS catalog names; validateDefaults refuses any of them, compared
         * case-sensitively.
         */
        String[] DEFAULTS = {
                "",
                "Ignore ToS",
                "Expedited",
                "Best Effort",
                "Assured-4-Medium",
                "Assured-4-Low",
                "Assured-4-High",
                "Assured-3-Medium",
                "Assured-3-Low",
                "Assured-3-High",
                "Assured-2-Medium",
                "Assured-2-Low",
                "Assured-2-High",
                "Assured-1-Medium",
                "Assured-1-Low",
                "Assured-1-High"};

        public TosWSClient(CatalogCommand.Actions action, Hashtable params) {
            super(action, params);
        }

        void validateDefaults() throws CatalogsClientException {
            String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
            if (name == null) {
                throw new CatalogsClientException("TOS catalog name not defined");
            }
            for (String val:DEFAULTS){
                if (val.equals(name))
                    throw new CatalogsClientException("TOS catalog:["+name+"] cannot be deleted/updated.");
            }
        }

        void getCatalog() throws RemoteException, CatalogsClientException {
            // The name is turned into an id through the ToS catalog lookup before fetching; only
            // the first entry returned is kept.
            Integer id = getCatalogID(Catalogs.ID_TOS_CATALOG,params.get(CatalogsOptionBuilder.globalOptions.NAME.name()));
            Integer [] ids = {id};
            TosEntity [] dtoList = binding.getTosEntriesByIds(ids);
            dto = dtoList[0];
        }

        /**
         * Updates the loaded entry, or a new one if none was loaded, with each recognised option;
         * TOS_BYTE, TOS_TYPE and ACCESS_RIGHT must be integers or Integer.valueOf throws
         * NumberFormatException.
         */
        void buildDTO()  throws RemoteException, CatalogsClientException {
            if (dto == null)
                dto = new TosEntity();
            Set keys = params.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = params.get(key);
                if (key.equals(CatalogsOptionBuilder.globalOptions.ACCESS_RIGHT.name())) {
                    dto.setAccessRight(Integer.valueOf(value));
                }
                if (key.equals(CatalogsOptionBuilder.globalOptions.NAME.name())) {
                    dto.setName(value);
                } else if (key.equals(CatalogsOptionBuilder.globalOptions.DESCRIPTION.name())) {
                    dto.setDescription(value);
                } else if (key.equals(CatalogsOptionBuilder.tosOptions.TOS_BYTE.name())) {
                    dto.setTosByte(Integer.valueOf(value));
                } else if (key.equals(CatalogsOptionBuilder.tosOptions.TOS_TYPE.name())) {
                    dto.setType(Integer.valueOf(value));
                }
            }
        }


        /**
         * Fills in what a new entry needs: the admin flag, a default access right when none was
         * given, NEW status and the current time as last change.
         */
        void addCatalog() throws RemoteException, CatalogsClientException {
            dto.setAdmin(DTOConstants.ADMIN_ON);
            if (dto.getAccessRight() == null)
                dto.setAccessRight(DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER);
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            dto.setLastChange(new java.sql.Timestamp(new GregorianCalendar().getTimeInMillis()));
            TosEntity [] dtoArray = {dto};
            binding.addTosCatalogEntries(dtoArray);
        }

        /**
         * Marks the loaded entry as deleted and sends it as a one-element array.
         */
        void deleteCatalog() throws RemoteException, CatalogsClientException {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            TosEntity [] dtoArray = {dto};
            binding.deleteTosCatalogEntries(dtoArray);
        }

        void updateCatalog() throws RemoteException, CatalogsClientException {
            dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            TosEntity [] dtoArray = {dto};
            binding.updateTosCatalogEntries(dtoArray);
        }

        void listAll() throws RemoteException, CatalogsClientException {
            TosEntity [] dtos = binding.getTosCatalogEntries();
            for (TosEntity dto:dtos)
                printToLog(dto);
        }

        protected void printToLog() {
            printToLog(dto);
        }

        /**
         * lastChange is converted to a Date for printing, so it must be set on every entry printed
         * here.
         */
        protected void printToLog(TosEntity dto) {
            String lf = System.getProperty("line.separator");
            StringBuffer result = new StringBuffer();

            result.append("----------------------------------------").append(lf);
            result.append(" id : " + dto.getId()).append(lf);
            result.append(" name : " + dto.getName()).append(lf);
            result.append(" accessRight : " + dto.getAccessRight()).append(lf);
            result.append(" type : " + dto.getType()).append(lf);
            result.append(" changeStatus : " + dto.getChangeStatus()).append(lf);
            result.append(" lastChange : " + new Date(dto.getLastChange().getTime())).append(lf);
            result.append(" tosByte : " + dto.getTosByte()).append(lf);
            result.append(" description : " + dto.getDescription()).append(lf);
            result.append("----------------------------------------").append(lf);
            System.out.println(result);
        }

}
