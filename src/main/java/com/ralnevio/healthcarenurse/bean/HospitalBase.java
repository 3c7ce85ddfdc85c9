package com.ralnevio.healthcarenurse.bean;

import java.util.List;

/**
 * Response wrapper whose json lists the hospitals, each with its departments.
 */
public class HospitalBase {

	public String data;
	public int errorCode;
	private List<Hospital> json;

	public List<Hospital> getJson() {
		return json;
	}
}
