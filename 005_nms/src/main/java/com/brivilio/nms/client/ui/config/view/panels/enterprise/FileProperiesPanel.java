/*
 * Edits the output file settings of a data mediation bucket. setData fills the fields from a
 * DmOutputBucketProfileEntity, getData reads them back into a FileAttrData, and checkValidation
 * returns the first error message or an empty string. Every combo selection or text edit goes
 * through changed(), which sets the hasChanged flag and calls the change observer. The isLoading
 * guard keeps setData's own writes from counting as edits, so the flag becomes true only after
 * user input following a load.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.configuration.management.datamediation.dto.DMCompressionType;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketProfileEntity;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Output file properties of an output record (bucket) of a profile: compression, size limit,
 * closure interval, retention period, aggregation period (shown only when asked for), folder and
 * file name schema field. Any edit is reported to the change observer.
 */
public class FileProperiesPanel extends GridbagPanel implements ItemListener, DocumentListener {

	/**
	 * The label order must match the DMCompressionType ids, because setData uses an id as the
	 * combo index and getData returns the index as the compression value. The labels are resolved
	 * once, when the class loads.
	 */
	private static final String[] COMPRESSION_LABELS = {
		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.NONE"),
		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.GZIP"),
		Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION.ZIP")};

	private JComboBox mCompressionCombo = new JComboBox(COMPRESSION_LABELS);
	private JTextField mFileSizeField = new JTextField(10);
	private JTextField mFileTimeField = new JTextField(10);
	private JTextField mRetentionField = new JTextField(10);
	private JTextField mFolderField = new JTextField(20);
	private JTextField mSchemaField = new JTextField(20);
	/**
	 * The aggregation label, field and unit label are kept as fields so setAggregationVisible can
	 * show or hide all three together.
	 */
	private JLabel mAggregationLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.AGGREGATION_PERIOD") + ":");
	private JTextField mAggregationField = new JTextField(10);
	private JLabel mAggregationUnitLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.AGGREGATION_PERIOD.MINUTES"));

	private ChangeObserverInterface changeObserver;
	/**
	 * Reset to false by setData; set only by changed().
	 */
	private boolean bHasChanged;
	/**
	 * True while setData writes the fields. setText and setSelectedIndex fire the same document
	 * and item events that user edits do.
	 */
	private boolean isLoading;

	public FileProperiesPanel(ChangeObserverInterface changeObserver) {
		this.changeObserver = changeObserver;
		build();
	}

	private void build() {
		TitledBorder border = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_PROFILE.OUTPUT_FILE"));
		border.setBorder(new EtchedBorder());
		setBorder(border);
		setHorizontalFill();

		int y = 0;
		add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_COMPRESSION") + ":"), 0, y, 1, 1);
		// y is incremented on the last cell of each row, so a label, its field and any unit label
		// share one grid row.
		add(mCompressionCombo, 1, y++, 1, 1, 1, 0);
		add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_SIZE_LIMIT") + ":"), 0, y, 1, 1);
		add(mFileSizeField, 1, y, 1, 1, 1, 0);
		add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_SIZE_LIMIT_BYTES")), 2, y++, 1, 1);
		add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_TIME_LIMIT") + ":"), 0, y, 1, 1);
		add(mFileTimeField, 1, y, 1, 1, 1, 0);
		add(new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.FILE_TIME_LIMIT.SECS")), 2, y++, 1, 1);
		add(new JLabel("Retention Period:"), 0, y, 1, 1);
		add(mRetentionField, 1, y++, 1, 1, 1, 0);
		add(mAggregationLabel, 0, y, 1, 1);
		add(mAggregationField, 1, y, 1, 1, 1, 0);
		add(mAggregationUnitLabel, 2, y++, 1, 1);
		add(new JLabel("Folder:"), 0, y, 1, 1);
		add(mFolderField, 1, y++, 2, 1, 1, 0);
		add(new JLabel("File Name Schema Field:"), 0, y, 1, 1);
		add(mSchemaField, 1, y++, 2, 1, 1, 0);

		// The listeners are attached only after all components are added. All six text fields
		// report changes, including the aggregation field while it is hidden.
		mCompressionCombo.addItemListener(this);
		JTextField[] fields = {mFileSizeField, mFileTimeField, mRetentionField, mAggregationField, mFolderField, mSchemaField};
		for (JTextField f : fields) {
			f.getDocument().addDocumentListener(this);
		}
	}

	/**
	 * Shows the file settings of the bucket; action and bucket name are those of the dialog that
	 * edits the bucket.
	 */
	public void setData(DmOutputBucketProfileEntity bucket, int action, String bucketName) {
		isLoading = true;
		DMCompressionType compress = bucket.getFileCompress();
		// A bucket with no compression is shown as NONE.
		mCompressionCombo.setSelectedIndex(compress == null ? DMCompressionType.NONE.getId() : compress.getId());
		mFileSizeField.setText(text(bucket.getFileSize()));
		mFileTimeField.setText(text(bucket.getFileCloseTimeInterval()));
		mRetentionField.setText(text(bucket.getRetentionPeriod()));
		mFolderField.setText(text(bucket.getFolderName()));
		mSchemaField.setText(text(bucket.getFileNameSchemaField()));
		// The order matters: loading is switched off first, and then the flag is cleared, so the
		// events fired above leave the panel unchanged.
		isLoading = false;
		bHasChanged = false;
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Numeric fields that are empty or not numbers become 0, for example "  42 " gives 42 and
	 * "abc" gives 0. The aggregation value is read even when the field is hidden.
	 */
	public FileAttrData getData() {
		return new FileAttrData(mCompressionCombo.getSelectedIndex(),
				toInt(mFileSizeField), toInt(mFileTimeField), toInt(mRetentionField), toInt(mAggregationField),
				mFolderField.getText().trim(), mSchemaField.getText().trim());
	}

	private static int toInt(JTextField f) {
		try {
			// A value beyond the int range, such as "3000000000", throws NumberFormatException and
			// yields 0.
			return Integer.parseInt(f.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Returns a non-empty message when a value is not valid.
	 */
	public String checkValidation() {
		// The checks run in order and the first failure's message is returned. A size of "0", "-5"
		// or "x" fails here. The retention period and aggregation period are not checked.
		if (!isPositiveInt(mFileSizeField)) {
			return Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_FILE_SIZE_LIMIT");
		}
		if (!isPositiveInt(mFileTimeField)) {
			return Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.INVALID_FILE_CLOSURE_INTERVAL");
		}
		// The folder is required only while its field is enabled, so a folder locked by
		// setEditable may be empty.
		if (mFolderField.isEnabled() && mFolderField.getText().trim().length() == 0) {
			return Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.TAB.GEN.INFO.DIRECTORY_PATH_MUST_BE_PROVIDED");
		}
		return "";
	}

	private static boolean isPositiveInt(JTextField f) {
		try {
			// The value must parse as an int and be greater than 0; text that does not parse
			// counts as invalid.
			return Integer.parseInt(f.getText().trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @param isEditable whether the file settings can be changed
	 * @param isFolderEditable whether the folder can be changed too
	 */
	public void setEditable(boolean isEditable, boolean isFolderEditable) {
		mCompressionCombo.setEnabled(isEditable);
		mFileSizeField.setEnabled(isEditable);
		mFileTimeField.setEnabled(isEditable);
		mRetentionField.setEnabled(isEditable);
		mAggregationField.setEnabled(isEditable);
		mSchemaField.setEnabled(isEditable);
		// The folder is editable only when both flags are true.
		mFolderField.setEnabled(isEditable && isFolderEditable);
	}

	public void setAggregationVisible(boolean visible) {
		mAggregationLabel.setVisible(visible);
		mAggregationField.setVisible(visible);
		mAggregationUnitLabel.setVisible(visible);
	}

	public boolean hasChanged() {
		return bHasChanged;
	}

	private void changed() {
		// Edits made while setData is loading are ignored, so neither the flag nor the observer
		// reacts to them.
		if (isLoading) {
			return;
		}
		bHasChanged = true;
		// The observer may be null, in which case only the flag is set.
		if (changeObserver != null) {
			changeObserver.changeHasDone();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		// A combo selection change fires a DESELECTED event and a SELECTED event; only SELECTED is
		// counted, so one change reports once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			changed();
		}
	}

	/**
	 * setText fires a remove and an insert, which is why setData needs the isLoading guard.
	 */
	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}
}
