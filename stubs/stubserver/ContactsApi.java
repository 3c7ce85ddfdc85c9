/*
 * Stub backend, contacts endpoint: a working stand-in for the SMS library's friends-lookup server that
 * cn.smssdk.net.j (stubs/cn/smssdk/net/j.java) posts the device's contact phones to. Not one of the
 * app's ConnUrls actions: its URL is the serverUrl the caller gives cn.smssdk.a.a.a(serverUrl, ...).
 * params: appkey, secret, uid, userPhone (the asking user's own phone), phones (comma-joined).
 * Answers a plain JSON array (no envelope, as j reads it): one {"phone","nickname"} per registered nurse
 * whose nurseName or nursePhone is one of the posted phones, leaving out userPhone itself.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactsApi {

	public static final String FRIENDS = "sms/contactFriends.action";

	public static void register(final StubBackend b) {
		b.on(FRIENDS, p -> {
			List<String> phones = Arrays.asList(AccountApi.param(p, "phones").split(","));
			String self = AccountApi.param(p, "userPhone");
			List<HashMap<String, String>> friends = new ArrayList<HashMap<String, String>>();
			for (JsonElement e : b.table("nurses")) {
				JsonObject nurse = e.getAsJsonObject();
				String phone = StubBackend.str(nurse, "nursePhone");
				if (!phones.contains(phone)) {
					phone = StubBackend.str(nurse, "nurseName");
				}
				if (phone.isEmpty() || phone.equals(self) || !phones.contains(phone)) {
					continue;
				}
				HashMap<String, String> friend = new HashMap<String, String>();
				friend.put("phone", phone);
				friend.put("nickname", StubBackend.str(nurse, "nurseNick"));
				friends.add(friend);
			}
			return b.gson().toJson(friends);
		});
	}
}
