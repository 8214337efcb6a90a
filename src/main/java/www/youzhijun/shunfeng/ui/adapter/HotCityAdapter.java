/*
 * Supplies the popular-city grid shown in CityListAdapter's second row, drawing on a fixed list of
 * eleven city names built in the constructor. Each cell is a single TextView, and getCityName lets
 * the grid's click handler map a tapped position back to its name.
 */
package www.youzhijun.shunfeng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.youzhijun.shunfeng.R;

public class HotCityAdapter extends BaseAdapter {
    private Context context;
    private List<String> cityNames;

    /**
     * @desc 构造方法
     */
    public HotCityAdapter(Context context) {
        this.context = context;
        // The order here is the grid order and the index that getCityName resolves.
        cityNames = new ArrayList<>();
        cityNames.add("北京市");
        cityNames.add("上海市");
        cityNames.add("广州市");
        cityNames.add("深圳市");
        cityNames.add("武汉市");
        cityNames.add("天津市");
        cityNames.add("西安市");
        cityNames.add("南京市");
        cityNames.add("杭州市");
        cityNames.add("成都市");
        cityNames.add("重庆市");
    }

    @Override
    public int getCount() {
        return cityNames == null ? 0 : cityNames.size();
    }

    public String getCityName(int position) {
        return cityNames == null ? null : cityNames.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCityName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder = null;
        // Recycled cells keep their holder in the view tag, so the TextView lookup runs only when
        // a cell is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        // cityNames is always set by the constructor, so the position indexes straight into it.
        holder.nameView.setText(cityNames.get(position));
        return convertView;
    }

    /**
     * @desc 热门城市的ViewHolder
     */
    public static class HotCityViewHolder {
        TextView nameView;
    }
}
