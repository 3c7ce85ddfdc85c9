/*
 * Stub backend, profile endpoints: a working stand-in for the backend's verification, profile, sign-in
 * and feedback actions (ConnUrls GET_AUTHEN_INFO, UPDATE_INFO_NURSE, IDENTIFY_NURSE, GET_ALL_SECOND_SERVICE,
 * GET_ALL_MAJOR, SELECT_ALL_HISTORY_AND_MAJOR, GET_INFO_NURSE, UPDATE_USER_INFO, IS_SIGNIN, SIGNIN,
 * COMPLAINT). Params are read as the app spells them. Images come as Base64 params (several joined with
 * ","); each is stored with saveImage and its relative path kept in the row; an empty image param leaves
 * the stored one as it is. The head photo of step 1 (NurseTruePic) and the profile avatar (nurseheader)
 * are both kept in nurseHeader; the certificates of step 2 in nurseNurseLicensepic, the ID card in
 * nurseCardpic. Sign-ins are rows of "signins"; one a calendar day per nurse.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.AccountApi.param;

public class ProfileApi {

	public static void register(final StubBackend b) {
		// params: nurseId; json: AuthenInfoBase.AuthenInfo
		b.on("nurseAnduser/SelectNurseBasicsInfo.action", p -> {
			JsonObject nurse = nurse(b, param(p, "nurseId"));
			if (nurse == null) {
				return b.fail(300, "该护士不存在");
			}
			JsonObject info = nurse.deepCopy();
			info.addProperty("orderNumberIng", String.valueOf(AccountApi.ongoingOrders(b, param(p, "nurseId"))));
			return b.ok(info);
		});

		// params: NurseId, NurseTruePic, nurseTruename, NurseSex, NurseCard, NursePhone, NurseAddress, NurseEmail, NurseCardpic
		b.on("nurseAnduser/NurseInfoAdd.action", p -> {
			JsonObject nurse = nurse(b, param(p, "NurseId"));
			if (nurse == null) {
				return b.fail(300, "该护士不存在");
			}
			copy(p, nurse, "nurseTruename", "nurseTruename", "NurseSex", "nurseSex", "NurseCard", "nurseCard",
					"NursePhone", "nursePhone", "NurseAddress", "nurseAddress", "NurseEmail", "nurseEmail");
			images(b, p, "NurseTruePic", nurse, "nurseHeader");
			images(b, p, "NurseCardpic", nurse, "nurseCardpic");
			return b.ok(null, "保存成功");
		});

		// params: NurseId, NurseLanguage, nurseTruename, NurseSex, NurseAge, NurseCard, NurseworkuUnit,
		// NurseOffice, NurseNumber, NurseGoodservice, NurseNote, NurseCardpic (the certificates)
		b.on("nurseAnduser/NurseInfoIdentify.action", p -> {
			JsonObject nurse = nurse(b, param(p, "NurseId"));
			if (nurse == null) {
				return b.fail(300, "该护士不存在");
			}
			if (param(p, "NurseCardpic").split(",").length > 3) {
				return b.fail(400, "证书照片最多三张");
			}
			copy(p, nurse, "NurseLanguage", "nurseLanguage", "nurseTruename", "nurseTruename", "NurseSex", "nurseSex",
					"NurseAge", "nurseAge", "NurseCard", "nurseCard", "NurseworkuUnit", "nurseWorkUnit",
					"NurseOffice", "nurseOffice", "NurseNumber", "nurseNumber", "NurseGoodservice", "nurseGoodservice",
					"NurseNote", "nurseNote");
			images(b, p, "NurseCardpic", nurse, "nurseNurseLicensepic");
			return b.ok(null, "保存成功");
		});

		// no params; json: SecondServiceBase.SecondService[]
		b.on("content/SelectContentAllinfo.action", p -> b.ok(b.table("services")));

		// no params; json: MajorBase.Major[]
		b.on("nurseAnduser/selectAllMajor.action", p -> b.ok(b.table("majors")));

		// no params; json: Hospital[], each hospital's maj (its departments) as a JSON array in a string
		b.on("nurseAnduser/selecthospitalandmajor.action", p -> {
			JsonArray hospitals = new JsonArray();
			for (JsonElement e : b.table("hospitals")) {
				JsonObject hospital = e.getAsJsonObject().deepCopy();
				JsonElement maj = hospital.get("maj");
				hospital.addProperty("maj", maj == null || maj.isJsonNull() ? "[]" : maj.isJsonArray() ? b.gson().toJson(maj) : maj.getAsString());
				hospitals.add(hospital);
			}
			return b.ok(hospitals);
		});

		// params: nurseid (lower case), latitude, longitude; json: NurseInfoBase.NurseInfo
		b.on("nurseAnduser/selectfornursebyid.action", p -> {
			JsonObject nurse = nurse(b, param(p, "nurseid"));
			return nurse == null ? b.fail(300, "该护士不存在") : b.ok(nurse.deepCopy());
		});

		// params: nurseId, nurseheader, nurseNick, nursePhone, nurseSex, nurseNote, nurseAddress, cardCd,
		// nurseInfo (always empty), goosServices (the service ids)
		b.on("nurseAnduser/updateNurseInfo.action", p -> {
			JsonObject nurse = nurse(b, param(p, "nurseId"));
			if (nurse == null) {
				return b.fail(300, "该护士不存在");
			}
			copy(p, nurse, "nurseNick", "nurseNick", "nursePhone", "nursePhone", "nurseSex", "nurseSex", "nurseNote", "nurseNote",
					"nurseAddress", "nurseAddress", "cardCd", "nurseCard", "goosServices", "nurseGoodservice");
			images(b, p, "nurseheader", nurse, "nurseHeader");
			return b.ok(null, "修改成功");
		});

		// params: nurseId; json: "yes" when the nurse signed in today, else "no"
		b.on("nurseAnduser/selectNurseIsSignined.action", p -> {
			String nurseId = param(p, "nurseId");
			if (nurse(b, nurseId) == null) {
				return b.fail(300, "该护士不存在");
			}
			return b.ok(signedInToday(b, nurseId) ? "yes" : "no");
		});

		// params: nurseId; json: "yes" when signed in now, "no" when already signed in today
		b.on("nurseAnduser/nurseToSignin.action", p -> {
			String nurseId = param(p, "nurseId");
			if (nurse(b, nurseId) == null) {
				return b.fail(300, "该护士不存在");
			}
			if (signedInToday(b, nurseId)) {
				return b.ok("no", "今天已签到");
			}
			JsonObject signin = new JsonObject();
			signin.addProperty("nurseId", nurseId);
			signin.addProperty("signinTime", StubBackend.now());
			b.table("signins").add(signin);
			return b.ok("yes", "签到成功");
		});

		// params: userId, identity (1 nurse, 2 user), content, complaintPic (Base64 images joined with ",")
		b.on("nurseAnduser/complaintAdd.action", p -> {
			if (param(p, "userId").isEmpty() || param(p, "content").isEmpty()) {
				return b.fail(400, "内容不能为空");
			}
			JsonObject complaint = new JsonObject();
			complaint.addProperty("complaintId", b.nextId("complaints", "complaintId"));
			complaint.addProperty("complaintUserid", param(p, "userId"));
			complaint.addProperty("complaintIdentity", param(p, "identity"));
			complaint.addProperty("complaintContent", p.get("content"));
			complaint.addProperty("complaintPic", "");
			images(b, p, "complaintPic", complaint, "complaintPic");
			complaint.addProperty("complaintCreatetime", StubBackend.now());
			b.table("complaints").add(complaint);
			return b.ok(null, "提交成功");
		});
	}

	private static JsonObject nurse(StubBackend b, String nurseId) {
		return nurseId.isEmpty() ? null : b.find("nurses", "nurseId", nurseId);
	}

	/** For each (param, field) pair: sets the row's field to the param as sent, when it was sent. */
	private static void copy(Map<String, String> p, JsonObject row, String... paramAndField) {
		for (int i = 0; i < paramAndField.length; i += 2) {
			if (p.containsKey(paramAndField[i])) {
				row.addProperty(paramAndField[i + 1], p.get(paramAndField[i]).trim());
			}
		}
	}

	/** Stores the param's Base64 images and keeps their paths, joined with ",", in the field; none sent keeps it. */
	private static void images(StubBackend b, Map<String, String> p, String name, JsonObject row, String field) {
		StringBuilder paths = new StringBuilder();
		for (String base64 : param(p, name).split(",")) {
			String path = b.saveImage(base64);
			if (!path.isEmpty()) {
				paths.append(paths.length() > 0 ? "," : "").append(path);
			}
		}
		if (paths.length() > 0) {
			row.addProperty(field, paths.toString());
		}
	}

	private static boolean signedInToday(StubBackend b, String nurseId) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		for (JsonObject signin : b.where("signins", "nurseId", nurseId)) {
			if (day.format(new Date(Long.parseLong(StubBackend.str(signin, "signinTime")))).equals(today)) {
				return true;
			}
		}
		return false;
	}
}
