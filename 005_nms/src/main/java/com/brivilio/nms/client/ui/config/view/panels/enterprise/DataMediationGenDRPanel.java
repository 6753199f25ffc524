/*
 * Edits the generic settings of one data mediation bucket type record: file size limit, file close
 * time or aggregation period, compression, retention period, and push enable and method. It also
 * holds one push properties sub-panel per push method and a monitoring plan sub-panel. The
 * constructor only builds the layout. setFieldsInPanel loads an entity, fills the fields, shows or
 * hides rows by bucket type and then registers the listeners. The listeners set per-field change
 * flags and bHasChanged. validatePanel checks the text fields against the bounds below, and
 * getFieldsFromPanel writes only the flagged fields back into the same entity. setFieldsInPanel
 * must run before validatePanel or getFieldsFromPanel, because both read state it sets.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DataMediationFileCompressOptions;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DataMediationPushMethod;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.management.datamediation.dto.DMBucketType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmBucketTypeEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmPushEntity;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Generic detail panel of a Data Mediation bucket type.
 * 
 */
public class DataMediationGenDRPanel extends GridbagPanel implements ChangeListener, ItemListener, KeyListener, ActionListener
{
	/**
	 * Two localized strings, the label and its unit, are joined with a space to form one label.
	 */
	private JLabel mFileSizeLimitLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_SIZE_LIMIT" ) +
													 " " + Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_SIZE_LIMIT_BYTES" ));
	/**
	 * Gets an integer document in buildPanel; validatePanel and getFieldsFromPanel parse its text.
	 */
	private JTextField mFileSizeLimitTxtField = new JTextField();

	private JLabel mFileTimeLimitLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_TIME_LIMIT" ) +
													 " " + Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_TIME_LIMIT.SECS" ));
	private JTextField mFileTimeLimitTxtField = new JTextField();
	
	private JLabel mAggregationPeriodLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.AGGREGATION_PERIOD" ) +
															 " " + Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.AGGREGATION_PERIOD.MINUTES" ));
	/**
	 * Aggregation choices held as Strings, so the code selects items with Integer.toString and
	 * reads them back by parsing the selected String. A value not in this list cannot be selected
	 * in the non-editable combo, and the combo then keeps its previous selection.
	 */
	public static final String[] aggregationVal = { "5", "10", "15", "30","60"} ;
	private JComboBox mAggregationPeriodCombo = new JComboBox(aggregationVal);

	private JLabel mFileCompessLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION" ));
	/**
	 * Its model is filled with DataMediationFileCompressOptions values in buildPanel, and its
	 * selected option's id is stored in the entity.
	 */
	private JComboBox mFileCompessCombo = new JComboBox();

