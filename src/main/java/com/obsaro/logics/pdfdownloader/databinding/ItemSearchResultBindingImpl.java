/*
 * Fills an item_search_result row from its ExtentionFile. A long of dirty bits records what
 * changed: setExtfile sets bit 0 and invalidateAll sets bit 1, and each then requests a rebind.
 * executeBindings later takes and clears the bits under the lock. If either bit is set, it copies
 * the file's title and extension text into the two text views and its download link into every
 * button tag. SearchResultAdapter's click handlers read back those tags and, on API 21 and up, the
 * buttons' transition names.
 */
package com.obsaro.logics.pdfdownloader.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

public class ItemSearchResultBindingImpl extends ItemSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    static {
        sViewsWithIds.put(R.id.extImg, 7);
    }

    public ItemSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the row and fills an array of 8 views, which the private constructor
        // below takes by fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 3 download, 7 icon, 6 remove, 5 save and 4 share; slot 0 is the root, and
        // slots 1 and 2 are the title and extension text views.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.Button) bindings[6]
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageButton) bindings[4]
        );
        // Tags are cleared to null here so the layout's binding tags do not remain;
        // executeBindings later sets the real tags.
        this.downloadBtn.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.removeBookmark.setTag(null);
        this.saveDocLink.setTag(null);
        this.shareBtn.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed, so only bit 1 is left. Example: after invalidateAll the flags
            // are 0x2, and 0x2 & 0x3 is non-zero, so every view is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the extfile variable; any other id leaves the row unchanged and returns false.
        if (1 == variableId) {
            setExtfile((com.obsaro.logics.pdfdownloader.models.ExtentionFile) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExtfile(@Nullable ExtentionFile Extfile) {
        this.mExtfile = Extfile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step means a change made during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExtentionFile extfile = mExtfile;
        java.lang.String extfileDownloadLink = null;
        java.lang.String extfileExtentionString = null;
        java.lang.String extfileFileTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null file leaves all three strings null, so the text views and tags are cleared
            // rather than kept.
            if (extfile != null) {
                // read extfile.downloadLink
                extfileDownloadLink = extfile.getDownloadLink();
                // read extfile.extentionString
                extfileExtentionString = extfile.getExtentionString();
                // read extfile.fileTitle
                extfileFileTitle = extfile.getFileTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.downloadBtn.setTag(extfileDownloadLink);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, extfileFileTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, extfileExtentionString);
            this.removeBookmark.setTag(extfileDownloadLink);
            this.saveDocLink.setTag(extfileDownloadLink);
            this.shareBtn.setTag(extfileDownloadLink);
            // Transition names exist only from API 21, so older devices skip them and the adapter
            // falls back to the item's title.
            if (getBuildSdkInt() >= 21) {
                this.removeBookmark.setTransitionName(extfileFileTitle);
                this.saveDocLink.setTransitionName(extfileFileTitle);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never trigger a rebind.
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): extfile
        flag 1 (0x2L): null
    flag mapping end*/
}
