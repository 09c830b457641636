// Stand-in for the support library's menu builder, under the obfuscated name that
// android.support.v7.internal.a.m uses: the real appcompat-v7 MenuBuilder.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class i extends MenuBuilder {
  public i(Context context) {
    super(context);
  }

  /** Sets the show-as-action of the items added from now on. */
  public i a(int actionEnum) {
    setDefaultShowAsAction(actionEnum);
    return this;
  }

  /** Reports selections and mode changes to the given callback. */
  public void a(final j callback) {
    setCallback(new MenuBuilder.Callback() {
      @Override
      public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.a(i.this, item);
      }

      @Override
      public void onMenuModeChange(MenuBuilder menu) {
        callback.a(i.this);
      }
    });
  }

  /** Holds back item-change dispatch. */
  public void g() {
    stopDispatchingItemsChanged();
  }

  /** Resumes item-change dispatch. */
  public void h() {
    startDispatchingItemsChanged();
  }
}
