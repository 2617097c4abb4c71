/*
 * Launches the sticker detail screen with the tapped position as the "position" extra, unless
 * fewer than 300 ms have passed since the last accepted tap recorded on the shared StickerAdapter.
 */
package gif.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;

public class StickerPreviewClickListener implements View.OnClickListener {
    public final StickerAdapter holder;
    public final int position;

    public StickerPreviewClickListener(StickerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - holder.lastClickTime < 300) {
            return;
        }
        // The time is stored before the launch, so a startActivity that fails still blocks taps
        // for the next 300 ms.
        holder.lastClickTime = SystemClock.elapsedRealtime();
        try{
            Intent intent = new Intent(holder.activity, LEDStickerDetailActivity.class);
            intent.putExtra("position", position);
            holder.activity.startActivity(intent);
        }catch (Exception ignored){}

    }
}
