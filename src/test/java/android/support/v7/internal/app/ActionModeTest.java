package android.support.v7.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.ActionBarOverlayLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belbezo.farmaciasdeturnocl.MainActivity;
import com.belbezo.farmaciasdeturnocl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionModeTest {

  /** A mode's callback, as a library user hands it in: it records what it is told. */
  static class Callback implements android.support.v7.c.b {
    final List<String> calls = new ArrayList<String>();
    android.support.v7.c.a clickedMode;

    @Override
    public boolean a(android.support.v7.c.a mode, Menu menu) {
      calls.add("create");
      return true;
    }

    @Override
    public boolean b(android.support.v7.c.a mode, Menu menu) {
      calls.add("prepare");
      return true;
    }

    @Override
    public boolean a(android.support.v7.c.a mode, MenuItem item) {
      calls.add("click " + item.getTitle());
      clickedMode = mode;
      return true;
    }

    @Override
    public void a(android.support.v7.c.a mode) {
      calls.add("destroy");
    }
  }

  private MainActivity activity;
  private WindowDecorActionBar owner;
  private Callback callback;

  @Before
  public void ownerOfRealAppCompatViews() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    owner = new WindowDecorActionBar();
    owner.j = activity;
    owner.q = new WindowDecorActionBar.ContextView(activity);
    owner.p = new WindowDecorActionBar.Bar(activity);
    owner.n = new ActionBarOverlayLayout(activity);
    callback = new Callback();
  }

  /** Starts a mode as its owner does: created through the callback, then shown in the bar. */
  private ActionModeImpl start() {
    ActionModeImpl mode = new ActionModeImpl(owner, activity, callback);
    assertTrue(mode.e());
    owner.a_3 = mode;
    owner.j(true);
    return mode;
  }

  @Test
  public void aModeShowsItsMenuAndTextsReportsClicksAndFinishes() {
    ActionModeImpl mode = start();
    mode.d();
    mode.a().inflate(R.menu.main, mode.b());
    assertEquals(1, mode.b().size());
    assertTrue(mode.b().performIdentifierAction(R.id.AboutItem, 0));
    assertSame(mode, callback.clickedMode);

    View custom = new View(activity);
    mode.b("Título");
    mode.a("Subtítulo");
    mode.a(custom);
    mode.a(true);
    assertEquals("Título", owner.q.getTitle());
    assertEquals("Subtítulo", owner.q.getSubtitle());
    assertSame(owner.q, custom.getParent());
    assertEquals("Título", mode.f());
    assertEquals("Subtítulo", mode.g());
    assertSame(custom, mode.i());
    assertTrue(mode.h());
    assertEquals(View.GONE, owner.p.getVisibility());

    mode.c();
    assertEquals(List.of("create", "prepare", "click Acerca de", "destroy"), callback.calls);
    assertNull(owner.a_3);
    assertEquals(View.VISIBLE, owner.p.getVisibility());
    assertFalse(mode.b().performIdentifierAction(R.id.AboutItem, 0));
    mode.c();
    assertEquals(4, callback.calls.size());
  }

  @Test
  public void whileTheBarIsHiddenFinishHandsModeAndCallbackToTheOwner() {
    owner.D = true;
    ActionModeImpl mode = start();

    mode.c();

    assertSame(mode, owner.b_3);
    assertSame(callback, owner.c);
    assertEquals(List.of("create"), callback.calls);
    assertNull(owner.a_3);
  }

  @Test
  public void aModeThatIsNotTheOwnersActiveOneNeitherPreparesNorFinishes() {
    ActionModeImpl mode = new ActionModeImpl(owner, activity, callback);

    mode.d();
    mode.c();

    assertEquals(List.of(), callback.calls);
    assertNull(owner.b_3);
  }
}
