/*
 * Holds one response: a text data value, an integer errorCode and a list of AttentionNurse
 * records. Each record joins a follow entry (its id, the follower and followed ids with their Iden
 * values, and a create time) to a nurse's header, nick, work unit and note. Every member is a bare
 * field with a getter and setter. Nothing is checked, computed or defaulted, so an unset field
 * reads as null, or 0 for errorCode.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class AttentionNurseBase {

	/**
	 * Public and also reached through getData and setData, so direct writes and setter calls
	 * change the same value.
	 */
	public String data;
	public int errorCode;
	private List<AttentionNurse> json;

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return this.data;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later edits to that list show through
	 * getJson; a null argument is stored as given.
	 */
	public void setJson(List<AttentionNurse> json) {
		this.json = json;
	}

	public List<AttentionNurse> getJson() {
		return this.json;
	}

	/**
	 * Non-static inner class, so code that builds one needs an enclosing instance, as in base.new
	 * AttentionNurse().
	 */
	public class AttentionNurse {
		private String followId;
		private String followFollowid;
		private String followFollowidIden;
		private String followBefollowid;
		private String followBefollowidIden;
		private String followCreatetime;
		private String nurseHeader;
		private String nurseNick;
		private String workUnit;
		private String nurseNote;

		public void setFollowId(String followId) {
			this.followId = followId;
		}

		public String getFollowId() {
			return this.followId;
		}

		public void setFollowFollowid(String followFollowid) {
			this.followFollowid = followFollowid;
		}

		public String getFollowFollowid() {
			return this.followFollowid;
		}

		public void setFollowFollowidIden(String followFollowidIden) {
			this.followFollowidIden = followFollowidIden;
		}

		public String getFollowFollowidIden() {
			return this.followFollowidIden;
		}

		public void setFollowBefollowid(String followBefollowid) {
			this.followBefollowid = followBefollowid;
		}

		public String getFollowBefollowid() {
			return this.followBefollowid;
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

		public void setNurseHeader(String nurseHeader) {
			this.nurseHeader = nurseHeader;
		}

		public String getNurseHeader() {
			return this.nurseHeader;
		}

		public void setNurseNick(String nurseNick) {
			this.nurseNick = nurseNick;
		}

		public String getNurseNick() {
			return this.nurseNick;
		}

		public void setWorkUnit(String workUnit) {
			this.workUnit = workUnit;
		}

		public String getWorkUnit() {
			return this.workUnit;
		}

		public void setNurseNote(String nurseNote) {
			this.nurseNote = nurseNote;
		}

		public String getNurseNote() {
			return this.nurseNote;
		}

	}

}
