/*
 * Lets the user enter a network address either as a host name or as IPv4 and/or IPv6 text, with
 * the top radio buttons switching a CardLayout between a host-name card and an IP card. The
 * setters validate or classify an address, then select the matching card and IPv4/IPv6 button
 * before filling the field. getDefinedAddressType validates the fields of the selected card and
 * classifies them, and getNetAddresses and getIpv4 build their results from that class. In
 * single-stack mode rbIpsSelected keeps only one IP field enabled and stashes the other's text for
 * a later switch back. Edits are reported through listeners to an optional IndicateChanges
 * callback.
 */
package com.brivilio.nms.client.common.swing.ip;

import com.googlecode.ipv6.IPv6Address;

import com.brivilio.nms.client.common.address.AddressMsgs;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NetAddrDefPanel extends JPanel {

	private static final long serialVersionUID = -4932591783856646088L;
	private TitledBorder titledBorder;
	private JRadioButton rbIp;
	private JRadioButton rbHostName;
	private JPanel cardPanel;
	private JTextField hostNameTextField;
	private IpTextField ipTextField;
	private JTextField ipv6TextField; 
	private JRadioButton rbIpv4 = new JRadioButton();
	private JRadioButton rbIpv6 = new JRadioButton();	
	/**
	 * Optional edit callback; every listener below checks it for null, so a panel with no callback
	 * set simply reports nothing.
	 */
	private IndicateChanges indicateChanges = null;
	
	private static final String IP = "IP";
	private static final String HOST_NAME = "HostName";

	/**
	 * Trimmed IPv6 text as it was at the last focus loss; it stays null until the first loss, so
	 * that first loss never counts as a change.
	 */
	private String ipv6tfContent = null;
	/**
	 * Text stashed by rbIpsSelected when a field is cleared, and put back when the user switches
	 * back to that IP version.
	 */
	private String prevIpv6Value = null;
	private String prevIpv4Value = null;
	/**
	 * Maps each top radio button to the CardLayout name of its card, for both RbActionListener and
	 * selectCard.
	 */
	private final HashMap<JRadioButton, String> cardMap = new HashMap<JRadioButton, String>();
	private final boolean isDualStack;
	
	/**
	 * IP means both an IPv4 and an IPv6 address are filled in; NONE means the IP card is selected
	 * with both fields empty.
	 */
	public enum AddrType {
		NONE,
		IP,
		IPV4,
		IPV6,
		HOST_NAME
	}


	/**
	 * Read only by enableFields after setNetAddress: when true all buttons stay enabled so the
	 * loaded address can be switched to another type, otherwise the buttons of the other types are
	 * disabled.
	 */
	private final boolean changeOnEdit;

	public NetAddrDefPanel() {
		this(false, false);
	}

	public NetAddrDefPanel(boolean changeOnEdit) {
		this(changeOnEdit, false);
	}
	
	public NetAddrDefPanel(boolean changeOnEdit, boolean isDualStack) {
		this.changeOnEdit = changeOnEdit;
		this.isDualStack = isDualStack;
		titledBorder = new TitledBorder(new EtchedBorder());
		titledBorder.setTitle("Network Address");
		setBorder(titledBorder);
		
		setLayout(new BorderLayout());
		cardPanel = new JPanel(new CardLayout());

		ButtonGroup bg = new ButtonGroup();
		rbIp = new JRadioButton("IP Address");
		rbIp.setSelected(true);
		rbIp.addActionListener(new RbActionListener());
		rbHostName = new JRadioButton("Host Name");
		JPanel p = new JPanel();
		p.add(rbIp);
		p.add(rbHostName);
		bg.add(rbIp);
		bg.add(rbHostName);
		rbHostName.addActionListener(new RbActionListener());
		
		cardMap.put(rbIp, IP);
		cardMap.put(rbHostName, HOST_NAME);
		((CardLayout)cardPanel.getLayout()).show(cardPanel, IP);
		
        // Attached only to the host-name document, so every insert, removal or attribute change
        // there fires the callback.
        final DocumentListener dl = new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
              if (indicateChanges != null) {  
                indicateChanges.indicateChanges();
              }
            }
            
            @Override
            public void insertUpdate(DocumentEvent e) {
              if (indicateChanges != null) {  
                indicateChanges.indicateChanges();
              }
            }
            
            @Override
            public void changedUpdate(DocumentEvent e) {
              if (indicateChanges != null) {  
                indicateChanges.indicateChanges();
              }
            }
          }; 
          
          // Attached only to the IPv4 field; both keyTyped and keyPressed fire, so a single
          // keystroke can fire the callback twice.
          final KeyListener kl = new KeyListener() {
            
            @Override
            public void keyTyped(KeyEvent e) {
              if (indicateChanges != null) {  
                indicateChanges.indicateChanges();
              }
            }
            
            @Override
            public void keyReleased(KeyEvent e) {
            }
            
            @Override
            public void keyPressed(KeyEvent e) {
              if (indicateChanges != null) {
                indicateChanges.indicateChanges();
              }
            }
          }; 
	  
		
		final JLabel hostNameLabel = new JLabel("Host name: ");
		hostNameTextField = new JTextField(12);
		
		final JLabel ipLabel = new JLabel("IPv4 Address: ");
		ipTextField = new IpTextField();
		
		final JLabel ipv6Label = new JLabel("IPv6 Address: ");
		ipv6TextField = new JTextField();
		Dimension preferredSize = new Dimension(260, 20);
		ipv6TextField.setPreferredSize(preferredSize);
		ipv6TextField.setMinimumSize(preferredSize);
		ipv6TextField.setMaximumSize(preferredSize);
		ipv6TextField.setDocument(DocumentsFactory.createIpv6PrefixDocument());
		
		// IPv6 edits are reported only on focus loss, by comparing the trimmed text with its value
		// at the previous loss, not per keystroke.
		ipv6TextField.addFocusListener(new FocusListener() {
		 @Override
        public void focusLost(FocusEvent e) {
		   String curContent = ipv6TextField.getText().trim();
           if (ipv6tfContent != null) {
             if (!curContent.equals(ipv6tfContent)) {
               if (indicateChanges != null) {
                indicateChanges.indicateChanges();
               }
             }
           }
           
           ipv6tfContent = curContent; 

        }
		 
         @Override
        public void focusGained(FocusEvent e) {

        }
		});
		
		ipTextField.addKeyListener(kl);
		hostNameTextField.getDocument().addDocumentListener(dl);

		final GridbagPanel hostNamePanel = new GridbagPanel();
		hostNamePanel.setHorizontalFill();
		hostNamePanel.add(hostNameLabel, 0, 0, 1, 1, 0, 100);
		hostNamePanel.add(hostNameTextField, 1, 0, 1, 1, 100, 0);
		
		ButtonGroup bgIps = new ButtonGroup();
		bgIps.add(rbIpv4);
		bgIps.add(rbIpv6);
		rbIpv4.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				rbIpsSelected();
			}
		});
		rbIpv6.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				rbIpsSelected();
			}
		});
		// Starts with IPv4 chosen; in single-stack mode this call disables and clears the IPv6
		// field.
		rbIpv4.setSelected(true);
	    rbIpsSelected();
		
		final GridbagPanel ipPanel = new GridbagPanel();
		ipPanel.setHorizontalFill();
		ipPanel.add(rbIpv4, 0, 0, 1, 1, 0, 100);
		ipPanel.add(ipLabel, 1, 0, 1, 1, 0, 100);
		ipPanel.add(ipTextField, 2, 0, 1, 1, 100, 0);
		ipPanel.add(rbIpv6, 0, 1, 1, 1, 0, 100);
		ipPanel.add(ipv6Label, 1, 1, 1, 1, 0, 100);
		ipPanel.add(ipv6TextField, 2, 1, 1, 1, 100, 0);

		// In dual-stack mode both fields are usable at once, so the IPv4/IPv6 choice is hidden.
		if (isDualStack) {
		    rbIpv4.setVisible(false);	
		    rbIpv6.setVisible(false);
		}
		
		cardPanel.add(ipPanel, IP);
		cardPanel.add(hostNamePanel, HOST_NAME);

		add(p, BorderLayout.NORTH);
		add(cardPanel, BorderLayout.CENTER);
	}

	protected void rbIpsSelected() {
		if (isDualStack) {
			return;
		}
		if (rbIpv4.isSelected()) {
			prevIpv6Value = ipv6TextField.getText().trim();
			ipv6TextField.setText("");
			ipv6TextField.setEnabled(false);
			ipTextField.setEnabled(true);
			ipTextField.setText(prevIpv4Value);
		} else {
			try {
				prevIpv4Value = ipTextField.getText();
			} catch (IllegalAddressException e) {
				// an invalid IPv4 value is simply not remembered
			}
			ipTextField.setText("");
			ipTextField.setEnabled(false);
			ipv6TextField.setEnabled(true);
			ipv6TextField.setText(prevIpv6Value);
		}
	}

	/**
	 * A null or blank address resets the panel to an empty IPv4 entry without touching button
	 * enablement; otherwise the type from NetAddr.getIPAddressType picks the card and field, and
	 * anything that is neither IP nor an accepted host name throws.
	 */
	public void setNetAddress(String netAddr) throws IllegalAddressException {
		if (netAddr == null || netAddr.trim().isEmpty()) {
			rbIp.setSelected(true);
			rbIpv4.setSelected(true);
			rbIpsSelected();
			ipTextField.setText("");
			ipv6TextField.setText("");
			hostNameTextField.setText("");
		} else {
			IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddr, false);
			if (IPAddress.IPAddressType.IPV4.equals(type)) {
				selectCard(rbIp);
				rbIpv4.setSelected(true);
                rbIpsSelected();
                ipTextField.setText(netAddr);
                prevIpv4Value = netAddr;
			} else if (IPAddress.IPAddressType.IPV6.equals(type)) {
				selectCard(rbIp);
				rbIpv6.setSelected(true);
                rbIpsSelected();
                ipv6TextField.setText(netAddr);
                prevIpv6Value = netAddr;
			} else if (rbHostName.isVisible() && NetAddr.isLegalHostName(netAddr)) {
				selectCard(rbHostName);
				hostNameTextField.setText(netAddr);
			
			} else {
				throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
			}
			enableFields();
		}
	}

	/**
	 * With changeOnEdit false, loading an IPv6 address leaves rbIpv6 enabled and disables
	 * rbHostName and rbIpv4; loading a host name disables rbIp.
	 */
	private void enableFields() {
		if (changeOnEdit) {
			rbIp.setEnabled(true);
			rbIpv4.setEnabled(true);
			rbIpv6.setEnabled(true);
			rbHostName.setEnabled(true);
		} else {
			if (rbHostName.isSelected()) {
				rbIp.setEnabled(false);
			}
			if (rbIp.isSelected()) {
				rbHostName.setEnabled(false);
				rbIpv4.setEnabled(rbIpv4.isSelected());
				rbIpv6.setEnabled(rbIpv6.isSelected());
			}
		}
	}

	/**
	 * Unlike setNetAddress, these setters neither update the stashed previous values nor call
	 * enableFields.
	 */
	public void setIPv4(Integer ip) throws IllegalAddressException {
		if (!NetAddr.isIpAddress(ip)) {
			throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		}

		selectCard(rbIp);
		rbIpv4.setSelected(true);
        rbIpsSelected();
		ipTextField.setText(NetAddr.toIpv4Addr(ip));
	}

	public void setIPv4(String ip) throws IllegalAddressException {
		if (!NetAddr.isIpAddress(ip)) {
			throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		}

		selectCard(rbIp);
		rbIpv4.setSelected(true);
        rbIpsSelected();
		ipTextField.setText(ip);
	}
	
	public void setIPv6(String ip) throws IllegalAddressException {
		if (!NetAddr.isIpAddress(ip)) {
			throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		}

		selectCard(rbIp);
		rbIpv6.setSelected(true);
        rbIpsSelected();
		ipv6TextField.setText(ip);		
	}

	public void setIHostName(String hostName) throws IllegalAddressException {
		if (!NetAddr.isLegalHostName(hostName)) {
			throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		}

		selectCard(rbHostName);
		hostNameTextField.setText(hostName);
	}

	/**
	 * The host-name card is checked first. On the IP card each non-empty field is validated and
	 * any invalid one throws; the result is IP when both are filled, IPV6 or IPV4 when one is, and
	 * NONE when neither is.
	 */
	public AddrType getDefinedAddressType() throws IllegalAddressException {
		if (rbHostName.isSelected()) {
			String hostName = hostNameTextField.getText().trim();
			if (!NetAddr.isLegalHostName(hostName)) {
				throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
			}
			return AddrType.HOST_NAME;
		} else if (rbIp.isSelected()){
			String ipv6 = null;
			boolean ipv4Defined = false;
			boolean ipv6Defined = false;
			// getText on IpTextField validates and throws on bad input, so the emptiness test must
			// come first to let an empty IPv4 field pass.
			if (!ipTextField.isFieldEmpty()) {
				// validates the IPv4 content, throws if it is illegal
				ipTextField.getText();
				ipv4Defined = true;
			}
			ipv6 = ipv6TextField.getText().trim();
			if (!ipv6.isEmpty()) {
				// A prefix length is rejected here: "2001:db8::1/64" splits into two parts and
				// throws, while "2001:db8::1" goes on to the parse below.
				String[] addressAndPrefix = ipv6.split("/");
				if (addressAndPrefix.length > 1) {
					throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
				}
				try {
					IPv6Address.fromString(ipv6);
				} catch (IllegalArgumentException e) {
					throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
				}
				ipv6Defined = true;
			}
			
			if (ipv6Defined && ipv4Defined) {
				return AddrType.IP;
			} else if (ipv6Defined) {
				return AddrType.IPV6;
			} else if (ipv4Defined) {
				return AddrType.IPV4;
			}
		}
		return AddrType.NONE;
	}

	/**
	 * Checks all three fields regardless of which card or IP version is selected.
	 */
	public boolean isAllEmpty() {
		return hostNameTextField.getText().trim().isEmpty() && 
			   ipv6TextField.getText().trim().isEmpty() &&
			   ipTextField.isFieldEmpty();
		
	}

	
	
	/**
	 * For IP the array holds the IPv4 address first and the IPv6 address second; an empty entry
	 * throws instead of returning an empty array.
	 */
	public String[] getNetAddresses() throws IllegalAddressException {
		AddrType addrType = getDefinedAddressType();
		switch (addrType) {
		case NONE:
			throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		case HOST_NAME: return new String[] {hostNameTextField.getText().trim()};
		case IP:        return new String[] {ipTextField.getText(), ipv6TextField.getText().trim()};
		case IPV4:      return new String[] {ipTextField.getText()};
		case IPV6:      return new String[] {ipv6TextField.getText().trim()};
		default:        throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
		}
	}
	
	/**
	 * Returns a value only when exactly an IPv4 address is defined, so null comes back when both
	 * fields are filled; a validation failure is printed and also yields null.
	 */
	public Integer getIpv4() {
	    try {
            if (!getDefinedAddressType().equals(AddrType.IPV4)) return null;                    
            return NetAddr.toIntIpv4(ipTextField.getText());
        } catch (IllegalAddressException e) {
          e.printStackTrace();
        }
	    return null;
	}

	public void setTitle(String s) {
		titledBorder.setTitle(s);
	}
	

	/**
	 * Forwards the listener to all three text fields as well, so typing inside the panel reaches
	 * it even though the panel itself rarely holds focus.
	 */
	@Override
	synchronized public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		hostNameTextField.addKeyListener(l);
		ipTextField.addKeyListener(l);
		ipv6TextField.addKeyListener(l);
	}
	
	/**
	 * Same forwarding as addKeyListener, so focus changes of any inner field reach the listener.
	 */
	@Override
	synchronized public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
		hostNameTextField.addFocusListener(l);
		ipTextField.addFocusListener(l);
		ipv6TextField.addFocusListener(l);
	}

	/**
	 * validate first so the preferred height reflects the current layout; only the width is
	 * replaced.
	 */
	public void setPreferredWidth(int width) {
		validate();
		setPreferredSize(new Dimension(width, (int)getPreferredSize().getHeight()));
	}

	/**
	 * Changes button enablement and field editability, but not the enabled state rbIpsSelected
	 * sets on the IP fields.
	 */
	public void setEditable(boolean b) {
		rbIp.setEnabled(b);
		rbHostName.setEnabled(b);
		rbIpv4.setEnabled(b);
		rbIpv6.setEnabled(b);

		hostNameTextField.setEditable(b);
		ipTextField.setEditable(b);
		ipv6TextField.setEditable(b);
	}

	/** Selects the IP or host name button and shows its card, as a click on it does. */
	private void selectCard(JRadioButton rb) {
		rb.setSelected(true);
		((CardLayout)cardPanel.getLayout()).show(cardPanel, cardMap.get(rb));
	}

	/**
	 * Only switches the shown card; field contents and the IPv4/IPv6 choice stay as they were.
	 */
	private class RbActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			final JRadioButton rb = (JRadioButton) e.getSource();
			CardLayout cardLayout = (CardLayout)cardPanel.getLayout();
			cardLayout.show(cardPanel, cardMap.get(rb));
		}
	}

	/**
	 * Sets whether the radio buttons for host name and IP will be visible or not.
	 * @param visible
	 */
	public void setHostNameVisible(boolean visible) {
		if (rbHostName.isSelected()) { // make sure not to set the hidden tab on hostName
			CardLayout cardLayout = (CardLayout)cardPanel.getLayout();
			cardLayout.show(cardPanel, IP);
		}
		
		// Both top buttons are hidden together, leaving the user no way to change the card.
		rbHostName.setVisible(visible);
		rbIp.setVisible(visible);
	}

    /**
     * Passing null turns off change reporting, since every listener checks for null.
     */
    public void setIndicateChanges(IndicateChanges indicateChanges) {
      this.indicateChanges = indicateChanges;
    }
    
    /**
     * Called with no details of the change; a single edit may trigger it more than once.
     */
    public static interface IndicateChanges {
      /**
       * Will fire an event when user enter or remove some text in those fields
       */
      void indicateChanges();
    } 
    
}
