/*
 * Shows the per-parameter AVP send settings held in an AVPSettingsDTO as a grid and keeps the grid
 * and the DTO in step. Each of the 22 rows pairs a parameter label with four send-flag checkboxes
 * in the PCRF, OCS, CDR and SDR columns. Twenty rows also have a value component: an IpTextField,
 * a JTextField or a JComboBox of enum constants. getPanel builds the grid, setFieldsInPanel fills
 * it from the DTO, validatePanel checks a few fields, and getFieldsFromPanel writes the widgets
 * back, all against the same DTO instance. The wrapper listens to its own widgets, so each click,
 * combo change or typed key flags the DTO, the matching parameter, the parent
 * EnterpriseMobilePanel and the application's edit state as changed.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.document.LongDocument;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.ConfigPane;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.dto.AVPSettingsDTO;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.dto.AvpParamDTO;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.AvpParamType;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.IpcanType;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.RatType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as the only ActionListener and KeyListener for its own widgets. addActionListeners
 * registers this instance, and the two handlers tell rows apart by comparing the event source with
 * each field by identity. A component that should be tracked must therefore be registered there
 * and also appear in a handler's if-else chain.
 */
public class AVPSettingsPanelWrapper implements ActionListener , KeyListener {

	/* Title */
	private JLabel title = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.title"));

	/* 'Send' labels */
	private JLabel sendPcrf = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.pcrf"));
	private JLabel sendOCS = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ocs"));
	/**
	 * In buildAvpPanel, sendCDR's preferred size is copied onto the other three header labels, so
	 * all four column headers get its width whatever the translated texts are.
	 */
	private JLabel sendCDR = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ofcs"));
	private JLabel sendSDR = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.sdr"));
	private JLabel defaultValue = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.defualt.value"));
	
	/* sgsn_address */
	private JLabel sgsnAddress = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.sgsnAddress"));
	/**
	 * This field is read through getText(false, true) when saving and validating. A null result
	 * from that call counts as an empty address: validateSgsnAddress accepts it and
	 * getFieldsFromPanel stores it as null.
	 */
	private IpTextField sgsnAddressTF = new IpTextField();
	/**
	 * Every row keeps its checkboxes in the same order: PCRF, OCS, CDR, SDR. They sit in grid
	 * columns 1 to 4 under the matching header and map to the isSendPCRF/setSendPCRF, isSendOCS,
	 * isSendCDR and isSendSDR pairs of the row's AvpParamDTO.
	 */
	private JCheckBox sgsnAddressPcrfCB = new JCheckBox();
	private JCheckBox sgsnAddressOCSCB = new JCheckBox();
	private JCheckBox sgsnAddressCDRCB = new JCheckBox();
	private JCheckBox sgsnAddressSDRCB = new JCheckBox();

	// user location
	private JLabel userLocation = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.userLocation"));
	/**
	 * getFieldsFromPanel saves this with plain getText, without the null check and trim the two
	 * address fields get. An empty value passes validation; any other value must have exactly
	 * userLocationTFLength characters.
	 */
	private JTextField userLocationTF = new JTextField();
	private JCheckBox userLocationPcrfCB = new JCheckBox();
	private JCheckBox userLocationOCSCB = new JCheckBox();
	private JCheckBox userLocationCDRCB = new JCheckBox();
	private JCheckBox userLocationSDRCB = new JCheckBox();
	
	/* ggsn address */
	private JLabel ggsnAddress = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ggsnAddress"));
	/**
	 * Handled like sgsnAddressTF: read through getText(false, true), trimmed when non-null and
	 * checked by validateGgsnAddress. initParamsState disables its SDR checkbox.
	 */
	private IpTextField ggsnAddressTF = new IpTextField();
	private JCheckBox ggsnAddressPcrfCB = new JCheckBox();
	private JCheckBox ggsnAddressOCSCB = new JCheckBox();
	private JCheckBox ggsnAddressCDRCB = new JCheckBox();
	private JCheckBox ggsnAddressSDRCB = new JCheckBox();

