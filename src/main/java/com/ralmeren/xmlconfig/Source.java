/*
 * Bean for one source entry of the UI config that also serves as the Comparator that sorts Sources
 * by order.
 */
package com.ralmeren.xmlconfig;

import java.util.Comparator;

/**
 * One source Item of the UI config. A Source also orders Sources by their order attribute.
 * Custom name and id hold the text "null" when the config leaves them unset.
 */
public class Source implements Comparator<Source> {
	private int order;
	private String name;
	private boolean show;
	private String cusName = "null";
	private String cusId = "null";

	@Override
	public int compare(Source lhs, Source rhs) {
		// Only the two arguments are compared, so any Source instance can be passed as the
		// comparator. Integer.compare avoids the overflow a subtraction would hit at extreme order
		// values.
		return Integer.compare(lhs.order, rhs.order);
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}
}
