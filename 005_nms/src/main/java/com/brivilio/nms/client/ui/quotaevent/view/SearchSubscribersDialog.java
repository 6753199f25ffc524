/*
 * Dialog for searching subscribers by name prefix and moving chosen ones into a caller-supplied
 * sorted list. It opens on results given by the caller, and New Search replaces them with at most
 * LIMIT wildcard matches. The list model, the autocompletion names and the summary label are
 * refilled together. A double-click or Add to Selected copies each selected subscriber into
 * listToInsert as a name-and-type pair and removes it from the results.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.monitor.common.SubscriberInstanceType;
import com.brivilio.nms.monitor.common.SubscriberName;
import com.brivilio.nms.sms.subscriber.client.SubscriberHelper;
import com.brivilio.nms.sms.subscriber.dto.SubscriberDTO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class SearchSubscribersDialog extends JDialog {
	private String prefix;
	private Collection<SubscriberDTO> results;
	/**
	 * Handed to AutoCompleteDecorator once at construction, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<String> resultNames = new ArrayList<String>(); 				// for auto completion
	private DefaultListModel model;
	private JLabel lSummary;
	private JTextField nameField;
	private JList listResults;
	private SortedStringListModel listToInsert;
	
	private JButton bSearch;
	private JButton bAdd;
	private JButton bClose;
	
	/**
	 * Caps each wildcard search and switches the summary label to "first N results" wording.
	 */
	public static final int LIMIT = 1000;
	
	/**
	 * res must be non-null because it is iterated at once; listToIns receives every subscriber the
	 * user adds.
	 */
	public SearchSubscribersDialog(String sprefix, SortedStringListModel listToIns, Collection<SubscriberDTO> res)
	{
		super(Controller.getInstance().getFrame());
		prefix = sprefix;
		listToInsert = listToIns;
		
		setTitle("Subscribers Search");
		getContentPane().setLayout(new BorderLayout(10, 10));
		
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();

		// set top fields
		results = res;
		model = new DefaultListModel();
		for (SubscriberDTO cur : results)
		{
			model.addElement(cur);
			resultNames.add(cur.getName());
		}
		
		lSummary = new JLabel("Search Results (" + createNumOfResultsLabel(results.size()) + ")");
		mainPanel.add(lSummary, 0, 0, 2, 1);
		nameField = new JTextField(10);
		nameField.setText(prefix);
		mainPanel.add(nameField, 0, 1, 1, 1);
		
		bSearch = new JButton("New Search");
		bSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				prefix = nameField.getText().trim();
				
				SubscriberHelper h = new SubscriberHelper();
				getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				// Runs on the event thread with a wait cursor; the array is copied into an
				// ArrayList so results can be replaced again on the next search.
				results = new ArrayList<SubscriberDTO>(Arrays.asList(h.getSubscribersByWildcard(prefix, 0, LIMIT)));
				
				getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				model.clear();
				resultNames.clear();
				
				for (SubscriberDTO cur : results)
				{
					model.addElement(cur);
					resultNames.add(cur.getName());
				}
				
				lSummary.setText("Search Results (" + createNumOfResultsLabel(results.size()) + ")");
			}
		});
		mainPanel.add(bSearch, 1, 1, 1, 1);
	
		// Create a list of results
		listResults = new JList(model);
		listResults.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click adds whatever is selected, the same as the Add button.
				if (e.getClickCount() == 2)
					doAddToSel();
				super.mouseClicked(e);
			}
		});
		listResults.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Every element is cast to SubscriberDTO and shown as "name  [type]".
				return super.getListCellRendererComponent(list, ((SubscriberDTO)value).getName() + "  [" + getSubType((SubscriberDTO)value) + "]", index, isSelected, cellHasFocus);
			}
		});
		
		JScrollPane sp = new JScrollPane(listResults);
		sp.setPreferredSize(new Dimension(150, 150));
		mainPanel.add(sp, 0, 2, 2, 1);
		
		// init bottom panel
		bAdd = new JButton("Add to Selected");
		bAdd.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) { doAddToSel();	}
		});
		
		bClose = new JButton("Close");
		bClose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		JPanel panel = PanelsFactory.createHorizontalButtonsPanel(new JButton[] {bAdd, bClose});
		mainPanel.add(panel, 0, 3, 2, 1);
		
		getContentPane().add(mainPanel);
		pack();
		setResizable(false);
		
		GuiUtils.installDefaultDialogBehavior(this, bAdd);
		
		//..init autocompletion
		AutoCompleteDecorator.decorate(nameField, resultNames, false);
	}
	
	/**
	 * An empty selection does nothing. Duplicate names are dropped by the sorted model, and
	 * removed items stay in resultNames, so autocompletion can still offer them.
	 */
	protected void doAddToSel()
	{
		// get all selected
		Object[] sel = listResults.getSelectedValues();
		
		for (int i=0; i<sel.length; i++)
		{
			SubscriberName sn = new SubscriberName(((SubscriberDTO)sel[i]).getName(), ((SubscriberDTO)sel[i]).getSubscriberType());
			// add the selected items to selection
			listToInsert.addElement(sn);
			
			// remove from results
			model.removeElement(sel[i]);
		}
	}
	
	private String createNumOfResultsLabel(int numOfRes) {
		// A search returns at most LIMIT results, so a count of exactly 1000 may be cut off and
		// reads "first 1000 results"; 999 reads "999".
		if (numOfRes < LIMIT) {
			return "" + numOfRes;
		} else {
			return "first " + numOfRes + " results";
		}
	}
	
	protected static SubscriberInstanceType getSubType(SubscriberDTO subDto)
	{
		return subDto.getSubscriberType();
	}
}
