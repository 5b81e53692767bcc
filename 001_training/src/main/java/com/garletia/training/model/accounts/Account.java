/*
 * Holds one account record as seven final values that the constructor sets and the getters return,
 * so an instance cannot change once built. The fixed serialVersionUID keeps serialized instances
 * readable while the fields stay the same.
 */
package com.garletia.training.model.accounts;

import java.io.Serializable;

/**
 * One row of the accounts table
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 4204655163476585126L;

	private final Integer accountID;
	private final String name;
	private final String street;
	private final String city;
	private final String state;
	private final String postal;
	private final String country;

	/**
	 * Arguments come in the order id, name, street, city, state, postal, country, and none is
	 * checked, so a null is stored and later returned as is.
	 */
	public Account(Integer accountID, String name, String street, String city, String state, String postal, String country) {
		this.accountID = accountID;
		this.name = name;
		this.street = street;
		this.city = city;
		this.state = state;
		this.postal = postal;
		this.country = country;
	}

	public Integer getAccountID() {
		return accountID;
	}

	public String getName() {
		return name;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPostal() {
		return postal;
	}

	public String getCountry() {
		return country;
	}
}
