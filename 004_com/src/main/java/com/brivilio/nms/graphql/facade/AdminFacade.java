/*
 * Declares user and license administration operations: listing, looking up by name, adding,
 * updating and deleting system users, fetching a new license, and validating and setting a license
 * from a hash file and license data.
 */
package com.brivilio.nms.graphql.facade;

import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.exception.LicenseException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;

import java.util.Collection;

public interface AdminFacade {

    Collection<SystemUserDTO> getUsers() throws AdminException;
    SystemUserDTO updateUser(SystemUserDTO systemUserDTO) throws AdminException;
    SystemUserDTO getUserByName(String userName) throws AdminException;
    SystemUserDTO addUser(SystemUserDTO systemUserDTO) throws AdminException;
    /**
     * Users are deleted by numeric id, whereas the single-user lookup goes by user name.
     */
    void deleteUser(Integer id) throws AdminException;
    LicenseAdapter getNewLicense() throws LicenseException;

    void validateAndSetNewLicense(String hashFile, String licenseData) throws LicenseException;

}
