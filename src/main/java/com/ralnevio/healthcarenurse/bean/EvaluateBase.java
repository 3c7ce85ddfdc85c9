/*
 * Holds a set of evaluation records: a text value, an integer code and a list of Evaluate entries.
 * Each entry stores ids, content, a mark, a time and the evaluator's display details as strings.
 * Unlike the order result classes, neither class here implements Serializable. The accessors only
 * store and return fields.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class EvaluateBase{
	public String data;
	public int errorCode;
	/**
	 * Public and null until set; setJson keeps the caller's list reference rather than a copy.
	 */
	public List<Evaluate> json;
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public List<Evaluate> getJson() {
		return json;
	}
	public void setJson(List<Evaluate> json) {
		this.json = json;
	}
	
	
	/**
	 * A non-static inner class, so each Evaluate needs an enclosing EvaluateBase to be created and
	 * keeps a reference to it.
	 */
	public class Evaluate {
//		评价ID
		private String evaluateId;
//		会员ID
		private String evaluateUserid;
//		保姆ID
		private String evaluateNurseid;
//		订单发送ID
		private String evaluateOrderSendId;
//		评价内容
		private String evaluateContent;
//		评价等级
		private String evaluateMark;
//		评价时间
		private String evaluateCreatetime;
//		评价人的昵称
		private String userNike;
//		评价人的手机
		private String userPhone;
//		评价人的头像
		private String userHeader;
		
		/**
		 * Setters and getters here are plain field access; the nickname pair keeps the spelling
		 * userNike.
		 */
		public void setEvaluateId(String evaluateId) {
			this.evaluateId = evaluateId;
		}
		public String getEvaluateId() {
			return evaluateId;
		}
		public void setEvaluateUserid(String evaluateUserid) {
			this.evaluateUserid = evaluateUserid;
		}
		public String getEvaluateUserid() {
			return evaluateUserid;
		}
		public void setEvaluateNurseid(String evaluateNurseid) {
			this.evaluateNurseid = evaluateNurseid;
		}
		public String getEvaluateNurseid() {
			return evaluateNurseid;
		}
		public void setEvaluateOrderSendId(String evaluateOrderSendId) {
			this.evaluateOrderSendId = evaluateOrderSendId;
		}
		public String getEvaluateOrderSendId() {
			return evaluateOrderSendId;
		}
		public void setEvaluateContent(String evaluateContent) {
			this.evaluateContent = evaluateContent;
		}
		public String getEvaluateContent() {
			return evaluateContent;
		}
		/**
		 * The mark is text, so any numeric rating must be parsed by the reader, which must also
		 * handle null.
		 */
		public String getEvaluateMark() {
			return evaluateMark;
		}
		public void setEvaluateMark(String evaluateMark) {
			this.evaluateMark = evaluateMark;
		}
		public String getEvaluateCreatetime() {
			return evaluateCreatetime;
		}
		public void setEvaluateCreatetime(String evaluateCreatetime) {
			this.evaluateCreatetime = evaluateCreatetime;
		}
		public void setUserNike(String userNike) {
			this.userNike = userNike;
		}
		public String getUserNike() {
			return userNike;
		}
		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}
		public String getUserPhone() {
			return userPhone;
		}
		public void setUserHeader(String userHeader) {
			this.userHeader = userHeader;
		}
		public String getUserHeader() {
			return userHeader;
		}
	}
}
