/*
 * Shows the course description passed to newInstance as HTML in a web view, or the default empty
 * hint when there is none.
 */
package telnonia.com.cn.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import telnonia.com.cn.R;
import telnonia.com.cn.video.CourseDetailActivity;
import telnonia.com.cn.video.base.BaseFragment;

/** The "介绍" page of a course: its description (HTML) in a web view. */
public class CourseDetailFragment extends BaseFragment<CourseDetailActivity> {
    private WebView webView;

    public static CourseDetailFragment newInstance(String courseContent) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseContent", courseContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Override
    protected void initView() {
        webView = getView().findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        String content = getArguments() == null ? null : getArguments().getString("courseContent");
        if (TextUtils.isEmpty(content)) {
            showEmpty(getView());
            return;
        }
        // Text with no <p> tag is wrapped in one, e.g. "Intro" becomes "<p>Intro</p>".
        if (!content.contains("<p>")) {
            content = "<p>" + content + "</p>";
        }
        // The style makes every image as wide as the page and removes the body margin, so the
        // content fills the web view's width.
        String html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + content + "</body></html>";
        // With a null base URL, relative links and image paths in the content have nothing to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
