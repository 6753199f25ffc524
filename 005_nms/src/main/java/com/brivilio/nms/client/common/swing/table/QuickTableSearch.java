/*
 * Provides type-to-search over one column of a JTable. A popup holding a search field appears just
 * above the table's parent, and the first row whose cell text starts with the typed prefix,
 * ignoring case, is selected and scrolled into view. When this class is registered as a key
 * listener, keyReleased opens the popup and appends each letter or digit, and the document
 * listener runs the search again on every text change. F3 or Enter runs FindNext from the row
 * after the selection, and Escape in the field hides the popup.
 */
package com.brivilio.nms.client.common.swing.table;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

public class QuickTableSearch extends JPanel implements KeyListener {

    /**
     * Subclasses read this field directly, and QuickPolicyTableSearch casts it to its own table
     * type.
     */
    protected JTable table;
    private JPopupMenu popupMenu;
    private JTextField searchTextField;
    private Value2textConvertorI value2textConvertor;
    /**
     * Column index passed to table.getValueAt, so it is a view column. setColumn can change it
     * between searches.
     */
    private int column;

    public QuickTableSearch(JTable table) {
        this(table, new DefaultValue2textConvertor(), 0);
    }

    public QuickTableSearch(JTable table, int column) {
        this(table, new DefaultValue2textConvertor(), column);
    }

