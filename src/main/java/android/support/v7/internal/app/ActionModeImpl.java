package android.support.v7.internal.app;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
* Action mode shown in the owning action bar; its menu reports selections back through this class.
*/
public class ActionModeImpl extends android.support.v7.c.a implements android.support.v7.internal.view.menu.j {
  private final Context b;
  private android.support.v7.c.b d;
  private final android.support.v7.internal.view.menu.i c;
  private WeakReference<View> e;

  public ActionModeImpl(WindowDecorActionBar owner, Context context, android.support.v7.c.b callback) {
    this.a = owner;
    this.b = context;
    this.d = callback;
    c = new android.support.v7.internal.view.menu.i(context).a(1);
    c.a(this);
  }
  
  final WindowDecorActionBar a;

  @Override
  public MenuInflater a() {
    return new android.support.v7.internal.view.f(b);
  }

  @Override
  public Menu b() {
    return c;
  }

  @Override
  public void c() {
    if (a.a_3 != this) {
      return;
    }
    // When WindowDecorActionBar.b(...) is false, the callback is not called now; this mode and its
    // callback are handed to the owner instead.
    if (!WindowDecorActionBar.b(a.D, a.E, false)) {
      a.b_3 = this;
      a.c = d;
    } else {
      d.a(this);
    }
    // With the callback cleared, the menu handlers below return early for this finished mode.
    d = null;
    a.j(false);
    a.q.b();
    a.p.a().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    a.n.setHideOnContentScrollEnabled(a.d);
    a.a_3 = null;
  }

  @Override
  public void d() {
    if (a.a_3 != this) {
      return;
    }
    // c.g() runs before the callback and c.h() runs in finally, so the pair stays balanced even if
    // the callback throws.
    c.g();
    try {
      d.b(this, c);
    } finally {
      c.h();
    }
  }

  public boolean e() {
    c.g();
    try {
      return d.a(this, c);
    } finally {
      c.h();
    }
  }

  @Override
  public void a(View view) {
    a.q.setCustomView(view);
    // The view is held weakly, so i() returns null once it has been collected.
    e = new WeakReference<View>(view);
  }

  @Override
  public void a(CharSequence sequence) {
    a.q.setSubtitle(sequence);
  }

  @Override
  public void b(CharSequence sequence) {
    a.q.setTitle(sequence);
  }

  @Override
  public void a(int resId) {
    b(a.j.getResources().getString(resId));
  }

  @Override
  public void b(int resId) {
    a(a.j.getResources().getString(resId));
  }

  @Override
  public CharSequence f() {
    return a.q.getTitle();
  }

  @Override
  public CharSequence g() {
    return a.q.getSubtitle();
  }

  @Override
  public void a(boolean titleOptional) {
    super.a(titleOptional);
    a.q.setTitleOptional(titleOptional);
  }

  @Override
  public boolean h() {
    return a.q.d();
  }

  @Override
  public View i() {
    return e != null ? e.get() : null;
  }

  @Override
  public boolean a(android.support.v7.internal.view.menu.i menuBuilder, MenuItem item) {
    if (d != null) {
      return d.a(this, item);
    }
    return false;
  }

  @Override
  public void a(android.support.v7.internal.view.menu.i menuBuilder) {
    // A mode finished by c() has no callback, so menu mode changes are ignored.
    if (d == null)
      return;
    d();
    a.q.a();
  }
}
