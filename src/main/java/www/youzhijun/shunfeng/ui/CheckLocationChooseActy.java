/*
 * Shows a city picker: all cities load from a bundled database into a sectioned list, a side
 * letter bar jumps to sections, and typing a keyword switches to a search result list. The current
 * location is shown through the list adapter. Choosing a city from either list returns it as the
 * "city" extra with RESULT_OK and finishes. initListener finds the views that initData then fills,
 * so it must run first. Location updates are registered in onStart, stopped after the first usable
 * fix and unregistered in onDestroy.
 */
package www.youzhijun.shunfeng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.drarotor.library.ui.BaseActivity;

import java.util.List;

import www.youzhijun.shunfeng.MyApplication;
import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.location.LocationManager;
import www.youzhijun.shunfeng.ui.adapter.CityListAdapter;
import www.youzhijun.shunfeng.ui.adapter.SearchResultAdapter;
import www.youzhijun.shunfeng.ui.adapter.model.City;
import www.youzhijun.shunfeng.view.location.CityDbHelper;
import www.youzhijun.shunfeng.view.location.SideLetterBar;

public class CheckLocationChooseActy extends BaseActivity implements View.OnClickListener{


    private ListView allCityListView;
    private SideLetterBar sideLetterBar;
    private EditText searchEditText;
    private ImageView clearSearchView;
    private ViewGroup emptyView;
    private ListView searchResultListView;

    private CityListAdapter allCityAdapter;
    private SearchResultAdapter searchResultAdapter;

    private List<City> cityList;
    private CityDbHelper cityDataSource;
    private LocationManager locationService;
    /**
     * Last city and address from the location listener; currentCity is read by the delayed
     * runnable that updates the adapter.
     */
    private String currentCity = "";
    private String currentAddress = "";
    /**
     * Created when the activity is constructed, so the delayed location updates run on the looper
     * of the thread that constructs the activity.
     */
    Handler handler =new Handler();
    @Override
    public void initView() {
        setContentView(R.layout.activity_city_list);
    }

    /**
     * The listener is registered on every onStart but removed only in onDestroy; start() begins a
     * fix that the listener later stops.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService= ((MyApplication) getApplication()).locationManager;
        locationService.registerListener(locationListener);
        // Applies the client's own option through the static setter before starting.
        LocationManager.setLocationOption(locationService.getClientOption());
        locationService.start();

    }

    @Override
    public void initData() {

        cityDataSource = new CityDbHelper(this);
        // The database is copied into place before any query, since loadAllCities and searchCities
        // read from it.
        cityDataSource.copyDatabase();
        cityList = cityDataSource.loadAllCities();

        allCityAdapter = new CityListAdapter(this, cityList);
        allCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {

            @Override
            public void onCitySelected(String cityName) {
                finishWithCity(cityName);
            }

            @Override
            public void onLocateRetry() {

                Log.e("onLocateClick", "重新定位...");
                // Puts the adapter into state 111 with no city while location restarts; the
                // location listener later replaces it with 888 and the city, or with 666.
                allCityAdapter.setLocateState(111, null);
                locationService.start();

            }

        });

        allCityListView.setAdapter(allCityAdapter);

        // Starts with no cities; setCities fills it from the search watcher.
        searchResultAdapter = new SearchResultAdapter(this, null);
        //设置搜索结果列表
        searchResultListView.setAdapter(searchResultAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                // position indexes the search adapter's current list, not cityList.
                finishWithCity(searchResultAdapter.getCity(position).getName());
            }
        });

        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override public void onLetterChanged(String letter) {
                // getSectionPosition turns the touched letter into a row index, and setSelection
                // scrolls the full list to that row.
                int position = allCityAdapter.getSectionPosition(letter);
                allCityListView.setSelection(position);
            }
        });
    }

    @Override
    public void initListener() {
        initTitleBarWithText(R.id.bar,R.mipmap.back_icon,R.string.select_city,"");
        //列表
        allCityListView = (ListView) findViewById(R.id.listview_all_city);
        //侧边栏
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(overlay);
        //搜索框
        searchEditText = (EditText) findViewById(R.id.et_search);
        // The watcher uses clearSearchView, emptyView and searchResultListView, which are assigned
        // further down this method; they are set by the time the user edits text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {
                //更新搜索列表
                String keyword = editable.toString();
                // An empty keyword hides the clear button, the empty view and the result list.
                if (TextUtils.isEmpty(keyword)) {
                    // 没有搜索内容，移除搜索结果界面
                    clearSearchView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);

                } else {
                    // 显示搜索结果界面
                    clearSearchView.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);

                    List<City> result = cityDataSource.searchCities(keyword);
                    // A null or empty result shows the empty view and does not call setCities.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        //显示搜索结果列表
                        searchResultAdapter.setCities(result);
                    }
                }
            }
        });
        //没有搜索结果的显示布局
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        //清除搜索内容
        clearSearchView = (ImageView) findViewById(R.id.iv_search_clear);
        clearSearchView.setOnClickListener(this);
    }

    /**
     * Callers read the chosen name from the "city" extra when the result is RESULT_OK.
     */
    private void finishWithCity(String city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search_clear:
                // Clearing the text also triggers afterTextChanged with an empty keyword, which
                // hides the same three views.
                searchEditText.setText("");
                clearSearchView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                break;
            case R.id.tb_left:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and stops after super.onDestroy, matching the registration made in onStart.
        locationService.unregisterListener(locationListener);
        locationService.stop();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks for a tap outside the focused EditText; the event is still
        // dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();

            // The keyboard is hidden 100 ms later on a new Handler, using the window token of the
            // view that had focus at the time of the touch.
            if (isTouchOutsideEditText(v, ev)) {
                // 点击输入框以外区域时延迟隐藏软键盘
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }, 100);
            }

            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent only when no view
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds, using strict comparisons: for an EditText at left 20, top 100, 300 wide and 40 high,
     * a touch at x 20 counts as outside, while x 21, y 120 is inside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        // No focus or a non-EditText focus never triggers hiding the keyboard.
        return false;
    }
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and server errors are ignored, so location keeps running and the adapter
            // state is left unchanged.
            if (bdLocation != null&&bdLocation.getLocType()!= BDLocation.TypeServerError) {
                currentCity=bdLocation.getCity();
                currentAddress=bdLocation.getAddrStr();
                // After 500 ms the adapter gets the located city, or the failed state (tap to
                // retry) if the city is empty. Location then stops, so each start yields one fix.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!TextUtils.isEmpty(currentCity)) {
                            allCityAdapter.setLocateState(888,currentCity);
                        } else {
                            allCityAdapter.setLocateState(666,null);
                        }
                        locationService.stop();
                    }
                },500);

            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        // Only logs a hint for the diagnostic type; locType 67 and the others do not change any
        // state.
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // 根据定位诊断结果输出提示
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    Log.e("定位", "网络定位成功，没有开启GPS，建议打开GPS会更好");
                } else if (diagnosticType == 2) {
                    Log.e("定位", "网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    Log.e("定位", "定位失败，请您检查您的网络状态");
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    Log.e("定位", "定位失败，无法获取任何有效定位依据");
                } else if (diagnosticType == 5) {
                    Log.e("定位", "定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                } else if (diagnosticType == 6) {
                    Log.e("定位", "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                } else if (diagnosticType == 7) {
                    Log.e("定位", "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                } else if (diagnosticType == 9) {
                    Log.e("定位", "定位失败，无法获取任何有效定位依据");
                }
            } else if (locType == BDLocation.TypeServerError && diagnosticType == 8) {
                Log.e("定位", "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
            }
        }
    };
}
