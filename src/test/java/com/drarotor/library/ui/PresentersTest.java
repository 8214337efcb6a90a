/*
 * Robolectric checks of the base screen and fragment classes. The city screen's title bar must be
 * set up, and its left image must finish the screen. finishWithResult must give OK with the
 * intent, or CANCELED for null. ClickUtils must drop a click within 500 ms of the last accepted
 * one. BaseFragment must inflate its layout, run initViews before initData, and receive EventBus
 * messages only until its activity is destroyed.
 */
package com.drarotor.library.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.drarotor.library.utils.ClickUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.ui.CheckLocationChooseActy;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    /**
     * Minimal BaseActivity; initListener passes a back icon and title but 0 for the right icon,
     * which the second test expects to leave the right image invisible.
     */
    public static class Screen extends BaseActivity {
        public void initView() { setContentView(R.layout.activity_city_list); }
        public void initListener() { initTitleBar(R.id.bar, R.mipmap.back_icon, R.string.select_city, 0); }
        public void initData() {}
    }

    /**
     * Keeps the view passed to initViews and whether initData saw it, and collects every Message
     * delivered to onMessage.
     */
    public static class Frag extends BaseFragment {
        View view;
        boolean data;
        List<Message> got = new ArrayList<>();
        protected int getLayoutId() { return R.layout.item_invite; }
        public void initViews(View v) { view = v; }
        public void initData() { data = view != null; }
        protected void onMessage(Message m) { got.add(m); }
        public void onClick(View v) {}
    }

    /**
     * One fragment per test object; tearDown unregisters it so a failed test does not leave it on
     * the default EventBus.
     */
    Frag frag = new Frag();

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(frag)) EventBus.getDefault().unregister(frag);
    }

    @Test
    public void cityScreenTitleBarFinishAndDestroy() {
        ActivityController<CheckLocationChooseActy> c = Robolectric.buildActivity(CheckLocationChooseActy.class).setup();
        CheckLocationChooseActy a = c.get();
        assertEquals(a.getString(R.string.select_city), ((TextView) a.findViewById(R.id.tb_title)).getText().toString());
        View left = a.findViewById(R.id.tb_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        // The left image acts as the back button, so a click finishes the screen.
        left.performClick();
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(CheckLocationChooseActy.class).setup().get();
        Intent data = new Intent().putExtra("city", "x");
        a.finishWithResult(data);
        assertTrue(a.isFinishing());
        // A non-null intent gives RESULT_OK with that very intent as the result.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertSame(data, shadowOf(a).getResultIntent());

        a = Robolectric.buildActivity(CheckLocationChooseActy.class).setup().get();
        // null gives RESULT_CANCELED and no result intent.
        a.finishWithResult(null);
        assertTrue(a.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());

        c.destroy();
        // The destroyed flag must be true after destroy.
        assertTrue(c.get().destroyed);
    }

    @Test
    public void fastClicksAreDroppedAndBackFinishes() {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        View left = a.findViewById(R.id.tb_left);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tb_right_image).getVisibility());
        // Moves the clock forward so this first check is accepted and becomes the last click time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(ClickUtils.isFastClick(a));
        // 499 ms later is still inside the 500 ms window, so the click is dropped and the screen
        // stays open.
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        left.performClick();
        assertFalse(a.isFinishing());
        // One more millisecond makes the gap exactly 500 ms, which is not less than the interval,
        // so the click goes through and finishes the screen.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        left.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fragmentInflatesInitsAndGetsMessagesWhileAlive() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        // initViews must get the same view the fragment shows, and initData must run after it.
        assertSame(frag.getView(), frag.view);
        assertTrue(frag.data);
        EventBus.getDefault().register(frag);
        Message m = Message.obtain();
        EventBus.getDefault().post(m);
        // After destroy the fragment no longer receives events, so the second message is not
        // delivered and only m is recorded.
        c.destroy();
        EventBus.getDefault().post(Message.obtain());
        assertEquals(1, frag.got.size());
        assertSame(m, frag.got.get(0));
    }
}
