package com.brivilio.nms.client.common.address;

import com.brivilio.nms.client.common.msgs.Msg;
import com.brivilio.nms.client.common.msgs.MsgI;
import com.brivilio.nms.client.common.validators.ValidatorI;

import java.util.StringTokenizer;

/**
 * Host name validator
 * <p>
 */
public class HostNameValidator  implements ValidatorI {
	/**
	 * validating host names
	 *
	 * @param hostName  String to be validated
	 * @return error message or null if value is valid
	 */
	public MsgI validate( String hostName )
	{
		if( hostName == null )						return new Msg(AddressMsgs.ADS_0070_HOST_NAME_SHOULD_BE_SPECIFIED);
		// empty host name is not valid
		if( hostName.equals("") ) 					return new Msg(AddressMsgs.ADS_0070_HOST_NAME_SHOULD_BE_SPECIFIED);
		// Trailing dot or hyphen is rejected before tokenizing, since StringTokenizer drops empty
		// trailing labels.
		if(hostName.endsWith(".")) 					return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		if(hostName.endsWith("-")) 					return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		
		//checking the first character - should be letter or digit
		char ch = hostName.charAt( 0 );
		// The first character check also rejects a leading dot or hyphen.
		if (!Character.isLetterOrDigit(ch)) 		return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		// A double dot would otherwise vanish in tokenizing and pass.
		if (hostName.indexOf("..") != -1)   		return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		if( hostName.equals(".") ) 					return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		// Names of 100 characters or more are rejected.
		if( hostName.length() >= 100 ) 				return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		
		StringTokenizer st = new StringTokenizer( hostName, "." );
		while( st.hasMoreElements() ) 
		{
			String element = (String)st.nextElement();    
			// Any invalid label rejects the whole name, reporting the full name as argument.
			if(!hostValidateString(element)) return new Msg(AddressMsgs.ADS_0010_ILLEGAL_HOST_NAME, hostName);
		}
		return null;
	}
	/**
	 * validates a single label of the host name
	 *
	 * @param str string to be validated
	 * @return true if validated
	 */
	private boolean hostValidateString( String str )
	{
		if(str.startsWith("-") ) return false;
		if(str.endsWith("-") ) return false;
		if(str.endsWith(".") ) return false;
			
			
		for( int i = 0; i < str.length(); i++ ) 
		{
			char c = str.charAt( i );
			// Only ASCII letters, digits and hyphen; underscores and non-ASCII letters fail.
			if( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
				(c >= '0' && c <= '9') || c == '-' ) 
				{
				continue;
			} else{			
					return false;
			}
		}
		return true;
	}

}
