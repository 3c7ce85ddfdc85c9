/*
 * Stub backend, order endpoints: a working stand-in for the backend's order actions (ConnUrls
 * GET_ORDER_SWITCH, SET_ORDER_SWITCH, GET_ORDERS, RECEIVE_ORDER, GET_ORDER_DETAIL,
 * UPDATE_ORDER_STATE, CANCEL_ORDER, DOING_ORDER, COMPLETE_ORDER, NURSE_EVALUATE,
 * PATIENT_DETAIL_BY_ID, CHECK_BILL) and for the two report pages the app shows in a WebView:
 * NURSE_REPORT, the form a nurse fills in for an order in service (sending it stores the report and
 * completes the order), and NURSE_REPORT_INFO, the stored report.
 * Orders are rows of "orders" (states in seed.json's _comment). An order in a reply is its row joined
 * with its customer ("users": userid, userNick, userHeader, userName), the customer's review of it
 * ("evaluations": evaluateContent, evaluateMark), and isEvaluate, "1" once the nurse has rated the
 * customer ("nurseEvaluations", rows of NURSE_EVALUATE's params). Reports are rows of "reports".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.param;
import static stubserver.StubBackend.str;

public class OrderApi {

	/** Page sizes: open orders offered at a time, and completed orders (the app pages by 5). */
	static final int OPEN_PAGE = 10;
	static final int DONE_PAGE = 5;

	public static final String REPORT_FORM = "selectReportdetailsStay.action";
	public static final String REPORT_VIEW = "selectReportdetails.action";

	public static void register(final StubBackend b) {
		// params: nurseId; json: the nurse's nurseReceiverState ("0" = taking orders)
		b.on("orderReceiver/orderReceiverState.action", p -> {
			JsonObject nurse = nurse(b, p);
			if (nurse == null) {
				return b.fail(300, "护士不存在");
			}
			return b.ok(str(nurse, "nurseReceiverState"));
		});

		// params: nurseId, nurseReceiverState ("0" on, "1" off)
		b.on("orderReceiver/UpdateorderReceiverState.action", p -> {
			JsonObject nurse = nurse(b, p);
			String state = param(p, "nurseReceiverState");
			if (nurse == null) {
				return b.fail(300, "护士不存在");
			}
			if (!state.equals("0") && !state.equals("1")) {
				return b.fail(400, "参数错误");
			}
			nurse.addProperty("nurseReceiverState", state);
			return b.ok(null, "修改成功");
		});

		// params: nurseId, pageNum (from 0); json: a page of the orders this nurse may take, none while
		// the nurse is not taking orders; an empty page is a 400
		b.on("orderReceiver/orderLookReceiver.action", p -> {
			JsonObject nurse = nurse(b, p);
			int page = page(p, "pageNum");
			if (nurse == null || page < 0) {
				return b.fail(400, "参数错误");
			}
			List<JsonObject> open = new ArrayList<JsonObject>();
			if (str(nurse, "nurseReceiverState").equals("0")) {
				for (JsonElement e : b.table("orders")) {
					if (takable(e.getAsJsonObject(), str(nurse, "nurseId"))) {
						open.add(e.getAsJsonObject());
					}
				}
			}
			JsonArray rows = views(b, open, page, OPEN_PAGE);
			if (rows.size() == 0) {
				return b.fail(400, "暂无可接取订单");
			}
			return b.ok(rows);
		});

		// params: nurseId, orderSendId
		b.on("orderReceiver/orderReceiver.action", p -> {
			JsonObject nurse = nurse(b, p);
			JsonObject order = order(b, p);
			if (nurse == null || order == null) {
				return b.fail(300, "订单不存在");
			}
			String nurseId = str(nurse, "nurseId");
			if (!str(order, "orderReceivestate").isEmpty()) {
				return b.fail(400, str(order, "orderNurseid").equals(nurseId) ? "该订单已被您接取了" : "该订单已被接取");
			}
			if (!takable(order, nurseId)) {
				return b.fail(400, "该订单不能接取");
			}
			order.addProperty("orderReceiveId", b.nextId("orders", "orderReceiveId"));
			order.addProperty("orderNurseid", nurseId);
			order.addProperty("orderReceivestate", "0");
			order.addProperty("orderSendState", "1");
			order.addProperty("orderSendGetOrderTime", StubBackend.now());
			return b.ok(null, "接单成功");
		});

		// params: orderSendId; json: the order
		b.on("orderReceiver/OrderSendDescriptionByNurse.action", p -> {
			JsonObject order = order(b, p);
			if (order == null) {
				return b.fail(300, "订单不存在");
			}
			return b.ok(view(b, order));
		});

		// params: nurseId, orderSendId, orderReceiverState (the next step: 1, 2 or 3)
		b.on("orderReceiver/updateOrderState.action", p -> {
			JsonObject order = order(b, p);
			String state = param(p, "orderReceiverState");
			if (order == null) {
				return b.fail(300, "订单不存在");
			}
			if (!str(order, "orderNurseid").equals(param(p, "nurseId")) || !state.matches("[123]")
					|| !str(order, "orderReceivestate").equals(String.valueOf(Integer.parseInt(state) - 1))) {
				return b.fail(400, "订单状态错误");
			}
			order.addProperty("orderReceivestate", state);
			return b.ok(null, "修改成功");
		});

		// params: orderSendId, userId (the nurse's id), identity ("1" = a nurse cancels)
		b.on("orderSend/cancelOrder.action", p -> {
			JsonObject order = order(b, p);
			if (order == null) {
				return b.fail(300, "订单不存在");
			}
			if (!param(p, "identity").equals("1") || !str(order, "orderNurseid").equals(param(p, "userId"))
					|| !ongoing(order)) {
				return b.fail(400, "该订单不能取消");
			}
			order.addProperty("orderReceivestate", "5");
			order.addProperty("orderSendState", "3");
			order.addProperty("orderSendFinishOrderTime", StubBackend.now());
			return b.ok(null, "取消成功");
		});

		// params: nurseId, pageNow (the app sends ""); json: every order the nurse has accepted and not finished
		b.on("orderReceiver/OrderStateAccessNow.action", p -> {
			JsonObject nurse = nurse(b, p);
			if (nurse == null) {
				return b.fail(400, "参数错误");
			}
			List<JsonObject> doing = new ArrayList<JsonObject>();
			for (JsonObject order : b.where("orders", "orderNurseid", str(nurse, "nurseId"))) {
				if (ongoing(order)) {
					doing.add(order);
				}
			}
			return b.ok(named(views(b, doing, 0, doing.size())));
		});

		// params: nurseId, pageNow (from 0); json: a page of the nurse's done and cancelled orders, latest first
		b.on("orderReceiver/OrderStateAccessSuccess.action", p -> {
			JsonObject nurse = nurse(b, p);
			int page = page(p, "pageNow");
			if (nurse == null || page < 0) {
				return b.fail(400, "参数错误");
			}
			List<JsonObject> done = new ArrayList<JsonObject>();
			for (JsonObject order : b.where("orders", "orderNurseid", str(nurse, "nurseId"))) {
				if (str(order, "orderReceivestate").matches("[45]")) {
					done.add(order);
				}
			}
			done.sort((x, y) -> Long.compare(time(y, "orderSendFinishOrderTime"), time(x, "orderSendFinishOrderTime")));
			return b.ok(named(views(b, done, page, DONE_PAGE)));
		});

		// params: userId (the customer), nurseId, sendId (the order), info, mark (1 to 5)
		b.on("nurseevaluate/addnurseevaluate.action", p -> {
			String sendId = param(p, "sendId");
			JsonObject order = b.find("orders", "orderSendId", sendId);
			if (order == null) {
				return b.fail(300, "订单不存在");
			}
			if (!str(order, "orderNurseid").equals(param(p, "nurseId")) || !str(order, "orderReceivestate").equals("4")
					|| !str(order, "orderSendUserid").equals(param(p, "userId"))
					|| param(p, "info").isEmpty() || !param(p, "mark").matches("[1-5]")) {
				return b.fail(400, "参数错误");
			}
			if (b.find("nurseEvaluations", "sendId", sendId) != null) {
				return b.fail(400, "该订单已评价");
			}
			JsonObject rating = new JsonObject();
			rating.addProperty("nurseEvaluateId", b.nextId("nurseEvaluations", "nurseEvaluateId"));
			for (String key : new String[] {"userId", "nurseId", "sendId", "info", "mark"}) {
				rating.addProperty(key, param(p, key));
			}
			rating.addProperty("createtime", StubBackend.now());
			b.table("nurseEvaluations").add(rating);
			return b.ok(null, "评价成功");
		});

		// params: personId; json: the patients row
		b.on("protected/selectprotectedbyid.action", p -> {
			JsonObject person = b.find("patients", "protectedPersonId", param(p, "personId"));
			if (person == null) {
				return b.fail(300, "被护理人不存在");
			}
			return b.ok(person);
		});

		// params: nurseId; json: the nurse's income of the last four weeks (week 4 ends today), week by
		// week, and the done orders behind it, latest first
		b.on("nurseAnduser/selectNurseBills.action", p -> {
			JsonObject nurse = nurse(b, p);
			if (nurse == null) {
				return b.fail(400, "参数错误");
			}
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			day.add(Calendar.DAY_OF_MONTH, 1);
			long[] bounds = new long[5];
			for (int i = 4; i >= 0; i--) {
				bounds[i] = day.getTimeInMillis();
				day.add(Calendar.DAY_OF_MONTH, -7);
			}
			List<JsonObject> done = new ArrayList<JsonObject>();
			for (JsonObject order : b.where("orders", "orderNurseid", str(nurse, "nurseId"))) {
				long finished = time(order, "orderSendFinishOrderTime");
				if (str(order, "orderReceivestate").equals("4") && finished >= bounds[0] && finished < bounds[4]) {
					done.add(order);
				}
			}
			done.sort((x, y) -> Long.compare(time(y, "orderSendFinishOrderTime"), time(x, "orderSendFinishOrderTime")));
			JsonObject bill = new JsonObject();
			BigDecimal total = BigDecimal.ZERO;
			SimpleDateFormat md = new SimpleDateFormat("M.d");
			for (int week = 1; week <= 4; week++) {
				BigDecimal sum = BigDecimal.ZERO;
				for (JsonObject order : done) {
					long finished = time(order, "orderSendFinishOrderTime");
					if (finished >= bounds[week - 1] && finished < bounds[week]) {
						sum = sum.add(new BigDecimal(str(order, "orderSendTotalmoney")));
					}
				}
				total = total.add(sum);
				bill.addProperty("totalPriceWeek" + week, sum.setScale(2).toPlainString());
				bill.addProperty("weekRange" + week, md.format(new Date(bounds[week - 1])) + "-"
						+ md.format(new Date(bounds[week] - 1)));
			}
			bill.addProperty("totalPrice", total.setScale(2).toPlainString());
			JsonArray rows = new JsonArray();
			for (JsonObject order : done) {
				JsonObject user = user(b, order);
				JsonObject row = new JsonObject();
				row.addProperty("price", str(order, "orderSendTotalmoney"));
				row.addProperty("orderSendFinishOrderTime", str(order, "orderSendFinishOrderTime"));
				row.addProperty("userHeader", str(user, "userHeader"));
				row.addProperty("userNick", str(user, "userNick"));
				row.addProperty("userPhone", str(user, "userPhone"));
				rows.add(row);
			}
			bill.add("nurseOrders", rows);
			return b.ok(bill);
		});

		// the report form (GET ?orderSendId=&protectedPersonId=); its POST adds reportContent and
		// reportAdvice, stores the report and moves the order from in service (3) to done (4)
		b.page(REPORT_FORM, p -> {
			JsonObject order = order(b, p);
			if (order == null) {
				return html("护理报告", "<p>订单不存在</p>");
			}
			boolean inService = str(order, "orderReceivestate").equals("3");
			if (!p.containsKey("reportContent")) {
				return inService ? reportForm(b, order, p, "") : html("护理报告", "<p>该订单不在服务中，不能填写报告</p>");
			}
			if (!inService) {
				return html("护理报告", "<p>该订单不在服务中，不能提交报告</p>");
			}
			if (param(p, "reportContent").isEmpty()) {
				return reportForm(b, order, p, "请填写护理记录");
			}
			String now = StubBackend.now();
			JsonObject report = new JsonObject();
			report.addProperty("reportId", b.nextId("reports", "reportId"));
			report.addProperty("orderSendId", str(order, "orderSendId"));
			report.addProperty("protectedPersonId", person(order, p));
			report.addProperty("nurseId", str(order, "orderNurseid"));
			report.addProperty("reportContent", param(p, "reportContent"));
			report.addProperty("reportAdvice", param(p, "reportAdvice"));
			report.addProperty("reportCreatetime", now);
			b.table("reports").add(report);
			order.addProperty("orderReceivestate", "4");
			order.addProperty("orderSendState", "2");
			order.addProperty("orderSendFinishOrderTime", now);
			return html("护理报告", "<p>报告已提交</p>" + reportBody(b, order, report));
		});

		// the stored report of an order (GET ?orderSendId=&protectedPersonId=)
		b.page(REPORT_VIEW, p -> {
			JsonObject order = order(b, p);
			JsonObject report = order == null ? null : b.find("reports", "orderSendId", str(order, "orderSendId"));
			if (report == null) {
				return html("护理报告", "<p>暂无护理报告</p>");
			}
			return html("护理报告", reportBody(b, order, report));
		});
	}

	// ---------------------------------------------------------------- rows

	static JsonObject nurse(StubBackend b, Map<String, String> p) {
		return b.find("nurses", "nurseId", param(p, "nurseId"));
	}

	static JsonObject order(StubBackend b, Map<String, String> p) {
		return b.find("orders", "orderSendId", param(p, "orderSendId"));
	}

	static JsonObject user(StubBackend b, JsonObject order) {
		JsonObject user = b.find("users", "userid", str(order, "orderSendUserid"));
		return user == null ? new JsonObject() : user;
	}

	/** Open, not accepted, and either for any nurse (type "0") or exclusive to this one. */
	static boolean takable(JsonObject order, String nurseId) {
		return str(order, "orderSendState").equals("0") && str(order, "orderReceivestate").isEmpty()
				&& str(order, "orderNurseid").equals(str(order, "orderSendType").equals("0") ? "" : nurseId);
	}

	/** Accepted and not yet done or cancelled: states 0 to 3. */
	static boolean ongoing(JsonObject order) {
		return str(order, "orderReceivestate").matches("[0-3]");
	}

	static long time(JsonObject row, String field) {
		String t = str(row, field);
		return t.isEmpty() ? 0 : Long.parseLong(t);
	}

	/** The page's number, -1 if it is not one; "" counts as 0. */
	static int page(Map<String, String> p, String name) {
		String v = param(p, name);
		return v.isEmpty() ? 0 : v.matches("\\d{1,6}") ? Integer.parseInt(v) : -1;
	}

	/** The order as the beans read it: its row and the joined fields. */
	static JsonObject view(StubBackend b, JsonObject order) {
		JsonObject v = order.deepCopy();
		JsonObject user = user(b, order);
		String id = str(order, "orderSendId");
		v.addProperty("orderOrdersendid", id);
		v.addProperty("userid", str(user, "userid"));
		v.addProperty("userNick", str(user, "userNick"));
		v.addProperty("userHeader", str(user, "userHeader"));
		v.addProperty("userName", str(user, "userName"));
		JsonObject review = b.find("evaluations", "evaluateOrderSendId", id);
		v.addProperty("evaluateContent", review == null ? "" : str(review, "evaluateContent"));
		v.addProperty("evaluateMark", review == null ? "" : str(review, "evaluateMark"));
		v.addProperty("isEvaluate", b.find("nurseEvaluations", "sendId", id) == null ? "0" : "1");
		return v;
	}

	/** Rows for the ongoing and completed lists, which show orderSendUsername as the patient's name alone. */
	static JsonArray named(JsonArray rows) {
		for (JsonElement row : rows) {
			String name = str(row.getAsJsonObject(), "orderSendUsername");
			row.getAsJsonObject().addProperty("orderSendUsername", name.substring(name.indexOf(',') + 1));
		}
		return rows;
	}

	static JsonArray views(StubBackend b, List<JsonObject> orders, int page, int size) {
		JsonArray rows = new JsonArray();
		for (int i = page * size; i < orders.size() && i < (page + 1) * size; i++) {
			rows.add(view(b, orders.get(i)));
		}
		return rows;
	}

	// ---------------------------------------------------------------- report pages

	/** The person the report is about: the page's protectedPersonId, else the order's personId. */
	static String person(JsonObject order, Map<String, String> p) {
		String id = param(p, "protectedPersonId");
		return id.isEmpty() || id.equals("null") ? str(order, "personId") : id;
	}

	static String reportForm(StubBackend b, JsonObject order, Map<String, String> p, String error) {
		return html("填写护理报告", orderLines(b, order, person(order, p))
				+ (error.isEmpty() ? "" : "<p style=\"color:#c62828\">" + esc(error) + "</p>")
				+ "<form method=\"post\" action=\"" + REPORT_FORM + "\">"
				+ "<input type=\"hidden\" name=\"orderSendId\" value=\"" + esc(str(order, "orderSendId")) + "\">"
				+ "<input type=\"hidden\" name=\"protectedPersonId\" value=\"" + esc(person(order, p)) + "\">"
				+ "<p>护理记录<br><textarea name=\"reportContent\" rows=\"6\" style=\"width:100%\">"
				+ esc(param(p, "reportContent")) + "</textarea></p>"
				+ "<p>护理建议<br><textarea name=\"reportAdvice\" rows=\"3\" style=\"width:100%\">"
				+ esc(param(p, "reportAdvice")) + "</textarea></p>"
				+ "<p><button type=\"submit\">提交报告</button></p></form>");
	}

	static String reportBody(StubBackend b, JsonObject order, JsonObject report) {
		JsonObject nurse = b.find("nurses", "nurseId", str(report, "nurseId"));
		return orderLines(b, order, str(report, "protectedPersonId"))
				+ "<p>护士：" + esc(nurse == null ? "" : str(nurse, "nurseTruename")) + "<br>提交时间："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time(report, "reportCreatetime"))) + "</p>"
				+ "<h4>护理记录</h4><p>" + esc(str(report, "reportContent")) + "</p>"
				+ "<h4>护理建议</h4><p>" + esc(str(report, "reportAdvice")) + "</p>";
	}

	static String orderLines(StubBackend b, JsonObject order, String personId) {
		JsonObject person = b.find("patients", "protectedPersonId", personId);
		return "<p>订单编号：" + esc(str(order, "orderSendNumbers")) + "<br>服务：" + esc(str(order, "orderSendServicecontent"))
				+ "<br>被护理人：" + esc(person == null ? "" : str(person, "protectedPersonName")) + "</p>";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
