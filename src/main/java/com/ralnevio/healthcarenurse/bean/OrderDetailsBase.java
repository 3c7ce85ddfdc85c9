/*
 * Holds one order record inside a response envelope made of a String data, an int errorCode and
 * the record itself in json. The nested OrderDetails carries three groups of fields: the orderSend
 * fields, a second group of order fields with receive state and times, and person and evaluation
 * fields. Each group sits behind plain getter and setter pairs, with no checks and no derived
 * values. Both classes implement Serializable. Because OrderDetails is an inner class, each record
 * stays bound to the OrderDetailsBase instance that created it, so the two are created and
 * serialized together.
 */
package com.ralnevio.healthcarenurse.bean;

import java.io.Serializable;

public class OrderDetailsBase implements Serializable {
	/**
	 * Fixed so that serialized data stays readable while the fields keep compatible types;
	 * changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4342605383625273892L;
	/**
	 * The three envelope fields are public, so code can read or write them directly or through the
	 * accessors below; both routes touch the same field and neither validates anything.
	 */
	public String data;
	/**
	 * An int, so an unset code reads as 0, which matches none of the constants in
	 * ResponseErrorCode (200, 300, 400, 500).
	 */
	public int errorCode;
	/**
	 * Holds a single OrderDetails rather than a list, and is null until set, so callers must check
	 * it before reading order fields.
	 */
	public OrderDetails json;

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
	 * Returns the stored reference itself, so changes made through it are seen by every holder of
	 * this envelope.
	 */
	public OrderDetails getJson() {
		return json;
	}

	public void setJson(OrderDetails json) {
		this.json = json;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing instance, as in base.new
	 * OrderDetails(). It keeps a hidden reference to that instance, which Java serialization
	 * writes along with it. No serialVersionUID is declared here, so the runtime computes one from
	 * the class shape, and adding or removing a field changes it.
	 */
	public class OrderDetails implements Serializable {
		/**
		 * Every order value, including ages, amounts and times, is a String stored exactly as set
		 * and never parsed or checked; a value such as "12.5" must be parsed, with a null check,
		 * before any arithmetic.
		 */
		private String orderSendId;
		private String orderSendNumbers;
		private String orderSendUserid;
		private String orderSendServicecontent;
		private String orderSendUsername;
		private String orderSendCard;
		private String orderSendSex;
		private String orderSendAge;
		private String orderSendAddree;
		private String orderSendUserpic;
		private String orderSendNote;
		private String orderSendCoupon;
		private String orderSendTrafficmoney;
		private String orderSendSavemoney;
		private String orderSendCostmoney;
		private String orderSendIspayment;
		private String orderSendTotalmoney;
		private String orderSendIssafe;
		private String orderSendType;
		private String orderSendState;
		private String orderSendBegintime;
		private String orderSendStoptime;
		private String orderSendCreatetime;

		/**
		 * This second group of order fields is independent of the orderSend group; no code here
		 * keeps orderOrdersendid in step with orderSendId.
		 */
		private String orderReceiveId;
		private String orderNurseid;
		private String orderOrdersendid;
		private String orderReceivestate;
		private String orderCreatetime;// 订单创建时间
		private String orderSendGetOrderTime;// 护工接单时间
		private String orderSendFinishOrderTime;// 完成/结束订单时间

		/**
		 * userid and personId are separate fields, and setting one never changes the other.
		 */
		private String userid;
		private String personId;// 护工id
		private String userNick;
		private String userHeader;
		private String userName;// 护工姓名
		/**
		 * The only int in the record, so an unset value reads as 0 instead of null; its accessors
		 * are named getIsEvaluate and setIsEvaluate.
		 */
		private int isEvaluate;// 是否评论
		/**
		 * The score is kept as a String, so comparing marks as text orders "10" before "9"; parse
		 * it before any numeric comparison.
		 */
		private String evaluateMark;// 评分
		private String evaluateContent;// 评论内容
		

		/**
		 * Accessors for personId and isEvaluate come first, out of field order; every field in
		 * this class has a matching getter and setter pair.
		 */
		public String getPersonId() {
			return personId;
		}

		public void setPersonId(String personId) {
			this.personId = personId;
		}

		public int getIsEvaluate() {
			return isEvaluate;
		}

		public void setIsEvaluate(int isEvaluate) {
			this.isEvaluate = isEvaluate;
		}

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

		public String getOrderReceiveId() {
			return orderReceiveId;
		}

		public void setOrderReceiveId(String orderReceiveId) {
			this.orderReceiveId = orderReceiveId;
		}

		public String getOrderNurseid() {
			return orderNurseid;
		}

		public void setOrderNurseid(String orderNurseid) {
			this.orderNurseid = orderNurseid;
		}

		public String getOrderOrdersendid() {
			return orderOrdersendid;
		}

		public void setOrderOrdersendid(String orderOrdersendid) {
			this.orderOrdersendid = orderOrdersendid;
		}

		public String getOrderReceivestate() {
			return orderReceivestate;
		}

		public void setOrderReceivestate(String orderReceivestate) {
			this.orderReceivestate = orderReceivestate;
		}

		public String getOrderCreatetime() {
			return orderCreatetime;
		}

		public void setOrderCreatetime(String orderCreatetime) {
			this.orderCreatetime = orderCreatetime;
		}

		/**
		 * Returns the string as set; no ordering among orderCreatetime, orderSendGetOrderTime and
		 * orderSendFinishOrderTime is enforced here.
		 */
		public String getOrderSendGetOrderTime() {
			return orderSendGetOrderTime;
		}

		public void setOrderSendGetOrderTime(String orderSendGetOrderTime) {
			this.orderSendGetOrderTime = orderSendGetOrderTime;
		}

		public String getOrderSendFinishOrderTime() {
			return orderSendFinishOrderTime;
		}

		public void setOrderSendFinishOrderTime(String orderSendFinishOrderTime) {
			this.orderSendFinishOrderTime = orderSendFinishOrderTime;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUserNick() {
			return userNick;
		}

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

		public String getUserHeader() {
			return userHeader;
		}

		public void setUserHeader(String userHeader) {
			this.userHeader = userHeader;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getEvaluateContent() {
			return evaluateContent;
		}

		public void setEvaluateContent(String evaluateContent) {
			this.evaluateContent = evaluateContent;
		}

		public String getEvaluateMark() {
			return evaluateMark;
		}

		public void setEvaluateMark(String evaluateMark) {
			this.evaluateMark = evaluateMark;
		}

		
	}

}
