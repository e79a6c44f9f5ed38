/*
 * Hosts the all-apps search panel: a search field, a list of SearchResult rows under a floating
 * section header, a side index decorator and a long-press popup with open, app-details and
 * add-to-workspace rows. startSearch runs an AppSearchTask, and setItems replaces the contents of
 * items in place. That same list was handed to the section grouper in onFinishInflate, so it must
 * not be reassigned. onScroll keeps the floating header's position, the current letter and the
 * decorator's highlighted sections in step with the visible rows. The public static methods expose
 * private fields and collectors to code outside the class.
 */
package com.calmetor.launcher.components.search.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.AppSearchTask;
import unnamed.AppShortcut;
import unnamed.ActionItem2;
import unnamed.AppsClickListener;
import unnamed.AppsKeyListener;
import unnamed.AppsSectionGrouper;
import unnamed.AppsSectionIndexer;
import unnamed.AppsTextWatcher;
import unnamed.BaseItem2;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.ItemSource;
import unnamed.LauncherModel;
import unnamed.LauncherPreferences;
import unnamed.ListPopupMenu;
import unnamed.LocaleUtils;
import unnamed.PopupDismissable;
import unnamed.ProgressDialog;
import unnamed.RecentAppsHistory;
import unnamed.ScreenMetrics;
import unnamed.SearchPopupListener;
import unnamed.SearchResult;
import unnamed.SectionSource;
import unnamed.SectionedAppsAdapter;
import unnamed.Status;
import unnamed.ToastUtils;

