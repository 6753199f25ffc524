/*
 * Accumulates running sums of several numeric values per key, keeping a per-index grand total
 * across all keys. addVolume adds one set of values under a key, and the volume getters turn the
 * stored sums into arrays, optionally ordered by one index. The mutating and reading methods are
 * synchronized, so collector tasks can add to a shared instance. Instances compare by one chosen
 * index of their grand totals.
 */
package com.brivilio.nms.monitor.mobile.graph;

import com.brivilio.nms.common.util.MathUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ValuePair<K extends Comparable<K>> implements Comparable<ValuePair>{

	/**
	 * Per key, index i holds the running sum of the i-th value passed to addVolume.
	 */
	private HashMap<K, Map<Integer,Number>> volumeMap = new HashMap<K, Map<Integer,Number>>();
	/**
	 * Index i holds the sum of the i-th value over every key, feeding getTotalVolume and
	 * compareTo.
	 */
	private Map<Integer,Number> totalValue = new HashMap<Integer,Number>();
	private Integer compareToStat = 0;

	/**
	 * Null keys, null arrays and empty arrays are ignored; a null element still counts, as zero.
	 */
	public synchronized void addVolume (K key,Number... values) {
		if(key==null || values == null || values.length == 0){
			return;
		}
		Map<Integer,Number> volumeByKey = volumeMap.get(key);
		if(volumeByKey == null){
			volumeByKey = new HashMap<Integer,Number>();
		}
		for(Integer i=0;i<values.length;i++){
			Number newValue = values[i] == null ? BigDecimal.ZERO : values[i];
			Number currentValue = volumeByKey.get(i);
			Number currentTotal = totalValue.get(i);
			// Each value is added both to the key's sum and to the grand total for that index, so
			// both stay consistent.
			volumeByKey.put(i, MathUtils.sum((currentValue == null) ? BigDecimal.ZERO : currentValue,newValue));
			totalValue.put(i, MathUtils.sum((currentTotal == null) ? BigDecimal.ZERO : currentTotal, newValue));
		}
		volumeMap.put(key,volumeByKey);
	}

	public synchronized Map<K, Number[]> getVolumeMap() {
		Map<K, Number[]> result = valueMapToArray();
		return Collections.unmodifiableMap(result);
	}

	public synchronized Map<K, Number[]> getSortedVolumeMap(int statType) {
		return getSortedVolumeMap(statType, false);
	}
	
	public synchronized Map<K, Number[]> getSortedVolumeMap(int statType,boolean reverseOrder) {
		Map<K, Number[]> result = valueMapToArray();
		Comparator<K> comparator = new ValuePairComparator<K>(result,statType);
		if(reverseOrder){
			comparator = Collections.reverseOrder(comparator);
		}
		// The comparator reads from result, so every key must be present there before putAll
		// inserts it.
		Map<K, Number[]> sortedMap = new TreeMap<K, Number[]>(comparator);
		sortedMap.putAll(result);
		return Collections.unmodifiableMap(sortedMap);
	}

	private Map<K, Number[]> valueMapToArray() {
		Map<K, Number[]> result = new HashMap<K, Number[]>();
		for (Map.Entry<K, Map<Integer, Number>> entry : volumeMap.entrySet()) {
			result.put(entry.getKey(),entry.getValue().values().toArray(new Number[entry.getValue().values().size()]));
		}
		return result;
	}
	
	public synchronized Number[] getTotalVolume() {
		return totalValue.values().toArray(new Number[totalValue.values().size()]);
	}

	@Override
	public String toString() {
		return "volumeMap=" + volumeMap + "; totalValue=" + totalValue;
	}
	
	class ValuePairComparator<K extends Comparable<K>> implements Comparator<K> {
		
		private int statType;
	    private Map<K, Number[]> base;
	  
	    public ValuePairComparator(Map<K, Number[]> base,int statType) {
	        this.base = base;
	        this.statType = statType;
	    }

	    @Override
		public int compare(K v1, K v2) {
	    	// Values are compared as doubles parsed from their string form, so mixed Number types
	    	// compare by magnitude.
	    	Double ad = new Double(base.get(v1)[statType].toString());
	    	Double bd = new Double(base.get(v2)[statType].toString());
	    	if(ad<bd){
	    		return -1;
	    	}
	    	else if(ad>bd){
	    		return 1;
	    	}
	    	// Equal statistics fall back to key order; without this the TreeMap would treat keys
	    	// with equal values as duplicates and drop one.
	    	return v1.compareTo(v2);
		}
	}

	public void setCompateToStatistic(Integer statType) {
		compareToStat = statType;
	}

	@Override
	public int compareTo(ValuePair other){
		// Compares grand totals at the selected index, 0 unless setCompateToStatistic changed it.
		return new BigDecimal(getTotalVolume()[compareToStat].toString()).compareTo(new BigDecimal(other.getTotalVolume()[compareToStat].toString()));
	}
}
