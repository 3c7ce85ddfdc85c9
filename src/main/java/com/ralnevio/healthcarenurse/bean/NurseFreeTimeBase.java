package com.ralnevio.healthcarenurse.bean;

import java.util.List;

/**
 * Response wrapper whose json lists the days the nurse is not free, each with its shift tag.
 */
public class NurseFreeTimeBase {

	public String data;
	public int errorCode;
	private List<NurseFreeTime> json;

	public String getData() {
		return data;
	}

	public List<NurseFreeTime> getJson() {
		return json;
	}

	/**
	 * Non-static inner class, like the other beans' entries.
	 */
	public class NurseFreeTime {
//		日期 yy-MM-dd
		private String dates;
//		班次名称
		private String nurseNofreeShiftName;
//		班次颜色 #RRGGBB
		private String nurseNofreeShiftColor;
//		备注
		private String nurseNofreeNote;

		public String getDates() {
			return dates;
		}
		public String getNurseNofreeShiftName() {
			return nurseNofreeShiftName;
		}
		public String getNurseNofreeShiftColor() {
			return nurseNofreeShiftColor;
		}
		public String getNurseNofreeNote() {
			return nurseNofreeNote;
		}
	}
}
