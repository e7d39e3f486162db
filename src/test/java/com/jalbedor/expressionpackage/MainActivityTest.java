/*
 * Checks MainActivity at start-up: a guide dialog fragment tagged "guide" shown over a five-tab
 * screen, with a four-page ViewPager inside it. Each test starts a fresh activity and idles so the
 * dialog lays out, then keeps the guide's view and its pager. page() reads the view of the
 * fragment that the pager adapter gives for the current item, which carries the page counter. One
 * test saves state, clears the two static mPath fields and restores the activity, to check that
 * the restored screen does not duplicate its fragments.
 */
package com.jalbedor.expressionpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.expressionpackage.ui.activity.TaskAppActivity;
import com.jalbedor.expressionpackage.ui.fragment.AdDialogFragment;
import com.jalbedor.expressionpackage.ui.fragment.AdFragment;
import com.jalbedor.expressionpackage.ui.fragment.CusFragment;
import com.jalbedor.expressionpackage.ui.fragment.FunctionFragment;
import com.jalbedor.expressionpackage.ui.fragment.HomeFragment;
import com.jalbedor.expressionpackage.ui.fragment.MainFragment;
import com.jalbedor.expressionpackage.ui.fragment.MakeFragment;
import com.jalbedor.expressionpackage.ui.fragment.MyFragment;

import com.recker.flybanner.FlyBanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {
    private MainActivity activity;
    private View guide;
    private ViewPager pager;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Idling lets the guide fragment commit and inflate; until then getView would return null.
        idle();
        guide = guideFragment().getView();
        pager = guide.findViewById(R.id.ad_viewpager);
    }

    private AdDialogFragment guideFragment() {
        // Returns null once the guide is dismissed, which the closing tests rely on.
        return (AdDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
    }

    private View page() {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void startShowsTheTabScreenUnderTheFourPageGuide() {
        assertTrue(guideFragment().getDialog().isShowing());
        assertEquals(4, pager.getAdapter().getCount());
        // The counter is one-based: item 0 shows 1/4.
        assertEquals("1/4", text(page(), R.id.page_index));
        assertNotNull(((ImageView) page().findViewById(R.id.fragment_ad_imageView)).getDrawable());
        // The home tab is already showing under the dialog.
        assertTrue(visible(HomeFragment.class));
    }

    @Test
    public void guideNextCountsToTheLastPageThenCloses() {
        // Starts at 2 because the guide opens on page 1; each Next moves one page on, ending on
        // 4/4.
        for (int i = 2; i <= 4; i++) {
            guide.findViewById(R.id.ad_dialog_next).performClick();
            idle();
            assertEquals(i + "/4", text(page(), R.id.page_index));
        }
        // On the last page the Next button switches to its closing label, and one more click
        // dismisses the guide.
        assertEquals("我知道了", text(guide, R.id.ad_dialog_next));
        guide.findViewById(R.id.ad_dialog_next).performClick();
        idle();
        assertNull(guideFragment());
    }

    @Test
    public void guideSkipCloses() {
        guide.findViewById(R.id.ad_dialog_rstart).performClick();
        idle();
        assertNull(guideFragment());
    }

    @Test
    public void guideSwipeKeepsTheCount() {
        // Jumping to index 3, the fourth page, without Next must still switch the button to its
        // last-page label.
        pager.setCurrentItem(3);
        idle();
        assertEquals("我知道了", text(guide, R.id.ad_dialog_next));
        guide.findViewById(R.id.ad_dialog_next).performClick();
        idle();
        assertNull(guideFragment());
    }

    @Test
    public void screenRestoredInANewProcessKeepsOneGuideAndFivePages() {
        // A separate activity is built so the saved state records a tab other than home.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        click(first.get(), R.id.tab_make);
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        // A new process starts with the static fields unset.
        ReflectionHelpers.setStaticField(AdDialogFragment.class, "mPath", null);
        ReflectionHelpers.setStaticField(AdFragment.class, "mPath", null);
        // Restoring from the bundle must reuse the saved fragments and keep the make tab selected.
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle();
        // A count above five would mean the tab pages were added again on top of those restored.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        // A second guide dialog would show up here as a count of two.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AdDialogFragment).count());
        assertTrue(visible(MakeFragment.class) && !visible(HomeFragment.class));
        pager = guideFragment().getView().findViewById(R.id.ad_viewpager);
        // The guide picture must still load even though both mPath fields were cleared.
        assertNotNull(((ImageView) page().findViewById(R.id.fragment_ad_imageView)).getDrawable());
    }

    @Test
    public void tabsSwitchBetweenTheFivePages() {
        int[] tabs = {R.id.tab_main, R.id.tab_make, R.id.tab_function, R.id.tab_my, R.id.tab_home};
        List<Class<? extends Fragment>> pages = Arrays.asList(MainFragment.class, MakeFragment.class, FunctionFragment.class, MyFragment.class, HomeFragment.class);
        // For each tab, only the matching page is visible; home is clicked last to check the
        // return to the first page.
        for (int i = 0; i < tabs.length; i++) {
            click(activity, tabs[i]);
            for (Class<? extends Fragment> page : pages) {
                assertEquals(page == pages.get(i), visible(page));
            }
        }
    }

    @Test
    public void homeShowsTheBannerAndItsRowOpensTasks() {
        FlyBanner banner = activity.findViewById(R.id.banner);
        // One banner page, and a non-zero height shows the banner has been laid out.
        assertEquals(1, banner.getAdapter().getCount());
        assertTrue(banner.getHeight() > 0);
        click(activity, R.id.wsy_video_menu);
        assertEquals(TaskAppActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void vipSaysTheWeChatAppIdIsNotSet() {
        click(activity, R.id.tab_function);
        click(activity, R.id.buy_vip_btn);
        // Buying VIP needs a configured WeChat app id; without one, a toast asks for it.
        assertEquals("请先设置对应微信APPID以及APPkey", toast());
    }

    @Test
    public void textPageShowsItsTitleOrNothingHere() {
        CusFragment titled = CusFragment.newInStance("标题");
        CusFragment plain = new CusFragment();
        // commitNow adds both fragments at once, so their views exist for the asserts that follow.
        activity.getSupportFragmentManager().beginTransaction().add(titled, "a").add(plain, "b").commitNow();
        assertEquals("标题", ((TextView) titled.getView()).getText().toString());
        // A CusFragment made without newInStance has no title and falls back to a fixed text.
        assertEquals("nothing here", ((TextView) plain.getView()).getText().toString());
    }

    private boolean visible(Class<? extends Fragment> type) {
        // page() returns null when no fragment of that type exists, so this throws instead of
        // returning false.
        return page(activity, type).isVisible();
    }
}
