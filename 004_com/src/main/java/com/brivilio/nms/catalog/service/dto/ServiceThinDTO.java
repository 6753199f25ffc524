/*
 * Serializable holder for five service fields (id, name, definition control, admin and local id),
 * filled from an entity or through setters.
 */
package com.brivilio.nms.catalog.service.dto;

import com.brivilio.nms.catalog.service.ejb.ServiceEntity;

import java.io.Serializable;

/**
 * Should be used for checking. Holds only necessary information
 *
 */
public class ServiceThinDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private Integer definitionControl;

    private Integer admin;

    private Integer localId;

    /**
     * Leaves every field null; the setters fill them one by one.
     */
    public ServiceThinDTO() {
    }

    /**
     * serviceEntity must be non-null. Each value is read once, so later changes to the entity do
     * not show up here.
     */
    public ServiceThinDTO(ServiceEntity serviceEntity) {
        this.id = serviceEntity.getId();
        this.name = serviceEntity.getName();
        this.definitionControl = serviceEntity.getDefinitionControl();
        this.admin = serviceEntity.getAdmin();
        this.localId = serviceEntity.getLocalId();
    }

    public Integer getId() {

        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public Integer getDefinitionControl() {

        return definitionControl;
    }

    public void setDefinitionControl(Integer definitionControl) {

        this.definitionControl = definitionControl;
    }

    public Integer getAdmin() {

        return admin;
    }

    public void setAdmin(Integer admin) {

        this.admin = admin;
    }

    public Integer getLocalId() {

        return localId;
    }

    public void setLocalId(Integer localId) {

        this.localId = localId;
    }

    @Override
    public String toString() {

        // Prints all five fields in declaration order; an unset field prints as null.
        return "ServiceThinDTO [id=" + id + ", name=" + name + ", definitionControl=" + definitionControl + ", admin=" + admin + ", localId=" + localId + "]";
    }

}
