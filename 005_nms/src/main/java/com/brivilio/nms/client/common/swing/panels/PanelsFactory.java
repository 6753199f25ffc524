package com.brivilio.nms.client.common.swing.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * PanelsFactory - builds the recurring panels of the dialogs: a row of buttons, an OK/Cancel
 * row, a vertical strip of components and a table with its add/edit/remove buttons.
 */
public class PanelsFactory {

    private PanelsFactory() {
    }

    /**
     * The buttons side by side, of equal size, at the right of the panel.
     */
    public static JPanel createHorizontalButtonsPanel(JButton[] buttons) {
        // GridLayout makes every button as large as the largest, with 5 pixels between them.
        JPanel row = new JPanel(new GridLayout(1, buttons.length, 5, 0));
        for (int i = 0; i < buttons.length; i++) {
            row.add(buttons[i]);
        }
        // FlowLayout keeps the row at its preferred size on the right, so the buttons do not
        // stretch across the dialog.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        panel.add(row);
        return panel;
    }

    public static JPanel createOkCancelPanel(JButton okButton, JButton cancelButton) {
        return createHorizontalButtonsPanel(new JButton[]{okButton, cancelButton});
    }

    public static JPanel createVerticalPanel(JComponent[] components) {
        return new VerticalPanel(components);
    }

    public static JPanel createVerticalPanel(JComponent[] components, int gap) {
        return new VerticalPanel(components, gap);
    }

    /**
     * The table in a scroll pane with the add, edit and remove buttons (any may be null, then it
     * is left out) in a column at its right.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton addButton, JButton editButton, JButton removeButton) {
        // An empty array means no buttons beyond the three main ones.
        return createMutableTablePanel(table, addButton, editButton, removeButton, new JButton[0]);
    }

    /**
     * As above, the table being given the preferred width.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton addButton, JButton editButton, JButton removeButton, int width) {
        JPanel panel = createMutableTablePanel(table, addButton, editButton, removeButton);
        // Only the width changes; the height is kept from the table's current preferred viewport
        // size.
        table.setPreferredScrollableViewportSize(new Dimension(width, table.getPreferredScrollableViewportSize().height));
        return panel;
    }

    /**
     * As above, the table being given the preferred width and height.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton addButton, JButton editButton, JButton removeButton, int width, int height) {
        JPanel panel = createMutableTablePanel(table, addButton, editButton, removeButton);
        table.setPreferredScrollableViewportSize(new Dimension(width, height));
        return panel;
    }

    /**
     * As above, with more buttons below the remove button.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton addButton, JButton editButton, JButton removeButton, JButton[] moreButtons) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(createButtonsColumn(addButton, editButton, removeButton, moreButtons), BorderLayout.EAST);
        return panel;
    }

    /**
     * As above, the table being given the preferred width and height.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton addButton, JButton editButton, JButton removeButton, JButton[] moreButtons, int width, int height) {
        JPanel panel = createMutableTablePanel(table, addButton, editButton, removeButton, moreButtons);
        table.setPreferredScrollableViewportSize(new Dimension(width, height));
        return panel;
    }

    /**
     * A table with only the given buttons beside it, given the preferred width and height.
     */
    public static JPanel createMutableTablePanel(JTable table, JButton[] buttons, int width, int height) {
        // With the three main buttons null, only the given buttons appear, in their given order.
        return createMutableTablePanel(table, null, null, null, buttons, width, height);
    }

    /**
     * As createMutableTablePanel with more buttons, the scroll pane always showing its scroll bars.
     */
    public static JPanel createMutableTablePanelWithScrollBar(JTable table, JButton addButton, JButton editButton, JButton removeButton, JButton[] moreButtons) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        // Both bars show even when the whole table fits.
        panel.add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), BorderLayout.CENTER);
        panel.add(createButtonsColumn(addButton, editButton, removeButton, moreButtons), BorderLayout.EAST);
        return panel;
    }

    private static JPanel createButtonsColumn(JButton addButton, JButton editButton, JButton removeButton, JButton[] moreButtons) {
        java.util.List<JComponent> buttons = new java.util.ArrayList<JComponent>();
        // Null main buttons are skipped, keeping the add, edit, remove order without a gap.
        // moreButtons itself must not be null, and its entries are added as they are.
        JButton[] main = {addButton, editButton, removeButton};
        for (int i = 0; i < main.length; i++) {
            if (main[i] != null) {
                buttons.add(main[i]);
            }
        }
        for (int i = 0; i < moreButtons.length; i++) {
            buttons.add(moreButtons[i]);
        }
        // The VerticalPanel gives the buttons equal size and keeps them at the top of the column.
        return new VerticalPanel(buttons.toArray(new JComponent[buttons.size()]));
    }
}
