/*
 * Declares the data binding for the item_search_result row: typed references to its download,
 * share, save and remove buttons and its icon, plus the bindable ExtentionFile it shows. The
 * concrete subclass implements setExtfile and fills the views, while this class only stores them
 * and offers static factories. Each inflate overload delegates to DataBindingUtil with the row
 * layout. With no root it inflates unattached, and with no component it uses the default binding
 * component. bind wraps a row view that is already inflated.
 */
package com.obsaro.logics.pdfdownloader.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obsaro.logics.pdfdownloader.R;
import com.obsaro.logics.pdfdownloader.models.ExtentionFile;

public abstract class ItemSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton downloadBtn;

  @NonNull
  public final ImageView extImg;

  @NonNull
  public final Button removeBookmark;

  @NonNull
  public final Button saveDocLink;

  @NonNull
  public final ImageButton shareBtn;

  /**
   * Written by setExtfile in the subclass; null until set.
   */
  @Bindable
  protected ExtentionFile mExtfile;

  protected ItemSearchResultBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton downloadBtn, ImageView extImg, Button removeBookmark,
      Button saveDocLink, ImageButton shareBtn) {
    // The view fields are final and set once here from the views the subclass found in the layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.extImg = extImg;
    this.removeBookmark = removeBookmark;
    this.saveDocLink = saveDocLink;
    this.shareBtn = shareBtn;
  }

  public abstract void setExtfile(@Nullable ExtentionFile extfile);

  @Nullable
  public ExtentionFile getExtfile() {
    return mExtfile;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemSearchResultBinding>inflate(inflater, R.layout.item_search_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemSearchResultBinding>inflate(inflater, R.layout.item_search_result,
                null, false, bindingComponent);
  }

  public static ItemSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSearchResultBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the view having been inflated from item_search_result.
    return (ItemSearchResultBinding)bind(bindingComponent, view, R.layout.item_search_result);
  }
}
