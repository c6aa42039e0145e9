/*
 * Lists rows built from maps, each giving a drawable id under "image_1" and a label under "info".
 * One row's label is painted in a highlight colour and all others in white. The highlighted index
 * starts at 0 and moves with setSelectView, which redraws the list. Row views are reused through a
 * holder kept in the view's tag.
 */
package com.ralmeren.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.R;

import java.util.List;
import java.util.Map;

public class MyAdspter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Map<String, Object>> data;
    private Context mContext;
    private Resources res;
    /**
     * Index of the highlighted row; a value outside the list leaves every label white.
     */
    private int selectPos = 0;

    public MyAdspter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        res = context.getResources();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    public void setSelectView(int pos) {
        selectPos = pos;
        // Without this refresh the old row would stay highlighted until the list redrew on its
        // own.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Zujian zujian = null;
        if (convertView == null) {
            zujian = new Zujian();
            convertView = layoutInflater.inflate(R.layout.adapterlayout, null);
            zujian.source_select = (ImageView) convertView.findViewById(R.id.source_select);
            zujian.source_icon = (ImageView) convertView.findViewById(R.id.source_icon);
            zujian.source_name = (TextView) convertView.findViewById(R.id.source_name);

            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }
        //填充数据
        zujian.source_icon.setImageResource((Integer) data.get(position).get("image_1"));
        zujian.source_name.setText((String) data.get(position).get("info"));
        // Both branches set a colour because a reused row may carry the previous highlight.
        if (selectPos == position) {
            zujian.source_name.setTextColor(0xff2e83eb);
        } else {
            zujian.source_name.setTextColor(0xffffffff);
        }
        return convertView;
    }

    public final class Zujian {
        public TextView source_name;
        public ImageView source_icon;
        public ImageView source_select;

    }


}
