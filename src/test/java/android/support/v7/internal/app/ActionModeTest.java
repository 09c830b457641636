/*
 * Runs ActionModeImpl under Robolectric against a WindowDecorActionBar built from real appcompat
 * views, with a callback that logs each call it gets. Each test starts from a fresh owner and
 * callback. A mode counts as active only once the owner's mActionMode points at it, which start()
 * sets after the create call. The tests check the callback order, the texts and views the mode
 * puts into the owner's context view, which bar is visible, and how finish() behaves when the bar
 * is hidden or the mode is not the active one.
 */
package android.support.v7.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.ActionMode;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionBarOverlayLayout;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ToolbarWidgetWrapper;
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
  static class Callback implements ActionMode.Callback {
    /**
     * The callback calls in order, as create, prepare, "click " plus the item title, and destroy;
     * the tests compare the whole list.
     */
    final List<String> calls = new ArrayList<String>();
    /**
     * The mode passed to the last click, so a test can check that the menu reports selections for
     * this mode.
     */
    ActionMode clickedMode;

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      calls.add("create");
      // Returning true lets start() assert that dispatchOnCreate() passes the callback's result
      // through.
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      calls.add("prepare");
      return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      calls.add("click " + item.getTitle());
      clickedMode = mode;
      return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
      calls.add("destroy");
    }
  }

  private MainActivity activity;
  private WindowDecorActionBar owner;
  private Callback callback;

  @Before
  public void ownerOfRealAppCompatViews() {
    // The owner gets only what ActionModeImpl touches: a themed context for string lookups, the
    // context view, the normal toolbar and the overlay layout.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    owner = new WindowDecorActionBar();
    owner.mContext = activity;
    owner.mContextView = new ActionBarContextView(activity);
    owner.mDecorToolbar = new ToolbarWidgetWrapper(new Toolbar(activity), false);
    owner.mOverlayLayout = new ActionBarOverlayLayout(activity);
    callback = new Callback();
  }

  /** Starts a mode as its owner does: created through the callback, then shown in the bar. */
  private ActionModeImpl start() {
    ActionModeImpl mode = new ActionModeImpl(owner, activity, callback);
    assertTrue(mode.dispatchOnCreate());
    // Without this, invalidate() and finish() return early, as the third test shows.
    owner.mActionMode = mode;
    // Hides the toolbar's view group and shows the context view, so the first test can see
    // finish() bring the toolbar back.
    owner.animateToMode(true);
    return mode;
  }

  @Test
  public void aModeShowsItsMenuAndTextsReportsClicksAndFinishes() {
    ActionModeImpl mode = start();
    mode.invalidate();
    // R.menu.main holds a single item, the about item titled Acerca de, which the click entry
    // records.
    mode.getMenuInflater().inflate(R.menu.main, mode.getMenu());
    assertEquals(1, mode.getMenu().size());
    // The click goes from the menu through onMenuItemSelected to onActionItemClicked, which
    // returns true.
    assertTrue(mode.getMenu().performIdentifierAction(R.id.AboutItem, 0));
    assertSame(mode, callback.clickedMode);

    View custom = new View(activity);
    mode.setTitle("Título");
    mode.setSubtitle("Subtítulo");
    mode.setCustomView(custom);
    mode.setTitleOptionalHint(true);
    assertEquals("Título", owner.mContextView.getTitle());
    assertEquals("Subtítulo", owner.mContextView.getSubtitle());
    assertSame(owner.mContextView, custom.getParent());
    assertEquals("Título", mode.getTitle());
    assertEquals("Subtítulo", mode.getSubtitle());
    assertSame(custom, mode.getCustomView());
    assertTrue(mode.isTitleOptional());
    assertEquals(View.GONE, owner.mDecorToolbar.getViewGroup().getVisibility());

    // The bar is not hidden, so checkShowingFlags(false, false, false) is true and destroy is
    // called at once.
    mode.finish();
    assertEquals(List.of("create", "prepare", "click Acerca de", "destroy"), callback.calls);
    assertNull(owner.mActionMode);
    assertEquals(View.VISIBLE, owner.mDecorToolbar.getViewGroup().getVisibility());
    // finish() cleared the callback, so the menu's selection now returns false without reaching
    // the callback.
    assertFalse(mode.getMenu().performIdentifierAction(R.id.AboutItem, 0));
    // The owner no longer points at the mode, so a second finish() does nothing and the log stays
    // at four entries.
    mode.finish();
    assertEquals(4, callback.calls.size());
  }

  @Test
  public void whileTheBarIsHiddenFinishHandsModeAndCallbackToTheOwner() {
    // checkShowingFlags(true, false, false) is false, so finish() hands the mode and callback to
    // the owner instead of calling destroy.
    owner.mHiddenByApp = true;
    ActionModeImpl mode = start();

    mode.finish();

    assertSame(mode, owner.mDeferredDestroyActionMode);
    assertSame(callback, owner.mDeferredModeDestroyCallback);
    assertEquals(List.of("create"), callback.calls);
    assertNull(owner.mActionMode);
  }

  @Test
  public void aModeThatIsNotTheOwnersActiveOneNeitherPreparesNorFinishes() {
    // Never created through the callback and never made the owner's active mode.
    ActionModeImpl mode = new ActionModeImpl(owner, activity, callback);

    mode.invalidate();
    mode.finish();

    assertEquals(List.of(), callback.calls);
    assertNull(owner.mDeferredDestroyActionMode);
  }
}
