/*
 * Mutable holder for one plan as PlansLoadListener parses it from the plans list response.
 * PlansAdapter reads it to draw rows, and PlansActivity copies its fields into extras for
 * PlanInfoActivity. The list response doesn't carry time left or tariff names, so
 * PlanDetailCallback fills both later; until a detail load runs they stay null.
 */
package com.calrevex.one.features.plans;

import java.util.ArrayList;

public class Plan {
	private int id;
	private String description;
	private String name;
	private int periodNumber;
	private double
			basePrice;

	private boolean periodic;

	private double
			price;

	private boolean active;
	private boolean available;
	private String expiredDate;

	/**
	 * Stays null until a detail load sets it; a null or empty value makes PlansAdapter request the
	 * detail again on the next bind.
	 */
	private String timeLeft;

	/**
	 * Holds tariff name strings from parseTariffs; a null list makes PlanInfoActivity fetch the
	 * names itself.
	 */
	private ArrayList tariffs;

	private int daysLeft;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriodNumber(int periodNumber) {
		this.periodNumber = periodNumber;
	}

	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getExpiredDate() {
		return this.expiredDate;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public void setTariffs(ArrayList tariffs) {
		this.tariffs = tariffs;
	}

	public ArrayList getTariffs() {
		return tariffs;
	}

	public boolean isPeriodic() {
		return this.periodic;
	}

	public void setPeriodic(boolean periodic) {
		this.periodic = periodic;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}

}
