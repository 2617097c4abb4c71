/*
 * Starts the sticker detail screen for the tapped position, passed as the "position" extra, and
 * drops taps that come within 300 ms of the last accepted one. That time is kept on the
 * StickerAdapter instance, so every listener built on the same instance throttles together.
 */
package gif.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;

public class StickerDetailClickListener implements View.OnClickListener {
    public final StickerAdapter holder;
    public final int position;

    public StickerDetailClickListener(StickerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - holder.lastClickTime >= 300) {
            holder.lastClickTime = SystemClock.elapsedRealtime();
            try {
                Intent intent = new Intent(holder.activity, LEDStickerDetailActivity.class);
                intent.putExtra("position", position);
                holder.activity.startActivity(intent);
            } catch (Exception ignored) {}
        }
    }



}
