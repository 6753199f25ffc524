/*
 * Sets up the distribution dialog that copies a source device's configuration to chosen target
 * devices. The constructor reads the source's software version and places the source-name and
 * series/version labels at fixed bounds. It then calls setInitialData, which uses WuHelper to
 * fetch a protocol pack string (version, ".", counter) for the source and for every device in
 * devices. Before distribution, validateProtocolPack compares that string for each checked row
 * against the source's and throws ValidationException on the first mismatch. doPrintTable prints
 * the device table with the source prompt as its header.
 */
package com.brivilio.nms.client.ui.distrib.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.distrib.Distrib;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.distrib.common.DistribDlg;
import com.brivilio.nms.client.ui.distrib.common.DistribTableModel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.exception.ConfigurationException;
import com.brivilio.nms.configuration.management.dto.DeviceModelFeature;
import com.brivilio.nms.configuration.management.dto.DeviceModelUtil;
import com.brivilio.nms.configuration.management.dto.VersionDTO;
import com.brivilio.nms.configuration.management.enumeration.DeviceModelType;
import com.brivilio.nms.configuration.management.util.VersionUtil;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webupdates.client.WuHelper;
import com.brivilio.nms.webupdates.dto.WuDeviceInfoDTO;

import java.awt.Frame;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This dialog enables the user to distribute current Enforcer configuration
 * to multiple Net-Enforcer devices.
 * Users will only have the ability to choose the destination Net-Enforcer
 * devices they wish to distribute to.
 */
public class PolicyDistribDlg extends DistribDlg
{
	/**
	 * Shown wherever no version could be read; getAbridgedVersion and getFullVersion both fall
	 * back to it.
	 */
	public static final String 	NOT_AVAILABLE = 
			Msgi18n.getString("DistributionDialog.NA");
	/** Source NetEnforcer */
	private Device					sourceDevice = null;
	// The device that is currently selected in the topology.
	private DeviceTopologyDTO sourceDeviceTopologyDTO	= null;
	private JLabel 					sourcePromptLbl = new JLabel(Msgi18n.getString("DistributionDialog.SOURCE_NETENFORCER"));
	private JLabel 					sourcePromptValueLbl = new JLabel("");
	private JLabel 					sourceTargetSeriesPromptLbl = new JLabel(Msgi18n.getString("DistributionDialog.APPLICABLE_NETENFORCER_SERIES_AND_SW_VERSION"));
	private JLabel 					sourceTargetSeriesValueLbl = new JLabel("");
	private VersionDTO				versionDTO = null;
	/**
	 * The source device's protocol pack string, or "" when none was reported; validateProtocolPack
	 * compares each target's string with it.
	 */
	private String						ppVersion = null;
	/**
	 * Holds the protocol pack string for each target device. setInitialData first puts "" for
	 * every device, so a device absent from the reply still maps to an empty string.
	 */
	private HashMap<DeviceTopologyDTO,String> devicetopoDTO2ppVersion = new HashMap<DeviceTopologyDTO,String>();
	/**
	 * Maps a device id in a WuHelper reply back to its topology object; it is filled for every
	 * device in devices.
	 */
	private HashMap<Integer,DeviceTopologyDTO> deviceId2devicetopoDTO = new HashMap<Integer, DeviceTopologyDTO>();

