/*
 * Holds a response that pairs a text payload and an integer code with one NurseInfo record.
 * NurseInfo repeats most of the login record's profile fields. It drops account, pwd and
 * orderNumberIng, and it adds distance, approvalRating, nursedNumber and attentionNumber. Its two
 * position fields are double, and every other field is text. The accessors only store and return
 * values, errorCode starts at 0, and data and json start as null.
 */
package com.ralnevio.healthcarenurse.bean;

public class NurseInfoBase {
	public String data;
	/**
	 * Defaults to 0 when never set, so an unset code looks the same as a stored zero.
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
	public NurseInfo getJson() {
		return json;
	}
	public void setJson(NurseInfo json) {
		this.json = json;
	}
	/**
	 * A single record, null until set, so callers reading through getJson must handle null.
	 */
	public NurseInfo json;
	/**
	 * Inner (non-static) class, so every NurseInfo needs an enclosing NurseInfoBase, and outside
	 * code creates one as base.new NurseInfo().
	 */
	public class NurseInfo{
		private String nurseId ;
		private String nurseHeader ;
		private String nurseNick ;
		private String nurseName ;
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
		 * Primitive double, unlike the String coordinates in the login record. It defaults to 0.0
		 * and can never hold null.
		 */
		private double nursePositionX ;
		/**
		 * Same as the X value: a 0.0 here cannot be told apart from an unset coordinate.
		 */
		private double nursePositionY ;
		/**
		 * Still text, so arithmetic on the balance needs a parse by the caller.
		 */
		private String nurseBalance ;
		private String nurseUsestate ;
		private String nurseMark ;
		private String nurseCreatetime ;
		/**
		 * Text, so ordering by distance needs a parse. Sorting the strings directly puts "10"
		 * before "9".
		 */
		private String distance;
		/**
		 * Kept as text, so numeric comparisons need a parse first.
		 */
		private String approvalRating;
		private String nursedNumber;
		/**
		 * Text like the counts above it. Comparing "12" with "3" as strings ranks 12 lower.
		 */
		private String attentionNumber;
		
