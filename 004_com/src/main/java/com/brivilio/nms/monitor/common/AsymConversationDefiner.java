/*
 * Pairs two AsymLinkDefiner objects, a source and a destination, into one conversation filter.
 * Name, comparison string, toString, equals and hashCode are all built from the two links, so two
 * conversations match only when both ends match and their all-others flags agree. setContent
 * copies link references, so both definers then share the same link objects, while clone copies
 * each link through AsymLinkDefiner.clone.
 */
package com.brivilio.nms.monitor.common;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>This class defines ASYM Conversation.</p>
 *
 */
public class AsymConversationDefiner extends MonitorDefiner  {

	private AsymLinkDefiner source = null;
	private AsymLinkDefiner destination = null;
	
	/**
	 * With allOthers true, both this conversation and each of its two links are marked as the
	 * all-others entry.
	 */
	public AsymConversationDefiner (boolean allOthers){
		if (allOthers) {
			super.initAllOthers();
		}
		
		source = new AsymLinkDefiner(allOthers); 
		destination = new AsymLinkDefiner(allOthers); 
	}
		
	public AsymConversationDefiner (AsymLinkDefiner source, AsymLinkDefiner destination){
		this.source = source; 
		this.destination = destination;  
	}
	
	/**
	 * Both ends are given the same ASYM group ID.
	 */
	public AsymConversationDefiner(int sourceAsymId, int destinationAsymId, int asymGroupId){
		source = new AsymLinkDefiner(sourceAsymId, asymGroupId); 
		destination = new AsymLinkDefiner(destinationAsymId, asymGroupId);  
	}
	
	/**
	 * Only the net-enforcer IDs are set, so both links keep UNDEFINED_ID for their ASYM and group
	 * IDs.
	 */
	public AsymConversationDefiner(int sourceNetEnforcerId, int destinationNetEnforcerId) {
		source = new AsymLinkDefiner(sourceNetEnforcerId);
		destination = new AsymLinkDefiner(destinationNetEnforcerId);		
	}

	@Override
	public String getName(){
		return source.getName() + ", " + destination.getName();
	}
	
	@Override
	public String getComparisonStr() {
		// Gives the two link comparison strings separated by a space, for example "5-2 7-2".
		StringBuffer buffer = new StringBuffer("");
		buffer.append(source.getComparisonStr()).append(" ").append(destination.getComparisonStr());
		return buffer.toString();
	}
	
	@Override
	public String toString(){		
		String shortName = ClassUtils.getShortClassName(this.getClass());
		return shortName + "{" + source + " " + destination + "}";
	}
	
	@Override
	public void setContent(MonitorDefiner definer) {
		if (this != definer) {
			if (definer instanceof AsymConversationDefiner) {
				AsymConversationDefiner that = (AsymConversationDefiner) definer;
				
				this.allOthers = that.allOthers;
				this.name = that.name;
				this.pathName = that.pathName;
				this.destination = that.destination;
				this.source = that.source;
			}
		}
	}
	/**
	 * An all-others conversation clones to a fresh all-others instance, with no name or path
	 * copied. Any exception, such as a NullPointerException from a null end, is rethrown as
	 * CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		try {
			if(allOthers){
				return new AsymConversationDefiner(true);
			}
			
			AsymLinkDefiner clonedSrcAsymLinkDefiner = (AsymLinkDefiner)source.clone();
			AsymLinkDefiner clonedDestAsymLinkDefiner = (AsymLinkDefiner)destination.clone();	
			
			return new AsymConversationDefiner(clonedSrcAsymLinkDefiner, clonedDestAsymLinkDefiner);
		}
		catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
		
	}
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		// The name and path are not part of this comparison; only the two links and the all-others
		// flag are.
		if (other instanceof AsymConversationDefiner) {
			AsymConversationDefiner that = (AsymConversationDefiner) other;
			boolean lEquals = true;
			
			if (this.source == null) {
				lEquals = lEquals && (that.source == null);
			}
			else {
				lEquals = lEquals && (this.source.equals(that.source));
			}
			
			if (this.destination == null) {
				lEquals = lEquals && (that.destination == null);
			}
			else {
				lEquals = lEquals && (this.destination.equals(that.destination));
			}
			
			lEquals &= (this.isAllOthers() == that.isAllOthers());
			return lEquals;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + (this.source != null ? this.source.hashCode() : 0);
		result = 37 * result + (this.destination != null ? this.destination.hashCode() : 0);
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = 37 * result + (this.allOthers ? 1231 : 1237);
	
		return result;
	}

	public AsymLinkDefiner getDestination() {
		return destination;
	}

	public void setDestination(AsymLinkDefiner destination) {
		this.destination = destination;
	}

	public AsymLinkDefiner getSource() {
		return source;
	}

	public void setSource(AsymLinkDefiner source) {
		this.source = source;
	}

}
