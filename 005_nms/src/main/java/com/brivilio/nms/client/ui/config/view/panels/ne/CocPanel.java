/*
 * Builds and runs a Swing editor for one device's connection-control settings: tracking timeouts,
 * periods and retries, port redirection, captive portal technique and passphrase, VoIP and
 * embedded sensor activation, HDR, VDR and MMDR record generation, and dynamic service grouping.
 * The constructor first reads the selected device's capabilities, licenses and model limits into
 * flags. Those flags decide which group boxes are placed in the absolute layout and which are
 * disabled. setFieldsInPanel copies a DeviceCOCTopicDTO into the widgets, and getFieldsFromPanel
 * writes them back into that same DTO as numeric codes. Listener callbacks set per-field changed
 * flags on the DTO and the panel's bHasChanged, but only after a load has finished and set
 * isCreated; clearChanges fetches the DTO from the server again and reloads it.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.TopicDescriptor;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.security.SecurityUtils;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.configuration.management.dto.DeviceCOCTopicDTO;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Connection control topic panel of a device.
 */
public class CocPanel extends AbstractTopicPanel implements FocusListener, ActionListener, DocumentListener {


    /*
     * Integrated Service Tracking Parameters GroupBox
     */
    private JLabel serviceToutLabel = new JLabel();
    private JLabel servicePeriodLabel = new JLabel();
    private JLabel serviceRetriesLabel = new JLabel();

    /*
     * Server Tracking Parameters GroupBox
     */
    private JLabel serverToutLabel = new JLabel();
    private JLabel serverPeriodLabel = new JLabel();
    private JLabel serverRetriesLabel = new JLabel();


    /*
     * Integrated Service Tracking Parameters GroupBox
     */
    private JTextField serviceToutTextField = new JTextField();
    private JTextField servicePeriodTextField = new JTextField();
    private JTextField serviceRetriesTextField = new JTextField();

    /*
     * Server Tracking Parameters GroupBox
     */
    private JTextField serverToutTextField = new JTextField();
    private JTextField serverPeriodTextField = new JTextField();
    private JTextField serverRetriesTextField = new JTextField();


