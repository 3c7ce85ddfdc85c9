/*
 * Holds a set of follow records: a text value, an integer code and a list of Fans entries. Each
 * entry holds follow ids, two Iden values, a creation time and display details, all as strings.
 * Only plain reads and writes happen; nothing is validated or derived.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class FansBase{

	public String data;
	public int errorCode;
	/**
	 * Private, unlike data and errorCode, so the list is reachable only through getJson and
	 * setJson. It is null until set, and the setter keeps the caller's reference.
	 */
	private List<Fans> json;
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
	public void setJson(List<Fans> json) {
		this.json = json;
	}
	public List<Fans> getJson() {
		return json;
	}
	
	/**
	 * A non-static inner class: a Fans instance exists only through an enclosing FansBase and
	 * holds a reference to it. Neither class implements Serializable.
	 */
	public class Fans {
//		关注ID
		private String followId;
//		关注人ID
		private String followFollowid;
		/**
		 * followFollowidIden and followBefollowidIden sit beside their id fields, but nothing here
		 * keeps each pair in step.
		 */
		private String followFollowidIden;
//		被关注人ID
		private String followBefollowid;
		private String followBefollowidIden;
//		创建时间
		private String followCreatetime;
//		用户头像
		private String nurseHeader;
//		姓名
		private String nurseNick;
//		工作单位
		private String workUnit;
//		标签
		private String nurseNote;
		public void setFollowId(String followId) {
			this.followId = followId;
		}
		public String getFollowId() {
			return followId;
		}
		public void setFollowFollowid(String followFollowid) {
			this.followFollowid = followFollowid;
		}
		public String getFollowFollowid() {
			return followFollowid;
		}
		public String getFollowFollowidIden() {
			return followFollowidIden;
		}
		public void setFollowBefollowid(String followBefollowid) {
			this.followBefollowid = followBefollowid;
		}
		public String getFollowBefollowid() {
			return followBefollowid;
		}
		public String getFollowBefollowidIden() {
			return followBefollowidIden;
		}
		public void setFollowBefollowidIden(String followBefollowidIden) {
			this.followBefollowidIden = followBefollowidIden;
		}
		public String getFollowCreatetime() {
			return followCreatetime;
		}
		public void setFollowCreatetime(String followCreatetime) {
			this.followCreatetime = followCreatetime;
		}
		/**
		 * This setter is placed apart from its getter, so look here when changing
		 * followFollowidIden.
		 */
		public void setFollowFollowidIden(String followFollowidIden) {
			this.followFollowidIden = followFollowidIden;
		}
		public void setNurseHeader(String nurseHeader) {
			this.nurseHeader = nurseHeader;
		}
		public String getNurseHeader() {
			return nurseHeader;
		}
		public void setNurseNick(String nurseNick) {
			this.nurseNick = nurseNick;
		}
		public String getNurseNick() {
			return nurseNick;
		}
		public void setWorkUnit(String workUnit) {
			this.workUnit = workUnit;
		}
		public String getWorkUnit() {
			return workUnit;
		}
		public void setNurseNote(String nurseNote) {
			this.nurseNote = nurseNote;
		}
		public String getNurseNote() {
			return nurseNote;
		}
	}
}