public class AppsContentView extends RelativeLayout implements
    View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, ListPopupMenu {

  private EditText searchEditText;
  private AppsSectionIndexer indexAdapter;
  private LinearLayout headerLayout;
  private View searchBar;
  private ImageView clearButton, searchButton;
  private ImageView letterIcon;
  private TextView letterView;
  private ListView listView;
  private ListScrollDecoratorView scrollDecorator;
  private SectionedAppsAdapter listAdapter;
  /**
   * Read and written through the static accessors; dismiss drops it before running the search
   * again.
   */
  private ArrayList<SearchResult> suggestions = null;

  /**
   * Set once a shortcut is added from the popup, so the next updateVisibility shows pendingItem in
   * the Launcher; it is cleared after that.
   */
  private boolean pendingFlag;
  private PopupWindow popupWindow;
  private LinearLayout openRow;
  private LinearLayout detailsRow;
  private LinearLayout shortcutRow;
  private BaseItem2 pendingItem;
  private SearchResult selectedItem;
  private PopupDismissable dismissListener;
  /**
   * Final because the section grouper built in onFinishInflate holds this same list; applyItems
   * refills it in place.
   */
  private final ArrayList<SearchResult> items = new ArrayList<SearchResult>();

  /**
   * Current top of the floating header in pixels, stored so onLayout can restore it after the
   * normal layout pass.
   */
  private int listOffset;
  /**
   * These values, together with MIN_VALUE and MAX_VALUE for the letter indexes below, mean no
   * scroll has been tracked since the last applyItems. They make the next onScroll recompute the
   * highlights from scratch.
   */
  private int firstVisible = -1;
  private int lastVisible = -1;
  private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
  private int firstLetterIndex = Integer.MIN_VALUE;
  private int lastLetterIndex = Integer.MAX_VALUE;

  private SearchPopupListener callback;
  /**
   * Vertical distance in dp that onLongClick uses both to choose the popup placement and to lift
   * the popup above the pressed row.
   */
  private float offsetDp = 100f;

  /**
   * Makes setSelection start the initial empty search only once.
   */
  private boolean searchStarted;

  private AppSearchTask searchTask = new AppSearchTask(this, null);
  private ProgressDialog loadingDialog;

  private OnClickListener headerClickListener = new AppsClickListener(this);

  public static ProgressDialog setLoadingDialog(AppsContentView o, ProgressDialog p1) {
    o.loadingDialog = p1;
    return p1;
  }

  public static ImageView getClearButton(AppsContentView view) {
    return view.clearButton;
  }

  public static ArrayList setSuggestions(AppsContentView o, ArrayList p1) {
    o.suggestions = p1;
    return p1;
  }

  public AppsContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setSoundEffectsEnabled(false);
  }

  public static List getLaunchableApps(AppsContentView view, Set<String> pkgsToExclude) {
    return view.collectLaunchableApps(pkgsToExclude);
  }

  /**
   * Builds the recent list from saved component names. When hidden apps are not shown, components
   * the model reports through containsComponent are skipped but stay in history. Entries that
   * resolve to no item, or whose package is in pkgsToExclude, are dropped from both the result and
   * the saved history. The history is rewritten only when something was removed.
   */
  private List<SearchResult> collectLaunchableApps(Set<String> pkgsToExclude) {
    ArrayList<SearchResult> result = new ArrayList<SearchResult>();
    App app = (App) getContext().getApplicationContext();

    List<ComponentName> componentNames = RecentAppsHistory.loadHistory(getContext());
    List<ComponentName> removedComponentNames = new ArrayList<ComponentName>(0);
    for (ComponentName item : componentNames) {
      if (!LauncherPreferences.isShowHiddenAppsInAllApps(app) && app.getModel().containsComponent(item)) {
        continue;
      }
      ItemSource i = app.getModel().findItem(item);
      if (i != null && !pkgsToExclude.contains(item.getPackageName())) {
        result.add(new SearchResult(i, i.getTitle(), true, false, false));
      } else {
        removedComponentNames.add(item);
      }
    }
    if (!removedComponentNames.isEmpty()) {
      componentNames.removeAll(removedComponentNames);
      RecentAppsHistory.saveHistory(getContext(), componentNames);
    }
    return result;
  }

  public static EditText getSearchEditText(AppsContentView view) {
    return view.searchEditText;
  }

  /**
   * Positions the floating header against the rows. With one child the header sits at the top.
   * Otherwise, when the second child is an AppsListItem, the first row's header content is hidden
   * and the other visible rows show theirs. If that second row starts a section, the floating
   * header is pushed up by the overlap.
   */
  private void adjustVisibleItems(int visibleCount) {
    if (listView.getChildCount() >= 1) {
      if (listView.getChildCount() == 1) {
        setHeaderTop(0);
      } else {
        View header = listView.getChildAt(0);
        View next = listView.getChildAt(1);

        if (next instanceof AppsListItem) {
          if (header instanceof AppsListItem) {
            AppsListItem item = (AppsListItem) header;

            item.hideHeaderContent();
          }

          for (int index = 1; index < visibleCount; index++) {
            View child = listView.getChildAt(index);

            if (child instanceof AppsListItem) {
              AppsListItem item = (AppsListItem) child;

              item.showHeaderContent();
            }
          }

          AppsListItem item = (AppsListItem) next;

          if (item.hasSectionHeader()) {
            // Example: if getTopOffset returns 40 and the first row is 60 pixels tall, the top
            // becomes -20, so the floating header slides up 20 pixels as the next section arrives.
            setHeaderTop(item.getTopOffset() - header.getMeasuredHeight());
          } else {
            setHeaderTop(0);
          }
        }
      }
    }
  }

  public static void search(AppsContentView view, String query) {
    view.startSearch(query);
  }

  private void startSearch(String query) {
    // Any earlier loading dialog is closed before a new one is opened, and a new one opens only
    // while the model isn't ready.
    if (loadingDialog != null) {
      DialogUtils.dismissDialog(loadingDialog, getContext());

      loadingDialog = null;
    }

    if (!((App) getContext().getApplicationContext()).getModel().ready) {
      loadingDialog = DialogUtils.showProgressDialog(getContext(), getContext().getString(R.string.g4), true, false);
    }

    // A cancelled or finished task is replaced by a fresh one, and a pending task is executed as
    // is. A running task is cancelled and then replaced.
    if (AppSearchTask.isCancelled(searchTask) || searchTask.getStatus() == Status.FINISHED) {
      searchTask = new AppSearchTask(this, null);

      searchTask.execute(new String[] { query, null, null });
    } else if (searchTask.getStatus() == Status.PENDING) {
      searchTask.execute(new String[] { query, null, null });
    } else if (searchTask.getStatus() == Status.RUNNING) {
      searchTask.cancel();

      searchTask = new AppSearchTask(this, null);
      searchTask.execute(new String[] { query, null, null });
    } else {
      searchTask = new AppSearchTask(this, null);
      searchTask.execute(new String[] { query, null, null });
    }
  }

  public static void setItems(AppsContentView view, List<SearchResult> items) {
    view.applyItems(items);
  }

  private void applyItems(List<SearchResult> items) {
    // The list is cleared and refilled rather than reassigned, so the section grouper keeps seeing
    // current contents.
    this.items.clear();
    this.items.addAll(items);

    indexAdapter.update();
    scrollDecorator.buildIndex();

    listAdapter.notifyChanged();

    // With no results the floating letter header is hidden.
    if (this.items.isEmpty()) {
      headerLayout.setVisibility(View.GONE);
    } else {
      headerLayout.setVisibility(View.VISIBLE);
    }

    // Resetting to the sentinels makes the next onScroll highlight the sections of the new
    // contents from scratch.
    firstVisible = -1;
    lastVisible = -1;
    firstLetterIndex = Integer.MIN_VALUE;
    lastLetterIndex = Integer.MAX_VALUE;
  }

  public static ImageView getSearchIcon(AppsContentView view) {
    return view.searchButton;
  }

  public static List getRecentApps(AppsContentView view, Set<String> pkgsToExclude) {
    return view.collectRecentApps(pkgsToExclude);
  }

  /**
   * Picks at most three recently used apps from the model sorted with USAGE_COMPARATOR. The loop
   * stops at the first item whose getLastUpdateTime is more than 86,400,000 ms (24 hours) before
   * now, or once three are collected.
   */
  private List<SearchResult> collectRecentApps(Set<String> pkgsToExclude) {
    List<SearchResult> result = new ArrayList<SearchResult>();
    App app = (App) getContext().getApplicationContext();

    ArrayList<ItemSource> sortedItems = null;

    if (LauncherPreferences.isShowHiddenAppsInAllApps(app)) {
      sortedItems = app.getModel().getAllItems();
    } else {
      sortedItems = app.getModel().getSortedItems();
    }

    Collections.sort(sortedItems, LauncherModel.USAGE_COMPARATOR);

    long currentTime = System.currentTimeMillis();

    for (final ItemSource i : sortedItems) {
      if (currentTime - i.getLastUpdateTime() > 24 * 60 * 60 * 1000) {
        break; // no more
      }

      if (result.size() >= 3) {
        break;
      }

      // && binds tighter than ||, so a system item is skipped whatever its package. A non-system
      // item is skipped only when its component's package is excluded.
      if (i != null && i.getIntent() != null && i.getIntent().getComponent() != null
          && pkgsToExclude.contains(i.getIntent().getComponent().getPackageName())
          || i.isSystem()) {
        continue;
      }

      result.add(new SearchResult(i, i.getTitle(), false, true, false));
    }
    return result;
  }

  private void setHeaderTop(int top) {
    // The offset is stored even when it hasn't changed so onLayout reuses it; the header is laid
    // out again only when its top actually differs.
    listOffset = top;

    if (headerLayout.getTop() != top) {
      headerLayout.layout(0, top, headerLayout.getMeasuredWidth(), top
          + headerLayout.getMeasuredHeight());
    }
  }

  public static void hideKeyboardFor(AppsContentView view) {
    view.hideKeyboard();
  }

  public static ArrayList getSuggestions(AppsContentView view) {
    return view.suggestions;
  }

  private void clearSuggestions() {
    if (suggestions != null) {
      suggestions = null;
    }
  }

  public static List getAllApps(AppsContentView view) {
    return view.collectAllApps();
  }

  private void showKeyboard() {
    InputMethodManager imm;

    // Any exception from the input method service is swallowed, leaving the keyboard as it was.
    try {
      imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

      imm.showSoftInput(searchEditText, 0);
    } catch (Exception e) {
    }
  }

  @Override
  public void release() {
  }

  public static ProgressDialog getLoadingDialog(AppsContentView view) {
    return view.loadingDialog;
  }

  private void hideKeyboard() {
    InputMethodManager imm;

    try {
      imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

      imm.hideSoftInputFromWindow(getWindowToken(), 0);
    } catch (Exception e) {
    }
  }

  public static View getSearchBar(AppsContentView view) {
    return view.searchBar;
  }

  private SectionSource createSectionAdapter() {
    return new AppsSectionGrouper(this, getContext(), items);
  }

  /**
   * Blocks the calling thread while the model loads: up to 60 checks half a second apart, about 30
   * seconds in all. It asks for a reload whenever the model reports it isn't loaded. After that it
   * returns whatever the model holds, sorted by title.
   */
  private List<SearchResult> collectAllApps() {
    ArrayList<SearchResult> result = new ArrayList<SearchResult>();
    App app = (App) getContext().getApplicationContext();

    // wait up to 60 * 500 ms for the model to finish loading
    if (!app.getModel().ready) {
      for (int index = 0; index < 60; index++) {
        if (app.getModel().ready) {
          break;
        }

        if (!app.getModel().isLoaded()) {
          app.getModel().forceReload(getContext());
        }

        try {
          // An interrupt is ignored and the wait loop carries on.
          Thread.sleep(500);
        } catch (InterruptedException e) {
        }
      }
    }

    ArrayList<ItemSource> sortedItems = null;

    if (LauncherPreferences.isShowHiddenAppsInAllApps(app)) {
      sortedItems = app.getModel().getAllItems();
    } else {
      sortedItems = app.getModel().getSortedItems();
    }

    Collections.sort(sortedItems, LauncherModel.TITLE_COMPARATOR);

    for (final ItemSource i : sortedItems) {
      result.add(new SearchResult(i, i.getTitle(), false, false, false));
    }
    return result;
  }

  public static AppsSectionIndexer getIndexAdapter(AppsContentView view) {
    return view.indexAdapter;
  }

  public static Context getParentContext(AppsContentView view) {
    return view.mContext;
  }

  /**
   * Section 0 and a section titled "$" show icons instead of text. An out-of-range index, such as
   * the MIN_VALUE sentinel, only blanks the text and leaves visibility unchanged.
   */
  private void updateLetter() {
    if (firstLetterIndex >= 0 && firstLetterIndex < indexAdapter.getSectionTitles().length) {
      if (firstLetterIndex == 0) {
        letterView.setVisibility(View.INVISIBLE);
        letterIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ba));
        letterIcon.setVisibility(View.VISIBLE);
      } else {
        String title = indexAdapter.getSectionTitles()[firstLetterIndex];

        if ("$".equals(title)) {
          letterView.setVisibility(View.INVISIBLE);
          letterIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bb));
          letterIcon.setVisibility(View.VISIBLE);
        } else {
          letterView.setText(title);
          letterView.setVisibility(View.VISIBLE);
          letterIcon.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      letterView.setText("");
    }
  }

  @Override
  public void setSelection(int position, boolean animate) {
    if (!searchStarted) {
      searchStarted = true;

      startSearch("");
    }
  }

  @Override
  public boolean updateVisibility(boolean flag, boolean flag1) {
    hideKeyboard();

    if (popupWindow != null) {
      popupWindow.dismiss();
    }

    if (dismissListener != null) {
      dismissListener.dismiss(flag, flag1);
    }

    if (pendingFlag && getContext() instanceof Launcher) {
      Launcher launcher = (Launcher) getContext();

      if (pendingItem != null) {
        launcher.showItem(pendingItem);
      }

      pendingFlag = false;
      pendingItem = null;
    }
    return true;
  }

  public static Context getOwnerContext(AppsContentView view) {
    return view.mContext;
  }

  @Override
  public void dismiss() {
    // Drops cached suggestions and runs the search again with the trimmed current text.
    clearSuggestions();

    String text = searchEditText.getText().toString().trim();
    startSearch(text);
  }

  @Override
  public boolean isShowing() {
    boolean flag = false;

    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
      flag = true;

      searchEditText.setText("");

      hideKeyboard();
    }

    return flag;
  }

  /**
   * Only the pressed state has a color, so in every other state the row draws no background.
   */
  protected Drawable createPressedBackground() {
    final ColorDrawable p = new ColorDrawable(Color.parseColor("#eaeaea"));
    final StateListDrawable n = new StateListDrawable();

    n.addState(new int[] { android.R.attr.state_pressed }, p);

    return n;
  }

  @Override
  protected void onFinishInflate() {
    // Wires the views once after inflation. The section indexer is built over items before the
    // decorator is set up with it, and this view becomes the list's scroll listener. The
    // long-press popup is inflated here once and reused for every long press.
    super.onFinishInflate();

    listView = (ListView) findViewById(R.id.ai);
    setClickable(true);

    scrollDecorator = (ListScrollDecoratorView) findViewById(R.id.ah);
    indexAdapter = new AppsSectionIndexer(getContext(), createSectionAdapter());
    scrollDecorator.setup(listView, indexAdapter);

    listAdapter = new SectionedAppsAdapter(this, null);
    listView.setAdapter(listAdapter);
    listView.setOnScrollListener(this);

    headerLayout = (LinearLayout) findViewById(R.id.aj);

    letterView = (TextView) headerLayout.findViewById(R.id.al);
    letterIcon = (ImageView) headerLayout.findViewById(R.id.ak);
    clearButton = (ImageView) findViewById(R.id.ae);
    searchButton = (ImageView) findViewById(R.id.af);

    clearButton.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
    searchButton.setColorFilter(0x7fffffff, PorterDuff.Mode.SRC_IN);

    searchEditText = (EditText) findViewById(R.id.ag);
    searchEditText.addTextChangedListener(new AppsTextWatcher(this));
    searchEditText.setOnKeyListener(new AppsKeyListener(this));

    searchBar = findViewById(R.id.ac);

    // listener
    searchBar.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    headerLayout.setOnClickListener(headerClickListener);

    LayoutInflater li = LayoutInflater.from(mContext);
    View p = li.inflate(R.layout.i, null);

    popupWindow = new PopupWindow(p, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Focusable and touchable outside, with a background set below, so a touch outside the popup
    // dismisses it.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    Resources res = getResources();

    popupWindow.setBackgroundDrawable(res.getDrawable(R.drawable.bc));

    detailsRow = ((LinearLayout) p.findViewById(R.id.an));
    openRow = ((LinearLayout) p.findViewById(R.id.ap));
    shortcutRow = ((LinearLayout) p.findViewById(R.id.am));

    openRow.setOnClickListener(this);
    detailsRow.setOnClickListener(this);
    shortcutRow.setOnClickListener(this);
    detailsRow.setBackgroundDrawable(createPressedBackground());
    openRow.setBackgroundDrawable(createPressedBackground());
    shortcutRow.setBackgroundDrawable(createPressedBackground());
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the clicked view: the clear and search buttons, the search bar (consumed with
    // no action), the three popup rows, and otherwise a result row identified by its SearchResult
    // tag.
    if (v == clearButton) {
      searchEditText.setText("");
    } else if (v == searchButton) {
      searchEditText.requestFocus();

      showKeyboard();
    } else if (v == searchBar) {
      // clicks on the search bar itself are consumed here
    } else if (v == openRow) {
      popupWindow.dismiss();

      if (selectedItem != null) {
        Launcher launcher = null;

        if (getContext() instanceof Launcher) {
          launcher = (Launcher) getContext();
        }

        if (launcher != null) {
          BaseItem2 app = null;

          // An action item is mapped back to the model's app through its intent. If the lookup
          // returns anything but a BaseItem2, app stays null and nothing happens.
          if (selectedItem.item instanceof BaseItem2) {
            app = (BaseItem2) selectedItem.item;
          } else if (selectedItem.item instanceof ActionItem2) {
            ItemSource i = launcher.getModelLoader().findItemByIntent(selectedItem.item.getIntent());

            if (i instanceof BaseItem2) {
              app = (BaseItem2) i;
            }
          }

          if (app != null) {
            // An app missing from the loader's sorted list gets only a toast and is not shown.
            if (!launcher.getModelLoader().getSortedItems().contains(app)) {
              ToastUtils.showToast(launcher, R.string.fp);
            } else {
              if (callback != null) {
                callback.onSubmit(true);
              }

              launcher.showItem(app);
            }
          }
        }
      }
    } else if (v == detailsRow) {
      popupWindow.dismiss();

      // Opens the system app-details settings screen for the item's package through a "package:"
      // data URI. Items without a component are skipped.
      if (selectedItem != null && selectedItem.item.getIntent().getComponent() != null) {
        String pkgName = selectedItem.item.getIntent().getComponent().getPackageName();
        Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.setData(Uri.parse("package:" + pkgName));
        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        mContext.startActivity(in);

        if (callback != null) {
          callback.onTextCleared();
        }
      }
    } else if (v == shortcutRow) {
      Launcher launcher = null;

      if (getContext() instanceof Launcher) {
        launcher = (Launcher) getContext();
      }

      if (launcher != null) {
        AppShortcut shortCut = null;

        if (selectedItem != null) {
          if (selectedItem.item instanceof AppShortcut) {
            shortCut = (AppShortcut) selectedItem.item;
          } else if (selectedItem.item instanceof ActionItem2) {
            ItemSource i = launcher.getModelLoader().findItemByIntent(selectedItem.item.getIntent());

            if (i instanceof AppShortcut) {
              shortCut = (AppShortcut) i;
            }
          }
        }

        if (shortCut != null) {
          ComponentName component = selectedItem.item.getIntent().getComponent();

          // For container ids -100 and -101, a component the loader doesn't contain is refused:
          // the popup closes and a toast is shown.
          if (!launcher.getModelLoader().containsComponent(component)
              && (shortCut.getContainerId() == -100L || shortCut.getContainerId() == -101L)) {
            if (popupWindow != null) {
              popupWindow.dismiss();
            }

            ToastUtils.showToast(mContext, R.string.ew);
            return;
          }

          // On success the item is stored so updateVisibility can show it later. On failure the
          // popup stays open and no message appears.
          if (launcher.addShortcutToWorkspace(shortCut)) {
            pendingFlag = true;
            pendingItem = shortCut;

            String success = selectedItem.item.getTitle() + " " + mContext.getString(R.string.ev);

            ToastUtils.showText(mContext, success);

            if (popupWindow != null) {
              popupWindow.dismiss();
            }
          }
        }
      }
    } else {
      // A row without a SearchResult tag asks the callback for focus instead of launching
      // anything.
      SearchResult result = (SearchResult) v.getTag();

      if (result == null) {
        if (callback != null) {
          callback.onFocusChange(true);
        }
      } else {
        result.launch(getContext());

        if (callback != null) {
          callback.onTextCleared();
        }

        String text = searchEditText.getText().toString().trim();

        // With an empty query, startSearch runs again after the launch; with a non-empty query the
        // current results stay as they are.
        if (TextUtils.isEmpty(text)) {
          startSearch(text);
        }
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // super.onLayout places the header by its layout params, so it is moved back to listOffset
    // afterwards to keep the scroll-driven position.
    super.onLayout(changed, l, t, r, b);

    headerLayout.layout(0, listOffset, headerLayout.getMeasuredWidth(), listOffset
        + headerLayout.getMeasuredHeight());
  }

  @Override
  public boolean onLongClick(View v) {
    // Returns false for a view without a SearchResult tag, so that long press isn't consumed. An
    // item with no intent consumes the press but shows no popup.
    selectedItem = null;

    SearchResult result = (SearchResult) v.getTag();

    if (result == null) {
      return false;
    }

    final Intent i = result.item.getIntent();

    if (i == null) {
      return true;
    }

    selectedItem = result;

    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }

      int[] points = new int[2];
      v.getLocationOnScreen(points);

      int[] screenSize = ScreenMetrics.getScreenSize(mContext);

      // The horizontal shift is 25 dp, or 50 dp when the view starts in the right half of the
      // screen.
      int offsetX = DensityUtils.dipToPx(mContext, 25f);

      if (points[0] > screenSize[0] / 2) {
        offsetX = DensityUtils.dipToPx(mContext, 50f);
      }

      // A view closer to the top than offsetDp plus 20 dp takes the drop-down branch; otherwise
      // the popup is placed offsetDp above the view. Example at density 2: a row at y = 180 gives
      // 180 - 40 = 140 < 200, so drop-down. A row at y = 600 puts the popup at y = 600 - 200 =
      // 400.
      if (points[1] - DensityUtils.dipToPx(mContext, 20f) < DensityUtils.dipToPx(mContext, offsetDp)) {
        LocaleUtils.showAsDropDown(popupWindow, v, -offsetX, DensityUtils.dipToPx(mContext, -25f));
      } else {
        LocaleUtils.showAtLocation(popupWindow, v, 0, points[0] - offsetX, points[1]
            - DensityUtils.dipToPx(mContext, offsetDp));
      }
    }
    return true;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Any scroll closes the popup. On the first call after applyItems, every section from the
    // first to the last visible row is highlighted. After that only the edges change: sections
    // that come into view are highlighted and sections that leave are unhighlighted.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }

    if (visibleItemCount == 0) {
      return;
    }

    adjustVisibleItems(visibleItemCount);

    int lastItem = firstVisibleItem + visibleItemCount - 1;

    if (firstLetterIndex == Integer.MIN_VALUE || lastLetterIndex == Integer.MAX_VALUE) {
      firstVisible = firstVisibleItem;
      lastVisible = lastItem;

      int firstIndex = indexAdapter.getSectionForPosition(firstVisible);
      int lastIndex = indexAdapter.getSectionForPosition(lastVisible);

      for (int index = firstIndex; index <= lastIndex; index++) {
        scrollDecorator.highlight(index);
      }

      firstLetterIndex = firstIndex;
      lastLetterIndex = lastIndex;

      updateLetter();
    } else {
      if (firstVisibleItem != firstVisible) {
        firstVisible = firstVisibleItem;

        int nextLetterIndex = indexAdapter.getSectionForPosition(firstVisible);

        // Example: scrolling down moves the first section from 2 to 3, so section 2 is
        // unhighlighted. Scrolling back up from 3 to 1 highlights sections 1 and 2.
        if (nextLetterIndex < firstLetterIndex) {
          for (int index = nextLetterIndex; index < firstLetterIndex; index++) {
            scrollDecorator.highlight(index);
          }
        } else if (nextLetterIndex > firstLetterIndex) {
          for (int index = firstLetterIndex; index < nextLetterIndex; index++) {
            scrollDecorator.unhighlight(index);
          }
        }

        if (nextLetterIndex != firstLetterIndex) {
          firstLetterIndex = nextLetterIndex;

          updateLetter();
        }
      }

      if (lastItem != lastVisible) {
        lastVisible = lastItem;

        int nextLetterIndex = indexAdapter.getSectionForPosition(lastVisible);

        if (nextLetterIndex > lastLetterIndex) {
          // Starting no lower than firstLetterIndex keeps sections above the top edge from being
          // highlighted. Example: the last section moving from 4 to 6 highlights 5 and 6.
          for (int i = Math.max(lastLetterIndex + 1, firstLetterIndex); i <= nextLetterIndex; i++) {
            scrollDecorator.highlight(i);
          }
        } else if (nextLetterIndex < lastLetterIndex) {
          for (int i = nextLetterIndex + 1; i <= lastLetterIndex; i++) {
            scrollDecorator.unhighlight(i);
          }
        }

        lastLetterIndex = nextLetterIndex;
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Repeated reports of the same state are ignored. Leaving the idle state, which is when
    // scrolling starts, hides the keyboard.
    if (this.scrollState == scrollState) {
      return;
    }

    if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      hideKeyboard();
    }

    this.scrollState = scrollState;
  }

  @Override
  public void setCallback(SearchPopupListener listener) {
    this.callback = listener;
  }

  @Override
  public void setOnDismissListener(PopupDismissable listener) {
    this.dismissListener = listener;
  }
}
