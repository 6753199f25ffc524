package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the CMDR file-closure settings of a data-mediation input record: a time interval and a
 * record count, each in an integer text field. build must run before any other method, because it
 * creates the fields and attaches document listeners that mark the panel and its parent panel
 * changed. isFirstInit silences those listeners while setFieldsInPanel loads values, and
 * clearChanges turns them silent again until the next load. validatePanel checks the interval
 * first, then the record count, showing a warning dialog on the first failure. The getters and
 * change flags let callers read each value and learn which one was edited.
 */
public class DM14CMDRPanel extends DM14GlobalInputGenPanel
{
	JTextField tCmdrFilesClosure;
	JTextField tCmdrRecordsNumBeforeClosure;
	/**
	 * Per-field edit flags, set by the document listeners and reset by clearChanges.
	 */
	boolean cmdrFilesClosureChanged = false;
	boolean cmdrRecordsNumBeforeClosureChanged = false;
	private boolean hasChanged;
	/**
	 * While true the listeners ignore document events, so text set during loading is not counted
	 * as a user edit.
	 */
	private boolean isFirstInit = true;

	private TitledBorder cmdrBorder;

	protected DM14CMDRPanel(BucketTypeEnum bucketType, DM14GlobalInputDefinitionPanel parentPanel)
	{
		super(bucketType, parentPanel);
	}

	private void buildPanel()
	{
		// set CMDR options panel
		cmdrBorder = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
			Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.CMDR.DETAILS_RECORD"));
		GridbagPanel cmdrPanel = new GridbagPanel();
		cmdrPanel.setBorder(cmdrBorder);
		JLabel l1 = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.CMDR.TIME_INTERVAL_BEFORE_CLOSURE"));
		cmdrPanel.add(l1, 0, 0, 1, 1);
		tCmdrFilesClosure = new JTextField(12);
		tCmdrFilesClosure.setPreferredSize(new Dimension(80, 25));
		// The integer document is created with 60 here and 5000000 below, matching the upper
		// limits that validatePanel enforces.
		tCmdrFilesClosure.setDocument(DocumentsFactory.createIntDocument(60));
		cmdrPanel.add(tCmdrFilesClosure, 1, 0, 1, 1, 1, 1);
		JLabel l2 = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.CMDR.NUMBER_OF_RECORDS_BEFORE_CLOSURE"));
		cmdrPanel.add(l2, 0, 1, 1, 1);
		tCmdrRecordsNumBeforeClosure = new JTextField(12);
		tCmdrRecordsNumBeforeClosure.setPreferredSize(new Dimension(80, 25));
		tCmdrRecordsNumBeforeClosure.setDocument(DocumentsFactory.createIntDocument(5000000));
		cmdrPanel.add(tCmdrRecordsNumBeforeClosure, 1, 1, 1, 1, 1, 1);
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(cmdrPanel, BorderLayout.WEST);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);

