/*
 * An abstract Swing form that edits one output record field of a data mediation configuration. The
 * user picks a bucket type, then a field of that bucket. The panel then fills in the name, the
 * operator choices, the deprecated flag and the format combo. The chosen format decides which
 * parameter sub-panel and which default value are shown. The constructor builds the widgets and
 * the per-format parameter panels from the formatter list held by
 * EnterpriseDM14GlobalDefinitionPanel. setInitData fills the bucket list and attaches the
 * listeners. setFieldsInPanel loads an existing DmOutputFieldEntity. validatePanel checks the
 * input, and getFieldEntity writes the widget state back into the entity, marking each format
 * parameter entity with a change status.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.common.validators.ValidatorI;
import com.brivilio.nms.client.data.catalogs.common.EntryNameValidator;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.ChangeObserverInterface;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.DM14FormatParamValidatorFactory;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.EnterpriseDM14GlobalDefinitionPanel;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DM14ObfuscationEnum;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.DM14OutputFieldOperatorEnum;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.enumeration.OutputFieldTypesEnum;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketField;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecord;
import com.brivilio.nms.configuration.management.datamediation.dto.DmFormatterRecordParam;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldFormatParameterEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.DmFormatterValueType;
import com.brivilio.nms.configuration.management.datamediation.util.MultisourceOperator;
import com.brivilio.nms.configuration.management.datamediation.util.ObfuscationEnum;
import com.brivilio.nms.configuration.management.datamediation.util.OutputFieldOperatorEnum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base class for the three panel kinds that createPanel returns. Subclasses supply setEditable and
 * updateEntity, and may reshape the form through setNoSource or setMultiSrc.
 */
public abstract class OutputFieldPanel extends GridbagPanel implements ChangeObserverInterface {

	/**
	 * Set to the parent dialog in the constructor.
	 */
	ChangeObserverInterface changeObserver;

	private TitledBorder sourceFieldBorder;

	private TitledBorder bucketTypeBorder;
	private TitledBorder fieldPerBucketTypeBorder;
	private JLabel nameLabel;
	private JTextField nameTextField;

	private JList bucketTypeList;
	private JList fieldPerBucketTypeList;

	private JLabel operatorLabel;
	private JComboBox operatorComboBox;

	private JLabel operationLabel;
	protected JComboBox operationComboBox;

	private JLabel formatLabel;
	protected JComboBox formatComboBox;

	private JLabel defValLabel;
	protected JTextField defValTextField;

	private List<JLabel> valueLabelList;
	private List<JTextField> valueTxtFieldList;

	private JLabel obfuscationLabel;
	private JComboBox obfuscationComboBox;

	private JCheckBox enableExportCheckBox;
	private JCheckBox persistentCheckBox;
	private JCheckBox subscribeExtentionCheckBox;
	private JCheckBox optOutCheckBox;
	private JCheckBox textDecodingCheckBox;

	Map<String, Integer> selectedSourcesMap;

	public JList getBucketTypeList() {
		return bucketTypeList;
	}

	public JList getFieldPerBucketTypeList() {
		return fieldPerBucketTypeList;
	}

	public void clearChanges() {

	}

	/**
	 * A localized label. updateFieldperBucketList puts it first in every operation list it builds,
	 * and updateOperatorModel uses it as the only choice when a field has no list.
	 */
	public final static String OPERATOR_COPY = Msgi18n.getString("OutputRecordFieldDialog.Copy");
	/**
	 * Read once at construction. When false, setInitData leaves BucketTypeEnum.BDR out of the
	 * bucket list.
	 */
	private boolean isBDREnabled;
	/**
	 * In add mode the export checkbox starts checked, and validatePanel always runs the
	 * duplicate-name check.
	 */
	private boolean isAdd;

	/**
	 * Keyed by "bucketLabel.fieldName", for example "X.count" for field count of a bucket labelled
	 * X. Rebuilt each time the bucket selection changes.
	 */
	Map<String, ArrayList<String>> operationsPerFieldMap;
	/**
	 * Uses the same keys as operationsPerFieldMap. updateDeprecated reads it to show or hide
	 * deprLabel.
	 */
	Map<String, Boolean> deprPerFieldMap;

	/**
	 * Value type of the current format's formatter. When it is null, validateDefaultValue accepts
	 * any default value.
	 */
	protected DmFormatterValueType curValueType = null;

	/**
	 * Maps each format type to its ParamValuePanels. A format with no formatter record gets one
	 * hidden, empty placeholder panel, so every known format has a non-null list.
	 */
	Map<String, List<ParamValuePanel>> paramsPerFormatMap;

	protected DmOutputFieldEntity fieldEntity;
	private GridbagPanel fieldPerBucketPanel;
	private GridbagPanel bucketTypePanel;
	private GridbagPanel fieldPanel;
	private JScrollPane sp1;
	private JScrollPane sp2;

	private ListSelectionListener bucketListListener;

	/**
	 * Read-only text showing the selected sources joined by the operation symbol. It stays hidden
	 * until setMultiSrc shows it.
	 */
	private JTextArea srcStringList;

	/**
	 * Maps each format to one GridbagPanel stacking that format's ParamValuePanels. All of these
	 * panels sit in the same grid cell, and setParamsVisible shows at most one of them.
	 */
	protected Map<String, GridbagPanel> paramsPanelMap;

	/**
	 * Scroll pane around every parameter panel. It is hidden at build time and shown only while a
	 * format with parameters is displayed.
	 */
	protected JScrollPane sp;

	private JScrollPane fieldPanelscrollPane;

	/**
	 * Holds this panel once the constructor has finished. updateParamPanel uses it to revalidate
	 * the whole form after the parameter area changes size.
	 */
	private JPanel instanse;
	
	protected int cnt = 0;

	/**
	 * Names of the selected sources, kept in the order they were first selected. Insertion order
	 * is what makes the text area list sources in click order.
	 */
	protected LinkedHashSet<String> theSet;
	/**
	 * The last-index and first-index bounds seen in the previous field-selection event. Both start
	 * at 0 and are used to pick which row changed.
	 */
	protected int lastIdx;
	protected int firstIdx;

	protected OutputRecordFieldDialog parentDialog;

	private ListSelectionListener filedPerBucketListListener;

	/**
	 * Shown when the selected field is deprecated. getFieldsFromPanel writes its visibility back
	 * as the entity's deprecated flag, so it is state as well as display.
	 */
	private JLabel deprLabel = new JLabel("Deprecated field");

