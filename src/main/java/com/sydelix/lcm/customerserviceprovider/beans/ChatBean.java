package com.sydelix.lcm.customerserviceprovider.beans;

import java.util.List;

/**
 * The server's answer to /cs/list, /cs/ask and /cs/picUpload, read by Gson: its messages.
 */
public class ChatBean {
    private List<ChatListBean> chatList;

    public List<ChatListBean> getChatList() {
        return chatList;
    }

    /**
     * One message. From the server: id, chatType (0 the user's, 1 the staff's), content (the text,
     * or the image key when contentType is not 0), timeStamp (seconds) and status (0 sent,
     * 1 sending, 2 failed). Kept on the device: the picked image's path, whether the server has
     * not confirmed it yet, and whether its time is shown. Beans are told apart by identity.
     */
    public static class ChatListBean {
        private int id;
        private int chatType;
        private String content;
        private int contentType;
        private long timeStamp;
        private int status;
        private String imagePath;
        private boolean offlineMessage;
        private boolean showTimeEnable;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getChatType() {
            return chatType;
        }

        public void setChatType(int chatType) {
            this.chatType = chatType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public boolean isOfflineMessage() {
            return offlineMessage;
        }

        public void setOfflineMessage(boolean offlineMessage) {
            this.offlineMessage = offlineMessage;
        }

        public boolean isShowTimeEnable() {
            return showTimeEnable;
        }

        public void setShowTimeEnable(boolean showTimeEnable) {
            this.showTimeEnable = showTimeEnable;
        }
    }
}