    /*
     * Port Redirection
     */
    public JCheckBox portRedirectionCheckBox = new JCheckBox(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.ENABLE_PORT_REDIRECTION"));
    /**
     * Port redirection code last loaded from or written to the DTO, in the DTO's encoding: 1 when
     * the check box is selected, 2 when it is not. It starts at 2. validatePanel compares it with
     * the check box so it can ask before an enabled redirection is turned off.
     */
    private Integer originPortRedirectionEna = new Integer(2);

    /*
     * Redirection Technique
     */
    private JLabel redirectionTechniqueLabel = new JLabel();
    private JComboBox redirectionTechniqueCombo = new JComboBox();

    /*
     * VoIP Data Collection
     */
    private JComboBox voipReportsCombo = new JComboBox();

    /*
     * DS Sensor(embeddedSensor) activation
     */
    private JComboBox spSensorCombo = new JComboBox();

    /*
     * HDR
     */
    private JComboBox httpCdrEnableCombo = new JComboBox();
    private JTextField httpCdrRateLimit = new JTextField();
    private JComboBox httpCdrFileCompression = new JComboBox();

    /*
     * VDR
     */
    private JComboBox vdrEnableCombo = new JComboBox();
    private JTextField vdrRateLimit = new JTextField();
    private JComboBox vdrFileCompression = new JComboBox();

    /*
     * MMDR
     */
    private JComboBox mmdrEnableCombo = new JComboBox();
    private JTextField mmdrRateLimit = new JTextField();
    private JComboBox mmdrFileCompression = new JComboBox();


    /*
     * Dynamic groups activation
     */
    public JCheckBox dynamicSrvGroupCheckBox = new JCheckBox(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.ENABLE_GROUPING"));

    /*
     *  Captive Portal Parameters Encription Passphrase
     */
    private JLabel captivePortalParamEncrPassphrLabel = new JLabel();
    private JPasswordField captivePortalParamEncrPassphrField = new JPasswordField();
    /**
     * Set by initDeviceCapabilities before any layout runs. When true, the captive portal box
     * grows from 70 to 90 pixels to fit a passphrase row. The passphrase is then loaded and
     * decrypted, checked as non-empty, and encrypted again on save.
     */
    boolean bIsCaptivePortalParamnessEncrypEnabled = false;


    /*
     * device capabilities dependent flags
     */
    boolean bIsIpRedirectionEnabled = false;
    /**
     * Feature flags filled once by initDeviceCapabilities in the constructor. They stay false when
     * the selected topology object is not a device, and then each optional box is either left out
     * of the layout or disabled.
     */
    boolean bIsPortRedirectionEnabled = false;
    boolean bIsURLRedirectionEnabled = false;
    boolean bIsHttpCdrEnabled = false;
    boolean bIsVdrEnabled = false;
    boolean bIsCaptivePortalEnabled = false;

    boolean bIsSpSensorSupported = false;
    /**
     * Unlike the capability flags, this flag is read from the DTO on each load. It decides whether
     * the sensor combo is enabled and whether the sensor activation is written back on save.
     */
    boolean bIsSpSensorAvailable = false;
    boolean bIsCaptivePortalUnidirectionalTrafficSupported = false;
    boolean bIsVoIPSupported = false;



    /*
     * Diferent items for captive portal redirection technique combobox
     */
    public static final String REDIRECTION_TECHNIQUE_DEFAULT_LABEL = Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.REDIRECTION_TECHNIQUE_DEFAULT_LABEL");
    public static final String REDIRECTION_TECHNIQUE_ON_REQUEST_LABEL = Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.REDIRECTION_TECHNIQUE_ON_REQUEST_LABEL");
    public static final String REDIRECTION_TECHNIQUE_ON_REPLY_LABEL = Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.REDIRECTION_TECHNIQUE_ON_REPLY_LABEL");
    /**
     * Unlike the other technique labels, this label is a fixed string rather than a message
     * lookup. The label-to-code mappers compare against this exact text.
     */
    public static final String REDIRECTION_TECHNIQUE_ON_REPLY_UNIDIRECTIONAL_LABEL = "On Reply Unidirectional";

    /*
     * enabled / disabled combo labels
     */
    public static final String ENABLED = Msgi18n.getString("NewLicensePanel.ENABLED");
    public static final String DISABLED = Msgi18n.getString("NewLicensePanel.DISABLED");

    /*
     * HTTP Traffic Data Records (HDR) enablement values:
     * "Enabled (for all requests)": 1
     * "Enabled for blocked requests": 3;
     * "Disabled": 2;
     */
    public static final String ENABLED_FOR_BLOCKED_REQUESTS = "Enabled for blocked requests";
    /**
     * The enable labels are matched by equality in the two maps below, so each label string must
     * stay unique among the HDR combo items.
     */
    public static final String ENABLED_FOR_ALL_REQUESTS = "Enabled (for all requests)";

    /**
     * The two maps convert between HDR enable codes and combo labels in both directions. Both maps
     * must hold the same pairs so that a loaded code saves back unchanged, for example 3 ->
     * blocked-requests label -> 3.
     */
    public static final HashMap<Integer, String> cdrEnableComboValue2Label = new HashMap();
    public static final HashMap<String, Integer> cdrEnableComboLabel2Value = new HashMap();

    // hashmap initialization
    static {
        // Codes 1 and 3 map to the two enabled labels and 2 maps to the shared DISABLED label. The
        // reverse map below must list the same pairs.
        cdrEnableComboValue2Label.put(new Integer(1), ENABLED_FOR_ALL_REQUESTS);
        cdrEnableComboValue2Label.put(new Integer(3), ENABLED_FOR_BLOCKED_REQUESTS);
        cdrEnableComboValue2Label.put(new Integer(2), DISABLED);

        cdrEnableComboLabel2Value.put(ENABLED_FOR_ALL_REQUESTS, new Integer(1));
        cdrEnableComboLabel2Value.put(ENABLED_FOR_BLOCKED_REQUESTS, new Integer(3));
        cdrEnableComboLabel2Value.put(DISABLED, new Integer(2));
    }

    /*
    * File compression type
    * "None": 1
    * "GZIP": 2
    */
    public static final String GENERATION_COMPRESSION_TYPE_NONE = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.NONE");
    public static final String GENERATION_COMPRESSION_TYPE_GZIP = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.GZIP");

    /**
     * The per-blade prompt is inserted into the HDR, VDR and MMDR rate-limit labels when the
     * device model is a blade type.
     */
    public static final String PER_BLADE_PROMPT_STR = Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.PER_BLADE_PROMPT");
    public static final String PARAMETRESS_ENCRIPTION_PASSPHRASE_LABEL = Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.PARAMETRESS_ENCRIPTION_PASSPHRASE");


    /*
     * Main panels GroupBoxes
     */
    private JPanel ipRedirectionPanel = new JPanel();
    private JPanel portRedirectionPanel = new JPanel();

    private JPanel intSrvPanel = new JPanel();
    private JPanel captivePortalPanel = new JPanel();

    private JPanel httpCdrPanel = new JPanel();

    private JPanel voipReportsPanel = new JPanel();
    private JPanel spSensorPanel = new JPanel();

    private JPanel dynamicServGroupPanel = new JPanel();
    private JPanel vdrPanel = new JPanel();
    private JPanel mmdRecordsPanel = new JPanel();

    /**
     * The DTO last passed to setFieldsInPanel. getFieldsFromPanel writes into this same object and
     * the listeners set its changed flags, so a DTO must be loaded before either runs.
     */
    DeviceCOCTopicDTO deviceCOCDTO = null;

    private JScrollPane sp;
    private GridbagPanel mainPanel = new GridbagPanel();

    /**
     * Upper bound for the HDR rate-limit field, taken from the device model. A null value makes
     * the constructor disable the field, and after that its value is neither loaded nor saved.
     */
    private Integer maxRateLimit;

    /**
     * False while fields are being filled by code. The action and document listeners return early
     * until setFieldsInPanel has finished loading a DTO, so a load is not counted as a user edit.
     */
    private boolean isCreated = false;

    /**
     * Model limits for the VDR and MMDR rate fields. Each follows the same null-disables rule as
     * maxRateLimit.
     */
    private Integer maxRateLimitForVdr;
    private Integer maxRateLimitForMmdr;
    /**
     * Stays null when the selected object is not a device. It is unboxed only in the HDR, VDR and
     * MMDR label code, and those blocks run only when the device branch has set both their flag
     * and this value.
     */
    private Boolean bIsBladeNe;

    private boolean bIsDynamicServiceGroupSupported;
    private boolean bIsMmdrSupported;
    private boolean bIsAuditBlockedSitesSupported;


    /**
     * Class constructor : creates the CocPanel
     *
     * @param configPane containing this panel
     */
    public CocPanel(ConfigPane configPane) {
        super(configPane);

        // Capabilities must be read before any layout work, because the flags decide box sizes,
        // positions and which boxes exist at all. Field initializers have already run by this
        // point, after super, so their false defaults do not overwrite the values set here.
        initDeviceCapabilities();

        mainPanel.setBothFill();

        JPanel contPanel = new JPanel();
        // With a null layout, every child is placed by setBounds. Each box below therefore needs
        // explicit bounds, and the container needs the explicit preferred size set later.
        contPanel.setLayout(null);
        contPanel.setComponentPopupMenu(new ConfigPopupMenu());
        contPanel.setInheritsPopupMenu(true);


        TitledBorder ipRedirectionBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.IP_REDIRECTION"));
        TitledBorder portRedirectionBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.PORT_REDIRECTION"));

        TitledBorder intSrvBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.INTEGRATED_SERVICE"));
        TitledBorder captivePortalBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.CAPTIVE_PORTAL"));
        TitledBorder voipReportsBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VOIP_REPORTS"));
        TitledBorder spSensorBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SP_SENSOR"));
        TitledBorder httpCdrBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.HDR"));
        TitledBorder vdrBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VDR"));
        TitledBorder dynamicGrouppingIntSrvBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.DYNAMIC_INTEGRATED_SERVICE"));
        TitledBorder mMdrBorder = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.MEDIA_MESS_DATA_RECORDS"));

        ipRedirectionBorder.setBorder(new EtchedBorder());
        portRedirectionBorder.setBorder(new EtchedBorder());
        intSrvBorder.setBorder(new EtchedBorder());
        captivePortalBorder.setBorder(new EtchedBorder());
        voipReportsBorder.setBorder(new EtchedBorder());
        spSensorBorder.setBorder(new EtchedBorder());
        httpCdrBorder.setBorder(new EtchedBorder());
        vdrBorder.setBorder(new EtchedBorder());
        mMdrBorder.setBorder(new EtchedBorder());
        dynamicGrouppingIntSrvBorder.setBorder(new EtchedBorder());

        int y,
                panels_width = 450;

        /*
         * IP redirection, integrated service tracking and server tracking panels
         */
        ipRedirectionPanel.setLayout(null);
        ipRedirectionPanel.setBorder(ipRedirectionBorder);
        // The left column is at x 12 and each box is 450 pixels wide; boxes in a column are
        // separated by small gaps. The right column starts at 12 + 450 + 20 = 482.
        ipRedirectionPanel.setBounds(12, 12, panels_width, 200);
        ipRedirectionPanel.addMouseListener(configPane);

        /*
         * port redirection panel
         */
        portRedirectionPanel.setLayout(null);
        portRedirectionPanel.setBorder(portRedirectionBorder);
        portRedirectionPanel.setBounds(12, 220, panels_width, 70);
        portRedirectionPanel.addMouseListener(configPane);
        portRedirectionPanel.setComponentPopupMenu(new ConfigPopupMenu());
        portRedirectionPanel.setInheritsPopupMenu(true);

        /*
         * integrated service panel
         */
        intSrvPanel.setLayout(null);
        intSrvPanel.setBorder(intSrvBorder);
        intSrvPanel.setBounds(12, 298, panels_width, 70);
        intSrvPanel.addMouseListener(configPane);
        intSrvPanel.setComponentPopupMenu(new ConfigPopupMenu());
        intSrvPanel.setInheritsPopupMenu(true);

        /*
        * captive portal panel
        */

        captivePortalPanel.setLayout(null);
        captivePortalPanel.setBorder(captivePortalBorder);
        // The passphrase row adds 20 pixels of height. Example: with encryption supported the box
        // is 90 high, so the next box starts at y = 298 + 90 + 6 = 394; without it, the next box
        // starts at 298 + 70 + 6 = 374.
        int captivePortalPanel_h = (bIsCaptivePortalParamnessEncrypEnabled ? 90 : 70);
        captivePortalPanel.setBounds(12, 298, panels_width, captivePortalPanel_h);
        captivePortalPanel.addMouseListener(configPane);
        captivePortalPanel.setComponentPopupMenu(new ConfigPopupMenu());
        captivePortalPanel.setInheritsPopupMenu(true);

        y = 298 + captivePortalPanel_h + 6;

        // Each optional box that is placed moves y down by its 70-pixel height plus a 6-pixel gap.
        // Example: a VoIP box placed below a 90-high captive portal box lands at y 394 and moves y
        // to 470 for the sensor box.
        if (bIsVoIPSupported) {
            /*
           * voip reports panel
           */
            voipReportsPanel.setLayout(null);
            voipReportsPanel.setBorder(voipReportsBorder);
            voipReportsPanel.setBounds(12, y, panels_width, 70);
            voipReportsPanel.addMouseListener(configPane);
            voipReportsPanel.setComponentPopupMenu(new ConfigPopupMenu());
            voipReportsPanel.setInheritsPopupMenu(true);

            y = y + 70 + 6;
        }

        if (bIsSpSensorSupported) {
            /*
           * embedded sensor panel if supported
           */
            spSensorPanel.setLayout(null);
            spSensorPanel.setBorder(spSensorBorder);
            spSensorPanel.setBounds(12, y, panels_width, 70);
            spSensorPanel.addMouseListener(configPane);
            spSensorPanel.setComponentPopupMenu(new ConfigPopupMenu());
            spSensorPanel.setInheritsPopupMenu(true);

            y = y + 70 + 6;
        }

        /*
         * HTTP Traffic Data Records (HDR) panel if supported
         */
        if (bIsHttpCdrEnabled) {
            // The 125-pixel HDR box is the last box in the left column, so y is not advanced after
            // it.
            httpCdrPanel.setLayout(null);
            httpCdrPanel.setBorder(httpCdrBorder);
            httpCdrPanel.setBounds(12, y, panels_width, 125);
            httpCdrPanel.addMouseListener(configPane);
            httpCdrPanel.setComponentPopupMenu(new ConfigPopupMenu());
            httpCdrPanel.setInheritsPopupMenu(true);
        }

        /*
         * VDR panel
         */
        int vdrPanel_x = ipRedirectionPanel.getX() + panels_width + 20;
        int vdrPanel_y = 12;

        if (bIsVdrEnabled) {
            vdrPanel.setLayout(null);
            vdrPanel.setBorder(vdrBorder);
            vdrPanel.setBounds(vdrPanel_x, vdrPanel_y, panels_width, 125);
            vdrPanel.addMouseListener(configPane);
            httpCdrPanel.setComponentPopupMenu(new ConfigPopupMenu());
            vdrPanel.setComponentPopupMenu(new ConfigPopupMenu());
            vdrPanel.setInheritsPopupMenu(true);
        }


        /*
       * MMDR panel
       */
        int mmdrPanel_x = vdrPanel_x;
        // A JPanel that was never given bounds has height 0, so the MMDR box moves up to the top
        // when no VDR box was placed. Example: with VDR the MMDR y is 12 + 125 + 5 = 142; without
        // VDR it is 12 + 0 + 0 = 12.
        int mmdrPanel_y = vdrPanel_y + vdrPanel.getHeight() + (vdrPanel.getHeight() == 0 ? 0 : 5);
        if (bIsMmdrSupported) {
            mmdRecordsPanel.setLayout(null);
            mmdRecordsPanel.setBorder(mMdrBorder);
            mmdRecordsPanel.setBounds(mmdrPanel_x, mmdrPanel_y, panels_width, 125);
            mmdRecordsPanel.addMouseListener(configPane);
            mmdRecordsPanel.setComponentPopupMenu(new ConfigPopupMenu());
            mmdRecordsPanel.setInheritsPopupMenu(true);
        }

        /*
         * dynamic integrated service grouping panel if applicable
         */
        int dsrvGrPanel_x = mmdrPanel_x;
        // The same rule applies to the grouping box: it sits 5 pixels below the MMDR box, or at
        // the MMDR y when that box has no bounds. With both VDR and MMDR boxes present it starts
        // at 142 + 125 + 5 = 272.
        int dsrvGrPanel_y = mmdrPanel_y + mmdRecordsPanel.getHeight() + (mmdRecordsPanel.getHeight() == 0 ? 0 : 5);
        if (bIsDynamicServiceGroupSupported) {
            dynamicServGroupPanel.setLayout(null);
            dynamicServGroupPanel.setBorder(dynamicGrouppingIntSrvBorder);
            // The grouping box height is derived from the IP redirection box height: 200 - 131 =
            // 69.
            int dynamicSrvGroupPanel_h = ipRedirectionPanel.getHeight() - 131;
            dynamicServGroupPanel.setBounds(dsrvGrPanel_x, dsrvGrPanel_y, panels_width, dynamicSrvGroupPanel_h);
            dynamicServGroupPanel.addMouseListener(configPane);
            dynamicServGroupPanel.setComponentPopupMenu(new ConfigPopupMenu());
            dynamicServGroupPanel.setInheritsPopupMenu(true);
        }

        // A null-layout panel does not work out a size from its children. This fixed size is what
        // the scroll pane measures when it decides on scroll bars.
        contPanel.setPreferredSize(new Dimension(1000, 900));

        /*
         * Integrated service tracking parameters
         */
        serviceToutLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVICE_TIMEOUT_1_240_SEC"));
        ipRedirectionPanel.add(serviceToutLabel);
        serviceToutLabel.setBounds(12, 25, 230, 22);

        servicePeriodLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVICE_PERIOD_1_240_SEC"));
        ipRedirectionPanel.add(servicePeriodLabel);
        servicePeriodLabel.setBounds(12, 51, 230, 22);

        serviceRetriesLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVICE_RETRIES_1_100_TIMES"));
        ipRedirectionPanel.add(serviceRetriesLabel);
        serviceRetriesLabel.setBounds(12, 77, 230, 22);

        serverToutLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVER_TIMEOUT_1_240_SEC"));
        ipRedirectionPanel.add(serverToutLabel);
        serverToutLabel.setBounds(12, 103, 230, 22);

        serverPeriodLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVER_PERIOD_1_240_SEC"));
        ipRedirectionPanel.add(serverPeriodLabel);
        serverPeriodLabel.setBounds(12, 129, 230, 22);

        serverRetriesLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.SERVER_RETRIES_1_100_TIMES"));
        ipRedirectionPanel.add(serverRetriesLabel);
        serverRetriesLabel.setBounds(12, 155, 230, 22);

        /*
         * Integrated Service Tracking Parameters GroupBox
         */
        ipRedirectionPanel.add(serviceToutTextField);
        serviceToutTextField.setBounds(244, 25, 190, 22);
        serviceToutTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.TIME_THE_TRACKER_WAITS_TO_DECIDE_SERVICE_IS_UNREACHABLE"));

        ipRedirectionPanel.add(servicePeriodTextField);
        servicePeriodTextField.setBounds(244, 51, 190, 22);
        servicePeriodTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.PERIODIC_TRACKING_SAMPLE_OF_A_SERVICE"));

        ipRedirectionPanel.add(serviceRetriesTextField);
        serviceRetriesTextField.setBounds(244, 77, 190, 22);
        serviceRetriesTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.NUMBER_OF_TIME_TRACKER_SENDS_A_SERVICE_TRACKING_FRAME"));

        /*
         * Server Tracking Parameters GroupBox
         */
        ipRedirectionPanel.add(serverToutTextField);
        serverToutTextField.setBounds(244, 103, 190, 22);
        serverToutTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.TIME_THE_TRACKER_WAITS_TO_DECIDE_SERVER_IS_UNREACHABLE"));

        ipRedirectionPanel.add(serverPeriodTextField);
        serverPeriodTextField.setBounds(244, 129, 190, 22);
        serverPeriodTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.PERIOIC_TRACKING_SAMPLE_OF_SERVER"));

        ipRedirectionPanel.add(serverRetriesTextField);
        serverRetriesTextField.setBounds(244, 155, 190, 22);
        serverRetriesTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.NUMBER_OF_TIMES_TRACKER_SENDS_A_SERVER_TRACKING_FRAME"));

        /*
         * Port Redirection
         */
        portRedirectionPanel.add(portRedirectionCheckBox);
        portRedirectionCheckBox.setBounds(20, 20, 300, 22);
        portRedirectionCheckBox.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.Tooltip.ENABLING_PORT_REDIRECTION_IS_A_PREREQUISITE_FOR_PROPER_USAGE"));


        /*
         * Set text document for time and period fields
         */
        serviceToutTextField.setDocument(DocumentsFactory.createIntDocument(240));
        servicePeriodTextField.setDocument(DocumentsFactory.createIntDocument(240));
        serviceRetriesTextField.setDocument(DocumentsFactory.createIntDocument(100));
        serverToutTextField.setDocument(DocumentsFactory.createIntDocument(240));
        serverPeriodTextField.setDocument(DocumentsFactory.createIntDocument(240));
        serverRetriesTextField.setDocument(DocumentsFactory.createIntDocument(100));


        /*
         * Captive portal
         */
        if (bIsCaptivePortalParamnessEncrypEnabled) {

            captivePortalParamEncrPassphrLabel.setText(PARAMETRESS_ENCRIPTION_PASSPHRASE_LABEL);
            captivePortalParamEncrPassphrLabel.setBounds(12, 25, 220, 22);
            captivePortalParamEncrPassphrField.setBounds(244, 25, 190, 22);
            captivePortalParamEncrPassphrField.setToolTipText(PARAMETRESS_ENCRIPTION_PASSPHRASE_LABEL);
            // The passphrase field gets a text document built with 16 as its argument. Only on
            // this branch are the passphrase label and field added to the captive portal box.
            captivePortalParamEncrPassphrField.setDocument(DocumentsFactory.createTextDocument(16));

            captivePortalPanel.add(captivePortalParamEncrPassphrLabel);
            captivePortalPanel.add(captivePortalParamEncrPassphrField);
        }

        redirectionTechniqueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.REDIRECTION_TECHNIQUE") + ":");
        // With the passphrase row present, the technique row moves one 26-pixel step below it, to
        // 25 + 26 = 51. Without that row it takes the first row at 25.
        int redirectionTech_y = (bIsCaptivePortalParamnessEncrypEnabled ? captivePortalParamEncrPassphrLabel.getBounds().y + 26 : 25);
        redirectionTechniqueLabel.setBounds(12, redirectionTech_y, 220, 22);
        captivePortalPanel.add(redirectionTechniqueLabel);
        // Item labels must match those in mapRedirectionTechniqueComboToInt and
        // mapRedirectionTechniqueToString, which convert by label equality to codes 1 to 4. The
        // fourth item exists only when the device supports unidirectional traffic. The first item
        // added becomes the initial selection, which getPrintableLines relies on.
        redirectionTechniqueCombo.addItem(REDIRECTION_TECHNIQUE_DEFAULT_LABEL);
        redirectionTechniqueCombo.addItem(REDIRECTION_TECHNIQUE_ON_REQUEST_LABEL);
        redirectionTechniqueCombo.addItem(REDIRECTION_TECHNIQUE_ON_REPLY_LABEL);
        if (bIsCaptivePortalUnidirectionalTrafficSupported) {
            redirectionTechniqueCombo.addItem(REDIRECTION_TECHNIQUE_ON_REPLY_UNIDIRECTIONAL_LABEL);
        }
        redirectionTechniqueCombo.setBounds(244, redirectionTech_y, 190, 22);
        captivePortalPanel.add(redirectionTechniqueCombo);


        // The optional boxes below are added to contPanel only when their feature flag is set. The
        // three boxes added here are always shown and may be disabled later.
        contPanel.add(ipRedirectionPanel);
        contPanel.add(portRedirectionPanel);

        contPanel.add(captivePortalPanel);

        /*
         * VoIP Data Collection panel
         */
        if (bIsVoIPSupported) {
            contPanel.add(voipReportsPanel);
            JLabel voipDataCollectionLabel = new JLabel();
            voipDataCollectionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VOIP_DATA_COLLECTION") + ":");
            voipDataCollectionLabel.setBounds(12, 25, 220, 22);
            voipReportsPanel.add(voipDataCollectionLabel);

            voipReportsCombo.addItem(ENABLED);
            voipReportsCombo.addItem(DISABLED);
            // Disabled is the starting choice. setFieldsInPanel replaces it only when the DTO
            // holds a VoIP value.
            voipReportsCombo.setSelectedItem(DISABLED);
            voipReportsCombo.setBounds(244, 25, 100, 22);
            voipReportsPanel.add(voipReportsCombo);

        }

        if (bIsSpSensorSupported) {
            contPanel.add(spSensorPanel);
            JLabel spSensorLabel = new JLabel();
            spSensorLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.EMBEDDED_SENSOR") + ":");
            spSensorLabel.setBounds(12, 25, 220, 22);
            spSensorPanel.add(spSensorLabel);

            spSensorCombo.addItem(ENABLED);
            spSensorCombo.addItem(DISABLED);
            spSensorCombo.setSelectedItem(DISABLED);
            spSensorCombo.setBounds(244, 25, 190, 22);
            spSensorPanel.add(spSensorCombo);
        }


        if (bIsHttpCdrEnabled) {
            /*
            * Http CDR Generation Enablement
            */
            contPanel.add(httpCdrPanel);
            JLabel lHdrEnable = new JLabel();
            lHdrEnable.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.HDR_GENERATION_ENABLEMENT"));
            lHdrEnable.setBounds(12, 25, 220, 22);
            httpCdrPanel.add(lHdrEnable);

            httpCdrEnableCombo.addItem(ENABLED_FOR_ALL_REQUESTS);
            // The blocked-requests choice appears only when the device supports auditing blocked
            // sites and the HDR toggle parameter is on. Without that item, a loaded code 3 finds
            // no matching label, and the non-editable combo keeps its current selection.
            if (bIsAuditBlockedSitesSupported) {
                httpCdrEnableCombo.addItem(ENABLED_FOR_BLOCKED_REQUESTS);
            }
            httpCdrEnableCombo.addItem(DISABLED);
            httpCdrEnableCombo.setSelectedItem(DISABLED);
            httpCdrEnableCombo.setBounds(244, 25, 190, 22);
            httpCdrPanel.add(httpCdrEnableCombo);

            /*
            * HTTP CDR Rate Limit
            */
            JLabel lHdrRateLimit = new JLabel();
            // On blade models the per-blade prompt is inserted, giving "<rate label> <prompt>:"
            // instead of "<rate label>:". bIsBladeNe is non-null here because this block runs only
            // when the device branch set the HDR flag.
            String rateLimitStr = (bIsBladeNe ? Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.HDR_GENERATION_RATE_LIMIT") +
                    " " + PER_BLADE_PROMPT_STR + ":" : Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.HDR_GENERATION_RATE_LIMIT") + ":");
            lHdrRateLimit.setText(rateLimitStr);
            lHdrRateLimit.setBounds(12, 51, 220, 22);
            httpCdrPanel.add(lHdrRateLimit);

            if (maxRateLimit == null) {  //currently not supported, set field to disable
                httpCdrRateLimit.setEnabled(false);
            } else {
                // When a model limit exists, the field gets an integer document built with that
                // limit. Because this replaces the field's document, the document listener must be
                // attached later, as addDocumentListeners does.
                httpCdrRateLimit.setDocument(DocumentsFactory.createIntDocument(maxRateLimit));
            }
            httpCdrRateLimit.setBounds(244, 51, 190, 22);
            httpCdrPanel.add(httpCdrRateLimit);

            /*
             * HTTP CDR File compression type
             */
            JLabel lFileCompression = new JLabel();
            lFileCompression.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.HDR_FILE_COMPRESSION"));
            lFileCompression.setBounds(12, 77, 220, 22);
            httpCdrPanel.add(lFileCompression);

            // Combo order gives None first. The save code writes 1 for None and 2 for any other
            // choice, and the load code maps 1 back to None.
            httpCdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_NONE);
            httpCdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_GZIP);
            httpCdrFileCompression.setBounds(244, 77, 190, 22);
            httpCdrPanel.add(httpCdrFileCompression);

        }

        if (bIsVdrEnabled) {
            /*
             * VDRs Generation Enablement
             */
            contPanel.add(vdrPanel);
            JLabel lvdrEnable = new JLabel();
            lvdrEnable.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VDR_GENERATION_ENABLEMENT"));
            lvdrEnable.setBounds(12, 25, 220, 22);
            vdrPanel.add(lvdrEnable);

            vdrEnableCombo.addItem(ENABLED);
            vdrEnableCombo.addItem(DISABLED);
            vdrEnableCombo.setSelectedItem(DISABLED);
            vdrEnableCombo.setBounds(244, 25, 190, 22);
            vdrPanel.add(vdrEnableCombo);

            /*
             * VDRs Rate Limit
             */
            JLabel lvdrRateLimit = new JLabel();
            String rateLimitStr = (bIsBladeNe ? Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VDR_GENERATION_RATE_LIMIT") +
                    " " + PER_BLADE_PROMPT_STR + ":" : Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VDR_GENERATION_RATE_LIMIT") + ":");
            lvdrRateLimit.setText(rateLimitStr);
            lvdrRateLimit.setBounds(12, 51, 220, 22);
            vdrPanel.add(lvdrRateLimit);

            // Same rule as the HDR rate field: with no model limit the field is disabled, and load
            // and save then skip the rate value.
            if (maxRateLimitForVdr == null) { //currently not supported, set field to disable
                vdrRateLimit.setEnabled(false);
            } else {
                vdrRateLimit.setDocument(DocumentsFactory.createIntDocument(maxRateLimitForVdr));
            }
            vdrRateLimit.setBounds(244, 51, 190, 22);
            vdrPanel.add(vdrRateLimit);

            /*
             * VDRs File compression type
             */
            JLabel lvdrFileCompression = new JLabel();
            lvdrFileCompression.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.VDR_FILE_COMPRESSION"));
            lvdrFileCompression.setBounds(12, 77, 220, 22);
            vdrPanel.add(lvdrFileCompression);

            vdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_NONE);
            vdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_GZIP);
            vdrFileCompression.setBounds(244, 77, 190, 22);
            vdrPanel.add(vdrFileCompression);

        }

        if (bIsMmdrSupported) {
            /*
       * MMDRs Generation Enablement
       */

            contPanel.add(mmdRecordsPanel);
            JLabel lmmdrEnable = new JLabel();
            lmmdrEnable.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.MMDR_GENERATION_ENABLEMENT"));
            lmmdrEnable.setBounds(12, 25, 220, 22);
            mmdRecordsPanel.add(lmmdrEnable);

            mmdrEnableCombo.addItem(ENABLED);
            mmdrEnableCombo.addItem(DISABLED);
            mmdrEnableCombo.setSelectedItem(DISABLED);
            mmdrEnableCombo.setBounds(244, 25, 190, 22);
            mmdRecordsPanel.add(mmdrEnableCombo);

            /*
        * MMDRs Rate Limit
        */
            JLabel lmmdrRateLimit = new JLabel();
            String rateLimitStr = (bIsBladeNe ? Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.MMDR_GENERATION_RATE_LIMIT") +
                    " " + PER_BLADE_PROMPT_STR + ":" : Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.MMDR_GENERATION_RATE_LIMIT") +
                    ":");
            lmmdrRateLimit.setText(rateLimitStr);
            lmmdrRateLimit.setBounds(12, 51, 220, 22);
            mmdRecordsPanel.add(lmmdrRateLimit);

            // With no model limit the MMDR rate field is disabled, and save then leaves the DTO
            // rate as it was.
            if (maxRateLimitForMmdr == null) { //currently not supported, set field to disable
                mmdrRateLimit.setEnabled(false);
            } else {
                mmdrRateLimit.setDocument(DocumentsFactory.createIntDocument(maxRateLimitForMmdr));
            }
            mmdrRateLimit.setBounds(244, 51, 190, 22);
            mmdRecordsPanel.add(mmdrRateLimit);

            /*
       * MMDRs File compression type
       */
            JLabel lmmdrFileCompression = new JLabel();
            lmmdrFileCompression.setText(Msgi18n.getString("Configuration.NetEnforcer.ConnectionControl.MMDR_FILE_COMPRESSION"));
            lmmdrFileCompression.setBounds(12, 77, 220, 22);
            mmdRecordsPanel.add(lmmdrFileCompression);

            mmdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_NONE);
            mmdrFileCompression.addItem(GENERATION_COMPRESSION_TYPE_GZIP);
            mmdrFileCompression.setBounds(244, 77, 190, 22);
            mmdRecordsPanel.add(mmdrFileCompression);

        }

