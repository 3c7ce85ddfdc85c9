/*
 * Holds a response that pairs a text payload and an integer code with a list of Major records,
 * each made of six text values behind plain getters and setters. The outer fields are public and
 * also have accessors. errorCode starts at 0, and data and json start as null.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

public class MajorBase {
	public String data;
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

	public List<Major> getJson() {
		return json;
	}

	public void setJson(List<Major> json) {
		this.json = json;
	}

	/**
	 * Stored by reference, so getJson returns this same list and changes made on either side show
	 * in the other.
	 */
	public List<Major> json;

	/**
	 * Inner (non-static) class, so building one needs an enclosing MajorBase. Five of its fields
	 * are declared after the accessors, which Java allows because field order does not limit
	 * access from methods.
	 */
	public class Major {
		private String simpleMajorId;

		public String getSimpleMajorId() {
			return simpleMajorId;
		}

		public void setSimpleMajorId(String simpleMajorId) {
			this.simpleMajorId = simpleMajorId;
		}

		public String getSimpleMajorName() {
			return simpleMajorName;
		}

		public void setSimpleMajorName(String simpleMajorName) {
			this.simpleMajorName = simpleMajorName;
		}

		public String getSimpleMajorNote() {
			return simpleMajorNote;
		}

		public void setSimpleMajorNote(String simpleMajorNote) {
			this.simpleMajorNote = simpleMajorNote;
		}

		public String getSimpleMajorCreater() {
			return simpleMajorCreater;
		}

		public void setSimpleMajorCreater(String simpleMajorCreater) {
			this.simpleMajorCreater = simpleMajorCreater;
		}

		public String getSimpleMajorCreatetime() {
			return simpleMajorCreatetime;
		}

		public void setSimpleMajorCreatetime(String simpleMajorCreatetime) {
			this.simpleMajorCreatetime = simpleMajorCreatetime;
		}

		public String getSimpleMajorUpdatetime() {
			return simpleMajorUpdatetime;
		}

		public void setSimpleMajorUpdatetime(String simpleMajorUpdatetime) {
			this.simpleMajorUpdatetime = simpleMajorUpdatetime;
		}

		private String simpleMajorName;
		private String simpleMajorNote;
		private String simpleMajorCreater;
		private String simpleMajorCreatetime;
		private String simpleMajorUpdatetime;

	}
}