	public PolicyDistribDlg(Device sourceDevice, DeviceTopologyDTO sourceDeviceTopologyDTO, ArrayList<DeviceTopologyDTO> devicesTopologyDTO,
			Map<String, List<DeviceTopologyDTO>> deviceTopology, Frame parentFrame) 
	{
    	super(devicesTopologyDTO, deviceTopology, parentFrame);
    	
    	distributionType = 1;
    	
    	this.sourceDevice = sourceDevice;
    	this.sourceDeviceTopologyDTO = sourceDeviceTopologyDTO;
    	// Needs sourceDevice, which is assigned above. Null is kept when the version cannot be
    	// read, and getFullVersion then shows NOT_AVAILABLE instead.
    	versionDTO = getVersionInfo(sourceDevice.getDeviceId());
    	
        // Setup the "Source" info
    	sourcePromptLbl.setBounds(12, 12, 910, 22);
    	getContentPane().add(sourcePromptLbl);
    	sourcePromptValueLbl.setBounds(300, 12, 300, 22);
    	getContentPane().add(sourcePromptValueLbl);
    	// Setup the "Applicable outputSeries" info
    	sourceTargetSeriesPromptLbl.setBounds(12, 34, 300, 22);
    	getContentPane().add(sourceTargetSeriesPromptLbl);
    	sourceTargetSeriesValueLbl.setBounds(300, 34, 910, 22);
    	// Reads sourceDeviceTopologyDTO, so the assignment above must come first.
    	String sSeriesLabel = getDeviceSeries();
    	// string cannot be null, otherwise we add "null/sw-version"
    	if(sSeriesLabel == null){
    		sSeriesLabel = "";
    	}
    	
    	String sAbridgedVersion = getFullVersion(versionDTO);
		// The label text is the series, then the localized version suffix, then the version; an
		// empty series still leaves the suffix and the version.
		sourceTargetSeriesValueLbl.setText(sSeriesLabel + Msgi18n.getString("DistributionDialog.Suffix.VERSION") + sAbridgedVersion);
    	getContentPane().add(sourceTargetSeriesValueLbl);
    	
    	// Setup the title
    	setTitle(com.brivilio.nms.client.ui.common.i18n.Msgi18n.getString(
    			"DistributionDialog.POLICY_DISTRIBUTION")); 

		TitledBorder	tb = new TitledBorder(Msgi18n.getString("DistributionDialog.NETENFORCER_DEVICES"));
		EtchedBorder	eb = new EtchedBorder();
		tb.setBorder(eb);
		distribPanel.setBorder(tb);
		
		// Runs last because it reads sourceDevice and the inherited devices collection, and it
		// fills the maps that validateProtocolPack relies on.
		setInitialData();
    }

    /**
	 * Returns the relevant "outputSeries" label for the device
	 * @return the relevant "outputSeries" label for the device
	 */

    private String getDeviceSeries()
    {
    	String sVal = "";
    	int iVal = sourceDeviceTopologyDTO.getModelType(); // ModelType is representing the "output series" of a device - both should keep the same id.
    	DeviceModelType deviceModelType = DeviceModelType.valueOfModelTypeId(iVal);
    	// The constructor replaces a null result here with an empty string.
    	sVal = (String)DeviceModelUtil.getFeatureValForDeviceModelType(deviceModelType, DeviceModelFeature.model_type_label);
    	
    	return sVal;    	
    }   
   
	/**
	 * <p>
	 * Returns the software version of the given device
	 * 
	 * @param deviceId the ID of device to get it version
	 * @return Version DTO, or null if the version is not available
	 */
	public static VersionDTO getVersionInfo(int deviceId)
	{
    	VersionDTO versDTO = null;
    	
    	try
    	{
    		// Query the given device's software version
        	String swVersion = new DeviceHelper().getSoftVersion(deviceId);
        	// A null version from the device is logged and treated like a failure; neither path
        	// throws, and both return null.
        	if (swVersion == null) {
        		LogUtils.info(PolicyDistribDlg.class,"Device: "+deviceId+"received sw version null");
        		versDTO = null;
        	} else {
        		// Parse the version string into a VersionDTO and return it
        		versDTO = VersionUtil.parseVersion(swVersion);
        	}
        }
        catch(Exception e)
        {
        	// Any exception, including a failed parse, is only logged at info level, and null is
        	// returned.
        	LogUtils.info(PolicyDistribDlg.class,e.getMessage());
        	versDTO = null;
        }
        
    	return versDTO;
	}

	/**
	 * Builds the short form: version type, major, a dot, then minor. For example, type "R" with
	 * major 4 and minor 2 gives "R4.2", and a null DTO gives NOT_AVAILABLE.
	 */
	public static String getAbridgedVersion(VersionDTO versDTO)
	{
		if (versDTO == null)
			return NOT_AVAILABLE;
		
		String type = versDTO.getVersionType();
		Integer major = versDTO.getMajor();
		Integer minor = versDTO.getMinor(); 
    	return type+major+"."+minor;
	}

