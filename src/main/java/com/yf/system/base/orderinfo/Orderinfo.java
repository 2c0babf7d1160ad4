/*
 * Plain order record filled by AirService; buyagentid is a Long so that a missing buying agent
 * stays null.
 */
package com.yf.system.base.orderinfo;

public class Orderinfo {
	private long id;
	//购买代理
	private Long buyagentid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id=id;
	}

	public Long getBuyagentid() {
		return buyagentid;
	}

	public void setBuyagentid(Long buyagentid) {
		this.buyagentid=buyagentid;
	}
}
