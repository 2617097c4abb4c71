/*
 * On a thumbnail tap, opens a dialog titled with the tapped item's name that shows the item's
 * subItems in a three-column grid through BgAdapter. The dialog is stored on the owning
 * ThumbnailGridAdapter so the close button can dismiss it. Each tap replaces the stored dialog
 * with a new one.
 */
package app.diy.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pritatix.BgAdapter;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;

public class PreviewDialogClickListener implements View.OnClickListener {
    public final ThumbnailGridAdapter owner;
    public final int position;

    public PreviewDialogClickListener(ThumbnailGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        this.owner.dialog = new Dialog(this.owner.activity);
        this.owner.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A semi-transparent background replaces the default window frame, and setCancelable lets
        // the back key dismiss the dialog too.
        this.owner.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.owner.activity.getResources().getColor(R.color.semi_transparent)));
        this.owner.dialog.setCancelable(true);
        View ll = owner.activity.getLayoutInflater().inflate(R.layout.preivewdialog, null, false);
        ImageView close = ll.findViewById(R.id.close);
        ((LEDTextViewMainTitle) ll.findViewById(R.id.title)).setText(this.owner.items.get(this.position).name);
        this.owner.dialog.setContentView(ll);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreviewDialogClickListener.this.owner.dialog.dismiss();
            }
        });
        RecyclerView recyclerView = ll.findViewById(R.id.gallery);
        // Three columns; orientation 1 is RecyclerView's vertical constant, and the layout is not
        // reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this.owner.activity, 3, 1, false));
        recyclerView.setAdapter(new BgAdapter(this.owner.activity, this.owner.items.get(this.position).subItems));
        this.owner.dialog.show();
    }
}
