/*
 * Draws a catalog entry in each table cell; the cell value is always a CatalogEntry. getCellText
 * picks a column layout by the entry's catalog type and asks the factory's builder for the
 * type-specific columns. Column 0 adds an icon named by the entry's icon identifier, column 1 is
 * returned as a separate borderless text field, and column 3 of alert entries adds a severity
 * icon. Every other cell reuses this label, so each call must reset its text and icon. One Date
 * and one DateFormat are changed on every call, which relies on Swing rendering from a single
 * thread.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class EntryCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Reused for every date cell, with SimpleDateFormat's default pattern and locale.
	 */
	private DateFormat dateFormat = new SimpleDateFormat();
	/**
	 * Reset with setTime before each format call, so no new Date is made per cell.
	 */
	private Date date = new Date();

	private DetailsBuilderFactory	detailsBuilderFactory;
	        
	public EntryCellRenderer( DetailsBuilderFactory detailsBuilderFactory )
	{
		this.detailsBuilderFactory = detailsBuilderFactory;
	}

    public Component getTableCellRendererComponent( JTable table , Object value ,	boolean isSelected, boolean hasFocus ,	int row, int column )
	{
    	// Lets the base renderer apply the selection and focus colours and the border. The text it
    	// takes from value.toString() is overwritten below.
    	super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		// The table model must give the whole CatalogEntry to every column; any other value fails
		// this cast.
		CatalogEntry entry = (CatalogEntry) value ;
        String text = "";
		Icon icon = null;


		if( column == 0 ) //name column
		{
           String sIconName = entry.getIconIdentifier();

           // Listed identifiers have PNG icons and all others have GIF icons. For example, 'tos'
           // loads policy/tos16.png, while an unlisted 'abc' loads policy/abc16.gif. A new PNG
           // icon needs its identifier added to this list.
           if (sIconName.equals( "alert"    ) ||
               sIconName.equals( "connectionControl") ||
               sIconName.equals( "time"     ) ||
               sIconName.equals( "tos" )      ||
               sIconName.equals( "vlan" )                        ||
               sIconName.equals( "ifcAny" )         ||
               sIconName.equals( "ifcPort" )     ||
               sIconName.equals( "ifcGr" )            ||
               sIconName.equals( "vlanGr" )     ||
               sIconName.equals( "encapIgnore")  ||
               sIconName.equals( "gre" )               ||
               sIconName.equals( "greGr")           ||
               sIconName.equals( "service")         ||
               sIconName.equals( "alertActions") ||
               sIconName.equals( "ignoreQos") ||
               sIconName.equals( "vcQos") ||
               sIconName.equals( "vcPcmmQos") ||
               sIconName.equals( "vcSdxQos") ||
               sIconName.equals( "pipeQos") ||
               sIconName.equals( "lineQos") ||
               sIconName.equals( "vcQosEnh") ||
               sIconName.equals( "pipeQosEnh") ||
               sIconName.equals( "lineQosEnh") ||
                sIconName.equals( "hostGroup") ||
                sIconName.equals( "dynamicHostGroup") ||
                sIconName.equals( "textFileHostGroup") ||
                sIconName.equals( "textFileHostList") ||
                sIconName.equals( "hostList") ||
                sIconName.equals( "ldapQuery") ||
                sIconName.equals( "ir") ||
                sIconName.equals( "pr") ||
                sIconName.equals( "ur") ||
                sIconName.equals( "is") ||
                sIconName.equals( "vs") ||
                sIconName.equals( "isg") ||
                sIconName.equals( "vlanr") ||
                sIconName.equals( "quota") ||
                sIconName.equals( "quotaRule") ||
                sIconName.equals( "quotaPlan") ||
                sIconName.equals( "pipeplan") ||
                sIconName.equals( "unlimplan") ||
                sIconName.equals( "blockplan") ||
                sIconName.equals( "vcplan") ||
                sIconName.equals( "passAsIs") ||
                sIconName.equals( "dos") ||
                sIconName.equals( "ignoreDoS") ||
                sIconName.equals( "countryClassification") ||
                sIconName.equals( "testFileQuery") ||
                sIconName.equals( "chargApp") ||
                sIconName.equals( "mobile") ||
                sIconName.equals( "chargPlan") ||
                sIconName.equals( "autoSystem") ||
                sIconName.equals( "usc") ||
		        sIconName.equals( "pdr") ||
		        sIconName.equals( "networkDomain") ||
				sIconName.equals( "wsSrv") ||
				sIconName.equals( "httpHeaderEnrich") ||
				sIconName.equals( "wsFilter") ||
				sIconName.equals( "qoeRule")
				)
           {
   	        icon = Images.getImageIcon("policy/" + sIconName +"16.png");

           }else{
   	        icon = Images.getImageIcon("policy/" + sIconName +"16.gif");
           }
		}

		// the description column is rendered as a borderless text field
		if( column == 1 )
		{            	
			// For mobile entries, column 1 holds the change date or Unknown, not a description.
			String descr = getCellText(column , entry );

			// A new field is built on each call instead of reusing this label; the empty
			// paintBorder drops its border.
			JFormattedTextField txt = new JFormattedTextField(descr)
			{
				protected void paintBorder(Graphics g)
				{
					// do nothing
				}					
			};
			
			
			// Unselected rows keep the text field's own default colours, not the table's colours.
			if( isSelected )
			{
				txt.setBackground(AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR);
				txt.setForeground(AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR);
			}
			// Returning here skips the icon logic, so column 1 never has an icon.
			return txt;
		}

        text = getCellText(column , entry  );
		setText(text);
		
		
		CatalogType catalogType = entry.getCatalogType();

		// In the alert layout, column 3 is the second details column, so its text appears beside
		// the severity icon.
		if( column == 3 )
		{
			// for alerts this column also shows the severity icon
			if( catalogType.equals( CatalogType.ALERT) )
			{
				AlertData data = (AlertData)entry.getData();
				String sIconName = data.getSeverity().getIconIdentifier();
				// A severity identifier of 'x' loads common/x13.png.
				icon = Images.getImageIcon("common/" + sIconName +"13.png");
			}
		}
				
		// Always called, even with null, because the label is reused and would otherwise keep the
		// icon of the previous cell.
		setIcon(icon);		
			
    	return this;
    }

	    
	 /**
	  * Layout for most types: name, description, change date and access rights, with no details
	  * column.
	  */
	 private String getDefaultCell( int iColumn , CatalogEntry entry )
	 { 
		switch( iColumn )
		{
			case 0:
				return entry.getName();
			case 1:
				return entry.getDescription();
			case 2:    
				// Date.setTime reads getLastChanged as milliseconds since the epoch.
				date.setTime( entry.getLastChanged() );
				return dateFormat.format( date );
			case 3:
				return entry.getAccessRights().getName();
			default:
				return "";
		}
      }

	  /**
	   * Connection-control layout: CocDetailsBuilder's type text sits at column 2, before the
	   * date, and there is no access-rights column.
	   */
	  private String getCoCCell( int iColumn , CatalogEntry entry )
	  { 
		switch( iColumn )
		{
			case 0:
				return entry.getName();
			case 1:
				return entry.getDescription();
			case 2:
				DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder( entry.getCatalogType() );
				return detailsBuilder.getDetails( entry.getData() , iColumn );
			case 3:    
				date.setTime( entry.getLastChanged() );
				return dateFormat.format( date );
			default:
				return "";
		}
	  }


	  /**
	   * Network domains get three details columns, 2 to 4, each passed its own index, then the
	   * date at column 5.
	   */
	  private String getNetworkDomainCell( int iColumn , CatalogEntry entry )
	  {
		  switch( iColumn )
		  {
			  case 0:
				  return entry.getName();
			  case 1:
				  return entry.getDescription();
              case 2:
			  case 3:
			  case 4:

				      DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder( entry.getCatalogType() );
            	      return detailsBuilder.getDetails( entry.getData() , iColumn );
			  case 5:
				  date.setTime( entry.getLastChanged() );
			      return dateFormat.format( date );
			  default:
			  return "";
		  }
	  }


	  /**
	   * Mobile entries have only a name and a change date, the date in column 1; every other
	   * column is empty.
	   */
	  private String getMobileCell( int iColumn , CatalogEntry entry )
	  { 
		switch( iColumn )
		{
			case 0:
				return entry.getName();
			case 1:
				// A change time of -1 is shown as Unknown instead of a formatted date.
				if( entry.getLastChanged() == -1)
				{
					return "Unknown";
				}else{
					date.setTime( entry.getLastChanged() );
					return dateFormat.format( date );
				}
			default:
				return "";
		}
	  }

	  /**
	   * Alert layout: two details columns, 2 and 3, move the date to column 4 and access rights to
	   * column 5.
	   */
	  private String getCellDoubleOffset( int iColumn ,  CatalogEntry entry )
	  { 
		switch( iColumn )
		{
			case 0:
				return entry.getName();
			case 1:
				return entry.getDescription();
			case 2:
			case 3:
				DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder( entry.getCatalogType() );
            	return detailsBuilder.getDetails( entry.getData() , iColumn );
			case 4:
				date.setTime( entry.getLastChanged() );
				return dateFormat.format( date );
			case 5:
				return entry.getAccessRights().getName();
			default:
				return "";
		}
	  }

	  /**
	   * Host and ToS layout: one details column at 2, then the date at 3 and access rights at 4.
	   */
	  private String getCellSingleOffset( int iColumn ,  CatalogEntry entry )
	  { 
		switch( iColumn )
		{
			case 0:
				return entry.getName();
			case 1:
				return entry.getDescription();
			case 2:
				DetailsBuilderI detailsBuilder = detailsBuilderFactory.getBuilder( entry.getCatalogType() );
            	return detailsBuilder.getDetails( entry.getData() , iColumn );
			case 3:
				date.setTime( entry.getLastChanged() );
				return dateFormat.format( date );
			case 4:
				return entry.getAccessRights().getName();
			default:
				return "";
		}
	  }
	  
      /**
       * Chooses the column layout by catalog type; the layouts differ in where the date and access
       * rights fall. A type in none of the groups gets an empty string for every column, though
       * column 0 still shows its icon.
       */
      public String getCellText( int iColumn , CatalogEntry entry  )
      {
        CatalogType catalogType = entry.getCatalogType(  );

        if( 
            catalogType.equals( CatalogType.ENCAP  ) ||
            catalogType.equals( CatalogType.TIME   ) ||
            catalogType.equals( CatalogType.ALERT_ACTION   ) ||
            catalogType.equals( CatalogType.DOS   ) ||
            catalogType.equals( CatalogType.QUOTA   ) ||
            catalogType.equals( CatalogType.QUOTA_RULE   ) ||
            catalogType.equals( CatalogType.QUOTA_PLAN   ) ||
            catalogType.equals( CatalogType.SERVICE_PLAN   ) ||
            catalogType.equals( CatalogType.QOS   ) ||
            catalogType.equals( CatalogType.IFC   ) ||
            catalogType.equals( CatalogType.CHARGING_APPLICATION ) ||
            catalogType.equals( CatalogType.CHARGING_PLAN ) ||
            catalogType.equals( CatalogType.AUTO_SYSTEM ) ||
            catalogType.equals( CatalogType.USER_SPECIFIC_SERVICE ) ||
            catalogType.equals( CatalogType.PREDEFINED_RULE ) ||
		    catalogType.equals( CatalogType.HTTP_HEADER_ENRICHMENT ) ||
		    catalogType.equals( CatalogType.QOE_RULE ) ||
		    catalogType.equals( CatalogType.WEBSAFE_FILTERS )
           )
        {
            return getDefaultCell( iColumn , entry );
        }else if( 
                 catalogType.equals( CatalogType.HOST ) ||
                 catalogType.equals( CatalogType.TOS ) 
                )
        {                
           return getCellSingleOffset( iColumn , entry );
        }else if( 
 	                catalogType.equals( CatalogType.COC    )
                 ) 
        {
            return getCoCCell( iColumn , entry );
        }else if( 
 	                catalogType.equals( CatalogType.ALERT  )
                 ) 
        {
            return getCellDoubleOffset( iColumn , entry );
        }else if( 
                    catalogType.equals( CatalogType.MOBILE )
                 ) 
            {
                return getMobileCell( iColumn , entry );     
			}else if( 
                    catalogType.equals( CatalogType.NETWORK_DOMAIN )
            )
		    {
			     return getNetworkDomainCell( iColumn, entry);
        }else{

            return "";
        }
    }
}