		addListeners();
	}

	public void addListeners()
	{
		tCmdrFilesClosure.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				// Each of the three events counts as an edit once loading has finished; the same
				// holds for the record-count field below.
				if (!isFirstInit)
				{
					cmdrFilesClosureChanged = true;
					setChanged();
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				if (!isFirstInit)
				{
					cmdrFilesClosureChanged = true;
					setChanged();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				if (!isFirstInit)
				{
					cmdrFilesClosureChanged = true;
					setChanged();
				}
			}
		});

		tCmdrRecordsNumBeforeClosure.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				if (!isFirstInit)
				{
					cmdrRecordsNumBeforeClosureChanged = true;
					setChanged();
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				if (!isFirstInit)
				{
					cmdrRecordsNumBeforeClosureChanged = true;
					setChanged();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				if (!isFirstInit)
				{
					cmdrRecordsNumBeforeClosureChanged = true;
					setChanged();
				}
			}
		});

	}

	/**
	 * Marks this panel changed and passes the change up to the parent panel.
	 */
	private void setChanged()
	{
		hasChanged = true;
		getParentPanel().setChanged();
	}

	@Override
	public void clearChanges()
	{
		cmdrFilesClosureChanged = false;
		cmdrRecordsNumBeforeClosureChanged = false;
		hasChanged = false;
		// Returns to loading mode, so edits made before the next setFieldsInPanel are neither
		// flagged nor reported to the parent.
		isFirstInit = true;

	}

	@Override
	public void build()
	{
		buildPanel();

	}

	@Override
	public boolean validatePanel()
	{

		// Appended after a field-specific message; the exception branches show only that
		// field-specific message.
		String msgGen = "\n" + Msgi18n.getString("AppMsg.PLEASE_ADJUST_THEN_TRY_AGAIN");
		StringBuffer sb = new StringBuffer();

		// check cmdr parameters
		String msg1 = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.CMDR.FILE_CLOSURE_INTERVAL_VALUE");
		try
		{
			// Empty or non-numeric text makes Integer.valueOf throw, which the catch below turns
			// into a warning.
			Integer val = Integer.valueOf(tCmdrFilesClosure.getText().trim());
			// Rejects 0 and anything above 60: "0" and "61" fail, "45" goes on to the record-count
			// check.
			if (val == null || val == 0 || val > 60)
			{
				sb.append(msg1);
				sb.append(msgGen);
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sb.toString());
				return false;
			}
		}
		catch (Exception e)
		{
			LogUtils.error(getClass(), "Illegal CMDR File Closure Interval value", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), msg1);
			return false;
		}
		String msg2 = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD.CMDR.NUMBER_OF_RECORDS_BEFORE_CLOSURE_VALID_VALUE");
		try
		{
			Integer val = Integer.valueOf(tCmdrRecordsNumBeforeClosure.getText().trim());
			// Passes only for 1000 through 5000000 inclusive: 999 fails, 1000 passes.
			if (!(val == null || val < 1000 || val > 5000000))
			{
				return true;
			}
			sb.append(msg2);
			sb.append(msgGen);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sb.toString());
			return false;
		}
		catch (Exception e)
		{
			LogUtils.error(getClass(), "Illegal CMDR number of records before closure value", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), msg2);
			return false;
		}
	}

	@Override
	public void setFieldsInPanel(Object ob)
	{
		DmInputRecord dmInputRecord = (DmInputRecord)ob;
		int fileClosureInterval = dmInputRecord.getCmdrFileClosureTimeInterval();
		setFilesClosureTimeInterval(fileClosureInterval);
		int recordsNumBeforeClosure = dmInputRecord.getCmdrFileClosureRecords();
		setRecordsNumBeforeClosure(recordsNumBeforeClosure);
		// Set only after both texts are in place, so loading does not raise change flags.
		isFirstInit = false;
	}

	@Override
	public boolean hasChanged()
	{
		return hasChanged;
	}

	/**
	 * Values are read through the typed getters instead.
	 */
	@Override
	public Object getFieldsFromPanel()
	{
		// Not used for this panel
		return null;
	}
	
	public boolean getIsVisible()
	{
		return true;
	}

	public void setFilesClosureTimeInterval(int value)
	{
		tCmdrFilesClosure.setText(Integer.toString(value));
	}

	public int getFilesClosureTimeInterval()
	{
		// Throws NumberFormatException on empty or non-numeric text, so call it only after
		// validatePanel succeeds; the same holds for getRecordsNumBeforeClosure.
		return Integer.valueOf(tCmdrFilesClosure.getText().trim());
	}

	public boolean isFilesClosureTimeIntervalChanged()
	{
		return cmdrFilesClosureChanged;
	}

	public void setRecordsNumBeforeClosure(int value)
	{
		tCmdrRecordsNumBeforeClosure.setText(Integer.toString(value));
	}

	public int getRecordsNumBeforeClosure()
	{
		return Integer.valueOf(tCmdrRecordsNumBeforeClosure.getText().trim());
	}

	public boolean isRecordsNumBeforeClosureChanged()
	{
		return cmdrRecordsNumBeforeClosureChanged;
	}

}
