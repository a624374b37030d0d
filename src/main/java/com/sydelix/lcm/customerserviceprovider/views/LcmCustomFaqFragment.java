/*
 * Shows FAQ content by category: a row of tags, one per category, above a list of question and
 * answer rows. Once the view exists it requests the FAQ map from the domain in its arguments. On
 * success it fills the tag group, checks the first tag and renders that tag's entries, and tapping
 * a tag renders that category instead. faqInfoList holds the fetched map and mList the selected
 * category, which FaqItemAdapter reads. Answer links are rewritten to open LcmWebViewActivity, and
 * a configuration change rebuilds the tags from fresh screen metrics.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.http.exception.HttpError;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class LcmCustomFaqFragment extends LcmCustomeFragment {
    /**
     * Root view inflated once and kept for the fragment's lifetime; onCreateView hands back this
     * same instance each time.
     */
    private volatile View self = null;
    private final String TAG = LcmCustomFaqFragment.class.getSimpleName();
    private final int SENDING_STATUS = 1;

    private TextView sendTv;
    private SwipeRefreshLayout swipeLayout;
    private EditText contentEditText;
    private ListView listView;

    private String domain;
    private DisplayMetrics displayMetrics;
    private TagGroup mTagGroup;
    private Activity mActivity;
    private ListView lv;

    private final long FETCH_PERIOD = 5000;
    private final int FETCH_NUMBER = -10;
    private Timer timer;
    private final long DELTA_TIME_IN_SECONDS = 600;

    /**
     * Stores the server domain in the arguments bundle under "domain", which onViewCreated reads
     * back to build the FAQ request URL.
     */
    public static LcmCustomFaqFragment newInstance(String domain) {
        LcmCustomFaqFragment fragment = new LcmCustomFaqFragment();
        Bundle bundle = new Bundle();
        bundle.putString("domain", domain);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes links in an HTML-rendered TextView open in-app. LinkMovementMethod is what dispatches
     * taps to clickable spans, and each URLSpan is swapped for a FaqItemSpan over the same range,
     * using the link's visible text as the title. Text that is not a Spannable is left unchanged.
     */
    private void textHtmlClick(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannableText = (Spannable) text;
            URLSpan[] urls = spannableText.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Start and end are read from the original spannableText rather than from builder, so
            // each range is known before the span is removed from the copy.
            for (URLSpan urlSpan : urls) {
                FaqItemSpan faqSpan = new FaqItemSpan(urlSpan.getURL(),
                        spannableText.subSequence(spannableText.getSpanStart(urlSpan),
                                spannableText.getSpanEnd(urlSpan)).toString());
                builder.removeSpan(urlSpan);
                builder.setSpan(faqSpan, spannableText.getSpanStart(urlSpan),
                        spannableText.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        }
    }

    /**
     * Clickable span for an FAQ link; its URL and title become the "url" and "title" extras that
     * LcmWebViewActivity reads in onCreate.
     */
    class FaqItemSpan extends ClickableSpan {
        private String mUrl;
        private String mTitle;

        FaqItemSpan(String url, String title) {
            this.mUrl = url;
            this.mTitle = title;
        }

        @Override
        public void onClick(View widget) {
            if (mUrl != null) {
                Intent intent = new Intent(getCurrentActivity(), LcmWebViewActivity.class);
                intent.putExtra("url", mUrl);
                intent.putExtra("title", mTitle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CSLog.d(TAG, "onConfigurationChanged");
        // Rebuilds only after a fetch has succeeded; before that, the pending request's onSuccess
        // builds the tags itself.
        if (faqInfoList != null) {
            mTagGroup.removeAllViews();
            Set<String> faqTitelSet = faqInfoList.keySet();
            int childGroupCount = 0;
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mTagGroup.getLayoutParams();
            // Metrics are reread because the width changes with orientation. Margins scale at
            // 31/320 of screen width, so 1080 px gives 31*1080/320 = 104 px after integer
            // division.
            displayMetrics = getCurrentActivity().getResources().getDisplayMetrics();
            mp.leftMargin = mp.rightMargin = 31 * displayMetrics.widthPixels / 320;
            mTagGroup.setLayoutParams(mp);
            for (String titel : faqTitelSet) {
                mTagGroup.appendTag(titel);
                // The index lookup relies on appendTag adding at the end, so the n-th tag appended
                // is at index n. The first tag is the server's first category.
                TagGroup.TagView tagView = mTagGroup.getTagAt(childGroupCount);
                // Uses the same scaling at 57/320 for the minimum tag width, so a screen 1080 px
                // wide gives 192 px.
                tagView.setMinWidth(57 * displayMetrics.widthPixels / 320);
                if (childGroupCount == 0) {
                    tagView.setSelected(true);
                    tagView.setChecked(true);
                    renderingView(titel);
                }
                childGroupCount = childGroupCount + 1;
            }
            mTagGroup.setHorizontalSpacing(10 * displayMetrics.widthPixels / 320);
            mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String titel) {
                    CSLog.d(TAG, "tag0:" + titel);
                    renderingView(titel);
                }
            });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent so the same view can be returned after the fragment's view is
        // destroyed and recreated.
        if (self == null) {
            self = inflater.inflate(Res.getLayout(getCurrentActivity(), "lcm_custom_faq"), null);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned; adding it again while it still has a parent would throw.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            domain = getArguments().getString("domain");
            CSLog.d(TAG, "arguments domain:" + getArguments().getString("domain"));
        }
        mTagGroup = (TagGroup) getView().findViewById(Res.getId(getContext(), "lcm_faq_tagGroup"));
        listView = (ListView) getView().findViewById(Res.getId(getContext(), "faq_lv_content"));
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mTagGroup.getLayoutParams();
        displayMetrics = getCurrentActivity().getResources().getDisplayMetrics();
        mp.leftMargin = mp.rightMargin = 31 * displayMetrics.widthPixels / 320;
        mTagGroup.setLayoutParams(mp);
        // Asynchronous request for the FAQ map, with results delivered to the listener. A failure
        // is only logged, which leaves faqInfoList null and the tag group unfilled.
        FaqBusiness.getInstance().updateData(getCurrentActivity(), domain + "/rest/faq/info", new FaqBusiness.OnResponseListener() {
            @Override
            public void onFail(HttpError error) {
                CSLog.e(TAG, String.valueOf(error));
            }

            @Override
            public void onSuccess(HashMap<String, List<HashMap<String, String>>> _faqInfoList) {
                faqInfoList = _faqInfoList;
                // Cleared first so that a repeated success does not append a second set of tags
                // after the first.
                mTagGroup.removeAllViews();
                Set<String> faqTitelSet = faqInfoList.keySet();
                int childGroupCount = 0;
                // Tags follow the map's key iteration order; the first key yielded is checked and
                // its entries are shown immediately.
                for (String titel : faqTitelSet) {
                    mTagGroup.appendTag(titel);
                    TagGroup.TagView tagView = mTagGroup.getTagAt(childGroupCount);
                    tagView.setMinWidth(57 * displayMetrics.widthPixels / 320);
                    if (childGroupCount == 0) {
                        tagView.setSelected(true);
                        tagView.setChecked(true);
                        renderingView(titel);
                    }
                    childGroupCount = childGroupCount + 1;
                }

                mTagGroup.setHorizontalSpacing(10 * displayMetrics.widthPixels / 320);

                mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String titel) {
                        CSLog.d(TAG, "tag0:" + titel);
                        renderingView(titel);
                    }
                });
            }
        });
    }


    /**
     * Fetched FAQ data, mapping each category title to a list of entries, each read through the
     * "question" and "answer" keys. Null until the first successful fetch.
     */
    HashMap<String, List<HashMap<String, String>>> faqInfoList = null;
    /**
     * Entries of the category currently on screen; FaqItemAdapter reads this on every getCount and
     * getView call.
     */
    private List<HashMap<String, String>> mList;

    /**
     * Points mList at the category's entries and attaches a fresh adapter so the list redraws. A
     * title absent from the map makes mList null, which the adapter treats as zero rows.
     */
    protected void renderingView(String title) {
        if (faqInfoList == null) {
            CSLog.e(TAG, "faqInfoList is null");
        } else {
            mList = faqInfoList.get(title);
            listView.setAdapter(new FaqItemAdapter());
        }
    }

    private class FaqItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder keeps the two TextViews of a new row via setTag, so recycled rows skip
            // the findViewById lookups.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getCurrentActivity())
                        .inflate(Res.getLayout(getContext(), "lcm_custom_faq_item"), null);
                holder = new ViewHolder();
                holder.mQuestion = (TextView) convertView.findViewById(Res.getId(getContext(),
                        "faq_question"));
                holder.mAnswer = (TextView) convertView.findViewById(Res.getId(getContext(),
                        "faq_answer"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mList != null && !mList.isEmpty()) {
                HashMap<String, String> map = mList.get(position);
                holder.mQuestion.setText(map.get("question"));
                String answer = map.get("answer");
                // With no answer the answer view is cleared and gets no link handling.
                if (answer == null || answer.isEmpty()) {
                    holder.mAnswer.setText("");
                    return convertView;
                }
                // The answer is rendered from HTML, then textHtmlClick rewrites its links and sets
                // the movement method again on each bind.
                holder.mAnswer.setText(Html.fromHtml(answer));
                textHtmlClick(holder.mAnswer);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView mQuestion;
        TextView mAnswer;
    }
}
