/*
 * Wraps a ListView in a SwipeRefreshLayout, both inflated from "chat_message_listview". It passes
 * the adapter, refresh listener, spinner state and scroll position through to them.
 */
package com.sydelix.lcm.customerserviceprovider.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydelix.lcm.customerserviceprovider.utils.Res;

/**
 * The chat's message list under a pull-to-refresh layout (pulling down asks for older messages).
 */
public class MessageListView extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final ListView listView;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(Res.getLayout(context, "chat_message_listview"), this);
        swipeLayout = (SwipeRefreshLayout) findViewById(Res.getId(context, "chat_swipe_layout"));
        // Res returns 0 for a missing id, and findViewById then gives null, so the layout must
        // define both ids.
        listView = (ListView) findViewById(Res.getId(context, "chat_listview"));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // The listener runs when the user pulls down.
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefresh(boolean refreshing) {
        // The spinner keeps turning after a pull until setRefresh(false) is called once the
        // loading ends.
        swipeLayout.setRefreshing(refreshing);
    }

    public ListView getListView() {
        return listView;
    }

    public void setSelection(int position) {
        // Jumps to the position without animation, for example to the last message.
        listView.setSelection(position);
    }
}
