package com.obsaro.logics.pdfdownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaro.logics.pdfdownloader.activities.MainActivity;
import com.obsaro.logics.pdfdownloader.activities.ResultActivity;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

/** What a user and the web page do, shared by the tests that start on the main screen. */
abstract class UserSteps {
    MainActivity main;
    WebView webView;

    @Before
    public void openMainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.webView);
        // Android focuses the search field when the screen opens; Robolectric's getCurrentFocus
        // reports only what it is told.
        shadowOf(main).setCurrentFocus(main.findViewById(R.id.search_tv));
    }

    /** A results page: each link with the title "Doc, link", and a relative link. */
    static String page(String... links) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String link : links) {
            html.append("<a href=\"").append(link).append("\">Doc, ").append(link).append("</a>");
        }
        return html.append("<a href=\"/url?q=notes.pdf\">relative</a></body></html>").toString();
    }

    void search(String query) {
        ((AutoCompleteTextView) main.findViewById(R.id.search_tv)).setText(query);
        main.findViewById(R.id.search_btn).performClick();
    }

    /** Plays the web page: it finishes, its HTML comes through the HTMLOUT bridge, a second passes. */
    ResultActivity pageArrives(String html) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        ((MainActivity) shadowOf(webView).getJavascriptInterface("HTMLOUT")).processHTML(html);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(ResultActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Text 1 (the title) or 2 (the file type) of a row on screen. */
    static String rowText(ListView list, int row, int index) {
        ViewGroup line = (ViewGroup) list.getChildAt(row).findViewById(R.id.extImg).getParent();
        return ((TextView) line.getChildAt(index)).getText().toString();
    }

    static String link(ListView list, int position) {
        return ((ExtentionFile) list.getAdapter().getItem(position)).getDownloadLink();
    }
}
