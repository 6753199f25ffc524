package com.brivilio.nms.client.ui.catalogs.views.coc.virtualIpv4;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel  only to update or create virtual ipv4, includes:
 * <LI>Text Field to get ipv4 to be edited/add</LI>
 */

public class Vipv4ItemPanel extends JPanel
{

   private IpTextField ipTextField;

   /**
    * Constructor of view
    *
    * @param ip if not null put it into the view
    */
   public Vipv4ItemPanel(Ip ip)
   {
      Border border = BorderFactory.createEmptyBorder(20, 9, 15, 9);
      this.setBorder(border);
      setLayout(new BorderLayout(5,5));

      ipTextField = new IpTextField();
      add(ipTextField, BorderLayout.CENTER);
      
      if (ip != null)
      {
         ipTextField.setText(ip.toString());
      }
   }

   /**
    * Parses the text field into an Ip. An IllegalAddressException becomes a ValidationException
    * carrying the illegal-format message, so the dialog shows it as a warning.
    */
   public Ip getIpItem() throws ValidationException
   {
      Ip ip = null;

      try
      {
         String s = ipTextField.getText();
         ip = new Ip(s);
      }
      catch (IllegalAddressException e)
      {
         LogUtils.info(getClass(), e.getMessage());
         throw new ValidationException(AppMsgs.CAT_053_ILLEGAL_ADDRESS_FORMAT);
      }

      return ip;
   }
}
