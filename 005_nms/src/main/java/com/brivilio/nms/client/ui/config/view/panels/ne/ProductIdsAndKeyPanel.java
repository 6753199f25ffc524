/*
 * Shows and edits a device's activation key, product identifiers and bandwidth limits as one
 * configuration topic panel. setFieldsInPanel receives a ProductIDKeyTopicDTO and picks a view
 * variant from the device model's feature table. It builds the Swing layout through that view,
 * then copies DTO values into labels, fields and the limit controls. Edits flow back through
 * actionPerformed, tagVariableChange and getFieldsFromPanel. These set changed flags on the same
 * DTO and convert the kilo-unit text back to raw values with KILO_VALUE. The chosen view decides
 * which sections exist, and most fill, validate and collect steps ask it first, so the DTO must be
 * set and the view built before they run.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.dto.LicenseFactory;
import com.brivilio.nms.admin.license.utils.EnforcerAttrTypes;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LatinCharDocument;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.catalogs.views.qos.MaxLongDocument;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.menus.ConfigPopupMenu;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.common.AbstractTopicPanel;
import com.brivilio.nms.client.ui.config.view.panels.common.license.AttrIdName;
import com.brivilio.nms.client.ui.config.view.panels.common.license.NewLicensePanel;
import com.brivilio.nms.client.ui.config.view.panels.common.license.NewLicenseUtil;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.dto.LicenseMonitoringDTO;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.ProductIDKeyTopicDTO;
import com.brivilio.nms.configuration.management.dto.SystemLimitsTopicDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.webupdates.dto.WuCounterDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Besides handling its own action events, it passes itself as focus and key listener to its
 * controls, so the base class must supply those listener interfaces.
 */
public class ProductIdsAndKeyPanel extends AbstractTopicPanel implements ActionListener {
	
	/**
	 * Localized labels of the three limit types in the combo box; the selection is recognised by
	 * equals against these strings and mapped to BW limit types 1, 2 and 3 in that order.
	 */
	private static final String IN_AND_OUT_EACH = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.INBOUND_AND_OUTBOUND_DEFINED_SEPERATELY");
	private static final String IN_AND_OUT_SAME = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.INBOUND_AND_OUTBOUND_DEFINED_SAME");
	private static final String HALF_DUPLEX 	= Msgi18n.getString("Configuration.NetEnforcer.ProductIds.HALF_DUPLEX");

	/**
	 * Caption labels and their value partners; captions are filled by a view's build step, values
	 * by the setters below, and getPrintableLines pairs them for printing.
	 */
	private JLabel productModelLabel = new JLabel();
	private JLabel softwareVersionLabel = new JLabel();
	private JLabel serviceCatalogVersionLabel = new JLabel();
	private JLabel boxNumberLabel = new JLabel();
	
	private JLabel activationKeyLabel = new JLabel();
	private JLabel keyExpirationLabel = new JLabel();
	
	private JLabel platformTypeLabel = new JLabel();
	JLabel platformTypeValueLabel = new JLabel();
	
	private JLabel hwVersionLabel = new JLabel();
	private JLabel hwVersionValueLabel = new JLabel();
	private JLabel productModelValueLabel = new JLabel();
	private JLabel softwareVersionValueLabel = new JLabel();
	private JLabel serviceCatalogVersionValLabel = new JLabel();
	/**
	 * A text field rather than a label; each id panel build makes it non-editable, borderless and
	 * panel-coloured so it reads like the other value labels.
	 */
	private JTextField boxNumberValueLabel = new JTextField();
	
	/**
	 * Holds the activation key; in the new-license views it is handed to NewLicensePanel instead
	 * of being placed directly in keyPanel.
	 */
	private JTextField activationTextField = new JTextField();
	private JTextField serialNumberTextField = new JTextField();
	
	private JLabel keyExpirationValueLabel = new JLabel();
	private JLabel qualityOfServiceLabel = new JLabel();
	private JLabel qualityOfServiceValueLabel = new JLabel();
	private JLabel maxPipesLabel = new JLabel();
	private JLabel maxVcsLabel = new JLabel();
	private JLabel maxConnsLabel = new JLabel();
	private JLabel maxBwLabel = new JLabel();
	private JLabel maxLineLabel = new JLabel();
	private JLabel ltmLabel = new JLabel();
	private JLabel ltmValLabel = new JLabel();
	private JLabel webUpdateLabel = new JLabel();
	private JLabel webUpdateValLabel = new JLabel();
	private JLabel redirectionLabel = new JLabel();
	private JLabel redirectionValueLabel = new JLabel();
	private JLabel maxPipesValLabel = new JLabel();
	private JLabel maxVcsValLabel = new JLabel();
	private JLabel maxConnsValLabel = new JLabel();
	private JLabel maxBwsValLabel = new JLabel();
	private JLabel maxLineValLabel = new JLabel();
	
	private JLabel limitationTypeLabel = new JLabel();
	/**
	 * Field 1 and check box 1 carry the inbound value; field 2 and check box 2 carry outbound, or
	 * the single shared value for the other two limit types, where field 1 is hidden.
	 */
	private JComboBox<String> limitationComboBox = new JComboBox<String>();
	private JLabel limitLabel1 = new JLabel();
	private JTextField limitTextField1 = new JTextField();
	private JLabel limitLabel2 = new JLabel();
	private JTextField limitTextField2 = new JTextField();

	/**
	 * Replaced by a NewLicensePanel when the DTO reports a new license, so code after
	 * buildKeyPanel must read this field rather than an earlier reference.
	 */
	private JPanel keyPanel = new JPanel();
	private JPanel idPanel = new JPanel();
	/**
	 * SgView sets this to null, which is why the limit collection and validation code checks
	 * limitsPanel != null.
	 */
	private JPanel limitsPanel = new JPanel();
	private JCheckBox maxAllowedCheckBox1 = new JCheckBox();
	private JCheckBox maxAllowedCheckBox2 = new JCheckBox();

	/**
	 * Set when the activation key is edited on a model that does not reboot for key changes;
	 * reported through panelNeedsReload.
	 */
	private boolean bNeedsReloading = false;
	/**
	 * Result of the multiple-lines capability check; gates the enabled state of the limit controls
	 * and whether limits are collected, validated and printed.
	 */
	private boolean bIsLimitsSupported = false;
	/**
	 * Capacity figures from the system limits DTO; maxBw holds mega units once setDeviceLimits has
	 * divided it.
	 */
	private Long maxPipes = new Long(0);
	private Long maxVcs = new Long(0);
	private Long maxConns = new Long(0);
	private Long maxBw = new Long(0);
	private Long maxLine = new Long(0);
	/**
	 * The topic DTO given to setFieldsInPanel; it is both the data source and the object returned
	 * by getFieldsFromPanel, with edits and changed flags written into it.
	 */
	ProductIDKeyTopicDTO productIdsAndKeyDTO = null;
	private TopologyObjI topologyObj = null;
	JPanel southPanel = new JPanel();

	/**
	 * View variant chosen by getBuilder on each setFieldsInPanel call; its isKeyPanelExists,
	 * isIdPanelExist and isLimitsPanelExist answers steer which setters, validation and collection
	 * run.
	 */
	ProductIdAndKeyView panelView = null;

	/**
	 * isVDC is set by getBuilder when the VDC view is chosen and suppresses the protocol pack
	 * line; isSgve is passed to NewLicensePanel by the AC view.
	 */
	boolean isVDC = false;
	boolean isSgve = false;

	// used for changed between kilo bytes and bytes
	private static int KILO_VALUE = 1000; // let's take 1000 as default;

	public ProductIdsAndKeyPanel(ConfigPane configPane) {
		super(configPane);

		topologyObj = configPane.getSelectedTopologyObj();

		// KILO_VALUE is static, so the MONITOR/KILO_VALUE parameter read here changes the divisor
		// for every instance; with no parameter or no integer value it stays 1000.
		ParameterDTO p = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
		if (p != null && p.getIntVal() != null) {
			KILO_VALUE = p.getIntVal();
		}
		// The selected object is cast to Device, so this constructor expects a device selection
		// and throws ClassCastException otherwise; either of the two SGVE model ids sets isSgve.
		isSgve = (((Device) topologyObj).getModelType()==DeviceModelType.SGVE.getModelTypeId() ||
				((Device) topologyObj).getModelType()==DeviceModelType.SGVE200.getModelTypeId());
		
		LogUtils.info(getClass(), "in ProductIdsAndKeyPanel;");
	}

	private void initIsNewLicense() {
	}

	private void buildPanel() {
		
		// getBuilder also sets isVDC, so it has to run before setProtocolPack reads isVideoDevice.
		panelView = getBuilder();
		panelView.build();
		
		LogUtils.info(getClass(), "has finished build;");

	}

	/**
	 * Attaches configPane as mouse listener on the id-panel value components so mouse events on
	 * them reach the pane.
	 */
	private void addIdPanelMouseListeners() {
		platformTypeValueLabel.addMouseListener(configPane);
		productModelValueLabel.addMouseListener(configPane);
		softwareVersionValueLabel.addMouseListener(configPane);
		boxNumberValueLabel.addMouseListener(configPane);
	}

	private void addKeyPanelMouseListeners() {
		qualityOfServiceValueLabel.addMouseListener(configPane);
		ltmValLabel.addMouseListener(configPane);
		maxPipesValLabel.addMouseListener(configPane);
		maxVcsValLabel.addMouseListener(configPane);
		maxConnsValLabel.addMouseListener(configPane);
		maxBwsValLabel.addMouseListener(configPane);
	}

