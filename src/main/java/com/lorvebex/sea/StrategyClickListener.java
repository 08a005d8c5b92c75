/*
 * Handles a click on the floating strategy window. It clears the store's showing flag, dismisses
 * the current strategy's incident by id when both exist, and refreshes the store. It then hides
 * the window and clears the window's strategy and image file.
 */
package com.lorvebex.sea;

import android.view.View;

import com.ixnetec.sdk.entity.Incident;
import com.ixnetec.sdk.entity.StrategyBean;

public class StrategyClickListener implements View.OnClickListener
{
    public final FloatWindowManager windowMgr;

    public StrategyClickListener(FloatWindowManager windowMgr)
    {
        this.windowMgr = windowMgr;
    }

    @Override
    public void onClick(View v)
    {
        StrategyStore store = StrategyStore.InstanceHolder.INSTANCE;
        store.showing = false;
        StrategyBean strategy = windowMgr.strategy;
        if (strategy != null)
        {
            Incident incident = strategy.incident;
            // A missing strategy or incident skips only this dismiss; refresh and hide still run.
            if (incident != null)
                store.dismiss(incident.id);
        }
        store.refresh();
        windowMgr.hide();
        windowMgr.strategy = null;
        windowMgr.imageFile = null;
    }
}
