/*
 * Lets the user pick one image from the device's media store and hands its path back to the
 * calling activity. onCreate finds the views, builds the grid and folder adapters, starts a
 * background scan and then adds the grid click handler. The scan task fills ThumbnailsUtil with
 * thumbnail paths, then groups photos by bucket into mScannedFolderInfos. Its onPostExecute copies
 * these into mPictureFolderInfos and shows the first folder in the grid. The folder popup swaps
 * the grid's contents, and tapping a decodable image returns RESULT_OK with an "imagePath" extra.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.customerserviceprovider.photopicker.adapter.PictureAdapter;
import com.sydelix.lcm.customerserviceprovider.photopicker.adapter.PictureFolderAdapter;
import com.sydelix.lcm.customerserviceprovider.photopicker.dao.MediaDao;
import com.sydelix.lcm.customerserviceprovider.photopicker.model.PictureFolderInfo;
import com.sydelix.lcm.customerserviceprovider.photopicker.model.PictureInfo;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.PickerImageLoader;
import com.sydelix.lcm.customerserviceprovider.photopicker.utils.ThumbnailsUtil;
import com.sydelix.lcm.customerserviceprovider.photopicker.views.FolderPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    private static final String TAG = "PhotoPickerActivity";
    private GridView mGridView;
    private TextView mGallery, mFolderName;
    private ImageView mBackIV;
    /**
     * Folder list shown by the popup; it is filled only on the main thread in onPostExecute, and
     * mFolderAdapter is built over this list.
     */
    private List<PictureFolderInfo> mPictureFolderInfos =  new ArrayList<PictureFolderInfo>();
    /**
     * Pictures currently in the grid; the item click handler indexes this list by grid position,
     * so it is changed in place with clear and addAll and is never reassigned.
     */
    private List<PictureInfo> mPictureInfos = new ArrayList<PictureInfo>();
    private PictureAdapter mPictureAdapter;
    private PhotoScanTask photoScanTask;
    /**
     * Written on the background thread by getAllMediaPhotos and read on the main thread in
     * onPostExecute.
     */
    private List<PictureFolderInfo> mScannedFolderInfos;
    private PictureFolderAdapter mFolderAdapter;
    private FolderPopupWindow mFolderPopupWindow;
    /**
     * Prefix for the URI form kept in filePath, while absolutePath keeps the raw path on disk.
     */
    public static final String FILE_PREFIX = "file://";
    private View mToolbar;
    /**
     * Resource lookup by name; every layout, id, string and style below goes through this object.
     */
    private LCMResource R;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setContentView and initView, because both resolve resources through
        // it.
        R = LCMResource.getInstance(this);
        setContentView(R.getLayoutForId("cs_activity_lcm_photo_picker"));

        // initView runs first because initAdapter attaches adapters to mGridView.
        initView();

        initAdapter();

        initData();

        setListeners();
    }

    private void initAdapter() {
        mPictureAdapter = new PictureAdapter(this, mPictureInfos);
        mGridView.setAdapter(mPictureAdapter);

        mFolderAdapter = new PictureFolderAdapter(this, mPictureFolderInfos);
        // Glide requests pause during a fling and resume when the grid is idle or dragged by
        // touch, so images are not loaded for rows that only fly past.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        try {
                            Glide.with(PhotoPickerActivity.this).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            Glide.with(PhotoPickerActivity.this).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }


    private void initData() {
        // A new task is made here because an AsyncTask instance can be executed only once.
        photoScanTask = new PhotoScanTask();
        photoScanTask.execute();
    }

    private void initView() {
        mGridView = (GridView)findViewById(R.getId("picker_grid_view"));
        mGallery = (TextView)findViewById(R.getId("picker_open_gallery"));
        mBackIV = (ImageView)findViewById(R.getId("picker_back"));
        mToolbar = findViewById(R.getId("cs_image_picker_toolbar"));
        mFolderName = (TextView)findViewById(R.getId("picker_folder_name"));

        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopupFolderList();
            }
        });
    }


    private void setListeners(){

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String imagePath = mPictureInfos.get(position).getAbsolutePath();
                // The full decode only checks that the file is a readable image; on a null result
                // a toast is shown and the picker stays open.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if(bitmap == null) {
                    Toast.makeText(getApplicationContext(), R.getString("cs_picker_image_error"), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The caller reads the chosen path from the "imagePath" extra.
                    intent.putExtra("imagePath", imagePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }
    /**
     * <p/>
     * show the folder list
     */
    private void createPopupFolderList() {
        // A new popup is built on each click, but all of them share mFolderAdapter, so the
        // selected index carries over between openings.
        mFolderPopupWindow = new FolderPopupWindow(this, mFolderAdapter);
        mFolderAdapter.refreshData(mPictureFolderInfos);
        mFolderPopupWindow.setAnimationStyle(R.getStyle("CsImagePopupAnim"));
        mFolderPopupWindow
                .setOnItemClickListener(new FolderPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        // Records the chosen folder in the adapter so the popup can mark it the
                        // next time it opens.
                        mFolderAdapter.setSelectIndex(position);
                        mFolderPopupWindow.dismiss();

                        PictureFolderInfo pictureFolder = (PictureFolderInfo) adapterView.getAdapter()
                                .getItem(position);

                        mFolderName.setText(pictureFolder.getFolderName());

                        // Copies the folder's pictures into the existing list so the click handler
                        // and the adapter see the same object.
                        mPictureInfos.clear();
                        mPictureInfos.addAll(pictureFolder.getPictureInfos());
                        mPictureAdapter.refreshData(mPictureInfos);
                    }
                });
        mFolderPopupWindow.showAtLocation(getWindow().getDecorView());
    }

    private class PhotoScanTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            // Both scans run off the main thread; their results are only read on the main thread
            // in onPostExecute.
            getAllMediaThumbnails();
            getAllMediaPhotos();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // When no folders were found, the grid and the folder label are left unchanged.
            mPictureFolderInfos.clear();
            mPictureFolderInfos.addAll(mScannedFolderInfos);
            // Index 0 holds the combined all-images entry that getAllMediaPhotos inserts first.
            if (!mPictureFolderInfos.isEmpty()) {
                mPictureInfos.clear();
                mPictureInfos.addAll(mPictureFolderInfos.get(0).getPictureInfos());

                mPictureAdapter.refreshData(mPictureInfos);
                mFolderName.setText(mPictureFolderInfos.get(0).getFolderName());
            }
        }
    }

    private boolean isValidImageFile(String filePath){
        // Rejects null or empty paths and media store rows whose file no longer exists on disk.
        if(TextUtils.isEmpty(filePath)||(!new File(filePath).exists()))
            return false;
        return true;
    }

    private void getAllMediaPhotos(){
        List<PictureFolderInfo> folderInfos = new ArrayList<>();
        // Assigned before the query runs, so onPostExecute gets at least an empty list even if the
        // query throws.
        mScannedFolderInfos = folderInfos;
        PictureFolderInfo pictureFolderInfo;
        List<PictureInfo> pictureInfos ;
        Cursor c = null;
        try {

            c = MediaDao.getAllMediaPhotos(this);

            // Maps each bucket name to its folder; the first valid photo of a bucket creates the
            // folder. For example, rows A/x, B/y, A/z give [A(x,z), B(y)], and the all-images
            // entry is then inserted as [All(x,z,y), A, B], concatenated folder by folder rather
            // than in cursor order.
            HashMap<String, PictureFolderInfo> groupMap = new HashMap<String, PictureFolderInfo>();
            if (c != null && c.moveToFirst()) {
                do {
                    PictureInfo photo = new PictureInfo();

                    int imageId = c.getInt(c
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    String path = c.getString(c
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    String filePath = FILE_PREFIX+path;
                    String bucketName = c.getString(c.getColumnIndex(
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long size = c.getLong(c.getColumnIndex(MediaStore.Images.Media.SIZE));

                    // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                    // still advances the cursor.
                    if(!isValidImageFile(path)){
                        Log.d("PICKER","it is not a vaild path:"+path);
                        continue;
                    }

                    // This new list is used only when the bucket is seen for the first time.
                    pictureInfos = new ArrayList<>();

                    // The folder object was added to folderInfos when first seen, so
                    // indexOf finds it. The set and put calls store the same object back in its
                    // own slot and key.
                    if (groupMap.containsKey(bucketName)) {
                        pictureFolderInfo = groupMap.remove(bucketName);
                        int index = 0;
                        if(folderInfos.contains(pictureFolderInfo)){
                            index=folderInfos.indexOf(pictureFolderInfo);
                        }
                        photo.setImageId(imageId);
                        photo.setFilePath(filePath);
                        photo.setAbsolutePath(path);//real image path
                        photo.setSize(size);
                        pictureFolderInfo.getPictureInfos().add(photo);

                        folderInfos.set(index,pictureFolderInfo);
                        groupMap.put(bucketName, pictureFolderInfo);
                    } else {
                        pictureFolderInfo = new PictureFolderInfo();

                        pictureInfos.clear();
                        photo.setImageId(imageId);
                        photo.setFilePath(filePath);
                        photo.setAbsolutePath(path);//real image path
                        photo.setSize(size);
                        pictureInfos.add(photo);
                        //将当前分组的第一张设置为图集封面
                        pictureFolderInfo.setImageId(imageId);
                        pictureFolderInfo.setFilePath(filePath);
                        pictureFolderInfo.setAbsolutePath(path);//real image path
                        pictureFolderInfo.setFolderName(bucketName);
                        pictureFolderInfo.setPictureInfos(pictureInfos);

                        folderInfos.add(pictureFolderInfo);
                        groupMap.put(bucketName, pictureFolderInfo);
                    }
                } while (c.moveToNext());

                // The all-images entry takes the first folder's cover image and gathers every
                // folder's pictures.
                if (!folderInfos.isEmpty()){
                    pictureFolderInfo = new PictureFolderInfo();
                    pictureFolderInfo.setAbsolutePath(folderInfos.get(0).getAbsolutePath());
                    pictureFolderInfo.setFilePath(folderInfos.get(0).getFilePath());
                    pictureFolderInfo.setFolderName(R.getString("cs_ip_all_images"));
                    pictureFolderInfo.setImageId(folderInfos.get(0).getImageId());
                    pictureInfos = new ArrayList<>();
                    for (int i = 0; i < folderInfos.size(); i++) {
                        pictureInfos.addAll(folderInfos.get(i).getPictureInfos());
                    }
                    pictureFolderInfo.setPictureInfos(pictureInfos);
                    // Inserted at index 0 so that onPostExecute shows all images first.
                    folderInfos.add(0,pictureFolderInfo);
                }
            }
        } catch (Exception e) {
            // A failure mid-scan is only printed. Because mScannedFolderInfos is this same list,
            // the folders built so far still reach onPostExecute, without the all-images entry.
            e.printStackTrace();
        }finally {
            // Closed in finally so the cursor is released on both the normal path and the
            // exception path.
            if(c!=null) {
                try {
                    c.close();
                } catch (Exception eclose){}
            }
        }
    }

    private void getAllMediaThumbnails(){
        // Cleared first so a rescan does not keep entries from an earlier run.
        ThumbnailsUtil.clear();
        Cursor cursor = null;
        try {
            cursor = MediaDao.getAllMediaThumbnails(this);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                    String path = FILE_PREFIX + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    ThumbnailsUtil.put(imageId, path);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                try {
                    cursor.close();
                } catch (Exception closeException){}
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask does not call onPostExecute, so a scan that finishes late cannot
        // update the views of a destroyed activity.
        if(photoScanTask!=null)
            photoScanTask.cancel(true);
        // Clears the picker's image loader cache when the picker closes.
        PickerImageLoader.clearCache(getApplicationContext());
        super.onDestroy();
    }
}
