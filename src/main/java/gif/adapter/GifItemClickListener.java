package gif.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;

/**
 * Opens the GIF sticker pack detail screen for the tapped row, passing its index as "position".
 * Taps within 300 ms of the last accepted one are dropped.
 */
public class GifItemClickListener implements View.OnClickListener {
    public final StickerListAdapter adapter;
    public final int position;

    public GifItemClickListener(StickerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 300) {
            return;
        }
        adapter.lastClickTime = SystemClock.elapsedRealtime();
        try {
            Intent intent = new Intent(adapter.activity, LEDGifStickerDetailActivity.class);
            intent.putExtra("position", position);
            adapter.activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
