/*
 * Checks the download, share and save-bookmark buttons on each result row and the bookmarks screen
 * that saved links feed. results() searches and delivers a page holding ONE and TWO, so row 0 is
 * ONE and row 1 is TWO. openBookmarks() opens that screen through the main options menu as a new
 * activity each time, so tests see what was stored rather than what one screen kept in memory.
 */
package com.obsaro.logics.pdfdownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.obsaro.logics.pdfdownloader.activities.BookmarkActivity;
import com.obsaro.logics.pdfdownloader.activities.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends UserSteps {
    /**
     * The %20 lets the download test see the file name percent-decoded, as annual report.pdf.
     */
    static final String ONE = "https://a.org/docs/annual%20report.pdf";
    static final String TWO = "https://b.org/two.pdf";

    ListView results() {
        search("reports");
        ResultActivity results = pageArrives(page(ONE, TWO));
        return results.findViewById(R.id.resultList);
    }

    /**
     * row indexes the list's child views on screen, not adapter positions.
     */
    static void tap(ListView list, int row, int button) {
        list.getChildAt(row).findViewById(button).performClick();
    }

    BookmarkActivity openBookmarks() {
        // onCreateOptionsMenu must fill the RoboMenu first, or findItem finds no bookmark item to
        // select.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_bookmark_btn));
        // Builds a new BookmarkActivity from the intent main started, so saved bookmarks are read
        // afresh.
        return open(BookmarkActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static ListView bookmarkList(Activity bookmarks) {
        return bookmarks.findViewById(R.id.bookmarkList);
    }

    static int noData(Activity bookmarks) {
        return bookmarks.findViewById(R.id.no_data).getVisibility();
    }

    @Test
    public void downloadEnqueuesLinkIntoDownloads() {
        tap(results(), 0, R.id.download_btn);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(ONE, request.getUri().toString());
        // The destination is the public Downloads folder plus the decoded last path segment of the
        // link.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/annual report.pdf", request.getDestination().getPath());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsLinkAsText() {
        ListView list = results();
        tap(list, 1, R.id.share_btn);
        // The share intent is looked up in the application's record of started activities, not
        // main's.
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(TWO, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedBookmarksShowOnBookmarksScreen() {
        // With nothing saved yet the screen shows its no-data view.
        assertEquals(View.VISIBLE, noData(openBookmarks()));

        ListView list = results();
        tap(list, 0, R.id.save_doc_link);
        assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
        // Saved as on a device below API 21, where a row has no transition name to read.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            tap(list, 1, R.id.save_doc_link);
        } finally {
            // Resetting SDK_INT in finally keeps KITKAT from leaking into later steps even if the
            // tap throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        BookmarkActivity bookmarks = openBookmarks();
        assertEquals(View.GONE, noData(bookmarks));
        ListView saved = bookmarkList(bookmarks);
        assertEquals(2, saved.getAdapter().getCount());
        assertEquals(ONE, link(saved, 0));
        assertEquals(TWO, link(saved, 1));
        // Both rows keep the result row's title text, so the KITKAT save path stores the same link
        // and title as the current one.
        assertEquals("Doc, " + ONE, rowText(saved, 0, 1));
        assertEquals("Doc, " + TWO, rowText(saved, 1, 1));
    }

    @Test
    public void removedBookmarkStaysGone() {
        ListView list = results();
        tap(list, 0, R.id.save_doc_link);
        tap(list, 1, R.id.save_doc_link);

        BookmarkActivity bookmarks = openBookmarks();
        tap(bookmarkList(bookmarks), 0, R.id.remove_bookmark);
        // Removing updates the open list at once.
        assertEquals(1, bookmarkList(bookmarks).getAdapter().getCount());

        // A newly opened screen still shows only TWO, so the removal was stored, not just dropped
        // from the adapter.
        bookmarks = openBookmarks();
        ListView saved = bookmarkList(bookmarks);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals(TWO, link(saved, 0));
        assertEquals(View.GONE, noData(bookmarks));

        tap(saved, 0, R.id.remove_bookmark);
        // Removing the last bookmark brings the no-data view back on the open screen and on a
        // newly opened one.
        assertEquals(View.VISIBLE, noData(bookmarks));
        assertEquals(View.VISIBLE, noData(openBookmarks()));
    }
}
