/*
 * Base for purchase handlers: subclasses start purchases and report support, while this class
 * holds one optional listener that reset clears.
 */
package com.calrevex.one.payment;

public abstract class PaymentHandler {
	
	protected PaymentCallback listener;
	
    public abstract void startPurchase(ProductType type);
    
    public abstract boolean isSupported();
    
    public void setListener(PaymentCallback listener) {
    	this.listener = listener;
	}
    
    public void clearListener() {
    	listener = null;
    }
    
    public void reset() {
    	clearListener();
    }
    
}
