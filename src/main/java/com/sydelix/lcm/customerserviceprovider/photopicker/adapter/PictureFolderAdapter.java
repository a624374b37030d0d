/*
 * Feeds the picker's folder list. It builds a row for each PictureFolderInfo and loads the
 * folder's cover through PickerImageLoader. Rows show the folder name and a count formatted from
 * the folder's picture list. Replacing the list or the selected index redraws every row, which
 * moves the tick.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.customerserviceprovider.photopicker.model.PictureFolderInfo;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.PickerImageLoader;

import java.util.List;

/**
 * The picker's folders: each with its cover, name and picture count; the selected one is ticked.
 */
public class PictureFolderAdapter extends BaseAdapter {
    private final Activity activity;
    private final LCMResource R;
    private List<PictureFolderInfo> folders;
    /**
     * Starts at 0, so the first folder is ticked until setSelectIndex is called.
     */
    private int selectIndex;

    public PictureFolderAdapter(Activity activity, List<PictureFolderInfo> folders) {
        this.activity = activity;
        this.folders = folders;
        R = LCMResource.getInstance(activity);
    }

    public void refreshData(List<PictureFolderInfo> folders) {
        // The given list is kept as is, not copied; it must not be null, because getCount reads
        // its size.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        // Redrawing the rows is what moves the tick to the new index.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public PictureFolderInfo getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view in it is set below, so nothing from its old
        // folder remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.getLayoutForId("cs_adapter_folder_list_item"), parent, false);
        PictureFolderInfo folder = getItem(position);
        ImageView cover = (ImageView) view.findViewById(R.getId("iv_cover"));
        // The folder's absolute path is what is loaded as the cover. The broken-image drawable
        // covers a failed load and the default drawable covers the time before it finishes.
        PickerImageLoader.loadImage(activity, cover, folder.getAbsolutePath(),
                R.getDrawableForId("cs_picker_broken_image"), R.getDrawableForId("cs_picker_default_image"));
        ((TextView) view.findViewById(R.getId("tv_folder_name"))).setText(folder.getFolderName());
        ((TextView) view.findViewById(R.getId("tv_image_count"))).setText(
                String.format(R.getString("cs_ip_folder_image_count"), folder.getPictureInfos().size()));
        // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether or not they
        // are ticked.
        view.findViewById(R.getId("iv_folder_check")).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
