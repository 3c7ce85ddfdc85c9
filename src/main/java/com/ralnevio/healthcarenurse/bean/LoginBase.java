/*
 * Holds a response that pairs a text payload and an integer code with one Login record of
 * thirty-eight text fields. The outer fields are public and also have accessors, so both routes
 * reach the same state. No method validates or converts anything. Every value in Login, including
 * the position and balance fields, stays a String. errorCode starts at 0, and data and json start
 * as null.
 */
package com.ralnevio.healthcarenurse.bean;

public class LoginBase {
	public String data;
	/**
	 * Defaults to 0 when never set, so an unset code reads the same as a stored zero.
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
	public Login getJson() {
		return json;
	}
	public void setJson(Login json) {
		this.json = json;
	}
	/**
	 * A single object rather than a list, unlike the financial and major responses. It stays null
	 * until set, so callers reading through getJson must handle null.
	 */
	public Login json;
	/**
	 * Inner (non-static) class, so every Login needs an enclosing LoginBase, and outside code
	 * creates one as base.new Login().
	 */
	public class Login{
		/**
		 * Independent of nurseId and nursePhone. Nothing here copies one value into another, so
		 * each must be set separately.
		 */
		private String account;
		private String nurseId ;
		private String nurseHeader ;
		private String nurseNick ;
		private String nurseName ;
		/**
		 * nursePwd and pwd are two separate fields. Setting one leaves the other unchanged, and
		 * neither getter falls back to the other.
		 */
		private String nursePwd ;
		private String nursePhone ;
		private String nurseAddress ;
		private String nurseInvitationcode ;
		private String nurseInvitationlink ;
		private String nurseSex ;
		private String nurseAge ;
		private String nurseLanguage ;
		private String nurseWorkUnit ;
		private String nurseJob ;
		private String nurseOffice ;
		private String nurseNumber ;
		private String nurseYearsofservice ;
		private String nurseNote ;
		private String nursePlace ;
		private String nurseGoodservice ;
		private String nurseNurseLicensepic ;
		private String nurseEmail ;
		private String nurseTruename ;
		private String nurseCardpic ;
		private String nurseCard ;
		private String nurseProvince ;
		private String nurseCity ;
		private String nurseDistrict ;
		private String nurseSign ;
		/**
		 * Text here, while the nurse-info record stores the same-named coordinates as double.
		 * Moving a position between the two therefore needs an explicit parse such as
		 * Double.parseDouble, which throws NumberFormatException on non-numeric text.
		 */
		private String nursePositionX ;
		private String nursePositionY ;
		/**
		 * Stored as text, so comparing or adding balances needs a parse first. Compared as
		 * strings, "100" sorts before "99".
		 */
		private String nurseBalance ;
		private String nurseUsestate ;
		private String nurseMark ;
		private String nurseCreatetime ;
		private String pwd;
		/**
		 * Text like the rest, so any numeric test on this value has to parse it first.
		 */
		private String orderNumberIng;
		/**
		 * The accessors for the last three fields come first in the class. Declaration order does
		 * not change how they behave.
		 */
		public String getOrderNumberIng() {
			return orderNumberIng;
		}
		public void setOrderNumberIng(String orderNumberIng) {
			this.orderNumberIng = orderNumberIng;
		}
		public String getPwd() {
			return pwd;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
		/**
		 * Each getter returns the stored reference as it is, which is null for any field never
		 * set. No defaults are filled in.
		 */
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}
		public String getNurseId() {
			return nurseId;
		}
		public void setNurseId(String nurseId) {
			this.nurseId = nurseId;
		}
		public String getNurseHeader() {
			return nurseHeader;
		}
		public void setNurseHeader(String nurseHeader) {
			this.nurseHeader = nurseHeader;
		}
		public String getNurseNick() {
			return nurseNick;
		}
		public void setNurseNick(String nurseNick) {
			this.nurseNick = nurseNick;
		}
		public String getNurseName() {
			return nurseName;
		}
		public void setNurseName(String nurseName) {
			this.nurseName = nurseName;
		}
		public String getNursePwd() {
			return nursePwd;
		}
		public void setNursePwd(String nursePwd) {
			this.nursePwd = nursePwd;
		}
		public String getNursePhone() {
			return nursePhone;
		}
		public void setNursePhone(String nursePhone) {
			this.nursePhone = nursePhone;
		}
		public String getNurseAddress() {
			return nurseAddress;
		}
		public void setNurseAddress(String nurseAddress) {
			this.nurseAddress = nurseAddress;
		}
		public String getNurseInvitationcode() {
			return nurseInvitationcode;
		}
		public void setNurseInvitationcode(String nurseInvitationcode) {
			this.nurseInvitationcode = nurseInvitationcode;
		}
		public String getNurseInvitationlink() {
			return nurseInvitationlink;
		}
		public void setNurseInvitationlink(String nurseInvitationlink) {
			this.nurseInvitationlink = nurseInvitationlink;
		}
		public String getNurseSex() {
			return nurseSex;
		}
		public void setNurseSex(String nurseSex) {
			this.nurseSex = nurseSex;
		}
		public String getNurseAge() {
			return nurseAge;
		}
		public void setNurseAge(String nurseAge) {
			this.nurseAge = nurseAge;
		}
		public String getNurseLanguage() {
			return nurseLanguage;
		}
		public void setNurseLanguage(String nurseLanguage) {
			this.nurseLanguage = nurseLanguage;
		}
		public String getNurseWorkUnit() {
			return nurseWorkUnit;
		}
		public void setNurseWorkUnit(String nurseWorkUnit) {
			this.nurseWorkUnit = nurseWorkUnit;
		}
		public String getNurseJob() {
			return nurseJob;
		}
		public void setNurseJob(String nurseJob) {
			this.nurseJob = nurseJob;
		}
		public String getNurseOffice() {
			return nurseOffice;
		}
		public void setNurseOffice(String nurseOffice) {
			this.nurseOffice = nurseOffice;
		}
		public String getNurseNumber() {
			return nurseNumber;
		}
		public void setNurseNumber(String nurseNumber) {
			this.nurseNumber = nurseNumber;
		}
		public String getNurseYearsofservice() {
			return nurseYearsofservice;
		}
		public void setNurseYearsofservice(String nurseYearsofservice) {
			this.nurseYearsofservice = nurseYearsofservice;
		}
		public String getNurseNote() {
			return nurseNote;
		}
		public void setNurseNote(String nurseNote) {
			this.nurseNote = nurseNote;
		}
		public String getNursePlace() {
			return nursePlace;
		}
		public void setNursePlace(String nursePlace) {
			this.nursePlace = nursePlace;
		}
		public String getNurseGoodservice() {
			return nurseGoodservice;
		}
		public void setNurseGoodservice(String nurseGoodservice) {
			this.nurseGoodservice = nurseGoodservice;
		}
		public String getNurseNurseLicensepic() {
			return nurseNurseLicensepic;
		}
		public void setNurseNurseLicensepic(String nurseNurseLicensepic) {
			this.nurseNurseLicensepic = nurseNurseLicensepic;
		}
		public String getNurseEmail() {
			return nurseEmail;
		}
		public void setNurseEmail(String nurseEmail) {
			this.nurseEmail = nurseEmail;
		}
		public String getNurseTruename() {
			return nurseTruename;
		}
		public void setNurseTruename(String nurseTruename) {
			this.nurseTruename = nurseTruename;
		}
		public String getNurseCardpic() {
			return nurseCardpic;
		}
		public void setNurseCardpic(String nurseCardpic) {
			this.nurseCardpic = nurseCardpic;
		}
		public String getNurseCard() {
			return nurseCard;
		}
		public void setNurseCard(String nurseCard) {
			this.nurseCard = nurseCard;
		}
		public String getNurseProvince() {
			return nurseProvince;
		}
		public void setNurseProvince(String nurseProvince) {
			this.nurseProvince = nurseProvince;
		}
		public String getNurseCity() {
			return nurseCity;
		}
		public void setNurseCity(String nurseCity) {
			this.nurseCity = nurseCity;
		}
		public String getNurseDistrict() {
			return nurseDistrict;
		}
		public void setNurseDistrict(String nurseDistrict) {
			this.nurseDistrict = nurseDistrict;
		}
		public String getNurseSign() {
			return nurseSign;
		}
		public void setNurseSign(String nurseSign) {
			this.nurseSign = nurseSign;
		}
		public String getNursePositionX() {
			return nursePositionX;
		}
		public void setNursePositionX(String nursePositionX) {
			this.nursePositionX = nursePositionX;
		}
		public String getNursePositionY() {
			return nursePositionY;
		}
		public void setNursePositionY(String nursePositionY) {
			this.nursePositionY = nursePositionY;
		}
		public String getNurseBalance() {
			return nurseBalance;
		}
		public void setNurseBalance(String nurseBalance) {
			this.nurseBalance = nurseBalance;
		}
		public String getNurseUsestate() {
			return nurseUsestate;
		}
		public void setNurseUsestate(String nurseUsestate) {
			this.nurseUsestate = nurseUsestate;
		}
		public String getNurseMark() {
			return nurseMark;
		}
		public void setNurseMark(String nurseMark) {
			this.nurseMark = nurseMark;
		}
		public String getNurseCreatetime() {
			return nurseCreatetime;
		}
		public void setNurseCreatetime(String nurseCreatetime) {
			this.nurseCreatetime = nurseCreatetime;
		}
	}
	

}
