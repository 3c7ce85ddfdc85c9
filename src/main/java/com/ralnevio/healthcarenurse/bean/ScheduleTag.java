package com.ralnevio.healthcarenurse.bean;

/**
 * One shift tag of the nurse (name, colour, time span, note), as GET_TAGS lists it. A tag built
 * with no name stands for the "+" cell at the end of the tag list.
 */
public class ScheduleTag {
//	标签ID
	private String nurseNofreeShiftId;
//	标签名字
	private String nurseNofreeShiftName;
//	标签颜色 #RRGGBB
	private String nurseNofreeShiftColor;
//	开始时间 H:mm
	private String nurseNofreeShiftBegintime;
//	结束时间 H:mm
	private String nurseNofreeShiftStoptime;
//	标签备注
	private String nurseNofreeShiftNote;

	public String getNurseNofreeShiftId() {
		return nurseNofreeShiftId;
	}
	public String getNurseNofreeShiftName() {
		return nurseNofreeShiftName;
	}
	public String getNurseNofreeShiftColor() {
		return nurseNofreeShiftColor;
	}
	public String getNurseNofreeShiftBegintime() {
		return nurseNofreeShiftBegintime;
	}
	public String getNurseNofreeShiftStoptime() {
		return nurseNofreeShiftStoptime;
	}
	public String getNurseNofreeShiftNote() {
		return nurseNofreeShiftNote;
	}
}
