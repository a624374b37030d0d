/*
 * Full-screen dialog that shows one bitmap. It closes on a tap on the image, on back, or on a
 * touch outside. The constructor inflates the layout, stretches the window to match its parent,
 * finds the image view and makes the dialog cancelable, in that order. setImageBitmap returns the
 * dialog, so a call can be chained with show().
 */
package com.sydelix.lcm.customerserviceprovider.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sydelix.lcm.base.utils.LCMResource;

/*
 * image scale dialog
 * */
public class ImageScaleDialog extends Dialog {

    private ImageView imageView;
    private LCMResource R;

    public ImageScaleDialog(Context context) {
        // A theme of 0 lets Dialog fall back to the default dialog theme.
        this(context, 0);
    }

    public ImageScaleDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        R = LCMResource.getInstance(context);
        View content = LayoutInflater.from(context).inflate(R.getLayoutForId("chat_dialog_image_scale"), null);
        // The content is added with match-parent params so that it fills the window that
        // setPromptWin then widens.
        addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPromptWin();
        initView(content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView(View content) {
        imageView = (ImageView) content.findViewById(R.getId("chat_iv_dialog_image_scale"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setPromptWin() {
        // getWindow can return null, and in that case the default window size is kept.
        if (null != getWindow()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * A null bitmap, or a missing image view, leaves the current image as it is.
     */
    public ImageScaleDialog setImageBitmap(Bitmap bitmap) {
        if (null != imageView && null != bitmap) {
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }
}
