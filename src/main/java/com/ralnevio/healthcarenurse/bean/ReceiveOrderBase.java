/*
 * Wraps a list of order records in the same response envelope as the other beans: a String data,
 * an int errorCode and the records in json. Each ReceiveOrder holds the same orderSend fields, by
 * name, as OrderDetailsBase.OrderDetails. It exposes them both as public fields and through getter
 * and setter pairs. The outer class and its inner record are both Serializable, and each record
 * stays tied to the envelope instance it was created from.
 */
package com.ralnevio.healthcarenurse.bean;

import java.io.Serializable;
import java.util.List;

//任务派发
public class ReceiveOrderBase implements Serializable {
	/**
	 * Changing this value makes earlier serialized ReceiveOrderBase data fail to deserialize.
	 */
	private static final long serialVersionUID = -8109994360501023965L;
	/**
	 * Public like the other envelope fields, so direct writes bypass the setters; since the
	 * setters only assign, the effect is identical.
	 */
	public String data;
	/**
	 * Unset, this reads as 0, which is none of the ResponseErrorCode values.
	 */
	public int errorCode;
	/**
	 * May be null or empty and nothing here guards it, so code that loops over the records must
	 * handle both cases.
	 */
	public List<ReceiveOrder> json;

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

	/**
	 * Returns the live list, not a copy, so adding or removing items through it changes this
	 * envelope's contents.
	 */
	public List<ReceiveOrder> getJson() {
		return json;
	}

	public void setJson(List<ReceiveOrder> json) {
		this.json = json;
	}

	/**
	 * Inner and non-static, so each record holds a hidden reference to its ReceiveOrderBase, needs
	 * one to be constructed, and carries it along when serialized. No serialVersionUID is
	 * declared, so the computed one changes whenever fields are added or removed.
	 */
	public class ReceiveOrder implements Serializable {
		/**
		 * Fields are public, so they can be changed without the setters; every value, even amounts
		 * and times, is a String that is neither parsed nor checked.
		 */
		public String orderSendId;
		public String orderSendNumbers;
		public String orderSendUserid;
		public String orderSendServicecontent;// 服务
		public String orderSendUsername;
		public String orderSendCard;
		public String orderSendSex;
		public String orderSendAge;
		public String orderSendAddree;
		public String orderSendUserpic;
		public String orderSendNote;
		public String orderSendCoupon;
		/**
		 * Money fields are text, so "8" plus "20" concatenates to "820" unless both are parsed to
		 * numbers first.
		 */
		public String orderSendTrafficmoney;
		public String orderSendSavemoney;
		public String orderSendCostmoney;
		public String orderSendIspayment;
		public String orderSendTotalmoney;
		public String orderSendIssafe;
		public String orderSendType;
		public String orderSendState;
		/**
		 * Begin, stop and create times are separate strings, and no ordering between them is
		 * enforced.
		 */
		public String orderSendBegintime;
		public String orderSendStoptime;
		public String orderSendCreatetime;

		public String getOrderSendId() {
			return orderSendId;
		}

		public void setOrderSendId(String orderSendId) {
			this.orderSendId = orderSendId;
		}

		public String getOrderSendNumbers() {
			return orderSendNumbers;
		}

		public void setOrderSendNumbers(String orderSendNumbers) {
			this.orderSendNumbers = orderSendNumbers;
		}

		public String getOrderSendUserid() {
			return orderSendUserid;
		}

		public void setOrderSendUserid(String orderSendUserid) {
			this.orderSendUserid = orderSendUserid;
		}

		public String getOrderSendServicecontent() {
			return orderSendServicecontent;
		}

		public void setOrderSendServicecontent(String orderSendServicecontent) {
			this.orderSendServicecontent = orderSendServicecontent;
		}

		public String getOrderSendUsername() {
			return orderSendUsername;
		}

		public void setOrderSendUsername(String orderSendUsername) {
			this.orderSendUsername = orderSendUsername;
		}

		public String getOrderSendCard() {
			return orderSendCard;
		}

		public void setOrderSendCard(String orderSendCard) {
			this.orderSendCard = orderSendCard;
		}

		public String getOrderSendSex() {
			return orderSendSex;
		}

		public void setOrderSendSex(String orderSendSex) {
			this.orderSendSex = orderSendSex;
		}

		public String getOrderSendAge() {
			return orderSendAge;
		}

		public void setOrderSendAge(String orderSendAge) {
			this.orderSendAge = orderSendAge;
		}

		public String getOrderSendAddree() {
			return orderSendAddree;
		}

		public void setOrderSendAddree(String orderSendAddree) {
			this.orderSendAddree = orderSendAddree;
		}

		public String getOrderSendUserpic() {
			return orderSendUserpic;
		}

		public void setOrderSendUserpic(String orderSendUserpic) {
			this.orderSendUserpic = orderSendUserpic;
		}

		public String getOrderSendNote() {
			return orderSendNote;
		}

		public void setOrderSendNote(String orderSendNote) {
			this.orderSendNote = orderSendNote;
		}

		public String getOrderSendCoupon() {
			return orderSendCoupon;
		}

		public void setOrderSendCoupon(String orderSendCoupon) {
			this.orderSendCoupon = orderSendCoupon;
		}

		public String getOrderSendTrafficmoney() {
			return orderSendTrafficmoney;
		}

		public void setOrderSendTrafficmoney(String orderSendTrafficmoney) {
			this.orderSendTrafficmoney = orderSendTrafficmoney;
		}

		public String getOrderSendSavemoney() {
			return orderSendSavemoney;
		}

		public void setOrderSendSavemoney(String orderSendSavemoney) {
			this.orderSendSavemoney = orderSendSavemoney;
		}

		public String getOrderSendCostmoney() {
			return orderSendCostmoney;
		}

		public void setOrderSendCostmoney(String orderSendCostmoney) {
			this.orderSendCostmoney = orderSendCostmoney;
		}

		public String getOrderSendIspayment() {
			return orderSendIspayment;
		}

		public void setOrderSendIspayment(String orderSendIspayment) {
			this.orderSendIspayment = orderSendIspayment;
		}

		public String getOrderSendTotalmoney() {
			return orderSendTotalmoney;
		}

		public void setOrderSendTotalmoney(String orderSendTotalmoney) {
			this.orderSendTotalmoney = orderSendTotalmoney;
		}

		public String getOrderSendIssafe() {
			return orderSendIssafe;
		}

		public void setOrderSendIssafe(String orderSendIssafe) {
			this.orderSendIssafe = orderSendIssafe;
		}

		public String getOrderSendType() {
			return orderSendType;
		}

		public void setOrderSendType(String orderSendType) {
			this.orderSendType = orderSendType;
		}

		public String getOrderSendState() {
			return orderSendState;
		}

		public void setOrderSendState(String orderSendState) {
			this.orderSendState = orderSendState;
		}

		public String getOrderSendBegintime() {
			return orderSendBegintime;
		}

		public void setOrderSendBegintime(String orderSendBegintime) {
			this.orderSendBegintime = orderSendBegintime;
		}

		public String getOrderSendStoptime() {
			return orderSendStoptime;
		}

		public void setOrderSendStoptime(String orderSendStoptime) {
			this.orderSendStoptime = orderSendStoptime;
		}

		public String getOrderSendCreatetime() {
			return orderSendCreatetime;
		}

		public void setOrderSendCreatetime(String orderSendCreatetime) {
			this.orderSendCreatetime = orderSendCreatetime;
		}

	}

}
