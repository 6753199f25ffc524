package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

/**
 * IP mask validator
 */
public class IpMaskValidator implements ValidatorI{

    /**
     * Check that an IP address part holds a number 0-255
     *
     * @param q the part to check
     * @return true if the part is valid
     */
    private boolean checkIPchars(String q)
    {
        //to check if string has digits only
        for(int iLen=0; iLen<(q.length()); iLen++){
            // Signs and spaces are rejected here, so the later parse sees digits only.
            if((q.charAt(iLen)<'0') || (q.charAt(iLen)>'9')){
                return false;
            }
        }

        // too many digits for a value up to 255 (and for parsing as Integer)
        if(q.length()>3)
            return false;

        //to check if (0 <= number <= 255)
        Integer IVal=new Integer(q);
        // At most three digits, so parsing cannot overflow; e.g. "256" fails the range check.
        int iVal=IVal;
        if(!(iVal>=0 && iVal<=255))
            return false;

        return true;
    }
    
    /**
     * Validate IP address
     *
     * @param ipaddr
     * @return null if valid else error msg
     */
    public MsgI validate(String ipaddr)
    {
        if(ipaddr==null) return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        //to check that there are no two points one after the other
        //(existence of ..).
        if (ipaddr.indexOf("..")!=-1)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        //to check that IP address doesn't begin with a .
        if (ipaddr.startsWith("."))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        //to check that IP address doesn't end with a .
        if (ipaddr.endsWith("."))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        int ndx3 = ipaddr.lastIndexOf('.');
        int ndx2=0,ndx1=0;
        int field1=0;
        String q1, q2, q3, q4;

        if(ndx3==-1)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        q4 = ipaddr.substring(ndx3+1);
        ndx2 = ipaddr.lastIndexOf('.',ndx3-1);
        if(ndx2==-1)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(ndx2+1==ndx3)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        q3 = ipaddr.substring(ndx2+1,ndx3);

        ndx1= ipaddr.lastIndexOf('.',ndx2-1);
        if(ndx1==-1)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(ndx1+1==ndx2)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
        q2 = ipaddr.substring(ndx1+1,ndx2);
        // q1 is everything before the third-last dot, so a fifth octet lands in q1 and fails the
        // digit check.
        q1 = ipaddr.substring(0, ndx1);

        // Catches whitespace-only octets; empty octets were already blocked by the dot checks.
        if ((q1.trim().equals("")) || (q2.trim().equals(""))||
                (q3.trim().equals("")) || (q4.trim().equals("")))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(!checkIPchars(q1))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(!checkIPchars(q2))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(!checkIPchars(q3))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

        if(!checkIPchars(q4))
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);


        field1=Integer.valueOf(q1).intValue();
        if(field1==0)
            return new Msg(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);

       return null;
    }
}