    /**
     * Both the table and the converter are required, and a null for either fails at once with a
     * NullPointerException that names the argument.
     */
    public QuickTableSearch(JTable table, Value2textConvertorI value2textConvertor, int column) {
        if (table == null) throw new NullPointerException("table");
        if (value2textConvertor == null) throw new NullPointerException("value2textConvertor");

        this.column = column;
        this.table = table;
        this.value2textConvertor = value2textConvertor;

        JLabel searchLabel = new JLabel("Search for: ");
        searchTextField = new JTextField(8);
        GridbagPanel gridbagPanel = new GridbagPanel();
        JPopupMenu popupMenu = new JPopupMenu();
        gridbagPanel.setInsets(GridbagPanel.NO_INSETS);
        gridbagPanel.add(searchLabel, 0, 0, 1, 1);
        gridbagPanel.add(searchTextField, 1, 0, 1, 1, 100, 100);

        popupMenu.add(gridbagPanel);
        this.popupMenu = popupMenu;

        this.popupMenu.add(gridbagPanel);

        // Giving the label the field's background and removing the field's border makes the label
        // and the field look like one strip.
        searchLabel.setOpaque(true);
        searchLabel.setBackground(searchTextField.getBackground());
        searchTextField.setBorder(null);

        FindNext findNext = new FindNext();
        // These keys are bound with WHEN_IN_FOCUSED_WINDOW, so F3 and Enter reach FindNext while
        // focus is in the search field inside the popup.
        popupMenu.getInputMap(JPopupMenu.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "Find Next");
        popupMenu.getInputMap(JPopupMenu.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Find Next");
        popupMenu.getActionMap().put("Find Next", findNext);

        searchTextField.getDocument().addDocumentListener(new MyDocumentListener());
        searchTextField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        final Action escapeAction = new EscapeAction();
        searchTextField.getActionMap().put("escape", escapeAction);
    }

    private class FindNext extends AbstractAction {

        public FindNext() {
            super("Find Next");
        }

        public void actionPerformed(ActionEvent e) {
            // A y equal to minus the popup's preferred height places the popup directly above the
            // top-left corner of the table's parent.
            popupMenu.show(QuickTableSearch.this.table.getParent(), 0, 0 - popupMenu.getPreferredSize().height);
            searchTextField.requestFocus();
            // The search starts from the row after the selection and wraps to 0 past the last row.
            // With no selection (-1) it starts at 0, and with 5 rows and row 4 selected it also
            // starts at 0.
            int row = QuickTableSearch.this.table.getSelectedRow();
            row++;
            if (row > QuickTableSearch.this.table.getRowCount() - 1)
                row = 0;

            row = getNextMatch(searchTextField.getText(), row, Position.Bias.Forward);
            // A result of -1 means no row matched, so the selection is left as it was.
            if (row != -1) {
                Rectangle rect = QuickTableSearch.this.table.getCellRect(row, 0, true);
                QuickTableSearch.this.table.scrollRectToVisible(rect);
                QuickTableSearch.this.table.getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }

    private class MyDocumentListener implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            findNextMatch();
        }

        public void insertUpdate(DocumentEvent e) {
            findNextMatch();
        }

        public void removeUpdate(DocumentEvent e) {
            findNextMatch();
        }
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Unlike FindNext, this search starts at the selected row itself, so while the user types, the
     * current row stays selected as long as it still matches the longer prefix.
     */
    public int getNextMatch(String prefix) {
        int row = table.getSelectedRow();
        if (row == -1)
            row = 0;
        return getNextMatch(prefix, row, Position.Bias.Forward);
    }

    /**
     * Call this method for incremental search features.
     *
     * @param prefix the text that we are seeking.
     * @param startingRow the first row to start looking which must be within the table bounds
     * @param bias used to determine whether to search forward or backward.
     * @return the row at which to match at. A negative one indicates no match.
     */
    public int getNextMatch(String prefix, int startingRow, Position.Bias bias) {
        // In an empty table every startingRow is invalid, so the method throws
        // IllegalArgumentException rather than returning -1.
        int max = table.getRowCount();
        if (prefix == null)
            throw new IllegalArgumentException();
        if (startingRow < 0 || startingRow >= max)
            throw new IllegalArgumentException();

        prefix = prefix.toUpperCase();
        // Any bias other than Forward searches backwards.
        int increment = bias == Position.Bias.Forward? 1: -1;

        // search from startingRow, wrapping around, until back at startingRow
        int row = startingRow;
        do {
            Object value = table.getValueAt(row, this.column);

            String text = convertValueToText(value, true, true, row, this.column);

            if (text.toUpperCase().startsWith(prefix))
                return row;
            // Adding max before the modulo keeps the index non-negative when stepping back from 0.
            // With max 5 and a start of 3 going forward, rows 3, 4, 0, 1 and 2 are checked, and
            // the loop ends on its return to 3.
            row = (row + increment + max) % max;
        } while (row != startingRow);
        return -1;
    }

    /**
     * Subclasses may override this to change how a cell becomes text. By default it delegates to
     * the converter with selected and hasFocus both true.
     */
    public String convertValueToText(Object value, boolean selected,
                                     boolean hasFocus, int row, int column)  {
        return value2textConvertor.convertValueToText(table, value, selected, hasFocus, row, column);
    }

    private void findNextMatch() {
        String prefix = searchTextField.getText();
        findNextMatch(prefix);
    }

    /**
     * Selects the matching row and scrolls to it, then returns the row. On -1 the selection stays
     * unchanged.
     */
    public int findNextMatch(String prefix) {
        int row = getNextMatch(prefix);

        if (row != -1) {
            table.getSelectionModel().setSelectionInterval(row, row);
            Rectangle rect = table.getCellRect(row, 0, true);
            table.scrollRectToVisible(rect);
        }
        return row;
    }

    public void keyPressed(KeyEvent e) {
    }

    private class EscapeAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            if (popupMenu.isVisible())
                popupMenu.setVisible(false);
        }
    }

    /**
     * Any held modifier such as Shift, Ctrl or Alt makes the key ignored, so capitals typed with
     * Shift do not start a search.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getModifiers() != 0)
            return;

        char c = e.getKeyChar();
        if (Character.isLetterOrDigit(c)) {
            // Opening the popup afresh clears any earlier search text, so the new prefix starts
            // with this character.
            if (!popupMenu.isVisible()) {
                searchTextField.setText("");
                popupMenu.show(table.getParent(), 0, 0 - popupMenu.getPreferredSize().height);
            }

            try {
                // Inserting through the document appends the character at the end and fires
                // MyDocumentListener.
                int offset = searchTextField.getText().length();
                searchTextField.getDocument().insertString(offset, "" + c, null);
            }
            catch (BadLocationException e1) {
                e1.printStackTrace();
            }
            searchTextField.requestFocus();
            findNextMatch();
        }
    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Opens the popup without clearing its text and moves focus to the search field.
     */
    public void showPopup(boolean b) {
        popupMenu.show(table.getParent(), 0, 0 - popupMenu.getPreferredSize().height);
        searchTextField.requestFocus();

    }
}
