/*
 * Holds one response: a text data value, an integer errorCode and a single AuthenInfo payload
 * describing a nurse account. The payload covers profile and identity fields, location, balance
 * and state, a group of payment-settings fields, and a count of orders in service. Every member is
 * a bare field with a getter and setter, and no method validates, converts or links fields to each
 * other. Each value therefore reads back exactly as last set, or null (0 for errorCode) if never
 * set.
 */
package com.ralnevio.healthcarenurse.bean;

public class AuthenInfoBase {

	/**
	 * Public and also reached through getData and setData; both paths read and write this one
	 * field.
	 */
	public String data;
	public int errorCode;
	/**
	 * Null until setJson is called; getJson does not create an AuthenInfo on demand.
	 */
	private AuthenInfo json;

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

	public AuthenInfo getJson() {
		return json;
	}

	public void setJson(AuthenInfo json) {
		this.json = json;
	}

	/**
	 * Non-static inner class, so code that builds one needs an enclosing AuthenInfoBase instance,
	 * as in base.new AuthenInfo().
	 */
	public class AuthenInfo {
		/**
		 * Every field here is a String, including ones that hold counts, amounts or coordinates.
		 * Nothing in this class parses them, so callers that need numbers must convert the text
		 * and handle null or non-numeric values themselves.
		 */
		private String nurseId;
		private String nurseHeader;
		private String nurseNick;
		private String nurseName;
		private String nursePwd;
		private String nursePhone;
		private String nurseAddress;
		/**
		 * The invitation code and link are independent fields; this class does not build the link
		 * from the code.
		 */
		private String nurseInvitationcode;
		private String nurseInvitationlink;
		private String nurseSex;
		/**
		 * Age is text, so comparing or sorting ages needs parsing first; compared as strings, "9"
		 * sorts after "10".
		 */
		private String nurseAge;
		private String nurseLanguage;
		private String nurseWorkUnit;
		private String nurseJob;
		private String nurseOffice;
		private String nurseNumber;
		private String nurseYearsofservice;
		private String nurseNote;
		private String nursePlace;
		private String nurseGoodservice;
		/**
		 * The license and card picture fields hold whatever text was set; nothing here loads or
		 * checks them.
		 */
		private String nurseNurseLicensepic;
		private String nurseEmail;
		private String nurseTruename;
		private String nurseCardpic;
		/**
		 * Separate from nurseCardpic; setting one does not affect the other.
		 */
		private String nurseCard;
		private String nurseProvince;
		private String nurseCity;
		private String nurseDistrict;
		private String nurseSign;
		/**
		 * Coordinates are kept as text in two separate fields, so any distance or map use must
		 * parse both, and either may be null on its own.
		 */
		private String nursePositionX;
		private String nursePositionY;
		/**
		 * The balance is text, so arithmetic on it needs a numeric parse; this class never updates
		 * it from the payment-settings amounts below.
		 */
		private String nurseBalance;
		/**
		 * No state values are defined here; the field only carries whatever text was set.
		 */
		private String nurseUsestate;
		private String nurseMark;
		private String nurseCreatetime;
		/**
		 * pwd and account sit alongside nursePaymentSettingsPwd and nursePaymentSettingsAccount as
		 * separate fields. No code keeps the pairs in step, so setting one leaves its counterpart
		 * unchanged.
		 */
		private String pwd;// 支付密码
		private String account;// 绑定的支付宝账号
		/**
		 * Separate from nurseId; the two can differ or be null independently, since nothing here
		 * compares or copies them.
		 */
		private String nursePaymentSettingsNurseId;// 用户Id
		private String nursePaymentSettingsPwd;// 支付密码
		private String nursePaymentSettingsAccount;// 绑定的支付宝账号
		/**
		 * Both amounts are text, so any calculation with them, such as checking a withdrawal
		 * against them, needs parsing first.
		 */
		private String nursePaymentSettingsOverone;// 每周提款额
		private String nursePaymentSettingsOvertwo;// 可提现额
		/**
		 * Kept as text with no date format enforced or parsed here, and independent of
		 * nurseCreatetime.
		 */
		private String nursePaymentSettingsCreatetime;// 创建时间
		/**
		 * A count held as text, so a caller testing for zero must parse it and also decide how to
		 * treat null, which the getter returns when the value was never set.
		 */
		private String orderNumberIng; // 正在服务的订单数

		/**
		 * Each accessor pair below only gets or sets its field; none trims, copies or checks the
		 * value.
		 */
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

		/**
		 * Returns the stored value as set, with no masking or transformation in this class.
		 */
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

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getNursePaymentSettingsNurseId() {
			return nursePaymentSettingsNurseId;
		}

		public void setNursePaymentSettingsNurseId(
				String nursePaymentSettingsNurseId) {
			this.nursePaymentSettingsNurseId = nursePaymentSettingsNurseId;
		}

		public String getNursePaymentSettingsPwd() {
			return nursePaymentSettingsPwd;
		}

		public void setNursePaymentSettingsPwd(String nursePaymentSettingsPwd) {
			this.nursePaymentSettingsPwd = nursePaymentSettingsPwd;
		}

		public String getNursePaymentSettingsAccount() {
			return nursePaymentSettingsAccount;
		}

		public void setNursePaymentSettingsAccount(
				String nursePaymentSettingsAccount) {
			this.nursePaymentSettingsAccount = nursePaymentSettingsAccount;
		}

		public String getNursePaymentSettingsOverone() {
			return nursePaymentSettingsOverone;
		}

		public void setNursePaymentSettingsOverone(
				String nursePaymentSettingsOverone) {
			this.nursePaymentSettingsOverone = nursePaymentSettingsOverone;
		}

		public String getNursePaymentSettingsOvertwo() {
			return nursePaymentSettingsOvertwo;
		}

		public void setNursePaymentSettingsOvertwo(
				String nursePaymentSettingsOvertwo) {
			this.nursePaymentSettingsOvertwo = nursePaymentSettingsOvertwo;
		}

		public String getNursePaymentSettingsCreatetime() {
			return nursePaymentSettingsCreatetime;
		}

		public void setNursePaymentSettingsCreatetime(
				String nursePaymentSettingsCreatetime) {
			this.nursePaymentSettingsCreatetime = nursePaymentSettingsCreatetime;
		}

		public String getOrderNumberIng() {
			return orderNumberIng;
		}

		public void setOrderNumberIng(String orderNumberIng) {
			this.orderNumberIng = orderNumberIng;
		}

	}

}
