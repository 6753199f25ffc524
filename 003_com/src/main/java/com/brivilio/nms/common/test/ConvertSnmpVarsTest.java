/*
 * Exercises two versions of an SNMP-variable-to-Java conversion: one returns a generic E chosen by
 * the assignment target, the other returns Object and leaves the cast to the caller. The test
 * builds an Integer32 binding holding 20 and an UnsignedInteger32 binding holding 10, converts
 * each with both versions and prints the values. It asserts nothing, so it fails only on an
 * exception.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.configuration.management.enumeration.JavaTypes;

import junit.framework.TestCase;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class ConvertSnmpVarsTest extends TestCase {

	public void testgetSnmpValue() {

		VariableBinding var1 = getVariableBinding("127.0.0.1", new Integer32(
				new Integer(20)));
		VariableBinding var2 = getVariableBinding("127.0.0.1",
				new UnsignedInteger32(new Long(10)));

		Integer intvar1 = getSnmpValue(var1.getVariable(), JavaTypes.Integer);
		Long longvar1 = getSnmpValue(var2.getVariable(), JavaTypes.Long);
		System.out.println("intvar1 = " + intvar1 + " longvar1 = " + longvar1);

		Integer intvar2 = (Integer) getSnmpValueNew(var1.getVariable(), JavaTypes.Integer);
		Long longvar2 = (Long) getSnmpValueNew(var2.getVariable(), JavaTypes.Long);
		System.out.println("intvar2 = " + intvar2 + " longvar2 = " + longvar2);
	}

	/**
	 * E is inferred from the caller's variable and the cast is unchecked, so a mismatched
	 * JavaTypes surfaces as ClassCastException at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	private <E> E getSnmpValue(Object value,
			JavaTypes varType) {
		E castResult = null;
		switch (varType) {
		// Long accepts UnsignedInteger32 or Counter64; any other input yields null.
		case Long:
			Long longResult = null;
			if (value instanceof UnsignedInteger32) {
				long tempLong = ((UnsignedInteger32) value).getValue();
				longResult = new Long(tempLong);
			} else if (value instanceof Counter64) {
				long tempLong = ((Counter64) value).getValue();
				longResult = new Long(tempLong);

			}
			castResult = (E) longResult;
			break;
		// Integer produces a value only from Integer32; every other input, Counter64 included,
		// yields null.
		case Integer:
			Integer intResult = null;
			if (value instanceof Integer32) {

				Integer tempInteger = ((Integer32) value).getValue();
				intResult = new Integer(tempInteger);
			} else if (value instanceof Counter64) {

				long tempLong = ((Counter64) value).getValue();

			}
			castResult = (E) intResult;
			break;

		default:
			break;
		}
		return castResult;
	}
	
	private Object getSnmpValueNew(Object value,
			JavaTypes varType) {
		Object castResult = null;
		switch (varType) {
		case Long:
			Long longResult = null;
			if (value instanceof UnsignedInteger32) {
				long tempLong = ((UnsignedInteger32) value).getValue();
				longResult = new Long(tempLong);
			} else if (value instanceof Counter64) {
				long tempLong = ((Counter64) value).getValue();
				longResult = new Long(tempLong);

			}
			return longResult;
			
		case Integer:
			Integer intResult = null;
			if (value instanceof Integer32) {

				Integer tempInteger = ((Integer32) value).getValue();
				intResult = new Integer(tempInteger);
			} else if (value instanceof Counter64) {

				long tempLong = ((Counter64) value).getValue();

			}
			return intResult;

		// Types other than Long and Integer return null.
		default:
			return castResult;
		}
		
	}

	private VariableBinding getVariableBinding(String oidValue, Object value) {

		OID oid = new OID(oidValue);
		Variable variableValue = getVariable(value);
		return new VariableBinding(oid, // OID
				variableValue);

	}

	/**
	 * Null becomes an SNMP Null, a String an OctetString, a Long an UnsignedInteger32, and an
	 * Integer32 a fresh copy. Anything else must already be a Variable, or the cast throws
	 * ClassCastException.
	 */
	private Variable getVariable(Object object) {
		Variable result = null;

		if (object == null) { 
			result = new Null();
		} else if (object instanceof String) 
			result = new OctetString((String) object);
		else if (object instanceof Long) { 
			result = new UnsignedInteger32((Long) object);
		} else if (object instanceof Integer32) { 
			result = new Integer32(((Integer32) object).getValue());
		} else if (object instanceof IpAddress) { 
			result = (IpAddress) object;
		} else
			result = (Variable) object;
		return result;

	}
}
