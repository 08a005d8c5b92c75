package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

/**
 * Binds the views and the clicks of MineMessageActivity, and releases them in unbind.
 */
public class MineMessageActivity_ViewBinding implements Unbinder {
    private MineMessageActivity target;

    private View viewTvMineMessageMarked;

    @UiThread
    public MineMessageActivity_ViewBinding(MineMessageActivity target) {
        // Binding against the decor view requires the content view to be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineMessageActivity_ViewBinding(final MineMessageActivity target, View source) {
        this.target = target;

        View view;
        target.lvMessage = Utils.findRequiredViewAsType(source, R.id.rv_mine_message, "field 'lvMessage'", RecyclerView.class);
        target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvData'", TextView.class);
        target.tvMarked = Utils.findRequiredViewAsType(source, R.id.tv_mine_message_marked, "field 'tvMarked'", TextView.class);
        // The same view is bound both as a field and as the click source. The extra reference lets
        // unbind clear the listener after target fields are nulled.
        view = Utils.findRequiredView(source, R.id.tv_mine_message_marked, "method 'onClick'");
        viewTvMineMessageMarked = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive before the previous
        // click finished dispatching.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMessageActivity target = this.target;
        // A second unbind throws. The target is cleared first so no field is nulled twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMessage = null;
        target.mSLayout = null;
        target.tvData = null;
        target.tvMarked = null;

        viewTvMineMessageMarked.setOnClickListener(null);
        viewTvMineMessageMarked = null;
    }
}
