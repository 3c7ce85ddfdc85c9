package com.ralnevio.healthcarenurse.bean;

/**
 * Response wrapper whose json is one ProtectorDetail, the person an order serves.
 */
public class ProtectorDetailBase {

	public String data;
	public int errorCode;
	private ProtectorDetail json;

	public ProtectorDetail getJson() {
		return json;
	}

	/**
	 * Non-static inner class, like the other beans' entries.
	 */
	public class ProtectorDetail {
//		姓名
		private String protectedPersonName;
//		性别 1：男
		private String protectedPersonSex;
//		身份证号
		private String protectedPersonCard;
//		年龄
		private String protectedPersonAge;
//		监护人
		private String protectedPersonGuardian;
//		电话
		private String protectedPersonPhone;
//		关系
		private String protectedPersonNexus;
//		地址：经度,纬度,地址
		private String protectedAddress;
//		备注
		private String protectedPersonNote;

		public String getProtectedPersonName() {
			return protectedPersonName;
		}
		public String getProtectedPersonSex() {
			return protectedPersonSex;
		}
		public String getProtectedPersonCard() {
			return protectedPersonCard;
		}
		public String getProtectedPersonAge() {
			return protectedPersonAge;
		}
		public String getProtectedPersonGuardian() {
			return protectedPersonGuardian;
		}
		public String getProtectedPersonPhone() {
			return protectedPersonPhone;
		}
		public String getProtectedPersonNexus() {
			return protectedPersonNexus;
		}
		public String getProtectedAddress() {
			return protectedAddress;
		}
		public String getProtectedPersonNote() {
			return protectedPersonNote;
		}
	}
}
