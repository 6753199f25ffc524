/*
 * Edits a three-level tree of input record filtering rules in a Swing panel: a parent rule holding
 * INCLUDE_ALL or EXCLUDE_ALL, one child holding OR or AND, and the leaf rules shown in a list.
 * Loading fills the radio buttons and the list from the entities. Add, Edit and Delete then change
 * only the list, the wrappers' change statuses and the deletedRules list. getData or
 * getFilteringRuleData writes that state back into the entity tree through updateRuleEntity,
 * marking each level NEW, UPDATED or DELETED. With an output bucket record the panel also offers
 * two consent field combos; with a null record it works at global level and returns the parent
 * rule in a collection. Each confirmed list edit and each radio click calls setChanged, which
 * flags this panel, the parent panel and the record.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.VerticalEditPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.RecordDetailsDialog;
import com.brivilio.nms.configuration.management.datamediation.dto.DMDataDicBucketVersion;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputFieldEntity;
import com.brivilio.nms.configuration.management.datamediation.util.BucketTypeEnum;
import com.brivilio.nms.configuration.management.datamediation.util.InputFilteringOperationEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for Input Record Filtering rules management
 */
public class InputRecordFilteringRulesPanel extends JPanel implements ActionListener {

    private JList mInputRecordsFilteringRulesList = new JList();
    TitledBorder rulesListBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.FILTERING_RULES"));
    TitledBorder orAndBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.OPERATION"));
    TitledBorder icludeExcludeBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.ACTION"));
    TitledBorder consentFieldsBorder = new TitledBorder(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.CONSENT_FIELDS"));
    private JRadioButton orRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.OR"));
    private JRadioButton andRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.AND"));
    private JRadioButton includeRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.INCLUDE"));
    private JRadioButton excludeRadioButton = new JRadioButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.INPUT_RECORD_FILTERING_RULES.EXCLUDE"));
    private JButton mAddButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.ADD") + "...");
    private JButton mEditButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.EDIT") + "...");
    private JButton mDeleteButton = new JButton(Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.BUTTON.DELETE"));
    /**
     * Output bucket being edited. Null means global level: the consent fields stay hidden,
     * setData() does nothing, and getParentRuleEntity creates a plain rule instead of the bucket
     * subtype.
     */
    private DmOutputBucketEntity record;
    EnterpriseDM14GlobalDefinitionPanel dmParentPanel;
    private RecordDetailsDialog parentDialog;
    /**
     * Holds one MyFilteringRuleEntity per leaf rule. updateRuleEntity reads the leaf rules from
     * here, so this is the working copy until getData or getFilteringRuleData is called.
     */
    private DefaultListModel listModel;
    private JLabel lConsentField1;
    private JComboBox<DmOutputFieldEntity> consentFieldCombo1;
    private JLabel lConsentField2;
    private JComboBox<DmOutputFieldEntity> consentFieldCombo2;
    private GridbagPanel consentFieldPanel = new GridbagPanel();

    private ButtonGroup OrAndButtonsGroup;
    private ButtonGroup includeExcludeGroup;
    private ButtonGroup orAndButtonsGroup;
    /**
     * Leaf rules that were not NEW when removed from the list, already marked DELETED. They are
     * merged back into the child's rule set so the deletion is carried in the returned tree. A NEW
     * rule removed from the list never lands here.
     */
    private List<DmInputFilteringRuleEntity> deletedRules;
    /**
     * Root of the tree. It is set by loading or created lazily by getParentRuleEntity, and
     * clearChanges resets it to null.
     */
    private DmInputFilteringRuleEntity parentRule;
    private boolean isChanged;
    public static final int column_width = 171;
    /**
     * Caps the list size in addRule and sets the list's visible row count.
     */
    private static final int MAX_NUMBER_OF_RULES = 10;

    /**
     * Field name of the placeholder item placed first in each consent combo; the two getters map
     * it back to null.
     */
    private static final String NOT_SELECTED = "<Not Selected>";

    /**
     * Action code 2 means edit and triggers loading from record. Any other code leaves the panel
     * at its defaults of OR and Include with an empty list.
     */
    public InputRecordFilteringRulesPanel(EnterpriseDM14GlobalDefinitionPanel dmParentPanel, DmOutputBucketEntity record, int action) {
        this.dmParentPanel = dmParentPanel;
        this.record = record;

        deletedRules = new ArrayList<DmInputFilteringRuleEntity>();

        // Must run before setData, because it creates listModel and the consent combos that
        // loading fills.
        buildPanel();
        if (action == 2) {  // edit
            setData();
        }
    }

    // Constructor for use in Global level
    public InputRecordFilteringRulesPanel(EnterpriseDM14GlobalDefinitionPanel parentPanel) {
        // Passes action 2, but setData() returns at once for a null record, so the caller loads
        // global rules through setData(Collection).
        this(parentPanel, null, 2);
    }

    public void setData() {

        if (record == null)
            return;  // Global Filtering rules case

        // A null field set leaves the consent panel hidden, as buildPanel made it.
        Set<DmOutputFieldEntity> fields = record.getOutputFieldEntities();
        if (fields != null) {
            consentFieldPanel.setVisible(true);
            // Placeholder put at index 0 so that "no consent field" is a selectable choice;
            // getSelectedConsentField1/2 turn it back into null.
            DmOutputFieldEntity emptyEntity = new DmOutputFieldEntity();
            emptyEntity.setField(NOT_SELECTED);

            Vector<DmOutputFieldEntity> v = new Vector<DmOutputFieldEntity>();
            v.add(emptyEntity);

            v.addAll(fields);
            // Both combo models are built over the same Vector v, so the two combos list the same
            // items in the same order.
            consentFieldCombo1.setModel(new DefaultComboBoxModel(v));
            // Looked up by field name among the combo's items. A stored name that matches no
            // output field falls back to the placeholder at index 0, and so does a null name.
            DmOutputFieldEntity sel1 = findDmOutputFieldEntity(record.getConsentField1(), "1");
            if(sel1 == null){
                consentFieldCombo1.setSelectedIndex(0);
            }
            else {
                consentFieldCombo1.setSelectedItem(sel1);
            }

            consentFieldCombo2.setModel(new DefaultComboBoxModel(v));
            DmOutputFieldEntity sel2 = findDmOutputFieldEntity(record.getConsentField2(), "2");
            if(sel2 == null){
                consentFieldCombo2.setSelectedIndex(0);
            }
            else {
                consentFieldCombo2.setSelectedItem(sel2);
            }

        }


        Set<DmInputFilteringRuleOutputBucketEntity> filteringRulesSet = record.getFilteringRuleEntities();
        if (filteringRulesSet != null) {
            // Takes the first element the set yields; with more than one, which one is taken
            // depends on the set's iteration order. The loop variable hides the field, so the
            // field is set through this.
            for (DmInputFilteringRuleOutputBucketEntity parentRule : filteringRulesSet) {
                this.parentRule = parentRule; // only 1 parent rule is expected here
                break;
            }
            setDataByRuleEntity();
        }
    }

    /**
     * Returns the item of the chosen combo whose getField() equals consentField, or null when
     * consentField is null or nothing matches. An order of "1" searches consentFieldCombo1 and any
     * other value searches consentFieldCombo2, so that combo's model must be set first.
     */
    private DmOutputFieldEntity findDmOutputFieldEntity(String consentField, String order){
        if(consentField == null) return null;

        JComboBox<DmOutputFieldEntity>  consentFieldCombo =
                order.equals("1")? consentFieldCombo1: consentFieldCombo2;
        for(int i = 0; i < consentFieldCombo.getItemCount(); i++){
            DmOutputFieldEntity cur = consentFieldCombo.getItemAt(i);
            if(consentField.equals(cur.getField()))
                return cur;
        }
        return null;
    }

    /**
     * Global-level loader: keeps only the first rule the collection yields as the parent. An empty
     * collection leaves parentRule as it was before the call.
     */
    public void setData(Collection<DmInputFilteringRuleEntity> filteringRules) {
        for (DmInputFilteringRuleEntity ruleEntity : filteringRules) {
            this.parentRule = ruleEntity; // only 1 parent rule is expected here
            break;
        }
        setDataByRuleEntity();
    }

    /**
     * Walks the parent, then each child, then each leaf. Leaves are appended to listModel without
     * clearing it, so loading twice without clearChanges shows every rule twice. A null parent,
     * operation or child set leaves the defaults from buildPanel untouched.
     */
    private void setDataByRuleEntity() {

        if (parentRule == null)
            return;

        InputFilteringOperationEnum op = parentRule.getOperation();
        Set<DmInputFilteringRuleEntity> childRuleSet = parentRule.getChildRuleEntities();
        if (op == null || childRuleSet == null)
            return;

        // The pair of calls selects the radio button that matches the parent's stored operation.
        includeRadioButton.setSelected(op.equals(InputFilteringOperationEnum.INCLUDE_ALL));
        excludeRadioButton.setSelected(op.equals(InputFilteringOperationEnum.EXCLUDE_ALL));

        // If more than one child exists, the last one iterated decides the OR/AND buttons, and the
        // leaves of all of them go into the one list.
        for (DmInputFilteringRuleEntity orAndEntity : childRuleSet) {
            InputFilteringOperationEnum childOper = orAndEntity.getOperation();
            if (childOper != null) {
                orRadioButton.setSelected(childOper.equals(InputFilteringOperationEnum.OR));
                andRadioButton.setSelected(childOper.equals(InputFilteringOperationEnum.AND));
            }

            Set<DmInputFilteringRuleEntity> rulesSet = orAndEntity.getChildRuleEntities();
            if (rulesSet != null) {
                for (DmInputFilteringRuleEntity ruleEn : rulesSet) {
                    // Wrapped so the list shows the rule name and the edit status can be tracked
                    // apart from the entity until updateRuleEntity copies it over.
                    MyFilteringRuleEntity myEntity = new MyFilteringRuleEntity(ruleEn);
                    listModel.addElement(myEntity);
                }
            }
        }
    }

    private boolean isGlobalLevel() {
        return record == null;
    }

    /**
     * Lazily creates the parent rule, marked NEW. At bucket level it is the
     * DmInputFilteringRuleOutputBucketEntity subtype, which the cast in getData relies on.
     */
    private DmInputFilteringRuleEntity getParentRuleEntity() {
        if (parentRule == null) {
            if (isGlobalLevel()) {
                parentRule = new DmInputFilteringRuleEntity();
            } else {
                parentRule = new DmInputFilteringRuleOutputBucketEntity();
            }
            parentRule.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        }
        return parentRule;
    }

    /**
     * Writes the radio buttons and the list back into the parent, its single OR/AND child and the
     * child's leaf set, and works out each level's change status. Levels already NEW stay NEW. An
     * operation change marks an older level UPDATED only if that level had an operation before.
     */
    private void updateRuleEntity() {
        // Update Parent rule entity with possible changes
        InputFilteringOperationEnum oldParentOp = getParentRuleEntity().getOperation();

        // Include selected gives INCLUDE_ALL; anything else, including neither button being
        // selected, gives EXCLUDE_ALL.
        getParentRuleEntity().setOperation(includeRadioButton.isSelected() ? InputFilteringOperationEnum.INCLUDE_ALL : InputFilteringOperationEnum.EXCLUDE_ALL);
        if (oldParentOp != null && !oldParentOp.equals(getParentRuleEntity().getOperation()) &&
                !getParentRuleEntity().getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            getParentRuleEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
        }

        // Update Child rule entity with possible changes
        Set<DmInputFilteringRuleEntity> childRuleEntities = getParentRuleEntity().getChildRuleEntities();
        // A parent without children gets a fresh set, which only reaches the parent at the end of
        // the method.
        if (childRuleEntities == null) {
            childRuleEntities = new HashSet<DmInputFilteringRuleEntity>();
        }

        DmInputFilteringRuleEntity orAndChildEntity = null;
        // Only one OR/AND child is handled. With several, the first element of the array, in set
        // iteration order, is the one updated.
        if (childRuleEntities.size() == 0) {
            orAndChildEntity = new DmInputFilteringRuleEntity();   // create new Child rule entity
            orAndChildEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
        } else {
            DmInputFilteringRuleEntity[] childRulesArray = childRuleEntities.toArray(new DmInputFilteringRuleEntity[childRuleEntities.size()]);
            orAndChildEntity = childRulesArray[0];  // handle existing Child rule entity
        }

        InputFilteringOperationEnum oldEnum = orAndChildEntity.getOperation();
        orAndChildEntity.setOperation(orRadioButton.isSelected() ? InputFilteringOperationEnum.OR : InputFilteringOperationEnum.AND);  // here we can update only 1 Child rule at a time
        if (oldEnum != null && !oldEnum.equals(orAndChildEntity.getOperation()) &&
                !orAndChildEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            orAndChildEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            getParentRuleEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);    // if Child was changed then Parent was changed as well
        }


        // Get all rules from the list (with all possible changes) and get updated Child entity
        Set<DmInputFilteringRuleEntity> childRuleEntities1 = orAndChildEntity.getChildRuleEntities();   // here we put all rules from the list
        if (childRuleEntities1 == null) {
            childRuleEntities1 = new HashSet<DmInputFilteringRuleEntity>();
        }

        // Count of leaves before the list is merged, compared after the loop to detect rules that
        // were added.
        int rulesNumberBefore = childRuleEntities1.size();
        int rulesEntitiesNumber = listModel.getSize();

        boolean isAtLeastOneRuleUpdated = false;
        for (int i = 0; i < rulesEntitiesNumber; i++) {
            MyFilteringRuleEntity myEntity = (MyFilteringRuleEntity) listModel.get(i);
            DmInputFilteringRuleEntity dmRuleEntity = myEntity.getDmRuleEntity();
            // The wrapper's status is copied onto the real entity here, because addRule and
            // editRule set the status only on the wrapper.
            dmRuleEntity.setChangeStatus(myEntity.getChangeStatus());
            childRuleEntities1.add(dmRuleEntity);
            if (! isAtLeastOneRuleUpdated) {
                isAtLeastOneRuleUpdated = myEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_UPDATED) ||
                        myEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED);
            }
        }

