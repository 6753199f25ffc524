/*
 * Shows one switch as a titled panel holding a 4 by 8 grid of paired toggle buttons for 64 ports,
 * each colored by its port role. A ButtonGroup lets only one port be selected at a time. Clicking
 * the panel, or selecting a port, calls the SwitchGroup set through setSwitchGroup
 * (SwitchGroup.addNode sets it) so that this switch becomes the selected one. A selected port is
 * also reported to the HighlightListener. updatePortStatuses matches InterfaceDTO records to ports
 * by board id and a ".P<n>." label fragment, and turns their combined operational state into each
 * port's status border color.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne.tera2;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class Switch extends GridbagPanel implements MouseListener
{
	/**
	 * Indexed by port number; each button's text holds the same number, which the action listener
	 * parses back.
	 */
	private SwitchNode[] ports; 
	private JPanel mainPanel;
	private Border okBorder;
	
	/**
	 * Set by SwitchGroup.addNode; processSelect calls into it on every click or port selection.
	 */
	private SwitchGroup switchGroup = null;
	private final int switchId;
	/**
	 * Always switchId + 12, the same offset as getBoardIdBySwitchId; find compares
	 * InterfaceDTO.getSwitchId() against this value, not against switchId.
	 */
	private final int boardId;
	
	/**
	 * Read by changeBorder to choose the highlighted or plain look.
	 */
	private boolean isSelected=false;
	/**
	 * Makes the 64 port buttons mutually exclusive, so selecting one port deselects any other port
	 * on this switch.
	 */
	private ButtonGroup bg;
	
	private HighlightListener hlListener=null;
	
	private JLabel titleLabel;
	
	public Switch(int switchId)
	{
		this.switchId = switchId;
		// For example, switch 1 maps to board 13.
		this.boardId = switchId + 12;
		
		this.bg = new ButtonGroup();
		
		this.okBorder = new JToggleButton().getBorder();
		
		ports= new SwitchNode[64];
		for (int i=0;i<ports.length;i++)
		{
			// The label is the array index, so Integer.parseInt(src.getText()) in the listener
			// recovers the port number.
			ports[i] = new SwitchNode(""+i);
			Tera2UiUtils.configSize(ports[i], new Dimension(30, 30));
			ports[i].setOpaque(true);
			ports[i].setMargin(new Insets(1, 1, 1, 1));
			ports[i].addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton src = (JToggleButton)e.getSource();
					// Only selection is handled; an event on a button that ends up unselected does
					// nothing.
					if (src.isSelected())
					{
						// The group is updated first, so another switch is deselected and its
						// ports cleared before the listener hears about this port.
						processSelect();
						if (hlListener!=null)
						{
							hlListener.switchPortSelectionChanged(switchId, Integer.parseInt(src.getText()));
						}
					}
				}
			});
			bg.add(ports[i]);
		}
		
		titleLabel = new JLabel("Switch "+switchId);
		titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, 20));
		
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p.add(titleLabel);
		
		setHorizontalFill();
		add(p, 0, 0, 1, 1);
		
		// 32 cells, each holding a pair of ports, so all 64 ports fit; addPortsToPanel fills the
		// cells in row order.
		mainPanel = new JPanel(new GridLayout(4,8,2,2));
		mainPanel.setBackground(Color.WHITE);
		addPortsToPanel();
		add(mainPanel, 0, 1, 1, 1);
		
		// Applies the unselected look, since isSelected starts false.
		changeBorder();
	}
	
	public HighlightListener getHlListener()
	{
		return hlListener;
	}

	public void setHlListener(HighlightListener hlListener)
	{
		this.hlListener = hlListener;
	}

	public String getNodeName()
	{
		return titleLabel.getText();
	}
	
	/**
	 * Called by SwitchGroup; deselecting also clears the port selection, so a switch that is not
	 * highlighted never shows a selected port.
	 */
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
		
		if (!isSelected)
		{
			clearPortSelection();
		}
		
		changeBorder();
	}
	
	public void clearPortSelection()
	{
		bg.clearSelection();
	}
	
	/**
	 * Both borders take 3 pixels on each side, so the grid keeps its size when the highlight
	 * toggles.
	 */
	private void changeBorder()
	{
		if (isSelected)
		{
			mainPanel.setBorder(new LineBorder(Color.YELLOW, 3, true));
			titleLabel.setForeground(Color.BLUE);
			return;
		}

		{
			mainPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
			titleLabel.setForeground(Color.BLACK);
			return;
		}		
	}


	public SwitchGroup getSwitchGroup()
	{
		return switchGroup;
	}

	public void setSwitchGroup(SwitchGroup switchGroup)
	{
		this.switchGroup = switchGroup;
	}

	public int getSwitchId()
	{
		return switchId;
	}

	/**
	 * Cells fill the grid left to right: row one holds even ports 0 to 30 in pairs (0,2),(4,6)…,
	 * row two odd ports 1 to 31, row three even ports 32 to 62, row four odd ports 33 to 63. Each
	 * button's background is set here according to its port group.
	 */
	private void addPortsToPanel()
	{
		JPanel p;
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[0 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[2 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  0]);
		p.add(ports[  2]);
		mainPanel.add(p);
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[4 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[6 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  4]);
		p.add(ports[  6]);
		mainPanel.add(p);

		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[8 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[10].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[ 8]);
		p.add(ports[ 10]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[12 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[14 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  12]);
		p.add(ports[  14]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[16 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[18 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  16]);
		p.add(ports[  18]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[20].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[22].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[ 20]);
		p.add(ports[ 22]);
		mainPanel.add(p);

		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[24 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[26 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  24]);
		p.add(ports[  26]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[28 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[30 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  28]);
		p.add(ports[  30]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[1 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[3 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  1]);
		p.add(ports[  3]);
		mainPanel.add(p);
		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[5 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		ports[7 ].setBackground(Tera2UiUtils.COLOR_NETWORK);
		p.add(ports[  5]);
		p.add(ports[  7]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		// Row two mixes colors: 1 to 7 use COLOR_NETWORK, 9/13/17/21 COLOR_FABRIC_CC, 11/15/19
		// COLOR_INT_MANAGEMENT, 23 COLOR_EXT_MANAGEMENT, and 25 to 31 COLOR_FABRIC_NET.
		ports[9 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[11].setBackground(Tera2UiUtils.COLOR_INT_MANAGEMENT);
		p.add(ports[ 9]);
		p.add(ports[ 11]);
		mainPanel.add(p);

		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[13 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[15 ].setBackground(Tera2UiUtils.COLOR_INT_MANAGEMENT);
		p.add(ports[  13]);
		p.add(ports[  15]);
		mainPanel.add(p);


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[17 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[19 ].setBackground(Tera2UiUtils.COLOR_INT_MANAGEMENT);
		p.add(ports[  17]);
		p.add(ports[  19]);
		mainPanel.add(p);
		

		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[21 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[23 ].setBackground(Tera2UiUtils.COLOR_EXT_MANAGEMENT);
		p.add(ports[  21]);
		p.add(ports[  23]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[25].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[27].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[ 25]);
		p.add(ports[ 27]);
		mainPanel.add(p);		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[29 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[31 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  29]);
		p.add(ports[  31]);
		mainPanel.add(p);		

		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[32].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[34].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[ 32]);
		p.add(ports[ 34]);
		mainPanel.add(p);		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[36 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[38 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  36]);
		p.add(ports[  38]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[40 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[42 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  40]);
		p.add(ports[  42]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[44].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[46].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[ 44]);
		p.add(ports[ 46]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[48 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[50 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  48]);
		p.add(ports[  50]);
		mainPanel.add(p);		
		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[52 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[54 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  52]);
		p.add(ports[  54]);
		mainPanel.add(p);		
		

		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[56].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[58].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[ 56]);
		p.add(ports[ 58]);
		mainPanel.add(p);		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[60 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		ports[62 ].setBackground(Tera2UiUtils.COLOR_FABRIC_NET);
		p.add(ports[  60]);
		p.add(ports[  62]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[33].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[35].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[ 33]);
		p.add(ports[ 35]);
		mainPanel.add(p);		
		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[37 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[39 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[  37]);
		p.add(ports[  39]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[41 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[43 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[  41]);
		p.add(ports[  43]);
		mainPanel.add(p);		

		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[45].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[47].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[ 45]);
		p.add(ports[ 47]);
		mainPanel.add(p);		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[49 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[51 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[  49]);
		p.add(ports[  51]);
		mainPanel.add(p);		


		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[53 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[55 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[  53]);
		p.add(ports[  55]);
		mainPanel.add(p);		

		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[57].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[59].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[ 57]);
		p.add(ports[ 59]);
		mainPanel.add(p);		
		
		p = new JPanel(new GridLayout(1, 2, 1, 1));
		ports[61 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		ports[63 ].setBackground(Tera2UiUtils.COLOR_FABRIC_CC);
		p.add(ports[  61]);
		p.add(ports[  63]);
		mainPanel.add(p);		
		
		// Runs after all ports are added; this panel is passed both as the target and as the
		// listener, whose mouseClicked selects the switch.
		Tera2UiUtils.addMouseListenerForSelection(this, this);
	}
	
	/**
	 * Combines several interface records for one port into one state. The first UP (1) is taken
	 * only while nothing is set, and any non-UP value overwrites, so the last non-UP value wins.
	 * For example, [1,0,2] gives 1, then 0, then 2, which paints red. [0,1] stays 0, and [1,1]
	 * gives 1.
	 */
	public void setPortStatus(ArrayList<InterfaceDTO> dtos, int pNumber)
	{
		Integer oper = null;//0->down, 1->up, 2->undefined
		
		// a non-UP state of any interface overrides UP
		for (InterfaceDTO dto : dtos)
		{
			if ((oper == null) && (Integer.valueOf(1).equals(dto.getOper())))
			{
				oper = 1;
				continue;
			}
			
			if (!Integer.valueOf(1).equals(dto.getOper()))
			{
				oper = dto.getOper();
			}
		}
		// Values other than 0, 1 and 2 fall to the default; a null color makes SwitchNode paint
		// its border in the background color, so no status border shows.
		switch (oper)
		{
			case 0:
				ports[pNumber].setStatusBorderColor(null);//DOWN;
				break;
			case 1:
				ports[pNumber].setStatusBorderColor(new Color(0, 183, 0));//UP
				break;
			case 2:
				ports[pNumber].setStatusBorderColor(Color.RED);//UNDEFINED;
				break;
			default:
				ports[pNumber].setStatusBorderColor(null);//UNKNOWN;
		}
	}
	

	public int getBoardId()
	{
		return boardId;
	}
	
	/**
	 * Standalone preview that shows switch 1 in a 400x400 frame with no SwitchGroup attached.
	 */
	public static void main(String[] args) throws Exception
	{
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
		Switch l = new Switch(1);
		JPanel p = new JPanel();
		p.add(l);
		f.getContentPane().setBackground(Color.WHITE);
		f.getContentPane().add(p);
		
		f.setSize(400,400);
		f.setVisible(true);
	}
	

	@Override
	public void mouseClicked(MouseEvent e)
	{
		processSelect();//switch HL
	}

	/**
	 * Delegates to the group, which unhighlights the previously selected switch, highlights this
	 * one and notifies the NodeSelectionListeners.
	 */
	private void processSelect()
	{
		switchGroup.adjustSelection(switchId);
	}
	
	/**
	 * The remaining MouseListener methods are required by the interface; only clicks change the
	 * selection.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		
	}
	
	
	/**
	 * Inverse of getSwitchIdByBoardId: switch 2 maps to board 14, and board 14 back to switch 2.
	 */
	public static int getBoardIdBySwitchId(int switchId)
	{
		return switchId+12;
	}

	public static int getSwitchIdByBoardId(int boardId)
	{
		return boardId-12;
	}
	
	/**
	 * Scans the whole collection once for each of the 64 ports. A port with no matching record
	 * keeps its previous status color rather than being reset.
	 */
	public void updatePortStatuses(Collection availPorts)
	{
		for (int i=0;i<ports.length;i++)
		{
			ArrayList<InterfaceDTO> ifcDto = find(availPorts, i);
			if (!ifcDto.isEmpty())
			{
				setPortStatus(ifcDto, i);
			}
		}	
	}
	
	/**
	 * The elements of the raw Collection are cast to InterfaceDTO, so each element must be one.
	 */
	private ArrayList<InterfaceDTO> find(Collection availPorts, int portId)
	{
		ArrayList<InterfaceDTO> res = new ArrayList<InterfaceDTO>();
		// The surrounding dots keep port 5 from matching other numbers: a label containing ".P5."
		// matches port 5, but ".P51." does not.
		String portDef = ".P"+portId+".";
		
		for (Object port : availPorts)
		{
			InterfaceDTO ifcDto = (InterfaceDTO)port;
			// Matches on boardId, the offset id, together with the label fragment; a record is
			// returned for each port whose fragment it contains.
			if (ifcDto.getSwitchId().equals(boardId) && (ifcDto.getLabel().contains(portDef)))
			{
				res.add(ifcDto);
			}
		}
		return res;
	}
}
