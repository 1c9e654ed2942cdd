/*
 * Immutable value pairing an amount with its text; toString returns the description, which is what
 * an ArrayAdapter row displays.
 */
package com.calrevex.one.features.recharge;

/**
 * A top-up amount the portal offers, with its description.
 */
public class AutoChargeAmount {
	private final Double amount;
	private final String description;

	public AutoChargeAmount(Double amount, String description) {
		this.amount = amount;
		this.description = description;
	}

	public Double getAmount() {
		return amount;
	}

	/**
	 * The plan list shows the description.
	 */
	@Override
	public String toString() {
		return description;
	}
}
