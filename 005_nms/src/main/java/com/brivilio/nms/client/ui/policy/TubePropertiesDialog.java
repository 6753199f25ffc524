/*
 * Modal dialog that shows a tube's properties panel above OK and Cancel buttons and serves as the
 * TubeProperties view. The constructor builds the panel, fills it from a Context, sets a title
 * from the tube type, template flag and edit mode, and then shows itself. Because the dialog is
 * modal, setVisible blocks until it is disposed. OK passes the dialog to the caller's OkHandlerI,
 * which reads getData and calls close once its work succeeds; close stores the panel's data as the
 * result, and Cancel clears it. The nested Context carries the tube, device, edit mode and
 * insertion data into the dialog and its panels.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.policy.PolicyDataNode;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TubePropertiesDialog  extends JDialog implements  TubeProperties{

	private Tube result;
	private PolicyPanel parentPolicyPanel;
	private TubePropertiesPanel tubePropertiesPanel;
	private TubePropertiesDispatcher.OkHandlerI okHandler;
  JPanel okCancelPanel;  // visibility must be used in "doClickAction()"


	public TubePropertiesDialog(Component parent, Context context, DataController dataController,
	                            TubePropertiesDispatcher.OkHandlerI okHandler) throws HeadlessException {
		// The dialog is modal and owned by the parent's frame, so the constructor does not return
		// until the dialog is disposed.
		super(JOptionPane.getFrameForComponent(parent), true);
		setResizable(false);
		this.okHandler = okHandler;
		// The cast runs before the null checks, so a parent that is not a PolicyPanel fails here
		// with ClassCastException.
		parentPolicyPanel = (PolicyPanel)parent;

		if (dataController == null) {
      throw new NullPointerException("dataController");
		}

		if (okHandler == null) {
      throw new NullPointerException("okHandler");
		}

		CatalogsModel catalogsModel = dataController.getCatalogsModel();
		result = null;
		JButton okButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.OK"));
		// OK is disabled when the controller forbids user editing; Cancel always stays enabled.
		okButton.setEnabled(Controller.getInstance().isUserEditingAllowed());
		JButton cancelButton = new JButton(Msgi18n.getString("Policy.PropertiesDlg.Policy.CANCEL"));

		tubePropertiesPanel = new TubePropertiesPanel(catalogsModel, parentPolicyPanel);
    okCancelPanel = PanelsFactory.createOkCancelPanel(okButton,cancelButton);

		getContentPane().add(tubePropertiesPanel, BorderLayout.CENTER);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, okButton);

		// init runs before updateView so the panels are built from the context before the tube's
		// values are loaded into them.
		tubePropertiesPanel.init(catalogsModel, context);

		Tube tube = context.getTube();
		tubePropertiesPanel.updateView(tube, context.getEditMode());

		EditMode editMode = context.getEditMode();
		String modeS = editMode.getName();
		String entityS = tube.getCmsObjType().toString();
		if (tube.isTemplate()) {
			entityS = entityS + Msgi18n.getString("Policy.PropertiesDlg.Policy.Suffix.TEMPLATE");
		}
		// The title is the entity type, plus the template suffix for template tubes, then the
		// properties text, then the edit-mode name.
		String titleS = entityS + Msgi18n.getString("Policy.PropertiesDlg.Policy.Prefix.PROPERTIES") + modeS;
		setTitle(titleS);
		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());

		// pack and centering come before setVisible because showing the modal dialog blocks the
		// rest of the constructor.
		pack();
		AppUtils.centerDialog(this);
		setVisible(true);
	}

	/**
	 * Fixed at 900 by 570 whatever the content, so pack always produces this size.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(900,570);
	}

	/**
	 * Reads the edited tube straight from the panel; a ValidationException means the entered data
	 * is not legal.
	 */
	public Tube getData() throws ValidationException {
		return this.tubePropertiesPanel.getData();
	}

	private void cancel() {
		result = null;
		dispose();
	}

	/**
	 * Set when the OK handler closes the dialog; null if the dialog was cancelled.
	 */
	public Tube getResult() {
		return result;
	}

  /**
   * Clicks the first JButton in the OK/Cancel panel whose focus cycle root is this dialog, then
   * stops.
   */
  public void doClickAction() {
    Component[] components = okCancelPanel.getComponents();
    for (Component component : components) {
      if (component.isFocusCycleRoot(this) && component instanceof JButton) {
        ((JButton) component).doClick();
        return;
      }

    }
  }

	/**
	 * The dialog stays open after OK unless the handler calls close.
	 */
	private class OkActionListener implements ActionListener {
		public OkActionListener() {
		}

    public void actionPerformed(ActionEvent e) {
			okHandler.ok(TubePropertiesDialog.this);
		}
	}
	
  private class CancelActionListener implements ActionListener {
	  public void actionPerformed(ActionEvent e) {
			cancel();
		}
	  
	}

	 /**
	  * Instances come only from the three factories below, and tab2show takes one of the POLICY,
	  * ALARMS or OID values.
	  */
	 public static class Context {
		   
	    public static final int POLICY = 1;
	    public static final int ALARMS = 2;
	    public static final int OID 		= 3;
	    
	    private int tab2show; 
	    private EditMode editMode;
	    private Tube     tube;
	    private Tube nextTube;
	    private PolicyDataNode dataNode;
	    private Device    device;
	    private boolean isInSgGroup;
	    
      /**
       * Editing an existing tube runs in UPDATE mode, with no data node and no next tube.
       */
      public static 
      Context createPropertiesContext(int tab2show, Tube tube, Device device, boolean isInSgGroup){
        return new Context(null, EditMode.UPDATE, null, tab2show, tube, device, isInSgGroup);
      }

      /**
       * Insert mode prefills the dialog from patternTube and keeps nextTube for the insert
       * handler.
       */
      public static 
      Context createInsertContext(Tube nextTube, Tube patternTube, Device device, boolean isInSgGroup){
        return new Context(null, EditMode.INSERT, nextTube,POLICY, patternTube, device, isInSgGroup);
      }

      /**
       * Paste mode takes the tube from dataNode, so dataNode must not be null.
       */
      public static
      Context createPasteContext(PolicyDataNode dataNode, Tube nextTube, Device device, boolean isInSgGroup){
        return new Context(dataNode, EditMode.INSERT, nextTube, POLICY, dataNode.getTube(), device, isInSgGroup);
      }

      private
	    Context(PolicyDataNode dataNode, EditMode editMode, Tube nextTube, int tab2show, Tube tube, Device device, boolean isInSgGroup){
        this.dataNode = dataNode;
        this.editMode = editMode;
	    	this.nextTube = nextTube;
        this.tab2show = tab2show;
        

	    	// Only tube and device are mandatory; dataNode and nextTube may be null.
	    	if (tube == null) {
	    		throw new NullPointerException("tube");
	    	}
	    	this.tube = tube;
	    	
	    	if (device == null){
	        throw new NullPointerException("device");
	      }
	    	this.device    = device;
        this.isInSgGroup=isInSgGroup;
	    } 

	    public Tube getTube(){
	      return tube;
	    }
	    public EditMode getEditMode(){
	      return editMode; 
	    }	    
	    public int getTab2show(){
	      return tab2show;
	    }
	    
	    public Tube getNextTube(){
	    	return nextTube;
	    }

      public PolicyDataNode getDataNode() {
        return dataNode;
      }

      public Device getDevice() {
      	return device;
      }
      public boolean isInSgGroup() {
      	return isInSgGroup;
      }
}

	  /**
	   * Reads the panel one more time: valid data becomes the result, and a ValidationException
	   * leaves it null. The dialog is disposed in both cases.
	   */
	  @Override
	  public void close() {
      try {
        result = getData();
      } catch (ValidationException e) {
        result = null;
      }
      dispose();
   }
 
}
