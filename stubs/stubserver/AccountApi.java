/*
 * Stub backend, account endpoints: a working stand-in for the backend's SMS code, register, login
 * and password-reset actions (ConnUrls NURSE_SEND_CODE, NURSE_REGISTER, NURSE_LOGIN,
 * RESET_SEND_CODE, RESET_PWD). Nurses are rows of the "nurses" table; the login name is nurseName
 * (the phone), the login password nursePwd. A code "sent" by SMS goes to the log and to
 * StubBackend.lastCode(phone).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class AccountApi {

	public static void register(final StubBackend b) {
		// params: NurseName (the phone)
		b.on("nurseAnduser/sendSmsCode.action", p -> {
			String phone = param(p, "NurseName");
			if (phone.isEmpty()) {
				return b.fail(400, "请输入手机号");
			}
			if (nurseByName(b, phone) != null) {
				return b.fail(400, "该手机号已注册");
			}
			b.sendCode(phone);
			return b.ok(null, "验证码已发送");
		});

		// params: NurseName, NursePwd, code
		b.on("nurseAnduser/NurseRegistered.action", p -> {
			String phone = param(p, "NurseName");
			String pwd = param(p, "NursePwd");
			if (phone.isEmpty() || pwd.isEmpty()) {
				return b.fail(400, "请完善信息");
			}
			if (nurseByName(b, phone) != null) {
				return b.fail(400, "该手机号已注册");
			}
			if (!b.useCode(phone, param(p, "code"))) {
				return b.fail(400, "验证码错误");
			}
			b.table("nurses").add(newNurse(b, phone, pwd));
			return b.ok(null, "注册成功");
		});

		// params: NurseName, NursePwd; json: LoginBase.Login
		b.on("nurseAnduser/NurseLogin.action", p -> {
			JsonObject nurse = nurseByName(b, param(p, "NurseName"));
			if (nurse == null) {
				return b.fail(400, "该手机号未注册");
			}
			if (!StubBackend.str(nurse, "nursePwd").equals(param(p, "NursePwd"))) {
				return b.fail(400, "密码错误");
			}
			JsonObject login = nurse.deepCopy();
			login.addProperty("orderNumberIng", String.valueOf(ongoingOrders(b, StubBackend.str(nurse, "nurseId"))));
			return b.ok(login, "登录成功");
		});

		// params: NurseName (the phone)
		b.on("nurseAnduser/sendResetPwdSms.action", p -> {
			String phone = param(p, "NurseName");
			if (nurseByName(b, phone) == null) {
				return b.fail(400, "该手机号未注册");
			}
			b.sendCode(phone);
			return b.ok(null, "验证码已发送");
		});

		// params: NurseName, NursePwd (the new one), code
		b.on("nurseAnduser/resetPwd.action", p -> {
			String phone = param(p, "NurseName");
			String pwd = param(p, "NursePwd");
			JsonObject nurse = nurseByName(b, phone);
			if (nurse == null) {
				return b.fail(400, "该手机号未注册");
			}
			if (pwd.isEmpty()) {
				return b.fail(400, "请完善信息");
			}
			if (!b.useCode(phone, param(p, "code"))) {
				return b.fail(400, "验证码错误");
			}
			nurse.addProperty("nursePwd", pwd);
			return b.ok(null, "密码重置成功");
		});
	}

	static String param(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static JsonObject nurseByName(StubBackend b, String phone) {
		return phone.isEmpty() ? null : b.find("nurses", "nurseName", phone);
	}

	/** Orders the nurse has accepted and not finished: orderReceivestate 0 to 3. */
	static int ongoingOrders(StubBackend b, String nurseId) {
		int n = 0;
		for (JsonObject order : b.where("orders", "orderNurseid", nurseId)) {
			String state = StubBackend.str(order, "orderReceivestate");
			if (state.equals("0") || state.equals("1") || state.equals("2") || state.equals("3")) {
				n++;
			}
		}
		return n;
	}

	/** A new, unverified nurse: every field the seeded nurses have, blank, then the account's own. */
	private static JsonObject newNurse(StubBackend b, String phone, String pwd) {
		JsonObject nurse = new JsonObject();
		if (b.table("nurses").size() > 0) {
			for (Map.Entry<String, JsonElement> e : b.table("nurses").get(0).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					nurse.addProperty(e.getKey(), "");
				}
			}
		}
		nurse.addProperty("nurseId", b.nextId("nurses", "nurseId"));
		nurse.addProperty("nurseName", phone);
		nurse.addProperty("nursePwd", pwd);
		nurse.addProperty("nursePhone", phone);
		nurse.addProperty("nurseNick", phone);
		nurse.addProperty("nurseDistrict", "1");
		nurse.addProperty("nurseBalance", "0.00");
		nurse.addProperty("nursePositionX", "0");
		nurse.addProperty("nursePositionY", "0");
		nurse.addProperty("nurseReceiverState", "0");
		nurse.addProperty("nurseCreatetime", StubBackend.now());
		return nurse;
	}
}
