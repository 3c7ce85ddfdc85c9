/*
 * Stub backend, wallet endpoints: a working stand-in for the backend's bind-account, withdraw and
 * income-and-spending actions (ConnUrls BIND_ALIPAY_OR_PED, WITHDRAWAL, FINANCIAL_DETAIL). A nurse's
 * balance is nurseBalance, the pay password pwd and the Alipay account account (rows of "nurses");
 * wallet entries are rows of "capital": capitalNursePoolPeopleid = the nurse, capitalNursePoolType
 * '1' income, '0' spending, capitalNursePoolMoney the amount.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoneyApi {

	public static void register(final StubBackend b) {
		// params: nurseId, account, pwd; an empty account or pwd leaves the stored one as it is
		b.on("nurseAnduser/BindAccountAndPassword.action", p -> {
			JsonObject nurse = b.find("nurses", "nurseId", AccountApi.param(p, "nurseId"));
			if (nurse == null) {
				return b.fail(300, "该用户不存在");
			}
			String account = AccountApi.param(p, "account");
			String pwd = AccountApi.param(p, "pwd");
			if (account.isEmpty() && pwd.isEmpty()) {
				return b.fail(400, "请输入支付宝账号或支付密码");
			}
			if (!account.isEmpty()) {
				nurse.addProperty("account", account);
			}
			if (!pwd.isEmpty()) {
				nurse.addProperty("pwd", pwd);
			}
			return b.ok(null, "绑定成功");
		});

		// params: userId, identity ('1' nurse), money; takes money off the balance and records it
		b.on("nurseAnduser/drawMoney.action", p -> {
			JsonObject nurse = "1".equals(AccountApi.param(p, "identity"))
					? b.find("nurses", "nurseId", AccountApi.param(p, "userId")) : null;
			if (nurse == null) {
				return b.fail(300, "该用户不存在");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(AccountApi.param(p, "money")).setScale(2);
			} catch (NumberFormatException | ArithmeticException e) {
				money = BigDecimal.ZERO;
			}
			if (money.signum() <= 0) {
				return b.fail(400, "提现金额错误");
			}
			BigDecimal balance = new BigDecimal(StubBackend.str(nurse, "nurseBalance"));
			if (money.compareTo(balance) > 0) {
				return b.fail(400, "余额不足");
			}
			nurse.addProperty("nurseBalance", balance.subtract(money).toPlainString());
			JsonObject entry = new JsonObject();
			entry.addProperty("capitalNursePoolId", b.nextId("capital", "capitalNursePoolId"));
			entry.addProperty("capitalNursePoolPeopleid", StubBackend.str(nurse, "nurseId"));
			entry.addProperty("capitalNursePoolOrdersendid", "");
			entry.addProperty("capitalNursePoolPeopleidIdentity", "1");
			entry.addProperty("capitalNursePoolMoney", money.toPlainString());
			entry.addProperty("capitalNursePoolType", "0");
			entry.addProperty("capitalNursePoolSpeak", "提现");
			entry.addProperty("capitalNursePoolCreatetime", StubBackend.now());
			b.table("capital").add(entry);
			return b.ok(null, "提现成功");
		});

		// params: userId, pageNum (0-based); json: the nurse's entries, newest first, 10 a page
		b.on("nurseAnduser/CapitalInfoByNurseId.action", p -> {
			int page;
			try {
				page = Integer.parseInt(AccountApi.param(p, "pageNum"));
			} catch (NumberFormatException e) {
				return b.fail(400, "页码错误");
			}
			List<JsonObject> entries = new ArrayList<JsonObject>();
			for (JsonObject row : b.where("capital", "capitalNursePoolPeopleid", AccountApi.param(p, "userId"))) {
				if (StubBackend.str(row, "capitalNursePoolPeopleidIdentity").equals("1")) {
					entries.add(row);
				}
			}
			entries.sort((x, y) -> Long.compare(time(y), time(x)));
			JsonArray rows = new JsonArray();
			for (int i = page * 10; i >= 0 && i < entries.size() && i < page * 10 + 10; i++) {
				rows.add(entries.get(i));
			}
			return b.ok(rows);
		});
	}

	private static long time(JsonObject entry) {
		return Long.parseLong(StubBackend.str(entry, "capitalNursePoolCreatetime"));
	}
}
