/*
 * Supplies the picture cells of the photo picker, one PictureInfo per cell, each shown as a square
 * image a third of the screen's shortest edge wide. getView reuses recycled cells through a holder
 * kept in the view tag. It sizes the image view, then asks ThumbnailsUtil for a cached thumbnail
 * URI, which it gets only when that file still exists, and otherwise falls back to the file path.
 * PickerImageLoader then loads the image. refreshData swaps the whole list and redraws.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.customerserviceprovider.photopicker.model.PictureInfo;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.PhotoPickerUtils;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.PickerImageLoader;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.ThumbnailsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * picture adapter
 */
public class PictureAdapter extends BaseAdapter {

    private Activity activity;
    private List<PictureInfo> mLists = null;
    private LayoutInflater mInflater;
    private int imageWidth;
    private LCMResource R;

    public PictureAdapter(Activity activity, List<PictureInfo> list) {
        this.mLists = list;
        this.activity = activity;
        R = LCMResource.getInstance(activity);
        mInflater = LayoutInflater.from(activity);
        // Computed once per adapter: a 1080x1920 screen gives 1080 / 3 = 360 px, the same size
        // PickerImageLoader.loadThumbnail decodes at.
        imageWidth = PhotoPickerUtils.getScreenMinEdge(activity) / 3;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PhotoViewHolder holder = null;
        // A new cell is inflated only when nothing is recycled, and its holder is stored in the
        // tag so reused cells skip the child lookup.
        if (convertView == null) {
            view = mInflater.inflate(R.getLayoutForId("cs_image_list_item"), parent, false);
            holder = new PhotoViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PhotoViewHolder) view.getTag();
        }
        // The cell is forced square at imageWidth on every bind, whatever size the item layout
        // declares.
        ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
        params.width = imageWidth;
        params.height = imageWidth;
        holder.iv.setLayoutParams(params);

        PictureInfo bean = mLists.get(position);
        // Glide get thumbnail
        String thumbnail = ThumbnailsUtil.getThumbnailWithImageID(bean.getImageId(), bean.getFilePath());
        // The same default drawable is passed as both the failure image and the placeholder.
        PickerImageLoader.loadThumbnail(activity, holder.iv, thumbnail, bean.getAbsolutePath(), R.getDrawableForId("cs_picker_default_image"), R.getDrawableForId("cs_picker_default_image"));
        return view;
    }

    class PhotoViewHolder {

        private ImageView iv;

        public PhotoViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.getId("iv_cs_list"));
        }
    }

    /**
     * A null or empty list is replaced by a new empty list, so getCount never reads null after a
     * refresh.
     */
    public void refreshData(List<PictureInfo> list) {
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
        }
        mLists = list;
        notifyDataSetChanged();
    }

}
