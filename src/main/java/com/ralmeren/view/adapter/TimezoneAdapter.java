/*
 * Shows a list of time zones, each row's name and GMT text taken from a map under "name" and
 * "gmt", with a round pick image marking one chosen row. Taps on that image are not handled here.
 * The row's position is stored as the image's view id and handed to the static
 * ChooseTimezone.doClickImageviewInItem, which decides what to do.
 */
package com.ralmeren.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.view.setting.ChooseTimezone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimezoneAdapter extends BaseAdapter {
    private String TAG = "TimezoneAdapter";
    private List<HashMap<String, Object>> myData = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater inflater;
    /**
     * -1 means no row is marked, as no position equals it.
     */
    private int selectedPosition = -1;

    /**
     * 构造方法
     *
     * @param context 上下文引用
     * @param data    数据源
     */
    public TimezoneAdapter(Context context, List<HashMap<String, Object>> data) {
        // Replaces the empty default list, so a null data argument makes getCount throw.
        this.myData = data;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return myData.size();
    }

    //得到某一项
    public Object getItem(int position) {
        return myData.get(position);
    }

    //得到某一项的ID
    public long getItemId(int position) {
        return position;
    }

    //设置选中项
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; the caller has to refresh the list, e.g. with
        // notifyDataSetChanged, before the mark moves.
        this.selectedPosition = selectedPosition;
    }

    public static class ViewHolder {
        ImageView timezone_iv;//radio_button
        LinearLayout itemroot;//整个item
        TextView tv_district;
        TextView tv_city;
        TextView tv_gmt;
    }

    //Adapter的核心:绘制具体某一行的布局，可以通过代码，也可以通过XML文件
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.d(TAG, "-----------------------------------position1=" + position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.timezone_item, null);
            holder.itemroot = (LinearLayout) convertView.findViewById(R.id.itemroot);
            holder.tv_district = (TextView) convertView.findViewById(R.id.district);
            holder.tv_city = (TextView) convertView.findViewById(R.id.city);
            holder.tv_gmt = (TextView) convertView.findViewById(R.id.gmt);
            holder.timezone_iv = (ImageView) convertView.findViewById(R.id.timezone_choose_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_district.setText((String) myData.get(position).get("name"));
        // Cleared on every bind so a reused row never shows a city.
        holder.tv_city.setText("");
        holder.tv_gmt.setText((String) myData.get(position).get("gmt"));
        // The foreground is always reset to the unselected image; the chosen state is shown only
        // through the background set below.
        holder.timezone_iv.setImageResource(R.drawable.lock_time_unselected);
        Log.d(TAG, "-----------------------------------position2=" + position);
        // the item position is kept as the view id so the click handler can read it back
        holder.timezone_iv.setId(position);
        if (position == selectedPosition) {
            holder.timezone_iv.setBackgroundResource(R.drawable.lock_time_selected);
        } else {
            holder.timezone_iv.setBackgroundResource(R.drawable.lock_time_unselected);
        }
        holder.timezone_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id set at bind time, so a recycled image reports the row it was last
                // bound to, not the one it was first made for.
                int position = v.getId();
                Log.i(TAG, "click Imgview: position= " + position);
                ChooseTimezone.doClickImageviewInItem(position);
            }
        });
        return convertView;
    }
}
