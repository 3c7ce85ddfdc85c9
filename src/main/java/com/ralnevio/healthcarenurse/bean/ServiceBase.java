/*
 * Wraps a list of Service records in the same data, errorCode and json envelope used by the other
 * beans. Each Service holds only String fields behind getter and setter pairs, with no validation
 * or derived values, and neither class implements Serializable.
 */
package com.ralnevio.healthcarenurse.bean;

import java.util.List;

/**
 * 服务
 */
public class ServiceBase {
	/**
	 * The public envelope fields can be set directly or through the setters, and both paths simply
	 * assign.
	 */
	public String data;
	/**
	 * Reads 0 when unset, which is none of the ResponseErrorCode values.
	 */
	public int errorCode;
	/**
	 * Null until set and possibly empty; nothing here guards either case.
	 */
	public List<Service> json;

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

	public List<Service> getJson() {
		return json;
	}

	public void setJson(List<Service> json) {
		this.json = json;
	}

	/**
	 * A non-static inner class, so constructing one needs a ServiceBase instance, as in base.new
	 * Service(), and each item keeps a reference to it.
	 */
	public class Service {
		private String manageNursingProjectId;// id
		private String manageNursingProjectPic;// 图片
		private String manageNursingProjectNameId;// 内容名称
		private String manageNursingProjectMajor;// 专业
		private String projectImgurl;// 项目图片
		private String manageNursingProjectCreateter;// 创建者
		private String manageNursingProjectCreatetime;// 创建时间
		private String manageNursingProjectUpdatetime;// 更新时间
		/**
		 * undel and select are Strings, so an absent value is null rather than false or 0; compare
		 * them as text.
		 */
		private String undel;
		private String select;

		/**
		 * The select accessors come before the rest; each field in Service has a getter and setter
		 * pair.
		 */
		public String getSelect() {
			return select;
		}

		public void setSelect(String select) {
			this.select = select;
		}

		public String getManageNursingProjectId() {
			return manageNursingProjectId;
		}

		public void setManageNursingProjectId(String manageNursingProjectId) {
			this.manageNursingProjectId = manageNursingProjectId;
		}

		public String getManageNursingProjectPic() {
			return manageNursingProjectPic;
		}

		public void setManageNursingProjectPic(String manageNursingProjectPic) {
			this.manageNursingProjectPic = manageNursingProjectPic;
		}

		public String getManageNursingProjectNameId() {
			return manageNursingProjectNameId;
		}

		public void setManageNursingProjectNameId(
				String manageNursingProjectNameId) {
			this.manageNursingProjectNameId = manageNursingProjectNameId;
		}

		public String getManageNursingProjectMajor() {
			return manageNursingProjectMajor;
		}

		public void setManageNursingProjectMajor(
				String manageNursingProjectMajor) {
			this.manageNursingProjectMajor = manageNursingProjectMajor;
		}

		public String getProjectImgurl() {
			return projectImgurl;
		}

		public void setProjectImgurl(String projectImgurl) {
			this.projectImgurl = projectImgurl;
		}

		public String getManageNursingProjectCreateter() {
			return manageNursingProjectCreateter;
		}

		public void setManageNursingProjectCreateter(
				String manageNursingProjectCreateter) {
			this.manageNursingProjectCreateter = manageNursingProjectCreateter;
		}

		public String getManageNursingProjectCreatetime() {
			return manageNursingProjectCreatetime;
		}

		public void setManageNursingProjectCreatetime(
				String manageNursingProjectCreatetime) {
			this.manageNursingProjectCreatetime = manageNursingProjectCreatetime;
		}

		public String getManageNursingProjectUpdatetime() {
			return manageNursingProjectUpdatetime;
		}

		public void setManageNursingProjectUpdatetime(
				String manageNursingProjectUpdatetime) {
			this.manageNursingProjectUpdatetime = manageNursingProjectUpdatetime;
		}

		public String getUndel() {
			return undel;
		}

		public void setUndel(String undel) {
			this.undel = undel;
		}

	}

}
