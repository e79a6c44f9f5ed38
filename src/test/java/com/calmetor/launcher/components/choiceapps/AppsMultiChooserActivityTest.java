/*
 * Tests AppsMultiChooserActivity in three modes set by its starting intent: a folder's contents,
 * the booster whitelist reached from BoostSettingsActivity, and target type 4, where a tap covers
 * a whole package. setUp prepares the provider through ChooserTestSupport. Each test adds apps and
 * loads the model, opens the chooser with open (build, setup, then idle), taps tiles and the
 * R.id.fb view, and then checks the result intent, the saved preferences or the selected and
 * packageSelection state.
 */
package com.calmetor.launcher.components.choiceapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ModelTestSupport.addApp;
import static unnamed.ChooserTestSupport.app;
import static unnamed.ChooserTestSupport.idle;
import static unnamed.ModelTestSupport.insertApp;
import static unnamed.ChooserTestSupport.insertFolder;
import static unnamed.ChooserTestSupport.tileOf;
import static unnamed.ChooserTestSupport.tiles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.BoostSettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ChooserTestSupport;
import unnamed.FolderIntents;
import unnamed.ItemSource;
import unnamed.LauncherPreferences;
import unnamed.ShortcutItem3;
import unnamed.UserFolder2;
import unnamed.WhiteListUtils;
import unnamed.WidgetItem;

/**
 * Uses the launcher's App class as the application, so its setup runs before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppsMultiChooserActivityTest {
    @Before
    public void setUp() {
        ChooserTestSupport.setUpProvider();
    }

    /**
     * Reduces result intents to their components, keeping order, so they compare with a plain
     * list.
     */
    private static List<ComponentName> components(List<Intent> intents) {
        List<ComponentName> result = new ArrayList<ComponentName>();
        for (Intent intent : intents) {
            result.add(intent.getComponent());
        }
        return result;
    }

    private static AppsMultiChooserActivity open(Intent intent) {
        AppsMultiChooserActivity chooser = Robolectric.buildActivity(AppsMultiChooserActivity.class, intent).setup().get();
        // Lets posted work run so pagedView holds its tiles before a test reads them.
        idle();
        return chooser;
    }

    @Test
    public void folderChooserStartsWithTheFolderCheckedAndReturnsTheNewContents() throws Exception {
        ComponentName inFolder = addApp("org.test.mail", "org.test.mail.Main");
        ComponentName onDesk = addApp("org.test.maps", "org.test.maps.Main");
        long folderId = insertFolder("Tools");
        insertApp(inFolder, folderId, 0, 0, 0);
        // Mail is inserted with the folder's id as container, maps with -100L.
        insertApp(onDesk, -100L, 0, 1, 0);
        UserFolder2 folder = ChooserTestSupport.load().get(folderId);
        // The clock widget (type 1) is in the folder too.
        folder.contents.add(new ShortcutItem3(1, Integer.valueOf(1)));

        AppsMultiChooserActivity chooser = open(FolderIntents.createChooserIntent(app(), folder));

        // The folder's app and widget come first and checked; the desktop app is offered.
        List<View> tiles = tiles(chooser.pagedView);
        assertEquals(inFolder, ((ItemSource) tiles.get(0).getTag()).getIntent().getComponent());
        assertEquals(Integer.valueOf(1), ((WidgetItem) tiles.get(1).getTag()).typeId);
        // selected is indexed like the tile list, so positions 0 and 1 are the folder's app and
        // widget.
        assertTrue(chooser.selected[0] && chooser.selected[1]);
        View deskTile = tileOf(chooser.pagedView, onDesk);
        assertFalse(chooser.selected[tiles.indexOf(deskTile)]);

        deskTile.performClick();
        // The R.id.fb view confirms the choice and sets the result.
        chooser.findViewById(R.id.fb).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        // The result lists the folder app and then the newly checked one, the widget ids apart,
        // the folder id as target and target type 0.
        assertEquals(Arrays.asList(inFolder, onDesk),
                components(result.<Intent>getParcelableArrayListExtra("intent_list")));
        assertEquals(Collections.singletonList(Integer.valueOf(1)), result.getSerializableExtra("intent_widget_id_list"));
        assertEquals(folderId, result.getLongExtra("intent_target", -1L));
        assertEquals(0, result.getIntExtra("intent_target_type", -1));
    }

    @Test
    public void boostWhitelistOpensWithSavedAppsCheckedAndSavesTheChoice() throws Exception {
        ComponentName kept = addApp("org.test.music", "org.test.music.Main");
        ComponentName game = addApp("org.test.game", "org.test.game.Main");
        ChooserTestSupport.load();
        // Saved before the settings screen opens, so the chooser starts with music first and
        // checked.
        WhiteListUtils.saveWhiteList(app(), Collections.singletonList("org.test.music"));

        BoostSettingsActivity settings = Robolectric.buildActivity(BoostSettingsActivity.class).setup().get();
        Preference pick = settings.findPreference("pref_key_package_name");
        pick.getOnPreferenceClickListener().onPreferenceClick(pick);
        // The intent the preference click started is reused to build the chooser.
        AppsMultiChooserActivity chooser = open(shadowOf(settings).getNextStartedActivity());

        List<View> tiles = tiles(chooser.pagedView);
        assertEquals(kept, ((ItemSource) tiles.get(0).getTag()).getIntent().getComponent());
        assertTrue(chooser.selected[0]);

        tileOf(chooser.pagedView, game).performClick();
        chooser.findViewById(R.id.fb).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Stored as package names each followed by a comma, in order: music, then game.
        assertEquals("org.test.music,org.test.game,", PreferenceManager.getDefaultSharedPreferences(app())
                .getString("pref_task_manager_white_list", null));
        assertTrue(LauncherPreferences.getTaskManagerWhiteList(app()).contains("org.test.game"));
    }

    @Test
    public void boostTapTogglesEveryIconOfThePackage() throws Exception {
        ComponentName first = addApp("org.test.suite", "org.test.suite.Write");
        ComponentName second = addApp("org.test.suite", "org.test.suite.Sheet");
        ChooserTestSupport.load();
        // Target type 4 with an empty intent_existing_package list opens the chooser with nothing
        // from earlier choices.
        Intent intent = new Intent(app(), AppsMultiChooserActivity.class)
                .putExtra("intent_target_type", 4)
                .putStringArrayListExtra("intent_existing_package", new ArrayList<String>());
        AppsMultiChooserActivity chooser = open(intent);
        List<View> tiles = tiles(chooser.pagedView);

        tileOf(chooser.pagedView, first).performClick();

        assertTrue(chooser.selected[tiles.indexOf(tileOf(chooser.pagedView, first))]);
        assertTrue(chooser.selected[tiles.indexOf(tileOf(chooser.pagedView, second))]);
        // Both activities share org.test.suite, so one tap marks both tiles and records the
        // package as TRUE.
        assertEquals(Boolean.TRUE, chooser.packageSelection.get("org.test.suite"));
    }
}
