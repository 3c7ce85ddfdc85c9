package com.ralnevio.healthcarenurse.bean;

/**
 * A hospital. maj is its departments as a JSON array held in a string (read into Department[]).
 */
public class Hospital {
//	医院ID
	private String hospitalId;
//	医院名称
	private String hospitalName;
//	科室，JSON数组字符串
	private String maj;

	/**
	 * An entry with a name only and no id, such as "其他医院".
	 */
	public Hospital(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalId() {
		return hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getMaj() {
		return maj;
	}
}