	private String getFullVersion(VersionDTO versDTO)
	{
		return versDTO == null ? NOT_AVAILABLE : versDTO.getVersion();
	}
	
	private void setInitialData(){
		sourcePromptValueLbl.setText(sourceDevice.getName());
		WuHelper	wuHelper = new WuHelper();
		try {
			ArrayList<Integer>	devId = new ArrayList<Integer>();
			devId.add(sourceDevice.getDeviceId());
			// The source is queried on its own, so the first element of the reply is the source's
			// entry. For example, version "12" with counter 5 gives "12.5".
			List<WuDeviceInfoDTO>	info = wuHelper.getDevicesInfo(devId);
			if ((info == null) || (info.size() == 0))
				ppVersion = "";
			else
				ppVersion = info.get(0).getVersion() + "." + info.get(0).getCurrentCounter();
			// The same id list is reused for the query on the targets.
			devId.clear();
			
			for (DeviceTopologyDTO d : devices) {
				devId.add(d.getId());
				// Pre-filled with "" so that targets missing from the reply compare as empty.
				devicetopoDTO2ppVersion.put(d, "");
				deviceId2devicetopoDTO.put(d.getId(), d);
			}
			
			info = wuHelper.getDevicesInfo(devId);
			for (WuDeviceInfoDTO i:info){
				DeviceTopologyDTO dev = deviceId2devicetopoDTO.get(i.getDeviceId());
				devicetopoDTO2ppVersion.put(dev, i.getVersion() + "." + i.getCurrentCounter());
			}
		} catch (ConfigurationException e) {
			// protocol pack info not collected so far defaults to ""
			if (ppVersion == null)
				ppVersion = "";
			for (DeviceTopologyDTO d : devices) {
				if (!devicetopoDTO2ppVersion.containsKey(d))
					devicetopoDTO2ppVersion.put(d, "");
			}
		}
	}
	
	/**
	 *
	 * Performs print of the distribution table
	 */
	@Override
	protected void doPrintTable()
	{
		try 
		{
			// Setup the header/footer message formats
			Printable printable =distribTable.getPrintable(JTable.PrintMode.FIT_WIDTH,
					 new MessageFormat(sourcePromptLbl.getText()),
					 new MessageFormat("Page - {0}"));
		
			PrinterJob job = PrinterJob.getPrinterJob();
			
			job.setPrintable(printable);
			PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();

			// Printing runs only if the user confirms the print dialog; the same attribute set
			// carries the dialog's choices into print.
			boolean printAccepted = job.printDialog(attr);
			if(printAccepted) 
				job.print(attr);
		}
		
		catch (PrinterException e) 
		{
			e.printStackTrace();
		}		
	}

	@Override
	protected DeviceTopologyDTO getSourceDeviceTopologyDTO() {
		return sourceDeviceTopologyDTO;
	}

	
	@Override
	protected void validateProtocolPack() throws ValidationException {
		DistribTableModel	model = (DistribTableModel)getDistribTable().getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Distrib	distribTarget = model.getDistribObj(i);
			// Only rows checked for distribution are compared, and rows without a device object
			// are skipped.
			if (distribTarget.getDistribution()) {
				DeviceTopologyDTO	d = distribTarget.getDeviceObj();
				if (distribTarget.getDeviceObj() != null) {
					String	wuVersion = devicetopoDTO2ppVersion.get(d);
					// The strings must match exactly. A target "12.5" against a source "12.6"
					// fails, while a source and target that both reported nothing ("") pass. The
					// message fills {1} with the target's name, {2} with its version and {3} with
					// the source's version.
					if (!wuVersion.equals(ppVersion))
						throw new ValidationException(AppMsgs.PLC_029_DISTRIBUTION_PP_MUST_BE_EQUALS.replace("{1}", d.getUiName()).replace("{2}", wuVersion).replace("{3}", ppVersion));
				}
			}
		}
	}
}
