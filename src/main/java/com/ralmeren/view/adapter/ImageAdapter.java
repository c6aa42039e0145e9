/*
 * Fills an image grid for one folder. Each cell loads the folder path plus the item's file name,
 * and tapping the cell toggles a pick mark. Picks are kept as full paths in a static list with a
 * static counter beside it, so they outlast any one adapter and folder. Each tap changes the list,
 * the counter, the cell's look and a count label.
 */
package com.ralmeren.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.view.utils.CommonAdapter;
import com.ralmeren.view.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImageAdapter extends CommonAdapter<String> {
    /**
     * Shared by every instance and keyed by full path, so the same file name in two folders counts
     * as two picks.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    public static int mTotalPicture = 5;
    public static int mCount = 0;
    /**
     * 文件夹路径
     */
    private String mDirPath;
    private TextView mChooseNum;

    public ImageAdapter(Context context, List<String> mDatas, int itemLayoutId,
                        String dirPath, View view) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        // Looked up once, so the passed view must hold R.id.choose_num or taps fail on a null
        // label.
        mChooseNum = (TextView) view.findViewById(R.id.choose_num);
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        View grid = helper.getConvertView()
                .findViewById(R.id.grid_item);
        grid.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // The key is rebuilt on each tap, e.g. folder /sdcard/DCIM and item a.jpg give
                // /sdcard/DCIM/a.jpg, matching what the else branch added.
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mCount--;
                    mChooseNum.setText(mContext.getResources().getString(R.string.has_chosen)+mCount+
                            mContext.getResources().getString(R.string.pictures));
                    mSelectedImage.remove(mDirPath + "/"
                            + item);

                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    mCount++;
                    mChooseNum.setText(mContext.getResources().getString(R.string.has_chosen)+"  "+mCount+"  "+
                            mContext.getResources().getString(R.string.pictures));
                    mSelectedImage.add(mDirPath + "/"
                            + item);
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            // Restores the darkened, marked look for items already picked whenever the cell is
            // drawn again.
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

}
