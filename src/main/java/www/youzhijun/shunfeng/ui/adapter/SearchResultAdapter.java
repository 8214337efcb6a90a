/*
 * Lists city search results by name, with one TextView per row. The list given to the constructor
 * is held by reference, and setCities replaces its contents and then refreshes the view.
 */
package www.youzhijun.shunfeng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.ui.adapter.model.City;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;

    /**
     * @desc 构造方法
     */
    public SearchResultAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * @desc 设置结果列表
     */
    public void setCities(List<City> cities) {
        // With no list held, the new one is adopted by reference; otherwise the held list is
        // cleared and refilled, so the constructor's list is changed in place and the argument
        // must not be null, as addAll would throw.
        if (this.cities == null) {
            this.cities = cities;
        } else {
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public City getCity(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            holder = new SearchResultViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        // Rows reuse their holder through the view tag, and the name comes straight from the City
        // at this position.
        holder.nameView.setText(cities.get(position).getName());
        return convertView;
    }

    /**
     * @desc 搜索结果城市的ViewHolder
     */
    public static class SearchResultViewHolder {
        TextView nameView;
    }
}