	private void addMouseListeners() {
		
		// Only sections the view reports as present get listeners; VdcView reports no key panel,
		// so only the id set is attached there.
		if (panelView.isIdPanelExist()) {
			addIdPanelMouseListeners();
		}
		if (panelView.isKeyPanelExists()){
			addKeyPanelMouseListeners();
		}
	}

	/**
	 * Registers this panel as focus listener on the activation field and every limit control,
	 * including the combo box and both check boxes.
	 */
	@Override
	protected void addFocusListeners() {

		activationTextField.addFocusListener(this);
		limitTextField1.addFocusListener(this);
		limitTextField2.addFocusListener(this);
		limitationComboBox.addFocusListener(this);
		maxAllowedCheckBox1.addFocusListener(this);
		maxAllowedCheckBox2.addFocusListener(this);
	}

	/**
	 * Derives the QoS status text and expiry label from two DTO flags. A null enabled flag gives
	 * Disabled; enabled shows the date only when the key expires and a date exists. Not enabled
	 * but expiring gives Expired with the date, or the Expired text when no date; not enabled and
	 * not expiring gives Disabled.
	 */
	private void setQosKeyStatus(Calendar expirDate) {
		String sVal;
		// Start from N/A so only the branches that know a date overwrite it.
		keyExpirationValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
		if(productIdsAndKeyDTO.getIsQosKeyEnabled() == null){
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");
		}
		else if (productIdsAndKeyDTO.getIsQosKeyEnabled()) {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Prefix.ENABLED");
			if(productIdsAndKeyDTO.getIsQosKeyExpire()){
				if(expirDate != null)
				{
					keyExpirationValueLabel.setText(expirDate.getTime().toString());	
				}
			}
			} else{
				if(productIdsAndKeyDTO.getIsQosKeyExpire()){
					sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.EXPIRED");
					if(expirDate != null)
					{
						keyExpirationValueLabel.setText(expirDate.getTime().toString());
					}
					else{
						keyExpirationValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.EXPIRED"));
					}
				}else{
					sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");
				}
			}
					
		qualityOfServiceValueLabel.setText(sVal);
	}

	private void setRedirectionKeyStatus() {
		String sVal;
		// A null flag and false both show Disabled; only true shows Enabled.
		if (productIdsAndKeyDTO.getIsLoadBalancingEnabled() == null) {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");
		} else if (productIdsAndKeyDTO.getIsLoadBalancingEnabled()) {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Prefix.ENABLED");

		} else {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");
		}

		redirectionValueLabel.setText(sVal);
	}

	private void setWebUpdateKeyStatus() {
		String sVal;
		// Same three-way mapping as the redirection status: null and false show Disabled, true
		// shows Enabled.
		if (productIdsAndKeyDTO.getIsWuEnabled() == null) {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");
		} else if (productIdsAndKeyDTO.getIsWuEnabled()) {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Prefix.ENABLED");
		} else {
			sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Suffix.DISABLED");

		}
		webUpdateValLabel.setText(sVal);
	}

	public boolean isPortRedirectionEnabled() {
		// A null load-balancing flag counts as disabled rather than failing on unboxing.
		if (productIdsAndKeyDTO.getIsLoadBalancingEnabled() == null) {
			return false;
		}
		return productIdsAndKeyDTO.getIsLoadBalancingEnabled();
	}

	public boolean isPrintEnabled() {
		// Printing is offered only for old-style keys; a DTO flagged as new license returns false.
		if (productIdsAndKeyDTO.getIsNewLicense()) { return false; }
		return true;
	}

	private static String getPlatformTypeStrFromDTO(ProductIDKeyTopicDTO productIdsAndKeyDTO) {

		// Maps the DTO model type id to display text: a null or unknown id stays N/A, the SGVE
		// type shows "SGVE " plus the product model, and any other known type uses its
		// model_type_label feature. Whichever branch ran, the result passes through
		// white-labeling.
		Integer IVal = productIdsAndKeyDTO.getModelType();
		String sVal = Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA");

		if (IVal != null) {
			DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(IVal);
			if (deviceModelType != null) {
				if(DeviceModelType.SGVE.equals(deviceModelType)){
					sVal = "SGVE ";
					// With no product model the text is just "SGVE " with its trailing space.
					if(productIdsAndKeyDTO.getProductModel() != null){
						sVal += productIdsAndKeyDTO.getProductModel();
					}
				}else{
					sVal = (String) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.model_type_label);
				}
			}
		}

		sVal = WLUtils.processWhiteLabeling(sVal);

