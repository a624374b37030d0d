/*
 * Runs a customer-service chat screen: it loads the newest page of messages, pulls older pages on
 * swipe refresh, and polls for newer ones every ten seconds while resumed. Sending is optimistic:
 * a local entry is appended at once and shown as pending, then updated from the server reply or
 * marked as failed. Images go through a picker activity, are compressed on a worker thread, then
 * uploaded. Every path reads and writes the single list mMsgBeanList and hands it back to the
 * adapter after each change. onViewCreated must run views, adapter, listeners and then data in
 * that order, because each step uses fields set by the one before.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.CustomerServiceProvider;
import com.sydelix.lcm.customerserviceprovider.beans.ChatBean;
import com.sydelix.lcm.customerserviceprovider.beans.ChatBean.ChatListBean;
import com.sydelix.lcm.customerserviceprovider.compressor.Compressor;
import com.sydelix.lcm.customerserviceprovider.ui.MessageListView;
import com.sydelix.lcm.customerserviceprovider.ui.MessageListViewAdapter;
import com.sydelix.lcm.customerserviceprovider.utils.DataUtils;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.customerserviceprovider.utils.ScreenUtils;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fragment holding the message list, input box and send buttons for one chat domain, which is
 * passed in through newInstance.
 */
public class LcmChatFragment extends LcmCustomeFragment {

    private static final String TAG = "LcmChatFragment";
    public static final int SHOW_TIME_INTERVAL = 600;
    /**
     * These public statics are overwritten each time onViewCreated runs, so they hold the values
     * from the last view created. The prefix is the SDK base API plus the picture download path,
     * ending in an empty imageKey parameter.
     */
    public static String picUrlPrefix;
    public static int screenWidth;
    public static int screenHeight;
    public static int imageMaxSize;
    public static int imageMinSize;
    /**
     * 此fragment对应的聊天domain
     */
    private String domain;
    /**
     * 轮训时间间隔
     */
    private final long FETCH_PERIOD = 10000;
    /**
     * 拉历史纪律的时候，需要拉的条数
     */
    private final int FETCH_NUMBER = -10;
    /**
     * 拉历史纪律上面刷新按钮对应的列表
     */
    private MessageListView mListView;
    /**
     * listview对应的adapter
     */
    private MessageListViewAdapter mListAdapter;
    /**
     * 输入文字的edit框
     */
    private EditText contentEditText;
    /**
     * 发送文字的按钮
     */
    private TextView sendTv;
    /**
     * 发送图片的按钮
     */
    private ImageView sendImage;

    /**
     * 消息list
     */
    private List<ChatListBean> mMsgBeanList = new ArrayList<>();

    /**
     * 这是第一次加载几率，如果是第一次加载这个list，那么在加载完成后需要直接定位到最底部。
     */
    private boolean isFirstLoad = true;

    /**
     * 轮训相关的定时器
     */
    private Timer timer;

    /**
     * Handler() binds to the looper of the thread that builds the fragment; the poll task and
     * scrollToBottom post through it so list changes run on that thread.
     */
    private Handler mHanler = new Handler();

    /**
     * Ties startImagePicker's startActivityForResult call to the check in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 111;

    /**
     * 缓存view
     */
    private volatile View self;

