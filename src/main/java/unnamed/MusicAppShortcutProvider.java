/*
 * Picks one music app for a home-screen shortcut. Candidates come from two fixed package lists,
 * the first list before the second. Packages already in installed are skipped. The first candidate
 * with a launch intent fills values with its intent and a 1x1 size, and is added to installed.
 * Returns whether a shortcut was filled.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MusicAppShortcutProvider extends ShortcutInstaller {
  private String[] musicAppPackages = {
      "com.pandora.android", "com.beatsmusic.android.client",
      "com.clearchannel.iheartradio.controller", "com.shazam.android",
      "com.ad60.songza", "com.spotify.music", "com.soundcloud.android",
      "com.google.android.youtube", "com.melodis.midomiMusicIdentifier.freemium"
  };
  private String[] chineseMusicAppPackages = {
      "com.kugou.android", "com.tencent.qqmusic", "com.sds.android.ttpod",
      "cn.kuwo.player", "com.ting.mp3.android", "com.duomi.android",
      "fm.xiami.main", "cmccwm.mobilemusic", "com.netease.cloudmusic",
      "com.douban.radio"
  };

  private List<String> getCandidatePackages(Context context) {
    List<String> candidates = new ArrayList<>();
    candidates.addAll(Arrays.asList(musicAppPackages));
    candidates.addAll(Arrays.asList(chineseMusicAppPackages));
    return candidates;
  }

  // Adds a shortcut for the first installed music app not yet placed.
  @Override
  public boolean addShortcut(Context context, ContentValues values,
      Set<String> installed) {
    boolean added = false;
    List<String> candidates = getCandidatePackages(context);
    for (String packageName : candidates) {
      // installed grows with each pick, so repeated calls give different apps. With the fourth and
      // sixth packages both launchable, the first call takes the fourth and the next call takes
      // the sixth.
      if (installed.contains(packageName)) {
        continue;
      }
      try {
        Intent intent = PackageHelper.getLaunchIntent(context,
            packageName);
        // A missing launch intent means this package can't be started, so the next candidate is
        // tried; any exception below does the same.
        if (intent == null) {
          continue;
        }
        values.put("intent", intent.toUri(0));
        values.put("itemType", Integer.valueOf(0));
        values.put("spanX", Integer.valueOf(1));
        values.put("spanY", Integer.valueOf(1));
        values.put("category", Integer.valueOf(3));
        installed.add(packageName);
        added = true;
      } catch (Exception e) {
        continue;
      }
      break;
    }
    return added;
  }
}
