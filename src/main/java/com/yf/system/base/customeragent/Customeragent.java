/*
 * Plain agent record filled by MemberService; website holds the bound IPs, comma-separated in the
 * test rows.
 */
package com.yf.system.base.customeragent;

public class Customeragent {
	private long id;
	//绑定IP
	private String website;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id=id;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website=website;
	}
}
