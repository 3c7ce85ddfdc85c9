/*
 * Holds one billing response: a text data value, an integer errorCode and a CheckBill payload. The
 * payload carries four weekly totals, four week ranges, an overall total and a list of
 * NurseOrders, each order giving a price, a finish time and the user's header, nick and phone. All
 * values are plain text set and read through accessors, and none is summed, parsed or
 * cross-checked in this code.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class CheckBillBase {

	public String data;
	public int errorCode;
	/**
	 * Null until setJson runs; getJson never builds one itself.
	 */
	private CheckBill json;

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

	public void setJson(CheckBill json) {
		this.json = json;
	}

	public CheckBill getJson() {
		return this.json;
	}

	public class CheckBill {
		/**
		 * Four fixed week slots, alongside weekRange1 to weekRange4 below. There is no array or
		 * loop over them, so a different number of weeks needs new fields and accessors.
		 */
		private String totalPriceWeek1;
		private String totalPriceWeek2;
		private String totalPriceWeek3;
		private String totalPriceWeek4;

		private String weekRange1;
		private String weekRange2;
		private String weekRange3;
		private String weekRange4;

		/**
		 * Stored as given and not computed from the weekly totals or the order prices, so nothing
		 * here keeps them consistent.
		 */
		private String totalPrice;
		private List<NurseOrders> nurseOrders;

		public String getTotalPriceWeek1() {
			return totalPriceWeek1;
		}

		public void setTotalPriceWeek1(String totalPriceWeek1) {
			this.totalPriceWeek1 = totalPriceWeek1;
		}

		public String getTotalPriceWeek2() {
			return totalPriceWeek2;
		}

		public void setTotalPriceWeek2(String totalPriceWeek2) {
			this.totalPriceWeek2 = totalPriceWeek2;
		}

		public String getTotalPriceWeek3() {
			return totalPriceWeek3;
		}

		public void setTotalPriceWeek3(String totalPriceWeek3) {
			this.totalPriceWeek3 = totalPriceWeek3;
		}

		public String getTotalPriceWeek4() {
			return totalPriceWeek4;
		}

		public void setTotalPriceWeek4(String totalPriceWeek4) {
			this.totalPriceWeek4 = totalPriceWeek4;
		}

		public void setWeekRange1(String weekRange1) {
			this.weekRange1 = weekRange1;
		}

		public String getWeekRange1() {
			return this.weekRange1;
		}

		public void setWeekRange2(String weekRange2) {
			this.weekRange2 = weekRange2;
		}

		public String getWeekRange2() {
			return this.weekRange2;
		}

		public void setWeekRange3(String weekRange3) {
			this.weekRange3 = weekRange3;
		}

		public String getWeekRange3() {
			return this.weekRange3;
		}

		public void setWeekRange4(String weekRange4) {
			this.weekRange4 = weekRange4;
		}

		public String getWeekRange4() {
			return this.weekRange4;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		/**
		 * Keeps the caller's list itself rather than a copy, so later edits to that list show
		 * through getNurseOrders.
		 */
		public void setNurseOrders(List<NurseOrders> nurseOrders) {
			this.nurseOrders = nurseOrders;
		}

		public List<NurseOrders> getNurseOrders() {
			return this.nurseOrders;
		}

	}

	/**
	 * Declared in CheckBillBase rather than inside CheckBill, and non-static, so building one
	 * needs a CheckBillBase instance, as in base.new NurseOrders().
	 */
	public class NurseOrders {

		/**
		 * The price is text, so totalling orders means parsing each price and handling null or
		 * non-numeric values.
		 */
		private String price;
		private String orderSendFinishOrderTime;
		private String userHeader;
		private String userNick;
		private String userPhone;

		public void setUserNick(String userNick) {
			this.userNick = userNick;
		}

		public String getUserNick() {
			return this.userNick;
		}

		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}

		public String getUserPhone() {
			return this.userPhone;
		}

		public void setUserHeader(String userHeader) {
			this.userHeader = userHeader;
		}

		public String getUserHeader() {
			return this.userHeader;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getOrderSendFinishOrderTime() {
			return orderSendFinishOrderTime;
		}

		public void setOrderSendFinishOrderTime(
				String orderSendFinishOrderTime) {
			this.orderSendFinishOrderTime = orderSendFinishOrderTime;
		}

	}

}
