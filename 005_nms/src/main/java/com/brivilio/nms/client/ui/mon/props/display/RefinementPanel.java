/*
 * Swing panel where the user picks one of three mutually exclusive ways to refine a graph: split
 * it by a filter category, stack results by a distributor with a capacity, or neither. The
 * constructor lays out fixed-position components and registers the panel as listener on them, and
 * initPane must then receive a RefinementPanelMgr, because most methods read paneMgr. Any edit in
 * a combo or the spinner selects the matching radio button, and each radio change runs
 * adjustHilite, which recolours the combos and tells graphConfigListeners whether stacking
 * applies. The getters read back the chosen splitter label, distributor pair and capacity.
 */
package com.brivilio.nms.client.ui.mon.props.display;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.props.view.NameLabelPair;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Panel dedicated for choosing data refinement values for graphs
 */
public class RefinementPanel
    extends JPanel
    implements ActionListener, ItemListener, ChangeListener
{
    private TitledBorder titledBorder1 = new TitledBorder("");
    private EtchedBorder etchedBorder1 = new EtchedBorder();
    private JRadioButton splitterRadioButton = new JRadioButton();
    private JRadioButton distributorRadioButton = new JRadioButton();
    private JRadioButton noneRadioButton = new JRadioButton();
    private JComboBox splitterComboBox = new JComboBox();
    private JComboBox distributorComboBox = new JComboBox();
    private JSpinner distCapacitySpinner = new JSpinner();
    
    /**
     * a list of listeners
     */
    protected ArrayList<GraphConfigListenerIfc> graphConfigListeners = null;
    
    // the manager
    RefinementPanelMgr paneMgr = null;
	/**
	 * Queried for its period flag each time listeners are notified.
	 */
	DisplayGraphdefPanel parentDisplayPanel = null;
    /**
     * Construct the panel
     */
    public RefinementPanel( DisplayGraphdefPanel displayPanel )
    {
    	parentDisplayPanel = displayPanel;
        titledBorder1.setBorder(etchedBorder1);
        this.setBorder(titledBorder1);
        setLayout( null );
        setSize( 510, 130 );
        //
        // titledBorder1
        //
        titledBorder1.setTitle( MonLabels.DATA_SPLITTING );

        splitterRadioButton.setText( MonLabels.DISPLAY_SEPARATELY );
        splitterRadioButton.setActionCommand( "Display Separately for Each:" );
        add( splitterRadioButton );
        splitterRadioButton.setBounds( 12, 24, 200, 22 );

        distributorRadioButton.setText( MonLabels.STACK_RESULTS );
        distributorRadioButton.setActionCommand( "Stack Results by:" );
        add( distributorRadioButton );
        distributorRadioButton.setBounds( 12, 58, 180, 22 );

        noneRadioButton.setText( MonLabels.NONE );
        noneRadioButton.setActionCommand( "None" );
        add( noneRadioButton );
        noneRadioButton.setBounds( 12, 92, 200, 22 );

        add( splitterComboBox );
        splitterComboBox.setBounds( 252, 24, 192, 22 );

        add( distributorComboBox );
        distributorComboBox.setBounds( 252, 58, 192, 22 );


        // Listeners are attached before the initial selection below, so that selection already
        // runs adjustHilite; it reaches no listener only because graphConfigListeners is still
        // null until the last line of the constructor.
        splitterRadioButton.addItemListener(this);
        distributorRadioButton.addItemListener(this);
        noneRadioButton.addItemListener(this);
        splitterComboBox.addActionListener(this);
        distributorComboBox.addActionListener(this);
        distCapacitySpinner.addChangeListener(this);

        // The group keeps at most one radio selected, so switching buttons deselects the previous
        // one and raises an ItemEvent for each of the two buttons.
        ButtonGroup group = new ButtonGroup();
        group.add(splitterRadioButton);
        group.add(distributorRadioButton);
        group.add(noneRadioButton);
        noneRadioButton.setSelected(true);
        addDistCapacitySpinner();
        graphConfigListeners = new ArrayList<GraphConfigListenerIfc>();
    }// RefinementPanel

    /**
     * init the panel from the given manager
     * @param mgr
     */
    public void initPane( RefinementPanelMgr mgr )
    {
        // Stored first because every check below reads the manager.
        paneMgr = mgr;
        
        if (isSplitterEnabled())
        {
            initSplitterComponents();            
        }
        else
        {
            enableSplitterComponents(false);        
        }
            
        if (paneMgr.isDistributorEnabled())
        {
            initDistributorComponents();
        }
        else
        {
            setDistributorComponentsEnableState(false);        
        }

 		// Runs after both init steps and overrides the selections they made, so the manager's
 		// splitter and distributor flags decide the final radio.
 		setRadioButtons();
        
        // for this template the "none" option is not allowed
        if (mgr.graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE )	
		{	
        	// Only disables the button; whatever selection setRadioButtons made stays as it is.
        	noneRadioButton.setEnabled(false);	
		}
        
        ((JSpinner.NumberEditor)distCapacitySpinner.getEditor()).getTextField().addKeyListener(new KeyAdapter()
		{
        	public void keyReleased(KeyEvent e)
			{
        		try{	
        			handleDistributorComboBoxAction(); 
        		}
				catch(Throwable t)
			{
        			t.printStackTrace();		
			}
			}
		});
    }//initPane
    
    /**
     * adjust enabled state of components due to external requests
     * @param val
     */
    protected void adjustGeneralEnableState(boolean val)
    {
    	setEnabled(val);
    	splitterRadioButton.setEnabled(val);
    	splitterComboBox.setEnabled(val);
    	setDistributorComponentsEnableState(val);
    	noneRadioButton.setEnabled(val);
    	// When disabling, "none" is forced so isStack and the radio-dependent getters report no
    	// refinement.
    	if (!val)
    	{
    		noneRadioButton.setSelected(true);
    	}
    }//adjustGeneralEnableState
    
	/**
	 * Set the refinement radio buttons according the request 
	 */
	private void setRadioButtons()
	{
		// For example, an enabled panel whose manager reports both splitter and distributor ends
		// with the splitter radio selected, because the splitter is checked first.
		if (!isEnabled() ||(!paneMgr.isSplitter() && !paneMgr.isDistributor()))
		{
			noneRadioButton.setSelected(true);
		}
		else
		{
			if (paneMgr.isSplitter())
			{
				splitterRadioButton.setSelected(true);
			}
			else
			{
				distributorRadioButton.setSelected(true);
			}

		}
	}

    
    /**
     * init the splitter components
     */
    private void initSplitterComponents()
    {
		updateSplitterCombo();
        
		if(paneMgr.isSplitter())
		{
			splitterRadioButton.setSelected(true);
		}
		else
		{
			splitterRadioButton.setSelected(false);
		}
		
		// Recolours the combo and notifies listeners to match the radio state just set.
		adjustHilite();
    }//initSplitterComponents

	/**
	 * Add to the combo all the available splitter options
	 */
	private void buildSplitterCombo()
	{
		
		
		// The combo is rebuilt from scratch each time, so labels from earlier calls never linger.
		splitterComboBox.removeAllItems();

		//If our scope limiter list is not null and has more than one options, add it
    	ArrayList limiters = paneMgr.getScopeLimitersItems();
    	if (limiters != null 
			&& limiters.size() > 1)
        {
    		// A scope limiter list with more than one entry offers the limiter type name; a null
    		// list falls back to the link group type label; a list with zero or one entry adds
    		// nothing for this slot.
    		splitterComboBox.addItem(paneMgr.graphDef.getScopeLimiterType().getName());
        }
		else if (limiters == null)
		{
			SubjectType groupType = paneMgr.getLinkGroupTypeForSplitter();
			if (groupType != null)
		{
				splitterComboBox.addItem(MonUtil.getLabelForTypeName(groupType.getName()));
		}
			
		}
    	

        //If our internal  list is not null and has more than one options, add it
    	ArrayList internalHostFilters = paneMgr.getInternalHostFiltersItems();
    	// Each filter category is offered only when it has at least two entries, since splitting
    	// by a single value would give one series.
    	if (internalHostFilters != null && internalHostFilters.size() > 1)
        {
    		splitterComboBox.addItem(MonLabels.INTERNAL_HOST_SUBJECT_TYPE);
        }

        //If our external  list is not null and has more than one options, add it
    	ArrayList externalHostFilters = paneMgr.getExternalHostFiltersItems();
    	if (externalHostFilters != null && externalHostFilters.size() > 1)
        {
    		splitterComboBox.addItem(MonLabels.EXTERNAL_HOST_SUBJECT_TYPE);
        }
    	
        //If our protocol list is not null and has more than one options, add it
    	ArrayList protocolFilters = paneMgr.getProtocolFiltersItems();
    	if (protocolFilters != null && protocolFilters.size() > 1)
        {
    		splitterComboBox.addItem(MonLabels.PROTOCOL_SUBJECT_TYPE);
        }
	}// buildSplitterCombo
    
    
    /**
     * Update the splitter combo according new data 
     */
    public void updateSplitterCombo()
    {
    	// When the manager forbids splitting the old items are left untouched.
    	if (!paneMgr.isSplitterEnabled())
    	{
    		return;
    	}
		buildSplitterCombo();
		
		// If there are items in the combo, enable it.
		if (splitterComboBox.getItemCount() != 0)
    	{
			splitterComboBox.setEnabled(true);
    	}
	
		//Look for current selected
		String selItem = paneMgr.getSplitterTypeLabel();
		
		if (selItem != null)
		{
			splitterComboBox.setSelectedItem(selItem);
		}
    }
    
    private void enableSplitterComponents(boolean bEnable)
    {
        splitterRadioButton.setEnabled(bEnable);
        splitterComboBox.setEnabled(bEnable);      
    }
    
    private boolean isSplitterEnabled()
    {
        // Both conditions are needed: the manager must allow splitting and at least one source
        // must offer something to split by.
        if (paneMgr.isSplitterEnabled() && hasMinimimumItemCountForSplitter())
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * init the distributor components from the manager
     */
    private void initDistributorComponents()
    {
        // The list is used without a null check, so the manager must return a list, possibly
        // empty.
        ArrayList<NameLabelPair> distribList = paneMgr.getAvailableDistributors();
        
        
        distributorComboBox.removeAllItems();
        // Replaces the model with an empty one, so items added next start from a clean list.
        distributorComboBox.setModel(new DefaultComboBoxModel(new Vector()));
        for (int i=0;i<distribList.size();i++)
        {
        	// Filling the combo selects its first item, which can raise action events that select
        	// the distributor radio; the explicit selection below settles the final state.
        	distributorComboBox.addItem(distribList.get(i));
        }
        
        NameLabelPair selDistribPair = paneMgr.getSelectedDistributorPair();
        if(selDistribPair != null)
        {
        	distributorComboBox.setSelectedItem(selDistribPair);
        	// The stored capacity is shown only when the graph already has a distributor;
        	// otherwise the spinner starts at 4.
        	distCapacitySpinner.setValue(paneMgr.graphDef.getDistributorCapacity());
        }
        else
        {
        	int currNumOfTop = 4;
        	distCapacitySpinner.setValue(currNumOfTop);
        }
        
        // Set explicitly because the spinner and combo updates above may already have selected the
        // distributor radio through their listeners.
        if (paneMgr.isDistributor())
        {
        	distributorRadioButton.setSelected(true);
        }
        else
        {
        	distributorRadioButton.setSelected(false);
        }
        // The spinner can stay hidden while the distributor option itself remains usable.
        distCapacitySpinner.setVisible(paneMgr.bShowDisCapacitySpinner());
        
        adjustHilite();
    }// initDistributorComponents
    
    /**
     * @param val
     */
    private void setDistributorComponentsEnableState(boolean val)
    {
    	distributorRadioButton.setEnabled(val);
        distributorComboBox.setEnabled(val);
        distCapacitySpinner.setEnabled(val);
    }
    
    /**
     * is there more than one item for ScopeLimiter, Host or Protocol filters,
     * or a link group type for the splitter?
     * @return
     */
    private boolean hasMinimimumItemCountForSplitter()
    {
        ArrayList scopeList = paneMgr.getScopeLimitersItems();
        ArrayList hostList = paneMgr.getHostFiltersItems();
        ArrayList protocolList = paneMgr.getProtocolFiltersItems();
        // Any one source suffices; the checks run in order and the first match returns true.
        if (scopeList != null && scopeList.size()>1)
        {
            return true; 
        }
        else
        if (hostList != null && hostList.size()>1)
        {
            return true; 
        }
        else
        if (protocolList != null && protocolList.size()>1)
        {
            return true; 
        }
        else
        if (paneMgr.getLinkGroupTypeForSplitter() != null)
        {
        	return true;
        }
        
        return false;
    }// hasMinimimumItemCountForSplitter
    
    /**
     * something is done with one of the panel components
     */
    public void actionPerformed( ActionEvent e )
    {
        // Each source is compared by identity, so only the two combos and the spinner are handled.
        Object objSource = e.getSource();

        if (objSource == splitterComboBox) 
        {
            handleSplitterComboBoxAction();
        }

        if (objSource== distributorComboBox) 
        {
            handleDistributorComboBoxAction();
        }
        
        if (objSource== distCapacitySpinner) 
        {
            handleDistributorComboBoxAction();
        }
    }//actionPerformed

    /**
     * the splitter combo action is done
     */
    private void handleSplitterComboBoxAction() 
    {
    	// Choosing a splitter implies the user wants splitting, so its radio is selected, which in
    	// turn runs adjustHilite through the item listener.
    	splitterRadioButton.setSelected(true);
    }// handleSplitterComboBoxAction

    /**
     * the distributor combo action is done
     */
    private void handleDistributorComboBoxAction() 
    {
    	distributorRadioButton.setSelected(true);
    }// handleDistributorComboBoxAction

    /***
     * an item in the panel changes its state
     */
    public void itemStateChanged(ItemEvent event)
    {
        // With the button group, one switch produces two events (deselect and select), so
        // adjustHilite and the listener notification can run twice for a single click.
        adjustHilite();
    }//itemStateChanged
    
    /**
     * set highlighted
     */
    private void adjustHilite()
    {
        Color grey = new Color( 204, 204, 204 );
		// For example, selecting the distributor radio paints its combo white, greys the splitter
		// combo and notifies listeners with true; selecting "none" greys both and notifies with
		// false.
		if(distributorRadioButton.isSelected())
		{
			distributorComboBox.setBackground(Color.WHITE);
			fireGraphTypeSelectionChange(true);
		}
		else
			distributorComboBox.setBackground(grey);
		
		if(splitterRadioButton.isSelected())
		{
			splitterComboBox.setBackground(Color.WHITE);
			fireGraphTypeSelectionChange(true);
		}
		else
			splitterComboBox.setBackground(grey);
		
		if(noneRadioButton.isSelected())
		{
			fireGraphTypeSelectionChange(false);
		}
    }//adjustHilite()

    /**
     * @return splitter type, if any exists
     */
    public String getSelectedSplitterType()
    {
    	// Null means no splitting: either the option is unavailable or another radio is chosen.
    	if(!splitterRadioButton.isEnabled())
    	{
    		return null;
    	}
    	if(!splitterRadioButton.isSelected())
    	{
    		return null;
    	}
        // The combo holds only the label strings added in buildSplitterCombo, so the cast matches
        // its items.
        return (String)splitterComboBox.getSelectedItem();
    }//getSelectedSplitterType
    
    /**
     * @return the distributer, if any exists
     */
    public NameLabelPair getSelectedDistributor()
    {
    	if(!distributorRadioButton.isEnabled())
    	{
    		return null;
    	}
    	
    	if(!distributorRadioButton.isSelected())
    	{
    		return null;
    	}
    	
        // The combo holds the NameLabelPair items added in initDistributorComponents.
        return (NameLabelPair)distributorComboBox.getSelectedItem();
    }//getSelectedDistributor
    
    /**
     * @return the capacity shown in the distributor capacity spinner
     */
	public int getSelectedDistributorCapacity()
	{
    	if(distributorRadioButton.isEnabled() && 
    	   distributorRadioButton.isSelected())
    	{
    		try
			{
    			// Pushes any typed but uncommitted text into the model; if that fails the error is
    			// printed and the model's previous value is returned.
    			distCapacitySpinner.commitEdit();
			}
    		catch(Throwable t)
			{
    			  t.printStackTrace();	
			}
    	}
		// Read whatever the radio state is, so callers get a number even when no distributor is
		// selected.
		return ((Integer)distCapacitySpinner.getValue()).intValue();
	}//getSelectedDistributorCapacity
	
    /**
     * a graph splitter or distributor string init or changed.
     * inform the interested listeners about this issue
     */
    private void fireGraphTypeSelectionChange(boolean isStacked)
    {
    	
    	// Guards calls made while the constructor is still running, before the list is created.
    	if (graphConfigListeners == null)
    	{
    		return;
    	}
	
    	int num = graphConfigListeners.size();
    	for (int i=0; i<num; i++)
    	{
    		// Each listener gets the parent panel's current period flag and this panel as source;
    		// the first argument is always null here.
    		graphConfigListeners.get( i ).graphStackDisplayChanged(null,parentDisplayPanel.isPeriod(),isStacked,this);
    	}
    	
    }//fireGraphTypeSelectionChange
 
    /**
     * @return whether we expect stacked indication here to be true or false
     */
    protected boolean isStack()
    {
    	// A disabled panel never reports stacking, whatever radio is still selected.
    	if(!isEnabled())
    	{
    		return false;
    	}
    	
    	if(splitterRadioButton.isSelected() || distributorRadioButton.isSelected())
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }//isStack
    
    /**
     * add the distribution capacity spinner to the refinement panel
     */
    protected void addDistCapacitySpinner()
	{
    	// Placed on the distributor row between the radio button (ending at x=192) and the combo
    	// (starting at x=252).
    	distCapacitySpinner.setBounds(195, 58, 45, 22);
    	distCapacitySpinner.setBackground(Color.lightGray);
    	
    	distCapacitySpinner.setFont(this.getFont());
		int currNumOfTop = 4;
		// Evaluates to 50, so the spinner accepts 1 to 50 in steps of 1, starting at 4.
		int max = (currNumOfTop > 50 ? currNumOfTop : 50);
		
        distCapacitySpinner.setModel(new SpinnerNumberModel(currNumOfTop, 1, max, 1));
		final JFormattedTextField relativeValueFormattedText =
            ((JSpinner.DefaultEditor)distCapacitySpinner.getEditor()).getTextField();
        DefaultFormatterFactory numberFormatFactory =
            (DefaultFormatterFactory)
                    relativeValueFormattedText.getFormatterFactory();
        NumberFormatter numberFormatter =
            (NumberFormatter) numberFormatFactory.getDefaultFormatter();
        // Makes the editor refuse keystrokes that would leave text the formatter cannot parse, so
        // getValue can be cast to Integer.
        numberFormatter.setAllowsInvalid(false);
        
    	add(distCapacitySpinner);
	}// addDistCapacitySpinner
    
    /**
     * set the value of the distribution capacity spinner
     */
    private void setDistributorCapacity(int num)
	{
    	distCapacitySpinner.setValue(num);
	}

	@Override
	public void stateChanged(ChangeEvent e) 
	{
		// Any spinner value change, including ones set by code, selects the distributor radio.
		if(e.getSource() == distCapacitySpinner)
		{
			handleDistributorComboBoxAction();
		}
	}//stateChanged
   
}// RefinementPanel
