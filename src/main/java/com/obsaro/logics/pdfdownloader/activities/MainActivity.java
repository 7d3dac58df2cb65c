/*
 * Drives a document search by loading Google result pages for the typed query and chosen file type
 * in a WebView and capturing each finished page's HTML. When a page finishes loading, the
 * WebViewClient injects JavaScript that calls processHTML through the HTMLOUT bridge. processHTML
 * passes the HTML to GeneralViewModel.AddRawSource, bumps resultCount and clears
 * isSearchingForResult. CallForResult starts a load plus a CountDownTimer that polls those two
 * fields and opens ResultActivity once a page has arrived. When ResultActivity returns and
 * GeneralViewModel asks for more results, onActivityResult loads page 2 or 3 the same way. The
 * activity also sets up ad SDKs, storage permission, a network check, search history and a
 * bookmarks menu entry.
 */
package com.obsaro.logics.pdfdownloader.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.enums.FileExtentions;
import com.obsaro.logics.pdfdownloader.helpers.PreferenceHelper;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;
import com.obsaro.logics.pdfdownloader.viewmodels.GeneralViewModel;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Built in onCreate and loaded there and again on each return in onActivityResult; when a
     * shown ad is closed, its listener starts the search through LoadResults.
     */
    private InterstitialAd interstitialAd;
    WebView browser;
    AutoCompleteTextView tv_Search;
    Button btn_Search;
    /**
     * True while a page is awaited. processHTML sets it false after each capture, and the polling
     * timer sets it back to true once it has acted on that capture, so each page is handled on one
     * tick. processHTML is called on the WebView's JavaScript bridge thread, not by the UI code
     * that reads this field.
     */
    Boolean isSearchingForResult = true;
    /**
     * Pages captured since the last reset; the timer opens ResultActivity once it reaches 1.
     */
    int resultCount = 0;
    RadioGroup radioGroup;
    Context context;
    ProgressDialog progressDialog;
    String selectedFileType;
    /**
     * Shared across instances; reloaded from PreferenceHelper in onCreate and onActivityResult,
     * and may be null, in which case no suggestion adapter is set.
     */
    private static String[] searchHistory = new String[]{};
    /**
     * Request code used to start ResultActivity; onActivityResult fetches more pages only for this
     * code.
     */
    int REQUEST_TO_DISPLAY_RESULTS_RESULT_ACTIVTIY = 201;
    int REQUEST_CODE_SPLASH_SCREEN = 202;


    /**
     * Called by the script injected in onPageFinished with the page's full markup. Non-null HTML
     * is logged, stored through GeneralViewModel.AddRawSource and counted. The flag is cleared
     * even for null, but with resultCount still 0 the timer then does nothing for that page.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        if (html != null) {
            Log.i("Response:", html);
            GeneralViewModel.AddRawSource(html, this);
            resultCount++;
        }

        isSearchingForResult = false;

    }


    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(this, getResources().getString(R.string.start_app_ad_id), true);

        // Created once and reused: CallForResult shows it, and the polling timer hides it either
        // when results arrive or after 60 s. It can't be cancelled, so the user can't dismiss it
        // while waiting.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_find));
        progressDialog.setCancelable(false);

        setContentView(R.layout.activity_main);

        StartAppAd.disableSplash();


        AudienceNetworkAds.initialize(this);


        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        // Opens the store page of the package named by package_paid_app; if no app handles the
        // market: scheme, startActivity throws ActivityNotFoundException and the web URL is opened
        // instead.
        ImageButton removeAdsBtn = findViewById(R.id.remove_ads);
        removeAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getResources().getString(R.string.package_paid_app);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });

        context = this;

        // Default search type until a radio button changes it; selectedFileType is the text placed
        // after filetype: in every query URL.
        selectedFileType = "pdf";
        GeneralViewModel.SetFileType(selectedFileType);
        ExtentionFile.setFileTypeDrawable(R.drawable.ic_pdf);


        // Asks for camera and storage together under request code 200 when storage write isn't
        // granted; onRequestPermissionsResult closes the activity if storage is still denied.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    200);

        }

        radioGroup = findViewById(R.id.fileTypes);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // If another button was picked while rb_pdf is checked, rb_pdf is unchecked here
                // so only the new choice stays checked.
                RadioButton rb_pdf = findViewById(R.id.rb_pdf);
                if (R.id.rb_pdf != checkedId) {
                    if (rb_pdf.isChecked()) {
                        rb_pdf.setChecked(false);
                    }
                }


                // The switch reads the group's current checked id rather than checkedId. With no
                // button checked, RadioGroup returns -1, no case matches, and the previous type
                // stays. Each case passes the type to GeneralViewModel twice, as a FileExtentions
                // value and as the selectedFileType string, and sets the matching icon; for
                // example rb_xls yields filetype:xls in the next query.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_doc: {
                        GeneralViewModel.SetFileType(FileExtentions.DOC);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_doc);
                        selectedFileType = "doc";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_docx: {
                        GeneralViewModel.SetFileType(FileExtentions.DOCX);
                        selectedFileType = "docx";
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_docx);
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_ppt: {
                        GeneralViewModel.SetFileType(FileExtentions.PPT);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_ppt);
                        selectedFileType = "ppt";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_pptx: {
                        GeneralViewModel.SetFileType(FileExtentions.PPTX);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_pptx);
                        selectedFileType = "pptx";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_xlsx: {
                        GeneralViewModel.SetFileType(FileExtentions.XLSX);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_xlsx);
                        selectedFileType = "xlsx";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_xls: {
                        GeneralViewModel.SetFileType(FileExtentions.XLS);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_xls);
                        selectedFileType = "xls";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_pdf: {
                        GeneralViewModel.SetFileType(FileExtentions.PDF);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_pdf);
                        selectedFileType = "pdf";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_ai: {
                        GeneralViewModel.SetFileType(FileExtentions.AI);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_ai);
                        selectedFileType = "ai";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                    case R.id.rb_psd: {
                        GeneralViewModel.SetFileType(FileExtentions.PSD);
                        GeneralViewModel.setFileTypeDrawable(R.drawable.ic_psd);
                        selectedFileType = "psd";
                        GeneralViewModel.SetFileType(selectedFileType);
                        break;
                    }
                }
            }
        });


        if (!isNetworkConnected()) {

            // Shown only when no active network exists at start. It can't be cancelled, and OK
            // checks again: the activity finishes if still offline, otherwise it stays open.
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(context.getResources().getString(R.string.no_internet_message));
            alert.setTitle(context.getResources().getString(R.string.no_internet_title));

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isNetworkConnected()) {
                        finish();
                    }
                }
            });

            alert.setCancelable(false);
            alert.create().show();
        }

        tv_Search = findViewById(R.id.search_tv);
        // Past queries saved by CallForResult feed the dropdown suggestions.
        searchHistory = PreferenceHelper.GetFileData(R.string.search_file, this, getResources().getString(R.string.search_key));
        if (searchHistory != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_dropdown_item_1line, searchHistory);

            tv_Search.setAdapter(adapter);
        }

        // Must run before any search: it assigns browser, which CallForResult loads pages into,
        // and wires the search field and button.
        CallToHttpRequest();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // When the ad was shown from the search button, the search starts here, once the
                // ad has been closed.
                LoadResults();
               interstitialAd.destroy();

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Whether the ad request fails or succeeds, the splash view is hidden, so it stays
                // visible only until the request ends.
                findViewById(R.id.spash_screen).setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {

                findViewById(R.id.spash_screen).setVisibility(View.GONE);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();



    }

    /**
     * Sets up the capture chain and the search controls. Registering this activity as HTMLOUT is
     * what lets the injected script call processHTML, and JavaScript must be enabled for that
     * script to run.
     */
    private void CallToHttpRequest() {
        browser = findViewById(R.id.webView);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.addJavascriptInterface(this, "HTMLOUT");

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page load and hands the document's inner markup,
                // wrapped in html tags, back to processHTML, so each loaded result page produces
                // one capture.
                browser.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

            }
        });

        tv_Search = findViewById(R.id.search_tv);
        tv_Search.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Shows history suggestions on any touch; returning false lets the field still
                // handle the touch normally.
                tv_Search.showDropDown();
                return false;
            }
        });
        tv_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action resets paging and stored results the same way
                // LoadResults does, but never shows an ad. Returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resultCount = 0;
                    GeneralViewModel.setPageNumber(1);
                    GeneralViewModel.ResetRawSource();
                    GeneralViewModel.ResetCache();

                    CallForResult(null);
                }

                return false;
            }
        });

        btn_Search = findViewById(R.id.search_btn);
        btn_Search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Random random = new Random();
                // nextInt(2) yields 0 or 1, so about half the clicks try the ad. With 0 and an ad
                // loaded, the ad is shown and the search waits for onInterstitialDismissed; in
                // every other case the search starts at once.
                int nextAdType = random.nextInt(2);

                if (nextAdType % 2 == 0) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    else
                    {
                        LoadResults();
                    }
                }
                else
                {
                    LoadResults();
                }


            }
        });
    }

    /**
     * Starts a fresh search: count back to 0, page 1, raw sources and cache cleared, so the timer
     * reacts only to pages from this query.
     */
    public void LoadResults() {
        resultCount = 0;
        GeneralViewModel.setPageNumber(1);
        GeneralViewModel.ResetRawSource();
        GeneralViewModel.ResetCache();
        CallForResult(null);
    }

    /**
     * A null pageNumberToLoad loads the first page; otherwise it is appended after "&" as extra
     * query parameters. The query is URI-encoded, so "annual report" with pdf gives
     * q=annual%20report filetype:pdf.
     */
    public void CallForResult(String pageNumberToLoad) {

        // Hides the keyboard before loading.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken()
                , InputMethodManager.HIDE_NOT_ALWAYS);
        // The field's current text is read on each call, so later pages use whatever text the
        // field holds then.
        String searchQuery = String.valueOf(tv_Search.getText());
        searchQuery = Uri.encode(searchQuery);
        CheckBox checkBox = findViewById(R.id.searchInContent_cb);

        // An empty query loads nothing and shows no dialog, yet the timer below still starts and
        // ends after 60 s unless a capture arrives.
        if (!searchQuery.equals("")) {
            // History stores the text as typed, before it is encoded.
            PreferenceHelper.SaveToFile(tv_Search.getText().toString(), R.string.search_file, this, getResources().getString(R.string.search_key));
            progressDialog.show();
            // A null pageNumberToLoad means the first page. When the content checkbox is on, the
            // query gets the allintext: prefix, for example q=allintext:annual%20report
            // filetype:pdf; GeneralViewModel records which form was used.
            if (pageNumberToLoad == null) {
                if (checkBox.isChecked()) {
                    GeneralViewModel.SetSearchInContent(true);
                    browser.loadUrl("https://www.google.com/search?q=allintext:" + searchQuery + " filetype:" + selectedFileType);
                } else {
                    GeneralViewModel.SetSearchInContent(false);
                    browser.loadUrl("https://www.google.com/search?q=" + searchQuery + " filetype:" + selectedFileType);
                }
            } else {
                if (checkBox.isChecked()) {
                    GeneralViewModel.SetSearchInContent(true);
                    browser.loadUrl("https://www.google.com/search?q=allintext:" + searchQuery + " filetype:" + selectedFileType + "&" + pageNumberToLoad);
                } else {
                    GeneralViewModel.SetSearchInContent(false);
                    browser.loadUrl("https://www.google.com/search?q=" + searchQuery + " filetype:" + selectedFileType + "&" + pageNumberToLoad);
                }
            }
        }

        // Polls once per second for up to 60 s. The first captured page opens ResultActivity and
        // cancels this timer; if none comes, the progress dialog is hidden when it ends.
        new CountDownTimer(60000, 1000) {


            public void onTick(long millisUntilFinished) {
                // Acts only after processHTML has cleared the flag and at least one page is
                // stored: it hides the dialog, opens ResultActivity for a result, sets the flag
                // back so the same capture isn't acted on twice, and stops the timer.
                if (!isSearchingForResult && resultCount >= 1) {
                    progressDialog.hide();
                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                    startActivityForResult(intent, REQUEST_TO_DISPLAY_RESULTS_RESULT_ACTIVTIY);
                    isSearchingForResult = true;
                    cancel();
                }
                // When the flag is still false, the query is rebuilt from the field's current
                // text. For resultCount 1 it waits 3 s, then loads the next ten results
                // (start=10); for 2 it waits 2 s and loads start=20. Each branch sets the flag to
                // true to wait for that page. The sleeps block the thread running onTick.
                if (!isSearchingForResult) {
                    CheckBox checkBox = findViewById(R.id.searchInContent_cb);
                    String searchQuery = String.valueOf(tv_Search.getText());
                    searchQuery = Uri.encode(searchQuery);
                    if (resultCount == 1) {
                        try {
                            TimeUnit.SECONDS.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!searchQuery.equals("")) {
                            if (checkBox.isChecked()) {
                                browser.loadUrl("https://www.google.com/search?q=allintext:" + searchQuery + " filetype:" + selectedFileType + "&start=10");
                            } else {
                                browser.loadUrl("https://www.google.com/search?q=" + searchQuery + " filetype:" + selectedFileType + "&start=10");
                            }
                        }
                        isSearchingForResult = true;

                    }
                    if (resultCount == 2) {
                        try {
                            TimeUnit.SECONDS.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!searchQuery.equals("")) {
                            if (checkBox.isChecked()) {
                                browser.loadUrl("https://www.google.com/search?q=allintext:" + searchQuery + " filetype:" + selectedFileType + "&start=20");
                            } else {
                                browser.loadUrl("https://www.google.com/search?q=" + searchQuery + " filetype:" + selectedFileType + "&start=20");
                            }
                        }
                        isSearchingForResult = true;

                    }
                }
            }

            // Runs 60 s after start unless cancel() was called in onTick; it only hides the
            // dialog, so no results screen is opened.
            public void onFinish() {
                progressDialog.hide();
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Requests a new ad so one may be ready for the next button search.
        interstitialAd.loadAd();

        tv_Search = findViewById(R.id.search_tv);
        // History is reloaded so the query just saved appears in the suggestions.
        searchHistory = PreferenceHelper.GetFileData(R.string.search_file, this, getResources().getString(R.string.search_key));
        if (searchHistory != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_dropdown_item_1line, searchHistory);

            tv_Search.setAdapter(adapter);
        }

        if (requestCode == REQUEST_TO_DISPLAY_RESULTS_RESULT_ACTIVTIY) {
            // More pages are fetched only when GeneralViewModel's flag asks for them after
            // ResultActivity returns.
            if (GeneralViewModel.getIsFinishedForMoreResults()) {
                // Repeats the WebView setup from CallToHttpRequest so loaded pages are captured
                // again through processHTML.
                browser = findViewById(R.id.webView);
                browser.getSettings().setJavaScriptEnabled(true);
                browser.addJavascriptInterface(this, "HTMLOUT");

                browser.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        browser.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                    }
                });

                // Reset so the timer waits for a capture of the new page instead of acting on the
                // earlier count; unlike LoadResults, raw sources and cache are not reset here.
                resultCount = 0;
                // Pages 2 and 3 append the query parameters held in the page_number_2 or
                // page_number_3 string; any other page number loads nothing.
                if (GeneralViewModel.getPageNumber() == 2) {
                    CallForResult(getResources().getString(R.string.page_number_2));
                }
                if (GeneralViewModel.getPageNumber() == 3) {
                    CallForResult(getResources().getString(R.string.page_number_3));
                }

                // Cleared so a later return from ResultActivity fetches nothing unless the flag is
                // set again.
                GeneralViewModel.setIsFinishedForMoreResults(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 200 is the request made in onCreate. The decision uses the current storage
        // permission rather than grantResults, and a denied camera permission doesn't close the
        // activity.
        switch (requestCode) {
            case 200: {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    this.finish();
                }
                return;
            }
        }
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Treats any active network as connected; getActiveNetworkInfo returns null when there is
        // none.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the bookmark item is handled here; any other item goes to the default handling.
            case R.id.action_bookmark_btn: {
                startActivity(new Intent(MainActivity.this, BookmarkActivity.class));
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
