/*
 * Handles a tap on an animation row. Row 0 clears the selection. Any other row either selects a
 * folder that was already extracted, or downloads its zip, shows progress, unzips it and then
 * selects it. Selecting means committing the folder path under "animation_path_tmp", refreshing
 * the adapter so the mark moves, and passing the same path to the activity's startSimAnimation;
 * row 0 passes an empty string. Other rows need the write-storage permission, and a denied request
 * does nothing.
 */
package app.diy.ui;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import java.io.File;

import storage.StoragePaths;
import zip.ZipUtils;

public class AnimationClickListener implements View.OnClickListener
{
	public final int position;
	public final AnimationAdapter.AnimationViewHolder holder;
	public final AnimationAdapter adapter;

	public AnimationClickListener(AnimationAdapter adapter, int position, AnimationAdapter.AnimationViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Set on every tap, before the row or the permission is checked.
		OnlineDataState.changed = true;
		LEDDiyActivity.loadTabPage("from_animation");

		if (position == 0) {
			// Committed before notifyDataSetChanged so the rebind reads the cleared path.
			adapter.preferencesEditor.putString("animation_path_tmp", "");
			adapter.preferencesEditor.commit();
			adapter.notifyDataSetChanged();
			((LEDDiyActivity) adapter.context).startSimAnimation("");
		} else {
			PermissionHelper.checkPermission(0, adapter.context, new PermissionHelper.PermissionCallback() {
				@Override
				public void onGranted() {
					// allow permission

					if (!adapter.downloadDir.exists()) {
						// mkdir creates only the last level of the path.
						adapter.downloadDir.mkdir();
					}


					StringBuilder sb = new StringBuilder();
					sb.append(StoragePaths.getAnimationDir());
					// The name runs from the last slash up to the last dot. So "…/fire.zip" gives
					// "/fire", and sb becomes the animation directory plus "/fire", the folder an
					// extracted archive is expected to produce.
					String fileName = adapter.items.get(position).url.substring(adapter.items.get(position).url.lastIndexOf('/'),
					                                                            adapter.items.get(
							                                                            position).url.lastIndexOf('.'));
					sb.append(fileName);

					// An existing folder means the archive was unpacked earlier, so the row is
					// selected with no download.
					if (new File(sb.toString()).exists()) {
						//Check if file is downloaded = "animation_path_tmp"
						holder.progressBar.setVisibility(View.GONE);
						adapter.preferencesEditor.putString("animation_path_tmp", sb.toString());
						adapter.preferencesEditor.commit();

						adapter.notifyDataSetChanged();
						((LEDDiyActivity) adapter.context).startSimAnimation(sb.toString());
					} else {
						//Download file
						holder.progressBar.setVisibility(View.VISIBLE);

						String url = adapter.items.get(position).url;
						String dest = adapter.downloadDir.getAbsolutePath();
						// Saved as the url-derived name plus ".zip", e.g. "/fire.zip", inside
						// downloadDir.
						DownloadRequestBuilder req = new DownloadRequestBuilder(url, dest, fileName + ".zip");
						DownloadRequest task = req.build();
						final StringBuilder finalSb1 = sb;
						task.setOnStartOrResumeListener(new OnStartOrResumeListener() {
							@Override
							public void onStartOrResume() {
							}
						});

						task.setOnPauseListener(new OnPauseListener() {
							@Override
							public void onPause() {
							}
						});

						task.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel() {
							}
						});

						task.setOnProgressListener(new OnProgressListener() {
							@Override
							public void onProgress(Progress progress) {
								// A zero total is skipped so nothing divides by it. The product is
								// computed in long before the cast, so 512 of 2048 bytes gives 25.
								if (progress.totalBytes > 0) {
								    int p = (int) (progress.currentBytes * 100 / progress.totalBytes);
								    holder.progressBar.setProgress(p);
								}
							}
						});

						task.start(new OnDownloadListener() {
							@Override
							public void onDownloadComplete() {
								// The selected path is saved only after the archive unzips.
								try {
									// The archive opened here is named from the item's name field,
									// not from the url, and it is unpacked into downloadDir.
									ZipUtils.unzip(adapter.downloadDir.getAbsolutePath() + "/" + adapter.items.get(
											position).name + ".zip", adapter.downloadDir.getAbsolutePath(), "");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// unzip only prints its errors, so the extracted folder tells.
								if (!new File(finalSb1.toString()).exists()) {
									holder.progressBar.setVisibility(View.GONE);
									Toast.makeText(adapter.context, "Animation could not be extracted", Toast.LENGTH_SHORT).show();
									return;
								}
								// Reached only when the expected folder exists, so a failed
								// extraction never changes the stored selection.
								adapter.preferencesEditor.putString("animation_path_tmp", finalSb1.toString());
								adapter.preferencesEditor.commit();
								//delete file download
								StringBuilder sb = new StringBuilder();
								sb.append(adapter.downloadDir);
								sb.append("/");
								sb.append(adapter.items.get(position).name);
								sb.append(".zip");
								File sum = new File(sb.toString());
								// The zip is deleted only after the extraction check passed.
								sum.delete();

								holder.progressBar.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
								((LEDDiyActivity) adapter.context).startSimAnimation(finalSb1.toString());
							}

							@Override
							public void onError(Error error) {
								// A failed download leaves the stored selection and the marks as
								// they were.
								holder.progressBar.setVisibility(View.GONE);
								Toast.makeText(adapter.context, "Animation download failed", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

				@Override
				public void onDenied(boolean isOpenSystemPermitPage) {

				}
			}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}
}
