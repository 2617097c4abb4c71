/*
 * Handles a tap on one sound tile, using the position the tile was bound with. Every tap marks the
 * sound as external in preferences. Tile 0 selects no sound and tile 1 the default sound, each
 * followed by a full rebind. Any other tile first asks for storage write permission, then either
 * selects the file already saved, or preloads interstitial ads, downloads the file into the sound
 * directory while filling the tile's progress ring, selects it and shows an ad through
 * SoundListAdapter.cycleAds.
 */
package app.sounds;

import android.view.View;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import app.prefs.PreferenceUtils;
import sound.SoundDefaults;
import sound.SoundManager;
import storage.StoragePaths;

import java.io.File;

public class SoundItemClickListener implements View.OnClickListener {
  
  public final SoundListAdapter adapter;
  /**
   * Captured when the row was bound; the holder can later be rebound to another row, so the
   * progress callback checks it against the holder's live position.
   */
  public final int position;
  public final SoundListAdapter.SoundViewHolder holder;

  public SoundItemClickListener(SoundListAdapter adapter, int position, SoundListAdapter.SoundViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  /**
   * getAdapterPosition returns RecyclerView.NO_POSITION (-1) for an unbound holder, which never
   * equals a real position, so progress stops being drawn on a tile recycled for another row.
   */
  private boolean holderStillShowsItem() {
    return this.holder.getAdapterPosition() == this.position;
  }

  @Override
  public void onClick(View v) {
    PreferenceUtils.setBoolean(this.adapter.activity, "isSoundExternal", true);
    if (this.position == 0) {
      SoundManager.getInstance().setPresetSound(SoundDefaults.NO_SOUND, -1);
      PreferenceUtils.setString(this.adapter.activity, "soundfrom", "no_sound");
      // Rebinding all rows moves the selected tick to the newly chosen tile.
      this.adapter.notifyDataSetChanged();
    } else if (this.position == 1) {
      SoundManager.getInstance().setPresetSound(SoundDefaults.DEFAULT_SOUND, -1);
      PreferenceUtils.setString(this.adapter.activity, "soundfrom", "Default");
      this.adapter.notifyDataSetChanged();
    } else {
      // Denial does nothing, so the tap leaves the selection unchanged; everything below runs only
      // after the permission is granted.
      PermissionHelper.requestPermissions(0, this.adapter.activity, new PermissionHelper.PermissionCallback() {
        @Override
        public void onDenied(boolean permanently) {
        }
        
        @Override
        public void onGranted() {
          // mkdir creates only the last directory level, so the parent folders must already exist.
          if (!SoundItemClickListener.this.adapter.soundDir
              .exists()) {
            SoundItemClickListener.this.adapter.soundDir
                .mkdir();
          }

          String downloadDirPath = StoragePaths.getSoundDirPath();

          String downloadUrl = SoundItemClickListener.this.adapter.sounds
              .get(SoundItemClickListener.this.position).url;
          // The name keeps its leading slash: a url ending in /rain.ogg gives "/rain.ogg", which
          // is why it is appended to the directory path with no separator. The url must contain a
          // '/', since lastIndexOf returns -1 otherwise and substring(-1) throws.
          String downloadFileName = downloadUrl
              .substring(SoundItemClickListener.this.adapter.sounds
                  .get(SoundItemClickListener.this.position).url
                  .lastIndexOf('/'));

          // Already downloaded: select the local file directly
          if ((new File(downloadDirPath + downloadFileName)).exists()) {
            // On this path no ad is loaded or shown and no network request is made.
            SoundItemClickListener.this.holder.downloadProgress
                .setVisibility(View.GONE);
            SoundManager.getInstance().setFileSound(new File(
                    StoragePaths.getSoundDirPath(), downloadFileName), 0);
            SoundItemClickListener.this.adapter.notifyDataSetChanged();
            return;
          }
          String downloadUrl2 = SoundItemClickListener.this.adapter.sounds
              .get(SoundItemClickListener.this.position).url;
          SoundItemClickListener.this.holder.downloadProgress
              .setVisibility(View.VISIBLE);
          // The SoundFull preference picks which interstitial networks to load before the download
          // starts; mixed modes load every network that cycleAds may rotate to, and "none" or any
          // unknown value loads nothing.
          if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("admob")) {
            SoundItemClickListener.this.adapter.adManager.loadAdmobAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          } else if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("fb")) {
            SoundItemClickListener.this.adapter.adManager.loadFbAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          } else if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("adx")) {
            SoundItemClickListener.this.adapter.adManager.loadAdxAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          } else if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("ad-adx")) {
            SoundItemClickListener.this.adapter.adManager.loadAdmobAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
            SoundItemClickListener.this.adapter.adManager.loadAdxAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          } else if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("both")) {
            SoundItemClickListener.this.adapter.adManager.loadAdmobAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
            SoundItemClickListener.this.adapter.adManager.loadFbAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          } else if (SoundItemClickListener.this.adapter.prefs
              .getString("SoundFull", "none").equals("tripple")) {
            SoundItemClickListener.this.adapter.adManager.loadAdmobAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
            SoundItemClickListener.this.adapter.adManager.loadAdxAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
            SoundItemClickListener.this.adapter.adManager.loadFbAd(
                    SoundItemClickListener.this.adapter.activity,
                    SoundItemClickListener.this.adapter.activity);
          }
          String dirPath = StoragePaths.getSoundDirPath();
          // The file is saved as dirPath + downloadFileName, the same path the existence check
          // above looks at.
          ANRequest.DownloadBuilder downloadBuilder = new ANRequest.DownloadBuilder(
                  downloadUrl2, dirPath, downloadFileName);
          downloadBuilder.setTag("downloadTest");
          downloadBuilder.setPriority(Priority.MEDIUM);
          ANRequest downloadRequest = new ANRequest(downloadBuilder);
          downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long downloaded, long total) {
              // total is not positive when the length is unknown, and the check also avoids
              // dividing by zero; 512 of 2048 bytes shows 25 percent.
              if (total > 0L && holderStillShowsItem()) {
                SoundItemClickListener.this.holder.downloadProgress.setProgress(
                         (int) (downloaded * 100L / total));
              }
            }
          });
          DownloadListener downloadRequestListener = new DownloadListener() {
            @Override
            public void onDownloadComplete() {
              // On success the new file becomes the current sound, all rows rebind to move the
              // tick, then an interstitial is shown.
              SoundItemClickListener.this.holder.downloadProgress
                  .setVisibility(View.GONE);
              SoundManager.getInstance().setFileSound(new File(
                      StoragePaths.getSoundDirPath(), downloadFileName), 0);
              SoundItemClickListener.this.adapter.notifyDataSetChanged();
              SoundListAdapter.cycleAds(SoundItemClickListener.this.adapter);
            }
            
            @Override
            public void onError(ANError error) {
              // A failed download leaves the selection as it was but still shows an ad.
              SoundItemClickListener.this.holder.downloadProgress
                  .setVisibility(View.GONE);
              SoundListAdapter.cycleAds(SoundItemClickListener.this.adapter);
            }
          };

          // The request runs asynchronously; onGranted returns before either listener fires.
          downloadRequest.startDownload(downloadRequestListener);

        }
      }, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" });
    } 
  }
}
