/*
 * Gives every ICommunication implementation a stored current Activity and leaves the transport
 * methods to subclasses.
 */
package com.torvatec.ifm.core.iface.abst;

import android.app.Activity;

import com.torvatec.ifm.core.iface.ICommunication;

public abstract class AbsCommunication implements ICommunication {
    private Activity currentActivity;//当前activity

    @Override
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
