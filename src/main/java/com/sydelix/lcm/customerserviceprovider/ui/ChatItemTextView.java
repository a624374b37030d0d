package com.sydelix.lcm.customerserviceprovider.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sydelix.lcm.customerserviceprovider.utils.Res;

/**
 * A text message row: the user's own (chatType 0) on the right, the staff's on the left.
 */
public class ChatItemTextView extends FrameLayout {
    public ChatItemTextView(Context context, int chatType) {
        super(context);
        LayoutInflater.from(context).inflate(Res.getLayout(context,
                chatType == 0 ? "chat_item_send_text_message" : "chat_item_receive_text_message"), this);
    }
}