		/**
		 * Setters come before getters in this class, the reverse of the login record. Each pair
		 * still just stores and returns its field.
		 */
		public void setNurseId(String nurseId) {
			this.nurseId = nurseId;
		}
		public String getNurseId() {
			return nurseId;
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
		public void setNurseName(String nurseName) {
			this.nurseName = nurseName;
		}
		public String getNurseName() {
			return nurseName;
		}
		public void setNursePwd(String nursePwd) {
			this.nursePwd = nursePwd;
		}
		public String getNursePwd() {
			return nursePwd;
		}
		public void setNursePhone(String nursePhone) {
			this.nursePhone = nursePhone;
		}
		public String getNursePhone() {
			return nursePhone;
		}
		public void setNurseAddress(String nurseAddress) {
			this.nurseAddress = nurseAddress;
		}
		public String getNurseAddress() {
			return nurseAddress;
		}
		public void setNurseInvitationcode(String nurseInvitationcode) {
			this.nurseInvitationcode = nurseInvitationcode;
		}
		public String getNurseInvitationcode() {
			return nurseInvitationcode;
		}
		public void setNurseInvitationlink(String nurseInvitationlink) {
			this.nurseInvitationlink = nurseInvitationlink;
		}
		public String getNurseInvitationlink() {
			return nurseInvitationlink;
		}
		public void setNurseSex(String nurseSex) {
			this.nurseSex = nurseSex;
		}
		public String getNurseSex() {
			return nurseSex;
		}
		public void setNurseAge(String nurseAge) {
			this.nurseAge = nurseAge;
		}
		public String getNurseAge() {
			return nurseAge;
		}
		public void setNurseLanguage(String nurseLanguage) {
			this.nurseLanguage = nurseLanguage;
		}
		public String getNurseLanguage() {
			return nurseLanguage;
		}
		public void setNurseWorkUnit(String nurseWorkUnit) {
			this.nurseWorkUnit = nurseWorkUnit;
		}
		public String getNurseWorkUnit() {
			return nurseWorkUnit;
		}
		public void setNurseJob(String nurseJob) {
			this.nurseJob = nurseJob;
		}
		public String getNurseJob() {
			return nurseJob;
		}
		public void setNurseOffice(String nurseOffice) {
			this.nurseOffice = nurseOffice;
		}
		public String getNurseOffice() {
			return nurseOffice;
		}
		public void setNurseNumber(String nurseNumber) {
			this.nurseNumber = nurseNumber;
		}
		public String getNurseNumber() {
			return nurseNumber;
		}
		public void setNurseYearsofservice(String nurseYearsofservice) {
			this.nurseYearsofservice = nurseYearsofservice;
		}
		public String getNurseYearsofservice() {
			return nurseYearsofservice;
		}
		public void setNurseNote(String nurseNote) {
			this.nurseNote = nurseNote;
		}
		public String getNurseNote() {
			return nurseNote;
		}
		public void setNursePlace(String nursePlace) {
			this.nursePlace = nursePlace;
		}
		public String getNursePlace() {
			return nursePlace;
		}
		public void setNurseGoodservice(String nurseGoodservice) {
			this.nurseGoodservice = nurseGoodservice;
		}
		public String getNurseGoodservice() {
			return nurseGoodservice;
		}
		public void setNurseNurseLicensepic(String nurseNurseLicensepic) {
			this.nurseNurseLicensepic = nurseNurseLicensepic;
		}
		public String getNurseNurseLicensepic() {
			return nurseNurseLicensepic;
		}
		public void setNurseEmail(String nurseEmail) {
			this.nurseEmail = nurseEmail;
		}
		public String getNurseEmail() {
			return nurseEmail;
		}
		public void setNurseTruename(String nurseTruename) {
			this.nurseTruename = nurseTruename;
		}
		public String getNurseTruename() {
			return nurseTruename;
		}
		public void setNurseCardpic(String nurseCardpic) {
			this.nurseCardpic = nurseCardpic;
		}
		public String getNurseCardpic() {
			return nurseCardpic;
		}
		public void setNurseCard(String nurseCard) {
			this.nurseCard = nurseCard;
		}
		public String getNurseCard() {
			return nurseCard;
		}
		public void setNurseProvince(String nurseProvince) {
			this.nurseProvince = nurseProvince;
		}
		public String getNurseProvince() {
			return nurseProvince;
		}
		public void setNurseCity(String nurseCity) {
			this.nurseCity = nurseCity;
		}
		public String getNurseCity() {
			return nurseCity;
		}
		public void setNurseDistrict(String nurseDistrict) {
			this.nurseDistrict = nurseDistrict;
		}
		public String getNurseDistrict() {
			return nurseDistrict;
		}
		public void setNurseSign(String nurseSign) {
			this.nurseSign = nurseSign;
		}
		public String getNurseSign() {
			return nurseSign;
		}
		/**
		 * Takes a double, so a text coordinate, such as one from the login record, must be parsed
		 * before it is passed in. A bad string fails at the parse and never reaches this setter.
		 */
		public void setNursePositionX(double nursePositionX) {
			this.nursePositionX = nursePositionX;
		}
		/**
		 * Returns 0.0 when never set, which matches a real zero coordinate.
		 */
		public double getNursePositionX() {
			return nursePositionX;
		}
		public void setNursePositionY(double nursePositionY) {
			this.nursePositionY = nursePositionY;
		}
		public double getNursePositionY() {
			return nursePositionY;
		}
		public void setNurseBalance(String nurseBalance) {
			this.nurseBalance = nurseBalance;
		}
		public String getNurseBalance() {
			return nurseBalance;
		}
		public void setNurseUsestate(String nurseUsestate) {
			this.nurseUsestate = nurseUsestate;
		}
		public String getNurseUsestate() {
			return nurseUsestate;
		}
		public void setNurseMark(String nurseMark) {
			this.nurseMark = nurseMark;
		}
		public String getNurseMark() {
			return nurseMark;
		}
		public void setNurseCreatetime(String nurseCreatetime) {
			this.nurseCreatetime = nurseCreatetime;
		}
		public String getNurseCreatetime() {
			return nurseCreatetime;
		}
		/**
		 * Stores the text as given. No unit or number format is checked here.
		 */
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public String getDistance() {
			return distance;
		}
		public void setApprovalRating(String approvalRating) {
			this.approvalRating = approvalRating;
		}
		public String getApprovalRating() {
			return approvalRating;
		}
		public void setNursedNumber(String nursedNumber) {
			this.nursedNumber = nursedNumber;
		}
		public String getNursedNumber() {
			return nursedNumber;
		}
		/**
		 * Like the other setters, this only assigns the field. Passing null clears it.
		 */
		public void setAttentionNumber(String attentionNumber) {
			this.attentionNumber = attentionNumber;
		}
		public String getAttentionNumber() {
			return attentionNumber;
		}
	}
	

}
