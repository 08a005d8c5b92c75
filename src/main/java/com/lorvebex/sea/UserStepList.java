/*
 * Shares one list of user steps through the holder's static INSTANCE. CrashHandler copies and
 * clears this list when it builds a report.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.UserStep;

import java.util.ArrayList;
import java.util.List;

public class UserStepList {
    public static class UserStepHolder {
        public static final UserStepList INSTANCE = new UserStepList();
    }

    public final List<UserStep> steps = new ArrayList<UserStep>();

}
