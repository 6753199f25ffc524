/*
 * Checks a VLAN catalog entity and throws CatalogException at the first rule it breaks. The
 * constructor stores the number of ranges already configured and builds a UniqueNameValidator that
 * maps VlanEntity to the lookup "getVlanByName". validate runs the inherited access, name and
 * description checks, then the tag and type rules, then the name uniqueness check.
 */
package com.brivilio.nms.catalog.vlan.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;
import com.brivilio.nms.catalog.validators.CommonCatalogValidator;
import com.brivilio.nms.catalog.validators.UniqueNameValidator;
import com.brivilio.nms.catalog.vlan.client.VlanCatalogHelper;
import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;

import java.util.HashMap;
import java.util.Map;

public class VlanValidator extends CommonCatalogValidator<VlanEntity> {
    private UniqueNameValidator<VlanCatalogHelper> uniqueNameValidator;
    /**
     * Number of VLAN ranges that already exist; it is compared with the 128 limit only when the
     * entity defines a range.
     */
    private final Integer rangesCount;

    public VlanValidator(final Integer rangesCount) {

        this.rangesCount = rangesCount;
        final Map<Class<? extends CommonDTO>, String> requests = new HashMap<Class<? extends CommonDTO>, String>();
        requests.put(VlanEntity.class, "getVlanByName");
        uniqueNameValidator = new UniqueNameValidator<VlanCatalogHelper>(new VlanCatalogHelper(), requests);
    }

    @Override
    public void validate(VlanEntity vlanEntity) {
        // Access rights are checked first, so an entity that may not be edited fails before any
        // content check runs.
        editableValidator.validate(vlanEntity.getAccessRight());
        validateName(vlanEntity.getName());
        validateDescription(vlanEntity.getDescription());
        checkVlanValidity(vlanEntity);
        // Uniqueness runs last, so the helper lookup happens only for entities whose fields
        // already passed.
        uniqueNameValidator.validate(vlanEntity, "Name");
    }

    private void checkVlanValidity(VlanEntity vlanEntryDTO) {
        // Type and tag must be non-null before the bit test and the switch below unbox them.
        if (vlanEntryDTO.getType() == null) {
            throw new CatalogException("VLAN type is not configured.");
        }
        if (vlanEntryDTO.getTag() == null) {
            throw new CatalogException("VLAN tag is not configured.");
        }

        if (vlanEntryDTO.getTag() != null && vlanEntryDTO.getTagLast() != null
                && vlanEntryDTO.getTag() > vlanEntryDTO.getTagLast()) {
            throw new CatalogException("Last VLAN tag cannot be greater than first VLAN tag.");
        }

        // Any tag with bit 12 set is rejected for every type; for example 5000 is 0x1388 and
        // fails, while 8192 is 0x2000 and passes this test.
        if ((vlanEntryDTO.getTag() & 0x1000) != 0) {
            throw new CatalogException("Bit 2^12 is set to 1.");
        }

        // Each type has its own upper bound; for example 8192 passes type 0 and type 1 but fails
        // type 2, whose bound is 4095.
        switch (vlanEntryDTO.getType()) {
            case 0 : {
                if (vlanEntryDTO.getTag() > 61439 || vlanEntryDTO.getTag() < 0) {
                    throw new CatalogException("Type VLAN DO_NOT_IGNORE and tag values are invalid. [0 < TAG < 61439]");
                }
                break;
            }
            case 1 : {
                if (vlanEntryDTO.getTag() > 57344 || vlanEntryDTO.getTag() < 0) {
                    throw new CatalogException("Type VLAN IGNORE_VLAN_ID and tag values are invalid. [0 < TAG < 57344]");
                }
                break;
            }
            case 2 : {
                if (vlanEntryDTO.getTag() > 4095 || vlanEntryDTO.getTag() < 0) {
                    throw new CatalogException("Type VLAN IGNORE_PRIORITY_BITS and tag values are invalid. [0 < TAG < 4095]");
                }
                break;
            }
            case 3 : {
                if (vlanEntryDTO.getTag() != 0) {
                    throw new CatalogException("Type VLAN IGNORE_VLAN_ID_AND_PRIORITY_BITS must have 0 in tag");
                }
                break;
            }
            // Types other than 0 to 3 are rejected.
            default: {
                final String message = "Invalid VLAN type " + vlanEntryDTO.getType();
                throw new CatalogException(message);
            }
        }

        // A tag range counts against the limit of configured VLAN ranges
        if (vlanEntryDTO.getTagLast() != null && vlanEntryDTO.getTag() < vlanEntryDTO.getTagLast()) {
            final int MAX_VLAN_RANGES = 128;
            // Only a true range counts, so tag equal to tagLast skips this test; with 127 existing
            // ranges the entity is accepted, and with 128 it is rejected.
            if (rangesCount >= MAX_VLAN_RANGES) {
                final String message = "Unable to create more then " + MAX_VLAN_RANGES + " vlan ranges";
                throw new CatalogException(message);
            }
        }

    }

}
