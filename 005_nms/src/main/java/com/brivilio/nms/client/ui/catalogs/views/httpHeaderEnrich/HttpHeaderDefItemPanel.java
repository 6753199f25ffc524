/*
 * Swing form for editing one HTTP header definition item, which is placed in a dialog that it
 * repacks whenever rows are shown or hidden. The action combo decides which rows are visible: ADD
 * shows the value, encoding and key rows, and any other action shows only the replace-name row.
 * Three chained listeners keep the fields consistent: the value combo enables encoding only for
 * SUB_NAME, and the encoding combo enables the key field only for a non-plaintext encoding.
 * updateView first rebuilds the combo models through init and then fills the fields from the item.
 * getData validates the visible fields and builds a new item from them.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentActionEnum;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentValueEnum;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class HttpHeaderDefItemPanel extends GridbagPanel {

    /**
     * Item being edited, or null for a new one; getData uses it to choose between a fresh id with
     * NEW state and the existing id with its dirty state.
     */
    HttpHeaderDefinitionItem headerItem = null;

    JLabel headerNameLabel;

    JTextField headerNameTF;

    JLabel headerValLabel;

    JComboBox<HttpHeaderEnrichmentValueEnum> headerValCB;

    JLabel encodingLabel;

    JComboBox encodingCB;

    JLabel keyLabel;

    JTextField keyTF;

    JLabel replaceNameLabel;

    JTextField replaceNameTF;

    JLabel actionLabel;

    JComboBox<HttpHeaderEnrichmentActionEnum> actionCB;

    /**
     * Packed at the end of updateByAction so the dialog resizes after rows appear or disappear.
     */
    JDialog parentDlg;

    static final String ENCODING_PLAIN_TEXT = "plaintext";
    static final String ENCODING_RC4MD5 = "RC4MD5";
    static final String ENCODING_MD5 = "MD5";

    /**
     * The first entry is the default; selecting any entry other than plaintext enables the key
     * field through MyItemListener.
     */
    String[] encodingOptions = {ENCODING_PLAIN_TEXT, ENCODING_RC4MD5, ENCODING_MD5};

    public HttpHeaderDefItemPanel(JDialog parent) {
        parentDlg = parent;

        headerNameLabel = new JLabel(Msgi18n.getString("HttpHeaderDefItemPanel.NAME"));
        headerNameTF = new JTextField();
        headerNameTF.setDocument(DocumentsFactory.createHttpHeaderDocument(false, 255));
        headerNameTF.setPreferredSize(new Dimension(300, headerNameTF.getPreferredSize().height));

        headerValLabel = new JLabel(Msgi18n.getString("HttpHeaderDefItemPanel.VALUE"));
        headerValCB = new JComboBox<>();
        // Shows each enum's label instead of its toString; a null value, meaning no selection,
        // goes to the base renderer unchanged.
        headerValCB.setRenderer(new BasicComboBoxRenderer() {
                                    public Component getListCellRendererComponent(JList list,
                                                                  Object value,
                                                                  int index,
                                                                  boolean isSelected,
                                                                  boolean cellHasFocus) {
                                        if (value == null) {
                                            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                        }
                                        return super.getListCellRendererComponent(list, ((HttpHeaderEnrichmentValueEnum)value).getLabel(), index, isSelected, cellHasFocus);
                                    }
                                });
        // Any change of header value re-checks whether an encoding other than plaintext is
        // allowed.
        headerValCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateStates();
            }
        });

        encodingLabel = new JLabel(Msgi18n.getString("HttpHeaderDefItemPanel.ENCOD"));
        encodingCB = new JComboBox();
        encodingCB.setModel(new DefaultComboBoxModel(encodingOptions));
        encodingCB.setSelectedItem(ENCODING_PLAIN_TEXT);
        encodingCB.setPreferredSize(new Dimension(300, encodingCB.getPreferredSize().height));
        encodingCB.addItemListener(new MyItemListener());

        keyLabel = new JLabel(Msgi18n.getString("HttpHeaderDefItemPanel.KEY"));
        keyTF = new JTextField();
        keyTF.setDocument(DocumentsFactory.createHttpHeaderDocument(true, 255));
        // Starts disabled because the encoding starts as plaintext.
        keyTF.setEnabled(false);
        keyTF.setPreferredSize(new Dimension(300, keyTF.getPreferredSize().height));

        replaceNameLabel = new JLabel("Replace Name: ");
        replaceNameTF = new JTextField();
        replaceNameTF.setDocument(DocumentsFactory.createHttpHeaderDocument(false, 255));
        replaceNameTF.setPreferredSize(new Dimension(300, headerNameTF.getPreferredSize().height));

        actionLabel = new JLabel("Action: ");
        actionCB = new JComboBox<>();
        actionCB.setRenderer(new BasicComboBoxRenderer() {
                                    public Component getListCellRendererComponent(JList list,
                                                                  Object value,
                                                                  int index,
                                                                  boolean isSelected,
                                                                  boolean cellHasFocus) {
                                        if (value == null) {
                                            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                        }
                                        return super.getListCellRendererComponent(list, ((HttpHeaderEnrichmentActionEnum)value).getLabel(), index, isSelected, cellHasFocus);
                                    }
                                });
        actionCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateByAction();
            }
        });
        
        // Grid rows are action, name, replace name, value, encoding and key; labels use no fill,
        // while most fields fill their cell with weight 1.
        setInsets(new Insets(10, 10, 10, 10));
        add(actionLabel, 0, 0, 1, 1, 0, 0);
        setBothFill();
        add(actionCB, 1, 0, 1, 1, 1, 1);

        setNoneFill();
        add(headerNameLabel, 0, 1, 1, 1);
        setBothFill();
        add(headerNameTF, 1, 1, 1, 1, 1, 1);
        
        setNoneFill();
        add(replaceNameLabel, 0, 2, 1, 1 );
        setBothFill();        
        add(replaceNameTF, 1, 2, 1, 1, 1, 1);

        setNoneFill();
        add(headerValLabel, 0, 3, 1, 1, 0, 0);
        setBothFill();
        add(headerValCB, 1, 3, 1, 1, 1, 1);

        setNoneFill();
        add(encodingLabel, 0, 4, 1, 1, 0, 0);
        // No-fill mode set above is still active, so the encoding and key rows keep their
        // preferred 300-pixel width instead of stretching.
        add(encodingCB, 1, 4, 1, 1, 1, 1);

        add(keyLabel, 0, 5, 1, 1, 0, 0);
        add(keyTF, 1, 5, 1, 1, 1, 1);

        EtchedBorder etchedBorder = new EtchedBorder();
        EmptyBorder emptyBorder = new EmptyBorder(7, 7, 7, 7);
        setBorder(BorderFactory.createCompoundBorder(emptyBorder, etchedBorder));
    }

    /**
     * Shows the rows that belong to the selected action. For ADD it also selects the first value
     * when none is selected but values exist, so getData does not fail only because the hidden
     * combo was left empty.
     */
    protected void updateByAction() {
        if( HttpHeaderEnrichmentActionEnum.ADD.equals(actionCB.getSelectedItem()) ) {
            replaceNameLabel.setVisible(false);
            replaceNameTF.setVisible(false);
            
            headerValLabel.setVisible(true);
            headerValCB.setVisible(true);
            if( headerValCB.getSelectedItem() == null && headerValCB.getItemCount() > 0 ) {
                headerValCB.setSelectedIndex(0);
            }
            encodingLabel.setVisible(true);
            encodingCB.setVisible(true);
            keyLabel.setVisible(true);
            keyTF.setVisible(true);
        } else {
            replaceNameLabel.setVisible(true);
            replaceNameTF.setVisible(true);

            headerValLabel.setVisible(false);
            headerValCB.setVisible(false);
            encodingLabel.setVisible(false);
            encodingCB.setVisible(false);
            keyLabel.setVisible(false);
            keyTF.setVisible(false);
        }
        parentDlg.pack();
    }

    /**
     * Only SUB_NAME may use an encoding other than plaintext. Any other value forces plaintext,
     * which in turn clears and disables the key field through MyItemListener.
     */
    protected void updateStates() {
        if (HttpHeaderEnrichmentValueEnum.SUB_NAME.equals(headerValCB.getSelectedItem())) {
            encodingCB.setEnabled(true);            
        } else {
            encodingCB.setSelectedItem(ENCODING_PLAIN_TEXT);
            encodingCB.setEnabled(false);
        }
    }

    /**
     * init resets the form to its defaults, so a null item leaves a blank ADD form. The encoding
     * is set after the value combo because the value listener may already have forced plaintext.
     * The updateStates call then reapplies the rule: a stored "MD5" encoding with a value other
     * than SUB_NAME ends up as plaintext.
     */
    public void updateView(HttpHeaderDefinitionItem headerItem, List<HttpHeaderDefinitionItem> items, boolean isNew) {
        this.headerItem = headerItem;
        init(headerItem, items, isNew);
        if (headerItem == null) {
            return;
        }

        String headerName = headerItem.getHeaderName();
        String headerValue = headerItem.getHeaderValue();
        String encoding = headerItem.getEncoding();
        String key = headerItem.getEncodingKey();
        String replaceName = headerItem.getReplaceName();
        HttpHeaderEnrichmentActionEnum action = headerItem.getAction();

        actionCB.setSelectedItem(action);
        headerNameTF.setText(headerName);
        replaceNameTF.setText(replaceName);
        // The stored value string is matched to an enum by its label; an unknown label gives a
        // null selection.
        headerValCB.setSelectedItem(find(headerValue));
        encodingCB.setSelectedItem(encoding);
        keyTF.setText(key);

        updateStates();
        updateByAction();
    }

    /**
     * Rebuilds both models, with ADD selected by default. The value combo offers only values not
     * taken by other items. For a new item every listed item counts as taken. For an edited item,
     * the entry with the same id is skipped, so editing id 1 in [id 1 with X, id 2 with Y] still
     * offers X but not Y.
     */
    private void init(HttpHeaderDefinitionItem item, List<HttpHeaderDefinitionItem> items, boolean isNew) {
        actionCB.setModel(new DefaultComboBoxModel( HttpHeaderEnrichmentActionEnum.values() ));
        actionCB.setSelectedItem(HttpHeaderEnrichmentActionEnum.ADD);
        
        List<HttpHeaderEnrichmentValueEnum> usedValues;
        List<HttpHeaderEnrichmentValueEnum> values = Arrays.asList(HttpHeaderEnrichmentValueEnum.values());
        if (items == null) {
            headerValCB.setModel(new DefaultComboBoxModel(values.toArray(new HttpHeaderEnrichmentValueEnum[values.size()])));
            return;
        }
        usedValues = new ArrayList<>();
        for (HttpHeaderDefinitionItem i : items) {
            HttpHeaderEnrichmentValueEnum v = find(i.getHeaderValue());
            if (v == null) {
                continue;
            } else if (isNew) {
                usedValues.add(v);
            } else {
                if (i.getId() != item.getId()) {
                    usedValues.add(v);
                }
            }
        }
        values = createModel(values, usedValues);
        headerValCB.setModel(new DefaultComboBoxModel(values.toArray(new HttpHeaderEnrichmentValueEnum[values.size()])));
        // When other items exist, the action is locked to the first item's action. Editing
        // requires more than one listed item before the lock applies.
        if( isNew && items.size() > 0 ) {
            disableActionCB(items);
        } else if( !isNew && items.size() > 1 ) {
            disableActionCB(items);
        }
        updateStates();
        updateByAction();        
    }

    private void disableActionCB(List<HttpHeaderDefinitionItem> items) {
        actionCB.setSelectedItem( items.get(0).getAction() );
        actionCB.setEnabled(false);
    }



    /**
     * Keeps the enum's declaration order and drops each value that appears in usedValues.
     */
    private List<HttpHeaderEnrichmentValueEnum> createModel(List<HttpHeaderEnrichmentValueEnum> values, List<HttpHeaderEnrichmentValueEnum> usedValues) {
        List<HttpHeaderEnrichmentValueEnum> res = new ArrayList<>();
        for (HttpHeaderEnrichmentValueEnum e : values) {
            if (!usedValues.contains(e)) {
                res.add(e);
            }
        }
        return res;
    }

    /**
     * Exact label match over all enum values; returns null for no match, including a null
     * headerValue.
     */
    private HttpHeaderEnrichmentValueEnum find(String headerValue) {
        for (HttpHeaderEnrichmentValueEnum v : HttpHeaderEnrichmentValueEnum.values()) {
            if (v.getLabel().equals(headerValue)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Validation order is the header name, then the REPLACE rules, then the ADD rules; the first
     * failure throws. With REPLACE, the names must be the same length, so "X-Abc" and "X-Def" (5
     * and 5) pass. With any action but ADD, the value, encoding and key stay null.
     */
    public HttpHeaderDefinitionItem getData() throws ValidationException {
        int id = (headerItem == null ? IdGenerator.getInstance().getId() : headerItem.getId());
        State state = (headerItem == null ? State.NEW : headerItem.toDirty().getState());
        HttpHeaderEnrichmentActionEnum action = (HttpHeaderEnrichmentActionEnum)actionCB.getSelectedItem();
        String replaceNameStr = replaceNameTF.getText().trim();
        String headerNameStr = headerNameTF.getText().trim();
        
        if (headerNameStr.equals("")) {
            throw new ValidationException(AppMsgs.CAT_169_HTTP_HEADER_NAME_BE_EMPTY);
        }
        if ( action.equals(HttpHeaderEnrichmentActionEnum.REPLACE) ){
            if (replaceNameStr.equals("")) {
                throw new ValidationException("Replace Name cannot be empty");
            } 
            if( headerNameStr.length() != replaceNameStr.length() ) {
                throw new ValidationException("Replace Name length should be equals to Content Name length");                
            }
        }
        
        String headerValStr = null;
        String encodingStr = null;
        String keyStr = null;

        if (action.equals(HttpHeaderEnrichmentActionEnum.ADD) ) {
            HttpHeaderEnrichmentValueEnum selVal = (HttpHeaderEnrichmentValueEnum) headerValCB.getSelectedItem();
            headerValStr = (selVal == null ? "" : selVal.getLabel());
            if (headerValStr.equals("")) {
                throw new ValidationException(Msgi18n.getString("HttpHeaderDefItemPanel.WARN"));
            }
            encodingStr = (String) encodingCB.getSelectedItem();
            // The key field is enabled only for encodings other than plaintext, so a key is
            // required only then.
            if (keyTF.isEnabled()) {
                keyStr = keyTF.getText().trim();
                if (keyStr.equals("")) {
                    throw new ValidationException(AppMsgs.CAT_170_HTTP_ENCODING_KEY_CANNOT_BE_EMPTY);
                }
            }
        }
        // The trimmed replace name is passed for every action, possibly empty for ADD.
        return new HttpHeaderDefinitionItem(id, state, null, headerNameStr, headerValStr, encodingStr, keyStr, action, replaceNameStr);
    }

    /**
     * Reads the combo's current selection rather than the event item, so deselect and select
     * events both act on the same final state. Plaintext clears and disables the key field; any
     * other encoding enables it.
     */
    private class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object selEncoding = encodingCB.getSelectedItem();
            if (selEncoding == null) {
                return;
            }
            String encoding = (String) selEncoding;
            if (!encoding.equals(ENCODING_PLAIN_TEXT)) {
                keyTF.setEnabled(true);
            } else {
                keyTF.setText("");
                keyTF.setEnabled(false);
            }
        }
    }
}
