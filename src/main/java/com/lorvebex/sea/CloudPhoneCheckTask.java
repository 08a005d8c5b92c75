/*
 * Runs a background check and, on success, hands a non-empty result to the controller as event 73.
 * The check needs a context from WxgzHellper and a device that DeviceInfo2 does not report as an
 * emulator. It then builds a fixed three-step attack trail, turns it into report JSON and encrypts
 * that JSON with 3DES. A null at any stage leads to no report.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;

import java.util.ArrayList;

public final class CloudPhoneCheckTask extends AbsTask<String> {
   public String doBackground() {
      Context context = WxgzHellper.getInstance().getContext();
      if(context == null) {
         return null;
      } else if(DeviceInfo2.isEmulator(context)) {
         return null;
      } else {
         AttackTrail trail = new AttackTrail();
         ((AttackTrail)trail).attackSteps = new ArrayList();
         ((AttackTrail)trail).attackSteps.add(new AttackStep(System.currentTimeMillis(), "检测当前运行环境..."));
         ((AttackTrail)trail).attackSteps.add(new AttackStep(System.currentTimeMillis(), "发现存在云手机特征"));
         ((AttackTrail)trail).attackSteps.add(new AttackStep(System.currentTimeMillis(), "判定为云手机检测分析风险"));
         String json = ReportUtils.buildTrackReportJson(context, trail);
         if(json != null) {
            // A null report JSON stays null, so onSuccess sees an empty result and sends nothing.
            json = ReportUtils.encrypt3Des(json);
         } else {
            json = null;
         }

         return json;
      }
   }

   public void onError(Throwable error, boolean isCallback) {
   }

   public void onSuccess(String result) {
      if(!TextUtils.isEmpty(result)) {
         CheckController.MemoryCheckHolder.instance.reportEvent(73, result);
      } else {
         String tag = CloudReporter.TAG;
      }

   }
}
