/*
 * Lets the user pick a traffic direction and a capacity amount with a K/M/G unit, and converts
 * between that form and one number in kilobyte units. getCapacityValue parses the text, scales it
 * by the selected unit using KILO_VALUE, and rejects values below 1 or above MAX_CAPACITY_VALUE.
 * updateView goes the other way through CapacityWithUnits, which picks the largest unit that
 * divides the stored value exactly. KILO_VALUE comes from a cached MONITOR parameter when one is
 * present and is 1000 otherwise.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.data.catalogs.content.quota.CapacityType;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.GridBagConstraints;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

class QuotaBytesPanel extends GridbagPanel {
	
	/**
	 * Each constant's value is the index of its label in units and in the unit combo box, so this
	 * order must match the units array.
	 */
	public enum UnitType
	{
		KBYTES(0), MBYTES(1), GBYTES(2);
		
		UnitType(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
		private final int value;
	}
	
	private String[] units = {
			Msgi18n.getString("Catalog.Quota.PropertiesDlg.KBYTES"),
			Msgi18n.getString("Catalog.Quota.PropertiesDlg.MBYTES"),
			Msgi18n.getString("Catalog.Quota.PropertiesDlg.GBYTES")};
	
	private JComboBox bytesLimitationTypeComboBox;
	/**
	 * The combo box items are these enum values themselves, which is what lets getCapacityType
	 * cast the selection back.
	 */
	private CapacityType[] capacityTypes = {CapacityType.BOTH,CapacityType.INCOMING,CapacityType.OUTGOING};
	private JTextField bytesLimitTextField;
	private JComboBox bytesLimitUnits;
	private int KILO_VALUE = 1000;
	/**
	 * Static, so every panel shares it, and each new constructor overwrites it using that
	 * instance's KILO_VALUE.
	 */
	private static long MAX_CAPACITY_VALUE;
	public QuotaBytesPanel()
	{
		super();	       
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.ipadx = 2;
        JLabel ldir = new JLabel ( Msgi18n.getString( "Catalog.Quota.PropertiesDlg.DIRECTION" ) ) ;
        bytesLimitationTypeComboBox = new JComboBox<>();
        bytesLimitationTypeComboBox.setModel(new DefaultComboBoxModel<>(capacityTypes));
    	JLabel l = new JLabel(Msgi18n.getString("Catalog.Quota.PropertiesDlg.AMOUNT"));
    	bytesLimitTextField = new JTextField(25);
    	Document document =  DocumentsFactory.createBigDecimalDocument(Long.MAX_VALUE,10);
        bytesLimitTextField.setDocument(document);
    	bytesLimitUnits = new JComboBox<>(units);
    	// The unit choice defaults to gigabytes.
    	bytesLimitUnits.setSelectedIndex(UnitType.GBYTES.getValue());
    	add ( ldir, 0, 0, 1, 1, 0, 0 ) ;
    	add(bytesLimitationTypeComboBox, 1, 0 , 2, 1, 0 , 0 );
    	add(l, 0, 1, 1, 1, 0, 0);
    	add(bytesLimitTextField, 1, 1, 1, 1, 1, 0);
    	add(bytesLimitUnits, 2, 1, 1, 1, 1, 0);
    	ParameterDTO p = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
    	// Falls back to 1000 when the parameter or its integer value is missing.
    	if (  p != null && p.getIntVal() != null){
    		KILO_VALUE = p.getIntVal() ;
    	}
    	// With KILO_VALUE 1000 this is 900000 * 1000 * 1000 = 900,000,000,000 kilobyte units,
    	// which is 900000 in gigabytes.
    	MAX_CAPACITY_VALUE = 900000l * KILO_VALUE * KILO_VALUE; 
	}
	
	public CapacityType getCapacityType() {
		return (CapacityType)bytesLimitationTypeComboBox.getSelectedItem();
	}

	public BigDecimal getCapacityValue() throws ValidationException {
		long resKbytes = 0;
		long res = -1;
		try
		{
			// Surrounding spaces are trimmed. Empty text, decimals or values outside long range
			// throw NumberFormatException and end in the same validation error as values below 1.
			res = Long.parseLong(bytesLimitTextField.getText().trim());
			if (res < 1)
				throw new ValidationException(AppMsgs.CAT_094_QUOTA_ERR_ILLEGITIMATE_BYTE);
		}
		catch (NumberFormatException e)
		{
			 throw new  ValidationException(AppMsgs.CAT_094_QUOTA_ERR_ILLEGITIMATE_BYTE) ;
		}
		
		// Example with KILO_VALUE 1000: 5 in gigabytes gives 5,000,000 and 5 in megabytes gives
		// 5,000.
		if ( bytesLimitUnits.getSelectedIndex() == UnitType.GBYTES.getValue() )
		{
			resKbytes = res*KILO_VALUE*KILO_VALUE;
		}
		else if ( bytesLimitUnits.getSelectedIndex() == UnitType.MBYTES.getValue() )   
		{
			resKbytes = res*KILO_VALUE;
		}
		else if(bytesLimitUnits.getSelectedIndex() == UnitType.KBYTES.getValue()){
			resKbytes = res;
		}		
		
		// Caps the converted amount, so with the default base anything above 900000 gigabytes is
		// rejected.
		if(resKbytes > MAX_CAPACITY_VALUE){
			 throw new  ValidationException(AppMsgs.CAT_094_QUOTA_ERR_ILLEGITIMATE_BYTE) ;
		}
		
		return new BigDecimal(resKbytes);
	}


	public void updateView(QuotaData data) {
		if (data == null)
			return;
		// capacity type
		DefaultComboBoxModel model = (DefaultComboBoxModel)bytesLimitationTypeComboBox.getModel();
		model.setSelectedItem(data.getCapacityType());
		// capacity value
		CapacityWithUnits capacity = new CapacityWithUnits(data.getCapacityValue());
	
		bytesLimitUnits.setSelectedIndex(capacity.getUnitType().getValue());
		bytesLimitTextField.setText(""+capacity.getValue());
	}
	
	private class CapacityWithUnits
	{
		
		/**
		 * Trace with KILO_VALUE 1000: 3,000,000 gives 3000 MB and then 3 GB; 1,500,000 gives 1500
		 * MB, which does not divide by 1000, so megabytes are used; 2,500 stays at 2500 KB.
		 */
		public CapacityWithUnits(BigDecimal kBytesValue) {
			
			long kBytes = 0,mBytes = 0,gBytes = 0;
			// longValue drops any fractional part of the stored value.
			kBytes = kBytesValue.longValue();
			
			if(kBytes % KILO_VALUE  == 0){
				mBytes = kBytes / KILO_VALUE;
				if(mBytes % KILO_VALUE == 0 ){
					gBytes = mBytes / KILO_VALUE;
				}
			}

			// A stored zero leaves all three counts at 0 and falls through to 0 kilobytes.
			if( gBytes != 0){
				value =BigDecimal.valueOf(gBytes);
				unitType=UnitType.GBYTES;
			}else if(mBytes != 0){
				value =BigDecimal.valueOf(mBytes);
				unitType=UnitType.MBYTES;
			}else {
				value =BigDecimal.valueOf(kBytes);
				unitType=UnitType.KBYTES;
			}
		}
		public UnitType getUnitType() {
			return unitType;
		}
		public BigDecimal getValue() {
			return value;
		}
		private BigDecimal value;
		private UnitType unitType;
	}
	

}
