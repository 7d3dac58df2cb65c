/*
 * Shows saved bookmarks in a list. onCreate reads the stored entries through
 * PreferenceHelper.GetFileData, decodes each non-empty one into an ExtentionFile, toggles the
 * empty-state view, and hands the list to SearchResultAdapter in bookmark mode.
 */
package com.obsaro.logics.pdfdownloader.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.adapter.SearchResultAdapter;
import com.obsaro.logics.pdfdownloader.helpers.PreferenceHelper;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

import java.net.URLDecoder;
import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        ListView bookmarkListView = findViewById(R.id.bookmarkList);
        ArrayList<ExtentionFile> bookMarks = new ArrayList<>();
        // GetFileData may return null, which leaves the list empty.
        String[] bookmarkList = PreferenceHelper.GetFileData(
                R.string.document_url_file, this, getResources().getString(R.string.document_url));

        if (bookmarkList != null) {
            for (int i = 0; i < bookmarkList.length; i++) {
                // Empty strings are skipped.
                if (!bookmarkList[i].equals("")) {
                    // Each entry is stored as "<encoded link>~~<encoded title>"
                    try {
                        ExtentionFile extentionFile = new ExtentionFile();
                        // Both halves are URL-decoded, so "a%20b~~My%20Doc" becomes link "a b" and
                        // title "My Doc". An entry with no "~~" makes index [1] throw, and the
                        // catch drops that entry.
                        extentionFile.setDownloadLink(URLDecoder.decode(bookmarkList[i].split("~~")[0]));
                        extentionFile.setFileTitle(URLDecoder.decode(bookmarkList[i].split("~~")[1]));
                        bookMarks.add(extentionFile);
                    } catch (Exception e) {

                    }

                }
            }

        }

        // The empty-state view is visible exactly when no entry decoded.
        if(bookMarks.size()==0)
        {
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.no_data).setVisibility(View.GONE);
        }


        // The same row layout as the search results is used, with the adapter switched to its
        // bookmark mode before it is attached.
        SearchResultAdapter adapter = new SearchResultAdapter(BookmarkActivity.this, R.layout.item_search_result, bookMarks );
        adapter.setBookmarkPage(true);
        bookmarkListView.setAdapter(adapter);
    }
}