		return sVal;
	}

	private void setPlatformType() {
		String sVal = getPlatformTypeStrFromDTO(productIdsAndKeyDTO);
		platformTypeValueLabel.setText(sVal);
	}

	private void setHwVersion(){
		// A null revision sets null text; AcView places this label only when the DTO has a
		// revision.
		String sVal = productIdsAndKeyDTO.getHwRevision();
		hwVersionValueLabel.setText(sVal);
	}
	
	private void setProductModel() throws ConfigurationException {
		// A null or exactly empty model throws and aborts setFieldsInPanel; unlike the version and
		// box checks there is no trim. A valid model is also written into the Device object.
		String sVal = productIdsAndKeyDTO.getProductModel();
		if (sVal == null) { throw new ConfigurationException("Product model unknown"); }
		if (sVal.equals("")) { throw new ConfigurationException("Product model unknown"); }
		productModelValueLabel.setText(sVal);
		((Device)topologyObj).setModelType(sVal);
	}

	private void setSoftwareVersion() throws ConfigurationException {
		String sVal = productIdsAndKeyDTO.getSoftwareVersion();
		if (sVal == null) { throw new ConfigurationException("Product software version unknown"); }
		if (sVal.trim().equals("")) { throw new ConfigurationException("Product software version unknown"); }
		// The label width is the text's pixel width in the look-and-feel Label.font; the height is
		// fixed at 22.
		int width = this.getFontMetrics((Font) UIManager.get("Label.font")).stringWidth(sVal);
		softwareVersionValueLabel.setSize(width, 22);
		softwareVersionValueLabel.setText(sVal);
	}
	
	private void setBoxNumber() throws ConfigurationException {
		// A null or whitespace-only box number throws ConfigurationException.
		String sVal = productIdsAndKeyDTO.getBoxNumber();
		if (sVal == null) { throw new ConfigurationException("Device box number unknown"); }
		if (sVal.trim().equals("")) { throw new ConfigurationException("Device box number unknown"); }
		boxNumberValueLabel.setText(sVal);
	}
	
	private boolean isVideoDevice(){
		
		// True only after getBuilder picked VdcView.
		return isVDC;
	}
	
	private boolean isProtocolPackRelevant()
	{
		return  !isVideoDevice();
	}

	// shows the protocol pack version in the service catalog version field
	private void setProtocolPack() throws ConfigurationException {
		
		// Formats version.update, plus .patch when a patch number exists: version 5, update 12,
		// patch 3 gives 5.12.3, and without a patch 5.12. With no counter the label keeps the N/A
		// text set during build.
		if (isProtocolPackRelevant()){
			
			WuCounterDTO wuCounter = productIdsAndKeyDTO.getWuCounter();
			if(wuCounter != null) {
				String patch = "";
				if (wuCounter.getPatchNumber() !=null){
					patch = "." + wuCounter.getPatchNumber();
				}
				serviceCatalogVersionValLabel.setText(""+wuCounter.getVersion()+"."+wuCounter.getUpdateNumber() + patch);	
			}
		}
	}

	private void setLtmSupport() throws ConfigurationException {
		// Only 1 counts as available, any other value shows No, and null throws.
		Integer Ival = productIdsAndKeyDTO.getLtAllow();
		if (Ival == null) { throw new ConfigurationException("Long-term data collection support unknown"); }
		if (Ival.intValue() == 1) {
			ltmValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.AVAILABLE"));
		} else {
			ltmValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NO"));
		}
	}

	private void setCapacityLimitations() throws ConfigurationException {
		
		// Stored limits are raw values; shown values are divided by KILO_VALUE with integer
		// division, so 2500000 with KILO_VALUE 1000 shows 2500 and 1999 shows 1. A stored 0 means
		// Max Allowed: the field shows that text, is disabled and its check box is ticked.
		String s;
		
		Integer Itype = productIdsAndKeyDTO.getBwLimitsType();
		// No limit type: reset to the per-direction type with empty fields and cleared boxes,
		// returning before adjustLimitsPanel runs.
		if (Itype == null) {
			limitationComboBox.setSelectedItem(IN_AND_OUT_EACH);
			limitTextField1.setText("");
			limitTextField2.setText("");
			maxAllowedCheckBox1.setSelected(false);
			maxAllowedCheckBox2.setSelected(false);
			return;
		}
		Integer val;
		
		// Types 2 and 3 use only the outbound value and field 2; field 1 is cleared because
		// adjustLimitsPanel hides it. A type outside 1 to 3 matches no case and leaves the combo
		// selection unchanged.
		switch (Itype.intValue()) {
		case 1:
			limitationComboBox.setSelectedItem(IN_AND_OUT_EACH);
			s = "" + productIdsAndKeyDTO.getBwLimitsIn();
			// The number is turned into a string and compared with "0" to detect the Max Allowed
			// marker.
			if(s.equals("0")){
				limitTextField1.setText("Max Allowed");	
				limitTextField1.setEnabled(false);
				maxAllowedCheckBox1.setSelected(true);
			}
			else{
				val = Integer.parseInt(s) / KILO_VALUE; 
				limitTextField1.setText(val.toString());
			}
			s = "" + productIdsAndKeyDTO.getBwLimitsOut();
			if(s.equals("0")){
				limitTextField2.setText("Max Allowed");	
				limitTextField2.setEnabled(false);
				maxAllowedCheckBox2.setSelected(true);
			}
			else{
				val = Integer.parseInt(s) / KILO_VALUE; 
				limitTextField2.setText(val.toString());
			}
			break;

		case 2:
			limitationComboBox.setSelectedItem(IN_AND_OUT_SAME);
			limitTextField1.setText("");
			s = "" + productIdsAndKeyDTO.getBwLimitsOut();
			if(s.equals("0")){
				limitTextField2.setText("Max Allowed");	
				limitTextField2.setEnabled(false);
				maxAllowedCheckBox2.setSelected(true);
			}
			else{
				val = Integer.parseInt(s) / KILO_VALUE; 
				limitTextField2.setText(val.toString());
			}
			break;

		case 3:
			limitationComboBox.setSelectedItem(HALF_DUPLEX);
			limitTextField1.setText("");
			s = "" + productIdsAndKeyDTO.getBwLimitsOut();
			if(s.equals("0")){
				limitTextField2.setText("Max Allowed");	
				limitTextField2.setEnabled(false);
				maxAllowedCheckBox2.setSelected(true);
			}
			else{
				val = Integer.parseInt(s) / KILO_VALUE; 
				limitTextField2.setText(val.toString());
			}
			break;
		}
		// The controls are re-laid here because this runs inside build before the action listener
		// is registered, so setSelectedItem above does not reach actionPerformed.
		adjustLimitsPanel();
	}

	/*
	 * take dto fields and set them to the panel fields.
	 */
	@Override
	protected void setFieldsInPanel(Object obj) throws ConfigurationException {

		// Order matters: buildPanel comes first because the view decides which sections exist, and
		// build replaces the limit and activation field documents, so any text written before it
		// would be lost. Identity setters throw ConfigurationException on missing data, which is
		// wrapped and rethrown, and the finally block still attaches key listeners and clears
		// bHasChanged.
		Calendar expirDate = null;
		
		try {
			if (obj instanceof ProductIDKeyTopicDTO) {
				
				productIdsAndKeyDTO = (ProductIDKeyTopicDTO) obj;
				
				// Unboxed here, so the DTO must carry a non-null new-license flag.
				boolean isNewLicense = productIdsAndKeyDTO.getIsNewLicense();

				buildPanel();
				
				// Runs after build, so the capability check enables or disables every limit
				// control, including fields that setCapacityLimitations just disabled for Max
				// Allowed.
				if( panelView.isLimitsPanelExist() ){
					setLimitsSupported();
				}
				
				 // Model and long-term support come from old-style keys only; new-license DTOs
				 // skip these two setters.
				 if (panelView.isKeyPanelExists() && !isNewLicense ){
					 
						setProductModel();
						setLtmSupport();
				 }
				
				// setProtocolPack reads isVDC, which getBuilder set inside buildPanel above.
				if (panelView.isIdPanelExist()) {		
					setPlatformType();
					setHwVersion();
					setSoftwareVersion();
					setBoxNumber();
					
					setProtocolPack();
				}
			
				if (panelView.isKeyPanelExists()) {
					String sVal = productIdsAndKeyDTO.getActivationKey();
					activationTextField.setText(sVal);
					// Warns during loading itself when the DTO carries no key.
					warnIfNoKey(sVal);

					expirDate = productIdsAndKeyDTO.getExpirationDate();
					
					// Expiration warning and key status labels are skipped for new licenses, since
					// buildKeyPanel placed a NewLicensePanel instead of these labels.
					if (!isNewLicense){
						warnIfExpirationApproaching(expirDate);
						setQosKeyStatus(expirDate);
						setRedirectionKeyStatus();
						setWebUpdateKeyStatus();
					}
					
					// Capacity figures are filled for both license styles.
					setDeviceLimits(productIdsAndKeyDTO.getSystemLimitsTopicDTO());

					// setLimitsSupported may have re-enabled the limit fields, so fields whose Max
					// Allowed box is ticked are disabled and relabelled again here.
					if(maxAllowedCheckBox1.isSelected()){
						limitTextField1.setText("Max Allowed");
						limitTextField1.setEnabled(false);
					}
					if(maxAllowedCheckBox2.isSelected()){
						limitTextField2.setText("Max Allowed");
						limitTextField2.setEnabled(false);
					}
				}
			}
		} catch (ConfigurationException e) {
			// The original exception becomes the cause of a new one, so callers see it nested one
			// level.
			throw new ConfigurationException(e);

		} finally {

			// Key listeners let typed edits reach the base class change tracking; only views with
			// a key panel get them.
			if ( panelView.isKeyPanelExists() ){
				activationTextField.addKeyListener(this);
				limitTextField1.addKeyListener(this);
				limitTextField2.addKeyListener(this);
			}
			// Loading is not an edit, so values written above must not leave the panel marked as
			// changed.
			bHasChanged = false;
			LogUtils.info(getClass(), "in ProductIdsAndKeyPanel,  has finished setFieldsInPanel;");

		}
	}
	
	private void setLimitsSupported(){
		
		// Re-reads the selected object; devices and VDC collectors are asked for the
		// multiple-lines capability, and any other type leaves the flag at its previous value.
		// Every limit control is then enabled or disabled to match.
		TopologyObjI topologyObj = configPane.getSelectedTopologyObj();
		if (topologyObj.getCmsObjType() == CmsObjType.DEVICE) {
			bIsLimitsSupported = ((Device) topologyObj).isCapabilitySupported(Property.confMultiplelines);
		}
		if (topologyObj.getCmsObjType() == CmsObjType.VDC) {
			bIsLimitsSupported = ((Collector) topologyObj).isCapabilitySupported(Property.confMultiplelines);
		}
		
		limitationTypeLabel.setEnabled(bIsLimitsSupported);
		limitationComboBox.setEnabled(bIsLimitsSupported);
		limitLabel1.setEnabled(bIsLimitsSupported);
		limitLabel2.setEnabled(bIsLimitsSupported);
		limitTextField1.setEnabled(bIsLimitsSupported);
		limitTextField2.setEnabled(bIsLimitsSupported);
		maxAllowedCheckBox1.setEnabled(bIsLimitsSupported);
		maxAllowedCheckBox2.setEnabled(bIsLimitsSupported);
		
	}
	
	private void warnIfExpirationApproaching(Calendar expirDate){
		
		// Warns only when QoS is enabled, the key expires, a date exists and fewer than 30 days
		// remain; a past date returns silently. The enabled flag is null-checked first because it
		// is unboxed below.
		long THREE_DAYS = 1000*60*60*24*3l;
		long TWO_DAYS = 1000*60*60*24*2l;
		long ONE_DAY = 1000*60*60*24*1l;
		long ONE_MONTH = 1000*60*60*24*30l;
		long delMillis;
		
		if (expirDate == null){
			return;
		}
		if (productIdsAndKeyDTO.getIsQosKeyEnabled() == null) {
			return;
		}		
		if( productIdsAndKeyDTO.getIsQosKeyEnabled() && productIdsAndKeyDTO.getIsQosKeyExpire()) {
			
			long expirMillis = expirDate.getTimeInMillis();
			
			GregorianCalendar curDate = new GregorianCalendar();
			long curMillis = curDate.getTimeInMillis();
				
			delMillis = (expirMillis - curMillis);
			if (delMillis < 0){
				return;
			}else if(delMillis < ONE_MONTH){
				// Milliseconds become whole days by truncation: 864000000 ms / 60 / 60 / 1000 / 24
				// = 10, and 9 days 23 hours shows 9; the count replaces {1} in the message.
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CF_077_KEY_EXPIRES_LESS_ONE_MONTH.replace("{1}",""+(delMillis/60/60/1000/24)));
				return;
			}
		}
	}

	private void warnIfNoKey(String sKey) {

		// Null and empty keys both warn, with this panel as dialog parent; a key made only of
		// spaces does not.
		String sMsg = AppMsgs.CF_076_NO_ACTIVATION_KEY;
		if (sKey == null) {
			AppUtils.showWarningMessage(this, sMsg);
			return;
		}
		if (sKey.equals("")) {
			AppUtils.showWarningMessage(this, sMsg);
			return;
		}

	}

	private void setDeviceLimits(SystemLimitsTopicDTO systemLimitsTopicDTO) {

		// Labels are reset to N/A first so figures missing from this load do not keep earlier
		// numbers. A null limits DTO leaves the numeric fields at their previous values.
		maxPipesValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
		maxVcsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
		maxConnsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
		maxBwsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
		maxLineValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));

		if (systemLimitsTopicDTO != null) {
			maxPipes = systemLimitsTopicDTO.getPipePerPolicy();
			maxVcs = systemLimitsTopicDTO.getVcPerPolicy();
			maxConns = systemLimitsTopicDTO.getMaxConn();
			maxBw = systemLimitsTopicDTO.getMaxBW();
			maxLine = systemLimitsTopicDTO.getLinePerPolicy();
			
			//change values to be in User's preference units:
			int div = KILO_VALUE * KILO_VALUE;//calculate mega according kilo value strings, not according 1024;
			if(maxBw != null){
				maxBw = new Long (maxBw.longValue() / div);
			}
	
			if (maxPipes != null) {
				maxPipesValLabel.setText("" + maxPipes.toString());

			}
			if (maxVcs != null) {
				maxVcsValLabel.setText("" + maxVcs.toString());

			}
			if (maxConns != null) {
				maxConnsValLabel.setText("" + maxConns.toString());

			}
			if (maxBw != null) {
				maxBwsValLabel.setText("" + maxBw.toString());
			}
			if (maxLine != null) {
				maxLineValLabel.setText("" + maxLine.toString());

			}
			
			// After display a null bandwidth is stored as 0 so maxBw stays non-null.
			if(maxBw == null){ //null was set
				maxBw = new Long(0);
			} 
		}
	}

	/*
	 * make fields in a dto by values that were been set in panel text fields.
	 */
	@Override
	protected Object getFieldsFromPanel() {

		// Writes only when the view has both key and limits sections; otherwise the DTO is
		// returned as loaded. Shown kilo values are multiplied back by KILO_VALUE, so 500 with
		// 1000 stores 500000, and the Max Allowed text stores 0.
		if (panelView.isKeyPanelExists() && panelView.isLimitsPanelExist()){

			productIdsAndKeyDTO.setActivationKey(activationTextField.getText().trim());

			if (bIsLimitsSupported && limitsPanel != null) {

				String s;
				
				// Both directions are cleared before the selected type fills them, so no value
				// from the load survives a type change.
				productIdsAndKeyDTO.setBwLimitsIn(null);
				productIdsAndKeyDTO.setBwLimitsOut(null);

				// take the selected text from the combo box:
				s = (String) limitationComboBox.getSelectedItem();

				// The selection is matched by its localized label; type 1 reads each field into
				// its own direction.
				if (s.equals(IN_AND_OUT_EACH)) {
					productIdsAndKeyDTO.setBwLimitsType(1);

					s = limitTextField1.getText().trim();
					if (s.equals("Max Allowed")){
						productIdsAndKeyDTO.setBwLimitsIn(0);
					}
					else{
						Integer it = Integer.parseInt(s) * KILO_VALUE ;//present values in kilo
						productIdsAndKeyDTO.setBwLimitsIn(it);
					}
					s = limitTextField2.getText().trim();
					if (s.equals("Max Allowed")){
						productIdsAndKeyDTO.setBwLimitsOut(0);
					}
					else{
						Integer it = Integer.parseInt(s) * KILO_VALUE;
						productIdsAndKeyDTO.setBwLimitsOut(it);
					}
				}

				if (s.equals(IN_AND_OUT_SAME)) {
					productIdsAndKeyDTO.setBwLimitsIn(null);
					productIdsAndKeyDTO.setBwLimitsType(2);

					// Shared types copy the single field 2 value into both directions.
					s = limitTextField2.getText().trim();
					if (s.equals("Max Allowed")){
						productIdsAndKeyDTO.setBwLimitsOut(0);
						productIdsAndKeyDTO.setBwLimitsIn(0);
					}
					else{
						Integer it = Integer.parseInt(s) * KILO_VALUE;
						productIdsAndKeyDTO.setBwLimitsOut(it);
						productIdsAndKeyDTO.setBwLimitsIn(it);
					}
				}

				if (s.equals(HALF_DUPLEX)) {
					productIdsAndKeyDTO.setBwLimitsIn(null);
					productIdsAndKeyDTO.setBwLimitsType(3);

					s = limitTextField2.getText().trim();
					if (s.equals("Max Allowed")){
						productIdsAndKeyDTO.setBwLimitsOut(0);
						productIdsAndKeyDTO.setBwLimitsIn(0);
					}
					else{
						Integer it = Integer.parseInt(s) * KILO_VALUE;
						productIdsAndKeyDTO.setBwLimitsOut(it);
						productIdsAndKeyDTO.setBwLimitsIn(it);
					}
				}
			}

		}

		return productIdsAndKeyDTO;

	}
	
	/**
	 * Validation and collection use the same condition, so a view lacking either section skips
	 * both.
	 */
	protected boolean isShouldValidate() {
		
		return (panelView.isKeyPanelExists() && panelView.isLimitsPanelExist());
	}

	@Override
	protected boolean validatePanel() {
		
		//validate edit fields only for cases that the limit panel is relevant.
		if (isShouldValidate()) {
			
			// Each failure selects this tab before the warning so the offending field is in view,
			// and returns false at the first problem.
			String sVal = activationTextField.getText().trim();
			if (sVal.equals("")) {
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_029_ENTER_ACTIVATION_KEY);
				return false;
			}
			
			if (bIsLimitsSupported && limitsPanel != null) {
				sVal = (String) limitationComboBox.getSelectedItem();
				if (sVal.equals(IN_AND_OUT_EACH)) {
					sVal = limitTextField1.getText().trim();
					if( ! validateLimitField(sVal) ){
						return false;
					}
					String sVal2 = limitTextField2.getText().trim();
					if( ! validateLimitField(sVal2) ){
						return false;
					}
				}
				// Shared types check only field 2, the one adjustLimitsPanel leaves visible.
				if (sVal.equals(IN_AND_OUT_SAME)) {
					String sVal2 = limitTextField2.getText().trim();
					if( ! validateLimitField(sVal2) ){
						return false;
					}
				}
				if (sVal.equals(HALF_DUPLEX)) {
					String sVal2 = limitTextField2.getText().trim();
					if( ! validateLimitField(sVal2) ){
						return false;
					}
				}
			}
		}
		return true;
	}

	private boolean validateLimitField(String sVal){
		
		// validate that limits fields are not empty:
		if (sVal.length() == 0) {
			configPane.selectTab(this);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CFG_103_LIMITS_NO_BANDWIDTH);
			return false;
		}
		if( ! sVal.equals("Max Allowed")){
			long lVal = Long.parseLong(sVal);
			if (lVal == 0) {
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						AppMsgs.CFG_105_MAX_BANDWIDTH_MUST_BE_POSITIVE);
				return false;
			}
			if (lVal * KILO_VALUE > Integer.MAX_VALUE) {
				configPane.selectTab(this);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
						Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.TOTAL_BANDWIDTH_PASSING_THROUGH_NETENFORCER_WILL_BE_LIMITED_TO_VALUE_INDICATED_CANNOT_BE_MORE_TAN_MAX_INDICATED_ABOVE"));
				return false;
			}
		}
		return true;

	}

	@Override
	public boolean hasChanged() {
		
		// Reports the base-class flag set by actionPerformed and cleared at the end of
		// setFieldsInPanel.
		return bHasChanged;
	}

	@Override
	public int getTopicID() {
		
		// Fixed id of this topic panel.
		return 2;
	}

	@Override
	protected void tagVariableChange(Object source) {
		
		// Called with the control that changed; it sets the matching DTO changed flags and finally
		// switches the selected title to edit state.
		if (source == activationTextField) {
			productIdsAndKeyDTO.setActivationKeyChanged(true);
			// Whether a key change needs a reboot is a per-model feature; when it is not needed, a
			// panel reload is requested instead.
			DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdsAndKeyDTO.getModelType());
			bDeviceNeedsReboot =  (Boolean)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.reboot_on_activation_key_change);
		    if( !bDeviceNeedsReboot) {
		    	bNeedsReloading = true;
		    }
		}

		String s = (String) limitationComboBox.getSelectedItem();
		// In the shared type the two directions move together, so an edit to either field flags
		// both.
		if (source == limitTextField1) {
			productIdsAndKeyDTO.setBwLimitsInChanged(true);
			if (s.equals(IN_AND_OUT_SAME)) {
				productIdsAndKeyDTO.setBwLimitsOutChanged(true);
			}
		}

		if (source == limitTextField2) {
			productIdsAndKeyDTO.setBwLimitsOutChanged(true);
			if (s.equals(IN_AND_OUT_SAME)) {
				productIdsAndKeyDTO.setBwLimitsInChanged(true);
			}
		}
		Controller.getInstance().updateSelectedTitleEditState(true);
}

	private boolean checkRebootBehaviorFor2Licenses(String encodedNewKey, String encodedOrgKey) {
		
		// Returns true as soon as traffic steering, HHE or real-time reporting, in that order,
		// compares as 1 between the new and existing key. The log text reads 1 as enabled in the
		// new license but not in the existing one. Otherwise the result is false, and any
		// Throwable, including a failed cast to Device, is logged and yields false.
		LogUtils.info(getClass(), "in checkRebootBehaviorFor2Licenses");
		
		boolean isRebootBehavior = false;
		
		try{
			 TopologyObjI topologyObj = configPane.getSelectedTopologyObj();
			 Device device = (Device) topologyObj;
			 
			 if (EnforcerLicenseUtil.compareNeLicencesForAttrType (device, EnforcerAttrTypes.TrafficSteering, encodedNewKey, encodedOrgKey) == 1){
				 LogUtils.info(getClass(), "in checkRebootBehaviorFor2Licenses; value of EnforcerAttrType " +EnforcerAttrTypes.TrafficSteering.name() + " was found enabled for new inserted license but disabled in existing license, or no existing license.");
				 return true;
			 }
			 else if ( EnforcerLicenseUtil.compareNeLicencesForAttrType (device, EnforcerAttrTypes.HHE, encodedNewKey, encodedOrgKey) == 1){
				 LogUtils.info(getClass(), "in checkRebootBehaviorFor2Licenses; value of EnforcerAttrType " +EnforcerAttrTypes.HHE.name() + " was found enabled for new inserted license but disabled in existing license, or no existing license.");
				 return true;
			 }
			 else if (EnforcerLicenseUtil.compareNeLicencesForAttrType (device, EnforcerAttrTypes.RealTimeReporting, encodedNewKey, encodedOrgKey) == 1){
				 LogUtils.info(getClass(), "in checkRebootBehaviorFor2Licenses; value of EnforcerAttrType " +EnforcerAttrTypes.RealTimeReporting.name() + " was found enabled for new inserted license but disabled in existing license, or no existing license.");
				 return true;
			 }

		} catch (Throwable e){
			LogUtils.error(getClass(), "in checkRebootBehaviorFor2Licenses; could not check new license reboot behaviour, because "+e.getMessage(),e);
			return false;
		}
		
		return isRebootBehavior;
	}

	@Override
	protected boolean deviceNeedsUserReboot() {
		String newKey, orgKey;
		
		// Compares the trimmed text in the key field with the key held in the DTO; an empty field
		// means no reboot.
		LogUtils.info(getClass(), "in deviceNeedsUserReboot();");
		
		newKey = activationTextField.getText().trim();
		
		if( !newKey.isEmpty()) {
			orgKey = productIdsAndKeyDTO.getActivationKey();
			return checkRebootBehaviorFor2Licenses( newKey, orgKey );
		}
		
		return false;
	}

	@Override
	protected boolean deviceNeedsReboot() {
		
		// Returns the flag computed in tagVariableChange from the model's
		// reboot_on_activation_key_change feature.
		LogUtils.info(getClass(), "in deviceNeedsReboot(); returning " + bDeviceNeedsReboot);

		return bDeviceNeedsReboot;
	}

	@Override
	protected boolean panelNeedsReload() {
		// True once a key edit happened on a model that does not reboot for key changes.
		return bNeedsReloading;
	}

	/*
	 * return vector of all its content to be printed out
	 */
	@Override
	protected Vector<String> getPrintableLines() {
		// Each line is caption, a space and the current value, read from the controls rather than
		// the DTO, so unsaved edits print too. The three limit lines are added only when limits
		// are supported.
		Vector<String> lines = new Vector<String>();

		String sLine = activationKeyLabel.getText() + " " + activationTextField.getText();
		lines.addElement(sLine);
		sLine = maxLineLabel.getText() + " " + maxLineValLabel.getText();
		lines.addElement(sLine);
		sLine = maxPipesLabel.getText() + " " + maxPipesValLabel.getText();
		lines.addElement(sLine);
		sLine = maxVcsLabel.getText() + " " + maxVcsValLabel.getText();
		lines.addElement(sLine);
		sLine = maxConnsLabel.getText() + " " + maxConnsValLabel.getText();
		lines.addElement(sLine);
		sLine = maxBwLabel.getText() + " " + maxBwsValLabel.getText();
		lines.addElement(sLine);

		sLine = qualityOfServiceLabel.getText() + " " + qualityOfServiceValueLabel.getText();
		lines.addElement(sLine);
		sLine = productModelLabel.getText() + " " + productModelValueLabel.getText();
		lines.addElement(sLine);
		sLine = ltmLabel.getText() + " " + ltmValLabel.getText();
		lines.addElement(sLine);

		sLine = platformTypeLabel.getText() + " " + platformTypeValueLabel.getText();
		lines.addElement(sLine);
		sLine = hwVersionLabel.getText() + " " + hwVersionValueLabel.getText();
		lines.addElement(sLine);
		sLine = softwareVersionLabel.getText() + " " + softwareVersionValueLabel.getText();
		lines.addElement(sLine);
		sLine = boxNumberLabel.getText() + " " + boxNumberValueLabel.getText();
		lines.addElement(sLine);

		if (bIsLimitsSupported) {
			sLine = limitationTypeLabel.getText() + " " + limitationComboBox.getSelectedItem();
			lines.addElement(sLine);
			sLine = limitLabel1.getText() + " " + limitTextField1.getText();
			lines.addElement(sLine);
			sLine = limitLabel2.getText() + " " + limitTextField2.getText();
			lines.addElement(sLine);
		}

		return lines;
	}
	
	private void adjustLimitsPanel() {
		
		// Per-direction shows both fields, labels and boxes, with field 2 on the second row. The
		// shared types hide field 1, label 2 and box 1 and move field 2 and box 2 up to the first
		// row under a relabelled label 1. A selection matching none of the three labels changes
		// nothing.
		String sSelItem = (String) limitationComboBox.getSelectedItem();

		if (sSelItem.equals(IN_AND_OUT_EACH)) {
			limitLabel1.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.INBOUND_BANDWIDTH_LIMITED_TO_KBPS"));
			limitTextField1.setBounds(221, 50, 79, 22);
			limitTextField1.setVisible(true);

			limitLabel2.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.OUTBOUND_BANDWIDTH_LIMITED_TO_KBPS"));
			limitLabel2.setVisible(true);

			limitTextField2.setBounds(221, 76, 79, 22);
			maxAllowedCheckBox1.setVisible(true);
			maxAllowedCheckBox2.setVisible(true);
			maxAllowedCheckBox2.setBounds(300, 76, 70, 25);
		}
		
		if (sSelItem.equals(IN_AND_OUT_SAME)) {
			
			limitLabel1.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_INBOUND_AND_OUTBOUND_BANDWIDTH_FOR_EACH_KBPS"));
			limitLabel2.setVisible(false);
			limitTextField1.setVisible(false);
			maxAllowedCheckBox1.setVisible(false);
			limitTextField2.setBounds(221, 50, 79, 22);
			maxAllowedCheckBox2.setBounds(300, 50, 70, 25);
		}
		
		if (sSelItem.equals(HALF_DUPLEX)) {
			limitLabel1.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_AVAILABLE_BANDWIDTH_KBPS"));
			limitLabel2.setVisible(false);
			limitTextField1.setVisible(false);
			maxAllowedCheckBox1.setVisible(false);
			limitTextField2.setBounds(221, 50, 79, 22);
			maxAllowedCheckBox2.setBounds(300, 50, 70, 25);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Any action marks the panel changed first; each source then raises its DTO changed flags
		// and notifies AppContext that the config pane selection changed.
		bHasChanged = true; 
		JComponent srcComponent = (JComponent) e.getSource();
		if (srcComponent == limitationComboBox) {
			// A type change can alter both directions, so type, in and out are all flagged.
			productIdsAndKeyDTO.setBwLimitsTypeChanged(true);
			productIdsAndKeyDTO.setBwLimitsInChanged(true);
			productIdsAndKeyDTO.setBwLimitsOutChanged(true);
			adjustLimitsPanel();
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(configPane);
		}
		if(srcComponent == maxAllowedCheckBox1){
			productIdsAndKeyDTO.setBwLimitsInChanged(true);
			// Ticking puts in the Max Allowed text that getFieldsFromPanel turns into 0; unticking
			// leaves an empty field that validateLimitField rejects until a number is typed.
			if(maxAllowedCheckBox1.isSelected()){
				limitTextField1.setText("Max Allowed");	
				limitTextField1.setEnabled(false);
			}
			else{
				limitTextField1.setText("");	
				limitTextField1.setEnabled(true);
			}
			AppContext.getInstance().selectionChanged(configPane);
		}
		if(srcComponent == maxAllowedCheckBox2){	
			productIdsAndKeyDTO.setBwLimitsOutChanged(true);
			if(maxAllowedCheckBox2.isSelected()){
				limitTextField2.setText("Max Allowed");	
				limitTextField2.setEnabled(false);
			}	
			else{
				limitTextField2.setText("");	
				limitTextField2.setEnabled(true);
			}
			AppContext.getInstance().selectionChanged(configPane);
		}			
	}
	
	private ProductIdAndKeyView getBuilder() {
		
		// The model's productIdAndKey_view_type feature picks the view: SgView, VdcView (which
		// also sets isVDC), or AcView for any other value, including null.
		DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdsAndKeyDTO.getModelType());
		String viewType = (String) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.productIdAndKey_view_type);
		
		if ("SgView".equals(viewType)){
			return new SgView();
		}else if ("VdcView".equals(viewType)){
		
			isVDC = true;
			return new VdcView();
		}else {
			return new AcView();
		}
		
	}
	
	/**
	 * Template for one layout variant: build puts the key panel on row 0 and a south panel on row
	 * 1 with the id and limits panels side by side. It then sets tooltips, documents, limit values
	 * and listeners. Subclasses supply the three section builders and may report a section absent.
	 */
	private abstract class ProductIdAndKeyView {
		
		public void build() {
			
			// GridBag is installed before the section builders run, so any add they make on the
			// outer panel goes through it.
			ProductIdsAndKeyPanel.this.setLayout ( new GridBagLayout() );
			ProductIdsAndKeyPanel.this.setSize(638, 370);

			// The key builder may replace keyPanel, so the add below reads the field only after
			// this call.
			buildKeyPanel();//activation key panel
			buildIdPanel();//products ids panel, regarding enforcer products
			buildLimitsPanel();//banwidth limits
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5,0,10,0);
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			// An old-style key panel was already added by buildKeyPanel; Container.add removes an
			// existing child before adding it again, so this places it under these constraints.
			ProductIdsAndKeyPanel.this.add(ProductIdsAndKeyPanel.this.keyPanel , gbc);

			ProductIdsAndKeyPanel.this.southPanel.setLayout ( new GridBagLayout());
			if (ProductIdsAndKeyPanel.this.idPanel != null) {
				GridBagConstraints idPanel_gbc = new GridBagConstraints();
				idPanel_gbc.fill = GridBagConstraints.HORIZONTAL;
				idPanel_gbc.gridy = 0;
				idPanel_gbc.gridx = 0;
				idPanel_gbc.gridwidth = 1;
				idPanel_gbc.gridheight = 1;
				idPanel_gbc.weightx = 1.0;
				idPanel_gbc.weighty = 1.0;
				ProductIdsAndKeyPanel.this.southPanel.add(ProductIdsAndKeyPanel.this.idPanel, idPanel_gbc);
			}
			// SgView sets limitsPanel to null, leaving the id panel alone in the south row.
			if (ProductIdsAndKeyPanel.this.limitsPanel != null) {
				GridBagConstraints limitsPanel_gbc = new GridBagConstraints();
				limitsPanel_gbc.fill = GridBagConstraints.HORIZONTAL;
				limitsPanel_gbc.gridy = 0;
				limitsPanel_gbc.gridx = 1;
				limitsPanel_gbc.gridwidth = 1;
				limitsPanel_gbc.gridheight = 1;
				limitsPanel_gbc.weightx = 1.0;
				limitsPanel_gbc.weighty = 1.0;
				ProductIdsAndKeyPanel.this.southPanel.add(ProductIdsAndKeyPanel.this.limitsPanel, limitsPanel_gbc);
			}
			GridBagConstraints south_gbc = new GridBagConstraints();
			south_gbc.fill = GridBagConstraints.HORIZONTAL;
			south_gbc.gridy = 1;
			south_gbc.gridx = 0;
			south_gbc.gridwidth = 1;
			south_gbc.gridheight = 1;
			south_gbc.weightx = 1.0;
			ProductIdsAndKeyPanel.this.add(ProductIdsAndKeyPanel.this.southPanel, south_gbc);

			setToolTip();

			// Documents are swapped before setCapacityLimitations writes text, since a field shows
			// only the text in its current document.
			MaxLongDocument intDocument1 = new MaxLongDocument(Integer.MAX_VALUE);
			MaxLongDocument intDocument2 = new MaxLongDocument(Integer.MAX_VALUE);

			ProductIdsAndKeyPanel.this.limitTextField1.setDocument(intDocument1);
			ProductIdsAndKeyPanel.this.limitTextField2.setDocument(intDocument2);
			
			// SgView has no limits section, so limit values are loaded only for the other views.
			DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(productIdsAndKeyDTO.getModelType());	
			String viewType = (String) DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.productIdAndKey_view_type);
			
			if(  ! "SgView".equals(viewType) ){
				setCapacityLimitations();
			}
			
			ProductIdsAndKeyPanel.this.addFocusListeners();
			ProductIdsAndKeyPanel.this.addMouseListeners();
			// Action listeners are added after setCapacityLimitations, so its programmatic
			// selection does not run actionPerformed or set changed flags.
			ProductIdsAndKeyPanel.this.limitationComboBox.addActionListener(ProductIdsAndKeyPanel.this);
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox1.addActionListener(ProductIdsAndKeyPanel.this);
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox2.addActionListener(ProductIdsAndKeyPanel.this);
			
			// The activation document is replaced last; setFieldsInPanel writes the key only after
			// build returns.
			ProductIdsAndKeyPanel.this.activationTextField.setDocument((LatinCharDocument)DocumentsFactory.createLatinCharDocument());
		}
		
		private void setToolTip() {

			// Tooltip texts come from Msgi18n keys; the two limit fields share one text, and so do
			// the two check boxes.
			ProductIdsAndKeyPanel.this.activationTextField.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.ENTER_THE_ACTIVATION_KEY_TO_ENABLE_NETENFORCER_FUNCTIONALITY_BELOW"));
			ProductIdsAndKeyPanel.this.maxLineValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_MAXIMUM_NUMBER_OF_LINES_THAT_CAN_BE_DEFINED_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.maxPipesValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_MAXIMUM_NUMBER_OF_PIPES_THAT_CAN_BE_DEFINED_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.maxVcsValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_MAXIMUM_NUMBER_OF_VIRTUAL_CHANNELS_THAT_CAN_BE_DEFINED_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.maxConnsValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_MAXIMUM_NUMBER_OF_LIVE_CONNECTIONS_THAT_CAN_EXIST_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.maxBwsValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_MAXIMUM_BANDWIDTH_CAPACITY_OF_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.qualityOfServiceValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_IF_QOS_IS_ACTIVATED_BASED_ON_THE_ACTIVATION_KEY_ABOVE"));
			ProductIdsAndKeyPanel.this.productModelValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_PRODUCT_MODEL_BASED_ON_THE_ACTIVATION_KEY_ABOVE"));
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_PLATFORM_DEFINITION_OF_NETENFORCER"));
			ProductIdsAndKeyPanel.this.hwVersionValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_HARDWARE_VERSION_OF_NETENFORCER"));
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_SOFTWARE_VERSION_IN_USE_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_THE_IDENTIFYING_BOX_NUMBER_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.ltmValLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_IF_NETEXPLORER_REPORTER_LONG_TERM_MONITORING_DATA_COLLECTION_AVAILABLE"));

			ProductIdsAndKeyPanel.this.limitTextField1.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.TOTAL_BANDWIDTH_PASSING_THROUGH_NETENFORCER_WILL_BE_LIMITED_TO_VALUE_INDICATED_CANNOT_BE_MORE_TAN_MAX_INDICATED_ABOVE"));
			ProductIdsAndKeyPanel.this.limitTextField2.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.TOTAL_BANDWIDTH_PASSING_THROUGH_NETENFORCER_WILL_BE_LIMITED_TO_VALUE_INDICATED_CANNOT_BE_MORE_TAN_MAX_INDICATED_ABOVE"));
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox1.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.IF_CHECKED_VALUE_WILL_BE_THE_MAXIMUM_BANDWIDTH_FOR_KEY_INDICATED_ABOVE"));
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox2.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.IF_CHECKED_VALUE_WILL_BE_THE_MAXIMUM_BANDWIDTH_FOR_KEY_INDICATED_ABOVE"));
			
		}
		
		protected boolean isKeyPanelExists(){
			// The defaults report all three sections present; subclasses override them to drop
			// sections.
			return true;
		}
		
		protected boolean isIdPanelExist(){
			return true;
		}
		
		protected boolean isLimitsPanelExist(){
			return true;
		}
		
		protected abstract void buildKeyPanel();
		protected abstract void buildIdPanel();
		protected abstract void buildLimitsPanel();
	}

	/**
	 * Id-only variant: build is overridden to use absolute layout with just the id panel and mouse
	 * listeners, without documents, limit loading or action listeners, and key and limits are
	 * reported absent.
	 */
	private class VdcView extends ProductIdAndKeyView {
		
		@Override
		public void build() {
			
			// With a null layout the id panel depends on the setBounds in buildIdPanel.
			ProductIdsAndKeyPanel.this.setLayout(null);

			buildIdPanel();

			ProductIdsAndKeyPanel.this.add(ProductIdsAndKeyPanel.this.idPanel);

			setToolTip();

			// With the key section reported absent, only the id-panel mouse listeners are
			// attached.
			ProductIdsAndKeyPanel.this.addMouseListeners();
			
		}
		
		private void setToolTip() {

			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_PLATFORM_DEFINITION_OF_NETENFORCER"));
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_SOFTWARE_VERSION_IN_USE_ON_THE_NETENFORCER"));
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setToolTipText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.Tooltip.INDICATES_THE_IDENTIFYING_BOX_NUMBER_ON_THE_NETENFORCER"));
			
		}
		
		@Override
		protected boolean isKeyPanelExists(){
			return false;
		}

		@Override
		protected boolean isLimitsPanelExist() {
			return false;
		}
		
		@Override
		protected void buildIdPanel() {

			// Same layout as the AC id panel minus the hardware and service catalog rows;
			// positions are absolute since idPanel has no layout manager.
			ProductIdsAndKeyPanel.this.idPanel.setLayout(null);
			TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.IDS"));
			b.setBorder(new EtchedBorder());
			ProductIdsAndKeyPanel.this.idPanel.setBorder(b);

			ProductIdsAndKeyPanel.this.idPanel.setBounds(12, 12, 435, 132);
			ProductIdsAndKeyPanel.this.idPanel.setPreferredSize(new Dimension(515, 132));
			ProductIdsAndKeyPanel.this.idPanel.setMinimumSize(new Dimension(435, 132));

			ProductIdsAndKeyPanel.this.platformTypeLabel .setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PLATFORM_TYPE"));

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeLabel);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setBounds(12, 24, 120, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeValueLabel);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setBounds(116, 24, 220, 22);

			ProductIdsAndKeyPanel.this.softwareVersionLabel .setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SOFTWARE_VERSION"));

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionLabel);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setBounds(12, 50, 120, 22);

			ProductIdsAndKeyPanel.this.boxNumberLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.BOX_NUMBER"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberLabel);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setBounds(12, 76, 140, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionValueLabel);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setBounds(116, 50, 200, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberValueLabel);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setEditable(false);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBorder(null);

			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setForeground(Color.black);
			// getBackground resolves to the enclosing panel, since the view class is not a
			// component, so the box field takes its colour.
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBackground(getBackground());
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBounds(116, 76, 240, 22);

		}
		
		@Override
		protected void buildKeyPanel() { }
		
		@Override
		protected void buildLimitsPanel() {
		}
		
	}
	
	/**
	 * Full variant with key, id and limits sections; the key section is either a NewLicensePanel
	 * or the absolute-layout grid for old-style keys.
	 */
	private class AcView extends ProductIdAndKeyView {
		@Override
		protected void buildKeyPanel() {
			
			if( productIdsAndKeyDTO.getIsNewLicense() ){
			
				// For new licenses the section is built from the decoded license: attribute types
				// come from the adapter when a license exists, and the monitoring list is copied;
				// either may be null.
				ArrayList<AttrIdName> attrTypes = null;
				LicenseAdapter adapter = null;
				if ( productIdsAndKeyDTO.getLicense() != null ){
					adapter = LicenseFactory.getLicense( productIdsAndKeyDTO.getLicense());
				}
				
				ArrayList<LicenseMonitoringDTO> monInfo = null ;
				if( productIdsAndKeyDTO.getLicenseInfo() != null ) {
					monInfo = new ArrayList<LicenseMonitoringDTO>(productIdsAndKeyDTO.getLicenseInfo());
				}
				
				if( adapter != null ){
					
					attrTypes = NewLicenseUtil.getDeviceLicenseAttrTypes(adapter);
				}
				
				// The replaced keyPanel is what build adds to the layout afterward; isSgve from
				// the constructor is passed through.
				keyPanel = new NewLicensePanel(attrTypes,adapter, activationTextField,null,monInfo,isSgve);
				((NewLicensePanel)keyPanel).handleAddingMouseListener(configPane);
				
			} else {
			
				// Old-style key grid: absolute positions, a config popup menu that child
				// components inherit, captions and figures on the left up to x 202, status pairs
				// from x 282.
				ProductIdsAndKeyPanel.this.keyPanel.setLayout(null);
				ProductIdsAndKeyPanel.this.keyPanel.setComponentPopupMenu(new ConfigPopupMenu());
				ProductIdsAndKeyPanel.this.keyPanel.setInheritsPopupMenu(true);
				TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY_DETAILS"));
				b.setBorder(new EtchedBorder());
				ProductIdsAndKeyPanel.this.keyPanel.setBorder(b);
				
				// One 26 px row is taken from the key panel when a hardware revision exists,
				// matching the row added to the id and limits panels.
				int heightFactor = (productIdsAndKeyDTO.getHwRevision() != null) ? 26 : 0; //extra height is required for presenting hw version in id panel.
				
				ProductIdsAndKeyPanel.this.keyPanel.setSize(710, 218 - heightFactor);
				ProductIdsAndKeyPanel.this.keyPanel.setLocation(12, 12);
				ProductIdsAndKeyPanel.this.add(ProductIdsAndKeyPanel.this.keyPanel);
	
				ProductIdsAndKeyPanel.this.activationKeyLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.activationKeyLabel);
				ProductIdsAndKeyPanel.this.activationKeyLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.activationKeyLabel.setBounds(12, 24, 100, 22);
	
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY_EXPIRATION"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.keyExpirationLabel);
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setBounds(12, 50, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.keyExpirationValueLabel);
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setBounds(202, 50, 330, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.activationTextField);
				ProductIdsAndKeyPanel.this.activationTextField.setBounds(202, 24, 300, 22);
	
				ProductIdsAndKeyPanel.this.qualityOfServiceLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.QUALITY_OF_SERVICE"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.qualityOfServiceLabel);
				ProductIdsAndKeyPanel.this.qualityOfServiceLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.qualityOfServiceLabel.setBounds(282, 80, 100, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.qualityOfServiceValueLabel);
				ProductIdsAndKeyPanel.this.qualityOfServiceValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.qualityOfServiceValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.qualityOfServiceValueLabel.setBounds(470, 80, 330, 22);
	
				ProductIdsAndKeyPanel.this.productModelLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PRODUCT_MODEL"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.productModelLabel);
				ProductIdsAndKeyPanel.this.productModelLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.productModelLabel.setBounds(282, 106, 120, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.productModelValueLabel);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setBounds(470, 106, 120, 22);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
	
				ProductIdsAndKeyPanel.this.redirectionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.REDIRECTION"));
				ProductIdsAndKeyPanel.this.redirectionLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.redirectionLabel.setBounds(282, 132, 340, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.redirectionLabel);
	
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setBounds(470, 132, 100, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.redirectionValueLabel);
	
				ProductIdsAndKeyPanel.this.ltmLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NETXPLORER_REPORTER_AVAILABILITY"));
				ProductIdsAndKeyPanel.this.ltmLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.ltmLabel.setBounds(282, 158, 340, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.ltmLabel);
	
				ProductIdsAndKeyPanel.this.ltmValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.ltmValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.ltmValLabel.setBounds(470, 158, 100, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.ltmValLabel);
	
				ProductIdsAndKeyPanel.this.webUpdateLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PROTOCOL_UPDATE"));
				ProductIdsAndKeyPanel.this.webUpdateLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.webUpdateLabel.setBounds(282, 184, 340, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.webUpdateLabel);
	
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setBounds(470, 184, 100, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.webUpdateValLabel);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxLineLabel);
				ProductIdsAndKeyPanel.this.maxLineLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_NO_OF_LINES"));
				ProductIdsAndKeyPanel.this.maxLineLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxLineLabel.setBounds(12, 80, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxLineValLabel);
				ProductIdsAndKeyPanel.this.maxLineValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.maxLineValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxLineValLabel.setBounds(202, 80, 80, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxPipesLabel);
				ProductIdsAndKeyPanel.this.maxPipesLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_NO_OF_PIPES"));
				ProductIdsAndKeyPanel.this.maxPipesLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxPipesLabel.setBounds(12, 106, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxPipesValLabel);
				ProductIdsAndKeyPanel.this.maxPipesValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.maxPipesValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxPipesValLabel.setBounds(202, 106, 80, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxVcsLabel);
				ProductIdsAndKeyPanel.this.maxVcsLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_NO_OF_VIRTUAL_CHANNELS"));
				ProductIdsAndKeyPanel.this.maxVcsLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxVcsLabel.setBounds(12, 132, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxVcsValLabel);
				ProductIdsAndKeyPanel.this.maxVcsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.maxVcsValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxVcsValLabel.setBounds(202, 132, 80, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxConnsLabel);
				ProductIdsAndKeyPanel.this.maxConnsLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_NO_OF_CONNECTIONS"));
				ProductIdsAndKeyPanel.this.maxConnsLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxConnsLabel.setBounds(12, 158, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxConnsValLabel);
				ProductIdsAndKeyPanel.this.maxConnsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.maxConnsValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxConnsValLabel.setBounds(202, 158, 80, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxBwLabel);
				ProductIdsAndKeyPanel.this.maxBwLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAXIMUM_BANDWIDTH_MBPS"));
				ProductIdsAndKeyPanel.this.maxBwLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxBwLabel.setBounds(12, 184, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.maxBwsValLabel);
				ProductIdsAndKeyPanel.this.maxBwsValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.maxBwsValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.maxBwsValLabel.setBounds(202, 184, 80, 22);
			}
			
		}
		
		@Override
		protected void buildIdPanel() {
			
			ProductIdsAndKeyPanel.this.idPanel.setLayout(null);
			TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.IDS"));
			b.setBorder(new EtchedBorder());
			ProductIdsAndKeyPanel.this.idPanel.setBorder(b);

			// A hardware row is added only when the DTO has a revision; the rows below shift down
			// by 26, so software moves from 50 to 76, catalog to 102 and box to 128.
			String HwRevision = productIdsAndKeyDTO.getHwRevision();
			boolean isHwVersion = (HwRevision != null);
			int heightFactor = (isHwVersion) ? 26 : 0;
						
			ProductIdsAndKeyPanel.this.idPanel.setPreferredSize(new Dimension(415, 142 + heightFactor));
			ProductIdsAndKeyPanel.this.idPanel.setMinimumSize(new Dimension(335, 142 + heightFactor));

			ProductIdsAndKeyPanel.this.platformTypeLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PLATFORM_TYPE"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeLabel);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setBounds(12, 24, 120, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeValueLabel);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setBounds(116, 24, 220, 22);

			if (isHwVersion){
				ProductIdsAndKeyPanel.this.hwVersionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.HW_VERSION"));
				ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.hwVersionLabel);
				ProductIdsAndKeyPanel.this.hwVersionLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.hwVersionLabel.setBounds(12, 50, 120, 22);
				
				ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.hwVersionValueLabel);
				ProductIdsAndKeyPanel.this.hwVersionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.hwVersionValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.hwVersionValueLabel.setBounds(116, 50, 200, 22);
			}

			ProductIdsAndKeyPanel.this.softwareVersionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SOFTWARE_VERSION"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionLabel);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setBounds(12, (50 + heightFactor), 120, 22);

			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel .setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SERVICE_CATALOG_VERSION"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel.setBounds(12, (76 + heightFactor), 140, 22);

			ProductIdsAndKeyPanel.this.boxNumberLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.BOX_NUMBER"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberLabel);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setBounds(12,102 + heightFactor, 120, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionValueLabel);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setBounds(116, 50 + heightFactor, 200, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setBounds(116, 76 + heightFactor, 200, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberValueLabel);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setEditable(false);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBorder(null);

			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setForeground(Color.black);
			// getBackground again resolves to the enclosing panel, matching the box field to it.
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBackground(getBackground());
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBounds(116, 102 + heightFactor, 240, 22);

		}
		
		@Override
		protected void buildLimitsPanel() {
			
			// Items are added in type order 1, 2, 3; the combo's default model selects the first
			// item added to it, so per-direction is the initial choice.
			ProductIdsAndKeyPanel.this.limitsPanel.setLayout(null);
			TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.BANDWIDTH_CAPACITY_LIMITATIONS"));
			b.setBorder(new EtchedBorder());
			ProductIdsAndKeyPanel.this.limitsPanel.setBorder(b);
			
			// Grows by the same 26 px as the id panel when a hardware revision exists.
			int heightFactor = (productIdsAndKeyDTO.getHwRevision() != null) ? 26 : 0; //extra height is required for presenting hw version in id panel.
			ProductIdsAndKeyPanel.this.limitsPanel.setPreferredSize(new Dimension(415, 142 + heightFactor));
			ProductIdsAndKeyPanel.this.limitsPanel.setMinimumSize(new Dimension(375, 142 + heightFactor));

			ProductIdsAndKeyPanel.this.limitationTypeLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.LIMITATION_TYPE"));
			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitationTypeLabel);
			ProductIdsAndKeyPanel.this.limitationTypeLabel.setBounds(6, 24, 100, 22);

			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitationComboBox);
			ProductIdsAndKeyPanel.this.limitationComboBox.setBounds(107, 24, 250, 22);
			ProductIdsAndKeyPanel.this.limitationComboBox.addItem(IN_AND_OUT_EACH);
			ProductIdsAndKeyPanel.this.limitationComboBox.addItem(IN_AND_OUT_SAME);
			ProductIdsAndKeyPanel.this.limitationComboBox.addItem(HALF_DUPLEX);

			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitLabel1);
			ProductIdsAndKeyPanel.this.limitLabel1.setBounds(6, 50, 340, 22);
			ProductIdsAndKeyPanel.this.limitLabel1.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.INBOUND_BANDWIDTH_LIMITED_TO_KBPS"));
			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitTextField1);
			ProductIdsAndKeyPanel.this.limitTextField1.setBounds(221, 50, 79, 22);
			
			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.maxAllowedCheckBox1);
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox1.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAX_ALLOWED"));
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox1.setBounds(300, 50, 70, 25);

			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitLabel2);
			ProductIdsAndKeyPanel.this.limitLabel2.setBounds(6, 76, 300, 22);
			ProductIdsAndKeyPanel.this.limitLabel2.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.OUTBOUND_BANDWIDTH_LIMITED_TO_KBPS"));

			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.limitTextField2);
			ProductIdsAndKeyPanel.this.limitTextField2.setBounds(221, 76, 79, 22);
			
			ProductIdsAndKeyPanel.this.limitsPanel.add(ProductIdsAndKeyPanel.this.maxAllowedCheckBox2);
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox2.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.MAX_ALLOWED"));
			ProductIdsAndKeyPanel.this.maxAllowedCheckBox2.setBounds(300, 76, 70, 25);			
		}
		
	}
	
	/**
	 * Variant with key and id sections only; its id panel is wider and uses the resource keys
	 * ending in 2.
	 */
	private class SgView extends ProductIdAndKeyView {
		
		@Override
		protected void buildKeyPanel() {
		
			if( productIdsAndKeyDTO.getIsNewLicense() ){
				
				ArrayList<AttrIdName> attrTypes = null;
				LicenseAdapter adapter = null;
				if ( productIdsAndKeyDTO.getLicense() != null ){
					adapter = LicenseFactory.getLicense( productIdsAndKeyDTO.getLicense());
				}
				
				ArrayList<LicenseMonitoringDTO> monInfo = null ;
				if( productIdsAndKeyDTO.getLicenseInfo() != null ) {
					monInfo = new ArrayList<LicenseMonitoringDTO>(productIdsAndKeyDTO.getLicenseInfo());
				}
				
				if( adapter != null ){
					attrTypes = NewLicenseUtil.getDeviceLicenseAttrTypes(adapter);
				}
				
				// Passes false where AcView passes isSgve.
				keyPanel = new NewLicensePanel(attrTypes,adapter, activationTextField,null,monInfo,false);
				((NewLicensePanel)keyPanel).handleAddingMouseListener(configPane);
			} else {
			
				ProductIdsAndKeyPanel.this.keyPanel.setLayout(null);
				TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY_DETAILS2"));
				b.setBorder(new EtchedBorder());
				ProductIdsAndKeyPanel.this.keyPanel.setBorder(b);
	
				// Fixed size and position; the redirection value label is added to the panel at
				// the end of this block.
				ProductIdsAndKeyPanel.this.keyPanel.setSize(690, 176);
				ProductIdsAndKeyPanel.this.keyPanel.setLocation(12, 12);
				ProductIdsAndKeyPanel.this.add(ProductIdsAndKeyPanel.this.keyPanel);
	
				ProductIdsAndKeyPanel.this.activationKeyLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY2"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.activationKeyLabel);
				ProductIdsAndKeyPanel.this.activationKeyLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.activationKeyLabel.setBounds(12, 24, 100, 22);
	
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.ACTIVATION_KEY_EXPIRATION2"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.keyExpirationLabel);
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.keyExpirationLabel.setBounds(12, 50, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.keyExpirationValueLabel);
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.keyExpirationValueLabel.setBounds(202, 50, 330, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.activationTextField);
				ProductIdsAndKeyPanel.this.activationTextField.setBounds(202, 24, 300, 22);
	
				ProductIdsAndKeyPanel.this.productModelLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PRODUCT_MODEL"));
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.productModelLabel);
				ProductIdsAndKeyPanel.this.productModelLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.productModelLabel.setBounds(12, 80, 190, 22);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.productModelValueLabel);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setBounds(202, 80, 80, 22);
				ProductIdsAndKeyPanel.this.productModelValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
	
				ProductIdsAndKeyPanel.this.redirectionLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.EXTERNAL_PORT_REDIRECTION"));
				ProductIdsAndKeyPanel.this.redirectionLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.redirectionLabel.setBounds(12, 106, 190, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.redirectionLabel);
	
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.redirectionValueLabel.setBounds(202, 106, 80, 22);
	
				ProductIdsAndKeyPanel.this.webUpdateLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PROTOCOL_UPDATE"));
				ProductIdsAndKeyPanel.this.webUpdateLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.webUpdateLabel.setBounds(12, 132, 340, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.webUpdateLabel);
	
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setForeground(Color.black);
				ProductIdsAndKeyPanel.this.webUpdateValLabel.setBounds(202, 132, 100, 22);
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.webUpdateValLabel);
	
				ProductIdsAndKeyPanel.this.keyPanel.add(ProductIdsAndKeyPanel.this.redirectionValueLabel);
	
			}
		}
		
		@Override
		protected void buildIdPanel() {
			
			// No hardware row; rows sit at 24, 50, 76 and 102 with values at x 164.
			ProductIdsAndKeyPanel.this.idPanel.setLayout(null);
			TitledBorder b = new TitledBorder(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.IDS2"));
			b.setBorder(new EtchedBorder());
			ProductIdsAndKeyPanel.this.idPanel.setBorder(b);
			ProductIdsAndKeyPanel.this.idPanel.setPreferredSize(new Dimension(690, 146));
			ProductIdsAndKeyPanel.this.idPanel.setMinimumSize(new Dimension(335, 146));

			ProductIdsAndKeyPanel.this.platformTypeLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.PLATFORM_TYPE2"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeLabel);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeLabel.setBounds(12, 24, 120, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.platformTypeValueLabel);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.platformTypeValueLabel.setBounds(164, 24, 220, 22);

			ProductIdsAndKeyPanel.this.softwareVersionLabel .setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SOFTWARE_VERSION2"));

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionLabel);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionLabel.setBounds(12, 50, 120, 22);

			ProductIdsAndKeyPanel.this.boxNumberLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.BOX_NUMBER2"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberLabel);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.boxNumberLabel.setBounds(12, 102, 140, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.softwareVersionValueLabel);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.softwareVersionValueLabel.setBounds(164, 50, 200, 22);
			
			
			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel .setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.SERVICE_CATALOG_VERSION"));
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionLabel.setBounds(12, 76, 200, 22);
			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.serviceCatalogVersionValLabel.setBounds(164, 76, 200, 22);

			ProductIdsAndKeyPanel.this.idPanel.add(ProductIdsAndKeyPanel.this.boxNumberValueLabel);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setText(Msgi18n.getString("Configuration.NetEnforcer.ProductIds.NA"));
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setEditable(false);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBorder(null);

			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setForeground(Color.black);
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBackground(getBackground());
			ProductIdsAndKeyPanel.this.boxNumberValueLabel.setBounds(164, 102, 240, 22);
		}
		
		/**
		 * Setting limitsPanel to null keeps build from adding it and makes collection and
		 * validation skip the limits.
		 */
		@Override
		protected void buildLimitsPanel() {
			
			// this view has no limits panel
			ProductIdsAndKeyPanel.this.limitsPanel = null;
		}
		
	}
	
}
