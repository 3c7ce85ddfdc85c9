package com.ralnevio.healthcarenurse.bean;

import java.util.List;

/**
 * Response wrapper whose json lists the nurse's shift tags (GET_TAGS).
 */
public class ScheduleTagBase {

	public String data;
	public int errorCode;
	private List<ScheduleTag> json;

	public String getData() {
		return data;
	}

	public List<ScheduleTag> getJson() {
		return json;
	}
}
