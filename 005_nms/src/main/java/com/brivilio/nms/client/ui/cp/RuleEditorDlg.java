/*
 * Modal dialog that edits one rule's name, description, selected service plans and charging plan,
 * and hands back a new CPRule built from those inputs, or null on cancel. insertRule and
 * updateRule each create the dialog. Its constructor builds the panels, fills the fields and then
 * blocks in setVisible(true) until OK or Cancel hides it, after which getResult reads the field
 * the button listeners set. OK runs createRule, which validates the input and builds a fresh rule,
 * while the original rule passed in is only read.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.combo.ScrollComboBox;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.cp.CPAction;
import com.brivilio.nms.client.data.cp.CPCondition;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.data.cp.CPUtil;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.CatalogEntryListCellRenderer;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RuleEditorDlg extends JDialog {
	private EditMode editMode;
	/**
	 * Stays null unless OK produced a valid rule; Cancel resets it to null.
	 */
	private CPRule result;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * When non-null its values prefill the fields, even in insert mode, and in update mode its
	 * ids, timestamps, state and cost are carried into the result.
	 */
	private CPRule oldRule;
	private ServicePlansPane sp;
	private ScrollComboBox cbCp;
	private CPModel cpModel;
	private JTextField tfName;
	private JTextField tfDesc;
	private JScrollPane spSp;
	private JPanel cond;
	
	/**
	 * The constructor only returns once the modal dialog is hidden, so the result is already final
	 * when read here.
	 */
	public static CPRule insertRule(CPModel model, CPRule rule){	
		RuleEditorDlg d = new RuleEditorDlg(Controller.getInstance().getFrame(), EditMode.INSERT, rule, model);
		return d.getResult();
	}
	
	public static CPRule updateRule(CPModel model, CPRule ruleToUpdate){
		RuleEditorDlg d = new RuleEditorDlg(Controller.getInstance().getFrame(), EditMode.UPDATE, ruleToUpdate, model);
		return d.getResult();
	}
		
	private RuleEditorDlg(Component parent, EditMode mode, CPRule rule, CPModel model){
		// Modal, so the setVisible(true) at the end of this constructor blocks until a button
		// listener hides the dialog.
		super(JOptionPane.getFrameForComponent(parent), true);
		setResizable(false);

		okButton = new JButton(Msgi18n.getString("RuleEditorDlg.OK"));
		cancelButton = new JButton(Msgi18n.getString("RuleEditorDlg.CANCEL"));
		editMode = mode;
		oldRule = rule;
		cpModel = model;
		
		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);
		GridbagPanel mainPanel = createMainPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		
		String s;
		if (editMode.equals(EditMode.INSERT)){
			s = Msgi18n.getString("RuleEditorDlg.NEW_RULE");
		}else{
			s = Msgi18n.getString("RuleEditorDlg.EDIT_RULE");
		}		
		setTitle(s);		
		
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden only when createRule succeeds; a ValidationException shows
				// a warning and leaves the dialog open for correction.
				try {
					result = createRule();
					setVisible(false);
				} catch (ValidationException ve) {
					AppUtils.showWarningMessage(RuleEditorDlg.this, ve.getMessage());
				}
			}			
		});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				result = null;
				setVisible(false);
			}			
		});
		
		// Caps the scroll pane at 400 wide and 500 tall, e.g. a preferred 600x480 becomes 400x500,
		// since 480+40=520 is capped to 500.
		Dimension d = spSp.getPreferredSize();

		int width = (int)Math.min(d.getWidth(), 400);
		int height = (int)Math.min(d.getHeight()+40, 500);
		
		spSp.setPreferredSize(new Dimension(width, height));
		// This first pack gives the text fields real sizes, which are read below and frozen so the
		// second pack does not resize them to fit the loaded text.
		pack();
		
		if (oldRule != null){
			updateView();
		}else{
			tfName.setText(cpModel.generateNewRuleName());
		}
		
		d = tfName.getSize();
		tfName.setMinimumSize(d);
		tfName.setMaximumSize(d);
		tfName.setPreferredSize(d);
		
		d = tfDesc.getSize();
		tfDesc.setMinimumSize(d);
		tfDesc.setMaximumSize(d);
		tfDesc.setPreferredSize(d);
		
		spSp.setSize(new Dimension(width, height));
		// The combo box keeps its own height but takes the condition panel's width, so both
		// sections line up before the final pack.
		int y = cbCp.getPreferredSize().height;
		int x = cond.getPreferredSize().width;
		cbCp.setPreferredSize(new Dimension(x, y));
		pack();
		AppUtils.centerDialog(this);
		GuiUtils.installDefaultDialogBehavior(this, okButton);
		setVisible(true);
	}
	
	/**
	 * Only the first condition's service plans are shown. A fallback rule keeps its service plans,
	 * name and description locked, leaving only the charging plan editable.
	 */
	private void updateView(){
		sp.selectSp(oldRule.getConditions().get(0).getServicePlans());
		cbCp.setSelectedItem(oldRule.getAction().getCp());
		tfName.setText(oldRule.getName());
		tfDesc.setText(oldRule.getDesc());
		
		if (oldRule.isFallback()){
			sp.setEnabled(false);
			tfName.setEnabled(false);
			tfDesc.setEnabled(false);
		}
	}
	
	/**
	 * In update mode the action and the first condition are copied from oldRule with the edited
	 * values, so a failed validation or a later cancel leaves oldRule unchanged.
	 */
	protected CPRule createRule() throws ValidationException {
		CPRule res = new CPRule();
		
		// New rules get an id from CPUtil.generateId over the existing rules, and their action and
		// condition get the current time and a null id.
		if (editMode.equals(EditMode.INSERT)){
			res.setId(CPUtil.generateId(cpModel.getRules())); //generate an ID for newly inserted rule
			CPAction action = new CPAction(System.currentTimeMillis(), null, (CatalogEntry)cbCp.getSelectedItem());
			res.setAction(action);
			// getSelSP throws before the name checks, so an empty or oversized service-plan
			// selection is reported first.
			CPCondition c = new CPCondition(System.currentTimeMillis(), null, sp.getSelSP(), null);
			ArrayList<CPCondition> conditions = new ArrayList<CPCondition>();
			conditions.add(c);
			res.setConditions(conditions);
			res.setDesc(tfDesc.getText().trim());
			
			String name = tfName.getText().trim();
			
			if (name.equals("")){
				throw new ValidationException(AppMsgs.CHP_004_EMPTY_NAME);
			}
			
			//check for duplicate names
			ArrayList<CPRule> rules = cpModel.getRules();
			for(CPRule rule:rules){				
				// The comparison ignores case, so "Rule1" is rejected when "rule1" exists; in
				// insert mode any match fails.
				if (rule.getName().equalsIgnoreCase(name)){
					throw new ValidationException(AppMsgs.CHP_003_DUPLICATE_NAME);
				}
			}
			 
			res.setName(name);
			
			res.setState(State.NEW);
			// The policy is copied from the first existing rule, so this path needs the model to
			// hold at least one rule.
			res.setPolicy(rules.get(0).getPolicy());
			res.setFallback(false);
			res.setLastChanged(System.currentTimeMillis());			
			
		}else{
			res.setId(oldRule.getId());
			CPAction oldAction = oldRule.getAction();
			// The old action's and condition's ids and last-change stamps are kept, and the
			// condition's ss service plans pass through unchanged.
			CPAction action = new CPAction(oldAction.getLastChange(), oldAction.getId(), (CatalogEntry)cbCp.getSelectedItem());
			res.setAction(action);
			CPCondition oldC = oldRule.getConditions().get(0);
			CPCondition c = new CPCondition(oldC.getLastChange(), oldC.getId(), sp.getSelSP(), oldC.getSsServicePlans());
			ArrayList<CPCondition> conditions = new ArrayList<CPCondition>();
			conditions.add(c);
			res.setConditions(conditions);
			res.setDesc(tfDesc.getText().trim());
			
			String name = tfName.getText().trim();
			
			if (name.equals("")){
				throw new ValidationException(AppMsgs.CHP_004_EMPTY_NAME);
			}
			
			//check for duplicate names
			ArrayList<CPRule> rules = cpModel.getRules();
			for(CPRule rule:rules){				
				// A match on the rule's own id is allowed, so renaming "Rule1" to "RULE1" passes.
				if (rule.getName().equalsIgnoreCase(name) && editMode.equals(EditMode.UPDATE) && !rule.getId().equals(oldRule.getId())){
					throw new ValidationException(AppMsgs.CHP_003_DUPLICATE_NAME);
				}
			}
			
			res.setName(name);
			// State is derived from the old state through toDirty, while the fallback flag, policy
			// and cost carry over unchanged.
			res.setState(oldRule.getState().toDirty());
			res.setFallback(oldRule.isFallback());
			res.setPolicy(oldRule.getPolicy());
			res.setLastChanged(System.currentTimeMillis());
			res.setCost(oldRule.getCost());
		}
		
		return res;	
	}

	/**
	 * Rows are name (0), description (1), a separator (2), the condition panel (3) and the action
	 * panel (4). It assigns the fields the constructor reads right afterwards, so it must run
	 * before the sizing code.
	 */
	private GridbagPanel createMainPanel(){
		GridbagPanel p = new GridbagPanel();
		p.setHorizontalFill();
		
		JLabel l = new JLabel(Msgi18n.getString("RuleEditorDlg.NAME"));
		tfName = new JTextField();
		tfName.setDocument(DocumentsFactory.createCPRuleNameDocument());
		p.add(l, 0, 0, 1, 1);
		p.add(tfName, 1, 0, 1, 1);

		l = new JLabel(Msgi18n.getString("RuleEditorDlg.DESC"));
		p.add(l, 0, 1, 1, 1);
		tfDesc = new JTextField();
		tfDesc.setDocument(DocumentsFactory.createTextDocument(128));
		p.add(tfDesc, 1, 1, 1, 1);		

		JSeparator js = new JSeparator();		
		p.add(js, 0, 2, 2, 1);
		
		cond = new JPanel(new BorderLayout(10,10));
		TitledBorder titledBorder = new TitledBorder(Msgi18n.getString("RuleEditorDlg.COND"));
		titledBorder.setBorder(new EtchedBorder());
		cond.setBorder(titledBorder);
		cond.add(new JLabel(Msgi18n.getString("RuleEditorDlg.SP")), BorderLayout.NORTH);
		sp = new ServicePlansPane();
		// The service-plan grid sits in a left-aligned flow panel inside the scroll pane, so it
		// stays at the top left when the pane is larger.
		JPanel spp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		spp.add(sp);
		spSp = new JScrollPane(spp);
		cond.add(spSp);
		p.add(cond, 0, 3, 2, 1);
		
		JPanel act = new JPanel(new FlowLayout());
		titledBorder = new TitledBorder(Msgi18n.getString("RuleEditorDlg.ACT"));
		titledBorder.setBorder(new EtchedBorder());
		act.setBorder(titledBorder);
		act.add(new JLabel(Msgi18n.getString("RuleEditorDlg.CP")));
		// Charging plans are listed in catalog order and drawn by CatalogEntryListCellRenderer.
		CatalogEntry[] cps = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.CHARGING_PLAN);
		cbCp = new ScrollComboBox();
		cbCp.setModel(new DefaultComboBoxModel(cps));
		cbCp.setRenderer(new CatalogEntryListCellRenderer());
		act.add(cbCp);
		
		p.add(act, 0, 4, 2, 1);		
		return p;
	}

	public CPRule getResult() {
		return result;
	}
}