        // The grouping check box is placed inside its box only when grouping is supported. Its
        // action events are handled in actionPerformed.
        if (bIsDynamicServiceGroupSupported) { // dynamic integrated service grouping option
            dynamicServGroupPanel.add(dynamicSrvGroupCheckBox);
            dynamicSrvGroupCheckBox.setBounds(12, 25, 300, 22);
            contPanel.add(dynamicServGroupPanel);
        }

        // Vertical scrollbar policy
        int scroll_v = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;

        // Horizontal scrollbar policy
        int scroll_h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;


        contPanel.addMouseListener(configPane);
        mainPanel.addMouseListener(configPane);
        mainPanel.add(contPanel, 0, 0, 1, 1, 1, 1);
        mainPanel.setComponentPopupMenu(new ConfigPopupMenu());

        // The BorderLayout set below replaces this FlowLayout before the scroll pane is added, so
        // the scroll pane fills the panel.
        setLayout(new FlowLayout(FlowLayout.LEFT));

        sp = new JScrollPane(mainPanel, scroll_v, scroll_h);
        sp.setBorder(new EmptyBorder(1, 1, 1, 1));
        sp.addMouseListener(configPane);

        setLayout(new BorderLayout());
        add(sp);


        // Listeners are registered only after every widget and document exists. The document
        // listeners must come after the setDocument calls above, because a listener attaches to
        // whichever document object a field holds at that moment.
        addFocusListeners();
        addKeyListeners();
        addMouseListeners();
        addDocumentListeners();