    /**
     * Inflates the layout only once and reuses it afterwards. The cached view is detached from any
     * old parent before it is returned, because a View with a parent cannot be added to a new
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (self == null) {
            self = inflater.inflate(Res.getLayout(getCurrentActivity(), "lcm_fragment_chat"), null);
        }
        ViewGroup parent = (ViewGroup) self.getParent();
        if (parent != null) {
            parent.removeView(self);
        }
        return self;
    }

    /**
     * Reads the domain before initData builds fetch URLs from it; without arguments domain stays
     * null and every list URL starts with "null".
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            domain = getArguments().getString("domain");
            CSLog.d(TAG, "arguments domain:" + getArguments().getString("domain"));
        }
        picUrlPrefix = LCMBaseApi.getInstance().getSdkBaseApi() + "/cs/picDownload?imageKey=";
        CSLog.d(TAG, "picUrlPrefix:" + picUrlPrefix);
        getCurrentActivity().setTitle(Res.getString(getCurrentActivity(), "customer_service"));
        screenWidth = ScreenUtils.getInstance(getCurrentActivity()).getScreenWidth();
        screenHeight = ScreenUtils.getInstance(getCurrentActivity()).getScreenHeight();
        imageMaxSize = ScreenUtils.getInstance(getCurrentActivity()).getMaxSize();
        imageMinSize = ScreenUtils.getInstance(getCurrentActivity()).getMinSize();
        initView();
        initAdapter();
        initListener();
        initData();
    }

    /**
     * Each resume schedules a fresh task, which onPause cancels again, so polling runs only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (timer == null) {
            timer = new Timer(true);
        }
        // The first poll runs 10 s after resume, then every 10 s. The task fires on the Timer
        // thread and posts the poll to the UI thread, where the list is written.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHanler.post(new Runnable() {
                    @Override
                    public void run() {
                        int lastPosition = getLastPosition();
                        CSLog.d(TAG, "timer::: lastPosition = " + lastPosition);
                        fetchAfter(lastPosition);
                    }
                });
            }
        }, FETCH_PERIOD, FETCH_PERIOD);

        if (CustomerServiceProvider.getInstance(getCurrentActivity()) != null
                && CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener() != null) {
            CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener()
                    .onResume(getCurrentActivity());
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is cleared and onResume then creates a
     * new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (CustomerServiceProvider.getInstance(getCurrentActivity()) != null
                && CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener() != null) {
            CustomerServiceProvider.getInstance(getCurrentActivity()).getLifeCycleListener().onPause(getCurrentActivity());
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mListView = (MessageListView) getView().findViewById(Res.getId(getCurrentActivity(), "chat_msg_list"));
        contentEditText = (EditText) getView().findViewById(Res.getId(getCurrentActivity(), "content"));
        sendTv = (TextView) getView().findViewById(Res.getId(getCurrentActivity(), "send"));
        sendImage = (ImageView) getView().findViewById(Res.getId(getCurrentActivity(), "send_image"));

        // Content that is empty or only whitespace is rejected with a toast. Otherwise the
        // untrimmed text is sent and the box is cleared.
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(content.replaceAll("\\n", ""))) {
                        sendTextMessage(content);
                        contentEditText.setText("");
                    } else {
                        Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getCurrentActivity(), Res.getString(getCurrentActivity(), "cs_msg_error_empty_content"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If storage write access is already granted the picker opens. On API 23 and up, read and
        // write access are requested under code 11110, which onRequestPermissionsResult checks.
        // Below API 23 the picker opens directly, since those permissions are not asked for at
        // runtime there.
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int storagePermission = ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    startImagePicker();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                11110);
                    } else {
                        startImagePicker();
                    }
                }

            }
        });

    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        mListAdapter = new MessageListViewAdapter(mCurrentActivity, mMsgBeanList);
        mListView.setAdapter(mListAdapter);
    }


    /**
     * 初始化listener
     */
    private void initListener() {
        // The oldest loaded message's id is the position for fetching older history. With an empty
        // list there is nothing to page from, so the spinner is stopped instead.
        mListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mMsgBeanList != null && mMsgBeanList.size() > 0) {
                    int position = mMsgBeanList.get(0).getId();
                    fetchBefore(position);
                } else {
                    CSLog.e(TAG, "no position.");
                    mListView.setRefresh(false);
                }
            }
        });

        // The adapter hands back the same bean it shows, so the resend methods can find it in
        // mMsgBeanList by indexOf and update it in place.
        mListAdapter.setResendMessageListener(new MessageListViewAdapter.ResendMessageListener() {
            @Override
            public void onResendMessage(ChatListBean chatListBean) {
                // contentType 0 为文字消息
                if (chatListBean.getContentType() == 0) {
                    resendTextMessage(chatListBean);
                } else {
                    resendImageMessage(chatListBean);
                }
            }
        });

        // Returning false lets the list still handle the touch and scroll, while any touch on it
        // hides the keyboard.
        mListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
    }

    /**
     * 当页面加载完成后，需要加载的数据
     */
    private void initData() {
        // A recreated view keeps the messages already held, so the latest page is not fetched again.
        if (!mMsgBeanList.isEmpty()) {
            return;
        }
        CSLog.d(TAG, "fetchBefore preExecute");
        // Long.MAX_VALUE as the position asks for the ten messages before the newest, which is the
        // latest page.
        fetchBefore(Long.MAX_VALUE);
        CSLog.d(TAG, "fetchBefore executed");
    }


    /**
     * 从给定的position往前拉历史消息
     *
     * @param lastPosition 给定的position
     */
    private void fetchBefore(long lastPosition) {
        CSLog.d(TAG, "fetchBefore ");
        String query = "?position=" + lastPosition
                + "&offset=" + FETCH_NUMBER;
        String api = domain + "/cs/list" + query;
        CSLog.d(TAG, "api: " + api);
        mListView.setRefresh(true);
        HttpHelper.obtain().get(api, null, new JsonCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                mListView.setRefresh(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                mListView.setRefresh(false);
                CSLog.d(TAG, "fetchBefore:: response= " + response.toString());
                String responseBeanJson = response.toString();
                ChatBean chatBean = new Gson().fromJson(responseBeanJson, ChatBean.class);
                if (chatBean.getChatList() == null || chatBean.getChatList().size() == 0) {
                    return;
                }
                // The page is inserted at index 0 in the order the server returns it. Only the
                // first page scrolls to the bottom, so later history loads leave the view where
                // the user is reading.
                mMsgBeanList.addAll(0, chatBean.getChatList());
                findShowTimeItem();
                mListAdapter.refreshData(mMsgBeanList);
                if (isFirstLoad) {
                    scrollToBottom();
                    isFirstLoad = false;
                }
            }
        });
    }


    /**
     * 从给定的最后的lastPosition刷新直到列表最后，拉新消息
     *
     * @param lastPosition 给定的position
     */
    private void fetchAfter(long lastPosition) {
        CSLog.d(TAG, "fetchAfter --- ");
        String query = "?position=" + lastPosition
                + "&offset="
                + Integer.MAX_VALUE;
        String api = domain + "/cs/list" + query;
        CSLog.d(TAG, "api: " + api);
        HttpHelper.obtain().get(api, null, new JsonCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                CSLog.e(TAG, httpError.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                CSLog.d(TAG, "fetchAfter:: response= " + response.toString());
                Gson gson = new Gson();
                ChatBean chatBean = gson.fromJson(response.toString(), ChatBean.class);
                if (chatBean.getChatList() == null || chatBean.getChatList().size() == 0) {
                    return;
                }
                List<ChatListBean> chatListBeans = new ArrayList<>(chatBean.getChatList());
                // Every local entry whose id equals a fetched id is removed, then the fetched list
                // is appended. For example, local ids 5 and 6 with fetched ids 6 and 7 end up as
                // 5, 6, 7, with no duplicate 6.
                for (int i = 0; i < chatListBeans.size(); i++) {
                    int id = chatListBeans.get(i).getId();
                    // 通过ID去重
                    for (Iterator<ChatListBean> iterator = mMsgBeanList.iterator(); iterator.hasNext(); ) {
                        int id1 = iterator.next().getId();
                        if (id == id1) {
                            iterator.remove();
                        }
                    }
                }
                mMsgBeanList.addAll(chatListBeans);
                findShowTimeItem();
                mListAdapter.refreshData(mMsgBeanList);
                scrollToBottom();
            }
        });
    }


    /**
     * 发送文字消息
     *
     * @param txt 文字对应的内容
     */
    private void sendTextMessage(String txt) {
        ChatListBean textBean = new ChatListBean();
        textBean.setChatType(0);
        textBean.setContent(txt);
        textBean.setContentType(0);
        textBean.setStatus(1);
        textBean.setTimeStamp(DataUtils.getCurrentTime());
        textBean.setOfflineMessage(true);
        textBean.setShowTimeEnable(false);
        mMsgBeanList.add(textBean);
        mListAdapter.refreshData(mMsgBeanList);
        scrollToBottom();
        doSendTextMessage(txt, textBean);
    }

    /**
     * 实际的发送文字消息的方法
     *
     * @param txt       文字对应的内容
     * @param chatListbean 需要发送的文字消息bean
     */
    private void doSendTextMessage(String txt, final ChatListBean chatListbean) {
        CSLog.d(TAG, "doSendTextMessage txt= " + txt);
        String api = LCMBaseApi.getInstance().getSdkBaseApi() + "/cs/ask";
        Map<String, String> body = new HashMap<>();
        body.put("content", txt);
        JSONObject jsonObject = new JSONObject(body);
        HttpHelper.obtain().post(api, jsonObject, new JsonCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                onSendMessageError(httpError.toString(), chatListbean);
            }

            @Override
            public void onSuccess(JSONObject response) {
                onSendMessageSuccess(response.toString(), chatListbean);
            }
        });
    }


    /**
     * 发送图片消息
     *
     * @param imagePath 对应的图片路径
     */
    private void sendImageMessage(final String imagePath) {
        final ChatListBean chatListBean = new ChatListBean();
        chatListBean.setChatType(0);
        chatListBean.setContentType(1);
        chatListBean.setStatus(1);
        chatListBean.setTimeStamp(DataUtils.getCurrentTime());
        chatListBean.setImagePath(imagePath);
        chatListBean.setOfflineMessage(true);
        chatListBean.setShowTimeEnable(false);
        mMsgBeanList.add(chatListBean);
        mListAdapter.refreshData(mMsgBeanList);
        scrollToBottom();
        doSendImageMessage(imagePath, chatListBean);
    }

    /**
     * 发送图片消息，实际的上传操作。
     * @param imagePath 对应的图片路径。压缩后的路径，有可能就是原始路径。
     * @param chatListBean 需要发送的图片消息类
     */
    private void doSendImageMessage(final String imagePath, final ChatListBean chatListBean) {
        CSLog.d(TAG, "doSendImageMessage imagepath= " + imagePath);
        String api = LCMBaseApi.getInstance().getSdkBaseApi() + "/cs/picUpload";
        LCMLog.d("uploadUrl: " + api);
        HttpHelper.obtain().upload(api, imagePath, "file", new IHttpCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                onSendMessageError(httpError.toString(), chatListBean);
            }

            @Override
            public void onSuccess(String response) {
                onSendMessageSuccess(response, chatListBean);
            }
        });
    }

    /**
     * 消息发送成功后刷新，统一逻辑
     * @param response 服务器返回结果
     * @param chatListBean 发送消息bean
     */
    private void onSendMessageSuccess(String response, ChatListBean chatListBean) {
        CSLog.d(TAG,"onSendMessageSuccess: result=" + response);
        Gson gson = new Gson();
        ChatBean chatBean = gson.fromJson(response, ChatBean.class);
        if (chatBean.getChatList() != null && chatBean.getChatList().size() != 0) {
            ChatListBean chatListBeanFromServer = chatBean.getChatList().get(0);
            int index = mMsgBeanList.indexOf(chatListBean);
            mMsgBeanList.get(index).setId(chatListBeanFromServer.getId());
            mMsgBeanList.get(index).setContent(chatListBeanFromServer.getContent());
            mMsgBeanList.get(index).setTimeStamp(chatListBeanFromServer.getTimeStamp());
            mMsgBeanList.get(index).setStatus(0);
            mMsgBeanList.get(index).setOfflineMessage(false);
            findShowTimeItem();
            mListAdapter.refreshData(mMsgBeanList);
            scrollToBottom();
        }
    }

    /**
     * 消息发送失败后统一界面刷新的逻辑
     * @param result 发送消息错误的结果
     * @param chatListBean 需要发送的消息内容
     */
    private void onSendMessageError(String result, ChatListBean chatListBean) {
        CSLog.d(TAG, "onSendMessageError: error=" + result);
        int index = mMsgBeanList.indexOf(chatListBean);
        mMsgBeanList.get(index).setStatus(2);
        mListAdapter.refreshData(mMsgBeanList);
    }

    /**
     * 重新发送图片消息
     * @param chatListBean 需要重发的图片消息bean
     */
    private void resendImageMessage(final ChatListBean chatListBean) {
        int index = mMsgBeanList.indexOf(chatListBean);
        mMsgBeanList.get(index).setStatus(1);
        mMsgBeanList.get(index).setOfflineMessage(true);
        mMsgBeanList.get(index).setShowTimeEnable(false);
        mListAdapter.refreshData(mMsgBeanList);
        doSendImageMessage(chatListBean.getImagePath(), chatListBean);
    }

    /**
     * 重新发送文字消息
     * @param chatListBean 需要重新发送的文字消息bean
     */
    private void resendTextMessage(ChatListBean chatListBean) {
        int index = mMsgBeanList.indexOf(chatListBean);
        mMsgBeanList.get(index).setStatus(1);
        mMsgBeanList.get(index).setOfflineMessage(true);
        mMsgBeanList.get(index).setShowTimeEnable(false);
        mListAdapter.refreshData(mMsgBeanList);
        doSendTextMessage(chatListBean.getContent(), chatListBean);
    }

    /**
     * 计算应该展示时间的item，同一时间段内的消息，只有最上面的条目上面需要展示时间
     */
    private void findShowTimeItem() {
        // Locks on the fragment, as getLastPosition does.
        synchronized (this) {
            int size = mMsgBeanList.size();
            if (size == 0) {
                // 集合中没有item
                return;
            }
            mMsgBeanList.get(0).setShowTimeEnable(true);
            if (size == 1) {
                // 集合中只有一个item
                return;
            }
            for (int i = 1; i < size; i++) {
                // 两个不同的时间差大于SHOW_TIME_INTERVAL的话，需要显示时间了
                if (mMsgBeanList.get(i).getTimeStamp() - mMsgBeanList.get(i - 1).getTimeStamp() > SHOW_TIME_INTERVAL) {
                    mMsgBeanList.get(i).setShowTimeEnable(true);
                } else {
                    mMsgBeanList.get(i).setShowTimeEnable(false);
                }
            }
        }
    }


    /**
     * @return 返回此时此刻列表中最后位置的数据(not offline message. display true)
     */
    private int getLastPosition() {
        int lastPosition = Integer.MAX_VALUE;
        synchronized (this) {
            if (mMsgBeanList != null) {
                int size = mMsgBeanList.size();
                if (size == 0) {
                    CSLog.d(TAG, "lastPosition #{final} : getLastPosition == " + lastPosition);
                    return lastPosition;
                }
                for (int i = 0; i < size; i++) {
                    boolean offlineMessage = mMsgBeanList.get(size - i - 1).isOfflineMessage();
                    int id = mMsgBeanList.get(size - i - 1).getId();
                    CSLog.d(TAG, "lastPosition ====position=" + i + " ;;  ;#{for\u4e2d}; isOffLine== " + offlineMessage);
                    CSLog.d(TAG, "lastPosition ====position=" + i + " ;;  ;#{for\u4e2d}; id== " + id);
                    if (!offlineMessage) {
                        return id;
                    }
                }
            }
            CSLog.d(TAG, "lastPosition #{final} : getLastPosition == " + lastPosition);
        }
        return lastPosition;
    }

    /**
     * 页面进入底部的逻辑
     */
    private void scrollToBottom() {
        if (mMsgBeanList.size() > 0) {
            mListView.setSelection(mMsgBeanList.size() - 1);
            mHanler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mMsgBeanList.size() - 1);
                }
            }, 500);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        Activity activity = getCurrentActivity();
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 创建一个 LcmChatFragment 的方法，domain 参数必传。
     *
     * @param domain 聊天对应的domain
     * @return A new instance of fragment LcmChatFragment.
     */
    public static LcmChatFragment newInstance(String domain) {
        LcmChatFragment fragment = new LcmChatFragment();
        Bundle args = new Bundle();
        args.putString("domain", domain);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 启动图片选择器界面
     */
    private void startImagePicker() {
        try {
            Intent intent = new Intent(getCurrentActivity(), Class.forName("com.sydelix.lcm.customerserviceprovider.photopicker.activity.PhotoPickerActivity"));
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CSLog.d(TAG, "PhotoPickerActivity is not found , may the moudle not compile or the photopicker.jar");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once storage access is granted, the picker opens without a second tap.
        if (requestCode == 11110 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startImagePicker();
        }
    }

    /**
     * The picker's "imagePath" extra is read without checking resultCode. A null Intent, such as
     * when nothing was picked, is ignored silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (IMAGE_REQUEST_CODE == requestCode) {
            if (data != null) {
                String imagePath = data.getStringExtra("imagePath");
                if (imagePath != null) {
                    compressImage(imagePath);
                } else {
                    Toast.makeText(getCurrentActivity(), "ImagePath is null", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 发送图片消息前的压缩逻辑。
     * @param imagePath 需要压缩的图片路径
     */
    private void compressImage(final String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 先压缩图片，如果有异常，再尝试发送原始路径。
                try {
                    final File compressedFile = new Compressor(getCurrentActivity()).compressToFile(new File(imagePath));
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendImageMessage(compressedFile.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendImageMessage(imagePath);
                        }
                    });
                }
            }
        }).start();
    }
}
