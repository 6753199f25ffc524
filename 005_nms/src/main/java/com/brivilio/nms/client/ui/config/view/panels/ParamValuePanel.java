/*
 * Shows one formatter record parameter as a label and a fixed-size text field seeded with the
 * parameter's default value. The default can later be replaced per bucket type from the
 * parameter's exclude entries, and callers read the trimmed text through getParamValue.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParamExclude;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ParamValuePanel extends GridbagPanel 
{
	JLabel label;//label showed in the panel 
	JTextField textField;//textField value showed in the panel
	/**
	 * The panel only stores this flag; nothing in it enforces a value.
	 */
	private boolean isValueMandatory; 
	private String paramName;
	private String displayName;
	private String defaultValue;
	private Collection<DmFormatterRecordParamExclude> excludes;


	public ParamValuePanel()
	{
		this(new DmFormatterRecordParam());
	}
	
	public ParamValuePanel(DmFormatterRecordParam param)
	{
		// A null name becomes a single space and a null display name falls back to the name, so a
		// parameter with neither shows the label " :".
		paramName = param.getName() != null ?  param.getName() : " ";
		displayName = param.getDisplayName() != null ?  param.getDisplayName() : paramName;
		defaultValue = param.getDefaultValue();
		isValueMandatory = param.isMandatory();
		excludes = param.getExcludes();

		label = new JLabel(displayName + ":");
        textField = new JTextField();
        textField.setDocument(DocumentsFactory.createTextDocument());
        // Equal preferred, minimum and maximum sizes fix the field at 180x25.
        textField.setPreferredSize(new Dimension(180,25));
        textField.setMinimumSize(new Dimension(180,25));
        textField.setMaximumSize(new Dimension(180,25));
        
        setHorizontalFill();
        add(label,0,0,1,1,1,1);
        add(textField,1,0,1,1);

        setDefaultValue();
	}
	
	/**
	 * Writes the stored default into the field only when it is non-null, so a null default leaves
	 * the current text as it is.
	 */
	private void setDefaultValue()
	{
		if(defaultValue != null)
			setParamValue(defaultValue);
	}
	
    public String getDisplayName() 
    {
		return displayName;
	}

	public void setDisplayName(String displayName) 
	{
		this.displayName = displayName;
	}

	public String getDefaultValue() 
	{
		return defaultValue;
	}

	/**
	 * Only stores the value; unlike the private no-argument setDefaultValue it does not touch the
	 * text field.
	 */
	public void setDefaultValue(String defaultValue) 
	{
		this.defaultValue = defaultValue;
	}

	public String getParamName() 
	{
		return paramName;
	}
	
	public void setParamName(String paramName) 
	{
		this.paramName = paramName;
	}
	
	public boolean getIsValueMandatory() 
    {
	    return isValueMandatory;
    }

	public void setIsValueMandatory(boolean isMandatory) 
	{
		isValueMandatory = isMandatory;
	}

	public JTextField getTextField()
	{
		return textField;
	}
	
	public void setParamValue(String value)
	{
		textField.setText(value);
	}
	
	/**
	 * Trimmed, so a value of only spaces reads back as empty.
	 */
	public String getParamValue()
	{
		return textField.getText().trim();
	}

	/**
	 * Each exclude whose bucket equals bucketType replaces the stored default and writes it into
	 * the field; with several matches the last one wins. bucketType must not be null.
	 */
	public void updateDefValueByBucketType(String bucketType) 
	{
		if(excludes != null && !excludes.isEmpty())
		{
			for (DmFormatterRecordParamExclude exclude : excludes) 
			{
				if(bucketType.equals(exclude.getBucket()))
				{
					defaultValue = exclude.getDefaultValue();
					setDefaultValue();
				}
			}
		}
	}

}
