/*
 * Wraps a list of SecondService items in a response envelope made of a String data, an int
 * errorCode and the items in json. Each SecondService is a plain record of String fields with
 * getter and setter pairs and no logic, so nothing checks cost, order or required values. Unlike
 * the order beans, neither class here implements Serializable.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

/**
 * @description：服务二级分类
 */
public class SecondServiceBase {
	/**
	 * The fields are public, so the envelope can be filled directly or through the setters with
	 * the same effect.
	 */
	public String data;
	/**
	 * Unset, this reads as 0, which matches no ResponseErrorCode constant.
	 */
	public int errorCode;
	/**
	 * Null until set, so callers iterating it must handle null as well as an empty list.
	 */
	public List<SecondService> json;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public List<SecondService> getJson() {
		return json;
	}

	public void setJson(List<SecondService> json) {
		this.json = json;
	}

	// 项目
	public class SecondService {
		/**
		 * SecondService is a non-static inner class, so each item needs an enclosing
		 * SecondServiceBase to be created and keeps a reference to it.
		 */
		private String manageNursingContentId;// 内容id
		private String manageNursingContentMaproject;// 最大项目id
		private String manageNursingContentMajor;// 最大项目表中的专业id
		private String manageNursingContentName;// 内容名称
		private String manageNursingContentContent;// 内容
		/**
		 * The cost is a String, so parse it before summing; as text, "30" plus "15" gives "3015".
		 */
		private String manageNursingContentCost;// 费用
		private String manageNursingContentSupplies;// 物品资料
		private String contentRequired;// 必填
		private String contentNote;// 注意事项
		private String manageNursingContentCreateter;// 创建者
		private String manageNursingContentCreatetime;// 创建时间
		private String manageNursingContentUpdatetime;// 更新时间
		/**
		 * contentOrder is text, so sorting on it directly puts "10" before "9"; parse it to a
		 * number to get numeric order.
		 */
		private String contentOrder;
		/**
		 * select is a String like the rest, so an unset value is null rather than false; test it
		 * with a null-aware comparison.
		 */
		private String select;

		/**
		 * The select accessors come first, out of field order; every field here has a getter and
		 * setter pair.
		 */
		public String getSelect() {
			return select;
		}

		public void setSelect(String select) {
			this.select = select;
		}

		public String getManageNursingContentId() {
			return manageNursingContentId;
		}

		public void setManageNursingContentId(String manageNursingContentId) {
			this.manageNursingContentId = manageNursingContentId;
		}

		public String getManageNursingContentMaproject() {
			return manageNursingContentMaproject;
		}

		public void setManageNursingContentMaproject(
				String manageNursingContentMaproject) {
			this.manageNursingContentMaproject = manageNursingContentMaproject;
		}

		public String getManageNursingContentMajor() {
			return manageNursingContentMajor;
		}

		public void setManageNursingContentMajor(
				String manageNursingContentMajor) {
			this.manageNursingContentMajor = manageNursingContentMajor;
		}

		public String getManageNursingContentName() {
			return manageNursingContentName;
		}

		public void setManageNursingContentName(
				String manageNursingContentName) {
			this.manageNursingContentName = manageNursingContentName;
		}

		public String getManageNursingContentContent() {
			return manageNursingContentContent;
		}

		public void setManageNursingContentContent(
				String manageNursingContentContent) {
			this.manageNursingContentContent = manageNursingContentContent;
		}

		public String getManageNursingContentCost() {
			return manageNursingContentCost;
		}

		public void setManageNursingContentCost(
				String manageNursingContentCost) {
			this.manageNursingContentCost = manageNursingContentCost;
		}

		public String getManageNursingContentSupplies() {
			return manageNursingContentSupplies;
		}

		public void setManageNursingContentSupplies(
				String manageNursingContentSupplies) {
			this.manageNursingContentSupplies = manageNursingContentSupplies;
		}

		public String getContentRequired() {
			return contentRequired;
		}

		public void setContentRequired(String contentRequired) {
			this.contentRequired = contentRequired;
		}

		public String getContentNote() {
			return contentNote;
		}

		public void setContentNote(String contentNote) {
			this.contentNote = contentNote;
		}

		public String getManageNursingContentCreateter() {
			return manageNursingContentCreateter;
		}

		public void setManageNursingContentCreateter(
				String manageNursingContentCreateter) {
			this.manageNursingContentCreateter = manageNursingContentCreateter;
		}

		public String getManageNursingContentCreatetime() {
			return manageNursingContentCreatetime;
		}

		public void setManageNursingContentCreatetime(
				String manageNursingContentCreatetime) {
			this.manageNursingContentCreatetime = manageNursingContentCreatetime;
		}

		public String getManageNursingContentUpdatetime() {
			return manageNursingContentUpdatetime;
		}

		public void setManageNursingContentUpdatetime(
				String manageNursingContentUpdatetime) {
			this.manageNursingContentUpdatetime = manageNursingContentUpdatetime;
		}

		public String getContentOrder() {
			return contentOrder;
		}

		public void setContentOrder(String contentOrder) {
			this.contentOrder = contentOrder;
		}

	}

}
