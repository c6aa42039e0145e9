/*
 * Root JSON bean of the update server's version list; fastjson fills customers through its setter.
 */
package com.ralmeren.view.setting.upgrade;

import java.util.List;

/**
 * The update server's version list (fastjson bean): {"customers":[...]}.
 */
public class VersionsDao {
	private List<Customer> customers;

	public List<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(List<Customer> customers) {
		this.customers = customers;
	}
}
