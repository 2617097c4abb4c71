/*
 * On click, makes the container's layout visible, calls hideEditor on its activity and clears the
 * edit text's back-key listener, the same steps as restoreTask.
 */
package app.mainview;

import android.view.View;

public class ContainerClickListener implements View.OnClickListener {

    public final ScrollContainer container;

    public ContainerClickListener(ScrollContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {

        container.layout.setVisibility(View.VISIBLE);
        container.activity.hideEditor();
        container.editText.setBackKeyListener(null);

    }
}
