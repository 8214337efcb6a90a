/*
 * Backs a city picker list whose first row shows the location result, whose second row holds a
 * grid of popular cities, and whose remaining rows are the given cities grouped under section
 * letters. The constructor inserts two special entries at the head of the list and precomputes the
 * position where each section letter first appears, which getSectionPosition returns for a letter
 * index to scroll to. The host pushes location progress through setLocateState, which redraws the
 * rows. Taps reach the host through OnCityClickListener, either as a retry request from a failed
 * location row or as a chosen city name from the location row, the popular grid or an ordinary
 * row.
 */
package www.youzhijun.shunfeng.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.ui.adapter.model.City;
import www.youzhijun.shunfeng.view.location.LetterHelper;
import www.youzhijun.shunfeng.view.location.WrapHeightGridView;

public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;
    private HashMap<String, Integer> sectionIndexes;
    private String[] sectionLetters;
    private LayoutInflater inflater;
    /**
     * Location state codes read by getView: 111 shows the in-progress text, 666 shows the failure
     * text and makes a tap retry, and 888 shows locateResult and makes a tap select it; any other
     * value leaves the row text as inflated.
     */
    private int locateState = 111;
    private String locateResult;
    private OnCityClickListener listener;

    /**
     * @desc 构造方法
     */
    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        // The caller's list is kept by reference, so when it is non-null the two entries inserted
        // below also appear in the caller's own list.
        this.cities = cities;
        inflater = LayoutInflater.from(context);
        if (cities == null) {
            cities = new ArrayList<>();
        }
        // 添加定位位置选项
        cities.add(0, new City("定位", "0"));
        // 添加热门位置选项
        cities.add(1, new City("热门", "1"));
        // 初始化字母索引及索引值
        int sectionCount = cities.size();
        // sectionCount includes the two inserted entries, so their pinyin strings take part in the
        // grouping like any city's.
        sectionIndexes = new HashMap<>();
        // One slot per row; only the slots where a new letter starts get a value, and the rest
        // stay null.
        sectionLetters = new String[sectionCount];
        String preLetter = "";
        // A row starts a section when its letter differs from the previous row's, and row 0 is
        // compared with the empty string. Example: if rows 2 and 3 share a letter and row 4 has
        // another, the map gets the first letter at 2 and the second at 4.
        for (int i = 0; i < sectionCount; i++) {
            // 当前字母
            String currentLetter = LetterHelper.getSectionLetter(cities.get(i).getPinyin());
            // 前一个字母
            preLetter = i >= 1 ? LetterHelper.getSectionLetter(cities.get(i - 1).getPinyin()) : "";
            // 两者不同，说明该位置为某个字母的起点
            if (!TextUtils.equals(currentLetter, preLetter)) {
                // If the same letter appears again after a different one, put overwrites the
                // earlier start with the later one.
                sectionIndexes.put(currentLetter, i);
                sectionLetters[i] = currentLetter;
            }
        }
    }

    /**
     * @desc 设置当前定位结果与状态
     */
    public void setLocateState(int locateState, String locateResult) {
        this.locateState = locateState;
        this.locateResult = locateResult;
        // Redraws the rows so the location row picks up the new text and the new tap behaviour.
        notifyDataSetChanged();
    }

    /**
     * @desc 获取字母对应的列表位置，没有时返回-1
     */
    public int getSectionPosition(String letter) {
        Integer position = sectionIndexes.get(letter);
        // -1 when the letter never starts a section.
        return position == null ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Three row kinds: location, popular-city grid and ordinary city.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to 0, position 1 to 1, and every position from 2 on to 2; the switch in
        // getView depends on this mapping.
        return position >= 2 ? 2 : position;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public City getCity(int position) {
        // Out-of-range positions throw like List.get; null is returned only when no list is held.
        return cities == null ? null : cities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The location row is inflated anew on every call, and convertView is ignored for
                // this row type.
                convertView = inflater.inflate(R.layout.view_locate_city, parent, false);
                ViewGroup locateLayout = (ViewGroup) convertView.findViewById(R.id.layout_locate);
                TextView locateView = (TextView) convertView.findViewById(R.id.tv_located_city);
                switch (locateState) {
                    case 111:
                        locateView.setText("正在定位");
                        break;
                    case 666:
                        locateView.setText("定位失败");
                        break;
                    case 888:
                        locateView.setText(locateResult);
                        break;
                }
                // The listener reads locateState when tapped, not when bound, so a tap while the
                // state is 111 does nothing.
                locateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateState == 666) {
                            if (listener != null) {
                                listener.onLocateRetry();
                            }
                        } else if (locateState == 888) {
                            if (listener != null) {
                                listener.onCitySelected(locateResult);
                            }
                        }
                    }
                });
                break;

            case 1:
                convertView = inflater.inflate(R.layout.view_hot_city, parent, false);
                WrapHeightGridView gridview = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                // A fresh HotCityAdapter is built each time this row is drawn, and grid taps look
                // up the name by grid position.
                final HotCityAdapter adapter = new HotCityAdapter(context);
                gridview.setAdapter(adapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.onCitySelected(adapter.getCityName(position));
                        }
                    }
                });
                break;

            case 2:
                CityViewHolder holder = null;
                // Ordinary rows reuse convertView; ListView only passes back views of the same
                // view type, so the tag here is a CityViewHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                // Rows of this type sit at position 2 or later, so position - 1 below is always a
                // valid index.
                if (position >= 1) {
                    final String cityName = cities.get(position).getName();
                    holder.nameView.setText(cityName);
                    // 初始化字母索引
                    String currentLetter = LetterHelper.getSectionLetter(cities.get(position).getPinyin());
                    // Same letter comparison as the constructor: the header letter is shown only
                    // on the first row of each section and set to GONE otherwise, which also
                    // clears it on a recycled view.
                    String preLetter = position >= 1 ? LetterHelper.getSectionLetter(cities.get((position - 1)).getPinyin()) : "";
                    if (!TextUtils.equals(currentLetter, preLetter)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(currentLetter);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }
                    // A new listener is attached on every bind so that it captures this row's
                    // name.
                    holder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCitySelected(cityName);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * @desc 设置城市被点击监听器
     */
    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * @desc 城市被点击监听器
     */
    public interface OnCityClickListener {

        /**
         * @desc 在定位失败时被调用，重试定位
         */
        void onLocateRetry();

        /**
         * @desc 城市被点击
         */
        void onCitySelected(String cityName);
    }

    /**
     * @desc 普通城市的ViewHolder
     */
    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
