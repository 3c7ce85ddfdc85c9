// Stub: stands in for the month calendar's CalendarInfo (com.dsw.calendar, not served by any registry).
// What a day of the calendar shows under its number: a text in a colour ("#RRGGBB", grey when empty) and a note.
// month is 1-based.
package com.dsw.calendar.entity;

public class CalendarInfo {

	public int year;
	public int month;
	public int day;
	public String des;
	public String desColor;
	public int rest;
	public String note;

	public CalendarInfo(int year, int month, int day, String des, int rest) {
		this(year, month, day, des, null, rest, null);
	}

	public CalendarInfo(int year, int month, int day, String des, String desColor, int rest, String note) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.des = des;
		this.desColor = desColor;
		this.rest = rest;
		this.note = note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
