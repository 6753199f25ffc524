/*
 * Grid panel that lists sources as a column of checkboxes, each wired to the listener given to the
 * constructor, and reports which of them are checked. init builds the contents once from the full
 * list and the selected list. When there is nothing to show, init places a single message label
 * instead and isLabel turns true, in which case getSelectedSrcs returns an empty list.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Panel to show possible sources
 * 
 */
public class SourcesPanel extends GridbagPanel {

	private ArrayList<JCheckBox> cbSrcs = new ArrayList<JCheckBox>();

	private ActionListener al;

	private static final String NO_SOURCES = Msgi18n
			.getString("SourcesPanel.NO_SOURCES");

	private boolean isLabel = false;

	public SourcesPanel(ActionListener al) {
		super();
		setHorizontalFill();
		setInsets(NO_INSETS);
		constraints.anchor = GridBagConstraints.NORTHEAST;
		this.al = al;
	}

	/**
	 * @param all
	 *            all possible sources
	 * @param sel
	 *            selected ones
	 */
	public void init(ArrayList<String> all, ArrayList<String> sel) {
		ArrayList<String> allSrcs = all; 
		if (all.size() == 0) {
			// With no known sources, the selection alone is shown as checkboxes unless it is empty
			// or a single empty string; sel ["a"] gives one checked box "a".
			if (sel.size() == 0 || (sel.size() == 1 && sel.get(0).equals(""))) {
				// show message
				add(new JLabel(NO_SOURCES), 0, 0, 1, 1);
				isLabel = true;
				return;
			} else {
				allSrcs = sel;
			}
		} 
		for(int i = 0; i < allSrcs.size(); ++i){
			JCheckBox cb= new JCheckBox(allSrcs.get(i));
			cb.addActionListener(al);
			cb.setSelected(sel.contains(allSrcs.get(i)));
			add(cb, 0, i, 1, 1, 1, 0);
			cbSrcs.add(cb);
		}
		// A blank label takes the row after the last checkbox and gets 1 for both trailing
		// arguments, where the checkboxes use 1 and 0.
		add(new JLabel(), 0, allSrcs.size(), 1, 1, 1, 1);
	}

	public ArrayList<String> getSelectedSrcs() {
		ArrayList<String> res = new ArrayList<String>();
		for (JCheckBox cur : cbSrcs) {
			if (cur.isSelected()) {
				res.add(cur.getText());
			}
		}
		return res;
	}
	
	public boolean isLabel(){
		return this.isLabel;
	}

}
