/*
 * Covers the nurse's social screens: her reviews split by rating tab, her fans with their avatars,
 * another nurse's page with posts, follows and fans, and the ranking tab with its mode spinner.
 * Each test logs in as nurse 1, builds an activity and waits for the stub backend's replies. It
 * reads rows by asking the list's adapter for fresh views, so checks see the current data rather
 * than whatever rows are on screen. Avatars arrive as images, so colours are compared with a
 * tolerance. Two tests change the backend's tables mid-test to check what a reload or a late reply
 * does to views already shown.
 */
package com.ralnevio.healthcarenurse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.ui.activity.MainActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyEvaluateActivity;
import com.ralnevio.healthcarenurse.ui.activity.MyFansActivity;
import com.ralnevio.healthcarenurse.ui.activity.OtherInfoActivity;
import com.ralnevio.healthcarenurse.ui.activity.SearchActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentRank;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentFans;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentFollow;
import com.ralnevio.healthcarenurse.ui.fragment.otherinfo.FragmentPost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialTest extends AppTest {

	private static void login(String nurseId) throws Exception {
		// Stores the id and blocks until App reads it back, so the screen built next loads that
		// nurse's data.
		App.setNurseId(nurseId);
		waitFor(() -> nurseId.equals(App.getNurseId()));
	}

	/** Rows the list's adapter holds (its load-more footer left out). */
	private static int rows(ListView lv) {
		// Only footers are subtracted, so a header view would be counted as a row.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** The row the list's adapter draws at position i. */
	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter build a new row on each call, so it reflects the
		// adapter's current data but is not the view on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean near(int color, String hex) {
		int want = Color.parseColor(hex);
		// Each colour channel must be within 11 of the wanted one, and alpha is ignored. JPEG
		// encoding and scaling shift colours slightly, so exact equality would fail. For example,
		// 0x62B3F4 passes for "#64B5F6" since every channel is off by 2.
		return Math.abs(Color.red(color) - Color.red(want)) < 12 && Math.abs(Color.green(color) - Color.green(want)) < 12
				&& Math.abs(Color.blue(color) - Color.blue(want)) < 12;
	}

	@Test
	public void myReviewsShowEachTabWithStarsAndMaskedPhone() throws Exception {
		login("1");
		MyEvaluateActivity activity = Robolectric.buildActivity(MyEvaluateActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lv_user_evaluate);
		// Three reviews for nurse 1; the first row shows a masked phone, its text and five stars,
		// and the no-data image stays hidden.
		waitFor(() -> rows(lv) == 3);
		View first = row(lv, 0);
		assertEquals("139****0002", text(first, R.id.tv_user_phone));
		assertEquals("李护士非常专业，换药很轻柔", text(first, R.id.tv_evaluate));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.rating_bar)).getRating(), 0f);
		assertEquals(View.GONE, activity.findViewById(R.id.iv_no_data).getVisibility());
		// a tab's reply that lands after the user went back to 全部 is neither shown nor kept there
		click(activity, R.id.tv_high_opinion);
		click(activity, R.id.tv_all);
		// Waits until no request is out, so the abandoned tab's reply has arrived before the count
		// is read.
		settle();
		assertEquals(3, rows(lv));

		int[] tabs = {R.id.tv_high_opinion, R.id.tv_commonly, R.id.tv_unsatisfy};
		String[] contents = {"李护士非常专业，换药很轻柔", "服务一般，来得有点晚", "忘带了药品，不满意"};
		float[] stars = {5f, 3f, 1f};
		for (int i = 0; i < tabs.length; i++) {
			click(activity, tabs[i]);
			String content = contents[i];
			// The content is copied into a local first, because the lambda cannot read contents[i]
			// while i keeps changing.
			waitFor(() -> rows(lv) == 1 && text(row(lv, 0), R.id.tv_evaluate).equals(content));
			assertEquals(stars[i], ((RatingBar) row(lv, 0).findViewById(R.id.rating_bar)).getRating(), 0f);
			// The middle tab's review comes from the reviewer whose phone ends in 1; the other two
			// end in 2.
			assertEquals("139****000" + (i == 1 ? 1 : 2), text(row(lv, 0), R.id.tv_user_phone));
		}
		click(activity, R.id.tv_all);
		assertEquals(3, rows(lv));
	}

	@Test
	public void myFansListAndATapOpensThatFansPageWithTheirAvatar() throws Exception {
		login("1");
		MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.lv_fans_nurse);
		// Two fans, newest first: nurse 4 above nurse 3, as the fans table below pairs them.
		waitFor(() -> rows(lv) == 2);
		View newest = row(lv, 0);
		View oldest = row(lv, 1);
		assertEquals("张护士", text(newest, R.id.tv_nurse_name));
		assertEquals("第一人民医院", text(newest, R.id.tv_nurse_hospital));
		assertEquals("儿科护理十年", text(oldest, R.id.tv_nurse_introduce));
		ImageView oldestHeader = oldest.findViewById(R.id.iv_fans_header);
		ImageView newestHeader = newest.findViewById(R.id.iv_fans_header);
		// Avatars load after the rows are built, so both are awaited before the rows are tapped.
		waitFor(() -> oldestHeader.getDrawable() instanceof BitmapDrawable && newestHeader.getDrawable() instanceof BitmapDrawable);

		// Each entry is a fan's id, name and the colour at the centre of their avatar, in list
		// order.
		String[][] fans = {{"4", "张护士", "#81C784"}, {"3", "王护士", "#64B5F6"}};
		for (int i = 0; i < fans.length; i++) {
			// The started intent carries the fan's id, name and avatar as JPEG bytes under
			// "bitmap".
			lv.performItemClick(i == 0 ? newest : oldest, i, i);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(OtherInfoActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(fans[i][0], intent.getStringExtra("nurseId"));
			assertEquals(fans[i][1], intent.getStringExtra("name"));
			byte[] jpeg = intent.getByteArrayExtra("bitmap");
			Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			// The centre pixel is compared with tolerance, since the avatar went through JPEG.
			assertTrue(near(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2), fans[i][2]));
		}

		// a row reused for 张护士 while 王护士's new avatar is on its way keeps 张护士's
		backend.find("nurses", "nurseId", "3").addProperty("nurseHeader", "img/nurse1.png");
		// Changes nurse 3's avatar and reloads, so the next row built for nurse 3 starts loading a
		// new image.
		activity.onRefresh();
		settle();
		View reused = row(lv, 1);
		// Rebinding the row built for position 1 hands it to nurse 4 while nurse 3's new image may
		// still be loading into it.
		lv.getAdapter().getView(0, reused, lv);
		ImageView header = reused.findViewById(R.id.iv_fans_header);
		// Waits until a fresh row for nurse 3 shows the new colour, so that load has finished, and
		// until the reused view has an image; the reused view must still show nurse 4's colour.
		waitFor(() -> near(centre(row(lv, 1)), "#E57373") && header.getDrawable() instanceof BitmapDrawable);
		assertTrue(near(centre(reused), "#81C784"));
	}

	/** The colour at the middle of the row's avatar, or 0 while none has arrived. */
	private static int centre(View row) {
		ImageView header = row.findViewById(R.id.iv_fans_header);
		if (!(header.getDrawable() instanceof BitmapDrawable)) {
			// 0 is near none of the colours checked here, so a waitFor on it keeps polling.
			return 0;
		}
		Bitmap b = ((BitmapDrawable) header.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void anotherNursesPageListsHerFollowsAndFans() throws Exception {
		login("1");
		// An 8 by 8 avatar in one colour, JPEG-encoded as the fans list puts it under "bitmap", so
		// the centre pixel (4, 4) should come back near that colour.
		Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		head.eraseColor(Color.parseColor("#64B5F6"));
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		head.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
		Intent intent = new Intent(App.getInstance(), OtherInfoActivity.class).putExtra("bitmap", jpeg.toByteArray())
				.putExtra("nurseId", "3").putExtra("name", "王护士").putExtra("workUnit", "儿童医院");
		OtherInfoActivity activity = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup().get();
		assertEquals("王护士", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("儿童医院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());
		Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_user_icon)).getDrawable()).getBitmap();
		assertTrue(near(icon.getPixel(4, 4), "#64B5F6"));
		ViewPager pager = activity.findViewById(R.id.viewpager);
		// The posts page is filled without any tap.
		assertEquals(5, rows(page(activity, FragmentPost.class)));

		click(activity, R.id.ll_follow);
		// Tapping the follow header loads the follow list and shows its count.
		waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_follow_num)).getText().toString()));
		assertEquals("李护士", text(row(page(activity, FragmentFollow.class), 0), R.id.tv_nurse_name));
		click(activity, R.id.ll_fans);
		// The fans header turns the pager to its third page.
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.tv_fans_num)).getText().toString()));
		ListView fans = page(activity, FragmentFans.class);
		assertEquals("张护士", text(row(fans, 0), R.id.tv_nurse_name));
		assertEquals("李护士", text(row(fans, 1), R.id.tv_nurse_name));

		// once nobody follows anybody, a pull to refresh empties both lists and their counts
		backend.table("follows").asList().clear();
		// Refreshes only the follow and fans fragments; the posts page is left as it is.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentFollow || f instanceof FragmentFans) {
				((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
			}
		}
		settle();
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_follow_num)).getText().toString());
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_fans_num)).getText().toString());
		// Both lists are empty, counted without their footers.
		assertEquals(0, rows(page(activity, FragmentFollow.class)) + rows(fans));
	}

	/** The list of the other nurse's page of that class. */
	private static ListView page(OtherInfoActivity activity, Class<?> page) {
		// All three pages use the same list id, lv_post, so the fragment's class is what tells
		// them apart; a page not yet attached fails the test.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView().findViewById(R.id.lv_post);
			}
		}
		throw new AssertionError(page + " not shown");
	}

	@Test
	public void rankingTabSwitchesPagesAndModeAndOpensSearch() throws Exception {
		login("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.layout_rank);
		ViewPager pager = main.findViewById(R.id.rank_viewpager);
		click(main, R.id.rl_day_rank);
		// The day button turns the pager to page 2, and the all button back to page 0.
		assertEquals(2, pager.getCurrentItem());
		click(main, R.id.rl_all_rank);
		assertEquals(0, pager.getCurrentItem());
		ListView ranks = main.findViewById(R.id.lv_all_rank);
		assertEquals(5, rows(ranks));

		Spinner spinner = main.findViewById(R.id.sp_schedule);
		spinner.setSelection(1);
		// The spinner reports its selection through the main looper, so that work runs before the
		// static RANK_MODEL is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, FragmentRank.RANK_MODEL);
		View first = ranks.getChildAt(0);
		// In mode 1 the first row on screen shows tv_follow_num and hides tv_integral_num.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_follow_num).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.tv_integral_num).getVisibility());

		click(main, R.id.iv_search);
		// The search icon starts SearchActivity.
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
