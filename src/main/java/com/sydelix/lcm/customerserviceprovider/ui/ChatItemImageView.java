package com.sydelix.lcm.customerserviceprovider.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sydelix.lcm.customerserviceprovider.utils.Res;

/**
 * An image message row: the user's own (chatType 0) on the right, the staff's on the left.
 */
public class ChatItemImageView extends FrameLayout {
    public ChatItemImageView(Context context, int chatType) {
        super(context);
        LayoutInflater.from(context).inflate(Res.getLayout(context,
                chatType == 0 ? "chat_item_send_image_message" : "chat_item_receive_image_message"), this);
    }
}