        // Add Deleted rules to Set with all other rules
        for (DmInputFilteringRuleEntity delEntity : deletedRules) {
            childRuleEntities1.add(delEntity);
        }

        // An empty set is stored as null, which checkRuleEntityValidation treats as invalid.
        orAndChildEntity.setChildRuleEntities(childRuleEntities1.size() == 0 ? null : childRuleEntities1);


        // Parent-Child rules' relationship
        if (orAndChildEntity.getChildRuleEntities() == null ||
                deletedRules.size() == childRuleEntities1.size()) {  // all rules were deleted => no relationship
            if (!orAndChildEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                orAndChildEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
            if (!getParentRuleEntity().getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                getParentRuleEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            }
        } else {    // here we have data in Child rules
            // Example: a child with 3 stored leaves plus one added rule gives a set of 4, and 4 !=
            // 3 flags both levels. An edit alone keeps the count the same, so
            // isAtLeastOneRuleUpdated catches it instead.
            if (rulesNumberBefore != childRuleEntities1.size() || deletedRules.size() != 0 || isAtLeastOneRuleUpdated) {
                orAndChildEntity.setChildRuleEntitiesChanged(true);
                if (!orAndChildEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    orAndChildEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
                getParentRuleEntity().setChildRuleEntitiesChanged(true);
                if (!getParentRuleEntity().getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                    getParentRuleEntity().setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
                }
            }
        }

        // Re-attaches the child and sets the set on the parent, which is needed when the set was
        // created fresh above.
        childRuleEntities.add(orAndChildEntity);
        getParentRuleEntity().setChildRuleEntities(childRuleEntities);
    }

    /**
     * Bucket-level result: refreshes the tree, then returns null if the child has no leaf rules at
     * all. A NEW parent is installed on record as a one-element set; an existing parent is already
     * there, so only the record's changed flag is set. Needs a non-null record.
     */
    public Set<DmInputFilteringRuleOutputBucketEntity> getData() {
        // Update rule entity with changed data
        updateRuleEntity();

        if (!checkRuleEntityValidation()){
            return null;
        }

        // Return data to Output Bucket entity
        if (getParentRuleEntity().getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            Set<DmInputFilteringRuleOutputBucketEntity> filteringRulesEntitiesSet =
                    new HashSet<DmInputFilteringRuleOutputBucketEntity>();
            filteringRulesEntitiesSet.add((DmInputFilteringRuleOutputBucketEntity) parentRule);
            record.setFilteringRuleEntities(filteringRulesEntitiesSet);
        } else {
            record.setFilteringRuleEntitiesChanged(true);
        }
        return record.getFilteringRuleEntities();
    }

    /**
     * Reads the first child of the parent and passes only if its leaf set is non-null. Must be
     * called after updateRuleEntity, which guarantees a child exists. A set holding only DELETED
     * leaves still passes, so deleting every rule is allowed.
     */
    private boolean checkRuleEntityValidation() {
        Set<DmInputFilteringRuleEntity> rulesEntitiesSet = getParentRuleEntity().getChildRuleEntities();
        DmInputFilteringRuleEntity orAndEntity = null;
        for (DmInputFilteringRuleEntity entity : rulesEntitiesSet) {
            orAndEntity = entity;
            break; // Parent rule entity has only 1 child rule (And or Or rule)
        }
        if(orAndEntity.getChildRuleEntities() == null){
            return false;
        }
        return true;
    }

    // Method for use in Global level
    public Collection<DmInputFilteringRuleEntity> getFilteringRuleData() {
        // Update rule entity with changed data
        updateRuleEntity();

        // Same refresh and check as getData. At global level, though, the parent rule is returned
        // alone in a new list and record is not touched.
        if (!checkRuleEntityValidation()){
            return null;
        }

        Collection<DmInputFilteringRuleEntity> listData = new ArrayList<DmInputFilteringRuleEntity>();
        listData.add(getParentRuleEntity());
        return listData;
    }

    /**
     * Builds the layout and creates listModel and both consent combos. The Or and Include buttons
     * start selected, so those operations are written when nothing was loaded.
     */
    private void buildPanel() {

        GridbagPanel topPanel = new GridbagPanel();
        topPanel.setHorizontalFill();

        GridbagPanel orAndPanel = new GridbagPanel();
        orAndPanel.setHorizontalFill();
        orAndPanel.setBorder(orAndBorder);

        orAndPanel.add(orRadioButton, 0, 0, 1, 1, 1, 1);
        orAndPanel.add(andRadioButton, 1, 0, 1, 1, 1, 1);

        GridbagPanel includeExcludePanel = new GridbagPanel();
        includeExcludePanel.setHorizontalFill();
        includeExcludePanel.setBorder(icludeExcludeBorder);

        includeExcludePanel.add(includeRadioButton, 0, 0, 1, 1, 1, 1);
        includeExcludePanel.add(excludeRadioButton, 1, 0, 1, 1, 1, 1);

        //Group the radio OR, AND buttons.
        orAndButtonsGroup = new ButtonGroup();
        // Each ButtonGroup allows only one button of its pair to be selected at a time.
        orAndButtonsGroup.add(orRadioButton);
        orAndButtonsGroup.add(andRadioButton);

        // Group the radio Include, Exclude buttons.
        includeExcludeGroup = new ButtonGroup();
        includeExcludeGroup.add(includeRadioButton);
        includeExcludeGroup.add(excludeRadioButton);

        topPanel.setInsets(new Insets(2, 1, 0, 1));
        topPanel.add(orAndPanel, 0, 0, 1, 1, 1, 1);
        topPanel.add(includeExcludePanel, 1, 0, 1, 1, 1, 1);

        // Filtering rules list panel
        GridbagPanel rulesListPanel = new GridbagPanel();
        rulesListPanel.setBothFill();

        listModel = new DefaultListModel();
        // Replaces the JList created when the field was initialised, so the list is backed by
        // listModel.
        mInputRecordsFilteringRulesList = new JList(listModel);
        mInputRecordsFilteringRulesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        mInputRecordsFilteringRulesList.setVisibleRowCount(MAX_NUMBER_OF_RULES); // make max rows number visible

        JScrollPane sp1 = new JScrollPane(mInputRecordsFilteringRulesList);
        // The scroll pane is fixed at 360 by 80 pixels whatever the visible row count asks for.
        sp1.setPreferredSize(new Dimension(360, 80));
        sp1.setMinimumSize(new Dimension(360, 80));
        sp1.setMaximumSize(new Dimension(360, 80));

        rulesListPanel.setInsets(new Insets(2, 1, 0, 1));
        rulesListPanel.add(sp1, 0, 0, 2, 1, 1, 1);


        JPanel recordsPanel = new JPanel();
        recordsPanel.setLayout(new BorderLayout(5, 5));

        JPanel buttonsPanel = new VerticalEditPanel(mAddButton, mEditButton, mDeleteButton);

        recordsPanel.setBorder(rulesListBorder);

        // Consent fields sub-panel
        consentFieldPanel.setBothFill();
        consentFieldPanel.setBorder(consentFieldsBorder);
        // setData() shows it only when the record has output fields.
        consentFieldPanel.setVisible(false); // invisible for Global Input Filtering rules

        lConsentField1 = new JLabel("Subscriber ID: ");
        consentFieldCombo1 = new JComboBox<DmOutputFieldEntity>();
        consentFieldCombo1.setRenderer(new DefaultListCellRenderer() {   // for showing field member instead of the whole object
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object val = value;
                if (value != null && value instanceof DmOutputFieldEntity) {
                    val = ((DmOutputFieldEntity) value).getField();
                }
                return super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
            }
        });

        lConsentField2 = new JLabel("Session Key: ");
        consentFieldCombo2 = new JComboBox<DmOutputFieldEntity>();
        consentFieldCombo2.setRenderer(new DefaultListCellRenderer() {   // for showing field member instead of the whole object
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object val = value;
                if (value != null && value instanceof DmOutputFieldEntity) {
                    val = ((DmOutputFieldEntity) value).getField();
                }
                return super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
            }
        });


