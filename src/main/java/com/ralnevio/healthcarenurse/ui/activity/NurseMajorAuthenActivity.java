/*
 * Collects a nurse's expert qualification details: spoken languages, workplace hospital and
 * department, registration number, offered services, a free-text strength note and up to three
 * certificate photos. It then posts them together with the identity fields held in
 * NurseInfoAuthenActivity.auth. onCreate pre-fills the form from that shared auth object and then
 * starts three independent requests that fill the service, hospital/department and all-department
 * lists used by the picker dialogs. Every choice is held in fields until nurseMajorAuthen reads
 * them all into one request. A picker opened before its request has answered shows whatever list
 * is in place at that moment.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.AuthenInfoBase.AuthenInfo;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.Department;
import com.ralnevio.healthcarenurse.bean.Hospital;
import com.ralnevio.healthcarenurse.bean.HospitalBase;
import com.ralnevio.healthcarenurse.bean.MajorBase;
import com.ralnevio.healthcarenurse.bean.MajorBase.Major;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.bean.SecondServiceBase;
import com.ralnevio.healthcarenurse.bean.SecondServiceBase.SecondService;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.utils.BaseImageUtils;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.NoScrollerGridView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 认证申请-资质信息(护士专家认证)
 * 
 */
public class NurseMajorAuthenActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Views marked with ViewInject are bound to their layout ids by initViewID in onCreate, so
	 * they are null until that call.
	 */
	@ViewInject(R.id.iv_add_idcard)
	private ImageView iv_add_idcard;
	@ViewInject(R.id.tv_next_step)
	private TextView tv_next_step;
	@ViewInject(R.id.tv_save_major)
	private TextView tv_save_major;
	@ViewInject(R.id.rl_good_at_language)
	private RelativeLayout rl_good_at_language;
	@ViewInject(R.id.tv_chinese)
	private TextView tv_chinese;
	@ViewInject(R.id.tv_english)
	private TextView tv_english;
	@ViewInject(R.id.tv_japanese)
	private TextView tv_japanese;
	@ViewInject(R.id.tv_korean)
	private TextView tv_korean;
	@ViewInject(R.id.tv_other)
	private TextView tv_other;
	@ViewInject(R.id.rl_advantage)
	private RelativeLayout rl_advantage;
	@ViewInject(R.id.rl_language)
	private RelativeLayout rl_language;
	@ViewInject(R.id.tv_work)
	private TextView tv_work;
	@ViewInject(R.id.tv_department)
	private TextView tv_department;
	@ViewInject(R.id.rl_work_unit)
	private RelativeLayout rl_work_unit;
	@ViewInject(R.id.rl_department)
	private RelativeLayout rl_department;
	@ViewInject(R.id.et_regist_number)
	private EditText et_regist_number;
	@ViewInject(R.id.gv_pics)
	private NoScrollerGridView gv_pics;
	@ViewInject(R.id.rl_provide_service)
	private RelativeLayout rl_provide_service;
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	/**
	 * The adapters for the photo grid and the four picker dialogs; each dialog adapter is rebuilt
	 * every time its dialog opens.
	 */
	private NewBaseAdapter<String> photoAdapter;
	private NewBaseAdapter<SecondService> serviceAdapter;
	private NewBaseAdapter<Hospital> hospitalAdapter;
	private NewBaseAdapter<Department> departmentAdapter;
	private NewBaseAdapter<Major> majorAdapter;
	private ProgressDialog pd;
	/**
	 * Request code handed to GalleryFinal when opening the multi-picker; the callback in showImage
	 * does not check it.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The same object as NurseInfoAuthenActivity.auth, so the identity fields gathered on the
	 * earlier step and the pre-filled values here come from one shared instance.
	 */
	private AuthenInfo auth;
	/**
	 * Edited only through showDialogAdvantage and sent as NurseNote; starts from the saved note
	 * when one exists.
	 */
	private String advantage = "";// 优势

	/**
	 * Local file paths of chosen certificate pictures; onClick keeps the count at three or fewer
	 * by limiting how many the gallery may add.
	 */
	private List<String> listPics = new ArrayList<>();// 认证证件

	/**
	 * Replaced wholesale by the service list from getAllService; each item's select flag records
	 * whether the user ticked it.
	 */
	private List<SecondService> listServices = new ArrayList<SecondService>();// 服务内容
	/**
	 * Service ids saved earlier, split from a comma list in initView and used once by selService
	 * to pre-tick matching services.
	 */
	private List<String> listSelServices = new ArrayList<String>();

	// 医院和科室
	private List<Hospital> listHospital = new ArrayList<Hospital>();
	/**
	 * Id sent as the work unit; set to an empty string when the chosen hospital entry has no id.
	 */
	private String hospitalId = "";// 医院
	/**
	 * Index of the chosen hospital in listHospital and listDepartment; -1 means no hospital is
	 * known yet.
	 */
	private int hospitalPosition = -1;

	/**
	 * One department list per hospital, in the same order as listHospital, so hospitalPosition
	 * indexes both.
	 */
	private List<List<Department>> listDepartment = new ArrayList<>();
	/**
	 * Id of the chosen department, or of a department from the full list when the hospital has no
	 * id.
	 */
	private String departmentId = "";// 科室

	/**
	 * Every department from getAllMajor, offered when the chosen hospital has no id.
	 */
	private List<Major> listMajor = new ArrayList<Major>();// 全部科室

	/**
	 * Tapping a certificate thumbnail asks whether to remove that picture from listPics.
	 */
	private OnItemClickListener mItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			delDialog(position, listPics, photoAdapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_major_authen);
		// Views must be bound before initView touches them, and initView must run before the
		// loads: selService reads listSelServices and getHospital matches hospitalId, both of
		// which initView fills.
		initViewID();
		initView();
		getAllService();
		getHospital();
		getAllMajor();
	}

	private void initView() {
		// Precondition: NurseInfoAuthenActivity.auth must be set before this activity starts,
		// because every line below dereferences it.
		auth = NurseInfoAuthenActivity.auth;
		if (!TextUtils.isEmpty(auth.getNurseNote())) {
			advantage = auth.getNurseNote();
		}

		// With no saved languages, Chinese is pre-selected by toggling it on; otherwise each saved
		// name found in the comma list marks its own button.
		if (TextUtils.isEmpty(auth.getNurseLanguage())) {
			switchStatus(tv_chinese);
		} else {
			String[] language = auth.getNurseLanguage().split(",");
			showSeletedLanguage(language);
		}

		if (!TextUtils.isEmpty(auth.getNurseWorkUnit())) {
			tv_work.setText(auth.getNurseWorkUnit());
			// The saved work unit value is both shown as text and kept as hospitalId, so
			// getHospital can later find its index by comparing it with each hospital id.
			hospitalId = auth.getNurseWorkUnit();
		}
		if (!TextUtils.isEmpty(auth.getNurseOffice())) {
			tv_department.setText(auth.getNurseOffice());
			departmentId = auth.getNurseOffice();
		}
		if (!TextUtils.isEmpty(auth.getNurseNumber())) {
			et_regist_number.setText(auth.getNurseNumber());
		}
		if (!TextUtils.isEmpty(auth.getNurseGoodservice())) {
			// Arrays.asList gives a fixed-size list; it is only read afterwards, by selService.
			listSelServices = Arrays
					.asList(auth.getNurseGoodservice().split(","));
		}

		photoAdapter = new NewBaseAdapter<String>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_gv_pics, parent, false);
				}
				ImageView iv_pic = BaseViewHolder.get(convertView,
						R.id.iv_pic);
				// Each cell decodes the picture at its path, sized by BaseUtils.decodeBitmap with
				// 200 by 200 as the bounds, every time the cell is bound.
				iv_pic.setImageBitmap(BaseUtils.decodeBitmap(list.get(position), 200f, 200f));
				return convertView;
			}
		};
		gv_pics.setAdapter(photoAdapter);
		gv_pics.setOnItemClickListener(mItemClick);

		rl_good_at_language.setOnClickListener(this);
		rl_work_unit.setOnClickListener(this);
		rl_department.setOnClickListener(this);

		rl_provide_service.setOnClickListener(this);
		rl_advantage.setOnClickListener(this);
		iv_add_idcard.setOnClickListener(this);
		tv_next_step.setOnClickListener(this);
		tv_chinese.setOnClickListener(this);
		tv_english.setOnClickListener(this);
		tv_japanese.setOnClickListener(this);
		tv_korean.setOnClickListener(this);
		tv_other.setOnClickListener(this);

		tv_save_major.setOnClickListener(this);
	}

	/**
	 * Marks each language button whose Chinese name appears in the saved list; unknown names are
	 * ignored, and buttons not named stay as they were.
	 */
	private void showSeletedLanguage(String[] languages) {
		for (int i = 0; i < languages.length; i++) {
			if (languages[i].equals("汉语")) {
				tv_chinese.setSelected(true);
			} else if (languages[i].equals("英语")) {
				tv_english.setSelected(true);
			} else if (languages[i].equals("日语")) {
				tv_japanese.setSelected(true);
			} else if (languages[i].equals("韩语")) {
				tv_korean.setSelected(true);
			} else if (languages[i].equals("其他")) {
				tv_other.setSelected(true);
			}
		}
	}

	/**
	 * 全部服务信息中选中已选的
	 * 
	 * @param services
	 * @param selectedIds
	 */
	private void selService(List<SecondService> services,
			List<String> selectedIds) {
		// Nested scan over the selected ids and the loaded services; any service whose id equals a
		// selected id gets select set to "1", and ids with no match are skipped.
		for (String selectedId : selectedIds) {
			for (SecondService service : services) {
				if (service.getManageNursingContentId().equals(selectedId)) {
					service.setSelect("1");
				}
			}
		}
	}

	/**
	 * 删除图片
	 * 
	 * @param position
	 */
	private void delDialog(final int position, final List<String> list,
			final NewBaseAdapter<String> adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						list.remove(position);
						adapter.setData(list);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_idcard:
			// At most three pictures: with one already chosen the gallery may add up to 3 - 1 = 2
			// more, and with three chosen it is not opened at all.
			if (listPics != null && listPics.size() > 0) {
				if (listPics.size() == 3) {
					SnackBar("图片数已达到最大值");
				} else {
					showImage(3 - listPics.size());
				}
			} else {
				showImage(3);
			}
			break;
		case R.id.tv_next_step:
			// Leaves the flow without saving, then sends message 1 to the handler held by
			// NurseInfoAuthenActivity.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			NurseInfoAuthenActivity.handler.sendEmptyMessage(1);
			break;
		case R.id.tv_save_major:
			nurseMajorAuthen();
			break;
		case R.id.rl_good_at_language:
			// Toggles the language button row between shown and gone.
			if (rl_language.getVisibility() == View.GONE) {
				rl_language.setVisibility(View.VISIBLE);
			} else {
				rl_language.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_chinese:
			switchStatus(tv_chinese);
			break;
		case R.id.tv_english:
			switchStatus(tv_english);
			break;
		case R.id.tv_japanese:
			switchStatus(tv_japanese);
			break;
		case R.id.tv_korean:
			switchStatus(tv_korean);
			break;
		case R.id.tv_other:
			switchStatus(tv_other);
			break;
		case R.id.rl_work_unit:
			showDialogHospital();
			break;
		case R.id.rl_department:

			// 所有科室选一个
			if (TextUtils.isEmpty(hospitalId) && hospitalPosition != -1) {
				showDialogAllMajor();
				return;
			}

			// 医院不是其他，且未选择医院，需先选择医院
			if (hospitalPosition == -1) {
				SnackBar("请先选择工作单位");
				return;
			}

			// 医院不是其他，且已有该单位科室，选择科室
			if (listDepartment != null
					&& listDepartment.size() > hospitalPosition
					&& listDepartment.get(hospitalPosition) != null
					&& listDepartment.get(hospitalPosition).size() > 0) {
				showDialogDepartment();
			} else {
				SnackBar("该单位暂无科室");
			}
			break;
		case R.id.rl_provide_service:
			showDialogServices();
			break;
		case R.id.rl_advantage:
			showDialogAdvantage();
			break;
		}
	}

	private void showImage(int size) {
		// Lets the user pick up to size photos; every returned path is appended to listPics and
		// the grid is refreshed with the whole list.
		GalleryFinal.openGalleryMuti(RESULT_REQUEST_CODE, size,
				new GalleryFinal.OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int reqeustCode,
							List<PhotoInfo> resultList) {
						for (int i = 0; i < resultList.size(); i++) {
							listPics.add(resultList.get(i).getPhotoPath());
							photoAdapter.setData(listPics);
						}
					}

					@Override
					public void onHanlderFailure(int requestCode,
							String errorMsg) {
					}
				});
	}

	/**
	 * The selected state of the button itself is the stored language choice; getLanguages reads it
	 * back when saving.
	 */
	private void switchStatus(TextView textView) {
		if (textView.isSelected()) {
			textView.setSelected(false);
		} else {
			textView.setSelected(true);
		}
	}

	@SuppressLint("InflateParams")
	private void showDialogAdvantage() {
		// The dialog starts with the current advantage text; only the confirm button copies the
		// edited text back, so cancelling keeps the old value.
		View viewDialog = getLayoutInflater().inflate(R.layout.dialog_advantage,
				null);
		final EditText et_advantage = (EditText) viewDialog
				.findViewById(R.id.et_advantage);
		et_advantage.setText(advantage);
		new AlertDialog.Builder(this)
				.setView(viewDialog)
				.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								advantage = et_advantage.getText().toString();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Builds a comma list of the selected languages and trims the last comma; for example Chinese
	 * and Korean selected give "汉语,韩语,", which becomes "汉语,韩语". With nothing selected it returns
	 * an empty string.
	 */
	private String getLanguages() {
		String languages = "";
		if (tv_chinese.isSelected()) {
			languages += "汉语,";
		}
		if (tv_english.isSelected()) {
			languages += "英语,";
		}
		if (tv_japanese.isSelected()) {
			languages += "日语,";
		}
		if (tv_korean.isSelected()) {
			languages += "韩语,";
		}
		if (tv_other.isSelected()) {
			languages += "其他,";
		}
		if (!TextUtils.isEmpty(languages)) {
			languages = languages.substring(0, languages.length() - 1);
		}
		return languages;
	}

	private void showDialogServices() {
		View viewDialog = getLayoutInflater()
				.inflate(R.layout.dialog_services, null);
		ListView lv_services = (ListView) viewDialog
				.findViewById(R.id.lv_services);

		// The dialog is shown first and its ListView is filled afterwards; it is the same inflated
		// view, so the list still appears.
		new AlertDialog.Builder(this)
				.setView(viewDialog)
				.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

		serviceAdapter = new NewBaseAdapter<SecondService>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_service, parent, false);
				}
				TextView tv_text = BaseViewHolder.get(convertView,
						R.id.tv_text);
				ImageView iv_selected = BaseViewHolder.get(convertView,
						R.id.iv_selected);

				SecondService service = list.get(position);

				tv_text.setText(service.getManageNursingContentName());
				// A row shows its tick when select ends with "1"; otherwise the tick is hidden but
				// keeps its space.
				if (!TextUtils.isEmpty(service.getSelect())
						&& service.getSelect().endsWith("1")) {
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					iv_selected.setVisibility(View.INVISIBLE);
				}
				return convertView;
			}
		};
		serviceAdapter.setData(listServices);
		lv_services.setAdapter(serviceAdapter);
		lv_services.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping flips the flag on the shared SecondService object, so ticks survive
				// closing and reopening the dialog and are what nurseMajorAuthen sends.
				SecondService service = listServices.get(position);

				if (!TextUtils.isEmpty(service.getSelect())
						&& service.getSelect().endsWith("1")) {
					service.setSelect("0");
				} else {
					service.setSelect("1");
				}
				serviceAdapter.setData(listServices);
			}
		});
	}

	/**
	 * Reuses the services dialog layout as a plain list of hospital names, and the dialog closes
	 * as soon as one is tapped.
	 */
	private void showDialogHospital() {
		View viewDialog = getLayoutInflater()
				.inflate(R.layout.dialog_services, null);
		ListView lv_hospitals = (ListView) viewDialog
				.findViewById(R.id.lv_services);

		final AlertDialog hospitalDialog = new AlertDialog.Builder(this)
				.setView(viewDialog).show();

		hospitalAdapter = new NewBaseAdapter<Hospital>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_text, parent, false);
				}
				TextView tv_text = BaseViewHolder.get(convertView,
						R.id.tv_text);
				Hospital hospital = list.get(position);
				tv_text.setText(hospital.getHospitalName());
				return convertView;
			}
		};
		hospitalAdapter.setData(listHospital);
		lv_hospitals.setAdapter(hospitalAdapter);
		lv_hospitals.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hospitalDialog.dismiss();
				Hospital hos = hospitalAdapter.getIdList(position);
				// The tapped position becomes the index used for listDepartment; an entry with no
				// id leaves hospitalId empty, which sends the department picker to the full list.
				hospitalPosition = position;
				if (!TextUtils.isEmpty(hos.getHospitalId())) {
					hospitalId = hos.getHospitalId();
				} else {
					hospitalId = "";
				}
				tv_work.setText(hos.getHospitalName());
				// 工作单位变化时，科室清空
				departmentId = "";
				tv_department.setText("");
			}
		});
	}

	private void showDialogDepartment() {
		View viewDialog = getLayoutInflater()
				.inflate(R.layout.dialog_services, null);
		ListView lv_departments = (ListView) viewDialog
				.findViewById(R.id.lv_services);

		final AlertDialog departmentDialog = new AlertDialog.Builder(this)
				.setView(viewDialog).show();

		departmentAdapter = new NewBaseAdapter<Department>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_text, parent, false);
				}
				TextView tv_text = BaseViewHolder.get(convertView,
						R.id.tv_text);
				Department department = list.get(position);
				tv_text.setText(department.getMajorName());
				return convertView;
			}
		};
		// Callers must first check that listDepartment has a non-empty entry at hospitalPosition,
		// as onClick does; this line indexes it directly.
		departmentAdapter.setData(listDepartment.get(hospitalPosition));
		lv_departments.setAdapter(departmentAdapter);
		lv_departments.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				departmentDialog.dismiss();
				Department dep = departmentAdapter.getIdList(position);
				departmentId = dep.getMajorId();
				tv_department.setText(dep.getMajorName());
			}
		});
	}

	/**
	 * Offers every department from listMajor; picking one stores its simple id and name the same
	 * way a hospital department would be stored.
	 */
	private void showDialogAllMajor() {
		View viewDialog = getLayoutInflater()
				.inflate(R.layout.dialog_services, null);
		ListView lv_departments = (ListView) viewDialog
				.findViewById(R.id.lv_services);

		final AlertDialog departmentDialog = new AlertDialog.Builder(this)
				.setView(viewDialog).show();

		majorAdapter = new NewBaseAdapter<Major>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_text, parent, false);
				}
				TextView tv_text = BaseViewHolder.get(convertView,
						R.id.tv_text);
				Major ma = list.get(position);
				tv_text.setText(ma.getSimpleMajorName());
				return convertView;
			}
		};
		majorAdapter.setData(listMajor);
		lv_departments.setAdapter(majorAdapter);
		lv_departments.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				departmentDialog.dismiss();
				Major ma = majorAdapter.getIdList(position);
				tv_department.setText(ma.getSimpleMajorName());
				departmentId = ma.getSimpleMajorId();
			}
		});
	}

	/**
	 * 护士专家认证
	 */
	private void nurseMajorAuthen() {
		// Without a network connection nothing is sent and only a snackbar is shown.
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
		} else {
			String language = getLanguages();
			if (TextUtils.isEmpty(language)) {
				language = "";
			}

			if (TextUtils.isEmpty(departmentId)) {
				departmentId = "";
			}
			// The registration number is read from the edit text at save time, so typed changes
			// need no separate confirm step.
			String nurseNumber = et_regist_number.getText().toString();
			if (TextUtils.isEmpty(nurseNumber)) {
				nurseNumber = "";
			}
			String serviceStr = "";
			// Only services whose select is exactly "1" are joined; for example ids 3 and 7 ticked
			// give "3,7,", which the trim below turns into "3,7".
			if (listServices != null && listServices.size() > 0) {
				for (int i = 0; i < listServices.size(); i++) {
					if (!TextUtils.isEmpty(listServices.get(i).getSelect())
							&& listServices.get(i).getSelect().equals("1")) {
						serviceStr += listServices.get(i)
								.getManageNursingContentId() + ",";
					}
				}
			}
			if (!TextUtils.isEmpty(serviceStr)) {
				serviceStr = serviceStr.substring(0, serviceStr.length() - 1);
			}

			if (TextUtils.isEmpty(advantage)) {
				advantage = "";
			}
			String iconBase64 = "";
			// Each non-empty picture path is converted by BaseImageUtils.bitmapToString and the
			// results are joined with commas; with no pictures the parameter is an empty string.
			if (listPics != null && listPics.size() > 0) {
				for (int i = 0; i < listPics.size(); i++) {
					if (!TextUtils.isEmpty(listPics.get(i))) {
						iconBase64 += BaseImageUtils
								.bitmapToString(listPics.get(i)) + ",";
					}
				}
			}
			if (!TextUtils.isEmpty(iconBase64)) {
				iconBase64 = iconBase64.substring(0, iconBase64.length() - 1);
			}
			// The progress dialog is dismissed in both onResponse and onError, so every finished
			// request closes it.
			pd = ProgressDialog.show(this, "", "", true);
			String url = ConnUrls.IDENTIFY_NURSE;
			// The identity fields come from the earlier step's auth object; null values become
			// empty strings before they are added as parameters.
			String nurseTruename = auth.getNurseTruename();
			if (nurseTruename == null) {
				nurseTruename = "";
			}
			String nurseSex = auth.getNurseSex();
			if (nurseSex == null) {
				nurseSex = "";
			}
			String nurseAge = auth.getNurseAge();
			if (nurseAge == null) {
				nurseAge = "";
			}
			String nurseCard = auth.getNurseCard();
			if (nurseCard == null) {
				nurseCard = "";
			}
			// All fields go in one form post; parameter names such as NurseworkuUnit are used
			// exactly as written.
			OkHttpUtils.post().url(url)
					.addParams("NurseId", App.getNurseId())
					.addParams("NurseLanguage", language)
					.addParams("nurseTruename", nurseTruename)
					.addParams("NurseSex", nurseSex)
					.addParams("NurseAge", nurseAge)
					.addParams("NurseCard", nurseCard)
					.addParams("NurseworkuUnit", hospitalId)
					.addParams("NurseOffice", departmentId)
					.addParams("NurseNumber", nurseNumber)
					.addParams("NurseGoodservice", serviceStr)
					.addParams("NurseNote", advantage)
					.addParams("NurseCardpic", iconBase64).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							pd.dismiss();
							// A body that cannot be parsed gives null and is reported as a failed
							// save; a parsed body is handled according to its errorCode.
							BaseResponseBody responseBody = GsonUtil
									.getObject(response,
											BaseResponseBody.class);
							L.e("autheninfo", response);
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {// 成功
									updateUI("保存成功");
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 未找到数据
									L.e("autheninfo_error", responseBody.errorCode
											+ "：数据库未找到数据");
									updateUI("保存失败");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {// 参数错误
									// For parameter errors and unknown codes the server's data
									// text is shown when present; otherwise only a log line is
									// written and the user sees nothing.
									String data = responseBody.data;
									if (data != null) {
										updateUI(data);
									}
									L.e("autheninfo_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {// 服务器异常
									L.e("autheninfo_error", responseBody.errorCode
											+ "：服务器异常");
									updateUI("保存失败");
								} else {// 未知异常
									String data = responseBody.data;
									if (data != null) {
										updateUI(data);
									}
									L.e("autheninfo_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("autheninfo_error", "返回数据为空");
								updateUI("保存失败");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							pd.dismiss();
							L.e("login_error", "网络异常");
							e.printStackTrace();
							L.e("login_error", e.getMessage());
							updateUI("网络异常");
						}

					});
		}
	}

	/**
	 * 所有服务信息
	 */
	private void getAllService() {
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
		} else {
			String url = ConnUrls.GET_ALL_SECOND_SERVICE;
			OkHttpUtils.post().url(url).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							SecondServiceBase responseBody = GsonUtil
									.getObject(response,
											SecondServiceBase.class);
							L.e("all_service", response);

							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {

										listServices = responseBody.getJson();
										selService(listServices, listSelServices);
									} else {
										L.e("all_service_error", "没有返回数据");
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 未找到数据
									L.e("all_service_error", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {// 参数错误
									L.e("all_service_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {// 服务器异常
									L.e("all_service_error", responseBody.errorCode
											+ "：服务器异常");
								} else {// 未知异常
									L.e("all_service_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("all_service_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("all_service_error", "网络异常");
						}
					});
		}
	}

	/**
	 * 所有科室
	 */
	private void getAllMajor() {
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
		} else {
			String url = ConnUrls.GET_ALL_MAJOR;
			OkHttpUtils.post().url(url).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							MajorBase responseBody = GsonUtil.getObject(
									response, MajorBase.class);
							L.e("all_major", response);

							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {

										listMajor = responseBody.getJson();
									} else {
										L.e("all_major_error", "没有返回数据");
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 未找到数据
									L.e("all_major_error", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {// 参数错误
									L.e("all_major_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {// 服务器异常
									L.e("all_major_error", responseBody.errorCode
											+ "：服务器异常");
								} else {// 未知异常
									L.e("all_major_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("all_major_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("all_major_error", "网络异常");
						}
					});
		}
	}

	/**
	 * 所有医院及科室
	 */
	private void getHospital() {
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
		} else {
			String url = ConnUrls.SELECT_ALL_HISTORY_AND_MAJOR;
			OkHttpUtils.post().url(url).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							HospitalBase responseBody = GsonUtil.getObject(
									response, HospitalBase.class);
							L.e("gethospital", response);

							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null
											&& responseBody.getJson().size() > 0) {

										// The new hospital list replaces the field, but
										// listDepartment is appended to, so both stay
										// index-aligned only while this request runs once.
										listHospital = responseBody.getJson();
										for (int i = 0; i < listHospital.size(); i++) {
											String str = listHospital.get(i)
													.getMaj();
											// Each hospital's department data arrives as a JSON
											// string and is parsed into a list. An empty or
											// unparsable string gets a one-item placeholder list,
											// so every hospital index still has an entry.
											if (!TextUtils.isEmpty(str)) {
												List<Department> departments = GsonUtil
														.stringToArray(str,
																Department[].class);
												if (departments != null
														&& departments.size() > 0) {
													listDepartment
															.add(departments);
												} else {
													List<Department> placeholder = new ArrayList<>();
													placeholder
															.add(new Department(null, null, 1));
													listDepartment
															.add(placeholder);
												}
											} else {
												listDepartment.add(Arrays.asList(new Department(null, null, 1)));
											}
											// Matches the saved work unit id against each hospital
											// id; a match restores hospitalPosition so the
											// department picker works without choosing the
											// hospital again.
											if (!TextUtils.isEmpty(hospitalId) && hospitalId.equals(listHospital.get(i).getHospitalId())) {
												hospitalPosition = i;
											}
										}
										// The extra entry is added after the loop, so it has no
										// matching entry in listDepartment and its index equals
										// the old list size.
										listHospital.add(new Hospital("其他医院"));
									} else {
										L.e("hospital_error", "没有返回数据");
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {// 未找到数据
									L.e("hospital_error", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {// 参数错误
									L.e("hospital_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {// 服务器异常
									L.e("hospital_error", responseBody.errorCode
											+ "：服务器异常");
								} else {// 未知异常
									L.e("hospital_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("hospital_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("hospital_error", "网络异常");
						}
					});
		}
	}

	/**
	 * Every message appears as a short snackbar anchored on the root container.
	 */
	private void SnackBar(String msg) {
		Snackbar.make(ll_container, msg, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Asks for confirmation before leaving for MainActivity; confirming opens MainActivity and
	 * closes this screen, while cancelling only closes the dialog.
	 */
	private void showDialogCancel() {
		new AlertDialog.Builder(this).setTitle("取消验证，返回主页面")
				.setMessage("若验证不通过，将无法接取订单")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(NurseMajorAuthenActivity.this,
								MainActivity.class));
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
	}
}