	/**
	 * The maps are created before buildPanel because createDataPanel fills paramsPerFormatMap and
	 * paramsPanelMap through buildParamsPanel. No listeners are attached here; setInitData does
	 * that.
	 */
	protected OutputFieldPanel(OutputRecordFieldDialog parent, boolean isAddMode) {
		changeObserver = parent;
		this.parentDialog = parent;
		fieldEntity = new DmOutputFieldEntity();
		isBDREnabled = ParamCacheMGR.getInstance().isBDREnabled();
		isAdd = isAddMode;
		selectedSourcesMap = new HashMap<>();
		theSet = new LinkedHashSet<>();

		operationsPerFieldMap = new HashMap<>();
		deprPerFieldMap = new HashMap<>();

		paramsPerFormatMap = new HashMap<>();
		paramsPanelMap = new HashMap<>();
		buildPanel();
		instanse = this;
	}

	public abstract void setEditable(boolean isEditable);

	/**
	 * Copies the widget state into the entity before returning it. Each call therefore re-applies
	 * the change statuses on the format parameter entities.
	 */
	public DmOutputFieldEntity getFieldEntity() {
		getFieldsFromPanel();
		return fieldEntity;
	}

	public void setFieldEntity(DmOutputFieldEntity fieldEntity) {
		this.fieldEntity = fieldEntity;
	}

	public void  setPanelVisibility(boolean isVisible){
		this.setVisible(isVisible);
	}
	/**
	 * An overridable hook that builds all the widgets. It is called from the constructor, before
	 * any subclass fields are set.
	 */
	protected void buildPanel() {
		createDataPanel();
	}

	protected void setToolTips() {
	}

	public OutputRecordFieldDialog getParentDialog() {
		return parentDialog;
	}

	protected abstract void updateEntity();


	/**
	 * Hides the bucket list, the operator row and the default value row, leaving only the output
	 * settings. It then shows the parameter panel of the first format that getFormats returns.
	 * This requires getFormats to return at least one entry, and that entry must have a panel in
	 * paramsPanelMap.
	 */
	public void setNoSource() {
		getBucketTypeList().setVisible(false);
		sp1.setVisible(false);
		getFieldPerBucketTypeList().setVisible(false);
		bucketTypePanel.setEnabled(false);
		fieldPerBucketPanel.setEnabled(false);
		fieldPanel.setEnabled(false);
		operatorComboBox.setVisible(false);
		operatorLabel.setVisible(false);

		defValLabel.setVisible(false);
		defValTextField.setVisible(false);

		String[] formatsList = getFormats();
		setParamsVisible(formatsList[0], true);

	}

	/**
	 * The new selection model makes a click toggle its row. setSelectionInterval on a row that is
	 * already selected removes it, and on any other row adds it. For example, clicking rows 2 and
	 * 5 selects both, and clicking row 2 again leaves only row 5 selected.
	 * DefaultListSelectionModel defaults to multiple-interval mode, which replaces the
	 * single-selection mode set in createDataPanel.
	 */
	public void setMultiSrc() {
		getFieldPerBucketTypeList().setSelectionModel(new DefaultListSelectionModel() {

			@Override
			public void setSelectionInterval(int index0, int index1) {
				if (isSelectedIndex(index0)) {
					super.removeSelectionInterval(index0, index1);
				} else {
					super.addSelectionInterval(index0, index1);
				}
			}
		});

		getSrcStringList().setVisible(true);
		fieldPanelscrollPane.setVisible(true);
		operationLabel.setVisible(true);
		operationComboBox.setVisible(true);
	}

	public void setSingleSource() {

	}

	/**
	 * Rebuilds paramsPerFormatMap from scratch. A format with a non-null but empty parameter
	 * collection gets an empty list. A format with no formatter record gets one hidden placeholder
	 * panel.
	 */
	protected void createParamsPanels(String[] formats) {
		paramsPerFormatMap.clear();
		for (int i = 0; i < formats.length; i++) {
			Collection<DmFormatterRecordParam> paramCol = getParamsByFormat(formats[i]);
			List<ParamValuePanel> paramPanelsList = new ArrayList<>();
			if (paramCol != null) {
				for (DmFormatterRecordParam param : paramCol) {
					ParamValuePanel panel = new ParamValuePanel(param);
					paramPanelsList.add(panel);
				}
			} else {
				ParamValuePanel panel = new ParamValuePanel();
				paramPanelsList.add(panel);
				panel.setVisible(false);
			}
			paramsPerFormatMap.put(formats[i], paramPanelsList);
		}
	}

	/**
	 * Returns the type of each formatter in the global list, in its iteration order, with
	 * duplicates kept. Returns null when the global list is null.
	 */
	public String[] getFormats() {
		Collection<DmFormatterRecord> formattersCol = EnterpriseDM14GlobalDefinitionPanel.getFormattersList();
		if (formattersCol != null) {
			List<String> formatsStrList = new ArrayList<>();
			for (DmFormatterRecord format : formattersCol) {
				formatsStrList.add(format.getType());
			}
			return formatsStrList.toArray(new String[formatsStrList.size()]);
		}
		return null;
	}


	public List<JLabel> getValueLabelList() {
		return valueLabelList;
	}

	public List<JTextField> getValueTxtFieldList() {
		return valueTxtFieldList;
	}

	public JTextArea getSrcStringList() {
		return srcStringList;
	}