        consentFieldPanel.add(lConsentField1, 0, 0, 1, 1, 1, 1);
        consentFieldPanel.add(consentFieldCombo1, 1, 0, 1, 1, 1, 1);
        consentFieldPanel.add(lConsentField2, 0, 1, 1, 1, 1, 1);
        consentFieldPanel.add(consentFieldCombo2, 1, 1, 1, 1, 1, 1);

        // Building final panel
        recordsPanel.add(rulesListPanel);
        recordsPanel.add(consentFieldPanel, BorderLayout.SOUTH);
        recordsPanel.add(buttonsPanel, BorderLayout.EAST);

        // Both stay disabled until a row is selected; the selection listener turns them on and
        // off.
        mEditButton.setEnabled(false);
        mDeleteButton.setEnabled(false);

        // ADD panels
        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(recordsPanel, BorderLayout.CENTER);

        orRadioButton.setSelected(true);
        includeRadioButton.setSelected(true);

        addListeners();
    }

    private void addListeners() {
        mAddButton.addActionListener(this);
        mEditButton.addActionListener(this);
        mDeleteButton.addActionListener(this);

        // Edit and Delete are enabled only while a row is selected.
        ListSelectionModel listSelectionModel = mInputRecordsFilteringRulesList.getSelectionModel();
        listSelectionModel.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        boolean editIsPossible = !lsm.isSelectionEmpty();
                        mEditButton.setEnabled(editIsPossible);
                        mDeleteButton.setEnabled(editIsPossible);
                    }
                });

        mInputRecordsFilteringRulesList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {

            }

            // A double click edits the selected row, just as the Edit button does.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editRule();
                }
            }
        });

        // A click on any of the four radio buttons counts as a change, since it alters what
        // updateRuleEntity will write.
        ActionListener radioButtonActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setChanged();
            }
            
        };
        
        orRadioButton.addActionListener(radioButtonActionListener);
        andRadioButton.addActionListener(radioButtonActionListener); 
        includeRadioButton.addActionListener(radioButtonActionListener);
        excludeRadioButton.addActionListener(radioButtonActionListener);
    }

    /**
     * Routes the three buttons by event source; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == mAddButton) {
            addRule();
        }
        else if (e.getSource() == mEditButton) {
            editRule();
        }
        else if (e.getSource() == mDeleteButton) {
            deleteRule();
        }
    }

    /************************************************************************
     * deleteRule()
     ***********************************************************************/
    private void deleteRule() {
        int selectedRow = mInputRecordsFilteringRulesList.getSelectedIndex();
        if(selectedRow == -1) return;

        MyFilteringRuleEntity selectedEntity = (MyFilteringRuleEntity) listModel.get(selectedRow);
        if (selectedEntity == null) return;

        // A rule that is not NEW already exists outside this panel, so it is kept as DELETED for
        // updateRuleEntity. A NEW rule is simply dropped from the list.
        if (!selectedEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
            DmInputFilteringRuleEntity entity = selectedEntity.getDmRuleEntity();
            entity.setChangeStatus(DTOConstants.CHANGE_STATUS_DELETED);
            deletedRules.add(entity);

        }
        listModel.removeElementAt(selectedRow);
        setChanged();
    }

    /************************************************************************
     * editRule()
     ***********************************************************************/
    private void editRule() {
        int selectedRow = mInputRecordsFilteringRulesList.getSelectedIndex();
        if(selectedRow == -1) return;

        MyFilteringRuleEntity selectedEntity = (MyFilteringRuleEntity) listModel.get(selectedRow);
        if (selectedEntity == null) return;

        DmInputFilteringRuleEntity entity = selectedEntity.getDmRuleEntity();
        if (entity == null) return;

        // Action code 2 opens the dialog in edit mode on the same entity object, so a confirmed
        // edit changes that entity in place. The modal dialog blocks in setVisible until it is
        // closed.
        InputRecordFilteringRuleDetailsDialog dlg =
                new InputRecordFilteringRuleDetailsDialog(dmParentPanel, this, entity, 2);
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);

        if (dlg.isOK()) {
            // A fresh wrapper replaces the old one at the same index, so the list shows the rule
            // under its possibly new name. A NEW rule stays NEW and any other becomes UPDATED.
            MyFilteringRuleEntity myEntity = new MyFilteringRuleEntity(entity);
            myEntity.setChangeStatus(selectedEntity.getChangeStatus());

            // set CHANGE_STATUS to MyFilteringRuleEntity
            if(!selectedEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)) {
                myEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_UPDATED);
            }
            listModel.removeElementAt(selectedRow);
            listModel.insertElementAt(myEntity, selectedRow);
            setChanged();
        }
    }

    /************************************************************************
     * addRule()
     ***********************************************************************/
    private void addRule() {

        // Example: with 10 rules already listed, the warning is shown and no dialog opens.
        if (listModel.getSize() >= MAX_NUMBER_OF_RULES) {

            StringBuilder sb = new StringBuilder();
            String notPossibleMessage = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NOT_POSSIBLE_TO_ADD_MORE");
            String maxRulesMessage = Msgi18n.getString("Configuration.Enterprise.DATA_MEDIATION.NUMBER_OF_FILTERING_RULES_REACHED_ITS_MAX ");
            sb.append(maxRulesMessage);
            sb.append(Integer.toString(MAX_NUMBER_OF_RULES));
            sb.append(".");
            sb.append("\n");
            sb.append(notPossibleMessage);

            AppUtils.showWarningMessage(this, sb.toString());
            return;
        }

        // Action code 1 is add mode. The entity enters the list, marked NEW, only if the dialog
        // ends with OK.
        DmInputFilteringRuleEntity entity = new DmInputFilteringRuleEntity();
        InputRecordFilteringRuleDetailsDialog dlg =
                new InputRecordFilteringRuleDetailsDialog(dmParentPanel, this, entity, 1);
        dlg.setModal(true);
        dlg.pack();
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);

        if (dlg.isOK()) {
            MyFilteringRuleEntity myEntity = new MyFilteringRuleEntity(entity);
            myEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            listModel.addElement(myEntity);
            setChanged();
        }
    }
    
    /**
     * Matches by the wrapper's toString(), which is the rule name, using an exact, case-sensitive
     * comparison against every listed rule, including ones just added or edited.
     */
    public boolean isRuleWithTheSameNameAlreadyExists(String ruleName) {
        int rulesNumber = listModel.getSize();
        if(rulesNumber == 0) return false;
        
        for (int i = 0; i < rulesNumber; i++) {
        MyFilteringRuleEntity entity = (MyFilteringRuleEntity) listModel.getElementAt(i);
            if(entity.toString().equals(ruleName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Flags this panel and the parent panel; at bucket level it also sets the record's changed
     * flag.
     */
    private void setChanged() {
        isChanged = true;
        dmParentPanel.setChanged();
        
        if (record != null) {
            record.setFilteringRuleEntitiesChanged(true);
        }  
    }

    /**
     * These three delegate to static methods of EnterpriseDM14GlobalDefinitionPanel, so every
     * instance sees the same values.
     */
    public DMDataDicBucketVersion getManifestVer() {
        return EnterpriseDM14GlobalDefinitionPanel.getManifestVer();
    }

    public Map<BucketTypeEnum, DMDataDicBucketVersion> getDataDicMap() {
        return EnterpriseDM14GlobalDefinitionPanel.getDataDicMap();
    }

    public Collection<? extends String> getManifestFields() {
        return EnterpriseDM14GlobalDefinitionPanel.getManifestFields();
    }

    /**
     * List item for one leaf rule. toString() gives the wrapped rule's name for display, and the
     * wrapper's own change status holds the edit state until updateRuleEntity copies it to the
     * wrapped entity.
     */
    public class MyFilteringRuleEntity extends DmInputFilteringRuleEntity {

        private DmInputFilteringRuleEntity dmRuleEntity;

        public MyFilteringRuleEntity(DmInputFilteringRuleEntity dmRuleEntity) {
            this.dmRuleEntity = dmRuleEntity;
        }

        public String toString() {
            return dmRuleEntity.getName();
        }

        public DmInputFilteringRuleEntity getDmRuleEntity() {
            return dmRuleEntity;
        }

        public void setDmRuleEntity(DmInputFilteringRuleEntity dmRuleEntity) {
            this.dmRuleEntity = dmRuleEntity;
        }
    }

    /**
     * Empties the list and deletedRules and drops the parent, so the next load or
     * getParentRuleEntity starts from a fresh tree. The radio buttons and consent combos are left
     * as they are.
     */
    public void clearChanges() {
        isChanged = false;
        listModel.removeAllElements();
        deletedRules.clear();
        parentRule = null;
    }

    public boolean hasChanged() {
        return isChanged;
    }

    /**
     * Returns the chosen field name, or null when nothing is selected or the placeholder is
     * selected.
     */
    public String getSelectedConsentField1(){
        Object sel = consentFieldCombo1.getSelectedItem();
        if(sel != null){
            DmOutputFieldEntity entity = (DmOutputFieldEntity) sel;
            if(entity.getField().equals(NOT_SELECTED))
                return null;
            else
                return entity.getField();
        }
        return null;
    }

    /**
     * Works like getSelectedConsentField1, but for the second consent combo.
     */
    public String getSelectedConsentField2(){
        Object sel = consentFieldCombo2.getSelectedItem();
        if(sel != null){
            DmOutputFieldEntity entity = (DmOutputFieldEntity) sel;
            if(entity.getField().equals(NOT_SELECTED))
               return null;
           else
                return entity.getField();
        }
        return null;
    }
}
