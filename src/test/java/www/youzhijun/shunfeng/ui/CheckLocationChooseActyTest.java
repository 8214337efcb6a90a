/*
 * Exercises the city picker: the full list with letter headers, the hot-city grid, the
 * located-city row, the side letter bar and search. open stores fix as the last known GPS location
 * before it builds the activity, so a test sets or clears fix first. Rows are rebuilt straight
 * from the adapter on each call, so they show its current state. A city counts as chosen when the
 * activity finishes with RESULT_OK and a city extra.
 */
package www.youzhijun.shunfeng.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.ui.adapter.CityListAdapter;
import www.youzhijun.shunfeng.view.location.LetterHelper;
import www.youzhijun.shunfeng.view.location.SideLetterBar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckLocationChooseActyTest.G.class)
public class CheckLocationChooseActyTest {
    /**
     * Robolectric shadow for Geocoder: every reverse lookup, whatever the coordinates or maximum
     * count, returns one address whose locality is 杭州市. BaseWebViewTest uses it too.
     */
    @Implements(Geocoder.class)
    public static class G {
        @Implementation
        protected List<Address> getFromLocation(double a, double b, int n) {
            Address d = new Address(Locale.CHINA);
            d.setLocality("杭州市");
            return Arrays.asList(d);
        }
    }

    CheckLocationChooseActy a;
    ListView lv;
    CityListAdapter ad;
    /**
     * Last known GPS fix handed to the activity; noFixOffersRetry sets it to null before open.
     */
    Location fix = new Location("gps");

    @Before
    public void setUp() {
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(1);
    }

    void open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", fix);
        a = Robolectric.buildActivity(CheckLocationChooseActy.class).setup().get();
        lv = a.findViewById(R.id.listview_all_city);
        ad = (CityListAdapter) lv.getAdapter();
    }

    /**
     * Asks the adapter for a new view at position p, so each call reflects the adapter's current
     * data.
     */
    View row(int p) {
        return ad.getView(p, null, lv);
    }

    TextView letter(int p) {
        return row(p).findViewById(R.id.tv_item_city_listview_letter);
    }

    void chosen(String city) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(city, shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void listsAllCitiesUnderLetters() {
        open();
        // 57 rows: row 0 is the located city, row 1 the hot grid, and rows 2 to 56 the cities in
        // letter order. A header shows only on the first city of its letter, so row 3, a second A
        // city, hides it and row 4 starts B.
        assertEquals(57, ad.getCount());
        assertEquals("安庆市", ad.getCity(2).getName());
        assertEquals("株洲市", ad.getCity(56).getName());
        assertEquals("A", letter(2).getText());
        assertEquals(View.GONE, letter(3).getVisibility());
        assertEquals(View.VISIBLE, letter(4).getVisibility());
        assertEquals("B", letter(4).getText());
        assertEquals(View.GONE, letter(56).getVisibility());
    }

    @Test
    public void rules() {
        open();
        assertEquals(2, ad.getSectionPosition("A"));
        assertEquals(19, ad.getSectionPosition("H"));
        assertEquals(54, ad.getSectionPosition("Z"));
        assertEquals(-1, ad.getSectionPosition("I"));
        assertEquals(0, ad.getSectionPosition("定位"));
        assertEquals(1, ad.getSectionPosition("热门"));
        // getSectionLetter maps 0 and 1 to the fixed sections and a pinyin name to its upper-cased
        // first letter; empty, null or digit-led input gives #.
        String[][] c = {{"0", "定位"}, {"1", "热门"}, {"beijing", "B"}, {"Zhuhai", "Z"}, {"", "#"}, {null, "#"}, {"9a", "#"}};
        for (String[] x : c) assertEquals(x[1], LetterHelper.getSectionLetter(x[0]));
    }

    @Test
    public void hotCityChosen() {
        open();
        GridView g = row(1).findViewById(R.id.gridview_hot_city);
        // 11 hot cities with 杭州市 at index 8; clicking it returns that city.
        assertEquals(11, g.getAdapter().getCount());
        assertEquals("杭州市", g.getAdapter().getItem(8));
        g.performItemClick(null, 8, 8);
        chosen("杭州市");
    }

    @Test
    public void locatedCityChosen() {
        open();
        TextView t = row(0).findViewById(R.id.tv_located_city);
        // The row reads 正在定位 until the lookup finishes; by 600 ms it shows the shadow Geocoder's
        // city, and clicking the row returns that city.
        assertEquals("正在定位", t.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View r = row(0);
        assertEquals("杭州市", ((TextView) r.findViewById(R.id.tv_located_city)).getText().toString());
        r.findViewById(R.id.layout_locate).performClick();
        chosen("杭州市");
    }

    @Test
    public void noFixOffersRetry() {
        fix = null;
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View r = row(0);
        // With no fix the row reads 定位失败, and clicking it starts a new attempt.
        assertEquals("定位失败", ((TextView) r.findViewById(R.id.tv_located_city)).getText().toString());
        r.findViewById(R.id.layout_locate).performClick();
        assertEquals("正在定位", ((TextView) row(0).findViewById(R.id.tv_located_city)).getText().toString());
    }

    @Test
    public void sideBarJumpsToLetter() {
        open();
        SideLetterBar bar = a.findViewById(R.id.side_letter_bar);
        // The bar needs a size before touches map to letters; at 40 × 560, a press at y = 190
        // lands on H.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 560);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 190, 0));
        TextView o = a.findViewById(R.id.tv_letter_overlay);
        assertEquals(View.VISIBLE, o.getVisibility());
        // The press shows H in the overlay at once; the jump to the H section at row 19 appears
        // once the looper is idled, and lifting the finger hides the overlay.
        assertEquals("H", o.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, lv.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 190, 0));
        assertEquals(View.GONE, o.getVisibility());
    }

    @Test
    public void searchByNameAndPinyin() {
        open();
        EditText et = a.findViewById(R.id.et_search);
        ListView res = a.findViewById(R.id.listview_search_result);
        View empty = a.findViewById(R.id.empty_view);
        // hang matches five cities; zzz matches none and shows the empty view.
        et.setText("hang");
        assertEquals(View.VISIBLE, res.getVisibility());
        assertEquals(5, res.getAdapter().getCount());
        et.setText("zzz");
        assertEquals(View.VISIBLE, empty.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // A tap in the upper part of the empty view must not close the screen.
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        float x = at[0] + empty.getWidth() / 2f, y = at[1] + empty.getHeight() / 4f;
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(a.isFinishing());
        // Input with an apostrophe also gives the empty view; the clear button then hides both the
        // result list and the empty view.
        et.setText("x'");
        assertEquals(View.VISIBLE, empty.getVisibility());
        a.findViewById(R.id.iv_search_clear).performClick();
        assertEquals(View.GONE, res.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // Chinese text matches by name: 杭州 gives one result, and clicking it returns 杭州市.
        et.setText("杭州");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, res.getAdapter().getCount());
        res.performItemClick(null, 0, 0);
        chosen("杭州市");
    }

    @Test
    public void backFinishes() {
        open();
        // The toolbar's left button finishes the activity.
        a.findViewById(R.id.bar).findViewById(R.id.tb_left).performClick();
        assertTrue(a.isFinishing());
    }
}
