/*
 * Picker screen that shows apps, shortcuts and widget entries as selectable icons on a paged grid
 * and returns the choice to its caller. readIntentExtras takes the mode (targetType) and the items
 * already present; once the model is ready, loadItems builds the list for that mode, moves the
 * items already present to the front and marks them selected. The boolean array selected runs
 * parallel to items and is reallocated whenever items is reordered, with selectedCount kept beside
 * it. Tapping an icon toggles it; confirm either saves the chosen intents through WhiteListUtils
 * (mode 4) or packs intents, shortcut ids and widget type ids into the result.
 */
package com.calmetor.launcher.components.choiceapps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppShortcut;
import unnamed.AppsMultiChooserListener;
import unnamed.AppsMultiChooserWaiter;
import unnamed.CachedBitmapDrawable;
import unnamed.DensityUtils;
import unnamed.DesktopItem;
import unnamed.DialogUtils;
import unnamed.GridPageLayout;
import unnamed.IconCache;
import unnamed.IconRenderer;
import unnamed.ItemSource;
import unnamed.LauncherCallbacks;
import unnamed.LauncherModel;
import unnamed.ProgressDialog;
import unnamed.PagedAppsActivity;
import unnamed.PermissionChecker;
import unnamed.TouchAwareWidget;
import unnamed.WhiteListUtils;
import unnamed.WidgetItem;

/**
 * 添加应用
 */
public class AppsMultiChooserActivity extends PagedAppsActivity implements android.view.View.OnClickListener {
    /**
     * One flag per entry of items at the same index; every reordering of items reallocates it, and
     * createIconView reads it, so it must match items before icons are built.
     */
    protected boolean[] selected;
    /**
     * Starts as the total of items already present, computed in readIntentExtras, and moves by one
     * on each toggle.
     */
    protected int selectedCount = 0;
    protected ArrayList<Intent> existingIntents;
    private long targetId;
    private int category;

    protected int targetType;
    protected TextView titleView;
    protected TextView subtitleView;
    protected AppsPagedScrollView pagedView;
    public ScreenIndicator pageIndicator;
    protected Button confirmButton;
    protected IconCache iconCache;
    protected ProgressDialog loadingDialog;
    /**
     * Created only in mode 4; maps a package name to its latest selection state.
     */
    protected HashMap<String, Boolean> packageSelection;
    /**
     * Holds whether the screen was portrait when initState ran; onClick compares it with the
     * current orientation.
     */
    private boolean orientationChanged;
    private ArrayList<String> existingPackages;
    private ArrayList<Long> existingShortcutIds;
    private ArrayList<Bitmap> existingShortcutBitmaps;
    private ArrayList<CharSequence> existingShortcutTitles;
    private ArrayList<Intent.ShortcutIconResource> existingShortcutIconResources;
    private ArrayList<Integer> existingShortcutPositions;
    private ArrayList<Serializable> existingWidgetTypeIds;
    private ArrayList<Integer> existingWidgetPositions;

    /**
     * Empty lists let lookups work before readIntentExtras replaces them with the caller's extras,
     * which may be null.
     */
    public AppsMultiChooserActivity() {
        existingIntents = new ArrayList<Intent>();
        existingPackages = new ArrayList<String>();
        existingShortcutPositions = new ArrayList<Integer>();
        existingWidgetTypeIds = new ArrayList<Serializable>();
        existingWidgetPositions = new ArrayList<Integer>();
        selectedCount = 0;
        orientationChanged=false;
        targetId = -1L;
        targetType = 0;
    }

