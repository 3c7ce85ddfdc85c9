/*
 * Stub backend, social and schedule endpoints: a working stand-in for the backend's reviews, fans,
 * follows, not-free days and shift tags (ConnUrls SELECT_EVALUATE_NURSE, QUERY_FANS, LOOK_FOLLOW,
 * SEARCH_NOFREE_TIME_WEEK, GET_TAGS, ADD_TAG, UPDATE_TAG). Reviews are rows of "evaluations" joined
 * with the reviewing customer ("users"); "follows" rows say followFollowid follows followBefollowid,
 * each answered with the other nurse's profile; "nofreeDays" rows are joined with their shift tag
 * ("shifts"). Lists are newest first; pageNum is 0-based with 10 rows a page, -1 for all rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SocialApi {

	private static final int PAGE = 10;

	public static void register(final StubBackend b) {
		// params: nurseid, type (0 all, 1 good: mark 4-5, 2 medium: 3, 3 bad: 1-2), pageNum; json: EvaluateBase.Evaluate[]
		b.on("nurseAnduser/selectnurserated.action", p -> {
			String nurseId = AccountApi.param(p, "nurseid");
			String type = AccountApi.param(p, "type");
			if (nurse(b, nurseId) == null || !type.matches("[0-3]")) {
				return b.fail(400, "参数错误");
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject e : newestFirst(b.where("evaluations", "evaluateNurseid", nurseId), "evaluateCreatetime")) {
				int mark = Integer.parseInt(StubBackend.str(e, "evaluateMark"));
				int kind = mark >= 4 ? 1 : mark == 3 ? 2 : 3;
				if (type.equals("0") || type.equals(String.valueOf(kind))) {
					JsonObject row = e.deepCopy();
					JsonObject user = b.find("users", "userid", StubBackend.str(e, "evaluateUserid"));
					row.addProperty("userNike", user == null ? "" : StubBackend.str(user, "userNick"));
					row.addProperty("userPhone", user == null ? "" : StubBackend.str(user, "userPhone"));
					row.addProperty("userHeader", user == null ? "" : StubBackend.str(user, "userHeader"));
					rows.add(row);
				}
			}
			return b.ok(page(rows, p));
		});

		// params: befollowId, pageNum; json: FansBase.Fans[] (each with the follower's profile)
		b.on("follow/selectfollowbybefollowid.action", p -> follows(b, p, "befollowId", "followBefollowid", "followFollowid"));

		// params: followId, pageNum; json: AttentionNurseBase.AttentionNurse[] (each with the followed nurse's profile)
		b.on("follow/selectfollowbyfollowid.action", p -> follows(b, p, "followId", "followFollowid", "followBefollowid"));

		// params: nurseId; json: NurseFreeTimeBase.NurseFreeTime[] (dates yy-MM-dd)
		b.on("free/selectnofreebynurseid.action", p -> {
			String nurseId = AccountApi.param(p, "nurseId");
			if (nurse(b, nurseId) == null) {
				return b.fail(400, "参数错误");
			}
			JsonArray days = new JsonArray();
			for (JsonObject d : b.where("nofreeDays", "nurseId", nurseId)) {
				JsonObject shift = b.find("shifts", "nurseNofreeShiftId", StubBackend.str(d, "nurseNofreeShiftId"));
				JsonObject day = new JsonObject();
				day.addProperty("dates", StubBackend.str(d, "dates"));
				day.addProperty("nurseNofreeShiftName", shift == null ? "" : StubBackend.str(shift, "nurseNofreeShiftName"));
				day.addProperty("nurseNofreeShiftColor", shift == null ? "" : StubBackend.str(shift, "nurseNofreeShiftColor"));
				day.addProperty("nurseNofreeNote", StubBackend.str(d, "nurseNofreeNote"));
				days.add(day);
			}
			return b.ok(days);
		});

		// params: nurseId; json: ScheduleTag[]
		b.on("free/nurseNofreeShiftAllInfo.action", p -> {
			String nurseId = AccountApi.param(p, "nurseId");
			if (nurse(b, nurseId) == null) {
				return b.fail(400, "参数错误");
			}
			JsonArray tags = new JsonArray();
			for (JsonObject shift : b.where("shifts", "nurseNofreeShiftNurseid", nurseId)) {
				tags.add(shift.deepCopy());
			}
			return b.ok(tags);
		});

		// params: nurseId, nofreeShiftName, nofreeShiftColor, nofreeShiftBegintime, nofreeShiftStoptime, nofreeShiftNote
		b.on("free/AddnurseNofreeShift.action", p -> {
			String nurseId = AccountApi.param(p, "nurseId");
			if (nurse(b, nurseId) == null) {
				return b.fail(400, "参数错误");
			}
			String refusal = refuseTag(p);
			if (refusal != null) {
				return b.fail(400, refusal);
			}
			JsonObject shift = new JsonObject();
			shift.addProperty("nurseNofreeShiftId", b.nextId("shifts", "nurseNofreeShiftId"));
			shift.addProperty("nurseNofreeShiftNurseid", nurseId);
			fillTag(shift, p);
			b.table("shifts").add(shift);
			return b.ok(null, "添加成功");
		});

		// params: nofreeShiftId and the same as the add
		b.on("free/uptnurseNofreeShift.action", p -> {
			JsonObject shift = b.find("shifts", "nurseNofreeShiftId", AccountApi.param(p, "nofreeShiftId"));
			if (shift == null || !StubBackend.str(shift, "nurseNofreeShiftNurseid").equals(AccountApi.param(p, "nurseId"))) {
				return b.fail(300, "未找到该标签");
			}
			String refusal = refuseTag(p);
			if (refusal != null) {
				return b.fail(400, refusal);
			}
			fillTag(shift, p);
			return b.ok(null, "修改成功");
		});
	}

	private static JsonObject nurse(StubBackend b, String nurseId) {
		return nurseId.isEmpty() ? null : b.find("nurses", "nurseId", nurseId);
	}

	/** Follow rows whose byField is the asked id, each with the profile of the nurse in otherField. */
	private static String follows(StubBackend b, Map<String, String> p, String param, String byField, String otherField) {
		String id = AccountApi.param(p, param);
		if (nurse(b, id) == null) {
			return b.fail(400, "参数错误");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : newestFirst(b.where("follows", byField, id), "followCreatetime")) {
			JsonObject row = f.deepCopy();
			JsonObject other = nurse(b, StubBackend.str(f, otherField));
			String unit = other == null ? "" : StubBackend.str(other, "nurseWorkUnit");
			JsonObject hospital = unit.isEmpty() ? null : b.find("hospitals", "hospitalId", unit);
			row.addProperty("nurseHeader", other == null ? "" : StubBackend.str(other, "nurseHeader"));
			row.addProperty("nurseNick", other == null ? "" : StubBackend.str(other, "nurseNick"));
			row.addProperty("workUnit", hospital == null ? unit : StubBackend.str(hospital, "hospitalName"));
			row.addProperty("nurseNote", other == null ? "" : StubBackend.str(other, "nurseNote"));
			rows.add(row);
		}
		return b.ok(page(rows, p));
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, final String timeField) {
		rows.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(StubBackend.str(r, timeField))).reversed());
		return rows;
	}

	/** The asked page of the rows (all of them for a negative pageNum), as a JSON array. */
	private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
		int pageNum;
		try {
			pageNum = Integer.parseInt(AccountApi.param(p, "pageNum"));
		} catch (NumberFormatException e) {
			pageNum = 0;
		}
		int from = pageNum < 0 ? 0 : Math.min(rows.size(), pageNum * PAGE);
		int to = pageNum < 0 ? rows.size() : Math.min(rows.size(), from + PAGE);
		JsonArray out = new JsonArray();
		for (JsonObject row : rows.subList(from, to)) {
			out.add(row);
		}
		return out;
	}

	/** Why the tag's params cannot be stored, or null: a name, a colour and a start before the end (H:mm). */
	private static String refuseTag(Map<String, String> p) {
		if (AccountApi.param(p, "nofreeShiftName").isEmpty()) {
			return "请输入标签名称";
		}
		if (!AccountApi.param(p, "nofreeShiftColor").matches("#[0-9A-Fa-f]{6}")) {
			return "请选择标签颜色";
		}
		int begin = minutes(AccountApi.param(p, "nofreeShiftBegintime"));
		int stop = minutes(AccountApi.param(p, "nofreeShiftStoptime"));
		if (begin < 0 || stop < 0) {
			return "请选择时间";
		}
		return begin < stop ? null : "结束时间须晚于开始时间";
	}

	private static int minutes(String time) {
		return time.matches("\\d{1,2}:\\d{2}") ? Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]) : -1;
	}

	private static void fillTag(JsonObject shift, Map<String, String> p) {
		shift.addProperty("nurseNofreeShiftName", AccountApi.param(p, "nofreeShiftName"));
		shift.addProperty("nurseNofreeShiftColor", AccountApi.param(p, "nofreeShiftColor"));
		shift.addProperty("nurseNofreeShiftBegintime", AccountApi.param(p, "nofreeShiftBegintime"));
		shift.addProperty("nurseNofreeShiftStoptime", AccountApi.param(p, "nofreeShiftStoptime"));
		shift.addProperty("nurseNofreeShiftNote", AccountApi.param(p, "nofreeShiftNote"));
	}
}