	/* imsiMccMnc */
	private JLabel imsiMccMnc = new JLabel( Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.imsiMccMnc"));

	/**
	 * Gets an int document created with the bound 999999. It must be empty or at least
	 * imsiMinLength (5) characters long, a rule enforced by validateImsi, which reads this field
	 * rather than imsiTF. Its PCRF and SDR checkboxes are disabled.
	 */
	private JTextField imsiMccMncTF = new JTextField();
	private JCheckBox imsiMccMncPcrfCB = new JCheckBox();
	private JCheckBox imsiMccMncOCSCB = new JCheckBox();
	private JCheckBox imsiMccMncCDRCB = new JCheckBox();
	private JCheckBox imsiMccMncSDRCB = new JCheckBox();

	/* ggsnMccMnc */
	private JLabel ggsnMccMnc = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ggsnMccMnc"));
	/**
	 * Uses the same 999999 bound as imsiMccMncTF and a minimum of ggsnMccMncMinLength (5)
	 * characters. initParamsState disables PCRF, CDR and SDR, so OCS is the only enabled checkbox
	 * in this row.
	 */
	private JTextField ggsnMccMncTF = new JTextField();
	private JCheckBox ggsnMccMncPcrfCB = new JCheckBox();
	private JCheckBox ggsnMccMncOCSCB = new JCheckBox();
	private JCheckBox ggsnMccMncCDRCB = new JCheckBox();
	private JCheckBox ggsnMccMncSDRCB = new JCheckBox();

	/* sgsnMccMnc */
	private JLabel sgsnMccMnc = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.sgsnMccMnc"));
	/**
	 * Uses the same bound and a five-character minimum (sgsnMccMncMinLength). Only the SDR
	 * checkbox of this row is disabled.
	 */
	private JTextField sgsnMccMncTF = new JTextField();
	private JCheckBox sgsnMccMncPcrfCB = new JCheckBox();
	private JCheckBox sgsnMccMncOCSCB = new JCheckBox();
	private JCheckBox sgsnMccMncCDRCB = new JCheckBox();
	private JCheckBox sgsnMccMncSDRCB = new JCheckBox();

	/* imeisv */
	private JLabel imeisv = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.imeisv"));
	/**
	 * A LongDocument limits this to 16 characters, and validateIMEISV requires at least 14 when it
	 * is not empty. A non-empty value that passes validation therefore has 14, 15 or 16
	 * characters. Its SDR checkbox is disabled.
	 */
	private JTextField imeisvTF = new JTextField();
	private JCheckBox imeisvPcrfCB = new JCheckBox();
	private JCheckBox imeisvOCSCB = new JCheckBox();
	private JCheckBox imeisvCDRCB = new JCheckBox();
	private JCheckBox imeisvSDRCB = new JCheckBox();

	/* MsTimeZone */
	private JLabel msTimezone = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.msTimezone"));
	/**
	 * Created with a text document limited to 64. No validator checks it, and its CDR and SDR
	 * checkboxes are disabled.
	 */
	private JTextField msTimezoneTF = new JTextField();
	private JCheckBox msTimezonePcrfCB = new JCheckBox();
	private JCheckBox msTimezoneOCSCB = new JCheckBox();
	private JCheckBox msTimezoneCDRCB = new JCheckBox();
	private JCheckBox msTimezoneSDRCB = new JCheckBox();

	/* ratType */
	private JLabel ratType = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ratType"));
	/**
	 * Lists every RatType constant. The DTO keeps the choice as a string id:
	 * RatType.getRatTypeById turns it into a constant on load, and getId turns it back on save.
	 * initParamsState touches none of this row's checkboxes.
	 */
	private JComboBox ratTypeCB = new JComboBox(RatType.values());
	private JCheckBox ratTypePcrfCB = new JCheckBox();
	private JCheckBox ratTypeOCSCB = new JCheckBox();
	private JCheckBox ratTypeCDRCB = new JCheckBox();
	private JCheckBox ratTypeSDRCB = new JCheckBox();

	/* chargingId */
	private JLabel chargingId = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.chargingId"));
	/**
	 * buildAvpPanel gives this a BigDecimal document bounded by 4294967295 (2^32 - 1). The PCRF
	 * and SDR checkboxes of this row are disabled.
	 */
	private JTextField chargingIdTF = new JTextField();
	private JCheckBox chargingIdPcrfCB = new JCheckBox();
	private JCheckBox chargingIdOCSCB = new JCheckBox();
	private JCheckBox chargingIdCDRCB = new JCheckBox();
	private JCheckBox chargingIdSDRCB = new JCheckBox();

	/* ipCanType */
	private JLabel ipCanType = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.ipCanType"));
	/**
	 * Lists every IpcanType constant. It is loaded with IpcanType.getIpcanTypeById and saved with
	 * getId, the same way as the rat type. OCS, CDR and SDR are disabled, so PCRF is the only
	 * enabled checkbox.
	 */
	private JComboBox ipCanTypeCB = new JComboBox(IpcanType.values());
	private JCheckBox ipCanTypePcrfCB = new JCheckBox();
	private JCheckBox ipCanTypeOCSCB = new JCheckBox();
	private JCheckBox ipCanTypeCDRCB = new JCheckBox();
	private JCheckBox ipCanTypeSDRCB = new JCheckBox();

	/* acctSessionId */
	private JLabel acctSessionId = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.acctSessionId"));
	/**
	 * initParamsState disables this field along with its PCRF, OCS and SDR checkboxes, so the user
	 * can change only the CDR flag. Its text still round-trips unchanged through setFieldsInPanel
	 * and getFieldsFromPanel.
	 */
	private JTextField acctSessionIdTF = new JTextField();
	private JCheckBox acctSessionIdPcrfCB = new JCheckBox();
	private JCheckBox acctSessionIdOCSCB = new JCheckBox();
	private JCheckBox acctSessionIdCDRCB = new JCheckBox();
	private JCheckBox acctSessionIdSDRCB = new JCheckBox();

	/* callingStationId */
	private JLabel callingStationId = new JLabel(
			Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.callingStationId"));
	/**
	 * Disabled together with its PCRF and SDR checkboxes, so the OCS and CDR flags stay editable.
	 */
	private JTextField callingStationIdTF = new JTextField();
	private JCheckBox callingStationIdPcrfCB = new JCheckBox();
	private JCheckBox callingStationIdOCSCB = new JCheckBox();
	private JCheckBox callingStationIdCDRCB = new JCheckBox();
	private JCheckBox callingStationIdSDRCB = new JCheckBox();

	private JLabel imsi = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.3gppImsi"));
	/**
	 * Its LongDocument allows at most 15 characters, and no validator sets a minimum. The PCRF and
	 * SDR checkboxes of this row are disabled.
	 */
	private JTextField imsiTF = new JTextField();
	private JCheckBox imsiPcrfCB = new JCheckBox();
	private JCheckBox imsiOCSCB = new JCheckBox();
	private JCheckBox imsiCDRCB = new JCheckBox();
	private JCheckBox imsiSDRCB = new JCheckBox();

	private JLabel calledStationId = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.calledStationId"));
	/**
	 * Load and save both skip this row when the DTO has no CALLED_STATION_ID, and the widgets then
	 * keep whatever they held. The field and its PCRF and SDR checkboxes are disabled.
	 */
	private JTextField calledStationIdTF = new JTextField();
	private JCheckBox calledStationIdPcrfCB = new JCheckBox();
	private JCheckBox calledStationIdOCSCB = new JCheckBox();
	private JCheckBox calledStationIdCDRCB = new JCheckBox();
	private JCheckBox calledStationIdSDRCB = new JCheckBox();

	private JLabel framedIpAddress = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.framedIpAddress"));
	/**
	 * Disabled with its PCRF and OCS checkboxes, so CDR and SDR stay editable. FRAMED_IP_ADDRESS
	 * is read without a null check, so the DTO must contain it.
	 */
	private JTextField framedIpAddressTF = new JTextField();
	private JCheckBox framedIpAddressPcrfCB = new JCheckBox();
	private JCheckBox framedIpAddressOCSCB = new JCheckBox();
	private JCheckBox framedIpAddressCDRCB = new JCheckBox();
	private JCheckBox framedIpAddressSDRCB = new JCheckBox();

	private JLabel framedIpV6Preffix = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.framedIpV6Preffix"));
	/**
	 * Bound to the IPV6_ADDRESS parameter type. The field and its PCRF and OCS checkboxes are
	 * disabled, so only CDR and SDR can change.
	 */
	private JTextField framedIpV6PreffixTF = new JTextField();
	private JCheckBox framedIpV6PreffixPcrfCB = new JCheckBox();
	private JCheckBox framedIpV6PreffixOCSCB = new JCheckBox();
	private JCheckBox framedIpV6PreffixCDRCB = new JCheckBox();
	private JCheckBox framedIpV6PreffixSDRCB = new JCheckBox();

	private JLabel gppSgsnIPv6Addr = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.gppSgsnIPv6Addr"));
	/**
	 * An optional GPP3_SGSN_IPv6_address row: load and save skip it when the DTO lacks that
	 * parameter. The field and its SDR checkbox are disabled.
	 */
	private JTextField gppSgsnIPv6AddrTF = new JTextField();
	private JCheckBox gppSgsnIPv6AddrPCRFcb = new JCheckBox();
	private JCheckBox gppSgsnIPv6AddrOCScb = new JCheckBox();
	private JCheckBox gppSgsnIPv6AddrCDRcb = new JCheckBox();
	private JCheckBox gppSgsnIPv6AddrSDRcb = new JCheckBox();

	private JLabel gppGgsnIPv6Addr = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.gppGgsnIPv6Addr"));
	/**
	 * An optional GPP3_GGSN_IPv6_address row, handled the same way as the SGSN one: it is skipped
	 * when absent, and the field and its SDR checkbox are disabled.
	 */
	private JTextField gppGgsnIPv6AddrTF = new JTextField();
	private JCheckBox gppGgsnIPv6AddrPCRFcb = new JCheckBox();
	private JCheckBox gppGgsnIPv6AddrOCScb = new JCheckBox();
	private JCheckBox gppGgsnIPv6AddrCDRcb = new JCheckBox();
	private JCheckBox gppGgsnIPv6AddrSDRcb = new JCheckBox();

	private JLabel gppChargCharact = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.gppChargCharact"));
	/**
	 * An optional GPP3_Charging_Characteristics row. initParamsState disables the field and the
	 * PCRF, CDR and SDR checkboxes, so OCS is the only editable control in this row.
	 */
	private JTextField gppChargCharactTF = new JTextField();
	private JCheckBox gppChargCharactPCRFcb = new JCheckBox();
	private JCheckBox gppChargCharactOCScb = new JCheckBox();
	private JCheckBox gppChargCharactCDRcb = new JCheckBox();
	private JCheckBox gppChargCharactSDRcb = new JCheckBox();

	private JLabel naiLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.NAI"));
	/**
	 * The NAI row has no value component: only the four flags of A_END_USER_NAI are loaded and
	 * saved. Of those, PCRF and SDR are disabled.
	 */
	private JCheckBox naiPCRFcb = new JCheckBox();
	private JCheckBox naiOCScb = new JCheckBox();
	private JCheckBox naiCDRcb = new JCheckBox();
	private JCheckBox naiSDRcb = new JCheckBox();


	private JLabel userPrivateLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.dialog.USER_NAME"));
	/**
	 * Labelled with the USER_NAME text but bound to A_END_USER_PRIVATE. Like the NAI row it
	 * carries only flags, with PCRF and SDR disabled.
	 */
	private JCheckBox userPrivatePCRFcb = new JCheckBox();
	private JCheckBox userPrivateOCScb = new JCheckBox();
	private JCheckBox userPrivateCDRcb = new JCheckBox();
	private JCheckBox userPrivateSDRcb = new JCheckBox();
	
	
	/**
	 * The model every method works on. setFieldsInPanel reads it, getFieldsFromPanel and both
	 * listeners write it, and setAvpSettingsDTO can swap in another instance without touching the
	 * widgets.
	 */
	private AVPSettingsDTO avpSettingsDTO;
	/**
	 * Initialised here but replaced by a new GridbagPanel on every getPanel call. The panel that
	 * is returned is always the one built last.
	 */
	private GridbagPanel avpPanel = new GridbagPanel();
	/**
	 * Passed to AppContext.selectionChanged after each edit the listeners record.
	 */
	private ConfigPane configPane;
	/**
	 * Receives panelHasChanged(true) on every recorded edit, before the per-parameter changed flag
	 * is set.
	 */
	private EnterpriseMobilePanel mobilParentPanel;

	

	/**
	 * Stores the three references and nothing else. No component is laid out or wired until
	 * getPanel runs, and no widget holds DTO values until setFieldsInPanel is called.
	 */
	public AVPSettingsPanelWrapper(AVPSettingsDTO settingsDTO,
			ConfigPane cPane, EnterpriseMobilePanel parentPanel) {
		this.avpSettingsDTO = settingsDTO;
		this.configPane = cPane;
		this.mobilParentPanel = parentPanel;

		
	}

	/**
	 * Builds the grid, disables the fixed controls and registers this wrapper as listener, in that
	 * order, then returns the new panel. The widgets are fields, so a second call places the same
	 * components in another panel and adds this listener to each of them again. If
	 * setFieldsInPanel runs after this, its combo box loading raises action events, as noted
	 * there.
	 */
	public GridbagPanel getPanel() {
		buildAvpPanel();
		initParamsState();
		addActionListeners();
		return avpPanel;
	}

	/**
	 * Lays out the grid from top to bottom, using yLine as the running row index: title,
	 * separator, the four column headers, then one row per parameter. Along the way it installs
	 * the input-limiting documents on several text fields, so those limits exist only after this
	 * method has run.
	 */
	private void buildAvpPanel() {
		avpPanel = new GridbagPanel();
		avpPanel.setBothFill();

		TitledBorder avpBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.Mobile.Session_Parameters_Settings"));
		avpBorder.setBorder(new EtchedBorder());
		avpPanel.setBorder(avpBorder);

		// Title
		int yLine = 0;
		// yLine is 0 for the title, 2 for the separator and 4 for the column headers. The first
		// parameter row is therefore row 5, and the last one, the user-private row, is row 26
		// after 22 single-row steps.
		avpPanel.add(title, 0, yLine, 5,2,1,1);

		// Separator
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		yLine += 2;
		avpPanel.add(separator, 0, yLine, 6, 2, 1, 1);

		// 'Send' labels
		yLine += 2;
		// The CDR header's preferred size becomes the common size of all four headers, so the
		// checkbox columns have equal widths.
		sendPcrf.setPreferredSize(sendCDR.getPreferredSize());
		sendSDR.setPreferredSize(sendCDR.getPreferredSize());
		sendOCS.setPreferredSize(sendCDR.getPreferredSize());
		avpPanel.add(sendPcrf, 1, yLine, 1,1,1,1);
		avpPanel.add(sendOCS, 2, yLine, 1,1,1,1);
		avpPanel.add(sendCDR, 3, yLine, 1,1,1,1);
		avpPanel.add(sendSDR, 4, yLine, 1,1,1,1);

		// sgsnAddress
		yLine++;
		// From here on, every parameter row follows one pattern. yLine grows by one, the label
		// gets its tooltip and goes to column 0, and the PCRF, OCS, CDR and SDR checkboxes go to
		// columns 1 to 4.
		sgsnAddress.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.sgsnAddress"));
		avpPanel.add(sgsnAddress, 0, yLine, 1,1,1,1);
		avpPanel.add(sgsnAddressPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(sgsnAddressOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(sgsnAddressCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(sgsnAddressSDRCB, 4, yLine, 1,1,1,1);

		// User Location
		yLine++;
		// hex field limited to userLocationTFLength characters; the exact length is checked in validateUserLocationLength
		userLocation.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.userLocation"));
		userLocationTF.setColumns(2);
		// setColumns only sets the preferred width; the document installed here decides which
		// characters the field accepts. Text that setFieldsInPanel sets later also goes through
		// this document.
		userLocationTF.setDocument(DocumentsFactory.createHexDocumentNoValueLimit(userLocationTFLength));
		avpPanel.add(userLocation, 0, yLine, 1,1,1,1);
		avpPanel.add(userLocationPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(userLocationOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(userLocationCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(userLocationSDRCB, 4, yLine, 1,1,1,1);

		// ggsnAddress
		yLine++;
		ggsnAddress.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.ggsnAddress"));
		avpPanel.add(ggsnAddress, 0, yLine, 1,1,1,1);
		avpPanel.add(ggsnAddressPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(ggsnAddressOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(ggsnAddressCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(ggsnAddressSDRCB, 4, yLine, 1,1,1,1);

		// imsiMccMnc
		yLine++;
		imsiMccMnc.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.imsiMccMnc"));

		// The same factory call with the bound 999999 is used for the GGSN and SGSN MccMnc fields
		// below. Their validators add a minimum length of five characters.
		imsiMccMncTF.setDocument(DocumentsFactory.createIntDocument(999999));
		imsiMccMncTF.setColumns(10);

		avpPanel.add(imsiMccMnc, 0, yLine, 1,1,1,1);
		avpPanel.add(imsiMccMncPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(imsiMccMncOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(imsiMccMncCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(imsiMccMncSDRCB, 4, yLine, 1,1,1,1);

		// ggsnMccMnc
		yLine++;
		ggsnMccMnc.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.ggsnMccMnc"));

		ggsnMccMncTF.setDocument(DocumentsFactory.createIntDocument(999999));
		ggsnMccMncTF.setColumns(10);

		avpPanel.add(ggsnMccMnc, 0, yLine, 1,1,1,1);
		avpPanel.add(ggsnMccMncPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(ggsnMccMncOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(ggsnMccMncCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(ggsnMccMncSDRCB, 4, yLine, 1,1,1,1);

		// sgsnMccMnc
		yLine++;
		sgsnMccMnc.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.sgsnMccMnc"));

		sgsnMccMncTF.setDocument(DocumentsFactory.createIntDocument(999999));
		sgsnMccMncTF.setColumns(10);

		avpPanel.add(sgsnMccMnc, 0, yLine, 1,1,1,1);
		avpPanel.add(sgsnMccMncPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(sgsnMccMncOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(sgsnMccMncCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(sgsnMccMncSDRCB, 4, yLine, 1,1,1,1);

		// imeisv
		yLine++;
		imeisv.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.imeisv"));

		// This LongDocument is capped at 16 characters, and validateIMEISV adds a lower bound of
		// 14. For example, a 15-digit entry passes and a 13-digit one is rejected.
		LongDocument longDocImeisv = new LongDocument();
		longDocImeisv.setMaxLength(16);
		imeisvTF.setDocument(longDocImeisv);
		imeisvTF.setColumns(10);

		avpPanel.add(imeisv, 0, yLine, 1,1,1,1);
		avpPanel.add(imeisvPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(imeisvOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(imeisvCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(imeisvSDRCB, 4, yLine, 1,1,1,1);

		// MsTimezone
		yLine++;
		msTimezone.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.msTimezone"));

		// The limit 64 is the only constraint on the time zone text. validatePanel does not check
		// this field.
		msTimezoneTF.setDocument(DocumentsFactory.createTextDocument(64));
		msTimezoneTF.setColumns(10);

		avpPanel.add(msTimezone, 0, yLine, 1,1,1,1);
		avpPanel.add(msTimezonePcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(msTimezoneOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(msTimezoneCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(msTimezoneSDRCB, 4, yLine, 1,1,1,1);

		// ratType
		yLine++;
		ratType.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.ratType"));

		avpPanel.add(ratType, 0, yLine, 1,1,1,1);
		avpPanel.add(ratTypePcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(ratTypeOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(ratTypeCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(ratTypeSDRCB, 4, yLine, 1,1,1,1);

		// chargingId
		yLine++;
		chargingId.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.chargingId"));
		// Math.pow(2, 32) - 1 is 4294967295.0, which a double represents exactly, so Math.round
		// returns the long 4294967295, the largest unsigned 32-bit value. It is boxed to Long for
		// the factory call.
		Long tempLong = Math.round(Math.pow(2,32)-1);
		// 4294967295 has ten digits, which matches the 10 passed along with it.
		chargingIdTF.setDocument(DocumentsFactory.createBigDecimalDocument(tempLong,10));
		chargingIdTF.setColumns(10);

		avpPanel.add(chargingId, 0, yLine, 1,1,1,1);
		avpPanel.add(chargingIdPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(chargingIdOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(chargingIdCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(chargingIdSDRCB, 4, yLine, 1,1,1,1);

		// ipCanType
		yLine++;
		ipCanType.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.ipCanType"));

		avpPanel.add(ipCanType, 0, yLine, 1,1,1,1);
		avpPanel.add(ipCanTypePcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(ipCanTypeOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(ipCanTypeCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(ipCanTypeSDRCB, 4, yLine, 1,1,1,1);

		// acctSessionId
		yLine++;
		acctSessionId.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.acctSessionId"));

		avpPanel.add(acctSessionId, 0, yLine, 1,1,1,1);
		avpPanel.add(acctSessionIdPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(acctSessionIdOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(acctSessionIdCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(acctSessionIdSDRCB, 4, yLine, 1,1,1,1);

		// callingStationId
		yLine++;
		callingStationId.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.callingStationId"));

		avpPanel.add(callingStationId, 0, yLine, 1,1,1,1);
		avpPanel.add(callingStationIdPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(callingStationIdOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(callingStationIdCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(callingStationIdSDRCB, 4, yLine, 1,1,1,1);

		// 3gppImsi
		yLine++;
		imsi.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.3gppImsi"));

		avpPanel.add(imsi, 0, yLine, 1,1,1,1);
		// This LongDocument allows 15 characters. Unlike imeisvTF, this field has no
		// minimum-length check in validatePanel.
		LongDocument longDoc = new LongDocument();
		longDoc.setMaxLength(15);
		imsiTF.setDocument(longDoc);
		avpPanel.add(imsiPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(imsiOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(imsiCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(imsiSDRCB, 4, yLine, 1,1,1,1);

		// called station id
		yLine++;
		calledStationId.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.calledStationId"));
		avpPanel.add(calledStationId, 0, yLine, 1,1,1,1);
		avpPanel.add(calledStationIdPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(calledStationIdOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(calledStationIdCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(calledStationIdSDRCB, 4, yLine, 1,1,1,1);

		// framed ip address
		yLine++;
		framedIpAddress.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.framedIpAddress"));
		avpPanel.add(framedIpAddress, 0, yLine, 1,1,1,1);
		avpPanel.add(framedIpAddressPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(framedIpAddressOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(framedIpAddressCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(framedIpAddressSDRCB, 4, yLine, 1,1,1,1);

		// framed IPv6 Preffix
		yLine++;
		framedIpV6Preffix.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.framedIpV6Preffix"));
		avpPanel.add(framedIpV6Preffix, 0, yLine, 1,1,1,1);
		avpPanel.add(framedIpV6PreffixPcrfCB, 1, yLine, 1,1,1,1);
		avpPanel.add(framedIpV6PreffixOCSCB, 2, yLine, 1,1,1,1);
		avpPanel.add(framedIpV6PreffixCDRCB, 3, yLine, 1,1,1,1);
		avpPanel.add(framedIpV6PreffixSDRCB, 4, yLine, 1,1,1,1);

		// 3gpp-SGSN-IPv6-Address
		yLine++;
		gppSgsnIPv6Addr.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.gppSgsnIPv6Addr"));
		avpPanel.add(gppSgsnIPv6Addr, 0, yLine, 1,1,1,1);
		avpPanel.add(gppSgsnIPv6AddrPCRFcb, 1, yLine, 1,1,1,1);
		avpPanel.add(gppSgsnIPv6AddrOCScb, 2, yLine, 1,1,1,1);
		avpPanel.add(gppSgsnIPv6AddrCDRcb, 3, yLine, 1,1,1,1);
		avpPanel.add(gppSgsnIPv6AddrSDRcb, 4, yLine, 1,1,1,1);

		// 3gpp-GGSN-IPv6-Address
		yLine++;
		gppGgsnIPv6Addr.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.gppGgsnIPv6Addr"));
		avpPanel.add(gppGgsnIPv6Addr, 0, yLine, 1,1,1,1);
		avpPanel.add(gppGgsnIPv6AddrPCRFcb, 1, yLine, 1,1,1,1);
		avpPanel.add(gppGgsnIPv6AddrOCScb, 2, yLine, 1,1,1,1);
		avpPanel.add(gppGgsnIPv6AddrCDRcb, 3, yLine, 1,1,1,1);
		avpPanel.add(gppGgsnIPv6AddrSDRcb, 4, yLine, 1,1,1,1);

		// 3gpp-Charging-Characteristics
		yLine++;
		gppChargCharact.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.gppChargCharact"));
		avpPanel.add(gppChargCharact, 0, yLine, 1,1,1,1);
		avpPanel.add(gppChargCharactPCRFcb, 1, yLine, 1,1,1,1);
		avpPanel.add(gppChargCharactOCScb, 2, yLine, 1,1,1,1);
		avpPanel.add(gppChargCharactCDRcb, 3, yLine, 1,1,1,1);
		avpPanel.add(gppChargCharactSDRcb, 4, yLine, 1,1,1,1); 
		
		
		//NAI
		yLine++;
		// The NAI row and the user-private row after it place only a label and checkboxes; this
		// class has no value component for either of them.
		naiLabel.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.NAI"));
		avpPanel.add(naiLabel, 0, yLine, 1,1,1,1);
		avpPanel.add(naiPCRFcb, 1, yLine, 1,1,1,1);
		avpPanel.add(naiOCScb, 2, yLine, 1,1,1,1);
		avpPanel.add(naiCDRcb, 3, yLine, 1,1,1,1);
		avpPanel.add(naiSDRcb, 4, yLine, 1,1,1,1);
		
		//USER_PRIVATE
		yLine++;
		userPrivateLabel.setToolTipText(Msgi18n.getString("Configuration.Enterprise.Mobile.AVP_Settings.ToolTip.USER_PRIVATE"));
		avpPanel.add(userPrivateLabel, 0, yLine, 1,1,1,1);
		avpPanel.add(userPrivatePCRFcb, 1, yLine, 1,1,1,1);
		avpPanel.add(userPrivateOCScb, 2, yLine, 1,1,1,1);
		avpPanel.add(userPrivateCDRcb, 3, yLine, 1,1,1,1);
		avpPanel.add(userPrivateSDRcb, 4, yLine, 1,1,1,1);
	}

	/**
	 * Up to the framed IP address group, each text field gets the key listener, so typed
	 * characters reach keyTyped. The combo boxes and every checkbox get the action listener, so
	 * clicks and selections reach actionPerformed. Disabled controls are registered as well, but a
	 * user cannot trigger events on them while they stay disabled.
	 */
	private void addActionListeners() {

		// SGSN Address
		sgsnAddressTF.addKeyListener(this);
		sgsnAddressPcrfCB.addActionListener(this);
		sgsnAddressOCSCB.addActionListener(this);
		sgsnAddressCDRCB.addActionListener(this);
		sgsnAddressSDRCB.addActionListener(this);
		
		// User location info
		userLocationTF.addKeyListener(this);
		userLocationPcrfCB.addActionListener(this);
		userLocationOCSCB.addActionListener(this);
		userLocationCDRCB.addActionListener(this);
		userLocationSDRCB.addActionListener(this);

		// GGSN Address
		ggsnAddressTF.addKeyListener(this);
		ggsnAddressPcrfCB.addActionListener(this);
		ggsnAddressOCSCB.addActionListener(this);
		ggsnAddressCDRCB.addActionListener(this);
		ggsnAddressSDRCB.addActionListener(this);

		// Imsi Mcc Mnc
		imsiMccMncTF.addKeyListener(this);
		imsiMccMncPcrfCB.addActionListener(this);
		imsiMccMncOCSCB.addActionListener(this);
		imsiMccMncCDRCB.addActionListener(this);
		imsiMccMncSDRCB.addActionListener(this);

		// GGSN Mcc Mnc
		ggsnMccMncTF.addKeyListener(this);
		ggsnMccMncPcrfCB.addActionListener(this);
		ggsnMccMncOCSCB.addActionListener(this);
		ggsnMccMncCDRCB.addActionListener(this);
		ggsnMccMncSDRCB.addActionListener(this);

		// SGSN Mcc Mnc
		sgsnMccMncTF.addKeyListener(this);
		sgsnMccMncPcrfCB.addActionListener(this);
		sgsnMccMncOCSCB.addActionListener(this);
		sgsnMccMncCDRCB.addActionListener(this);
		sgsnMccMncSDRCB.addActionListener(this);

		// Imeisv
		imeisvTF.addKeyListener(this);
		imeisvPcrfCB.addActionListener(this);
		imeisvOCSCB.addActionListener(this);
		imeisvCDRCB.addActionListener(this);
		imeisvSDRCB.addActionListener(this);

		// MsTimezone
		msTimezoneTF.addKeyListener(this);
		msTimezonePcrfCB.addActionListener(this);
		msTimezoneOCSCB.addActionListener(this);
		msTimezoneCDRCB.addActionListener(this);
		msTimezoneSDRCB.addActionListener(this);

		// RatType
		ratTypeCB.addActionListener(this);
		ratTypePcrfCB.addActionListener(this);
		ratTypeOCSCB.addActionListener(this);
		ratTypeCDRCB.addActionListener(this);
		ratTypeSDRCB.addActionListener(this);

		// ChargingId
		chargingIdTF.addKeyListener(this);
		chargingIdPcrfCB.addActionListener(this);
		chargingIdOCSCB.addActionListener(this);
		chargingIdCDRCB.addActionListener(this);
		chargingIdSDRCB.addActionListener(this);

		// IpCanType
		ipCanTypeCB.addActionListener(this);
		ipCanTypePcrfCB.addActionListener(this);
		ipCanTypeOCSCB.addActionListener(this);
		ipCanTypeCDRCB.addActionListener(this);
		ipCanTypeSDRCB.addActionListener(this);

		// AcctSessionId
		acctSessionIdTF.addKeyListener(this);
		acctSessionIdPcrfCB.addActionListener(this);
		acctSessionIdOCSCB.addActionListener(this);
		acctSessionIdCDRCB.addActionListener(this);
		acctSessionIdSDRCB.addActionListener(this);

		// callingStationId
		callingStationIdTF.addKeyListener(this);
		callingStationIdPcrfCB.addActionListener(this);
		callingStationIdOCSCB.addActionListener(this);
		callingStationIdCDRCB.addActionListener(this);
		callingStationIdSDRCB.addActionListener(this);

		imsiTF.addKeyListener(this);
		imsiPcrfCB.addActionListener(this);
		imsiOCSCB.addActionListener(this);
		imsiCDRCB.addActionListener(this);
		imsiSDRCB.addActionListener(this);

		// called station id
		calledStationIdTF.addKeyListener(this);
		calledStationIdPcrfCB.addActionListener(this);
		calledStationIdOCSCB.addActionListener(this);
		calledStationIdCDRCB.addActionListener(this);
		calledStationIdSDRCB.addActionListener(this);

		// framed ip address
		framedIpAddressTF.addKeyListener(this);
		framedIpAddressPcrfCB.addActionListener(this);
		framedIpAddressOCSCB.addActionListener(this);
		framedIpAddressCDRCB.addActionListener(this);
		framedIpAddressSDRCB.addActionListener(this);

		// framed IPv6 Preffix
		framedIpV6Preffix.addKeyListener(this);
		// In this group and the three after it, the text field is registered as an action source,
		// and the key listener goes on the label. A JTextField fires its action when Enter is
		// pressed, and actionPerformed has a matching branch for each of these fields.
		framedIpV6PreffixTF.addActionListener(this);
		framedIpV6PreffixPcrfCB.addActionListener(this);
		framedIpV6PreffixOCSCB.addActionListener(this);
		framedIpV6PreffixCDRCB.addActionListener(this);
		framedIpV6PreffixSDRCB.addActionListener(this);

		// 3gpp-SGSN-IPv6-Address
		gppSgsnIPv6Addr.addKeyListener(this);
		gppSgsnIPv6AddrTF.addActionListener(this);
		gppSgsnIPv6AddrPCRFcb.addActionListener(this);
		gppSgsnIPv6AddrOCScb.addActionListener(this);
		gppSgsnIPv6AddrCDRcb.addActionListener(this);
		gppSgsnIPv6AddrSDRcb.addActionListener(this);

		// 3gpp-GGSN-IPv6-Address
		gppGgsnIPv6Addr.addKeyListener(this);
		gppGgsnIPv6AddrTF.addActionListener(this);
		gppGgsnIPv6AddrPCRFcb.addActionListener(this);
		gppGgsnIPv6AddrOCScb.addActionListener(this);
		gppGgsnIPv6AddrCDRcb.addActionListener(this);
		gppGgsnIPv6AddrSDRcb.addActionListener(this);

		// 3gpp-Charging-Characteristics
		gppChargCharact.addKeyListener(this);
		gppChargCharactTF.addActionListener(this);
		gppChargCharactPCRFcb.addActionListener(this);
		gppChargCharactOCScb.addActionListener(this);
		gppChargCharactCDRcb.addActionListener(this);
		gppChargCharactSDRcb.addActionListener(this);
		
		//NAI
		naiLabel.addKeyListener(this);
		// The NAI and user-private groups have only checkboxes to watch, besides the label.
		naiPCRFcb.addActionListener(this);
		naiOCScb.addActionListener(this);
		naiCDRcb.addActionListener(this);
		naiSDRcb.addActionListener(this);
		
		//USER_PRIVATE
		userPrivateLabel.addKeyListener(this);
		userPrivatePCRFcb.addActionListener(this);
		userPrivateOCScb.addActionListener(this);
		userPrivateCDRcb.addActionListener(this);
		userPrivateSDRcb.addActionListener(this);

	}

	/**
	 * Copies each parameter from the DTO into its row. The value string goes into the text field,
	 * or for the two combos the enum constant looked up from it, and the four send flags go into
	 * the checkboxes. Sixteen parameter types are read without a null check; if any is absent, a
	 * NullPointerException escapes. The six optional types leave their rows unchanged when absent.
	 * JCheckBox.setSelected and JTextField.setText fire no ActionEvent or KeyEvent, so loading
	 * those components marks nothing as changed.
	 */
	public void setFieldsInPanel() {

		AvpParamDTO paramDTO;
		
		// SGSN Address
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_SGSN_ADDRESS);
		sgsnAddressTF.setText(paramDTO.getStrValue());
		sgsnAddressPcrfCB.setSelected(paramDTO.isSendPCRF());
		sgsnAddressOCSCB.setSelected(paramDTO.isSendOCS());
		sgsnAddressCDRCB.setSelected(paramDTO.isSendCDR());
		sgsnAddressSDRCB.setSelected(paramDTO.isSendSDR());

		// User Location info
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.THREE_GPP_USER_LOCATION_INFO);
		userLocationTF.setText(paramDTO.getStrValue());
		userLocationPcrfCB.setSelected(paramDTO.isSendPCRF());
		userLocationOCSCB.setSelected(paramDTO.isSendOCS());
		userLocationCDRCB.setSelected(paramDTO.isSendCDR());
		userLocationSDRCB.setSelected(paramDTO.isSendSDR());
		
		// GGSN Address
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_GGSN_ADDRESS);
		ggsnAddressTF.setText(paramDTO.getStrValue());
		ggsnAddressPcrfCB.setSelected(paramDTO.isSendPCRF());
		ggsnAddressOCSCB.setSelected(paramDTO.isSendOCS());
		ggsnAddressCDRCB.setSelected(paramDTO.isSendCDR());
		ggsnAddressSDRCB.setSelected(paramDTO.isSendSDR());

		// IMSI mcc mnc
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_IMSI_MCC_MNC);
		imsiMccMncTF.setText(paramDTO.getStrValue());
		imsiMccMncPcrfCB.setSelected(paramDTO.isSendPCRF());
		imsiMccMncOCSCB.setSelected(paramDTO.isSendOCS());
		imsiMccMncCDRCB.setSelected(paramDTO.isSendCDR());
		imsiMccMncSDRCB.setSelected(paramDTO.isSendSDR());

		// GGSN mcc mnc
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_GGSN_MCC_MNC);
		ggsnMccMncTF.setText(paramDTO.getStrValue());
		ggsnMccMncPcrfCB.setSelected(paramDTO.isSendPCRF());
		ggsnMccMncOCSCB.setSelected(paramDTO.isSendOCS());
		ggsnMccMncCDRCB.setSelected(paramDTO.isSendCDR());
		ggsnMccMncSDRCB.setSelected(paramDTO.isSendSDR());

		// SGSN mcc mnc
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_SGSN_MCC_MNC);
		sgsnMccMncTF.setText(paramDTO.getStrValue());
		sgsnMccMncPcrfCB.setSelected(paramDTO.isSendPCRF());
		sgsnMccMncOCSCB.setSelected(paramDTO.isSendOCS());
		sgsnMccMncCDRCB.setSelected(paramDTO.isSendCDR());
		sgsnMccMncSDRCB.setSelected(paramDTO.isSendSDR());

		// imeisv
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_IMEISV);
		imeisvTF.setText(paramDTO.getStrValue());
		imeisvPcrfCB.setSelected(paramDTO.isSendPCRF());
		imeisvOCSCB.setSelected(paramDTO.isSendOCS());
		imeisvCDRCB.setSelected(paramDTO.isSendCDR());
		imeisvSDRCB.setSelected(paramDTO.isSendSDR());

		// MsTimezone
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_MS_TIMEZONE);
		msTimezoneTF.setText(paramDTO.getStrValue());
		msTimezonePcrfCB.setSelected(paramDTO.isSendPCRF());
		msTimezoneOCSCB.setSelected(paramDTO.isSendOCS());
		msTimezoneCDRCB.setSelected(paramDTO.isSendCDR());
		msTimezoneSDRCB.setSelected(paramDTO.isSendSDR());

		// RatType
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_RAT_TYPE);
		// JComboBox.setSelectedItem fires an ActionEvent on every call. If getPanel has already
		// registered this wrapper, loading therefore reaches actionPerformed and marks the DTO and
		// THREE_GPP_RAT_TYPE as changed. The same happens with ipCanTypeCB below.
		ratTypeCB.setSelectedItem(RatType.getRatTypeById(paramDTO
				.getStrValue()));
		ratTypePcrfCB.setSelected(paramDTO.isSendPCRF());
		ratTypeOCSCB.setSelected(paramDTO.isSendOCS());
		ratTypeCDRCB.setSelected(paramDTO.isSendCDR());
		ratTypeSDRCB.setSelected(paramDTO.isSendSDR());

		// ChargingId
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.CHARGING_ID);
		chargingIdTF.setText(paramDTO.getStrValue());
		chargingIdPcrfCB.setSelected(paramDTO.isSendPCRF());
		chargingIdOCSCB.setSelected(paramDTO.isSendOCS());
		chargingIdCDRCB.setSelected(paramDTO.isSendCDR());
		chargingIdSDRCB.setSelected(paramDTO.isSendSDR());

		// IpCanType
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.IP_CAN_TYPE);
		ipCanTypeCB.setSelectedItem(IpcanType.getIpcanTypeById(paramDTO
				.getStrValue()));
		ipCanTypePcrfCB.setSelected(paramDTO.isSendPCRF());
		ipCanTypeOCSCB.setSelected(paramDTO.isSendOCS());
		ipCanTypeCDRCB.setSelected(paramDTO.isSendCDR());
		ipCanTypeSDRCB.setSelected(paramDTO.isSendSDR());

		// AcctSessionId
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.ACCT_SESSION_ID);
		acctSessionIdTF.setText(paramDTO.getStrValue());
		acctSessionIdPcrfCB.setSelected(paramDTO.isSendPCRF());
		acctSessionIdOCSCB.setSelected(paramDTO.isSendOCS());
		acctSessionIdCDRCB.setSelected(paramDTO.isSendCDR());
		acctSessionIdSDRCB.setSelected(paramDTO.isSendSDR());

		// CallingStationId
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.CALLING_STATION_ID);
		callingStationIdTF.setText(paramDTO.getStrValue());
		callingStationIdPcrfCB.setSelected(paramDTO.isSendPCRF());
		callingStationIdOCSCB.setSelected(paramDTO.isSendOCS());
		callingStationIdCDRCB.setSelected(paramDTO.isSendCDR());
		callingStationIdSDRCB.setSelected(paramDTO.isSendSDR());

		// 3GPP-IMSI
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.THREE_GPP_IMSI);
		imsiTF.setText(paramDTO.getStrValue());
		imsiPcrfCB.setSelected(paramDTO.isSendPCRF());
		imsiOCSCB.setSelected(paramDTO.isSendOCS());
		imsiCDRCB.setSelected(paramDTO.isSendCDR());
		imsiSDRCB.setSelected(paramDTO.isSendSDR());

		// called station id, may be missing from the settings
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.CALLED_STATION_ID);

		if(paramDTO != null) {
			calledStationIdTF.setText(paramDTO.getStrValue());
			calledStationIdPcrfCB.setSelected(paramDTO.isSendPCRF());
			calledStationIdOCSCB.setSelected(paramDTO.isSendOCS());
			calledStationIdCDRCB.setSelected(paramDTO.isSendCDR());
			calledStationIdSDRCB.setSelected(paramDTO.isSendSDR());
		}

		// framed ip address
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.FRAMED_IP_ADDRESS);
		framedIpAddressTF.setText(paramDTO.getStrValue());
		framedIpAddressPcrfCB.setSelected(paramDTO.isSendPCRF());
		framedIpAddressOCSCB.setSelected(paramDTO.isSendOCS());
		framedIpAddressCDRCB.setSelected(paramDTO.isSendCDR());
		framedIpAddressSDRCB.setSelected(paramDTO.isSendSDR());

		// framed IPv6 Preffix
		paramDTO = avpSettingsDTO
				.getParamByAvpParamType(AvpParamType.IPV6_ADDRESS);
		framedIpV6PreffixTF.setText(paramDTO.getStrValue());
		framedIpV6PreffixPcrfCB.setSelected(paramDTO.isSendPCRF());
		framedIpV6PreffixOCSCB.setSelected(paramDTO.isSendOCS());
		framedIpV6PreffixCDRCB.setSelected(paramDTO.isSendCDR());
		framedIpV6PreffixSDRCB.setSelected(paramDTO.isSendSDR());

		// 3gpp-SGSN-IPv6-Address
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_SGSN_IPv6_address);
		if(paramDTO!=null)
		{
			gppSgsnIPv6AddrTF.setText(paramDTO.getStrValue());
			gppSgsnIPv6AddrPCRFcb.setSelected(paramDTO.isSendPCRF());
			gppSgsnIPv6AddrOCScb.setSelected(paramDTO.isSendOCS());
			gppSgsnIPv6AddrCDRcb.setSelected(paramDTO.isSendCDR());
			gppSgsnIPv6AddrSDRcb.setSelected(paramDTO.isSendSDR());
		}
		
		// 3gpp-GGSN-IPv6-Address
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_GGSN_IPv6_address);
		if(paramDTO!=null)
		{
			gppGgsnIPv6AddrTF.setText(paramDTO.getStrValue());
			gppGgsnIPv6AddrPCRFcb.setSelected(paramDTO.isSendPCRF());
			gppGgsnIPv6AddrOCScb.setSelected(paramDTO.isSendOCS());
			gppGgsnIPv6AddrCDRcb.setSelected(paramDTO.isSendCDR());
			gppGgsnIPv6AddrSDRcb.setSelected(paramDTO.isSendSDR());
		}
		
		// 3gpp-Charging-Characteristics
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_Charging_Characteristics);
		if(paramDTO!=null)
		{
			gppChargCharactTF.setText(paramDTO.getStrValue());
			gppChargCharactPCRFcb.setSelected(paramDTO.isSendPCRF());
			gppChargCharactOCScb.setSelected(paramDTO.isSendOCS());
			gppChargCharactCDRcb.setSelected(paramDTO.isSendCDR());
			gppChargCharactSDRcb.setSelected(paramDTO.isSendSDR());
		}
		
		// Only the send flags are loaded for NAI. Its string value stays in the DTO untouched
		// because the row has no value component.
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.A_END_USER_NAI);
		if(paramDTO!=null)
		{
			naiPCRFcb.setSelected(paramDTO.isSendPCRF());
			naiOCScb.setSelected(paramDTO.isSendOCS());
			naiCDRcb.setSelected(paramDTO.isSendCDR());
			naiSDRcb.setSelected(paramDTO.isSendSDR());
		}

		
		paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.A_END_USER_PRIVATE);
		if(paramDTO!=null)
		{
			userPrivatePCRFcb.setSelected(paramDTO.isSendPCRF());
			userPrivateOCScb.setSelected(paramDTO.isSendOCS());
			userPrivateCDRcb.setSelected(paramDTO.isSendCDR());
			userPrivateSDRcb.setSelected(paramDTO.isSendSDR());
		}
		
		
	}
	

	/**
	 * Returns the instance the wrapper works on, with nothing copied, so after getFieldsFromPanel
	 * it already holds the widget values.
	 */
	public AVPSettingsDTO getAvpSettingsDTO() {
		return avpSettingsDTO;
	}

	/**
	 * Writes every row back into the DTO. For each parameter it fetches the AvpParamDTO, sets its
	 * value and four flags from the widgets, and passes it to updateAvpParam. It does no
	 * validation; that is validatePanel's job. Rows are processed top to bottom, so an exception
	 * partway through leaves the earlier rows written and the later ones as they were.
	 */
	public void getFieldsFromPanel(){

		AvpParamDTO paramDTO;

		try {
			// SGSN Address
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_SGSN_ADDRESS);

			// A null from the IP field means the field is empty. The null check keeps trim from
			// being called on null, and the null itself is stored as the value.
			String tempStrValue = sgsnAddressTF.getText(false,true);
			if (tempStrValue != null) {
				tempStrValue = tempStrValue.trim();
			}
			paramDTO.setStrValue(tempStrValue);

			paramDTO.setSendPCRF(sgsnAddressPcrfCB.isSelected());
			paramDTO.setSendOCS(sgsnAddressOCSCB.isSelected());
			paramDTO.setSendCDR(sgsnAddressCDRCB.isSelected());
			paramDTO.setSendSDR(sgsnAddressSDRCB.isSelected());
			// Each parameter is fetched, changed through its setters and then handed to
			// updateAvpParam. New rows should follow the same order, so the DTO always receives
			// the finished object.
			avpSettingsDTO.updateAvpParam(paramDTO);

			// User Location Info
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.THREE_GPP_USER_LOCATION_INFO);
			// Stored as typed, without the null check and trim used for the two address fields.
			paramDTO.setStrValue(userLocationTF.getText());

			paramDTO.setSendPCRF(userLocationPcrfCB.isSelected());
			paramDTO.setSendOCS(userLocationOCSCB.isSelected());
			paramDTO.setSendCDR(userLocationCDRCB.isSelected());
			paramDTO.setSendSDR(userLocationSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);
			
			// GGSN Address
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_GGSN_ADDRESS);

			tempStrValue = ggsnAddressTF.getText(false,true);
			if (tempStrValue != null) {
				tempStrValue = tempStrValue.trim();
			}
			paramDTO.setStrValue(tempStrValue);

			paramDTO.setSendPCRF(ggsnAddressPcrfCB.isSelected());
			paramDTO.setSendOCS(ggsnAddressOCSCB.isSelected());
			paramDTO.setSendCDR(ggsnAddressCDRCB.isSelected());
			paramDTO.setSendSDR(ggsnAddressSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// IMSI mcc mnc
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_IMSI_MCC_MNC);
			paramDTO.setStrValue(imsiMccMncTF.getText());

			paramDTO.setSendPCRF(imsiMccMncPcrfCB.isSelected());
			paramDTO.setSendOCS(imsiMccMncOCSCB.isSelected());
			paramDTO.setSendCDR(imsiMccMncCDRCB.isSelected());
			paramDTO.setSendSDR(imsiMccMncSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// GGSN mcc mnc
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_GGSN_MCC_MNC);
			paramDTO.setStrValue(ggsnMccMncTF.getText());

			paramDTO.setSendPCRF(ggsnMccMncPcrfCB.isSelected());
			paramDTO.setSendOCS(ggsnMccMncOCSCB.isSelected());
			paramDTO.setSendCDR(ggsnMccMncCDRCB.isSelected());
			paramDTO.setSendSDR(ggsnMccMncSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// SGSN mcc mnc
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_SGSN_MCC_MNC);
			paramDTO.setStrValue(sgsnMccMncTF.getText());

			paramDTO.setSendPCRF(sgsnMccMncPcrfCB.isSelected());
			paramDTO.setSendOCS(sgsnMccMncOCSCB.isSelected());
			paramDTO.setSendCDR(sgsnMccMncCDRCB.isSelected());
			paramDTO.setSendSDR(sgsnMccMncSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// imeisv
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_IMEISV);
			paramDTO.setStrValue(imeisvTF.getText());

			paramDTO.setSendPCRF(imeisvPcrfCB.isSelected());
			paramDTO.setSendOCS(imeisvOCSCB.isSelected());
			paramDTO.setSendCDR(imeisvCDRCB.isSelected());
			paramDTO.setSendSDR(imeisvSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// MsTimezone
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_MS_TIMEZONE);
			paramDTO.setStrValue(msTimezoneTF.getText());

			paramDTO.setSendPCRF(msTimezonePcrfCB.isSelected());
			paramDTO.setSendOCS(msTimezoneOCSCB.isSelected());
			paramDTO.setSendCDR(msTimezoneCDRCB.isSelected());
			paramDTO.setSendSDR(msTimezoneSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// RatType
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_RAT_TYPE);
			// Casts the combo's selection back to RatType and stores its id string, which reverses
			// the getRatTypeById lookup in setFieldsInPanel. If this throws, the method ends in
			// the catch below.
			paramDTO.setStrValue(((RatType) ratTypeCB.getSelectedItem())
					.getId());

			paramDTO.setSendPCRF(ratTypePcrfCB.isSelected());
			paramDTO.setSendOCS(ratTypeOCSCB.isSelected());
			paramDTO.setSendCDR(ratTypeCDRCB.isSelected());
			paramDTO.setSendSDR(ratTypeSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// ChargingId
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.CHARGING_ID);
			paramDTO.setStrValue(chargingIdTF.getText());

			paramDTO.setSendPCRF(chargingIdPcrfCB.isSelected());
			paramDTO.setSendOCS(chargingIdOCSCB.isSelected());
			paramDTO.setSendCDR(chargingIdCDRCB.isSelected());
			paramDTO.setSendSDR(chargingIdSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// IpCanType
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.IP_CAN_TYPE);
			paramDTO.setStrValue(((IpcanType) ipCanTypeCB.getSelectedItem())
					.getId());

			paramDTO.setSendPCRF(ipCanTypePcrfCB.isSelected());
			paramDTO.setSendOCS(ipCanTypeOCSCB.isSelected());
			paramDTO.setSendCDR(ipCanTypeCDRCB.isSelected());
			paramDTO.setSendSDR(ipCanTypeSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// AcctSessionId
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.ACCT_SESSION_ID);
			paramDTO.setStrValue(acctSessionIdTF.getText());

			paramDTO.setSendPCRF(acctSessionIdPcrfCB.isSelected());
			paramDTO.setSendOCS(acctSessionIdOCSCB.isSelected());
			paramDTO.setSendCDR(acctSessionIdCDRCB.isSelected());
			paramDTO.setSendSDR(acctSessionIdSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// CallingStationId
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.CALLING_STATION_ID);
			paramDTO.setStrValue(callingStationIdTF.getText());

			paramDTO.setSendPCRF(callingStationIdPcrfCB.isSelected());
			paramDTO.setSendOCS(callingStationIdOCSCB.isSelected());
			paramDTO.setSendCDR(callingStationIdCDRCB.isSelected());
			paramDTO.setSendSDR(callingStationIdSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// 3GPP-IMSI
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.THREE_GPP_IMSI);
			paramDTO.setStrValue(imsiTF.getText());

			paramDTO.setSendPCRF(imsiPcrfCB.isSelected());
			paramDTO.setSendOCS(imsiOCSCB.isSelected());
			paramDTO.setSendCDR(imsiCDRCB.isSelected());
			paramDTO.setSendSDR(imsiSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// called station id
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.CALLED_STATION_ID);
			// Optional parameters are updated only when present. Otherwise the contents of this
			// row's widgets are dropped.
			if (paramDTO != null) {
				paramDTO.setStrValue(calledStationIdTF.getText());

				paramDTO.setSendPCRF(calledStationIdPcrfCB.isSelected());
				paramDTO.setSendOCS(calledStationIdOCSCB.isSelected());
				paramDTO.setSendCDR(calledStationIdCDRCB.isSelected());
				paramDTO.setSendSDR(calledStationIdSDRCB.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}

			// framed ip address
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.FRAMED_IP_ADDRESS);
			paramDTO.setStrValue(framedIpAddressTF.getText());

			paramDTO.setSendPCRF(framedIpAddressPcrfCB.isSelected());
			paramDTO.setSendOCS(framedIpAddressOCSCB.isSelected());
			paramDTO.setSendCDR(framedIpAddressCDRCB.isSelected());
			paramDTO.setSendSDR(framedIpAddressSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// framed IPv6 Preffix
			paramDTO = avpSettingsDTO
					.getParamByAvpParamType(AvpParamType.IPV6_ADDRESS);
			paramDTO.setStrValue(framedIpV6PreffixTF.getText());

			paramDTO.setSendPCRF(framedIpV6PreffixPcrfCB.isSelected());
			paramDTO.setSendOCS(framedIpV6PreffixOCSCB.isSelected());
			paramDTO.setSendCDR(framedIpV6PreffixCDRCB.isSelected());
			paramDTO.setSendSDR(framedIpV6PreffixSDRCB.isSelected());
			avpSettingsDTO.updateAvpParam(paramDTO);

			// 3gpp-SGSN-IPv6-Address
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_SGSN_IPv6_address);
			if(paramDTO!=null)
			{
				paramDTO.setStrValue(gppSgsnIPv6AddrTF.getText());
				paramDTO.setSendPCRF(gppSgsnIPv6AddrPCRFcb.isSelected());
				paramDTO.setSendOCS(gppSgsnIPv6AddrOCScb.isSelected());
				paramDTO.setSendCDR(gppSgsnIPv6AddrCDRcb.isSelected());
				paramDTO.setSendSDR(gppSgsnIPv6AddrSDRcb.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}
			
			// 3gpp-GGSN-IPv6-Address
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_GGSN_IPv6_address);
			if(paramDTO!=null)
			{
				paramDTO.setStrValue(gppGgsnIPv6AddrTF.getText());
				paramDTO.setSendPCRF(gppGgsnIPv6AddrPCRFcb.isSelected());
				paramDTO.setSendOCS(gppGgsnIPv6AddrOCScb.isSelected());
				paramDTO.setSendCDR(gppGgsnIPv6AddrCDRcb.isSelected());
				paramDTO.setSendSDR(gppGgsnIPv6AddrSDRcb.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}
			// 3gpp-Charging-Characteristics
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.GPP3_Charging_Characteristics);
			if(paramDTO!=null)
			{
				paramDTO.setStrValue(gppChargCharactTF.getText());
				paramDTO.setSendPCRF(gppChargCharactPCRFcb.isSelected());
				paramDTO.setSendOCS(gppChargCharactOCScb.isSelected());
				paramDTO.setSendCDR(gppChargCharactCDRcb.isSelected());
				paramDTO.setSendSDR(gppChargCharactSDRcb.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}
			
			// NAI keeps its stored value; only the four flags are written back.
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.A_END_USER_NAI);
			if(paramDTO!=null)
			{
				paramDTO.setSendPCRF(naiPCRFcb.isSelected());
				paramDTO.setSendOCS(naiOCScb.isSelected());
				paramDTO.setSendCDR(naiCDRcb.isSelected());
				paramDTO.setSendSDR(naiSDRcb.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}
			
			paramDTO = avpSettingsDTO.getParamByAvpParamType(AvpParamType.A_END_USER_PRIVATE);
			if (paramDTO != null) {
				paramDTO.setSendPCRF(userPrivatePCRFcb.isSelected());
				paramDTO.setSendOCS(userPrivateOCScb.isSelected());
				paramDTO.setSendCDR(userPrivateCDRcb.isSelected());
				paramDTO.setSendSDR(userPrivateSDRcb.isSelected());
				avpSettingsDTO.updateAvpParam(paramDTO);
			}

		} catch (Throwable e)
		{
			// Catching Throwable turns any failure into a log entry, for example a
			// NullPointerException from an absent mandatory parameter. The caller gets no signal,
			// and rows after the failing one keep their previous DTO state.
			LogUtils.error(this.getClass(),"ERROR: Exception was thrown in getFieldsFromPanel!", e);
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Every action event, whatever its source, first marks the whole DTO, the parent panel and
		// the application selection as changed. The chain below only adds the per-parameter flag
		// when the source belongs to a known row.
		avpSettingsDTO.setBHasChanged(true);
		mobilParentPanel.panelHasChanged(true);
		AppContext.getInstance().selectionChanged(configPane);

		// The branches compare the source by identity, and the first match wins, so each event
		// sets at most one parameter's changed flag. For example, a click on ggsnMccMncOCSCB fails
		// the first four tests and flags THREE_GPP_GGSN_MCC_MNC in the fifth.
		if ((e.getSource() == sgsnAddressPcrfCB)
				|| (e.getSource() == sgsnAddressOCSCB)
				|| (e.getSource() == sgsnAddressCDRCB)
				|| (e.getSource() == sgsnAddressSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_SGSN_ADDRESS, true);
		} else if ((e.getSource() == userLocationPcrfCB)
				|| (e.getSource() == userLocationOCSCB)
				|| (e.getSource() == userLocationCDRCB)
				|| (e.getSource() == userLocationSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_USER_LOCATION_INFO, true);
		} else if ((e.getSource() == ggsnAddressPcrfCB)
                   || (e.getSource() == ggsnAddressOCSCB)
                   || (e.getSource() == ggsnAddressCDRCB)
                   || (e.getSource() == ggsnAddressSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_GGSN_ADDRESS, true);
		} else if ((e.getSource() == imsiMccMncPcrfCB)
                   || (e.getSource() == imsiMccMncOCSCB)
                   || (e.getSource() == imsiMccMncCDRCB)
                   || (e.getSource() == imsiMccMncSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMSI_MCC_MNC, true);
		} else if ((e.getSource() == ggsnMccMncPcrfCB)
                   || (e.getSource() == ggsnMccMncOCSCB)
                   || (e.getSource() == ggsnMccMncCDRCB)
                   || (e.getSource() == ggsnMccMncSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_GGSN_MCC_MNC, true);
		} else if ((e.getSource() == sgsnMccMncPcrfCB)
                   || (e.getSource() == sgsnMccMncOCSCB)
                   || (e.getSource() == sgsnMccMncCDRCB)
                   || (e.getSource() == sgsnMccMncSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_SGSN_MCC_MNC, true);
		} else if ((e.getSource() == imeisvPcrfCB)
                   || (e.getSource() == imeisvOCSCB)
                   || (e.getSource() == imeisvCDRCB)
                   || (e.getSource() == imeisvSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMEISV, true);
		} else if ((e.getSource() == msTimezonePcrfCB)
                   || (e.getSource() == msTimezoneOCSCB)
                   || (e.getSource() == msTimezoneCDRCB)
                   || (e.getSource() == msTimezoneSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_MS_TIMEZONE, true);
		} else if ((e.getSource() == ratTypeCB)
                   || (e.getSource() == ratTypePcrfCB)
                   || (e.getSource() == ratTypeOCSCB)
                   || (e.getSource() == ratTypeCDRCB)
                   || (e.getSource() == ratTypeSDRCB)) {
			// Here the combo itself is a source, as well as the checkboxes, because a selection
			// change arrives as an action event. ipCanTypeCB is handled the same way in the next
			// branch.
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_RAT_TYPE, true);
		} else if ((e.getSource() == chargingIdPcrfCB)
                   || (e.getSource() == chargingIdOCSCB)
                   || (e.getSource() == chargingIdCDRCB)
                   || (e.getSource() == chargingIdSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CHARGING_ID, true);
		} else if ((e.getSource() == ipCanTypeCB)
                   || (e.getSource() == ipCanTypePcrfCB)
                   || (e.getSource() == ipCanTypeOCSCB)
                   || (e.getSource() == ipCanTypeCDRCB)
                   || (e.getSource() == ipCanTypeSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(AvpParamType.IP_CAN_TYPE,
					true);
		} else if ((e.getSource() == acctSessionIdTF)
				|| (e.getSource() == ipCanTypePcrfCB)
				|| (e.getSource() == acctSessionIdOCSCB)
				|| (e.getSource() == acctSessionIdCDRCB)
				|| (e.getSource() == acctSessionIdSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.ACCT_SESSION_ID, true);
		} else if ((e.getSource() == callingStationIdTF)
				|| (e.getSource() == callingStationIdPcrfCB)
                || (e.getSource() == callingStationIdOCSCB)
                || (e.getSource() == callingStationIdCDRCB)
                || (e.getSource() == callingStationIdSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CALLING_STATION_ID, true);
		} else if ((e.getSource() == imsiTF)
                   || (e.getSource() == imsiPcrfCB)
                   || (e.getSource() == imsiOCSCB)
                   || (e.getSource() == imsiCDRCB)
                   || (e.getSource() == imsiSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMSI, true);
		}
		else if ((e.getSource() == calledStationIdTF)
				|| (e.getSource() == calledStationIdPcrfCB)
				|| (e.getSource() == calledStationIdOCSCB)
				|| (e.getSource() == calledStationIdCDRCB)
				|| (e.getSource() == calledStationIdSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CALLED_STATION_ID, true);
		} else if ((e.getSource() == framedIpAddressTF)
				|| (e.getSource() == framedIpAddressPcrfCB)
				|| (e.getSource() == framedIpAddressOCSCB)
				|| (e.getSource() == framedIpAddressCDRCB)
				|| (e.getSource() == framedIpAddressSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.FRAMED_IP_ADDRESS, true);
		} else if ((e.getSource() == framedIpV6PreffixTF)
				|| (e.getSource() == framedIpV6PreffixPcrfCB)
				|| (e.getSource() == framedIpV6PreffixOCSCB)
				|| (e.getSource() == framedIpV6PreffixCDRCB)
				|| (e.getSource() == framedIpV6PreffixSDRCB)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.IPV6_ADDRESS, true);
		} else if ((e.getSource() == gppSgsnIPv6AddrTF)
				|| (e.getSource() == gppSgsnIPv6AddrPCRFcb)
				|| (e.getSource() == gppSgsnIPv6AddrOCScb)
				|| (e.getSource() == gppSgsnIPv6AddrCDRcb)
				|| (e.getSource() == gppSgsnIPv6AddrSDRcb)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_SGSN_IPv6_address, true);
		} else if ((e.getSource() == gppGgsnIPv6AddrTF)
				|| (e.getSource() == gppGgsnIPv6AddrPCRFcb)
				|| (e.getSource() == gppGgsnIPv6AddrOCScb)
				|| (e.getSource() == gppGgsnIPv6AddrCDRcb)
				|| (e.getSource() == gppGgsnIPv6AddrSDRcb)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_GGSN_IPv6_address, true);
		} else if ((e.getSource() == gppChargCharactTF)
				|| (e.getSource() == gppChargCharactPCRFcb)
				|| (e.getSource() == gppChargCharactOCScb)
				|| (e.getSource() == gppChargCharactCDRcb)
				|| (e.getSource() == gppChargCharactSDRcb)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_Charging_Characteristics, true);
		}
		else if ((e.getSource() == naiPCRFcb)
				|| (e.getSource() == naiOCScb)
				|| (e.getSource() == naiCDRcb)
				|| (e.getSource() == naiSDRcb)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.A_END_USER_NAI, true);
		}
		else if ((e.getSource() == userPrivatePCRFcb)
				|| (e.getSource() == userPrivateOCScb)
				|| (e.getSource() == userPrivateCDRcb)
				|| (e.getSource() == userPrivateSDRcb)) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.A_END_USER_PRIVATE, true);
		}

		// update app context and tree state
		Controller.getInstance().updateSelectedTitleEditState(true);
	}

	/**
	 * Required by KeyListener. Only keyTyped reacts to input, so a key that produces no character,
	 * such as an arrow or Shift, marks nothing as changed.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{

	}

	/**
	 * Also left empty, so releasing a key never marks anything as changed.
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{

	}

	/**
	 * Runs for each character typed into a registered text field, before the field inserts it and
	 * whether or not the field's document accepts it. Like actionPerformed, it first sets the DTO,
	 * parent and application change flags, then flags the parameter of the field that received the
	 * key, then updates the title edit state.
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
		avpSettingsDTO.setBHasChanged(true);
		mobilParentPanel.panelHasChanged(true);
		AppContext.getInstance().selectionChanged(configPane);

		// A typed key from a source with no branch here still sets the three global flags above;
		// only the per-parameter flag is skipped.
		if (e.getSource() == sgsnAddressTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_SGSN_ADDRESS, true);
		} else if (e.getSource() == userLocationTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_USER_LOCATION_INFO, true);
		} else if (e.getSource() == ggsnAddressTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_GGSN_ADDRESS, true);
		} else if (e.getSource() == imsiMccMncTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMSI_MCC_MNC, true);
		} else if (e.getSource() == ggsnMccMncTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_GGSN_MCC_MNC, true);
		} else if (e.getSource() == sgsnMccMncTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_SGSN_MCC_MNC, true);
		} else if (e.getSource() == imeisvTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMEISV, true);
		} else if (e.getSource() == msTimezoneTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_MS_TIMEZONE, true);
		} else if (e.getSource() == chargingIdTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CHARGING_ID, true);
		} else if (e.getSource() == acctSessionIdTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.ACCT_SESSION_ID, true);
		} else if (e.getSource() == callingStationIdTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CALLING_STATION_ID, true);
		} else if (e.getSource() == imsiTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.THREE_GPP_IMSI, true);
		} else if (e.getSource() == calledStationIdTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.CALLED_STATION_ID, true);
		} else if (e.getSource() == framedIpAddressTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.FRAMED_IP_ADDRESS, true);
		} else if (e.getSource() == framedIpV6PreffixTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.IPV6_ADDRESS, true);
		} else if (e.getSource() == gppSgsnIPv6AddrTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_SGSN_IPv6_address,true);
		} else if (e.getSource() == gppGgsnIPv6AddrTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_GGSN_IPv6_address,true);
		} else if (e.getSource() == gppChargCharactTF) {
			avpSettingsDTO.updateAvpParamChanged(
					AvpParamType.GPP3_Charging_Characteristics,true);
		} 
		

		// update app context and tree state
		Controller.getInstance().updateSelectedTitleEditState(true);
	}


	/**
	 * Runs the seven checks in a fixed order and returns false at the first one that fails. Each
	 * failing check shows its own warning, so at most one warning appears per call. For example,
	 * with 12 characters in userLocationTF and 10 in imeisvTF, only the user-location warning
	 * appears. Fields with no check here, such as imsiTF or chargingIdTF, never cause a false
	 * result.
	 */
	public boolean validatePanel()
	{
		boolean tempResult = validateSgsnAddress();
		if (!tempResult) return false;

		tempResult = validateUserLocationLength();
		if (!tempResult) return false;

		tempResult = validateGgsnAddress();
		if (!tempResult) return false;

		tempResult = validateImsi();
		if (!tempResult) return false;

		tempResult = validateGGSNMccMnc();
		if (!tempResult) return false;

		tempResult = validateSGSNMccMnc();
		if (!tempResult) return false;

		tempResult = validateIMEISV();
		if (!tempResult) return false;

		return true;
	}

	/**
	 * Returns true when getText(false, true) reports an empty field, and also after reading and
	 * trimming a non-empty text. It shows the CFG_124 warning and returns false only when one of
	 * those reads throws.
	 */
	private boolean validateSgsnAddress() {
		try {
			if (sgsnAddressTF.getText(false, true) == null) {
				return true; // an empty address is valid
			}

			String sgsnAddress = sgsnAddressTF.getText().trim();

			return true;
		}
		catch (Exception addrEx) {
			// The warning is shown here, on the controller's frame, so callers of validatePanel
			// only receive the boolean.
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(),
					AppMsgs.CFG_124_SMP_ILLEGAL_SGSN_ADDRESS);
			return false;
		}
	}

	/**
	 * An instance field initialised before any method can run, so buildAvpPanel's hex document and
	 * this check both see 16. It is package-private and not final, so changing it before getPanel
	 * also changes the document limit.
	 */
	int userLocationTFLength = 16;
	/**
	 * Accepts null or an empty string, and otherwise only exactly userLocationTFLength characters.
	 * With the default of 16, a 16-character value passes, while a 10-character one shows CFG_125
	 * and returns false.
	 */
	private boolean validateUserLocationLength()
	{
		String userLocation = userLocationTF.getText();
		if (!(userLocation==null) && (!userLocation.equals("")))
		{
			if (! (userLocation.length()==userLocationTFLength))
			{
				AppUtils.showWarningMessage(
						Controller.getInstance().getFrame(),
						AppMsgs.CFG_125_SMP_USER_LOCATION_TOO_SHORT);
				return false;
			}						
		}
		
		return true;
	}
	
	private boolean validateGgsnAddress() {
		try {
			if (ggsnAddressTF.getText(false, true) == null) {
				return true; // an empty address is valid
			}
			
			String ggsnAddress = ggsnAddressTF.getText().trim();

			return true;
		}
		catch (Exception addrEx) {
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(),
					AppMsgs.CFG_126_SMP_ILLEGAL_GGSN_ADDRESS);
			return false;
		}
	}

	/**
	 * The minimum length used by validateImsi, which applies it to imsiMccMncTF.
	 */
	int imsiMinLength = 5;
	/**
	 * Reads imsiMccMncTF, not imsiTF. An empty value passes; otherwise at least five characters
	 * are needed, so 1234 fails with CFG_128 and 12345 passes.
	 */
	private boolean validateImsi()
	{
		String imsi = imsiMccMncTF.getText();
		if (!(imsi==null) && (!imsi.equals("")))
		{
			if (imsi.length() < imsiMinLength)
			{
				AppUtils.showWarningMessage(
						Controller.getInstance().getFrame(),
						AppMsgs.CFG_128_SMP_IMSI_TOO_SHORT);
				return false;
			}
		}

		return true;
	}

	int ggsnMccMncMinLength = 5;
	/**
	 * Applies the same rule to ggsnMccMncTF using ggsnMccMncMinLength: four characters fail with
	 * CFG_129, and five or more pass.
	 */
	private boolean validateGGSNMccMnc()
	{
		String ggsn = ggsnMccMncTF.getText();
		if (!(ggsn==null) && (!ggsn.equals("")))
		{
			if (ggsn.length() < ggsnMccMncMinLength)
			{
				AppUtils.showWarningMessage(
						Controller.getInstance().getFrame(),
						AppMsgs.CFG_129_SMP_GGSN_TOO_SHORT);
				return false;
			}
		}

		return true;
	}


	int sgsnMccMncMinLength = 5;
	/**
	 * Applies the same rule to sgsnMccMncTF using sgsnMccMncMinLength: an empty value passes, four
	 * characters fail with CFG_130, and five or more pass.
	 */
	private boolean validateSGSNMccMnc()
	{
		String sgsn = sgsnMccMncTF.getText();
		if (!(sgsn==null) && (!sgsn.equals("")) )
		{
			if (sgsn.length() < sgsnMccMncMinLength)
			{
				AppUtils.showWarningMessage(
						Controller.getInstance().getFrame(),
						AppMsgs.CFG_130_SGSN_SGSN_TOO_SHORT);
				return false;
			}
		}

		return true;
	}

	/**
	 * This lower bound pairs with the 16-character cap of imeisvTF's LongDocument.
	 */
	int imeisvMinLength = 14;
	/**
	 * An empty value passes; otherwise fewer than 14 characters shows CFG_131, so 13 digits fail
	 * and 14 pass.
	 */
	private boolean validateIMEISV()
	{
		String imeisv = imeisvTF.getText();
		if (!(imeisv==null) && (!imeisv.equals("")) )
		{
			if (imeisv.length() < imeisvMinLength)
			{
				AppUtils.showWarningMessage(
						Controller.getInstance().getFrame(),
						AppMsgs.CFG_131_SMP_IMEISV_TOO_SHORT);
				return false;
			}
		}

		return true;
	}


	/**
	 * Replaces the model without refreshing the widgets, so setFieldsInPanel must run afterwards
	 * for the grid to show the new values. Later edits are flagged on the new instance.
	 */
	public void setAvpSettingsDTO(AVPSettingsDTO avpSettingsDTO)
	{
		this.avpSettingsDTO = avpSettingsDTO;
	}

	/**
	 * Disables the controls whose value or send flag the user may not change for each parameter. A
	 * disabled component still receives values from setFieldsInPanel and still supplies them to
	 * getFieldsFromPanel, so those settings round-trip unchanged. Each field tested here is
	 * assigned at its declaration and never reassigned in this class, so every guarded call runs.
	 */
	private void initParamsState()
	{

		// disable the send options and fields that cannot be edited
		if (imsiMccMncPcrfCB != null)
		{
			imsiMccMncPcrfCB.setEnabled(false);
		}

		if (ggsnMccMncPcrfCB != null)
		{
			ggsnMccMncPcrfCB.setEnabled(false);
		}

		if (chargingIdPcrfCB != null)
		{
			chargingIdPcrfCB.setEnabled(false);
		}

		if (ipCanTypeOCSCB != null)
		{
			ipCanTypeOCSCB.setEnabled(false);
		}

		if (imsiMccMncSDRCB != null){
			imsiMccMncSDRCB.setEnabled(false);
		}

		if (ggsnMccMncCDRCB != null)
		{
			ggsnMccMncCDRCB.setEnabled(false);
		}

		if (msTimezoneCDRCB != null){
			msTimezoneCDRCB.setEnabled(false);
		}

		if (ipCanTypeCDRCB != null){
			ipCanTypeCDRCB.setEnabled(false);
		}

		// From here the SDR column is disabled on most rows. After this method, the SDR checkbox
		// stays enabled on only four rows: user location, rat type, framed IP address and framed
		// IPv6 prefix.
		if (sgsnAddressSDRCB != null)
		{
			sgsnAddressSDRCB.setEnabled(false);
		}

		if (ggsnAddressSDRCB != null)
		{
			ggsnAddressSDRCB.setEnabled(false);
		}

		if (ggsnMccMncSDRCB != null)
		{
			ggsnMccMncSDRCB.setEnabled(false);
		}

		if (sgsnMccMncSDRCB != null)
		{
			sgsnMccMncSDRCB.setEnabled(false);
		}

		if (msTimezoneSDRCB != null)
		{
			msTimezoneSDRCB.setEnabled(false);
		}

		if (ipCanTypeSDRCB != null)
		{
			ipCanTypeSDRCB.setEnabled(false);
		}


		if (sgsnAddressSDRCB != null)
		{
			sgsnAddressSDRCB.setEnabled(false);
		}

		if (ggsnAddressSDRCB != null)
		{
			ggsnAddressSDRCB.setEnabled(false);
		}

		if (ggsnMccMncSDRCB != null)
		{
			ggsnMccMncSDRCB.setEnabled(false);
		}

		if (sgsnMccMncSDRCB != null)
		{
			sgsnMccMncSDRCB.setEnabled(false);
		}


		if (ipCanTypeSDRCB != null){
			ipCanTypeSDRCB.setEnabled(false);
		}

		if (chargingIdSDRCB != null)
		{
			chargingIdSDRCB.setEnabled(false);
		}

		// Text fields are disabled here and below: acctSessionIdTF, callingStationIdTF,
		// calledStationIdTF, framedIpAddressTF and framedIpV6PreffixTF, and later the fields of
		// the three optional rows. Their stored values are kept as loaded.
		if (acctSessionIdTF != null){
			acctSessionIdTF.setEnabled(false);
		}

		if (callingStationIdTF != null){
			callingStationIdTF.setEnabled(false);
		}

		if (calledStationIdTF != null){
			calledStationIdTF.setEnabled(false);
		}

		if (calledStationIdSDRCB != null)
		{
			calledStationIdSDRCB.setEnabled(false);
		}

		if (calledStationIdTF != null)
		{
			calledStationIdTF.setEnabled(false);
		}

		if (framedIpAddressTF != null)
		{
			framedIpAddressTF.setEnabled(false);
		}

		if (acctSessionIdSDRCB != null)
		{
			acctSessionIdSDRCB.setEnabled(false);
		}

		if (callingStationIdSDRCB != null)
		{
			callingStationIdSDRCB.setEnabled(false);
		}

		if (imsiSDRCB != null)
		{
			imsiSDRCB.setEnabled(false);
		}

		if (imeisvSDRCB != null)
		{
			imeisvSDRCB.setEnabled(false);
		}

		// Disables the PCRF column for the session-id, calling-station, IMSI, called-station and
		// both framed rows. This adds to the imsiMccMnc, ggsnMccMnc and chargingId PCRF checkboxes
		// disabled earlier.
		if (acctSessionIdPcrfCB != null){
			acctSessionIdPcrfCB.setEnabled(false);
		}

		if (acctSessionIdOCSCB != null){
			acctSessionIdOCSCB.setEnabled(false);
		}

		if (callingStationIdPcrfCB != null){
			callingStationIdPcrfCB.setEnabled(false);
		}

		if (imsiPcrfCB != null){
			imsiPcrfCB.setEnabled(false);
		}

		if (calledStationIdPcrfCB != null)
		{
			calledStationIdPcrfCB.setEnabled(false);
		}

		if (framedIpAddressPcrfCB != null)
		{
			framedIpAddressPcrfCB.setEnabled(false);
		}

		if (framedIpAddressOCSCB != null){
			framedIpAddressOCSCB.setEnabled(false);
		}


		if (framedIpV6PreffixTF != null){
			framedIpV6PreffixTF.setEnabled(false);
		}

		if (framedIpV6PreffixPcrfCB != null)
		{
			framedIpV6PreffixPcrfCB.setEnabled(false);
		}

		if (framedIpV6PreffixOCSCB != null){
			framedIpV6PreffixOCSCB.setEnabled(false);
		}

		// 3gpp-SGSN-IPv6-Address
		if(gppSgsnIPv6AddrSDRcb!=null)
		{
			// The field is disabled inside the checkbox's guard. Both are assigned at declaration,
			// so both calls run.
			gppSgsnIPv6AddrTF.setEnabled(false);
			gppSgsnIPv6AddrSDRcb.setEnabled(false);
		}
		
		// 3gpp-GGSN-IPv6-Address
		if(gppGgsnIPv6AddrSDRcb!=null)
		{
			gppGgsnIPv6AddrTF.setEnabled(false);
			gppGgsnIPv6AddrSDRcb.setEnabled(false);
		}
		// 3gpp-Charging-Characteristics
		if(gppChargCharactSDRcb!=null)
		{
			// After these four calls, the charging-characteristics row has only its OCS checkbox
			// enabled.
			gppChargCharactTF.setEnabled(false);
			gppChargCharactSDRcb.setEnabled(false);
			gppChargCharactCDRcb.setEnabled(false);
			gppChargCharactPCRFcb.setEnabled(false);
		}

		//NAI
		if( naiPCRFcb!= null )
		{
			// The NAI and user-private rows end with OCS and CDR as their only enabled controls.
			naiPCRFcb.setEnabled(false);
		}
		if(naiSDRcb!=null)
		{
			naiSDRcb.setEnabled(false);
		}
		
		//USER PRIVATE
		if(userPrivatePCRFcb!=null)
		{
			userPrivatePCRFcb.setEnabled(false);
		}

		if(userPrivateSDRcb!=null)
		{
			userPrivateSDRcb.setEnabled(false);
		}


	}


	

}