    /**
     * Moves every item whose package is in existingPackages to the front, keeping their relative
     * order, appends their intents to existingIntents and marks that many leading entries
     * selected. Removing at i and reinserting at counter, which is never above i, leaves the
     * unvisited tail at the same indices, so nothing is skipped. Example: [A(p1), B(p2), C(p1)]
     * with existingPackages [p1] becomes [A, C, B] and returns 2.
     */
    private int markExistingFirst(ArrayList<ItemSource> list) {
        if (existingIntents == null)
            existingIntents = new ArrayList<Intent>();

        int cnt = list.size();
        int counter = 0;
        int i = 0;
        for (; i < cnt; i++) {
            ItemSource item = list.get(i);
            ComponentName component = item.getIntent().getComponent();

            String pName = component.getPackageName();
            if (existingPackages.contains(pName)) {
                list.remove(i);
                list.add(counter, item);
                existingIntents.add(item.getIntent());
                counter++;
            }
        }
        selected = new boolean[items.size()];
        for (i = 0; i < counter; i++) {
            selected[i] = true;
        }

        selectedCount = counter;
        return counter;
    }

    /**
     * Resolves existingIntents against the model and prepends the found items in intent order;
     * intents the model cannot resolve are skipped, so the count can be smaller than
     * existingIntents. selected is sized from items, so the list passed in is expected to be
     * items.
     */
    private int addExistingItems(List<ItemSource> list) {
        int counter = 0;
        List<ItemSource> actuallyItems = resolveItems(existingIntents);
        for (ItemSource item : actuallyItems) {
            list.add(counter++, item);
        }

        selected = new boolean[items.size()];
        for (int i = 0; i < counter; i++) {
            selected[i] = true;
        }

        return counter;
    }

    /**
     * Handles the cancel button (fa), the confirm button (fb) and taps on item icons, which carry
     * their item as the view tag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fa:
                finish();
                break;
            case R.id.fb:
                Intent data = new Intent();

                ArrayList<Intent> intentArray = new ArrayList<Intent>();
                ArrayList<Long> shortcutIdArray = new ArrayList<Long>();
                ArrayList<Serializable> widgetIdArray = new ArrayList<Serializable>();
                if (null != selected) {
                    for (int index = 0; index < selected.length; index++) {
                        if (selected[index] == true) {
                            boolean isShortcut = false;
                            boolean isApp = false;
                            ItemSource dpSrcItem = items.get(index);
                            AppShortcut sItem = null;
                            if (dpSrcItem instanceof AppShortcut) {
                                isShortcut = true;
                                isApp = false;
                                sItem = (AppShortcut) dpSrcItem;
                            } else {
                                isApp = true;
                                isShortcut = false;
                            }
                            // Entries built from the caller's existing shortcut extras carry
                            // sequence 1 and go back by id; widget entries go back by typeId;
                            // everything else, including other AppShortcut entries, goes back as
                            // an intent.
                            if (isShortcut && null != sItem && sItem.sequence == 1) {
                                shortcutIdArray.add(Long.valueOf(sItem.getId()));
                            } else if (dpSrcItem instanceof WidgetItem) {
                                WidgetItem ewItem = (WidgetItem) dpSrcItem;
                                widgetIdArray.add(ewItem.typeId);
                            } else {
                                intentArray.add(getIntentOf(dpSrcItem));
                            }
                        }
                    }
                }
                // In mode 4 the chosen intents are saved directly and RESULT_OK is set with no
                // data.
                if (targetType == 4) {
                    WhiteListUtils.saveFromIntents(this, intentArray);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    data.putParcelableArrayListExtra("intent_list", intentArray);
                    data.putExtra("intent_shortcut_id_list", shortcutIdArray);
                    data.putExtra("intent_widget_id_list", widgetIdArray);
                    // The target is echoed only when the caller supplied one; -1 marks its
                    // absence.
                    if (targetId != -1L) {
                        data.putExtra("intent_target", targetId);
                    }
                    data.putExtra("intent_target_type", targetType);
                    // True when the orientation now differs from the one recorded in initState.
                    data.putExtra("EXTRA_ORIENTATION_EVER_CHANGED",
                        orientationChanged != PermissionChecker.isPortrait(this));
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                if (v.getTag() instanceof DesktopItem) {
                    DesktopItem item = (DesktopItem) v.getTag();
                    ScreenEditIcon willSeleteIcon = (ScreenEditIcon) v;
                    // Every icon on every page with the tapped icon's package is toggled,
                    // including the tapped one, so duplicate entries of one app change together.
                    if (targetType == 4) {
                        AppsPagedScrollView AppsPagedScrollView = getScrollView();
                        String pkgName = item.getIntent().getComponent().getPackageName();
                        int childCount = AppsPagedScrollView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            GridPageLayout sll = (GridPageLayout) AppsPagedScrollView.getChildAt(i);
                            if (sll != null) {
                                for (int j = 0, jLen = sll.getChildCount(); j < jLen; j++) {
                                    View icon = sll.getChildAt(j);
                                    if (icon != null && icon instanceof ScreenEditIcon) {
                                        if (icon.getTag() instanceof DesktopItem) {
                                            DesktopItem desk = (DesktopItem) icon.getTag();
                                            String itemPackageName = desk.getIntent().getComponent().getPackageName();
                                            if (pkgName.equals(itemPackageName)) {
                                                ScreenEditIcon dupItem = (ScreenEditIcon) icon;
                                                toggleSelection(dupItem, desk, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        toggleSelection(willSeleteIcon, item, true);
                    }
                    updateTitle();
                    // Any toggle enables confirm, even one that leaves nothing selected.
                    confirmButton.setEnabled(true);
                }
        }
    }

    /**
     * These ids come from the layout set in setLayout, so setContentView must have run first.
     */
    void findViews() {
        titleView = (TextView) findViewById(R.id.at);
        subtitleView = (TextView) findViewById(R.id.as);
        pagedView = (AppsPagedScrollView) findViewById(R.id.av);
        pageIndicator = (ScreenIndicator) findViewById(R.id.au);
    }

