/*
 * Carries one batch of in-progress order records: a text value, an integer code and a list of
 * DoingOrder entries. Their string fields describe the order, the nurse's acceptance, the member
 * and any evaluation. DoingOrder declares the same fields and accessors as
 * CompleteOrderBase.CompleteOrder but is a separate type, so a list of one cannot be assigned to a
 * list of the other, and a field added to one does not appear in the other. Values pass through
 * untouched: no accessor validates, converts or derives anything.
 */
package com.ralnevio.healthcarenurse.bean;

import java.io.Serializable;
import java.util.List;

public class DoingOrderBase implements Serializable{

	/**
	 * Fixes the serialization identity of this outer class. DoingOrder has no such field, so its
	 * computed identity shifts whenever its fields or methods change, and older serialized copies
	 * then fail to read with an InvalidClassException.
	 */
	private static final long serialVersionUID = 5354399063240001395L;
	/**
	 * Public, and reachable both directly and through the accessors below; neither path has any
	 * guard.
	 */
	public String data;
	public int errorCode;
	/**
	 * Null until assigned. The setter keeps the caller's list instance, so edits made to that list
	 * afterward show up here.
	 */
	public List<DoingOrder> json;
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
	 * Returns the stored list itself, so callers that add or remove entries change this object's
	 * contents.
	 */
	public List<DoingOrder> getJson() {
		return json;
	}
	public void setJson(List<DoingOrder> json) {
		this.json = json;
	}
	
	
	/**
	 * Being a non-static inner class, every DoingOrder holds an implicit reference to its
	 * enclosing DoingOrderBase and must be created through an instance of it. When serialized on
	 * its own, it carries that instance along.
	 */
	public class DoingOrder implements Serializable {
		/**
		 * All values are strings, even ids, ages and amounts; parsing and null handling belong to
		 * the code that reads them.
		 */
		private String orderSendId;
		private String orderSendNumbers;

		private String orderSendUserid;
		private String orderSendServicecontent;
		private String orderSendUsername;
		private String orderSendCard;
		private String orderSendSex;
		private String orderSendAge;

		/**
		 * The spelling orderSendAddree is shared by the field and its two accessors, so all three
		 * change together.
		 */
		private String orderSendAddree;
		private String orderSendUserpic;
		private String orderSendNote;
		private String orderSendCoupon;
		/**
		 * Traffic, save, cost and total money are stored separately and never combined here.
		 * orderSendTotalmoney holds whatever was set, even if it disagrees with the others.
		 */
		private String orderSendTrafficmoney;
		private String orderSendSavemoney;
		private String orderSendCostmoney;
		/**
		 * Payment and safety indicators are free text rather than booleans, with no restricted set
		 * of values.
		 */
		private String orderSendIspayment;
		/**
		 * 是否评价
		 */
		private String isEvaluate;
		private String orderSendTotalmoney;
		private String orderSendIssafe;
		private String orderSendType;
		/**
		 * Order type and state are kept as given; this class assigns no meaning to particular
		 * values and performs no state transitions.
		 */
		private String orderSendState;
		/**
		 * Times are unparsed strings, and nothing here checks their format or that begin precedes
		 * stop.
		 */
		private String orderSendBegintime;
		private String orderSendStoptime;
		private String orderSendCreatetime;
		/**
		 * 订单发送ID
		 */
		private String orderOrdersendid;

		/**
		 * 保姆ID
		 */
		private String orderNurseid;
		/**
		 * 订单接收状态
		 */
		private String orderReceivestate;
		/**
		 * 订单接收ID
		 */
		private String orderReceiveId;
		/**
		 * 订单接收创建时间
		 */
		private String orderCreatetime;
		/**
		 * 接单时间
		 */
		private String orderSendGetOrderTime;
		/**
		 * 完成订单时间
		 */
		private String orderSendFinishOrderTime;

		/**
		 * 会员ID
		 */
		private String userid;
		/**
		 * Member name, nickname and header are independent of orderSendUsername and
		 * orderSendUserpic and are set one by one.
		 */
		private String userNick;
		private String userHeader;
		private String userName;
		/**
		 * Evaluation content and mark are not tied to isEvaluate; each is stored as received.
		 */
		private String evaluateContent;
		private String evaluateMark;
		
		/**
		 * This class does not relate it to userid or orderSendUserid.
		 */
		private String personId;
		
		/**
		 * Every accessor from here on reads or overwrites a single field with no checks, and the
		 * setters return void.
		 */
		public String getIsEvaluate() {
			return isEvaluate;
		}
		public void setIsEvaluate(String isEvaluate) {
			this.isEvaluate = isEvaluate;
		}
		public String getPersonId() {
			return personId;
		}
		public void setPersonId(String personId) {
			this.personId = personId;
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