	private void createDataPanel() {
		sourceFieldBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.FIELD.SOURCE_FIELD"));
		bucketTypeBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUCKET_TYPE"));
		fieldPerBucketTypeBorder = new TitledBorder(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.FIELD_PER_BUCKET_TYPE"));

		GridbagPanel namePanel = new GridbagPanel();
		namePanel.setHorizontalFill();
		namePanel.setInsets(new Insets(2, 5, 2, 1));

		nameLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_RECORD.NAME"));
		nameTextField = new JTextField();
		nameTextField.setDocument(DocumentsFactory.createProfileEntryNameDocument());
		nameTextField.setPreferredSize(new Dimension(180, 25));
		nameTextField.setMinimumSize(new Dimension(180, 25));
		nameTextField.setMaximumSize(new Dimension(180, 25));

		namePanel.add(nameLabel, 0, 0, 1, 1, 5, 1);
		namePanel.add(nameTextField, 1, 0, 1, 1, 1, 1);
		namePanel.setPreferredSize(new Dimension(460, 50));
		namePanel.setMinimumSize(new Dimension(460, 50));
		namePanel.setMaximumSize(new Dimension(460, 50));

		// left select panel

		fieldPanel = new GridbagPanel();
		fieldPanel.setBorder(sourceFieldBorder);

		JPanel inFieldPanel = new JPanel();

		inFieldPanel.setLayout(new GridLayout(1, 2));

		bucketTypeList = new JList();
		bucketTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		bucketTypeList.setVisibleRowCount(10);

		sp1 = new JScrollPane(bucketTypeList);
		sp1.setPreferredSize(new Dimension(220, 180));
		sp1.setMinimumSize(new Dimension(220, 180));
		sp1.setMaximumSize(new Dimension(220, 180));
		sp1.setBorder(BorderFactory.createEmptyBorder());

		bucketTypePanel = new GridbagPanel();
		bucketTypePanel.setBothFill();
		bucketTypePanel.setInsets(new Insets(5, 5, 0, 0));
		bucketTypePanel.setBorder(bucketTypeBorder);
		bucketTypePanel.add(sp1, 0, 0, 1, 1, 1, 1);

		fieldPerBucketTypeList = new JList();
		fieldPerBucketTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fieldPerBucketTypeList.setVisibleRowCount(10);

		sp2 = new JScrollPane(fieldPerBucketTypeList);
		sp2.setPreferredSize(new Dimension(220, 180));
		sp2.setMinimumSize(new Dimension(220, 180));
		sp2.setMaximumSize(new Dimension(220, 180));
		sp2.setBorder(BorderFactory.createEmptyBorder());

		fieldPerBucketPanel = new GridbagPanel();
		fieldPerBucketPanel.setBothFill();
		fieldPerBucketPanel.setInsets(new Insets(5, 5, 0, 0));
		fieldPerBucketPanel.setBorder(fieldPerBucketTypeBorder);
		fieldPerBucketPanel.add(sp2, 0, 0, 1, 1, 1, 1);

		inFieldPanel.add(bucketTypePanel);
		inFieldPanel.add(fieldPerBucketPanel);

		fieldPanel.setBothFill();
		fieldPanel.setInsets(new Insets(5, 5, 5, 5));
		fieldPanel.add(inFieldPanel, 0, 0, 1, 1, 1, 4);

		// Hidden by default. Only setMultiSrc makes the source text and its scroll pane visible.
		srcStringList = new JTextArea();
		srcStringList.setEditable(false);
		srcStringList.setOpaque(false);
		srcStringList.setLineWrap(true);
		srcStringList.setVisible(false);

		fieldPanelscrollPane = new JScrollPane(srcStringList);

		fieldPanelscrollPane.setBorder(null);
		fieldPanelscrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		fieldPanelscrollPane.setPreferredSize(new Dimension(216, 50));
		fieldPanelscrollPane.setMaximumSize(new Dimension(216, 50));
		fieldPanelscrollPane.setMinimumSize(new Dimension(216, 50));
		fieldPanel.add(fieldPanelscrollPane, 0, 1, 1, 1, 1, 4);
		fieldPanelscrollPane.setVisible(false);

		operatorLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.SELECT_INPUT_FIELD.OPERATOR"));
		operatorComboBox = new JComboBox();
		operatorComboBox.setPreferredSize(new Dimension(180, 25));
		operatorComboBox.setMinimumSize(new Dimension(180, 25));
		operatorComboBox.setMaximumSize(new Dimension(180, 25));
		operatorComboBox.setEditable(false);

		operationLabel = new JLabel("Operation: ");

		operationLabel.setVisible(false);
		// Filled with every MultisourceOperator value. updateTextArea maps the selection to the
		// separator symbol.
		operationComboBox = new JComboBox(MultisourceOperator.values());
		operationComboBox.setPreferredSize(new Dimension(180, 25));
		operationComboBox.setMinimumSize(new Dimension(180, 25));
		operationComboBox.setMaximumSize(new Dimension(180, 25));
		operationComboBox.setEditable(false);
		operationComboBox.setVisible(false);

		GridbagPanel bottomFieldPanel = new GridbagPanel();

		bottomFieldPanel.setBothFill();
		bottomFieldPanel.setInsets(new Insets(5, 5, 5, 0));

		formatLabel = new JLabel(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.FORMAT"));
		formatComboBox = new JComboBox();
		formatComboBox.setPreferredSize(new Dimension(180, 25));
		formatComboBox.setMinimumSize(new Dimension(180, 25));
		formatComboBox.setMaximumSize(new Dimension(180, 25));
		formatComboBox.setEditable(false);

		defValLabel = new JLabel("Default Value:");
		defValTextField = new JTextField();
		defValTextField.setDocument(DocumentsFactory.createTextDocument(50));
		defValTextField.setPreferredSize(new Dimension(180, 25));
		defValTextField.setMinimumSize(new Dimension(180, 25));
		defValTextField.setMaximumSize(new Dimension(180, 25));

		obfuscationLabel = new JLabel(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.OBFUSCATION"));
		obfuscationComboBox = new JComboBox();
		obfuscationComboBox.setPreferredSize(new Dimension(180, 25));
		obfuscationComboBox.setMinimumSize(new Dimension(180, 25));
		obfuscationComboBox.setMaximumSize(new Dimension(180, 25));

		enableExportCheckBox = new JCheckBox(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.ENABLE_EXPORT"));

		persistentCheckBox = new JCheckBox(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.PERSISTENT"));

		subscribeExtentionCheckBox = new JCheckBox(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.EXTENSION_MANDATORY"));

		optOutCheckBox = new JCheckBox("Opt-out Obscure");
		textDecodingCheckBox = new JCheckBox(
				Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.OUTPUT_FIELD.TEXT_DECODING"));

		int y = 0;

		bottomFieldPanel.add(deprLabel, 0, y, 2, 1, 1, 1);

		y++;
		bottomFieldPanel.add(operatorLabel, 0, y, 1, 1, 1, 1);
		bottomFieldPanel.add(operatorComboBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(operationLabel, 0, y, 1, 1, 1, 1);
		bottomFieldPanel.add(operationComboBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(formatLabel, 0, y, 1, 1, 3, 1);
		bottomFieldPanel.add(formatComboBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(defValLabel, 0, y, 1, 1, 3, 1);
		bottomFieldPanel.add(defValTextField, 1, y, 1, 1, 1, 1);

		y++;
		// Must run before the loop below reads paramsPanelMap. When getFormats returns null, the
		// map stays empty and the scroll pane wraps an empty panel.
		buildParamsPanel();

		GridbagPanel paramsPanel = new GridbagPanel();
		paramsPanel.setHorizontalFill();

		Set<String> formatsSet = paramsPanelMap.keySet();

		for (String format : formatsSet) {
			GridbagPanel panelToPut = paramsPanelMap.get(format);
			// Every format panel is added at cell (0, 0), so they overlap. setParamsVisible keeps
			// at most one of them visible.
			paramsPanel.add(panelToPut, 0, 0, 1, 1, 1, 1);
		}

		JViewport viewport = new JViewport();
		viewport.setView(paramsPanel);
		sp = new JScrollPane();

		sp.setViewport(viewport);
		sp.setPreferredSize(new Dimension(360, 85));
		sp.setMaximumSize(new Dimension(360, 85));
		sp.setMinimumSize(new Dimension(360, 85));
		sp.setBorder(BorderFactory.createTitledBorder(""));
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// The insets change for the parameter scroll pane row only, and are set back to the
		// earlier values for the rows after it.
		bottomFieldPanel.setInsets(new Insets(8, 0, 8, 0));
		bottomFieldPanel.add(sp, 0, y, 3, 1, 1, 1);

		bottomFieldPanel.setInsets(new Insets(5, 5, 5, 0));

		y++;

		bottomFieldPanel.add(obfuscationLabel, 0, y, 1, 1, 1, 1);
		bottomFieldPanel.add(obfuscationComboBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(enableExportCheckBox, 0, y, 1, 1, 1, 1);
		bottomFieldPanel.add(persistentCheckBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(subscribeExtentionCheckBox, 0, y, 1, 1, 1, 1);
		bottomFieldPanel.add(textDecodingCheckBox, 1, y, 1, 1, 1, 1);

		y++;
		bottomFieldPanel.add(optOutCheckBox, 0, y, 1, 1, 1, 1);

		setHorizontalFill();

		add(namePanel, 0, 0, 1, 1, 1, 1);
		add(fieldPanel, 0, 1, 1, 1, 1, 4);
		add(bottomFieldPanel, 0, 2, 1, 1, 1, 1);
		// The scroll pane and the source text start hidden. setParamsVisible and setMultiSrc show
		// them when they are needed.
		sp.setVisible(false);
		srcStringList.setVisible(false);
	}

	/**
	 * For each format, builds a vertical GridbagPanel with one ParamValuePanel per row (y = 0 to n
	 * - 1). A format whose parameter collection is empty still gets an empty panel. Returns
	 * without building anything when no formatter list exists.
	 */
	protected void buildParamsPanel() {
		String[] formats = getFormats();
		if (formats == null) {
			return;
		}
		createParamsPanels(formats);
		for (int i = 0; i < formats.length; i++) {
			List<ParamValuePanel> paramsList = paramsPerFormatMap.get(formats[i]);

			if (paramsList != null) {
				int y = 0;
				GridbagPanel panel = new GridbagPanel();
				for (ParamValuePanel paramPanel : paramsList) {
					panel.setHorizontalFill();
					panel.setInsets(new Insets(1, 0, 1, 0));
					panel.add(paramPanel, 0, y, 1, 1, 1, 1);
					y++;
				}

				paramsPanelMap.put(formats[i], panel);
			}
		}

	}

	/**
	 * Wires three listeners that feed each other. A bucket selection clears the format combo and
	 * rebuilds the field list. A field selection refreshes name, operator, deprecated flag,
	 * formats and source text. A format selection refreshes the parameters and the default value.
	 * It is called only from setInitData.
	 */
	private void addListeners() {

		bucketListListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {

				// Adjusting events are skipped so each completed selection is handled once. The
				// index is -1 when the selection is cleared, for example when setListData replaces
				// the bucket items.
				if (!e.getValueIsAdjusting()) {
					if (getBucketTypeList().getSelectedIndex() == -1) {
						return;
					}

					// The previous field's formats are cleared first, so they never stay in the
					// combo while the field list is rebuilt.
					cleanFormat();
					updateFieldperBucketList();

				}
			}
		};
		getBucketTypeList().addListSelectionListener(bucketListListener);

		filedPerBucketListListener = new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {

				if (!e.getValueIsAdjusting()) {

					int selectedIndex = fieldPerBucketTypeList.getSelectedIndex();
					if (selectedIndex != -1) {

						// updateFormatModel comes last because it changes the format combo, whose
						// item listener reads the current bucket selection and parameter panels.
						updateFieldName();
						updateOperatorModel();
						updateDeprecated();
						updateFormatModel();

						// Works out which row changed from the event's bounds. Suppose both stored
						// indices are 0 and the user toggles row 4. The event bounds are 4 and 4,
						// so lastIdx becomes 4 and row 4 is passed on. If row 4 is then toggled
						// again, the last bound matches lastIdx but the first bound differs from
						// firstIdx. firstIdx becomes 4 and row 4 is passed again. updateSrsString
						// then re-syncs theSet with the whole selection.
						if (lastIdx != e.getLastIndex()) {
							lastIdx = e.getLastIndex();

							updateSrsString(lastIdx);
						} else {
							if (firstIdx != e.getFirstIndex()) {
								firstIdx = e.getFirstIndex();

								updateSrsString(firstIdx);
							} else {

								updateSrsString(firstIdx);
							}

						}

					} else {
						// With nothing selected, updateSrsString(-1) only blanks the text. theSet
						// keeps its entries until the next selection re-syncs it.
						updateSrsString(selectedIndex);
					}
				}

			}
		};

		fieldPerBucketTypeList.addListSelectionListener(filedPerBucketListListener);

		formatComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event for the previous item
				// does not trigger a second refresh.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String format = (String) e.getItem();

					updateParamPanel(format,
							((BucketTypeEnum) getBucketTypeList().getSelectedValue()).getLabel());
					updateDefValueType(format);
					updateDefaultValue(format);

				}
			}

		});
		
		// Both keyTyped and keyReleased call changeHasDone, so one keystroke reports the change
		// twice. Edits made without key events are not reported.
		nameTextField.addKeyListener(new KeyListener() {
			
			public void keyTyped(KeyEvent e) {
				 changeHasDone();
			}
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
				changeHasDone();
			}
		});
	}

	/**
	 * Parameters are shown only when the format's formatter has at least one parameter. The
	 * parameter defaults are adjusted for the bucket type before the area is shown. The whole form
	 * is then revalidated because the scroll pane's visibility changes the layout.
	 */
	protected void updateParamPanel(String format, String bucketType) {
		boolean paramsIsVisible = formatNeedsParams(format) > 0;
		updateDefaultValueByBucketType(format, bucketType);
		setParamsVisible(format, paramsIsVisible);
		instanse.revalidate();
	}

	/**
	 * Tells each parameter panel of the given format to adjust its default value for the bucket
	 * type. A format that is not a key is ignored.
	 */
	private void updateDefaultValueByBucketType(String format, String bucketType) {

		Set<String> formatsSet = paramsPerFormatMap.keySet();

		for (String formatName : formatsSet) {
			if (formatName.equals(format)) {
				List<ParamValuePanel> pList = paramsPerFormatMap.get(formatName);
				for (ParamValuePanel p : pList) {
					p.updateDefValueByBucketType(bucketType);
				}
			}
		}
	}

	/**
	 * Re-syncs theSet with the list selection. For example, with theSet {a, b} the user selects c
	 * at row 2, so c is appended, giving {a, b, c}. If a is then deselected, it is removed, giving
	 * {b, c}. The text is first set to a blank so that it is cleared even on the early return for
	 * -1.
	 */
	protected void updateSrsString(int selectedIndex) {

		srcStringList.setText(" ");
		if (selectedIndex == -1) {
			return;
		}
		String newSelectedValue = (String) fieldPerBucketTypeList.getModel().getElementAt(selectedIndex);
		List<String> selectedValues = fieldPerBucketTypeList.getSelectedValuesList();

		if (selectedValues.indexOf(newSelectedValue) == -1) {
			theSet.remove(newSelectedValue);
		} else {
			theSet.add(newSelectedValue);
		}

		ArrayList<String> toRemove = new ArrayList<String>();
		// Entries that are no longer selected are collected first and removed afterwards, because
		// removing while iterating the set would throw ConcurrentModificationException.
		for (String cur : (Set<String>) theSet) {

			if (selectedValues.indexOf(cur) == -1) {
				toRemove.add(cur);
			}
		}
		for (String s : toRemove) {
			theSet.remove(s);
		}
		updateTextArea();
	}

	/**
	 * Joins theSet in order with the symbol of the selected operation, placed only between
	 * entries. For example, {a, b, c} with add gives "a+b+c". Concat, no selection and unmatched
	 * operators all use "-->". The tooltip repeats the text, which may be wrapped or scrolled.
	 */
	protected void updateTextArea() {
		srcStringList.setText(" ");
		StringBuffer strBufToUpdate = new StringBuffer();
		int idx = 0;

		String operation = "-->";
		Object selOper = operationComboBox.getSelectedItem();
		if (selOper != null) {
			MultisourceOperator op = (MultisourceOperator) selOper;
			switch (op) {
				case add:
					operation = "+";
					break;
				case concat:
					operation = "-->";
					break;
				case multiply:
					operation = "*";
					break;
				case subtract:
					operation = "-";
					break;
				default:
					break;
			}
		}
		for (String strL : (Set<String>) theSet) {
			if (idx > 0 && idx < theSet.size()) { //add concatenate

				strBufToUpdate.append(operation);
			}
			strBufToUpdate.append(strL);
			idx++;

		}

		String srcStr = strBufToUpdate.toString();
		srcStringList.setText(srcStr);
		srcStringList.setToolTipText(srcStr);
	}

	/**
	 * Enables the text decoding checkbox only for formats whose name contains "URI". It requires a
	 * selected format.
	 */
	protected void updateTextDecoding() {
		String format = (String) formatComboBox.getSelectedItem();
		textDecodingCheckBox.setEnabled(format.contains("URI"));
	}

	/**
	 * Looks up the bucket's data dictionary version and searches its fields, then the manifest
	 * fields, for the selected name; the first match wins. For example, if a field's formats are
	 * A, B and C, with B hidden and B as default, the combo shows A and C with A selected. A new
	 * DefaultComboBoxModel already selects its first element, so setSelectedItem may fire no
	 * event; the explicit updates below cover that case.
	 */
	protected void updateFormatModel() {
		BucketTypeEnum selectedBucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();

		if (selectedBucketType == null) {
			return;
		}
		String selFieldPerBucketType = (String) fieldPerBucketTypeList.getSelectedValue();

		DMDataDicBucketVersion ddVer = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap()
				.get(selectedBucketType);

		Collection<DMDataDicBucketField> fields = ddVer.getFields();
		List<DMDataDicBucketField> checkedFields = new ArrayList<>();
		checkedFields.addAll(fields);
		checkedFields.addAll(EnterpriseDM14GlobalDefinitionPanel.getManifestVer().getFields());

		for (DMDataDicBucketField field : checkedFields) {
			if (field.getName().equals(selFieldPerBucketType)) {

				String[] formats = field.getAllFormats();
				String defaultFormat = field.getDefultFormat();
				Vector<String> visibleFormats = getVisibleFormats(formats);
				formatComboBox.setModel(new DefaultComboBoxModel<>(visibleFormats));
				// The model is filtered by getVisibleFormats. When the default format was filtered
				// out, the first visible format is used instead.
				if (visibleFormats != null && !visibleFormats.isEmpty() && !visibleFormats.contains(defaultFormat)) {
					defaultFormat = visibleFormats.get(0);
				}
				formatComboBox.setSelectedItem(defaultFormat);
				updateDefValueType(defaultFormat);
				updateDefaultValue(defaultFormat);
				updateParamPanel(defaultFormat, selectedBucketType.getLabel());
				break;
			}
		}
	}

	/**
	 * A format is dropped when any of its formatter parameters is not visible. Formats with no
	 * formatter record are kept. A null array gives null and an empty array gives an empty vector.
	 */
	protected Vector<String> getVisibleFormats(String[] formats) {
		if (formats == null) {
			return null;
		}
		Vector<String> res = new Vector<>();

		for (String format : formats) {
			boolean visible = true;
			Collection<DmFormatterRecordParam> params = getParamsByFormat(format);
			if (params != null) {
				for (DmFormatterRecordParam p : params) {
					if (!p.isVisible()) {
						visible = false;
					}

				}
			}
			if (visible) {
				res.add(format);
			}
		}
		return res;
	}

	/**
	 * Empties the format combo's current model. The combo's model is a DefaultComboBoxModel in
	 * every case set in this code.
	 */
	private void cleanFormat() {
		DefaultComboBoxModel model = (DefaultComboBoxModel) formatComboBox.getModel();
		model.removeAllElements();
	}

	/**
	 * Shows deprLabel when the "bucketLabel.fieldName" key maps to true. A missing key counts as
	 * not deprecated.
	 */
	protected void updateDeprecated() {
		BucketTypeEnum selectedBucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();
		String selFieldPerBucketType = (String) fieldPerBucketTypeList.getSelectedValue();

		String key = selectedBucketType.getLabel() + "." + selFieldPerBucketType;

		Boolean isDepr = deprPerFieldMap.get(key);
		if (isDepr == null) {
			isDepr = false;
		}

		deprLabel.setVisible(isDepr);

	}

	/**
	 * Builds a new operator model for each selection. A field whose key has no list offers only
	 * OPERATOR_COPY; otherwise the stored list is used, which already starts with OPERATOR_COPY.
	 */
	protected void updateOperatorModel() {
		BucketTypeEnum selectedBucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();

		String selFieldPerBucketType = (String) fieldPerBucketTypeList.getSelectedValue();

		String key = selectedBucketType.getLabel() + "." + selFieldPerBucketType;

		ArrayList<String> validOperations = operationsPerFieldMap.get(key);
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();

		if (validOperations == null ) {
			model.addElement(OPERATOR_COPY);

		} else {
			for (String oper : validOperations) {
				model.addElement(oper);
			}
		}
		operatorComboBox.setModel(model);

	}

	/**
	 * Overwrites any name the user typed with the selected field name each time the field
	 * selection changes.
	 */
	protected void updateFieldName() {
		String selectedField = (String) fieldPerBucketTypeList.getSelectedValue();
		nameTextField.setText(selectedField);
	}

	/**
	 * Looks up the value type of the format's formatter. validateDefaultValue uses it as the check
	 * rule.
	 */
	protected void updateDefValueType(String format) {
		curValueType = EnterpriseDM14GlobalDefinitionPanel.getFormatterTypeByFormat(format);
	}

	/**
	 * Replaces the default value text with the format's initial default value from the global
	 * definition panel.
	 */
	protected void updateDefaultValue(String format) {
		String initDefVal = EnterpriseDM14GlobalDefinitionPanel.getInitialDefaultValueByFormat(format);
		defValTextField.setText(initDefVal);
	}

	/**
	 * The maps and theSet are reset because their keys and selections belong to the previous
	 * bucket. The list items themselves are replaced by setListData at the end.
	 */
	private void updateFieldperBucketList() {
		fieldPerBucketTypeList.removeAll();
		operationsPerFieldMap.clear();
		deprPerFieldMap.clear();
		theSet.clear();

		BucketTypeEnum selectedBucketType = (BucketTypeEnum) getBucketTypeList().getSelectedValue();
		if (selectedBucketType == null) {
			return;
		}

		DMDataDicBucketVersion ver = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap()
				.get(selectedBucketType);
		Collection<DMDataDicBucketField> fields = ver.getFields();
		Collection<String> displayFields = new ArrayList<>();

		// Unusable dictionary fields are skipped entirely, so they get no operator or deprecated
		// entries.
		for (DMDataDicBucketField field : fields) {
			if (!field.isUsable()) {
				continue;
			}

			String complexFieldName = selectedBucketType.getLabel() + "." + field.getName();

			ArrayList<String> operationsList = new ArrayList<>();
			operationsList.add(OPERATOR_COPY);
			if (field.getValidOperationsList() != null) {
				operationsList.addAll(field.getValidOperationsList());
			}

			operationsPerFieldMap.put(complexFieldName, operationsList);
			deprPerFieldMap.put(complexFieldName, field.isDeprecated());

			String displayField = field.getName();

			displayFields.add(displayField);

		}

		DMDataDicBucketVersion manifestVer = EnterpriseDM14GlobalDefinitionPanel.getManifestVer();
		Collection<DMDataDicBucketField> verFields = manifestVer.getFields();

		// Manifest fields are added after the dictionary fields when the global panel allows them
		// for this bucket. If a name matches a dictionary field, its map entries overwrite the
		// earlier ones and the name appears twice in the list.
		for (DMDataDicBucketField verField : verFields) {
			if (EnterpriseDM14GlobalDefinitionPanel
					.isManifestFieldAvailableForAdding(selectedBucketType, verField.getName())) {

				String complexFieldName = selectedBucketType.getLabel() + "." + verField.getName();

				ArrayList<String> verOperationsList = new ArrayList<>();
				verOperationsList.add(OPERATOR_COPY);
				if (verField.getValidOperationsList() != null) {
					verOperationsList.addAll(verField.getValidOperationsList());
				}

				operationsPerFieldMap.put(complexFieldName, verOperationsList);
				deprPerFieldMap.put(complexFieldName, verField.isDeprecated());

				String vDisplayField = verField.getName();

				displayFields.add(vDisplayField);

			}

		}

		fieldPerBucketTypeList.setListData(displayFields.toArray());

	}

	/**
	 * Maps the id through OutputFieldTypesEnum to a subclass. Returns null for a type outside the
	 * three handled cases.
	 */
	public static OutputFieldPanel createPanel(int id, OutputRecordFieldDialog parentDialog, boolean isAddMode) {
		OutputFieldTypesEnum type = OutputFieldTypesEnum.getOutputFieldTypeById(id);
		switch (type) {

			case NO_SOURCE_FIELD:
				return new NoSrsOutputFieldPanel(parentDialog, isAddMode);

			case SINGLE_SOURCE_FIELD:
				return new SingleSrcOutputFieldPanel(parentDialog, isAddMode);

			case MULTI_SOURCE_FIELD:
				return new MultiSrcOutputFieldPanel(parentDialog, isAddMode);

		}
		return null;

	}

	/**
	 * Call once after construction and before the panel is used. The bucket list follows the key
	 * set order of the data dictionary map, without BDR unless isBDREnabled. Listeners are
	 * attached last, so filling the lists here does not fire the handlers.
	 */
	public void setInitData() {
		Set<BucketTypeEnum> bucketsSet = EnterpriseDM14GlobalDefinitionPanel.getDataDicMap().keySet();

		List bucketslist;
		if (isBDREnabled) {
			bucketslist = new ArrayList<>(bucketsSet);
		} else {
			bucketslist = new ArrayList<>();
			for (BucketTypeEnum bucket : bucketsSet) {
				if (bucket.equals(BucketTypeEnum.BDR)) {
					continue;
				}
				bucketslist.add(bucket);
			}
		}

		getBucketTypeList().setListData(bucketslist.toArray());

		//  set initial Obfuscation combo
		obfuscationComboBox.setModel(new DefaultComboBoxModel<>(DM14ObfuscationEnum.values()));

		if (isAdd) {
			enableExportCheckBox.setSelected(true);
		}
		addListeners();
	}

	/**
	 * Returns the first error message, or null if all checks pass. The checks run in this order:
	 * the default value (only if its field is visible), then the duplicate name, then the empty
	 * name, then each parameter of the selected format. A parameter fails when it is mandatory and
	 * empty, or when any validator from DM14FormatParamValidatorFactory returns a message.
	 */
	protected String validatePanel() {

		String fieldName = nameTextField.getText();
		DM14FormatParamValidatorFactory validFactory = DM14FormatParamValidatorFactory.getInstance();

		if (defValTextField.isVisible()) {
			String errMsg = validateDefaultValue();
			if (errMsg != null) {
				return errMsg;
			}
		}

		// In edit mode, a name equal to the saved name skips the duplicate check, so keeping the
		// field's own name is not reported as a clash.
		if ((isAdd || !fieldName.equals(parentDialog.getSavedName(

		))) &&
				parentDialog.isFieldWithTheSameNameAlreadyExists(fieldName)) {
			return AppMsgs.CFG_151_FIELD_WITH_THE_SAME_NAME_ALREADY_EXISTS;

		}

		MsgI msg = new EntryNameValidator().validate(fieldName);

		if (msg != null) {
			nameTextField.requestFocus();
			if (msg.getMsgId() == EntryNameValidator.EMPTY_NAME) {
				return AppMsgs.GNR_003_NAME_CANNOT_BE_EMPTY;
			}

		}
		String errStr;
		String formatStr = (String) formatComboBox.getSelectedItem();
		if (formatStr != null) {
			if (formatNeedsParams(formatStr) > 0) {
				List<ParamValuePanel> paramsPanelList = paramsPerFormatMap.get(formatStr);
				if (paramsPanelList != null) {
					for (ParamValuePanel paramP : paramsPanelList) {

						String paramValue = paramP.getParamValue();
						boolean isParamValueMandatory = paramP.getIsValueMandatory();
						if (paramValue.isEmpty() && isParamValueMandatory) {
							errStr = AppMsgs.FIELD + " <" + paramP.getDisplayName() + "> " +
									Msgi18n.getString("IntSrvView.CANNOT_BE_EMPTY") + "\n" +
									AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
							return errStr;
						}
						List<ValidatorI> validsList = validFactory.getValidatorsListByFormatAndParam(formatStr,
								paramP.getParamName());
						if (validsList != null) {
							for (ValidatorI validator : validsList) {
								MsgI errMsg = validator.validate(paramValue);
								if (errMsg != null) {
									errStr =
											AppMsgs.FIELD + " <" + paramP.getDisplayName() + ">: " + errMsg.toString() +
													".\n" + AppMsgs.PLEASE_ADJUST_THEN_TRY_AGAIN;
									return errStr;
								}
							}
						}

					}
				}
			}
		}
		return null;
	}

	/**
	 * The value is trimmed first. An empty value is accepted only for the string type. The numeric
	 * type accepts anything Double.parseDouble reads within -1 to 32768 inclusive: "1e3" passes as
	 * 1000, while "32768.5" and "abc" fail. The bool and yesNo types need an exact, case-sensitive
	 * match, so "TRUE" is rejected.
	 */
	private String validateDefaultValue() {
		String dvStr = defValTextField.getText().trim();
		if (curValueType == null) {
			return null;
		}
		if (dvStr.isEmpty() && !DmFormatterValueType.string.equals(curValueType)) {
			return "Default value cannot be empty";
		}
		switch (curValueType) {

			case string:
				// Each character must appear in this list, so inner spaces are rejected while
				// outer spaces are already gone after the trim.
				String validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-^()+=[]{}.";

				for (int i = 0; i < dvStr.length(); i++) {
					if (validChars.indexOf(String.valueOf(dvStr.charAt(i))) == -1) {
						return "Illegal default value. Valid characters: A-Z, a-z," +
								"0-9 and special characters: _-^()+=[]{}.";
					}
				}
				break;

			case bool:
				String[] possibleVal = { "True", "true", "T", "t", "False", "false", "F", "f" };
				if (!Arrays.stream(possibleVal).anyMatch(dvStr::equals)) {
					return "Invalid default value. Possible values: True, true," +
							" T, t, False, false, F, f";
				}
				break;

			case yesNo:
				String[] possibleYnVal = { "Yes", "yes", "Y", "y", "No", "no", "N", "n" };
				if (!Arrays.stream(possibleYnVal).anyMatch(dvStr::equals)) {
					return "Invalid default value. Possible values: Yes, yes," +
							" Y, y, No, no, N, n";
				}
				break;

			case numeric:
				String errStr = "Invalid default value. " + "Possible values are numeric values from -1 to 32768";
				try {
					double value = Double.parseDouble(dvStr);
					if (value < -1 || value > 32768) {
						return errStr;
					}
				} catch (NumberFormatException e) {
					return errStr;
				}
				break;

			default:
				break;

		}
		return null;
	}

	/**
	 * The default value and operator are written only while their widgets are visible, so a panel
	 * that hides them keeps the entity's existing values. The operator label maps to a client enum
	 * id and then to the server enum; an unknown label leaves the operator unchanged.
	 */
	public void getFieldsFromPanel() {
		String name = nameTextField.getText();
		fieldEntity.setName(name);

		if (defValTextField.isVisible()) {
			fieldEntity.setDefaultValue(defValTextField.getText());
		}

		if (operatorComboBox.isVisible()) {
			String operator = (String) operatorComboBox.getSelectedItem();
			if (operator != null) {
				int operatorId = DM14OutputFieldOperatorEnum.getFieldOperatorIdByLabel(operator);
				OutputFieldOperatorEnum opEnumToSet = OutputFieldOperatorEnum.getFieldOperatorById(operatorId);
				if (opEnumToSet != null) {
					fieldEntity.setOperator(opEnumToSet);
				}
			}
		}

		String format = (String) formatComboBox.getSelectedItem();
		if (format != null) {
			int params = formatNeedsParams(format);

			Set<DmOutputFieldFormatParameterEntity> formatParameterEntities = fieldEntity
					.getFormatParameterEntities();

			if (formatParameterEntities == null) {
				formatParameterEntities = new HashSet<>();
			}

			fieldEntity.setFormat(format);

			// For each parameter panel, a matching entity gets UPDATED if it is attached to an
			// output field entity, NEW otherwise, and takes the panel's value. A parameter with no
			// matching entity becomes a new NEW entity. The UNTOUCHED sweep runs inside the panel
			// loop. Entities matching some panel still end as UPDATED or NEW, while entities with
			// no panel end as DELETED.
			if (params > 0) {

				List<DmOutputFieldFormatParameterEntity> newAddedParamsList = new ArrayList<>();

				List<ParamValuePanel> paramsPanelList = paramsPerFormatMap.get(format);
				if (paramsPanelList != null) {
					for (ParamValuePanel panel : paramsPanelList) {
						String paramName = panel.getParamName();

						if (formatParameterEntities != null) {
							boolean paramNameIsFound = false;
							for (DmOutputFieldFormatParameterEntity formatParamEntity : formatParameterEntities) {
								if (formatParamEntity.getName().equals(paramName)) {
									formatParamEntity.setChangeStatus(
											formatParamEntity
													.getOutputFieldEntity() != null ? DtoConstants.CHANGE_STATUS_UPDATED
															: DtoConstants.CHANGE_STATUS_NEW);
									String valueTxt = panel.getParamValue();
									formatParamEntity.setValue(valueTxt);
									paramNameIsFound = true;
								}
							}
							if (!paramNameIsFound) {
								DmOutputFieldFormatParameterEntity theEntity = new DmOutputFieldFormatParameterEntity();
								theEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
								theEntity.setName(paramName);
								String valueTxt = panel.getParamValue();
								theEntity.setValue(valueTxt);
								newAddedParamsList.add(theEntity);

							}

							for (DmOutputFieldFormatParameterEntity formatParamEntity : formatParameterEntities) {
								if (formatParamEntity.getChangeStatus()
										.equals(DtoConstants.CHANGE_STATUS_UNTOUCHED)) {
									formatParamEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_DELETED);
								}
							}

						} else {
							DmOutputFieldFormatParameterEntity theEntity = new DmOutputFieldFormatParameterEntity();
							theEntity.setChangeStatus(DtoConstants.CHANGE_STATUS_NEW);
							theEntity.setName(paramName);
							String valueTxt = panel.getParamValue();
							theEntity.setValue(valueTxt);
							newAddedParamsList.add(theEntity);
						}
					}
				}
				// New entities are collected separately and added after the loop, so the set is
				// not changed while it is being iterated.
				if (newAddedParamsList.size() > 0) {

					formatParameterEntities.addAll(newAddedParamsList);
				}

				fieldEntity.setFormatParameterEntities(formatParameterEntities);
				fieldEntity.setFormatParameterEntitiesChanged(true);

			} else if (params == 0) { //that means presentation has been cleaned
				// Every entity except those still marked NEW becomes DELETED. The entity is
				// updated only when at least one mark changed.
				if (formatParameterEntities != null && formatParameterEntities.size() != 0) {
					boolean atLeastOneEntryIsDeleted = false;
					for (DmOutputFieldFormatParameterEntity paramEntity : formatParameterEntities) {
						if (!paramEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
							paramEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
							atLeastOneEntryIsDeleted = true;
						}
					}
					if (atLeastOneEntryIsDeleted) {
						fieldEntity.setFormatParameterEntities(formatParameterEntities);
						fieldEntity.setFormatParameterEntitiesChanged(true);
					}
				}
			}
		}
		DM14ObfuscationEnum obfuscation = (DM14ObfuscationEnum) obfuscationComboBox.getSelectedItem();
		int obfuscationId = DM14ObfuscationEnum.getObfuscationIdByEnum(obfuscation);
		ObfuscationEnum obfuscationEnumToSet = ObfuscationEnum.getObfuscationById(obfuscationId);

		if (obfuscationEnumToSet != null) {
			fieldEntity.setObfuscation(obfuscationEnumToSet);
		}

		// The checkbox states are copied on every call, whatever the panel type.
		Boolean exportEnable = enableExportCheckBox.isSelected();
		fieldEntity.setExportEnable(exportEnable);
		Boolean isPersist = persistentCheckBox.isSelected();
		fieldEntity.setPersistent(isPersist);
		Boolean isExtensionMandatory = subscribeExtentionCheckBox.isSelected();
		fieldEntity.setExtend(isExtensionMandatory);
		Boolean isOptout = optOutCheckBox.isSelected();
		fieldEntity.setOptOutObscure(isOptout);
		Boolean isTextDecoding = textDecodingCheckBox.isSelected();
		fieldEntity.setTextDecoding(isTextDecoding);
		fieldEntity.setDeprecated(deprLabel.isVisible());
	}

	private int formatNeedsParams(String format) {
		Collection<DmFormatterRecordParam> paramsCol = getParamsByFormat(format);
		if (paramsCol == null) {
			return 0;
		}
		return paramsCol.size();
	}

	private Collection<DmFormatterRecordParam> getParamsByFormat(String format) {
		DmFormatterRecord formatRecord = EnterpriseDM14GlobalDefinitionPanel.getFormatterRecordByType(format);
		if (formatRecord == null) {
			return null;
		}
		return formatRecord.getParams();
	}

	public void setFieldsInPanel(DmOutputFieldEntity field) {
		setFieldEntity(field);
		String name = field.getName();
		nameTextField.setText(name);

		deprLabel.setVisible(field.isDeprecated());

		String formatStr = field.getFormat();
		if (formatStr != null) {
			formatComboBox.setSelectedItem(formatStr);
			updateDefValueType(formatStr);

			String defValueStr = field.getDefaultValue();
			defValTextField.setText(defValueStr);

			if (formatNeedsParams(formatStr) > 0) {

				Set<DmOutputFieldFormatParameterEntity> paramSet = field
						.getFormatParameterEntities();
				if (paramSet != null) {
					List<ParamValuePanel> paramsList = paramsPerFormatMap.get(formatStr);
					for (DmOutputFieldFormatParameterEntity paramEntity : paramSet) {
						String paramName = paramEntity.getName();
						for (ParamValuePanel paramPanel : paramsList) {
							if (paramPanel.getParamName().equals(paramName)) {
								paramPanel.setParamValue(paramEntity.getValue());
							}
						}
					}

				}

				setParamsVisible(formatStr, true);
			}

		}

		OutputFieldOperatorEnum serverOperatorVal = field.getOperator();
		if (serverOperatorVal != null) {
			int operatorEnumId = serverOperatorVal.getId();
			DM14OutputFieldOperatorEnum clientOperatorEnum = DM14OutputFieldOperatorEnum.getFieldOperatorById(operatorEnumId);
			// A non-editable JComboBox ignores a label that is not in its current model. The
			// operator list must therefore already hold this label.
			operatorComboBox.setSelectedItem(clientOperatorEnum.getLabel());
		}
		ObfuscationEnum serverObfuscationEnum = field.getObfuscation();
		int obfuscationId = serverObfuscationEnum.getId();
		DM14ObfuscationEnum clientObfuscationEnum = DM14ObfuscationEnum.getObfuscationById(obfuscationId);
		obfuscationComboBox.setSelectedItem(clientObfuscationEnum);

		boolean isExportEnable = field.isExportEnable();
		enableExportCheckBox.setSelected(isExportEnable);
		boolean isPersist = field.isPersistent();
		persistentCheckBox.setSelected(isPersist);
		boolean isExtensionMandatory = field.isExtend();
		subscribeExtentionCheckBox.setSelected(isExtensionMandatory);

		boolean isOptout = field.isOptOutObscure();
		optOutCheckBox.setSelected(isOptout);
		boolean isTextDecoding = field.isTextDecoding();
		textDecodingCheckBox.setSelected(isTextDecoding);

		if (parentDialog.getParentPanel().getParentDialog().isClearSeeAssociatedOutputRecord()) {
			disableAll(this);
			bucketTypeList.setEnabled(false);
			fieldPerBucketTypeList.setEnabled(false);
			optOutCheckBox.setEnabled(true);
			obfuscationLabel.setEnabled(true);
			obfuscationComboBox.setEnabled(true);
		}
	}

	/**
	 * Recurses into nested JPanels, including GridbagPanels, then disables each component itself.
	 * Components held by other containers, such as scroll panes, are disabled only at the
	 * container level.
	 */
	void disableAll(JPanel panel) {
		Component[] components = panel.getComponents();
		for (Component component : components) {
			if (component instanceof JPanel) {
				disableAll((JPanel) component);
			}
			component.setEnabled(false);
		}
	}

	/**
	 * The format must be a key of paramsPanelMap. Its panel gets the requested visibility, every
	 * other format's panel is hidden, and the scroll pane follows isVisible.
	 */
	private void setParamsVisible(String format, boolean isVisible) {
		GridbagPanel paramsPanel = paramsPanelMap.get(format);
		paramsPanel.setVisible(isVisible);

		Set<String> formatsSet = paramsPanelMap.keySet();

		for (String otherFormat : formatsSet) {
			if (!otherFormat.equals(format)) {
				paramsPanelMap.get(otherFormat).setVisible(false);
			}
		}
		sp.setVisible(isVisible);
		sp.revalidate();
	}

	/**
	 * Exposes the listener that addListeners creates. It is null until setInitData has run.
	 */
	public ListSelectionListener getBucketListListener() {
		return bucketListListener;
	}

	/**
	 * Exposes the field-list listener that addListeners creates. It is null until setInitData has
	 * run.
	 */
	public ListSelectionListener getFiledPerBucketListListener() {
		return filedPerBucketListListener;
	}



}