    @Override
    protected void setupData() {
        initState();
    }

    @Override
    protected void setupViews() {
        setLayout();
    }

    @Override
    protected void setupListeners() {
        // findViews must run before setupControls, because updateTitle there uses titleView.
        findViews();
    }

    @Override
    protected AppsPagedScrollView getScrollView() {
        return pagedView;
    }

    @Override
    protected void setupAdapter() {
        setupControls();
    }

    /**
     * This hook starts the data load rather than applying any theme.
     */
    @Override
    protected void setupTheme() {
        startLoading();
    }

    @Override
    protected void onDataUpdated() {
        onLoaded();
    }

    /**
     * Installs the page listener, fills the title from selectedCount and routes both buttons to
     * onClick; titleView must already be found.
     */
    private void setupControls() {
        pagedView.setPageListener(new AppsMultiChooserListener(this));

        updateTitle();

        confirmButton = (Button) findViewById(R.id.fb);
        confirmButton.setOnClickListener(this);

        Button cancelButton = (Button) findViewById(R.id.fa);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Protected hook for the intent returned for a selection that is neither an id-carrying
     * shortcut nor a widget; here it is the item's own intent.
     */
    protected Intent getIntentOf(ItemSource info) {
        return info.getIntent();
    }

    @Override
    protected View createItemView(int index, ItemSource item) {
        return createIconView(index, item);
    }

    private void setIconLabel(ItemSource item, ScreenEditIcon iconView) {
        if (item instanceof DesktopItem) {
            iconView.setText(item.getTitle());
        } else {
            iconView.setText(item.getTitle());
        }
    }

    /**
     * Always allows selection here; toggleSelection asks it only before selecting, never before
     * deselecting.
     */
    protected boolean canSelect(boolean warn) {
        return true;
    }

    /**
     * Records the starting orientation for the result extra, takes the shared icon cache used by
     * getItemIcon, then reads the caller's extras.
     */
    void initState() {
        PermissionChecker.getScreenOrientation(this);
        orientationChanged=PermissionChecker.isPortrait(this);
        iconCache = IconCache.getInstance(this);
        readIntentExtras();
    }

    /**
     * Widget entries show their preview; other items load through the icon cache.
     */
    private Drawable getItemIcon(ItemSource item) {
        return (item instanceof WidgetItem) ? ((WidgetItem) item).previewIcon : item.loadIcon(iconCache);
    }

    void setLayout() {
        setContentView(R.layout.j);
    }

    /**
     * When the model is already loaded the list is requested at once; otherwise
     * AppsMultiChooserWaiter is started, and onLoaded later dismisses the dialog and clears the
     * field.
     */
    void startLoading() {
        App launcherApp = (App) getApplicationContext();
        // show a loading dialog until the model has finished loading
        if (launcherApp.getModel().ready == true) {
            requestUpdate();
        } else {
            loadingDialog = DialogUtils.show(this, getString(R.string.g4), true, false);
            AppsMultiChooserWaiter chooserWaiter = new AppsMultiChooserWaiter(this);
            chooserWaiter.start();
        }
    }

    void onLoaded() {
        DialogUtils.dismiss(loadingDialog, this);
        loadingDialog = null;
        loadItems();
        // items stays null for modes other than 0, 4 and 6, so the indicator is skipped then.
        if (items != null) {
            // Page count is (n - 1) / cellsPerPage + 1 with integer division: 17 items at 16 per
            // page gives 2, 16 gives 1, and 0 gives 1 because -1 / 16 truncates to 0.
            pageIndicator.initializeDefault(4, (items.size()-1)/pagedView.getCellsPerPage()+1, 0, null);
        }
        reset();
    }

    private ScreenEditIcon createIconView(int position, ItemSource item) {
        ScreenEditIcon iconView = (ScreenEditIcon) View.inflate(this, R.layout.ae, null);

        iconView.setIcon(getItemIcon(item));
        setIconLabel(item, iconView);
        iconView.setTextColor(0xFF414141);
        iconView.setTextEllipsize(TextUtils.TruncateAt.END);
        iconView.setOnClickListener(this);
        iconView.setTag(item);
        // Reads selected at the item's position, so selected must already match items.
        iconView.setCurrent(selected[position], false);

        boolean isGray;
        // Only a widget whose typeId equals, as a boxed Integer, the integer resource g gets a
        // translucent black SRC_IN filter; every other icon gets none.
        if (item instanceof WidgetItem && ((WidgetItem) item).typeId.equals(Integer.valueOf(getResources().getInteger(R.integer.g))))
            isGray = true;
        else
            isGray = false;
        if (isGray) {
            PorterDuffColorFilter PDColorFilterGray = new PorterDuffColorFilter(0x2F000000, PorterDuff.Mode.SRC_IN);
            iconView.setIconColorFilter(PDColorFilterGray);
        } else {
            iconView.setIconColorFilter(null);
        }
        return iconView;
    }

    /**
     * Builds items once; later calls see it non-null and do nothing. Mode 0 lists pending items
     * plus all widget entries, modes 6 and 4 list all model items, and each is sorted by title
     * before the items already present are moved forward.
     */
    protected void loadItems() {

        if (items == null) {
            App app = App.getInstance();

            switch (targetType) {
                case 0:
                    ArrayList<ItemSource> pItemList = app.getModel().getPendingItems();
                    pItemList.addAll(WidgetItem.loadAll(this));
                    Collections.sort(pItemList, LauncherModel.TITLE_COMPARATOR);
                    items = new ArrayList<ItemSource>(pItemList);
                    // Prepends the resolved existing items; buildItemList then matches the
                    // existing intents by searching from the front.
                    addExistingItems(items);
                    buildItemList(true);
                    break;
                case 6:
                    ArrayList<ItemSource> matchingItems = app.getModel().getAllItems();
                    Collections.sort(matchingItems, LauncherModel.TITLE_COMPARATOR);
                    items = new ArrayList<ItemSource>(matchingItems);
                    // Passing false means existing intents with no matching item are not added as
                    // new entries.
                    buildItemList(false);
                    break;
                case 4:
                    ArrayList<ItemSource> addedAllItems = app.getModel().getAllItems();
                    Collections.sort(addedAllItems, LauncherModel.TITLE_COMPARATOR);
                    items = new ArrayList<ItemSource>(addedAllItems);
                    // Mode 4 matches by package rather than component and skips the shortcut and
                    // widget merge.
                    markExistingFirst(items);
                    break;
            }
        }
    }

    /**
     * Reorders items so the entries already present are placed and counted. Each existing intent
     * first pulls its matching non-widget item (same component) to the next front slot; then
     * existing shortcuts and widgets are inserted at their recorded positions; then, with a
     * launcher attached, widget entries already placed there are dropped from the tail; finally
     * selected is rebuilt with the first existingCount entries true.
     */
    private int buildItemList(boolean existingFirst) {
        int len = items.size();
        int existingCount = 0;
        for (Intent intent : existingIntents) {
            boolean found = false;
            // The search starts at existingCount because the entries before it are already
            // claimed.
            for (int i = existingCount; i < len; i++) {
                ItemSource item = items.get(i);
                if (item instanceof WidgetItem) {
                    continue;
                }
                if (item.getIntent().getComponent().equals(intent.getComponent())) {
                    items.remove(i);
                    items.add(existingCount, item);
                    existingCount++;
                    found = true;
                    break;
                }
            }

            // With existingFirst, an intent that matches nothing is still shown as a new
            // AppShortcut built from it; len grows so later searches reach the end of the longer
            // list.
            if (!found && existingFirst) {
                AppShortcut item = new AppShortcut(this, intent, iconCache);
                items.add(existingCount, item);
                existingCount++;
                len++;
            }
        }

        // Keyed by typeId over the entries after the front block; if two widget entries share a
        // typeId, the later one wins.
        Map<Serializable, WidgetItem> widgetHashMapping = new HashMap<Serializable, WidgetItem>();
        if (existingWidgetTypeIds != null && !existingWidgetTypeIds.isEmpty()) {
            for (int i = existingCount; i < len; i++) {
                if (items.get(i) instanceof WidgetItem) {
                    WidgetItem item = (WidgetItem) items.get(i);
                    widgetHashMapping.put(item.typeId, item);
                }
            }
        }

        int existingShortcutLen = (existingShortcutIds == null ? 0 : existingShortcutIds.size());
        int existingWidgetLen = (existingWidgetTypeIds == null ? 0 : existingWidgetTypeIds.size());
        int existingShortcutIndex = 0;
        int existingWidgetIndex = 0;
        // Merges the shortcut and widget lists by recorded position, always taking the smaller
        // head, with MAX_VALUE standing for an exhausted list; on a tie the widget goes first.
        // Example: shortcut positions [2, 5] and widget positions [3] insert the shortcut at 2,
        // the widget at 3, then the shortcut at 5. Each position is used directly as an index into
        // items, so it must lie within 0..items.size() at that moment.
        while (existingShortcutIndex < existingShortcutLen || existingWidgetIndex < existingWidgetLen) {
            int shortcutPosition = Integer.MAX_VALUE;
            if (existingShortcutIndex < existingShortcutLen) {
                shortcutPosition = existingShortcutPositions.get(existingShortcutIndex).intValue();
            }
            int widgetPosition = Integer.MAX_VALUE;
            if (existingWidgetIndex < existingWidgetLen) {
                widgetPosition = existingWidgetPositions.get(existingWidgetIndex).intValue();
            }
            if (shortcutPosition < widgetPosition) {
                CharSequence title = existingShortcutTitles.get(existingShortcutIndex);
                Bitmap icon = null;
                Intent.ShortcutIconResource iconResource = existingShortcutIconResources.get(existingShortcutIndex);
                // The resource is resolved by name: this launcher's own package goes through
                // DensityUtils, any other package through getIdentifier on that app's resources;
                // the last createIcon flag is true only for other packages.
                if (iconResource != null) {
                    Drawable resizedd=null;
                    try {
                        Resources resources = getPackageManager().getResourcesForApplication(iconResource.packageName);
                        if ("com.calmetor.launcher".equals(iconResource.packageName)) {
                            // icon from this launcher's own resources
                            resizedd = DensityUtils.loadDrawable(this, iconResource.resourceName, true);
                        } else {
                            final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                            resizedd = resources.getDrawable(id);
                        }
                        icon = IconRenderer.createIcon(null, resizedd, this, false, !"com.calmetor.launcher".equals(iconResource.packageName));
                    } catch (Exception e) {
                        // If the lookup throws, the name is retried against this launcher's
                        // resources; a second failure leaves icon null.
                        try {
                            resizedd = DensityUtils.loadDrawable(this, iconResource.resourceName, true);
                            if (resizedd != null) {
                                icon = IconRenderer.createIcon(null, resizedd, this, false, !"com.calmetor.launcher".equals(iconResource.packageName));
                            } else {
                                icon = null;
                            }
                        } catch (Exception e1) {

                        }
                    }
                } else {
                    // Without a resource, the caller's bitmap at the same index is used.
                    icon = existingShortcutBitmaps.get(existingShortcutIndex);
                }

                AppShortcut item = new AppShortcut();
                item.id = existingShortcutIds.get(existingShortcutIndex).longValue();
                item.setTitle(title == null ? null : title.toString());
                item.setIcon(new CachedBitmapDrawable(icon));
                // Sequence 1 marks the entry as an existing shortcut, so onClick returns its id
                // rather than an intent.
                item.sequence = 1;

                items.add(shortcutPosition, item);
                existingCount++;

                existingShortcutIndex++;
            } else {
                Serializable type = existingWidgetTypeIds.get(existingWidgetIndex);
                if (widgetHashMapping.containsKey(type)) {
                    WidgetItem ewItem = widgetHashMapping.get(type);
                    // Removed before reinsertion, so the position counts the list without this
                    // entry.
                    items.remove(ewItem);
                    items.add(widgetPosition, ewItem);
                    existingCount++;
                } else {
                    // No widget entry has this typeId, so the count taken from the extras is
                    // lowered to match.
                    selectedCount--;
                }
                existingWidgetIndex++;
            }
        }

        // The launcher is reached through the model's weak reference; when the model, the
        // reference or the launcher is missing, no widget entries are filtered.
        LauncherCallbacks callbacks = (App.getInstance().getLauncherRef() == null ? null : App.getInstance().getLauncherRef().get());
        final Launcher launcher = (callbacks == null ? null : callbacks.getLauncher());
        if (launcher != null) {
            // Walks backwards so a removal does not shift the entries still to visit. Only the
            // unselected tail is checked. A widget is dropped when its typeId equals the type
            // (shortcutType) of a launcher widget whose container is not -100.
            for (int i = items.size() - 1; i >= existingCount; i--) {
                if (items.get(i) instanceof WidgetItem) {
                    WidgetItem ewItem = (WidgetItem) items.get(i);
                    boolean flag = false;
                    List<TouchAwareWidget> widgetViewList = launcher.getWidgetViews();
                    for (TouchAwareWidget wView : widgetViewList) {
                        if (wView != null && wView.getWidgetData() != null && wView.getWidgetData().container != -100L) {
                            int appWidgetId = wView.getWidgetData().shortcutType;
                            // The int is boxed to Integer for equals, so only Integer typeIds can
                            // match.
                            if (ewItem.typeId.equals(appWidgetId)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag)
                        items.remove(i);
                }
            }
        }

        // Reallocated because the steps above changed the length and order of items.
        selected = new boolean[items.size()];
        for (int index = 0; index < existingCount; index++) {
            selected[index] = true;
        }

        return existingCount;
    }

    /**
     * Maps each intent to the model's item; null or empty input gives an empty list, and intents
     * with no item are left out.
     */
    private List<ItemSource> resolveItems(List<Intent> intentList) {
        ArrayList<ItemSource> result = new ArrayList<ItemSource>();
        if (intentList == null || intentList.size() <= 0)
            return result;

        LauncherModel model = App.getInstance().getModel();
        for (Intent i : intentList) {
            ItemSource item = model.findItemByIntent(i);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Flips one entry, located with indexOf, so the item must be in items. Deselecting always
     * succeeds; selecting needs canSelect, and a refusal returns before packageSelection is
     * touched. In mode 4 packageSelection records the new state under the item's package.
     */
    private void toggleSelection(final ScreenEditIcon view, DesktopItem i, boolean warn) {
        int index = items.indexOf(i);
        boolean previous = selected[index];

        if (previous) {
            selected[index] = false;
            selectedCount--;
            view.setCurrent(false, false);
        } else if (canSelect(warn)) {
            selected[index] = true;
            selectedCount++;
            view.setCurrent(true, false);
        } else {
            return;
        }

        if (packageSelection != null) {
            packageSelection.put(i.getIntent().getComponent().getPackageName(), !previous);
        }
    }

    protected int getTitleResId() {
        return R.string.bq;
    }

    /**
     * Modes 4 and 6 use fixed titles; others format getTitleResId with selectedCount, so calling
     * it after each toggle keeps the count current.
     */
    protected void updateTitle() {

        if (targetType == 4) {
            titleView.setText(getString(R.string.a8));
        } else if (targetType == 6) {
            titleView.setText(getString(R.string.bv));
        } else {
            titleView.setText(getString(getTitleResId(), selectedCount));
        }
    }

    /**
     * Missing extras come back null and replace the empty lists set in the constructor.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        targetId = intent.getLongExtra("intent_target", -1L);
        category = intent.getIntExtra("category", -1);
        targetType = intent.getIntExtra("intent_target_type", 0);
        existingIntents = intent.getParcelableArrayListExtra("intent_existing_intent");
        existingPackages = intent.getStringArrayListExtra("intent_existing_package");
        existingShortcutIds = (ArrayList<Long>) intent.getExtra("intent_existing_shortcut_id");
        existingShortcutTitles = (ArrayList<CharSequence>) intent.getExtra("intent_existing_shortcut_title");
        existingShortcutBitmaps = (ArrayList<Bitmap>) intent.getExtra("intent_existing_shortcut_icon_bitmap");
        existingShortcutIconResources = (ArrayList<Intent.ShortcutIconResource>) intent.getExtra("intent_existing_shortcut_icon_resource");
        existingShortcutPositions = (ArrayList<Integer>) intent.getExtra("intent_existing_shortcut_position");
        existingWidgetTypeIds = (ArrayList<Serializable>) intent.getExtra("intent_existing_widgetview_type_id");
        existingWidgetPositions = (ArrayList<Integer>) intent.getExtra("intent_existing_widgetview_position");
        // Counts what is already present, with null lists counting zero: 2 intents, 1 shortcut and
        // no widgets give 3. markExistingFirst later replaces this in mode 4, and buildItemList
        // lowers it for unmatched widgets.
        selectedCount = (existingIntents == null ? 0 : existingIntents.size()) + (existingShortcutIds == null ? 0 : existingShortcutIds.size()) + (existingWidgetTypeIds == null ? 0 : existingWidgetTypeIds.size());
        if (targetType == 4) {
            packageSelection = new HashMap<String, Boolean>();
        }
    }

}
