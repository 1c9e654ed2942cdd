/*
 * Keeps string values under string keys in a plain hash map with put, get, remove and clear, next
 * to a reference to the ContactRoutes it was built for.
 */
package com.calrevex.one.sip;

import java.util.HashMap;
import java.util.Map;

class PendingValueStore {
	
	final ContactRoutes manager;
	
	private Map entries;
    
    PendingValueStore(ContactRoutes manager) {
    	this.manager = manager;
        entries = new HashMap();
    }
    
    public void put(String key, String itemId) {
        entries.put(key, itemId);        
    }
    
    public void remove(String key) {
        entries.remove(key);
    }
    
    public String get(String key) {
        // Returns null when the key has no entry.
        return (String)entries.get(key);
    }
    
    public void clear() {
        entries.clear();
    }
}
