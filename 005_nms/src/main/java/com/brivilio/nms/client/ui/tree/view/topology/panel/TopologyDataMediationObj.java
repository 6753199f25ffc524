package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.common.enterprise.security.OldEncryptionUtils;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.topology.dto.SourceUnitData.TransferProtocol;

import java.io.Serializable;

/**
 *
 * this class is used as topology object under dataMediationGroup and represents an SU mediator.
 * in addition to the basic TopologyObj it provides the current user object selection
 */
@SuppressWarnings("serial")
public class TopologyDataMediationObj implements Serializable {
    /** add ne selection to configure su - mediator */
    public static final int NE = 0;
    /** add smp selection to configure su - mediator */
    public static final int SMP = 1;
    /** add ip selection to configure su - mediator */
    public static final int IP = 2;
    private Integer id;
    private int mSrcType;
    private Integer changeStatus;
    private String mSelectionName;
    // Sending configuration data...
    private TransferProtocol protocol;
    private Integer port;
    private String user;
    private String password;
    private Boolean sslCapability;
    public static final int DEFAULT_HTTP_PORT = 80;
    public static final int DEFAULT_HTTPS_PORT = 443;

    /**
     *
     * @param type - network element or semp
     * @param id - mediator id
     * @param name - displayed name
     * @param changeStatus - incompleted dm status (in create wizard)
     */
    public TopologyDataMediationObj(int type, Integer id, String name, Integer changeStatus,
                                    TransferProtocol protocol, Integer port, String user, String password, Boolean sslCapability) {
        // Runs the five-argument constructor first, so protocol and port start at HTTP and 80
        // before the arguments passed here overwrite them.
        this(type, id, name, changeStatus, sslCapability);
        // Protocol must be set before the port, because a null port takes its default from the
        // current protocol: HTTPS gives 443, anything else gives 80.
        setProtocol(protocol);
        setPort(port);
        setUser(user);
        setPassword(password);
        setSslCapability(sslCapability);
    }

    /**
     *
     * @param type - network element or semp
     * @param id - mediator id
     * @param name - displayed name
     * @param changeStatus - incompleted dm status (in create wizard)
     * @param sslCapability - the SSL capability of the SU.
     */
    public TopologyDataMediationObj(int type, Integer id, String name, Integer changeStatus, Boolean sslCapability) {

        setSrcType(type);
        setId(id);
        setSelectionName(name);
        setChangeStatus(changeStatus);

        setProtocol(TransferProtocol.HTTP);
        setPort(DEFAULT_HTTP_PORT);
        setSslCapability(sslCapability);

    }

    /**
     *
     * @param type - network element or semp
     * @param id - mediator id
     * @param name - displayed name
     * @param sslCapability - the SSL capability of the SU.
     */
    public TopologyDataMediationObj(int type, Integer id, String name, Boolean sslCapability) {
        // A new object always starts with the NEW change status.
        this(type, id, name, DTOConstants.CHANGE_STATUS_NEW, sslCapability);
        setProtocol(TransferProtocol.HTTP);
        setPort(DEFAULT_HTTP_PORT);
    }

    public TopologyDataMediationObj() {
        // Calls the four-argument constructor with type 0, which equals NE, so the object starts
        // with status NEW, HTTP, port 80 and a null SSL capability.
        this(0, null, null, null);
    }

    public Integer getChangeStatus() {
        return changeStatus;
    }

    /**
     * @param changeStatus
     * @see com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_NEW
     * @see com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_READY
     * @see com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_INIT
     * @see com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_INTEGRATION
     * @see com.brivilio.nms.catalog.common.dto.DTOConstants.CHANGE_STATUS_UPDATED
     */

    private void setChangeStatus(Integer changeStatus) {
        this.changeStatus = changeStatus;
    }

    public int getSrcType() {
        return mSrcType;
    }

    public void setSrcType(int mSrcType) {
        this.mSrcType = mSrcType;
    }

    public String getSelectionName() {
        return mSelectionName;
    }

    public void setSelectionName(String mSelectionName) {
        this.mSelectionName = mSelectionName;
    }

    @Override
    public String toString() {
        return mSelectionName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TransferProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(TransferProtocol protocol) {
        this.protocol = protocol;
        // Null is stored as HTTP, so getProtocol never returns null once a setter has run.
        if (protocol == null) this.protocol = TransferProtocol.HTTP;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
        if (port == null) {
            // The default follows the protocol that is already set, so setting the protocol after
            // the port leaves a stale default, for example HTTPS with port 80.
            port = TransferProtocol.HTTPS.equals(this.protocol) ? DEFAULT_HTTPS_PORT : DEFAULT_HTTP_PORT;
            this.port = port;
        }
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getSslCapability() {
        return sslCapability;
    }

    public void setSslCapability(Boolean sslCapability) {
        this.sslCapability = sslCapability;
    }

    /**
     * These are cached once per process and shared by every instance; they are loaded the first
     * time the username is still null.
     */
    private static String defaultUsername = null;
    private static String defaultPwd = null;

    public static void setDefaultSrcProps(TopologyDataMediationObj obj, boolean isNewDm, boolean isSuSupportHttps) {
        boolean isNetworkSecure;
        // The check looks only at the username. If the "defaultUser" parameter is missing, both
        // parameters are fetched again on every call.
        if (defaultUsername == null) {
            ParameterDTO paramDTO = ParamCacheMGR.getInstance().getParameter("DM", "defaultUser");
            if (paramDTO != null && paramDTO.getStrVal() != null) {
                defaultUsername = paramDTO.getStrVal();
            }
            paramDTO = ParamCacheMGR.getInstance().getParameter("DM", "defaultPassword");
            if (paramDTO != null && paramDTO.getStrVal() != null) {
                // The cached password is stored already encrypted. It is copied as-is into the
                // object's password below.
                defaultPwd = OldEncryptionUtils.encrypt(paramDTO.getStrVal());
            }
        }

        // Only the IP source type counts as a secure network; NE and SMP always fall back to HTTP.
        isNetworkSecure = obj.getSrcType() == IP;
        // HTTPS with port 443 and the default credentials are applied only when the DM is new, the
        // SU supports HTTPS and the source is IP. In every other case the object is reset to HTTP
        // on port 80, and user and password are left unchanged.
        if (isNewDm && isSuSupportHttps && isNetworkSecure) {
            obj.setProtocol(TransferProtocol.HTTPS);
            obj.setPort(DEFAULT_HTTPS_PORT);
            if (obj.getSrcType() == IP) {
                obj.setUser(defaultUsername);
                obj.setPassword(defaultPwd);
            }
        } else {
            obj.setProtocol(TransferProtocol.HTTP);
            obj.setPort(DEFAULT_HTTP_PORT);
        }
    }
}
