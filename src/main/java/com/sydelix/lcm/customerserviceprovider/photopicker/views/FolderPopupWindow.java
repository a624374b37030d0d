/*
 * A full-screen, focusable popup for choosing a picture folder. It shows a PictureFolderAdapter in
 * its list and forwards each item click to the caller's listener. A click on the mask view
 * dismisses it.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.customerserviceprovider.photopicker.adapter.PictureFolderAdapter;

/**
 * The picker's folder list over a dimmed screen: a click on a folder goes to the listener, a click
 * on the dimmed part closes it.
 */
public class FolderPopupWindow extends PopupWindow {
    private final ListView listView;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    public FolderPopupWindow(Context context, PictureFolderAdapter adapter) {
        // Full size in both directions lets the mask cover the whole screen. Passing true makes
        // the popup focusable, so it takes key events such as Back.
        super(LCMResource.getInstance(context).getLayoutForView("cs_pop_folder"),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LCMResource R = LCMResource.getInstance(context);
        // The list must be found before setAdapter; the layout has to contain a ListView with this
        // id.
        listView = (ListView) getContentView().findViewById(R.getId("cs_picker_listView"));
        listView.setAdapter(adapter);
        // The mask is the dimmed area around the list, and clicking it is how the popup closes
        // without a choice.
        getContentView().findViewById(R.getId("cs_picker_masker")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // An item click does not dismiss the popup; the caller's listener must dismiss it if it
        // should close.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void showAtLocation(View parent) {
        // Anchored at the bottom with no offset; at full size this places the popup over the whole
        // window of parent.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
