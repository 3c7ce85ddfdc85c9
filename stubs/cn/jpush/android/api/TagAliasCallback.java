// Stub: stands in for the push service's TagAliasCallback (cn.jpush.android.api, not served by any registry).
// Answered by JPushInterface.setAliasAndTags; code 0 means the alias and tags are set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
