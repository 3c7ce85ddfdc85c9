package com.ralnevio.healthcarenurse.bean;

/**
 * A department of a hospital, read from the hospital's maj string.
 */
public class Department {
//	科室ID
	private String majorId;
//	科室名称
	private String majorName;
	/**
	 * 1 marks the stand-in entry made for a hospital whose maj holds no department; entries read
	 * from the server leave it 0.
	 */
	private int state;

	public Department(String majorId, String majorName, int state) {
		this.majorId = majorId;
		this.majorName = majorName;
		this.state = state;
	}

	public String getMajorId() {
		return majorId;
	}
	public String getMajorName() {
		return majorName;
	}
}
