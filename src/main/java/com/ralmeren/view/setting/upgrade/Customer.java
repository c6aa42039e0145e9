/*
 * Holds one customer's code and its list of version blocks. A JSON library fills them through the
 * getter and setter pairs.
 */
package com.ralmeren.view.setting.upgrade;

import java.util.List;

/**
 * One customer of the version list (fastjson bean): {"customerCode":..,"customerModel":[...]}.
 */
public class Customer {
	private String customerCode;
	/**
	 * Stays null until setCustomerModel is called.
	 */
	private List<VersionBlock> customerModel;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public List<VersionBlock> getCustomerModel() {
		return customerModel;
	}

	public void setCustomerModel(List<VersionBlock> customerModel) {
		this.customerModel = customerModel;
	}
}
