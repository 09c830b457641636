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
  private final Context b;
  private ActionMode.Callback d;
  private final MenuBuilder c;
  private WeakReference<View> e;

  public ActionModeImpl(WindowDecorActionBar owner, Context context, ActionMode.Callback callback) {
    this.a = owner;
    this.b = context;
    this.d = callback;
    c = new MenuBuilder(context).setDefaultShowAsAction(1);
    c.setCallback(this);
  }
  
  final WindowDecorActionBar a;

  @Override
  public MenuInflater getMenuInflater() {
    return new SupportMenuInflater(b);
  }

  @Override
  public Menu getMenu() {
    return c;
  }

  @Override
  public void finish() {
    if (a.a_3 != this) {
      return;
    }
    // When WindowDecorActionBar.b(...) is false, the callback is not called now; this mode and its
    // callback are handed to the owner instead.
    if (!WindowDecorActionBar.b(a.D, a.E, false)) {
      a.b_3 = this;
      a.c = d;
    } else {
      d.onDestroyActionMode(this);
    }
    // With the callback cleared, the menu handlers below return early for this finished mode.
    d = null;
    a.j(false);
    a.q.closeMode();
    a.p.getViewGroup().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    a.n.setHideOnContentScrollEnabled(a.d);
    a.a_3 = null;
  }

  @Override
  public void invalidate() {
    if (a.a_3 != this) {
      return;
    }
    // c.stopDispatchingItemsChanged() runs before the callback and c.startDispatchingItemsChanged()
    // runs in finally, so the pair stays balanced even if the callback throws.
    c.stopDispatchingItemsChanged();
    try {
      d.onPrepareActionMode(this, c);
    } finally {
      c.startDispatchingItemsChanged();
    }
  }

  public boolean dispatchOnCreate() {
    c.stopDispatchingItemsChanged();
    try {
      return d.onCreateActionMode(this, c);
    } finally {
      c.startDispatchingItemsChanged();
    }
  }

  @Override
  public void setCustomView(View view) {
    a.q.setCustomView(view);
    // The view is held weakly, so getCustomView() returns null once it has been collected.
    e = new WeakReference<View>(view);
  }

  @Override
  public void setSubtitle(CharSequence sequence) {
    a.q.setSubtitle(sequence);
  }

  @Override
  public void setTitle(CharSequence sequence) {
    a.q.setTitle(sequence);
  }

  @Override
  public void setTitle(int resId) {
    setTitle(a.j.getResources().getString(resId));
  }

  @Override
  public void setSubtitle(int resId) {
    setSubtitle(a.j.getResources().getString(resId));
  }

  @Override
  public CharSequence getTitle() {
    return a.q.getTitle();
  }

  @Override
  public CharSequence getSubtitle() {
    return a.q.getSubtitle();
  }

  @Override
  public void setTitleOptionalHint(boolean titleOptional) {
    super.setTitleOptionalHint(titleOptional);
    a.q.setTitleOptional(titleOptional);
  }

  @Override
  public boolean isTitleOptional() {
    return a.q.isTitleOptional();
  }

  @Override
  public View getCustomView() {
    return e != null ? e.get() : null;
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
    if (d != null) {
      return d.onActionItemClicked(this, item);
    }
    return false;
  }

  @Override
  public void onMenuModeChange(MenuBuilder menuBuilder) {
    // A mode finished by finish() has no callback, so menu mode changes are ignored.
    if (d == null)
      return;
    invalidate();
    a.q.showOverflowMenu();
  }
}
