/*
 * Represents one uploadable data source file for editing: its id, name, description, type, enabled
 * flag, last upload time, server path and upload path, plus the raw file bytes and an edit state.
 * The nested CsDsFileNames table maps each known file name to a fixed id, and compareTo sorts
 * definitions by that id. clone copies the descriptive fields for editing, while state changes are
 * delegated to CsState.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.clearsee.ejb.CsDataSourcesEntity;

public class CsDataSourceDef implements Comparable {
    private Integer id;
    private String name;
    private String description;
    private boolean enabled = false;
    // helper fields
    private Integer type = CsDataSourcesEntity.TYPE_EXTERNAL;
    /**
     * Raw file content; neither constructor sets it, and clone does not copy it.
     */
    private byte[] dataSourceFile = null;
    /**
     * Stays -1 until a constructor or setLastUpload supplies a value.
     */
    private long lastUpload = -1;
    private String uploadPath = "";
    private String serverSourcePath = "";
    private CsState state = CsState.NEW;

	/**
	 * Known file names with fixed ids 1 to 11; compareTo sorts data sources in this id order.
	 * Names must match exactly, including the extension.
	 */
	public enum CsDsFileNames {
        iana(1, "iana.csv"), 
        devices(2, "devices.csv"), 
        subscribers(3, "subscribers.csv"),
        networkAccess(4, "network_access_technology.csv"), 
        sgClusteringInventory(5, "sg_clustering_inventory.csv"), 
        servicePlans(6, "service_plans.csv"), 
        cellInfo(7, "cell_info.csv"), 
        sgsnIpList(8, "sgsn_ip_list.csv"), 
        serviceDescription(9, "service_groups.xml"),
        devicesPP(10, "devices_pp.csv"),
        cellInfo_14_5_10(11, "cell_info_14_5_10.csv");

        private Integer val = null;
        private String name = null;

        private CsDsFileNames(int val, String name) {
            this.val = new Integer(val);
            this.name = name;
        }

        public Integer getId() {
            return val;
        }

        public String getName() {
            return name;
        }

        public static String getName(Integer id) {
            CsDsFileNames[] arr = CsDsFileNames.values();
            for (int i = 0; i < arr.length; ++i) {
                if (arr[i].getId().equals(id)) {
                    return arr[i].getName();
                }
            }
            return "Unknown";
        }

        public static CsDsFileNames valueOf(Integer id) {
            CsDsFileNames[] arr = CsDsFileNames.values();
            for (CsDsFileNames type : arr) {
                if (type.getId().equals(id)) {
                    return type;
                }
            }
            return null;
        }
        
        /**
         * Exact, case-sensitive match on the file name: "devices.csv" gives devices, while
         * "Devices.csv" gives null.
         */
        public static CsDsFileNames valueByName(String name) {
            CsDsFileNames[] arr = CsDsFileNames.values();
            for (CsDsFileNames type : arr) {
                if (type.getName().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
    
    
    /**
     * Leaves all other fields at their initial values: state NEW, disabled, external type,
     * lastUpload -1 and empty paths.
     */
    public CsDataSourceDef(Integer id) {
        this.id = id;
    }

    /**
     * uploadPath stays "" and the file bytes stay null; only the listed values are taken from the
     * caller.
     */
    public CsDataSourceDef(Integer id, String name, String description, Integer type, boolean enabled, long lastUpload, String serverSourcePath, CsState state) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.enabled = enabled;
        this.lastUpload = lastUpload;
        this.serverSourcePath = serverSourcePath;
        this.state = state;
    }

    /**
     * Copies every field except dataSourceFile, so the copy has no file bytes. State is set
     * through cloneState from CsState.cloneState, and any failure becomes
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            CsDataSourceDef cloned = new CsDataSourceDef(getId());
            cloned.setEnabled(isEnabled());
            cloned.setName(getName());
            cloned.setDescription(getDescription());
            cloned.setType(getType());
            cloned.setUploadPath(getUploadPath());
            cloned.setLastUpload(getLastUpload());
            cloned.setServerSourcePath(getServerSourcePath());
            cloned.cloneState(getState().cloneState());
            return cloned;
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public CsState getState() {
        return state;
    }

    public void setDataSourceFile(byte[] dataSourceFile) {
        this.dataSourceFile = dataSourceFile;
    }

    public byte[] getDataSourceFile() {
        return dataSourceFile;
    }

    public long getLastUpload() {
        return lastUpload;
    }

    public void setLastUpload(long lastUpload) {
        this.lastUpload = lastUpload;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getServerSourcePath() {
        return serverSourcePath;
    }

    public void setServerSourcePath(String serverSourcePath) {
        this.serverSourcePath = serverSourcePath;
    }

    /**
     * Like toDirty, lets CsState choose the next state and returns this for chaining.
     */
    public CsDataSourceDef toDeleted() {            
        state = state.toDeleted();
        return this;
    }

    public CsDataSourceDef toDirty() {
        state = state.toDirty();
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
    
    private void cloneState(CsState state) {
        this.state = state;
    }

    /**
     * Orders by the CsDsFileNames id of each name, so "iana.csv" (1) against "devices.csv" (2)
     * gives -1. A name outside the table makes valueByName return null; the .val access then
     * throws, the error is logged with this object's name, and -1 is returned.
     */
    public int compareTo(Object o) {
        if(!(o instanceof CsDataSourceDef))
            return -1;
        try {
            return CsDsFileNames.valueByName(this.name).val.intValue() - CsDsFileNames.valueByName(((CsDataSourceDef)o).getName()).val.intValue(); 
        }
        catch(Throwable t) {
            LogUtils.error(getClass(), "cannot compare datasource files names because cannot find value for name: " + this.name, t);
        }
        return -1; 
    }

}
