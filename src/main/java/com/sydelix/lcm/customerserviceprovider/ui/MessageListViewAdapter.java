/*
 * Turns a list of chat messages into rows. Each message becomes a text row or an image row, chosen
 * by its content type, and a ViewHolder subclass binds it. The base holder shows the sending,
 * success or error state and an optional timestamp. It also wires the error icon to the
 * ResendMessageListener. Subclasses fill in the content. Image rows load from a local path for
 * offline messages. Other image rows load over HTTP from LcmChatFragment.picUrlPrefix plus the
 * message content, with the session access token attached when one is present.
 */
package com.sydelix.lcm.customerserviceprovider.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.beans.ChatBean;
import com.sydelix.lcm.customerserviceprovider.utils.DataUtils;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.customerserviceprovider.views.LcmChatFragment;
import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.imageloader.LCMGlideUrl;

import java.util.List;

/**
 * message list adapter
 */
public class MessageListViewAdapter extends BaseAdapter {

    private static final String TAG = "MessageListViewAdapter";
    private List<ChatBean.ChatListBean> mMessageList;
    private Context mContext;
    private ResendMessageListener messageListener;

    /**
     * The list is kept as given, so getCount and getItem read it directly.
     */
    public MessageListViewAdapter(Context context, List<ChatBean.ChatListBean> messageList) {
        this.mMessageList = messageList;
        this.mContext = context;
    }

    /**
     * Unlike PictureAdapter, a null or empty list keeps the previous messages. The view is still
     * notified, so the old rows are redrawn.
     */
    public void refreshData(List<ChatBean.ChatListBean> messageList) {
        if (messageList != null && messageList.size() != 0) {
            this.mMessageList = messageList;
        }
        notifyDataSetChanged();
    }

    /**
     * The error icon's click handler calls this listener directly, so it must be set before any
     * error icon is tapped.
     */
    public void setResendMessageListener(ResendMessageListener listener) {
        this.messageListener = listener;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public ChatBean.ChatListBean getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types match the two holders: 0 for text, 1 for image.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Content type 0 maps to a text row, and every other value, e.g. 1 or 5, maps to an image
        // row.
        return getItem(position).getContentType() == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // init message
        final ChatBean.ChatListBean bean = getItem(position);

        // chat type
        int chatType = bean.getChatType();

        // View type
        int viewType = getItemViewType(position);

        CSLog.d(TAG, "viewTye = " + viewType);

        // Each call builds a new ChatItemTextView or ChatItemImageView for the message's chat type
        // in place of the incoming view. A holder therefore belongs to only one bind.
        ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                view = new ChatItemTextView(mContext, chatType);
                viewHolder = new TextViewHolder(view);
                break;
            case 1:
                view = new ChatItemImageView(mContext, chatType);
                viewHolder = new ImageViewHolder(view);
                break;
        }
        if (viewHolder != null) {
            viewHolder.setupDatas(bean);
        }
        return view;
    }

    /**
     * Looks up the child views that both row kinds share by resource name. Subclasses add their
     * content view and fill it in onSetDatas.
     */
    public abstract class ViewHolder {
        // time stamp
        TextView timeStampView;
        // error view
        ImageView errorView;
        // user view
        ImageView avater;
        // progress bar
        ProgressBar progressBar;

        public ViewHolder(View view) {
            timeStampView = (TextView) view.findViewById(Res.getId(mContext, "chat_tv_timestamp"));
            errorView = (ImageView) view.findViewById(Res.getId(mContext, "chat_iv_error"));
            avater = (ImageView) view.findViewById(Res.getId(mContext, "chat_iv_avater"));
            progressBar = (ProgressBar) view.findViewById(Res.getId(mContext, "chat_progressbar"));
        }

        void onMessageSending() {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        void onMessageError() {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

        void onMessageSuccess() {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        protected abstract void onSetDatas(ChatBean.ChatListBean bean);


        /**
         * Binding order is status, then timestamp, then the subclass content, then the resend
         * click.
         */
        public void setupDatas(final ChatBean.ChatListBean bean) {

            // set message status: 0 success, 1 sending, 2 error
            int status = bean.getStatus();
            // A status other than 0, 1 or 2 leaves the progress bar and error icon in whatever
            // state the row layout gives them.
            switch (status) {
                case 1:
                    onMessageSending();
                    break;
                case 0:
                    onMessageSuccess();
                    break;
                case 2:
                    onMessageError();
                    break;
            }

            if (bean.isShowTimeEnable()) {
                timeStampView.setVisibility(View.VISIBLE);
                timeStampView.setText(DataUtils.formateTime(mContext, bean.getTimeStamp()));
            } else {
                timeStampView.setVisibility(View.GONE);
            }
            onSetDatas(bean);
            // The click handler captures this bean, so tapping the icon resends the message shown
            // in this row.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageListener.onResendMessage(bean);
                }
            });
        }

    }

    public class TextViewHolder extends ViewHolder {
        TextView contentView;

        TextViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(Res.getId(mContext, "chat_tv_content"));
        }

        @Override
        protected void onSetDatas(ChatBean.ChatListBean bean) {
            contentView.setText(bean.getContent());
        }

    }

    public class ImageViewHolder extends ViewHolder {
        ThumbImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ThumbImageView) view.findViewById(Res.getId(mContext, "chat_iv_image"));

        }

        @Override
        protected void onSetDatas(ChatBean.ChatListBean bean) {

            // A non-empty token selects LCMGlideUrl, which is given the token along with the URL.
            // A null or empty token gives a plain GlideUrl. For example, the prefix plus "a.jpg"
            // gives the full image URL.
            GlideUrl glideUrl;
            String access_token = Session.getInstance().getLcmAccessToken();
            if (access_token != null && access_token.length() > 0) {
                glideUrl = new LCMGlideUrl(LcmChatFragment.picUrlPrefix + bean.getContent(), access_token);
            } else {
                glideUrl = new GlideUrl(LcmChatFragment.picUrlPrefix + bean.getContent());
            }
            // offline messages load from local path, others over http
            if (bean.isOfflineMessage()) {
                imageView.loadAsPath(bean.getImagePath());
            } else {
                imageView.loadAsHttp(glideUrl);
            }
        }

    }

    /**
     * Called with the message whose error icon was tapped.
     */
    public interface ResendMessageListener {
        void onResendMessage(ChatBean.ChatListBean message);
    }

}
