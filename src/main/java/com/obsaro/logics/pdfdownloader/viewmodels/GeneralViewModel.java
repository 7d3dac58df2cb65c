/*
 * Gives screens one static entry point to the search state by forwarding every call to a single
 * shared ExtentionFile. Callers store the page HTML and file type, set the page number, then
 * request the result list. They can later read back the per-page caches or clear them.
 */
package com.obsaro.logics.pdfdownloader.viewmodels;

import android.content.Context;

import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

import java.util.ArrayList;

public class GeneralViewModel {
    private static Boolean IsFinishedForMoreResults=false;
    /**
     * Calls below reach static members of ExtentionFile through this instance, so the state is
     * shared with any other instance.
     */
    private static ExtentionFile extentionFile = new ExtentionFile();

    /**
     * The list is built from the source stored by AddRawSource, not from the rawSource argument,
     * and matched against the type set with SetFileType(String).
     */
    public static ArrayList<ExtentionFile> GetFileExtentionResultList(String rawSource, Context context) {
        return extentionFile.GenerateResultList(context);
    }

    public static void AddRawSource(String source, Context context) {
        extentionFile.AddRawSource(source, context);
    }


    /**
     * Sets only the enum; the link filter reads the string set by SetFileType(String).
     */
    public static void SetFileType(Enum _fileExt) {
        extentionFile.setFileExt(_fileExt);
    }

    public static void SetSearchInContent(boolean _searchInContent) {
        extentionFile.setSearchInContent(_searchInContent);
    }

    public static void setFileTypeDrawable(int _fileTypeDrawable) {
        extentionFile.setFileTypeDrawable(_fileTypeDrawable);
    }

    public static int getFileTypeDrawable() {
        return extentionFile.getFileTypeDrawable();
    }

    public static void ResetRawSource() {
        extentionFile.ResetRawSource();
    }

    public static void SetFileType(String fileType) {
        extentionFile.setFileType(fileType);
    }
    public static void setPageNumber(int pageNumber) {
        extentionFile.setPageNumber(pageNumber);
    }
    public static int getPageNumber() {
        return extentionFile.getPageNumber();
    }

    /**
     * Returns the stored list for pages 1 to 3 and null for any other page.
     */
    public static ArrayList<ExtentionFile> GetFilesCacheList(int page){
        if(page==1) return extentionFile.getPage1FileList();
        else if(page==2) return extentionFile.getPage2FileList();
        else if(page==3) return extentionFile.getPage3FileList();
        else return null;

    }
    /**
     * Installs fresh empty lists; lists already handed out keep their old contents.
     */
    public static void ResetCache(){
        extentionFile.setPage1FileList(new ArrayList<>());
        extentionFile.setPage2FileList(new ArrayList<>());
        extentionFile.setPage3FileList(new ArrayList<>());

    }

    /**
     * A plain stored flag that stays false until it is set.
     */
    public static Boolean getIsFinishedForMoreResults() {
        return IsFinishedForMoreResults;
    }

    public static void setIsFinishedForMoreResults(Boolean _IsFinishedForMoreResults) {
        IsFinishedForMoreResults = _IsFinishedForMoreResults;
    }
}
