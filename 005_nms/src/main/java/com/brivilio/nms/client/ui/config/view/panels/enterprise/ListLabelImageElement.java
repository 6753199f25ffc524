/*
 * A left-aligned panel with one label showing text and an optional icon, which can also carry an
 * arbitrary object for callers to fetch back. The constructor builds the label once, and toString
 * returns the stored text.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ListLabelImageElement extends JPanel
{
	String text = null;
	Icon image = null;
	Object workObj;
	private JLabel catLabel;


	public ListLabelImageElement( String text, Icon image )
	{
		this.text = text;
		this.image = image;
		build();
	}

	public ListLabelImageElement( Object obj, String textToDisplay, Icon image )
	{
		this(textToDisplay,image);
		// Stored after build has run; build does not use it.
		workObj = obj;
	}

	private void build()
	{
		setLayout( new FlowLayout( FlowLayout.LEFT ) );

		// A null icon selects the text-only label constructor.
		if ( image == null )
		{
			catLabel = new JLabel( text, SwingConstants.LEFT );
		} else
		{
			catLabel = new JLabel( text, image, SwingConstants.LEFT );
		}
		add( catLabel );
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		// Changes only the stored field, which getText and toString return; the label built in the
		// constructor keeps its original text, and setImage behaves the same way.
		this.text = text;
	}

	public Icon getImage()
	{
		return image;
	}

	public void setImage( Icon image )
	{
		this.image = image;
	}

	public Object getElementObject()
	{
		return workObj;
	}

	/**
	 * Only greys out the label text when disabled.
	 * 
	 */
	@Override
	public void setEnabled( boolean isEnable )
	{
		// Does not call the superclass, so the panel's own enabled state stays as it was; enabled
		// text is black.
		catLabel.setForeground( isEnable ? Color.BLACK : Color.LIGHT_GRAY );		
	}
	
	@Override
	public String toString()
	{
		return text;
	}
}
