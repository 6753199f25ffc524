/*
 * Header renderer that reuses one JLabel for every column. Each call copies the table header's
 * colors and font, splits the header text on single spaces and joins the words into HTML lines
 * separated by <br>, keeping the plain text as the tooltip.
 */
package com.brivilio.nms.client.ui.mon.graph.view.table.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a column header over the given number of lines, its words spread evenly on them.
 */
public class MultiLineTableHeaderRenderer extends JLabel implements TableCellRenderer {

	private final int numOfLines;

	public MultiLineTableHeaderRenderer(int numOfLines) {
		this.numOfLines = numOfLines;
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null && table.getTableHeader() != null) {
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
			setFont(table.getTableHeader().getFont());
		}
		// A null header value becomes an empty string, which has one word and is returned as is.
		String text = (value == null) ? "" : value.toString();
		setText(toLines(text));
		setToolTipText(text);
		return this;
	}

	private String toLines(String text) {
		String[] words = text.split(" ");
		if (numOfLines <= 1 || words.length <= 1) {
			return text;
		}
		// Words per line is rounded up. For example, 5 words over 2 lines gives 3, so the lines
		// are "a b c" and "d e"; 5 words over 4 lines gives 2, which yields only 3 lines.
		int wordsPerLine = (int)Math.ceil(words.length / (double)numOfLines);
		StringBuffer buff = new StringBuffer("<html><center>");
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				buff.append((i % wordsPerLine == 0) ? "<br>" : " ");
			}
			buff.append(words[i]);
		}
		buff.append("</center></html>");
		return buff.toString();
	}
}
