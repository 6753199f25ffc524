/*
 * Pool of data objects, each wrapped in a CacheObject, that getFromCache hands out to keys so that
 * a key keeps the same object across calls. Each call starts a new round. Known keys reuse their
 * object; new keys take an unused object or, failing that, the object bound longest ago. tbl maps
 * each bound key to its CacheObject and must stay in step with boundTo.
 */
package com.brivilio.nms.client.ui.mon.graph.view;

import java.util.Hashtable;
import java.util.Vector;

public class MonColorCache extends Vector {

	long round;
	
	Hashtable tbl;
	
	public MonColorCache(Vector objects){
		round = 0;
		tbl = new Hashtable(objects.size());
		for (int i = 0; i < objects.size(); i++){
			CacheObject obj = new CacheObject(objects.elementAt(i));
			this.addElement(obj);
		}
	}
	
	public MonColorCache() {
		tbl = new Hashtable();
		round = 0;
	}

	/**
	 * Copies each CacheObject and rebuilds tbl, so the clone's bookkeeping is separate while the
	 * wrapped data objects are shared.
	 */
	public Object clone(){
		
		MonColorCache newCache = new MonColorCache();
			
		newCache.round = this.round;
		
		Vector tmp = (Vector)super.clone();

		for (int i = 0; i < tmp.size(); i++) {
			CacheObject obj = new CacheObject((CacheObject)tmp.elementAt(i));
			newCache.addElement(obj);
			if (obj.boundTo != null)
				newCache.tbl.put(obj.boundTo, obj);
		}
		
		return newCache;
	}
	
	public Vector getFromCache(Vector keys) {

		int[] pref = new int[1];
		pref[0] = -1;
		return getFromCache(keys, pref);
	}
	
	/**
	 * pref[0] == -1 turns preferences off. Otherwise pref[i] is the preferred index for key i, and
	 * pref must be at least as long as keys.
	 */
	public Vector getFromCache(Vector keys, int[] pref) {

		Object obj;
		
		round ++;
		
		Vector ret = new Vector();

		for (int i = 0; i < keys.size(); i++) {
			if (pref[0] == -1) {
				obj = getObject(keys.elementAt(i));
			}
			else {
				obj = getObject(keys.elementAt(i), pref[i]);
			}
			ret.addElement(obj);
		}
		
		// The fallback runs only after every key has tried its own or an unused object, so new
		// keys cannot displace known keys in the same call.
		for (int i = 0; i < ret.size(); i ++) {
			obj = ret.elementAt(i);
			Object key = keys.elementAt(i);
			
			if (obj == null) {
				ret.setElementAt(replaceWithOldest(key), i);
			}
		}
			

		// Demoting state 2 and above to 1 keeps these objects from being handed out as unused
		// again while leaving them candidates for replaceWithOldest.
		for (int i = 0; i < this.size(); i++) {
			CacheObject curr = (CacheObject)this.elementAt(i);
			if (curr.m_state >= 2) 
				curr.m_state = 1;
		}
	
				
		return ret;
	}
	
	private Object getObject(Object key){
		
		return getObject(key, -1 );
	}
	
	
	private Object getObject(Object key, int pref)
	{
		CacheObject obj = (CacheObject)tbl.get(key);
		if (obj != null) {
			obj.m_state = 2;
			obj.m_round = round;
		}
		else {
			obj = getFirstUnused( pref );
			if (obj != null)
				takeObject (obj, key);
		}
			
		if (obj != null)
	   		return obj.m_data;
		
		return null;

	}
	
	private CacheObject getFirstUnused ( int pref ) {
		
		if ( pref != -1 && 
				pref < this.size() && 
				 ((CacheObject)this.elementAt(pref)).m_state == 0 ) {
			return (CacheObject)this.elementAt(pref);
		}
		
  		for ( int i = 0; i < this.size(); i++) {
	   		if ( ((CacheObject)this.elementAt(i)).m_state == 0 )  						
	   			return (CacheObject)this.elementAt(i);
		}
  		return null;
	}
	
	/**
	 * Picks the smallest m_round, with ties going to the lower m_state. Example with A, B, C: keys
	 * x and y take A and B in round 1; in round 2 y keeps B and z takes unused C; in round 3 a new
	 * key w gets A. When keys outnumber objects, an object handed out earlier in the same call can
	 * be rebound.
	 */
	public Object replaceWithOldest(Object key){
		CacheObject oldest = null;
  		for ( int i = 0; i < this.size(); i++) {
  			CacheObject curr = (CacheObject)this.elementAt(i);
   			if (oldest == null)
   				oldest = curr;
   			else if (oldest.m_round > curr.m_round)
   				oldest = curr;
   			else if (oldest.m_round == curr.m_round) {
   				if (curr.m_state < oldest.m_state)
   					oldest = curr;
   			}
   		}
  		if (oldest != null)
  			takeObject(oldest, key);
  		
  		if (oldest != null)
  			return oldest.m_data;
  		return null;
	}
	
	protected void clean(){
		tbl.clear();
		// With tbl set to null, any later lookup throws NullPointerException.
		tbl = null;
		int size = size();
		for (int i = 0; i < size; i++){
			((CacheObject)elementAt(i)).clean();
		}
		removeAllElements();
		
	}
	
	protected void takeObject (CacheObject obj, Object key) {
		
		if (obj.m_state == 0)
			obj.m_state ++;
		obj.m_state ++;
		obj.m_round = round;
			
		if (obj.boundTo != null)
			tbl.remove(obj.boundTo);
		
		obj.boundTo = key;		
		tbl.put(obj.boundTo, obj);
		
   		
	}
	

	
	
public class CacheObject
{
    public Object m_data;
    public long m_round;
    public int  m_state;
    public Object boundTo;
    
    public CacheObject(CacheObject data){
    	this.m_data = data.m_data;
    	this.m_round = data.m_round;
    	this.m_state = data.m_state;
    	this.boundTo = data.boundTo;
    	
    }
    public CacheObject(Object data)
    {
        m_data = data;
        m_round = 0;
        m_state = 0;
        boundTo = null;
    }
    
    protected void clean(){
    	boundTo = null;
    	m_data = null;
    }
    
    public String toString(){
    	return "color: " + m_data.toString() + ", bound to: "+ (String)boundTo +
    		   ", round: " + m_round + ", m_state = "+ m_state; 
    }
    
    
}


}
