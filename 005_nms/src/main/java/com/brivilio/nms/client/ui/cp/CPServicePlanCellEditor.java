package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Class for editing service plans in the table
 */
final class CPServicePlanCellEditor
{
	private JPanel panel;
	private ArrayList<CatalogEntry> currentEntries;
	private ServicePlansPane spPane;
	private JScrollPane sp;
	private State state = State.CLEAN;
	private JPopupMenu parentMenu;
	protected static final String EDIT = "edit";
	private JButton bSave = new JButton(Msgi18n.getString("CPSrvPlanCellEditor.SAVE"));
	private JButton bClose = new JButton(Msgi18n.getString("CPSrvPlanCellEditor.CLOSE"));
	private CPModel model;
	private CPRule rule;
	
	/**
	 * Builds the service plan editor shown inside the given popup; closing or saving hides that
	 * popup.
	 */
	public CPServicePlanCellEditor(final JPopupMenu prntMenu, ArrayList<CatalogEntry> selected, CPRule selRule, CPModel cpModel)
	{
		currentEntries = selected;
		parentMenu = prntMenu; 
		rule = selRule;
		model = cpModel;
		
		// create panel
		panel = new JPanel(new BorderLayout(10, 10));

		// define escape action
		AbstractAction escapeAction = new AbstractAction("Close")
		{
			public void actionPerformed(ActionEvent e)
			{
				// Escape discards the edit, leaving the state CLEAN so callers see nothing
				// changed.
				setState(State.CLEAN);
				parentMenu.setVisible(false);
			}
		};

		// define OK action
		AbstractAction okAction = new AbstractAction("Save")
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// getSelEntries may throw ValidationException; in that case the rule is left
					// untouched, a warning is shown and the popup stays open.
					ArrayList<CatalogEntry> sel = getSelEntries();
					rule.getConditions().get(0).setServicePlans(sel);
					// The rule is marked dirty before updateRule so the model and renderer treat
					// it as changed.
					rule.setState(rule.getState().toDirty());
					model.updateRule(rule);
					setState(State.DIRTY);
					parentMenu.setVisible(false);
				}
				catch(ValidationException e1)
				{
					AppUtils.showWarningMessage(spPane, e1.getMessage());
				}
			}
		};

		// register escape action
		InputMap inputMap = parentMenu.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		parentMenu.getActionMap().put("esc", escapeAction);

		// register OK action
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
		parentMenu.getActionMap().put("ok", okAction);
		
		// register Space as OK as well
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "ok");
		parentMenu.getActionMap().put("ok", okAction);
		
		// create the service plans pane and a header table for the column name
		spPane = new ServicePlansPane();
		spPane.selectSp(currentEntries);
		sp = new JScrollPane(spPane);

		// An empty one-column table used only to show a header with the service plan catalog name
		// above the list.
		JTable t = new JTable(new Object[][]{}, new Object[]{CatalogType.SERVICE_PLAN.getName()});
		t.setPreferredScrollableViewportSize(new Dimension(1, 1));		
		JScrollPane spt = new JScrollPane(t);
		spt.setBorder(new EmptyBorder(1, 1, 1, 1));
		panel.add(spt, BorderLayout.NORTH);

		// add the service plans pane
		panel.add(sp, BorderLayout.CENTER);

		// create buttons panel
		bSave.setAction(okAction);
		bClose.setAction(escapeAction);
		
		JPanel buttonsPanel = PanelsFactory.createOkCancelPanel(bSave, bClose);
		panel.add(buttonsPanel, BorderLayout.SOUTH);

		// limit the preferred size of the service plans pane
		Dimension d = sp.getPreferredSize();
		int width = (int)Math.min(d.getWidth(), 400);
		int height = (int)Math.min(d.getHeight() + 40, 500);
		
		sp.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Getter for the entries selected for edit
	 * @return The entries selected for edit
	 */
	public ArrayList<CatalogEntry> getSelEntries() throws ValidationException	
	{
		return spPane.getSelSP();
	}

	/**
	 * Getter for the UI
	 * @return The UI
	 */
	public JPanel getUI()
	{
		return panel;
	}

	/**
	 * Getter for the state of the cell
	 * @return The state of the cell
	 */
	public State getState()
	{
		return state;
	}

	/**
	 * Setter for the state of the cell
	 * @param state The state of the cell
	 */
	public void setState(State state)
	{
		this.state = state;
	}
}
