package com.brivilio.nms.client.ui.config.view.panels.common.license;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseAttrDTO;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.admin.license.utils.LimitParamTypes;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

/**
 * Utility class of collection used by Licenses.
 *
 */
public class NewLicenseUtil {

    /**
     * Returns a collection of EnforcerAttrTypes wrapped in AttrIdName
     *
     * @return the created collection
     */
    public static ArrayList<AttrIdName> getDeviceLicenseAttrTypes() {
        // Lists every enforcer attribute in enum declaration order, whatever the license holds.
        EnforcerAttrTypes[] types = EnforcerAttrTypes.values();
        ArrayList<AttrIdName> attrArr = new ArrayList<AttrIdName>();
        for (int i = 0; i < types.length; i++) {
            EnforcerAttrTypes type = types[i];
            AttrIdName attr = new AttrIdName();
            attr.setAttrType(type.getTypeId());
            String name = EnforcerAttrTypes.getName(type.getTypeId());
            attr.setAttrName(name);
            // The i18n key is "EnforcerAttrTypes." plus the name, so renaming an enum constant
            // needs a matching bundle key.
            attr.setAttrLabel(Msgi18n.getString("EnforcerAttrTypes." + name));
            attrArr.add(attr);
        }
        return attrArr;
    }

    /**
     * Returns a collection of EnforcerAttrTypes wrapped in AttrIdName
     *
     * @param adapter LicenseAdapter to extract attributes from
     * @return the created collection
     */
    public static ArrayList<AttrIdName> getDeviceLicenseAttrTypes(LicenseAdapter adapter) {
        // Rows follow the adapter's attribute order, not the enum order, and every element must be
        // a LicenseAttrDTO or the cast fails. The type id is read from the DTO, so the name lookup
        // decides how an id unknown to EnforcerAttrTypes is labelled.
        ArrayList attrDtos = (ArrayList) adapter.getAttributes();
        ArrayList<AttrIdName> attrArr = new ArrayList<AttrIdName>();
        for (int i = 0; i < attrDtos.size(); i++) {
            AttrIdName attr = new AttrIdName();
            LicenseAttrDTO attrDto = (LicenseAttrDTO) attrDtos.get(i);
            attr.setAttrType(attrDto.getAttrType());
            String name = EnforcerAttrTypes.getName(attrDto.getAttrType());
            attr.setAttrName(name);
            attr.setAttrLabel(Msgi18n.getString("EnforcerAttrTypes." + name));
            attrArr.add(attr);
        }
        return attrArr;
    }

    /**
     * Returns a collection of NMSAttrTypes wrapped in AttrIdName
     *
     * @return the created collection
     */
    public static ArrayList<AttrIdName> getServerLicenseAttrTypes() {
        NMSAttrTypes[] types = NMSAttrTypes.values();
        ArrayList<AttrIdName> attrArr = new ArrayList<AttrIdName>();
        for (int i = 0; i < types.length; i++) {
            NMSAttrTypes type = types[i];
            AttrIdName attr = new AttrIdName();
            attr.setAttrType(type.getTypeId());
            String name = NMSAttrTypes.getName(type.getTypeId());
            attr.setAttrName(name);
            // Same key rule as the enforcer list, with the "NMSAttrTypes." prefix.
            attr.setAttrLabel(Msgi18n.getString("NMSAttrTypes." + name));
            attrArr.add(attr);
        }
        return attrArr;
    }

    /**
     * Returns a collection of NMSAttrTypes wrapped in AttrIdName
     *
     * @param adapter LicenseAdapter to extract attributes from
     * @return the created collection
     */
    public static ArrayList<AttrIdName> getServerLicenseAttrTypes(LicenseAdapter adapter) {
        // Like the enforcer variant: adapter order is kept, and elements must be LicenseAttrDTO.
        ArrayList attrDtos =(ArrayList) adapter.getAttributes();
        ArrayList<AttrIdName> attrArr = new ArrayList<AttrIdName>();
        for (int i = 0; i < attrDtos.size(); i++) {
            LicenseAttrDTO attrDto = (LicenseAttrDTO) attrDtos.get(i);
            AttrIdName attr = new AttrIdName();
            attr.setAttrType(attrDto.getAttrType());
            String name = NMSAttrTypes.getName(attrDto.getAttrType());
            attr.setAttrName(name);
            attr.setAttrLabel(Msgi18n.getString("NMSAttrTypes."+name));
            attrArr.add(attr);
        }
        return attrArr;
    }

    /**
     * Returns I18N label for specified limit
     *
     * @param limitParamType limit to retrieve label
     * @return the label
     */
    public static String getLabelForLimitParamType(LimitParamTypes limitParamType) {
        // The key is "LimitParamType." plus the name, for example "LimitParamType.Bandwidth" for
        // the Bandwidth limit.
        return Msgi18n.getString("LimitParamType." + LimitParamTypes.getName(limitParamType.getTypeId()));
    }

}
