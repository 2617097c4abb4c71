// Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog), which no registry here serves: a dialog
// with an optional header view, a title, a message and action buttons, shown as a centred alert, a
// top notification or a bottom sheet; a button runs its DialogInterface.OnClickListener.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle {NOTIFICATION, ALERT, BOTTOM_SHEET}

    public enum CFAlertActionStyle {DEFAULT, NEGATIVE, POSITIVE}

    public enum CFAlertActionAlignment {START, END, CENTER, JUSTIFIED}

    final Builder params;
    public TextView titleView;
    public TextView messageView;
    public final List<Button> buttons = new ArrayList<>();

    CFAlertDialog(Builder params) {
        super(params.context);
        this.params = params;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(params.cancelable);
        LinearLayout root = new LinearLayout(params.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(params.backgroundColor);
        int pad = (int) (16 * params.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (params.headerView != null) {
            if (params.headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.headerView.getParent()).removeView(params.headerView);
            }
            root.addView(params.headerView);
        }
        if (params.title != null) {
            titleView = text(params.title, 20);
            root.addView(titleView);
        }
        if (params.message != null) {
            messageView = text(params.message, 16);
            root.addView(messageView);
        }
        for (int i = 0; i < params.actions.size(); i++) {
            Action action = params.actions.get(i);
            Button button = new Button(params.context);
            button.setText(action.text);
            // Only the action's colours, text, alignment and listener are used; its
            // CFAlertActionStyle is kept but does not change the button's look here, while in the
            // library the action style picks how the button is drawn.
            button.setTextColor(action.textColor);
            button.setBackgroundColor(action.backgroundColor);
            final int which = i;
            button.setOnClickListener(v -> {
                if (action.listener != null) {
                    action.listener.onClick(CFAlertDialog.this, which);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    action.alignment == CFAlertActionAlignment.JUSTIFIED ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = action.alignment == CFAlertActionAlignment.START ? Gravity.START
                    : action.alignment == CFAlertActionAlignment.END ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            lp.topMargin = pad / 2;
            root.addView(button, lp);
            buttons.add(button);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The style only sets where the window sits (top, centre or bottom) in this stub; the
            // library also animates each style in and out, which does not happen here.
            window.setGravity(params.style == CFAlertStyle.BOTTOM_SHEET ? Gravity.BOTTOM
                    : params.style == CFAlertStyle.NOTIFICATION ? Gravity.TOP : Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(CharSequence value, int sizeSp) {
        TextView view = new TextView(params.context);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(params.textColor);
        view.setGravity(params.textGravity);
        return view;
    }

    static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final CFAlertActionStyle style;
        final CFAlertActionAlignment alignment;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
               CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.style = style;
            this.alignment = alignment;
            this.listener = listener;
        }
    }

    public static class Builder {
        final Context context;
        CFAlertStyle style = CFAlertStyle.ALERT;
        CharSequence title;
        CharSequence message;
        View headerView;
        boolean cancelable = true;
        int backgroundColor = Color.WHITE;
        int textColor = Color.BLACK;
        int textGravity = Gravity.START;
        final List<Action> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            actions.add(new Action(text, textColor, backgroundColor, style, alignment, listener));
            return this;
        }

        public CFAlertDialog create() {
            return new CFAlertDialog(this);
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
