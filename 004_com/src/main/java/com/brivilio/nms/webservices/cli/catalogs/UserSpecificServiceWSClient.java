/*
 * Gives the command line read-only access to user specific service entries: getCatalog fetches one
 * by the NAME option and listAll prints every entry the binding returns. addCatalog, updateCatalog
 * and deleteCatalog always throw, and buildDTO does nothing.
 */
package com.brivilio.nms.webservices.cli.catalogs;

import com.brivilio.nms.catalog.userspecificservice.ejb.UserSpecificServiceEntity;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;

public class UserSpecificServiceWSClient extends CatalogWSClient {
        /**
         * Holds the entry fetched by name; printToLog with no argument prints it, so getCatalog
         * must run first.
         */
        UserSpecificServiceEntity dto = null;

        public UserSpecificServiceWSClient(CatalogCommand.Actions action, Hashtable params) {
            super(action, params);
        }

        /**
         * Always throws, so nothing is sent to the binding.
         */
        void addCatalog() throws RemoteException, CatalogsClientException {
            throw new CatalogsClientException("Add user specific service is not supported by CLI");
        }

        void listAll() throws RemoteException, CatalogsClientException {
            Collection<UserSpecificServiceEntity> dtos = binding.getUserSpecificServiceEntities();
            for (UserSpecificServiceEntity dto:dtos)
                printToLog(dto);
        }

        void deleteCatalog() throws RemoteException, CatalogsClientException {
            throw new CatalogsClientException("Delete user specific service is not supported by CLI");
        }

        void updateCatalog() throws RemoteException, CatalogsClientException {
            throw new CatalogsClientException("Update user specific service is not supported by CLI");
        }

        /**
         * Fetches the entry directly by name, without first resolving an id as the time and ToS
         * clients do.
         */
        void getCatalog() throws RemoteException, CatalogsClientException {
            String name = params.get(CatalogsOptionBuilder.globalOptions.NAME.name());
            dto = binding.getUserSpecificServiceByName(name);
        }

        void printToLog() {
            printToLog(dto);
        }

        /**
         * Applies no options; the actions that would send an edited entry all throw.
         */
        void buildDTO()  throws RemoteException, CatalogsClientException {

        }

        /**
         * Prints the id, name, access right and description as one block to standard output.
         */
        protected void printToLog(UserSpecificServiceEntity dto) {
            String lf = System.getProperty("line.separator");
            StringBuffer result = new StringBuffer();

            result.append("----------------------------------------").append(lf);
            result.append(" id : " + dto.getId()).append(lf);
            result.append(" local id : " + dto.getId()).append(lf);
            result.append(" name : " + dto.getName()).append(lf);
            result.append(" accessRight : " + dto.getAccessRight()).append(lf);
            result.append(" description : " + dto.getDescription()).append(lf);
            result.append("----------------------------------------").append(lf);
            System.out.println(result);
        }

}
