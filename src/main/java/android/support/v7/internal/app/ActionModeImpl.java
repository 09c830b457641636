package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
* Action mode shown in the owning action bar; its menu reports selections back through this class.
*/
public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {
  private final Context mActionModeContext;
  private ActionMode.Callback mCallback;
  private final MenuBuilder mMenu;
  private WeakReference<View> mCustomView;

  public ActionModeImpl(WindowDecorActionBar owner, Context context, ActionMode.Callback callback) {
    this.mOwner = owner;
    this.mActionModeContext = context;
    this.mCallback = callback;
    mMenu = new MenuBuilder(context).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    mMenu.setCallback(this);
  }
  
  final WindowDecorActionBar mOwner;

  @Override
  public MenuInflater getMenuInflater() {
    return new SupportMenuInflater(mActionModeContext);
  }

  @Override
  public Menu getMenu() {
    return mMenu;
  }

  @Override
  public void finish() {
    if (mOwner.mActionMode != this) {
      return;
    }
    // When checkShowingFlags(...) is false, the callback is not called now; this mode and its
    // callback are handed to the owner instead.
    if (!WindowDecorActionBar.checkShowingFlags(mOwner.mHiddenByApp, mOwner.mHiddenBySystem, false)) {
      mOwner.mDeferredDestroyActionMode = this;
      mOwner.mDeferredModeDestroyCallback = mCallback;
    } else {
      mCallback.onDestroyActionMode(this);
    }
    // With the callback cleared, the menu handlers below return early for this finished mode.
    mCallback = null;
    mOwner.animateToMode(false);
    mOwner.mContextView.closeMode();
    mOwner.mDecorToolbar.getViewGroup().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    mOwner.mOverlayLayout.setHideOnContentScrollEnabled(mOwner.mHideOnContentScroll);
    mOwner.mActionMode = null;
  }

  @Override
  public void invalidate() {
    if (mOwner.mActionMode != this) {
      return;
    }
    // mMenu.stopDispatchingItemsChanged() runs before the callback and
    // mMenu.startDispatchingItemsChanged() runs in finally, so the pair stays balanced even if the
    // callback throws.
    mMenu.stopDispatchingItemsChanged();
    try {
      mCallback.onPrepareActionMode(this, mMenu);
    } finally {
      mMenu.startDispatchingItemsChanged();
    }
  }

  public boolean dispatchOnCreate() {
    mMenu.stopDispatchingItemsChanged();
    try {
      return mCallback.onCreateActionMode(this, mMenu);
    } finally {
      mMenu.startDispatchingItemsChanged();
    }
  }

  @Override
  public void setCustomView(View view) {
    mOwner.mContextView.setCustomView(view);
    // The view is held weakly, so getCustomView() returns null once it has been collected.
    mCustomView = new WeakReference<View>(view);
  }

  @Override
  public void setSubtitle(CharSequence sequence) {
    mOwner.mContextView.setSubtitle(sequence);
  }

  @Override
  public void setTitle(CharSequence sequence) {
    mOwner.mContextView.setTitle(sequence);
  }

  @Override
  public void setTitle(int resId) {
    setTitle(mOwner.mContext.getResources().getString(resId));
  }

  @Override
  public void setSubtitle(int resId) {
    setSubtitle(mOwner.mContext.getResources().getString(resId));
  }

  @Override
  public CharSequence getTitle() {
    return mOwner.mContextView.getTitle();
  }

  @Override
  public CharSequence getSubtitle() {
    return mOwner.mContextView.getSubtitle();
  }

  @Override
  public void setTitleOptionalHint(boolean titleOptional) {
    super.setTitleOptionalHint(titleOptional);
    mOwner.mContextView.setTitleOptional(titleOptional);
  }

  @Override
  public boolean isTitleOptional() {
    return mOwner.mContextView.isTitleOptional();
  }

  @Override
  public View getCustomView() {
    return mCustomView != null ? mCustomView.get() : null;
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
    if (mCallback != null) {
      return mCallback.onActionItemClicked(this, item);
    }
    return false;
  }

  @Override
  public void onMenuModeChange(MenuBuilder menuBuilder) {
    // A mode finished by finish() has no callback, so menu mode changes are ignored.
    if (mCallback == null)
      return;
    invalidate();
    mOwner.mContextView.showOverflowMenu();
  }
}