        // disable fields not supported by current device
        if (!bIsIpRedirectionEnabled) {
            // Unsupported boxes are disabled rather than removed. The port redirection check box
            // is also cleared, so an unsupported redirection is not shown as on.
            AppUtils.enablePanel(ipRedirectionPanel, false);
        }
        if (!bIsPortRedirectionEnabled) {
            AppUtils.enablePanel(portRedirectionPanel, false);
            portRedirectionCheckBox.setSelected(false);
        }
        if (!bIsCaptivePortalEnabled) {
            AppUtils.enablePanel(captivePortalPanel, false);
        }
        if (!bIsHttpCdrEnabled) {
            AppUtils.enablePanel(httpCdrPanel, false);
        }
        if (!bIsVdrEnabled) {
            AppUtils.enablePanel(vdrPanel, false);
        }
        if (!bIsMmdrSupported) {
            AppUtils.enablePanel(mmdRecordsPanel, false);
        }
    }


    /*
     * Reads the selected device's capabilities, licenses and model limits
     */
    private void initDeviceCapabilities() {
        // Takes the topics tab panel at index 2 as the product ids and key panel and reads its
        // port redirection license state from it.
        ProductIdsAndKeyPanel productIdsAndKeyPanel = (ProductIdsAndKeyPanel) (configPane.getTopicsTabbedPane().getPanel(2));

        TopologyObjI topologyObj = configPane.getSelectedTopologyObj();

        // Only a device gets capabilities. For any other topology object, every flag keeps its
        // false default, and the rate limits and bIsBladeNe stay null.
        if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
            bIsIpRedirectionEnabled = ((Device) topologyObj).isCapabilitySupported(Property.ipRedirection);

            // Port redirection needs both the license state from the product key panel and the
            // device capability.
            if (productIdsAndKeyPanel.isPortRedirectionEnabled() &&
                    ((Device) topologyObj).isCapabilitySupported(Property.portRedirection)) {
                bIsPortRedirectionEnabled = true;
            }
            bIsCaptivePortalEnabled = ((Device) topologyObj).isCapabilitySupported(Property.captivePortalRedirectionTechnique);
            bIsSpSensorSupported = ((Device) topologyObj).isCapabilitySupported(Property.embeddedSensor);
            bIsVoIPSupported = ((Device) topologyObj).isCapabilitySupported(Property.voipReportsSupport);
            bIsCaptivePortalParamnessEncrypEnabled = ((Device) topologyObj).isCapabilitySupported(Property.captivePortalEncryption);

            bIsDynamicServiceGroupSupported = ((Device) topologyObj).isCapabilitySupported(Property.DynamicIntegratedServiceGroup);
            // Auditing blocked sites needs both the device capability and the HDR audit toggle
            // parameter. It only adds the blocked-requests combo item.
            bIsAuditBlockedSitesSupported = ((Device) topologyObj).isCapabilitySupported(Property.neAuditBlockedSites) && ParameterHelper.getInstance().isToggleHDRAuditBlockedSitesEnabled();
            bIsCaptivePortalUnidirectionalTrafficSupported =
                    ((Device) topologyObj).isCapabilitySupported(Property.neCaptivePortalUnidirectionalTrafficSupport);


            // The license helper takes a list, so the single device is wrapped in a one-element
            // list.
            ArrayList<Device> d = new ArrayList<Device>();
            d.add((Device) topologyObj);
            int modelType = ((Device) topologyObj).getModelType();
            DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(modelType);

            boolean bHttpCdrDevCap = ((Device) topologyObj).isCapabilitySupported(Property.httpCDRNEConfiguration);
            boolean bHttpCdrInLic = TopologyUtils
                    .isNeLicenseAttrSupported(d, EnforcerAttrTypes.HttpCdrs, true); //NE has HttpCDRS license providing
            boolean bIsHttpCdrEnabledLicenseAndCapability = bHttpCdrDevCap && bHttpCdrInLic;

            ParameterDTO p = ParameterHelper.getInstance().getParameter("CONFIGURATION", "ENTERPRISE_MODE");
            // Enterprise mode is on only when the parameter exists and its string value is exactly
            // "true". A missing parameter counts as off.
            boolean isEnterpriseMode = (p == null) ? false : ("true".equals(p.getStrVal()));

            // HDR is shown when the device capability and the license are both present, or in
            // enterprise mode even when either one is missing.
            bIsHttpCdrEnabled = bIsHttpCdrEnabledLicenseAndCapability || isEnterpriseMode;

            // The model feature value is cast to Integer. A null result later disables the HDR
            // rate field.
            maxRateLimit = (Integer) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.hdr_max_rate_limit);

            boolean bVdrDevCap = ((Device) topologyObj).isCapabilitySupported(Property.vdrSupport);
            boolean bVdrInLic = TopologyUtils.isNeLicenseAttrSupported(d, EnforcerAttrTypes.VDR, true);
            bIsVdrEnabled = bVdrDevCap && bVdrInLic;
            maxRateLimitForVdr = (Integer) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.vdr_max_rate_limit);

            boolean bMmdrDevCap = ((Device) topologyObj).isCapabilitySupported(Property.mmdrSupport);
            // MMDR is licensed through the ChatRecords license attribute, and it also needs the
            // mmdr device capability.
            boolean bMmdrInLic = TopologyUtils.isNeLicenseAttrSupported(d, EnforcerAttrTypes.ChatRecords, true);

            bIsMmdrSupported = bMmdrDevCap && bMmdrInLic;

            maxRateLimitForMmdr = (Integer) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.mmdr_max_rate_limit);

            // A model without this feature counts as not a blade. The value is later unboxed when
            // building the rate-limit labels.
            bIsBladeNe = Boolean.TRUE.equals(DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.is_ne_blade_type));


        }

    }


    @Override
    protected void addFocusListeners() {
        // Focus events are registered only for the service timeout and period fields.
        servicePeriodTextField.addFocusListener(this);
        serviceToutTextField.addFocusListener(this);
    }

    private void addDocumentListeners() {
        // Passphrase and rate-limit edits are caught at document level, so insertUpdate and
        // removeUpdate see programmatic setText as well as typing. The isCreated gate keeps loads
        // from counting as edits.
        captivePortalParamEncrPassphrField.getDocument().addDocumentListener(this);
        httpCdrRateLimit.getDocument().addDocumentListener(this);
        vdrRateLimit.getDocument().addDocumentListener(this);
        mmdrRateLimit.getDocument().addDocumentListener(this);
    }

    private void addKeyListeners() {
        // Tracking text fields report through key listening on this panel. Check boxes and combos
        // report through actionPerformed, which maps each source to a DTO changed flag; combos
        // also fire there when setSelectedItem is called during a load.
        serviceToutTextField.addKeyListener(this);
        servicePeriodTextField.addKeyListener(this);
        serviceRetriesTextField.addKeyListener(this);
        serverToutTextField.addKeyListener(this);
        serverPeriodTextField.addKeyListener(this);
        serverRetriesTextField.addKeyListener(this);
        portRedirectionCheckBox.addActionListener(this);
        redirectionTechniqueCombo.addActionListener(this);
        spSensorCombo.addActionListener(this);
        voipReportsCombo.addActionListener(this);
        httpCdrEnableCombo.addActionListener(this);
        httpCdrFileCompression.addActionListener(this);
        vdrEnableCombo.addActionListener(this);
        vdrFileCompression.addActionListener(this);

        mmdrEnableCombo.addActionListener(this);
        mmdrFileCompression.addActionListener(this);

        dynamicSrvGroupCheckBox.addActionListener(this);
    }


    private void addMouseListeners() {
        // Mouse events are passed on to configPane, and the two check boxes get their own
        // configuration popup menus.
        serviceRetriesTextField.addMouseListener(configPane);
        portRedirectionCheckBox.addMouseListener(configPane);
        portRedirectionCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
        dynamicSrvGroupCheckBox.addMouseListener(configPane);
        dynamicSrvGroupCheckBox.setComponentPopupMenu(new ConfigPopupMenu());
    }


    /*
     * extern functions section
     */

    /**
     * This method \ function sets the DTO and panel fields
     *
     * @param obj the connection control topic DTO
     * @throws ConfigurationException
     */
    @Override
    public void setFieldsInPanel(Object obj) throws ConfigurationException {

        // isCreated is cleared first so that the setText and setSelectedItem calls below, which
        // fire document and action events, do not mark any changes.
        isCreated = false;
        // The defaults 15, 60 and 5 stay in any field whose DTO value is null, and they also stay
        // when obj is not a DeviceCOCTopicDTO.
        serviceToutTextField.setText("15");
        servicePeriodTextField.setText("60");
        serviceRetriesTextField.setText("5");
        serverToutTextField.setText("15");
        serverPeriodTextField.setText("60");
        serverRetriesTextField.setText("5");
        portRedirectionCheckBox.setSelected(false);


        // For any other object, including null, the DTO is not replaced and isCreated stays false,
        // so the action and document listeners keep ignoring events.
        if (obj instanceof DeviceCOCTopicDTO) {

            deviceCOCDTO = (DeviceCOCTopicDTO) obj;
            Integer sVal = deviceCOCDTO.getServiceTout();
            if (sVal != null) {
                serviceToutTextField.setText(sVal + "");
            }

            sVal = deviceCOCDTO.getServicePeriod();
            if (sVal != null) {
                servicePeriodTextField.setText(sVal + "");
            }
            sVal = deviceCOCDTO.getServiceRetries();
            if (sVal != null) {
                serviceRetriesTextField.setText(sVal + "");
            }
            sVal = deviceCOCDTO.getServerTout();
            if (sVal != null) {
                serverToutTextField.setText(sVal + "");
            }
            sVal = deviceCOCDTO.getServerPeriod();
            if (sVal != null) {
                serverPeriodTextField.setText(sVal + "");
            }
            sVal = deviceCOCDTO.getServerRetries();
            if (sVal != null) {
                serverRetriesTextField.setText(sVal + "");
            }
            sVal = deviceCOCDTO.getPortRedirection();
            if (sVal != null) {
                // The box is selected only for code 1, and it is forced off on a device without
                // port redirection support. The raw DTO code is still kept in
                // originPortRedirectionEna for the disable warning.
                portRedirectionCheckBox.setSelected(sVal == 1);
                if (!bIsPortRedirectionEnabled) {
                    portRedirectionCheckBox.setSelected(false);
                }
                originPortRedirectionEna = sVal;
            }

            sVal = deviceCOCDTO.getRedirectionTechnique();
            // Codes outside 1 to 4 map to an empty string, which is not a combo item, so the
            // non-editable combo keeps its current selection.
            if (bIsCaptivePortalEnabled && sVal != null) {
                String sRedirectionTechnique = mapRedirectionTechniqueToString(sVal);
                redirectionTechniqueCombo.setSelectedItem(sRedirectionTechnique);
            }

            if (bIsCaptivePortalParamnessEncrypEnabled) {
                String val = deviceCOCDTO.getCaptivePortalPassPhrase();
                // The DTO holds the passphrase encrypted. It is decrypted here for display and
                // encrypted again by getFieldsFromPanel. A null value shows an empty field, which
                // validatePanel then rejects.
                String sPassPhrase = (val != null ? SecurityUtils.getClientSecurityManager().decrypt(val) : "");
                captivePortalParamEncrPassphrField.setText(sPassPhrase);
            }

            sVal = deviceCOCDTO.getVoipReportsActivation();
            if (bIsVoIPSupported && sVal != null) {
                // Code 1 shows Enabled, and any other non-null code shows Disabled.
                String valStr = (sVal == 1 ? ENABLED : DISABLED);
                voipReportsCombo.setSelectedItem(valStr);
            }

            if (bIsSpSensorSupported) {
                // an embedded sensor has been supported by device
                bIsSpSensorAvailable = deviceCOCDTO.isEmbeddedSensorAvailable();
                if (!bIsSpSensorAvailable) {
                    // even though device support the emb. sensor, it is not available on current device
                    spSensorCombo.setSelectedItem(DISABLED); // in order to invalidate emb. sensor activation setting
                    // Disabling the whole box keeps the user from changing the forced Disabled
                    // choice. A later load where the sensor is available enables the box again.
                    AppUtils.enablePanel(spSensorPanel, false);
                } else {
                    sVal = deviceCOCDTO.getEmbeddedSensorActivation();
                    if (sVal != null) {
                        String valStr = (sVal == 1 ? ENABLED : DISABLED);
                        spSensorCombo.setSelectedItem(valStr);
                    }
                    AppUtils.enablePanel(spSensorPanel, true);
                }
            }

            if (bIsHttpCdrEnabled) {
                sVal = deviceCOCDTO.getHttpCdrGenerationEnable();
                if (sVal != null) {
                    // Example: code 3 looks up the blocked-requests label; if that item was not
                    // added to the combo, the selection stays as it was.
                    String valStr = cdrEnableComboValue2Label.get(sVal);
                    httpCdrEnableCombo.setSelectedItem(valStr);
                }
                sVal = deviceCOCDTO.getHttpCdrGenerationRatePerSecond();
                // Rate text is loaded only into an enabled field, which matches the save side,
                // where the rate is written only from an enabled field.
                if (sVal != null && httpCdrRateLimit.isEnabled()) {
                    String valStr = sVal + "";
                    httpCdrRateLimit.setText(valStr);
                }
                sVal = deviceCOCDTO.getHttpCdrGenerationCompressionType();
                if (sVal != null) {
                    // Compression code 1 shows None, and any other non-null code shows GZIP.
                    String valStr = (sVal == 1 ? GENERATION_COMPRESSION_TYPE_NONE : GENERATION_COMPRESSION_TYPE_GZIP);
                    httpCdrFileCompression.setSelectedItem(valStr);
                }

            }

            if (bIsVdrEnabled) {
                sVal = deviceCOCDTO.getVdrGenerationEnable();
                // Null or any code other than 1 shows Disabled, so a DTO without VDR data resets
                // the combo instead of keeping an earlier selection.
                String valStr = (sVal == null ? DISABLED : (sVal == 1 ? ENABLED : DISABLED));
                vdrEnableCombo.setSelectedItem(valStr);

                sVal = deviceCOCDTO.getVdrGenerationRatePerSecond();
                // The rate shows as empty when the DTO has no value or the field is disabled. On
                // save, an empty enabled field becomes 0.
                valStr = (sVal == null ? "" : (vdrRateLimit.isEnabled() ? "" + sVal : ""));
                vdrRateLimit.setText(valStr);

                sVal = deviceCOCDTO.getVdrGenerationCompressionType();
                valStr = (sVal == null ? GENERATION_COMPRESSION_TYPE_NONE :
                        sVal == 1 ? GENERATION_COMPRESSION_TYPE_NONE : GENERATION_COMPRESSION_TYPE_GZIP);
                vdrFileCompression.setSelectedItem(valStr);

            }

            if (bIsMmdrSupported) {
                sVal = deviceCOCDTO.getMmdrGenerationEnable();
                String valStr = (sVal == null ? DISABLED : (sVal == 1 ? ENABLED : DISABLED));
                mmdrEnableCombo.setSelectedItem(valStr);

                sVal = deviceCOCDTO.getMmdrGenerationRatePerSecond();
                // The MMDR rate text is set from the DTO whether or not the field is enabled,
                // while save writes it only from an enabled field.
                valStr = (sVal == null ? "" : "" + sVal);
                mmdrRateLimit.setText(valStr);

                sVal = deviceCOCDTO.getMmdrGenerationCompressionType();
                valStr = (sVal == null ? GENERATION_COMPRESSION_TYPE_NONE :
                        sVal == 1 ? GENERATION_COMPRESSION_TYPE_NONE : GENERATION_COMPRESSION_TYPE_GZIP);
                mmdrFileCompression.setSelectedItem(valStr);

            }
            // Clears the sensor activation changed flag after loading, so the DTO starts with that
            // change unmarked.
            deviceCOCDTO.setEmbeddedSensorActivationChanged(false);

            if (bIsDynamicServiceGroupSupported) {
                sVal = deviceCOCDTO.getIntegratedServiceDynamicGroupingEnable();

                if (sVal != null) {
                    dynamicSrvGroupCheckBox.setSelected(sVal == 1);
                }
            }

            // Only after a successful DTO load is the change state reset and the listeners armed.
            bHasChanged = false;
            isCreated = true;
        }

    }

    /**
     * This method \ function returns DTO and panel fields
     *
     * @return the Dto (Data transfer object)
     */
    @Override
    protected Object getFieldsFromPanel() {
        // filling coc DTO with the data from fields
        deviceCOCDTO.setServiceTout(Integer.parseInt(serviceToutTextField.getText()));
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text.
        // validatePanel rejects empty tracking fields and values below 1.
        deviceCOCDTO.setServicePeriod(Integer.parseInt(servicePeriodTextField.getText()));
        deviceCOCDTO.setServiceRetries(Integer.parseInt(serviceRetriesTextField.getText()));
        deviceCOCDTO.setServerTout(Integer.parseInt(serverToutTextField.getText()));
        deviceCOCDTO.setServerPeriod(Integer.parseInt(serverPeriodTextField.getText()));
        deviceCOCDTO.setServerRetries(Integer.parseInt(serverRetriesTextField.getText()));
        // Port redirection is saved as 1 when checked and 2 otherwise. originPortRedirectionEna
        // then takes this value, so a later validatePanel warns only when the value at the last
        // save or load was 1.
        deviceCOCDTO.setPortRedirection(portRedirectionCheckBox.isSelected() ? 1 : 2);
        originPortRedirectionEna = deviceCOCDTO.getPortRedirection();

        if (bIsCaptivePortalEnabled) {
            // The technique is written only when captive portal is supported and a combo item is
            // selected. mapRedirectionTechniqueComboToInt needs a non-null selection.
            if (redirectionTechniqueCombo.getSelectedItem() != null) {
                int iVal = mapRedirectionTechniqueComboToInt();
                deviceCOCDTO.setRedirectionTechnique(iVal);
            }

            if (bIsCaptivePortalParamnessEncrypEnabled) {
                // getPassword returns a char array, which is turned into a String and encrypted
                // before it is stored in the DTO. This is the reverse of the decrypt done on load.
                String captivePasswVal = new String(captivePortalParamEncrPassphrField.getPassword());
                String caprivePortalPassPhrVal = SecurityUtils.getClientSecurityManager().encrypt(captivePasswVal);
                deviceCOCDTO.setCaptivePortalPassPhrase(caprivePortalPassPhrVal);

            }
        }

        if (bIsVoIPSupported) {
            String str = (String) voipReportsCombo.getSelectedItem();
            // Any selection other than Enabled saves 2.
            Integer voipVal = new Integer(str.equals(ENABLED) ? 1 : 2);
            deviceCOCDTO.setVoipReportsActivation(voipVal);
        }

        // Sensor activation is saved only when the device supports the sensor and the last load
        // reported it available. Otherwise the DTO keeps its loaded value.
        if (bIsSpSensorSupported && bIsSpSensorAvailable) {
            String str = (String) spSensorCombo.getSelectedItem();
            Integer activationVal = new Integer(str.equals(ENABLED) ? 1 : 2);
            deviceCOCDTO.setEmbeddedSensorActivation(activationVal);
        }

        if (bIsHttpCdrEnabled) {
            String str = (String) httpCdrEnableCombo.getSelectedItem();
            // The label is turned into a code through the reverse map: the all-requests label
            // gives 1, Disabled gives 2 and the blocked-requests label gives 3.
            Integer enableVal = cdrEnableComboLabel2Value.get(str);
            deviceCOCDTO.setHttpCdrGenerationEnable(enableVal);

            if (httpCdrRateLimit.isEnabled()) {
                // An empty enabled field is saved as 0, and text such as " 250 " is trimmed and
                // saved as 250. A disabled field leaves the DTO rate unchanged.
                Integer val = 0;
                if (!httpCdrRateLimit.getText().trim().equals("")) {
                    val = Integer.valueOf(httpCdrRateLimit.getText().trim());
                }
                deviceCOCDTO.setHttpCdrGenerationRatePerSecond(val);
            }

            str = (String) httpCdrFileCompression.getSelectedItem();
            // Compression is saved as 1 for None and 2 for any other selection.
            Integer fileCompVal = new Integer(str.equals(GENERATION_COMPRESSION_TYPE_NONE) ? 1 : 2);
            deviceCOCDTO.setHttpCdrGenerationCompressionType(fileCompVal);

        }

        if (bIsVdrEnabled) {
            String str = (String) vdrEnableCombo.getSelectedItem();
            // VDR generation is saved as 1 only for Enabled; any other selection saves 2.
            Integer enableVal = new Integer(str.equals(ENABLED) ? 1 : 2);
            deviceCOCDTO.setVdrGenerationEnable(enableVal);

            if (vdrRateLimit.isEnabled()) {
                Integer val = 0;
                if (!vdrRateLimit.getText().trim().equals("")) {
                    val = Integer.valueOf(vdrRateLimit.getText().trim());
                }
                deviceCOCDTO.setVdrGenerationRatePerSecond(val);
            }

            str = (String) vdrFileCompression.getSelectedItem();
            Integer fileCompVal = new Integer(str.equals(GENERATION_COMPRESSION_TYPE_NONE) ? 1 : 2);
            deviceCOCDTO.setVdrGenerationCompressionType(fileCompVal);

        }
        if (bIsMmdrSupported) {
            String str = (String) mmdrEnableCombo.getSelectedItem();
            Integer enableVal = new Integer(str.equals(ENABLED) ? 1 : 2);
            deviceCOCDTO.setMmdrGenerationEnable(enableVal);

            if (mmdrRateLimit.isEnabled()) {
                // Same rate rule as HDR and VDR: an empty enabled field saves 0, and a disabled
                // field is skipped.
                Integer val = 0;
                if (!mmdrRateLimit.getText().trim().equals("")) {
                    val = Integer.valueOf(mmdrRateLimit.getText().trim());
                }
                deviceCOCDTO.setMmdrGenerationRatePerSecond(val);
            }

            str = (String) mmdrFileCompression.getSelectedItem();
            Integer fileCompVal = new Integer(str.equals(GENERATION_COMPRESSION_TYPE_NONE) ? 1 : 2);
            deviceCOCDTO.setMmdrGenerationCompressionType(fileCompVal);

        }

        if (bIsDynamicServiceGroupSupported) {
            // Grouping is saved as 1 when checked and 2 otherwise, and only for devices that
            // support it.
            deviceCOCDTO.setIntegratedServiceDynamicGroupingEnable(dynamicSrvGroupCheckBox.isSelected() ? 1 : 2);
        }


        // Returns the same DTO instance that was loaded, now updated, along with the changed flags
        // the listeners set on it.
        return deviceCOCDTO;

    }

    /**
     * @return the redirection technique value of the selected combo item (1 by default)
     */
    private int mapRedirectionTechniqueComboToInt() {
        // Compares the selected label with the four technique labels in item order and returns
        // codes 1 to 4; any other label falls back to 1. The selection must not be null, because
        // equals is called on it.
        String sVal = (String) redirectionTechniqueCombo.getSelectedItem();

        if (sVal.equals(REDIRECTION_TECHNIQUE_DEFAULT_LABEL)) {
            return 1;
        }
        if (sVal.equals(REDIRECTION_TECHNIQUE_ON_REQUEST_LABEL)) {
            return 2;
        }
        if (sVal.equals(REDIRECTION_TECHNIQUE_ON_REPLY_LABEL)) {
            return 3;
        }
        if (sVal.equals(REDIRECTION_TECHNIQUE_ON_REPLY_UNIDIRECTIONAL_LABEL)) {
            return 4;
        }

        return 1;

    }

    /**
     * @param iVal redirection technique value
     * @return the matching combo label, or an empty string for unknown values
     */
    private String mapRedirectionTechniqueToString(int iVal) {
        // Reverse of mapRedirectionTechniqueComboToInt for codes 1 to 4, so a loaded code 3
        // becomes the on-reply label and saves back as 3.
        switch (iVal) {
            case 1:
                return REDIRECTION_TECHNIQUE_DEFAULT_LABEL;
            case 2:
                return REDIRECTION_TECHNIQUE_ON_REQUEST_LABEL;
            case 3:
                return REDIRECTION_TECHNIQUE_ON_REPLY_LABEL;
            case 4:
                return REDIRECTION_TECHNIQUE_ON_REPLY_UNIDIRECTIONAL_LABEL;
            default:
                return "";
        }
    }

    /**
     * @return true when the fields have being validated
     */
    @Override
    protected boolean validatePanel() {
        // The empty checks come first so that the || chain stops before Integer.parseInt sees an
        // empty string. A value below 1 in any of the six tracking fields also fails. Each failed
        // check selects this tab before showing its warning, so the user sees the fields in
        // question.
        if (serviceToutTextField.getText().trim().equals("") ||
                servicePeriodTextField.getText().trim().equals("") ||
                serviceRetriesTextField.getText().trim().equals("") ||
                serverToutTextField.getText().trim().equals("") ||
                serverPeriodTextField.getText().trim().equals("") ||
                serverRetriesTextField.getText().trim().equals("") ||

                // minimal value of each field is 1
                Integer.parseInt(serviceToutTextField.getText().trim()) < 1 ||
                Integer.parseInt(servicePeriodTextField.getText().trim()) < 1 ||
                Integer.parseInt(serviceRetriesTextField.getText().trim()) < 1 ||
                Integer.parseInt(serverToutTextField.getText().trim()) < 1 ||
                Integer.parseInt(serverPeriodTextField.getText().trim()) < 1 ||
                Integer.parseInt(serverRetriesTextField.getText().trim()) < 1) {

            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_107_ERR_COC_VALUES);
            return false;
        }
        // An empty passphrase is rejected only when the device supports captive portal encryption.
        if (bIsCaptivePortalParamnessEncrypEnabled && (captivePortalParamEncrPassphrField.getPassword().length == 0)) {
            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_132_CAPTIVE_PORTAL_PASSW_ILLEGAL_VALUE);
            return false;
        }


        // Reads the redundancy mode from the topics tab panel at index 6. Mode 4 cannot be
        // combined with a checked port redirection.
        NetworkingPanel networkingPanel =
                (NetworkingPanel) (configPane.getTopicsTabbedPane().getPanel(6));
        int redundancyMode = networkingPanel.mapRedundancyModeComboToInt(); // get current redundancy mode
        if (redundancyMode == 4 && portRedirectionCheckBox.isSelected()) {
            configPane.selectTab(this);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_109_INVALID_REDIRECTION_MODE);
            return false;
        }

        // set warning popup when disabling a (previously) enabled port redirection
        if (originPortRedirectionEna == 1 && !portRedirectionCheckBox.isSelected()) {
            // The question comes up only when the last loaded or saved code was 1 and the box is
            // now unchecked. Answering no fails validation and leaves the panel as it is;
            // answering yes lets validation pass.
            if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                    AppMsgs.CFG_110_WARNING_PORT_REDIRECTION, "Disabeling Port Redirection")) {
                // user choosed to return to panel and cancel port redirection disabling
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean hasChanged() {
        // Reports bHasChanged, which the action and document listeners set and which
        // setFieldsInPanel and clearChanges clear.
        return bHasChanged;
    }

    /**
     * Returns the ID of this panel
     *
     * @return int
     */
    @Override
    public int getTopicID() {
        return TopicDescriptor.ID_COC_TOPIC;
    }

    /**
     * @param source the changed component
     */
    @Override
    protected void tagVariableChange(Object source) {
        // Sets the DTO changed flag that matches a tracking text field; any other source sets no
        // flag but still sends the notifications below. deviceCOCDTO must already be loaded when a
        // tracking field is the source.
        if (source == serviceToutTextField) {
            deviceCOCDTO.setServiceToutChanged(true);
        }
        if (source == servicePeriodTextField) {
            deviceCOCDTO.setServicePeriodChanged(true);
        }
        if (source == serviceRetriesTextField) {
            deviceCOCDTO.setServiceRetriesChanged(true);
        }
        if (source == serverToutTextField) {
            deviceCOCDTO.setServerToutChanged(true);
        }
        if (source == serverPeriodTextField) {
            deviceCOCDTO.setServerPeriodChanged(true);
        }
        if (source == serverRetriesTextField) {
            deviceCOCDTO.setServerRetriesChanged(true);
        }

        // Tells the application context that configPane has changed and marks the selected title
        // as edited.
        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);

    }

    @Override
    protected boolean deviceNeedsReboot() {
        // Returns the inherited bDeviceNeedsReboot flag, which is not set anywhere in this class.
        return bDeviceNeedsReboot;
    }

    @Override
    protected boolean panelNeedsReload() {
        // This panel does not ask for a reload after saving.
        return false;
    }

    @Override
    protected java.util.Vector getPrintableLines() {
        // Builds "label value" lines for the six tracking fields and the redirection technique,
        // plus one sensor line when the sensor is supported. The other feature boxes are not
        // printed.
        Vector lines = new Vector();

        String sLine = serviceToutLabel.getText() + " " + serviceToutTextField.getText();
        lines.addElement(sLine);

        sLine = servicePeriodLabel.getText() + " " + servicePeriodTextField.getText();
        lines.addElement(sLine);

        sLine = serviceRetriesLabel.getText() + " " + serviceRetriesTextField.getText();
        lines.addElement(sLine);

        sLine = serverToutLabel.getText() + " " + serverToutTextField.getText();
        lines.addElement(sLine);

        sLine = serverPeriodLabel.getText() + " " + serverPeriodTextField.getText();
        lines.addElement(sLine);

        sLine = serverRetriesLabel.getText() + " " + serverRetriesTextField.getText();
        lines.addElement(sLine);

        // The technique combo has a selection here because the constructor added items to it, and
        // the first item added becomes selected.
        sLine = redirectionTechniqueLabel.getText() + " " + redirectionTechniqueCombo.getSelectedItem().toString();
        lines.addElement(sLine);

        if (bIsSpSensorSupported) {
            if (bIsSpSensorAvailable) {
                sLine = ("DS Sensor" + spSensorCombo.getSelectedItem().toString());
            } else {
                sLine = ("DS Sensor not available");
            }
            lines.addElement(sLine);
        }


        return (lines);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events can arrive before any DTO is loaded or while one is loading, for example from the
        // setSelectedItem calls in setFieldsInPanel, so a null DTO and an unfinished load are both
        // ignored.
        if (deviceCOCDTO == null) {
            return;
        }

        if (!isCreated) {
            return;
        }
        // Any action from a registered source marks the panel changed, even when no DTO flag below
        // matches that source.
        bHasChanged = true;

        Object srcObj = e.getSource();
        if (srcObj == portRedirectionCheckBox) {
            deviceCOCDTO.setPortRedirectionChanged(true);
        }
        if (srcObj == redirectionTechniqueCombo) {
            deviceCOCDTO.setRedirectionTechniqueChanged(true);
        }
        if (srcObj == voipReportsCombo) {
            deviceCOCDTO.setVoipReportsActivationChanged(true);
        }
        if (srcObj == spSensorCombo) {
            deviceCOCDTO.setEmbeddedSensorActivationChanged(true);
        }
        if (srcObj == httpCdrEnableCombo) {
            deviceCOCDTO.setHttpCdrGenerationEnableChanged(true);
        }
        if (srcObj == httpCdrFileCompression) {
            deviceCOCDTO.setHttpCdrGenerationCompressionTypeChanged(true);
        }

        if (srcObj == vdrEnableCombo) {
            deviceCOCDTO.setVdrGenerationEnableChanged(true);
        }
        if (srcObj == vdrFileCompression) {
            deviceCOCDTO.setVdrGenerationCompressionTypeChanged(true);
        }

        if (srcObj == mmdrEnableCombo) {
            deviceCOCDTO.setMmdrGenerationEnableChanged(true);
        }
        if (srcObj == mmdrFileCompression) {
            deviceCOCDTO.setMmdrGenerationCompressionTypeChanged(true);
        }

        if (srcObj == dynamicSrvGroupCheckBox) {
            deviceCOCDTO.setDynamicGroupActivationChanged(true);
        }

        AppContext.getInstance().selectionChanged(configPane);
        Controller.getInstance().updateSelectedTitleEditState(true);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        if (!isCreated) {
            return;
        }

        // Editing one of the four watched fields marks the panel changed, sets that field's DTO
        // changed flag and sends the same notifications as tagVariableChange. Events come from the
        // documents registered in addDocumentListeners.
        if (e.getDocument().equals(captivePortalParamEncrPassphrField.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setCaptivePortalPassPhraseChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(httpCdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setHttpCdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(vdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setVdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(mmdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setMmdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        // Deleting text is handled the same way as inserting it, so clearing a rate field or the
        // passphrase also counts as a change.
        if (!isCreated) {
            return;
        }
        if (e.getDocument().equals(captivePortalParamEncrPassphrField.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setCaptivePortalPassPhraseChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(httpCdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setHttpCdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(vdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setVdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

        if (e.getDocument().equals(mmdrRateLimit.getDocument())) {
            bHasChanged = true;
            deviceCOCDTO.setMmdrGenerationRatePerSecondChanged(true);

            AppContext.getInstance().selectionChanged(configPane);
            Controller.getInstance().updateSelectedTitleEditState(true);
        }

    }

    /**
     * Plain text documents do not fire attribute changes, so there is nothing to handle here.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void clearChanges() {
        // Drops local edits by reloading from the server. After a successful fetch,
        // setFieldsInPanel resets the change state again and re-arms the listeners.
        bHasChanged = false;
        refreshPanel();
    }

    /**
     * This method is responsible for updating the panel according to the device
     * that was just updated. When an updated is successfully done for a device,
     * we want to clear the updated fields from the DTOs and from the panels, and
     * we want to set them again with the new data received from the server.
     *
     */
    private void refreshPanel() {
        ConfigurationHelper configurationHelper = new ConfigurationHelper();
        try {
            // Fetches a fresh DTO for the selected id and loads it. A ConfigurationException from
            // the fetch or the load is logged, and the widgets keep the values they already show.
            DeviceCOCTopicDTO dto = configurationHelper.getDeviceCOCTopicDTO(configPane.getSelectedId());
            setFieldsInPanel(dto);
        } catch (ConfigurationException e) {
            LogUtils.error(getClass(), "Exception refreshing CocPanel", e);
            e.printStackTrace();
        }

    }
}
