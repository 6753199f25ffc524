/*
 * Builds one audit description string by appending space-led entries of the form name(value,
 * value) for scalars, name[value] for arrays and name(previous: old, new: new) for changes. Typed
 * overloads for Boolean, Enum, enum-by-index and Integer turn their values into text and hand it
 * to the String forms. toString reads the text, and reset starts a new one on the same instance.
 */
package com.brivilio.nms.common.enterprise.audit;

import org.apache.commons.lang.StringUtils;

public class StringFormatter {

	private StringBuilder buffer = new StringBuilder();
	/**
	 * Written before every entry and before each Add or Delete marker, so entries are
	 * space-separated and the text begins with a space.
	 */
	private char separator = ' ';
	private String delimiter = ", ";
	private char opener = '(';
	private char closer = ')';
	private char openerArr = '[';
	private char closerArr = ']';
	
	/**
	 * Writes nothing when values is null or empty, name is blank or the first value is empty. For
	 * example, add("Port", "80", "81") appends " Port(80, 81)". A delimiter goes before a later
	 * value only when that value is non-empty.
	 */
	public void add(String name, String... values){
		if ( values != null && values.length != 0 && !StringUtils.isBlank(name) && !StringUtils.isEmpty(values[0])){
			buffer.append(separator);
			buffer.append(name);
			buffer.append(opener);
			boolean delimiterInd = false;
			for (String str : values) {
				if (StringUtils.isNotEmpty(str)){
					if (delimiterInd){
						buffer.append(delimiter);
					}
				}
				buffer.append(str);
				delimiterInd = true;
			}
			buffer.append(closer);
		}
	}
	
	public void addNewLine(){
		buffer.append(System.lineSeparator());
	}
	
	/**
	 * Always writes, and null values print as empty, e.g. " Mode(previous: , new: B)".
	 */
	public void addChanged(String name, String oldValue, String newValue){
		buffer.append(separator);
		buffer.append(name);
		buffer.append(opener);
		buffer.append("previous: ");
		buffer.append(oldValue != null ? oldValue : "");
		buffer.append(delimiter);
		buffer.append("new: ");
		buffer.append(newValue != null ? newValue : "");
		buffer.append(closer);
	}
	
	/**
	 * Produces " Add Port(80)". The marker is written even when add itself writes nothing.
	 */
	public void addNewItem(String name, String value){
		buffer.append(separator);
		buffer.append("Add");
		add(name, value);
	}
	
	public void addDeletedItem(String name, String value){
		buffer.append(separator);
		buffer.append("Delete");
		add(name, value);
	}
	
	/**
	 * The value goes between brackets as given, e.g. " Ports[1,2]". The entry is skipped when the
	 * value is empty or the name blank.
	 */
	public void addArray(String name, String value){
		if (StringUtils.isEmpty(value) || StringUtils.isBlank(name)){
			return;
		}
		buffer.append(separator);
		buffer.append(name);
		buffer.append(openerArr);
		buffer.append(value);
		buffer.append(closerArr);
	}
	
	public void addNewArray(String name, String value){
		buffer.append(separator);
		buffer.append("Add");
		addArray(name, value);
		
	}
	
	public void addDeletedArray(String name, String value){
		buffer.append(separator);
		buffer.append("Delete");
		addArray(name, value);
		
	}
	
	/**
	 * Nameless form; unlike the named form, a blank value is skipped here too.
	 */
	public void addArray(String value){
		if (StringUtils.isBlank(value)){
			return;
		}
		buffer.append(separator);
		buffer.append(openerArr);
		buffer.append(value);
		buffer.append(closerArr);
	}
	
	public void addNewArray(String value){
		buffer.append(separator);
		buffer.append("Add");
		addArray(value);
	}
	
	public void addDeletedArray(String value){
		buffer.append(separator);
		buffer.append("Delete");
		addArray(value);
	}
	
	
	/**
	 * Booleans print as Y or N, and null writes nothing.
	 */
	public void add(String name, Boolean value){
		if (value != null){
			add(name, value.booleanValue() ? "Y" : "N");
		}
	}
	
	public void addChanged(String name, Boolean oldValue, Boolean newValue){
		String oldValueStr = "";
		if (oldValue != null){
			oldValueStr = oldValue.booleanValue() ? "Y" : "N";
		}
		String newValueStr = "";
		if (newValue != null){
			newValueStr = newValue.booleanValue() ? "Y" : "N";
		}
		addChanged(name, oldValueStr, newValueStr);
	}
	
	public void add(String name, Enum<?> value){
		if (value != null){
			add(name, value.name());
		}
	}
	
	public void addChanged(String name, Enum<?> oldValue, Enum<?> newValue){
		String oldValueStr = (oldValue != null) ? oldValue.name() : "";
		String newValueStr = (newValue != null) ? newValue.name() : "";
		addChanged(name, oldValueStr, newValueStr);
	}
	
	/**
	 * Maps a stored ordinal to its constant name, so index 1 of an enum {A, B, C} prints "
	 * name(B)". A negative or out-of-range index prints the number instead.
	 */
	public <T extends Enum<T>> void add(String name,  Class<T> value, Integer index){
		if ( value != null && index != null){
			T[] values = value.getEnumConstants();
			if (values != null && (index.intValue() >= 0) && (values.length > index.intValue())){
				add(name,values[index.intValue()].name());
			}else{
				add(name,index.toString());
			}
		}
	}
	
	/**
	 * Same mapping as the indexed add, but returns an empty string when the class or the index is
	 * null.
	 */
	public <T extends Enum<T>> String getEnumValue(Class<T> value, Integer index){
		if ( value != null && index != null){
			T[] values = value.getEnumConstants();
			if (values != null && (index.intValue() >= 0) && (values.length > index.intValue())){
				return values[index.intValue()].name();
			}else{
				return index.toString();
			}
		}
		return new String();
	}
	
	/**
	 * Writes nothing unless both indexes are present; each index is mapped to a name or its number
	 * on its own.
	 */
	public <T extends Enum<T>> void addChanged(String name, Class<T> value, Integer oldIndex, Integer newIndex ){
		if ( value != null && oldIndex != null && newIndex != null){
			T[] values = value.getEnumConstants();
			String oldValueStr = "";
			if (values != null && (oldIndex.intValue() >= 0) && (values.length > oldIndex.intValue())){
				oldValueStr = values[oldIndex.intValue()].name();
			}else{
				oldValueStr = oldIndex.toString();
			}
			String newValueStr = "";
			if (values != null && (newIndex.intValue() >= 0) && (values.length > newIndex.intValue())){
				newValueStr = values[newIndex.intValue()].name();
			}else{
				newValueStr = newIndex.toString();
			}
			addChanged(name, oldValueStr, newValueStr);
		}
	}
	
	public void add(String name, Integer value){
		if (value != null){
			add(name, value.toString());
		}
	}
	
	public void addChanged(String name, Integer oldValue, Integer newValue){
		String oldValueStr = (oldValue != null) ? oldValue.toString() : "";
		String newValueStr = (newValue != null) ? newValue.toString() : "";
		addChanged(name, oldValueStr, newValueStr);
	}
	
	@Override
	public String toString() {
		return buffer.toString();
	}
	
	/**
	 * Drops all text so the same instance can build a new description.
	 */
	public void reset(){
		buffer = new StringBuilder();
	}
}
