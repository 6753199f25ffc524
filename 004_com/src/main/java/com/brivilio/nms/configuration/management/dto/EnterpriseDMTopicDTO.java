/*
 * Bundles data mediation configuration into a serializable object: output profiles, output
 * buckets, input filtering rules, one input record and a timeout trigger. Each part is paired with
 * a Changed flag, and an isCli marker rides alongside. Setters store values by reference without
 * setting any flag, so callers mark what changed. resetChanges clears only the output bucket and
 * profile list flags; the input record, filtering rule and timeout trigger flags stay set until
 * their own setters clear them.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.management.datamediation.dto.DmInputRecord;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmInputFilteringRuleEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputBucketEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputProfileEntity;

import java.io.Serializable;
import java.util.Collection;

public class EnterpriseDMTopicDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Collection<DmOutputProfileEntity> dmProfileList;
	
	private Collection<DmOutputBucketEntity> dmOutputBucketList;
	
	private Collection<DmInputFilteringRuleEntity> dmInputFilteringRuleList;

	private DmInputRecord dmInputRecord;

	/**
	 * The timeout trigger is a primitive int that starts at 0, so unlike the collection and record
	 * fields it is never null.
	 */
	private int dmTimeoutTrigger = 0;
	
	private boolean isDmProfileListChanged;
	
	private boolean isDmOutputBucketListChanged = false;
	
	private boolean isDmInputRecordChanged;
	
	private boolean isDmInputFilteringRuleListChanged;

	private boolean isDmTimeoutTriggerChanged;
	
	//for cli use only
	private boolean isCli;
	
	/**
	 * Sets the profile list flag to false, which matches the field default. The other flags also
	 * start false.
	 */
	public EnterpriseDMTopicDTO() {
		super();
		isDmProfileListChanged = false;
	}
	
	/**
	 * A caller that also needs the input record, filtering rule or timeout flags cleared must call
	 * their setters with false.
	 */
	public void  resetChanges() {
		
		isDmOutputBucketListChanged = false;
		isDmProfileListChanged = false;
	}

	public Collection<DmOutputProfileEntity> getDmProfileList() {
		return dmProfileList;
	}
	
	public void setDmProfileList(Collection<DmOutputProfileEntity> dmProfileList) {
		this.dmProfileList = dmProfileList;
	}

	public Collection<DmOutputBucketEntity> getDmOutputBucketList() {
		return dmOutputBucketList;
	}

	public void setDmOutputBucketList(
			Collection<DmOutputBucketEntity> dmOutputBucketList) {
		this.dmOutputBucketList = dmOutputBucketList;
	}

	public boolean isDmProfileListChanged() {
		return isDmProfileListChanged;
	}

	public void setDmProfileListChanged(boolean isDmProfileListChanged) {
		this.isDmProfileListChanged = isDmProfileListChanged;
	}

	public boolean isDmOutputBucketListChanged() {
		return isDmOutputBucketListChanged;
	}

	public void setDmOutputBucketListChanged(boolean isDmOutputBucketListChanged) {
		this.isDmOutputBucketListChanged = isDmOutputBucketListChanged;
	}


	public boolean isCli() {
		return isCli;
	}

	public void setCli(boolean isCli) {
		this.isCli = isCli;
	}
	

	public DmInputRecord getDmInputRecord() {
		return dmInputRecord;
	}



	public void setDmInputRecord(DmInputRecord dmInputRecord) {
		this.dmInputRecord = dmInputRecord;
	}

	public boolean isDmInputRecordChanged() {
		return isDmInputRecordChanged;
	}

	public void setDmInputRecordChanged(boolean isDmInputRecordChanged) {
		this.isDmInputRecordChanged = isDmInputRecordChanged;
	}

	public int getDmTimeoutTrigger() {
		return dmTimeoutTrigger;
	}

	public void setDmTimeoutTrigger(int dmTimeoutTrigger) {
		this.dmTimeoutTrigger = dmTimeoutTrigger;
	}

	public boolean isDmTimeoutTriggerChanged() {
		return isDmTimeoutTriggerChanged;
	}

	public void setDmTimeoutTriggerChanged(boolean isDmTimeoutTriggerChanged) {
		this.isDmTimeoutTriggerChanged = isDmTimeoutTriggerChanged;	}

	public Collection<DmInputFilteringRuleEntity> getDmInputFilteringRuleList() {
		return dmInputFilteringRuleList;
	}

	public void setDmInputFilteringRuleList(
			Collection<DmInputFilteringRuleEntity> dmInputFilteringRuleList) {
		this.dmInputFilteringRuleList = dmInputFilteringRuleList;
	}

	public boolean isDmInputFilteringRuleListChanged() {
		return isDmInputFilteringRuleListChanged;
	}

	public void setDmInputFilteringRuleListChanged(
			boolean isDmInputFilteringRuleListChanged) {
		this.isDmInputFilteringRuleListChanged = isDmInputFilteringRuleListChanged;
	}
	
	
	
}
