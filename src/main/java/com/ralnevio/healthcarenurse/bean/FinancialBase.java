/*
 * Holds a response that pairs a text payload and an integer code with a list of Financial records,
 * each made of eight text values behind getters and setters. The outer fields are public and also
 * have accessors, so reads and writes by either route reach the same state. Nothing here checks or
 * converts a value: errorCode starts at 0, and data and json stay null until set.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class FinancialBase {
	public String data;
	/**
	 * Defaults to 0 when never set, so a 0 cannot tell an unset code from a stored zero.
	 */
	public int errorCode;
	public void setData(String data) {
		this.data = data;
	}
	public String getData() {
		return data;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public List<Financial> getJson() {
		return json;
	}
	public void setJson(List<Financial> json) {
		this.json = json;
	}
	/**
	 * Stored by reference, so getJson returns this same list and changes made through either side
	 * show in the other.
	 */
	public List<Financial> json;
	/**
	 * Inner (non-static) class, so each Financial belongs to an enclosing FinancialBase and code
	 * outside must create one as base.new Financial().
	 */
	public class Financial{
		private String capitalNursePoolId ;
		private String capitalNursePoolPeopleid ;
		private String capitalNursePoolOrdersendid ;
		private String capitalNursePoolPeopleidIdentity ;
		/**
		 * Kept as text like every field here, so a caller must parse it before doing any
		 * arithmetic.
		 */
		private String capitalNursePoolMoney ;
		private String capitalNursePoolType ;
		private String capitalNursePoolSpeak ;
		private String capitalNursePoolCreatetime ;
		public String getCapitalNursePoolId() {
			return capitalNursePoolId;
		}
		public void setCapitalNursePoolId(String capitalNursePoolId) {
			this.capitalNursePoolId = capitalNursePoolId;
		}
		public String getCapitalNursePoolPeopleid() {
			return capitalNursePoolPeopleid;
		}
		public void setCapitalNursePoolPeopleid(String capitalNursePoolPeopleid) {
			this.capitalNursePoolPeopleid = capitalNursePoolPeopleid;
		}
		public String getCapitalNursePoolOrdersendid() {
			return capitalNursePoolOrdersendid;
		}
		public void setCapitalNursePoolOrdersendid(String capitalNursePoolOrdersendid) {
			this.capitalNursePoolOrdersendid = capitalNursePoolOrdersendid;
		}
		public String getCapitalNursePoolPeopleidIdentity() {
			return capitalNursePoolPeopleidIdentity;
		}
		public void setCapitalNursePoolPeopleidIdentity(
				String capitalNursePoolPeopleidIdentity) {
			this.capitalNursePoolPeopleidIdentity = capitalNursePoolPeopleidIdentity;
		}
		public String getCapitalNursePoolMoney() {
			return capitalNursePoolMoney;
		}
		public void setCapitalNursePoolMoney(String capitalNursePoolMoney) {
			this.capitalNursePoolMoney = capitalNursePoolMoney;
		}
		public String getCapitalNursePoolType() {
			return capitalNursePoolType;
		}
		public void setCapitalNursePoolType(String capitalNursePoolType) {
			this.capitalNursePoolType = capitalNursePoolType;
		}
		public String getCapitalNursePoolSpeak() {
			return capitalNursePoolSpeak;
		}
		public void setCapitalNursePoolSpeak(String capitalNursePoolSpeak) {
			this.capitalNursePoolSpeak = capitalNursePoolSpeak;
		}
		public String getCapitalNursePoolCreatetime() {
			return capitalNursePoolCreatetime;
		}
		public void setCapitalNursePoolCreatetime(String capitalNursePoolCreatetime) {
			this.capitalNursePoolCreatetime = capitalNursePoolCreatetime;
		}
	}
	

}