	private JCheckBox mPushEnabledCheckBox = new JCheckBox( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_ENABLED" ));

	private JLabel mPushMethodLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_METHOD" ));
	/**
	 * Holds DataMediationPushMethod values; a method id N selects the sub-panel at index N - 1.
	 */
	private JComboBox mPushMethodCombo = new JComboBox();

	private JLabel mRetentionPeriodLabel = new JLabel( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.RETENTION_PERIOD" ));
	private JTextField mRetentionPeriodTxtField = new JTextField();

	/**
	 * The etched, titled border of the push section, set up in buildPanel.
	 */
	private TitledBorder mPushPropBorder = new TitledBorder( Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_PROP" ));
	

	// monitoring plan 
	private MonitoringPlanPanel mMonitoringPlanPanel;
	
	// push properties container panel (sub-panels)
	private PushPropertiesPanel[] mPushPropertiesPanels;

	public static final Integer YES = 1;
	public static final Integer NO = 0;

	/**
	 * 1073741824 bytes is 2^30, shown to the user as FILE_SIZE_LIMIT_MAX_DISPLAY_VALUE;
	 * validatePanel rejects only values above it.
	 */
	public static final int FILE_SIZE_LIMIT_MAX_VALUE = 1073741824;
	/**
	 * File close interval bounds in seconds, inclusive: 1 to 3600 pass validatePanel.
	 */
	public static final int FILE_TIME_LIMIT_MAX_VALUE = 3600;
	public static final int FILE_TIME_LIMIT_MIN_VALUE = 1;
	/**
	 * Inclusive retention bounds used by validatePanel; messages show the display strings below
	 * instead of these numbers.
	 */
	public static final int RETENTION_PERIOD_MAX_INTERVAL = 4320;
	public static final int RETENTION_PERIOD_MIN_INTERVAL = 1;
 
	/**
	 * Text appended to validation messages in place of the numeric limits.
	 */
	public static final String FILE_SIZE_LIMIT_MAX_DISPLAY_VALUE = "1GB";
	public static final String FILE_TIME_LIMIT_MAX_DISPLAY_VALUE = "1 hour";
	public static final String FILE_TIME_LIMIT_MIN_DISPLAY_VALUE = "1 sec";
	public static final String RETENTION_PERIOD_MAX_DISPLAY_INTERVAL = "3 days"; 
	public static final String RETENTION_PERIOD_MIN_DISPLAY_INTERVAL = "1 sec"; 
	/**
	 * Also the default aggregation period when the entity has none.
	 */
	public static final int AGGREGATION_PERIOD_MIN_VALUE = 5;//minutes
	public static final int AGGREGATION_PERIOD_MAX_VALUE = 60;
	public static final int AGGREGATION_PERIOD_STEP_VALUE = 5;
	public static final int AGGREGATION_PERIOD_10_MIN = 10;
	public static final int AGGREGATION_PERIOD_15_MIN = 15;
	public static final int AGGREGATION_PERIOD_30_MIN = 30;
	
	// reference to the parent panel
	private EnterpriseDataMediationPanel mParentPanel;

	// for updating location
	int currY = 0;

	/**
	 * The entity passed to setFieldsInPanel; getFieldsFromPanel changes and returns this same
	 * instance.
	 */
	private DmBucketTypeEntity mDto;
	/**
	 * Per-field change flags: the listeners set them, getFieldsFromPanel reads them to decide what
	 * to copy, and clearChanges resets them.
	 */
	private boolean isFileSizeChanged = false;
	private boolean isFileTimeChanged = false;
	private boolean isFileCompressChanged = false;
	private boolean isRetentionPeriodChanged = false;
	private boolean isPushEnableChanged = false;
	private boolean isPushMethodChanged = false;
	private boolean isFilteringRulesChanged = false;
	private boolean isMonitoringApplChanged = false;	
	private boolean isAggregationPeriodChanged = false;	
	/**
	 * Current push checkbox state rather than a change flag; getFieldsFromPanel keeps or creates
	 * the push entity when true and removes it when false.
	 */
	private boolean isPushEnable = false;

	/**
	 * Overall change flag returned by hasChanged; set by every listener and by the two setters
	 * near the end.
	 */
	private boolean bHasChanged = false;
	/**
	 * Old value is the last accepted aggregation period, which actionPerformed uses to ignore
	 * non-changes; the entity value is what a declined change reverts to.
	 */
	int aggregationPeriodOldValue = 0;
	int aggregationPeriodDtoValue = 0;
	
	
	/**
	 * Derived from the entity's mediation type. It decides which of file time or aggregation is
	 * shown, whether the aggregation listener is added, whether the monitoring plan is visible,
	 * and the prefix of validation messages.
	 */
	private DMBucketType mBucketType;
	
	/**
	 * Only builds components; no data is shown and no listeners are attached until
	 * setFieldsInPanel.
	 */
	public DataMediationGenDRPanel(EnterpriseDataMediationPanel dataMediationPanel) {

		mParentPanel = dataMediationPanel;
		buildPanel();
	}

	/**
	 * Resets every flag here and in the sub-panels. It also sets isPushEnable to false, so a
	 * getFieldsFromPanel call before the next load or checkbox event would remove the push entity.
	 */
	public void clearChanges()
	{
		isFileSizeChanged = false;
		isFileTimeChanged = false;
		isAggregationPeriodChanged = false;
		isFileCompressChanged = false;
		isRetentionPeriodChanged = false;
		isPushEnableChanged = false;
		isPushMethodChanged = false;
		isPushEnable = false;
		isFilteringRulesChanged = false;
		isMonitoringApplChanged = false;
		mMonitoringPlanPanel.clearChanges();
		for( int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
		{
			mPushPropertiesPanels[i].clearChanges();
		}
		bHasChanged = false;
	}

	/**
	 * Lays out two columns: the field grid above the push section on the left, and the monitoring
	 * plan on the right.
	 */
	protected void buildPanel() 
	{
		// push properties panels init - called before gui changes
		mPushPropertiesPanels = new PushPropertiesPanel[DataMediationPushMethod.values().length];
		
		// Fill mode for this panel's own grid; the nested panels set their own.
		setHorizontalFill();

		int currY = 0;

		
		GridbagPanel topPanel = new GridbagPanel();
		// topPanel wraps the field grid so it can be stacked above the push section in tempPanel.
		topPanel.setBothFill();
		
		
		GridbagPanel tempTopPanel = new GridbagPanel();
		tempTopPanel.setBothFill();

		mFileSizeLimitTxtField.setDocument(
				DocumentsFactory.createIntDocument());
		mFileSizeLimitTxtField.setPreferredSize(new Dimension(180, 20));
		
		tempTopPanel.add(mFileSizeLimitLabel, 0, currY, 1, 1, 1, 1);
		tempTopPanel.add(mFileSizeLimitTxtField, 1, currY, 1, 1, 1, 1);
		// Rows advance one by one; file time and aggregation period both use row 1 and only one of
		// the pair is visible at a time.
		currY++;

		// file time limit and aggregation period share the same row
		mFileTimeLimitTxtField.setDocument(
				DocumentsFactory.createIntDocument());
		mFileTimeLimitTxtField.setPreferredSize(new Dimension(180, 20));
		// The file time pair and the aggregation pair are added to the same cells;
		// setAggregationVisible shows exactly one of them.
		tempTopPanel.add(mFileTimeLimitLabel, 0, currY, 1, 1, 1, 1);
		tempTopPanel.add(mFileTimeLimitTxtField, 1, currY, 1, 1, 1, 1);

		mAggregationPeriodCombo.setEditable(false);
		mAggregationPeriodCombo.setPreferredSize(new Dimension(180, 20));
		tempTopPanel.add(mAggregationPeriodLabel, 0, currY, 1, 1, 1, 1);
		tempTopPanel.add(mAggregationPeriodCombo, 1, currY, 1, 1, 1, 1);
		currY++;
		
		// The compression options enum supplies the combo items directly, so the selected item can
		// be cast back to DataMediationFileCompressOptions.
		mFileCompessCombo.setModel(
				new DefaultComboBoxModel(DataMediationFileCompressOptions.values()));
		mFileCompessCombo.setEditable(false);
		mFileCompessCombo.setPreferredSize(new Dimension(180, 20));
		tempTopPanel.add(mFileCompessLabel, 0, currY, 1, 1, 1, 1);
		tempTopPanel.add(mFileCompessCombo, 1, currY, 1, 1, 1, 1);
		currY++;

		mRetentionPeriodTxtField.setDocument(
				DocumentsFactory.createIntDocument());
		mRetentionPeriodTxtField.setPreferredSize(new Dimension(180, 20));
		tempTopPanel.add(mRetentionPeriodLabel, 0, currY, 1, 1, 1, 1);
		tempTopPanel.add(mRetentionPeriodTxtField, 1, currY, 1, 1, 1, 1);
		
		// Retention is the last row (row 3), so topPanel holds the whole field grid.
		topPanel.add(tempTopPanel, 0, 0, 1, 1, 1, 1);

		//##################### PUSH
		GridbagPanel pushPropPanel = new GridbagPanel();
		// The etched line is applied inside the titled border before the border is set on the push
		// section.
		mPushPropBorder.setBorder(new EtchedBorder());
		pushPropPanel.setBorder(mPushPropBorder);
		pushPropPanel.setBothFill();

		// push method panel
		GridbagPanel pushMethodPanel = new GridbagPanel();
		pushMethodPanel.setHorizontalFill();
		
		// The checkbox, method label and method combo sit side by side in one row above the
		// sub-panels.
		pushMethodPanel.add(mPushEnabledCheckBox, 0, 0, 1, 1, 1, 1);
		pushMethodPanel.add(mPushMethodLabel, 1, 0, 1, 1, 1, 1);

		// The combo items are the enum values themselves; later code casts the selection back and
		// uses getId.
		mPushMethodCombo.setModel(
				new DefaultComboBoxModel(DataMediationPushMethod.values()));
		mPushMethodCombo.setEditable(false);
		pushMethodPanel.add(mPushMethodCombo, 2, 0, 1, 1, 1, 1);
		// add push method panel to the main push prop panel
		pushPropPanel.add(pushMethodPanel, 0, 1, 1, 1, 1, 1);

		// create one push properties panel per push method
		for(int i = 0; i < mPushPropertiesPanels.length; i++)
		{
			// The panel built for index i serves push method id i + 1, matching the id - 1 lookups
			// elsewhere.
			mPushPropertiesPanels[i] = 
				PushPropertiesPanel.createPuchPropertiesPanel(i);
		}

		// maximum dimensions over all the push properties panels
		int pushPropW = mPushPropertiesPanels[0].getPreferredSize().width;
		int pushPropH = mPushPropertiesPanels[0].getPreferredSize().height;
		// Finds the largest preferred width and height over all sub-panels, starting from panel 0
		// (so i = 0 compares it with itself). Example: widths 300 and 420 give 420.
		for( int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
		{			
			int currW = mPushPropertiesPanels[i].getPreferredSize().width;
			if( currW > pushPropW )
			{
				pushPropW = currW;
			}
			int currH = mPushPropertiesPanels[i].getPreferredSize().height;
			if( currH > pushPropH )
			{
				pushPropH = currH;
			}	
		}
		// add them; common dimension: push props panels, all in the same cell
		for(int i = 0; i < mPushPropertiesPanels.length; i++)
		{
			// Every sub-panel gets the same size and all go into cell (0, 2), so swapping which
			// one is visible does not resize the section.
			mPushPropertiesPanels[i].setPreferredSize(new Dimension(pushPropW, pushPropH));
			mPushPropertiesPanels[i].repaint();
			
			pushPropPanel.add(mPushPropertiesPanels[i], 
						0, 
						2, 
						1, 
						1, 
						1, 
						1); 
		}
		// TODO use resizing capabilities to adjust the panel components sizes instead.
		mMonitoringPlanPanel = new MonitoringPlanPanel(this);
		// tempPanel stacks the field grid (row 0) over the push section (row 1).
		GridbagPanel tempPanel = new GridbagPanel();
		tempPanel.setHorizontalFill();

		tempPanel.add(topPanel, 0, 0, 1, 1, 1, 1);
		tempPanel.add(pushPropPanel, 0,1,1,1, 1,1);
		
		// TOLOOK: res handling at the panel end with constrains etc...
		GridbagPanel tempPanel2 = new GridbagPanel();
		tempPanel2.setBothFill();
		
		GridbagPanel tempPanel3 = new GridbagPanel();
		tempPanel3.setBothFill();
		// tempPanel3 holds the monitoring plan and sits in column 1 next to tempPanel.
		tempPanel3.add(mMonitoringPlanPanel, 0, 0, 1, 1, 1, 1);
		
		add(tempPanel, 0,0,1,1, 1,1);
		add(tempPanel3, 1 ,0,1,1, 1,1);
		// Hidden until setFieldsInPanel shows it, which happens only for the UDR bucket type.
		mMonitoringPlanPanel.setVisible(false);
	} 

	public DmBucketTypeEntity getDto() {
		return mDto;
	}

	/**
	 * Checks file size, file time, retention and then push properties, in that order. At the first
	 * failure it shows an info message prefixed with the bucket type label and returns false.
	 * Integer.parseInt throws NumberFormatException for text beyond the int range. For CONV the
	 * hidden file time field is still checked, holding the loaded value.
	 */
	public boolean validatePanel() 
	{
		StringBuilder mess = new StringBuilder();
		mess.append(getBucketTypeLabel(mBucketType));
		mess.append(":");
		mess.append(" ");
		
		String fileSizeLimitStr = mFileSizeLimitTxtField.getText();
		// File size has only an upper bound here; an empty field is reported and 0 passes.
		if( !fileSizeLimitStr.isEmpty())
		{
			int fileSizeVal = Integer.parseInt(fileSizeLimitStr);
			if( fileSizeVal > FILE_SIZE_LIMIT_MAX_VALUE )
			{
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_FILE_SIZE_LIMIT"));
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.LIMITED_TO"));
				mess.append(" ");
				mess.append(FILE_SIZE_LIMIT_MAX_DISPLAY_VALUE);
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
						mess.toString());
				return false;
			}
		}
		else
		{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INVALID"));
			mess.append(" ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_SIZE_LIMIT"));
			mess.append(".  ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.CANNOT_BE_EMPTY"));
			mess.append(". ");
			mess.append("\n");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PLEASE_ADJUST"));
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
					 mess.toString());
			return false;
		}

		String fileTimeLimitStr = mFileTimeLimitTxtField.getText();
		if( !fileTimeLimitStr.isEmpty())
		{
			int fileTimeLimitVal = Integer.parseInt(fileTimeLimitStr);
			if( fileTimeLimitVal > FILE_TIME_LIMIT_MAX_VALUE )
			{
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_FILE_CLOSURE_INTERVAL"));
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.LIMITED_TO"));
				mess.append(" ");
				mess.append(FILE_TIME_LIMIT_MAX_DISPLAY_VALUE);
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
						 mess.toString());
				return false;
			}
			else
			{
				if( fileTimeLimitVal < FILE_TIME_LIMIT_MIN_VALUE )
				{
					mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_FILE_CLOSURE_INTERVAL"));
					mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MUST_BE_LARGER_THAN"));
					mess.append(" ");
					// The message shows the minimum minus one as the excluded value; with a
					// minimum of 1 it reads "larger than 0".
					mess.append(FILE_TIME_LIMIT_MIN_VALUE - 1);
					AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
							mess.toString());
					return false;
				}					
			}
		}				
		else
		{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INVALID"));
			mess.append(" ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_TIME_LIMIT"));
			mess.append(". ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.CANNOT_BE_EMPTY"));
			mess.append(". ");
			mess.append("\n");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PLEASE_ADJUST"));
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
					 mess.toString());
			return false;
		}

		String retentionPeriodStr = mRetentionPeriodTxtField.getText();
		if( !retentionPeriodStr.isEmpty())
		{
			int retentionVal = Integer.parseInt(retentionPeriodStr);
			if( retentionVal > RETENTION_PERIOD_MAX_INTERVAL )
			{
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INVALID"));
				mess.append(" ");
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN_DELETE_FILES_OLDER_THAN"));
				mess.append(". ");
				mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.LIMITED_TO"));
				mess.append(" ");
				mess.append(RETENTION_PERIOD_MAX_DISPLAY_INTERVAL);
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
					     mess.toString());
				return false;
			}
			else
			{
				if( retentionVal < RETENTION_PERIOD_MIN_INTERVAL )
				{
					mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INVALID"));
					mess.append(" ");
					mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN_DELETE_FILES_OLDER_THAN"));
					mess.append(". ");
					mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.MUST_BE_LARGER_THAN"));
					mess.append(" ");
					// Same pattern as the file time check: a minimum of 1 is printed as 0.
					mess.append(RETENTION_PERIOD_MIN_INTERVAL - 1);
					AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
						     			mess.toString());
					return false;
				}					
			}
		}				
		else
		{
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INVALID"));
			mess.append(" ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN_DELETE_FILES_OLDER_THAN"));
			mess.append(". ");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.CANNOT_BE_EMPTY"));
			mess.append(". ");
			mess.append("\n");
			mess.append(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.PLEASE_ADJUST"));
			AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
				     mess.toString());
			return false;
		} 

		// Push settings are checked only when the checkbox is selected, and only in the sub-panel
		// of the selected method (id - 1). That sub-panel returns an empty string when valid,
		// otherwise its message text.
		if( mPushEnabledCheckBox.isSelected())
		{
			int pushMethod = 
						((DataMediationPushMethod)mPushMethodCombo.getModel().getSelectedItem()).getId();
			String pushValidationStr = mPushPropertiesPanels[pushMethod - 1].validatePanel();
			if( !pushValidationStr.isEmpty())
			{
				mess.append(pushValidationStr);
				AppUtils.showInfoMessage(Controller.getInstance().getFrame(),
						mess.toString());
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps a bucket type to its localized tab label; a type not listed here yields "", and a null
	 * argument makes the switch throw NullPointerException.
	 */
	public static String getBucketTypeLabel(DMBucketType bucketType)
	{
		String  result = "";
		switch(bucketType)
		{
			case VC:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.VC");
				break;
			case BDR:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.BDR");
				break;
			case CONV:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.CONV");
				break;
			case HDR:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.HTTP_CDR");
				break;
			case UDR:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.UDR");
				break;
			case SDR:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.SDR");
				break;
			case MOU:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.MOU");
				break;
			case VDR:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.VDR");
				break;
 			case HDRA:
				result = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.HTTP_CDR_A");
				break;
		}
		return result;

	}
	public boolean hasChanged() {
		return bHasChanged;
	}

	/**
	 * Called at the end of setFieldsInPanel, after the fields are filled, so on the first load the
	 * programmatic setting of values does not fire these handlers. Text fields get key listeners,
	 * while the combos and checkbox get item listeners. Each push sub-panel registers its own.
	 */
	protected void addListeners() {
		// File compression
		mFileCompessCombo.addItemListener(this);
		mFileSizeLimitTxtField.addKeyListener(this);
		mFileTimeLimitTxtField.addKeyListener(this);
		mRetentionPeriodTxtField.addKeyListener(this);
		mPushEnabledCheckBox.addItemListener(this);
		mPushMethodCombo.addItemListener(this);
		// Only CONV shows the aggregation combo, so only CONV listens to it.
		if( mBucketType == DMBucketType.CONV)
		{
			mAggregationPeriodCombo.addActionListener(this);
		}
		// property per the push method
		for( int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
		{
			mPushPropertiesPanels[i].addListeners();
		}

	}

	/**
	 * Sets the localized tooltips on each field, then lets each push sub-panel set its own.
	 */
	protected void setToolTips() {
		mFileSizeLimitTxtField.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FILE_SIZE_LIMIT"));

		mFileTimeLimitTxtField.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_FILE_TIME_LIMIT"));

		mFileCompessCombo.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.PUSH_TOOL_TIP_FILE_COMPRESS"));

		mRetentionPeriodTxtField.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_RETENTION_PERIOD"));

		mPushEnabledCheckBox.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_PUSH_ENABLE"));

		mPushMethodCombo.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_PUSH_METHOD"));
		
		mAggregationPeriodCombo.setToolTipText(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.TOOL_TIP_AGGREGATION_PERIOD"));
		
		for( int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
		{
			mPushPropertiesPanels[i].setToolTips();
		}
	}

	/**
	 * Loads the entity into the fields, sets visibility and enabled states by bucket type and push
	 * state, then attaches listeners.
	 */
	public void setFieldsInPanel(DmBucketTypeEntity dto) 
	{
		mDto = dto;

		// The mediation type id is mapped to the enum that drives the later visibility choices.
		mBucketType = DMBucketType.getDataMediationTypeById(mDto.getMediationType());
		setAggregationVisible(mBucketType == DMBucketType.CONV);
		
		// file compression
		mFileCompessCombo.setSelectedItem(
				DataMediationFileCompressOptions.getFileCompressOptionById(dto.getFileCompress()));

		// file size
		mFileSizeLimitTxtField.setText(
				Integer.toString(dto.getFileSizeLimit()));
		// file time
		mFileTimeLimitTxtField.setText(
				Integer.toString(dto.getFileCloseTimeInterval()));
		//Aggregation period
		aggregationPeriodDtoValue = (dto.getAggregationPeriod() == null) ? AGGREGATION_PERIOD_MIN_VALUE : dto.getAggregationPeriod().intValue();
		// Both the baseline and the revert value start at the loaded value; a null period gives 5,
		// and the combo shows "5".
		aggregationPeriodOldValue = aggregationPeriodDtoValue;
		mAggregationPeriodCombo.setSelectedItem(Integer.toString(aggregationPeriodDtoValue));

		// retention period
		mRetentionPeriodTxtField.setText(
				Integer.toString(dto.getRetentionPeriod()));

		// has push -> mandatory methods
		DmPushEntity pushObj = dto.getPush();
		// Push counts as enabled exactly when the entity carries a push entity.
		isPushEnable = pushObj != null;
		mPushEnabledCheckBox.setSelected(isPushEnable);

		// first push method by default
		Integer pushMethod = (!isPushEnable ? 1 : 
			 										pushObj.getMethod());

		// When enabled, only the stored method's sub-panel is shown, the combo selects that
		// method, and the method label, combo and that sub-panel are enabled. The default method 1
		// above is used only on the disabled path, where it is not read.
		if(isPushEnable)
		{
			// hide irrelevant
			updatePushPanelVisibility(pushMethod);
			// display relevant
			mPushMethodCombo.setSelectedItem(
					DataMediationPushMethod.getPushMethodById(pushMethod));
			// init enable/ disable
			setPushPropertiesEnabled(true);
		}
		else
		{	// disable
			// When disabled, every sub-panel is disabled; the combo keeps its current selection.
			for(int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
			{
				mPushPropertiesPanels[i].setPushPanelEnabled(false);
			}
		}
		
		mMonitoringPlanPanel.setVisible(mBucketType == DMBucketType.UDR);
		
		// updateData syncs the enabled state with the checkbox once more before listeners are
		// attached.
		updateData();
		addListeners();
	}
	
	// the aggregation period is shown instead of the file time limit
	private void setAggregationVisible(boolean aggregationIsVisible) {
		// The aggregation pair and the file time pair share grid cells, so exactly one pair is
		// visible.
		mAggregationPeriodLabel.setVisible(aggregationIsVisible);
		mAggregationPeriodCombo.setVisible(aggregationIsVisible);
		mFileTimeLimitLabel.setVisible(!aggregationIsVisible);
		mFileTimeLimitTxtField.setVisible(!aggregationIsVisible);
		
	}

	/**
	 * Returns false for every type; the argument is ignored.
	 */
	public static boolean hasSubTypes(int type) {
		return false;
	}

	/**
	 * Copies only the fields whose flags are set; other entity values stay as loaded.
	 * Integer.valueOf throws NumberFormatException on empty text, so validatePanel is meant to
	 * pass first.
	 */
	protected DmBucketTypeEntity  getFieldsFromPanel() 
	{
		// update module changes
		if(isFileTimeChanged){
		mDto.setFileCloseTimeInterval(Integer.valueOf(mFileTimeLimitTxtField.getText()));
		}

		if(isAggregationPeriodChanged){
		// The combo holds Strings, so the selection is parsed, e.g. "15" becomes 15.
		int aggregationPeriod = new Integer((String)mAggregationPeriodCombo.getSelectedItem());
		mDto.setAggregationPeriod(aggregationPeriod);
		}
		
		if(isFileSizeChanged){
		mDto.setFileSizeLimit(Integer.valueOf(mFileSizeLimitTxtField.getText()));
		}
		if( isFileCompressChanged )
		{
			// Stores the id of the selected compression enum, not the enum itself.
			mDto.setFileCompress(((DataMediationFileCompressOptions)mFileCompessCombo.getModel().getSelectedItem()).getId());
		 }
		
		if(isRetentionPeriodChanged){
		mDto.setRetentionPeriod( Integer.valueOf(mRetentionPeriodTxtField.getText()));
		}
		if( isPushEnableChanged )
		{
		}
		
		// further push props attributes
		if(isPushEnable)
		{
			// Creates an empty push entity if none exists. The method is written only when
			// isPushMethodChanged is set; the checkbox handler sets it on enabling, so a newly
			// created entity also gets the selected method.
			if (mDto.getPush() == null)
				mDto.setPush(new DmPushEntity());
			DmPushEntity pushEntity = mDto.getPush();
			int pushMethod = 
					((DataMediationPushMethod)mPushMethodCombo.getModel().getSelectedItem()).getId();
			if( isPushMethodChanged )
			{
				pushEntity.setMethod(pushMethod);
				// Marks the method switch on the push entity itself, in addition to setting the
				// method.
				pushEntity.setIsMethodChanged(true); 
			}

		}else
		
		{
			// Disabling push drops the push entity from the entity.
			mDto.setPush(null);
		}
		
		if( isMonitoringApplChanged )
		{
		}
		
		// Returns the same instance held in mDto, now updated.
		return mDto;
	}

	protected void updateData() 
	{
		// Enables or disables the push controls to match the checkbox.
		setPushPropertiesEnabled(mPushEnabledCheckBox.isSelected());
	}
	
	/**
	 * Affects the method label, the combo and only the selected method's sub-panel; the other
	 * sub-panels keep their state.
	 */
	public void setPushPropertiesEnabled( boolean isEnable )
	{
		mPushMethodLabel.setEnabled( isEnable );
		mPushMethodCombo.setEnabled( isEnable );
		// push props panel
		setPushPanelEnabled(isEnable);
	}

	/**
	 * Shows only the sub-panel at index pushMethod - 1; e.g. method 2 shows panel 1 and hides the
	 * rest. A null pushMethod fails on unboxing.
	 */
	protected void updatePushPanelVisibility(Integer pushMethod)
	{
        // hide irrelevant push panel
		int pushPropIdx = pushMethod - 1 ;
		for( int i = 0 ; i < mPushPropertiesPanels.length ; i++ )
		{
			mPushPropertiesPanels[i].updatePushPanelVisibility((i == pushPropIdx));
		}
	}
	
	// show the push panel of the selected push method
	protected void updatePushPanelVisibility()
	{
		// Reads the id from the selected enum and reuses the index-based overload.
		Integer pushMethod = ((DataMediationPushMethod)mPushMethodCombo.getSelectedItem()).getId();
		updatePushPanelVisibility(pushMethod);
	}
	
	public void setPushPanelEnabled( boolean isEnable )
	{
		// Method id N maps to sub-panel N - 1, the same mapping as in the loops above.
		Integer pushMethod = ((DataMediationPushMethod)mPushMethodCombo.getSelectedItem()).getId().intValue();
		mPushPropertiesPanels[pushMethod - 1].setPushPanelEnabled( isEnable );
	}
	
	public int getCurrY() 
	{
		return currY;
	}
	
	/**
	 * Always false for this panel.
	 */
	public boolean isContentConfigurationAvailable()
	{
		return false;
	}
	
	public void stateChanged(ChangeEvent e) 
	{
	}

	/**
	 * A combo change fires a deselect and a select ItemEvent, so this runs twice per change; both
	 * runs set the same state.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		// push props panel
		if( e.getSource() == mPushMethodCombo )
		{
			// A method change swaps the visible sub-panel and enables it, since the combo only
			// fires when enabled.
			updatePushPanelVisibility();
			setPushPropertiesEnabled(true);
			isPushMethodChanged = true;
		}
		else if(  e.getSource() == mFileCompessCombo )
		{
			isFileCompressChanged = true;
		}
		else if( e.getSource() == mPushEnabledCheckBox )
		{
			// Enabling also marks the method as changed, so getFieldsFromPanel writes the method
			// into a push entity it may have just created.
			boolean isSelected = mPushEnabledCheckBox.getModel().isSelected();
			isPushEnable = isSelected;
			setPushPropertiesEnabled(isSelected);
			isPushEnableChanged = true;
			if( isPushEnableChanged && isSelected )
			{
				isPushMethodChanged = true;
			}
		}
		// Every item event marks the panel changed and tells AppContext, passing the config pane
		// of the parent topic panel.
		bHasChanged = true;
		AppContext.getInstance().selectionChanged(getParentTopicPanel().getConfigPane());
		
	}

	public EnterpriseMediationDefinitonPanel getParentTopicPanel() {
		// Reaches the topic panel through a field of the parent EnterpriseDataMediationPanel.
		return mParentPanel.mParentTopicPanel;
	}

	public void keyTyped(KeyEvent e) {
		// Marks the panel changed and forwards the key to the topic panel; the per-field flags are
		// set in keyReleased.
		bHasChanged = true;
		getParentTopicPanel().keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		
	}

	public void keyReleased(KeyEvent e) 
	{
		// Key release also fires for keys that do not change text, such as arrows, so a field can
		// be flagged with no edit.
		bHasChanged = true;
		if(e.getSource() == mFileSizeLimitTxtField)
		{
			isFileSizeChanged = true;
		}
		else if(e.getSource() == mFileTimeLimitTxtField)
		{
			isFileTimeChanged = true;
			
		}
		else if(e.getSource() == mRetentionPeriodTxtField)
		{
			isRetentionPeriodChanged = true;
		}
	}
	public void actionPerformed(ActionEvent e)
	{ 
		// Registered only for CONV. Picking the last accepted value returns at once; this also
		// covers the event fired when a declined change is reverted to that same value.
		if(e.getSource() == mAggregationPeriodCombo)
		{
			int aggregationPeriodNewValue = new Integer((String)mAggregationPeriodCombo.getSelectedItem());
			if (aggregationPeriodNewValue == aggregationPeriodOldValue)
				return;
			Controller.getInstance().getFrame().requestFocus(); 
			// A changed period asks the user to confirm a restart warning. Declining restores the
			// value loaded from the entity, not the last accepted one.
			if( AppUtils.showYesNoQuestionDialog( 
					Controller.getInstance().getFrame(),
					EnterpriseMediationDefinitonPanel.createRestartWarningQuestion(
							Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.AGGREGATION_PERIOD")) , 
							AppMsgs.SYSTEM_MESSAGE) == false )
			{
				mAggregationPeriodCombo.setSelectedItem(Integer.toString((aggregationPeriodDtoValue)));
				return;
			}
			isAggregationPeriodChanged = true;
			// The accepted value becomes the new baseline, so reselecting it later triggers no
			// question.
			aggregationPeriodOldValue = aggregationPeriodNewValue;
			bHasChanged = true;
			AppContext.getInstance().selectionChanged(getParentTopicPanel().getConfigPane());
			
		}
	}


	public boolean isFilteringRulesChanged()
	{
		return isFilteringRulesChanged;
	}

	public void setFilteringRulesChanged(boolean isFilteringRulesChanged)
	{
		// bHasChanged copies the argument, so passing false also clears the overall flag; the
		// parent panel is then notified.
		this.isFilteringRulesChanged = isFilteringRulesChanged;
		bHasChanged = isFilteringRulesChanged;
		setChanged();
	}
	
	public void setMonitoringApplChanged(boolean isChanged)
	{	
		// Same pattern as setFilteringRulesChanged: the overall flag follows the argument and the
		// parent is notified.
		isMonitoringApplChanged = isChanged;
		bHasChanged = isChanged;
		setChanged();
	}
	
	public void setChanged()
	{
		// Delegates to the parent data mediation panel.
		mParentPanel.setChanged();
	}
	
}
