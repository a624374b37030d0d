/*
 * Shows a themed dialog listing country or region entries, whose layout and view ids are looked up
 * by name through LCMResource. The constructor inflates the layout and finds the list view, so
 * setDatas and setOnItemClickListener can be called right after construction. setDatas binds a new
 * inner adapter to the given entries. Each row shows the local name, the region name and a marker
 * that is visible only for the entry flagged as current.
 */
package com.sydelix.lcm.base.countrycode;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.LCMResource;

import java.util.ArrayList;
import java.util.List;

public class ChoseCountryCodeDialog extends Dialog {

    /**
     * Backing list for the adapter; null until setDatas is called, then never null.
     */
    private List<CountryCodeModel.CountryCodeListBean> mDatas;
    private View dialogView;
    private ListView mListView;
    private Context mContext;

    private LCMResource mRes;

    public ChoseCountryCodeDialog(Context context) {
        // The default theme is resolved by its style name, so the style must exist under that
        // name.
        this(context, LCMResource.getInstance(context).getStyle("LCMLoginPickerDialogTheme"));
    }

    public ChoseCountryCodeDialog(Context context, int theme) {
        super(context, theme);

        mRes = LCMResource.getInstance(context);

        mContext = context;
        // The layout is loaded by resource name; the list id looked up in initView must exist in
        // this layout.
        dialogView = mRes.getLayoutForView("dena_store_country_code_chose_layout");
        setContentView(dialogView);

        initView(context);
    }

    private void initView(Context context) {
        mListView = (ListView) findViewById(mRes.getId("dena_store_dialog_country_list"));

        mListView = (ListView) findViewById(mRes.getId("dena_store_dialog_country_list"));
    }

    /**
     * A null list becomes an empty one, so the adapter shows zero rows. A non-null list is kept by
     * reference, not copied. Every call builds a new adapter that replaces the previous one.
     */
    public void setDatas(List<CountryCodeModel.CountryCodeListBean> data) {
        if (data != null) {
            mDatas = data;
        } else {
            mDatas = new ArrayList<>();
        }

        CountryChoseAdapter adapter = new CountryChoseAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            mListView.setOnItemClickListener(onItemClickListener);
        }
    }

    class CountryChoseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check covers an adapter that is queried before setDatas has run.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are not stable if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryChoseAdapter.Holder holder;
            // A row is inflated only when no recycled view is offered; the holder stored in the
            // tag saves repeating the findViewById lookups on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mRes.getLayoutForId("dena_store_dialog_item_country_chose"), parent, false);
                holder = new CountryChoseAdapter.Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CountryChoseAdapter.Holder) convertView.getTag();
            }

            if (mDatas.get(position).isCurrent()) {
                holder.curentChose.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the text lines up the
                // same in every row.
                holder.curentChose.setVisibility(View.INVISIBLE);
            }
            holder.title.setText(mDatas.get(position).getLocalRegionName());

            holder.subTitle.setText(mDatas.get(position).getRegionName());

            return convertView;
        }

        /**
         * Caches the marker and the two text views of one row, found by resource id name.
         */
        class Holder {
            public View rootView;
            public View curentChose;
            public TextView title;
            public TextView subTitle;

            public Holder(View itemView) {
                rootView = itemView;
                curentChose = rootView.findViewById(mRes.getId("id_item_current_chose_visible"));
                title = (TextView) rootView.findViewById(mRes.getId("id_item_dena_store_country_name_local"));
                subTitle = (TextView) rootView.findViewById(mRes.getId("id_item_dena_store_country_name_english"));
            }

        }

    }
}
