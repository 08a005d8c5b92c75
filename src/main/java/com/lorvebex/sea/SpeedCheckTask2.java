/*
 * Reports call records gathered for CheckController, skipping call stacks whose fingerprint is
 * already stored for the current app version. In the background, each pending item gets an MD5 of
 * flag, method name and stack. Fingerprints already stored for this version are looked up, and
 * matching items have their stack cleared. New fingerprints are saved. A JSON body is then built
 * from device data plus the items that still have a stack, and encrypted with 3DES. onSuccess
 * passes a non-empty result to the controller as event 57.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCheckTask2 extends AbsTask<String> {
   public final CheckController controller;
   public final List pendingItems;

   public SpeedCheckTask2(CheckController controller, List pendingItems) {
      this.controller = controller;
      this.pendingItems = pendingItems;
   }

   public void onError(Throwable error, boolean isCallback) {
      Logger2.logThrowable(error);
   }

   /**
    * Returns null without touching the database when there is no context or no network.
    */
   public String doBackground() throws DbException {
      Context context = WxgzHellper.getInstance().getContext();
      if(context == null) {
         return null;
      } else if(!ReportUtils.isNetworkAvailable(context)) {
         return null;
      } else {
         // The copy means the loops below iterate a snapshot. The CheckItem objects are still
         // shared, so clearing stackMd5 and stack also changes the caller's items.
         ArrayList items = new ArrayList(this.pendingItems);
         CheckController checkController = this.controller;
         checkController.getClass();
         Iterator iterator = items.iterator();

         // Fingerprint each call by flag, method and stack
         while(iterator.hasNext()) {
            CheckItem item = (CheckItem)iterator.next();
            String methodStack = item.getMethodStack();
            if(methodStack != null) {
               // An item whose getMethodStack is null gets no new fingerprint here and keeps
               // whatever stackMd5 it already had.
               item.stackMd5 = MD5.md5(item.sdkFlagName + item.methodName + methodStack);
            }
         }

         // A missing package gives an empty version string, which is then used as-is for both the
         // lookup and the stored records.
         PackageInfo packageInfo = DeviceInfo3.findPackage(context.getPackageName());
         String appVersion;
         if(packageInfo == null) {
            appVersion = "";
         } else {
            appVersion = packageInfo.versionName;
         }

         ArrayList md5List = new ArrayList();
         int size = items.size();

         for(int i = 0; i < size; ++i) {
            CheckItem item = (CheckItem)items.get(i);
            if(item.stackMd5 != null) {
               md5List.add(((CheckItem)items.get(i)).stackMd5);
            }
         }

         // Stored rows must match on version and fingerprint together, so the same stack under a
         // new app version is reported again.
         WhereBuilder where = WhereBuilder.b("c_version", "=", appVersion);
         where.and("c_md", "IN", md5List);
         List storedRecords = WxgzHellper.getDb()
               .selector(StackRecord.class)
               .select(new String[]{"c_name", "c_md", "c_version"})
               .where((WhereBuilder)where)
               .findAll();
         // Drop stacks already reported for this app version
         if(storedRecords != null && !storedRecords.isEmpty()) {
            int recordIndex = 0;

            while(true) {
               if(recordIndex >= storedRecords.size()) {
                  break;
               }

               // Every item with the stored fingerprint is cleared. Two new items with the same
               // fingerprint are both kept and produce two records below.
               String storedMd5 = ((DbModel)storedRecords.get(recordIndex)).getString("c_md");
               if(storedMd5 != null) {
                  for(int j = 0; j < items.size(); ++j) {
                     CheckItem item = (CheckItem)items.get(j);
                     if(storedMd5.equals(item.stackMd5)) {
                        // Clearing stack removes the item from the report. Clearing stackMd5 keeps
                        // it out of the records saved next.
                        item.stackMd5 = null;
                        item.stack = null;
                     }
                  }
               }

               ++recordIndex;
            }
         }

         size = items.size();
         ArrayList newRecords = new ArrayList();

         // Only items that still have a fingerprint become StackRecords, so known stacks are not
         // stored again.
         for(int i = 0; i < size; ++i) {
            CheckItem item = (CheckItem)items.get(i);
            if(!TextUtils.isEmpty(item.stackMd5)) {
               StackRecord record = new StackRecord();
               record.stackMd5 = item.stackMd5;
               record.app_version = appVersion;
               record.methodName = item.methodName;
               newRecords.add(record);
            }
         }

         if(!newRecords.isEmpty()) {
            this.controller.getClass();

            try {
               // A failed save is ignored and the report is still built. Those stacks are then not
               // found next run and are reported again.
               WxgzHellper.getDb().save(newRecords);
            } catch (DbException e) {
               ;
            }
         }

         ListHolder report = new ListHolder();
         ArrayList reportItems = new ArrayList();
         size = items.size();

         for(int i = 0; i < size; ++i) {
            CheckItem item = (CheckItem)items.get(i);
            // Inclusion depends on stack: items matched to a stored fingerprint had it cleared
            // above.
            if(item.stack != null) {
               reportItems.add(item);
            }
         }

         // With nothing new to report, the method returns null and onSuccess logs instead of
         // sending.
         if(!reportItems.isEmpty()) {
            report.items = reportItems;
            ReportUtils.fillDeviceReport(context, report, null);
            String value = WxgzHellper.getInstance().getAppkey();
            JSONObject json = new JSONObject();

            try {
               if(value == null) {
                  json.put("appKey", "");
               } else {
                  json.put("appKey", value);
               }

               ReportUtils.putDeviceReport(json, report);
               // These load fields are dropped from this body. JSONObject.remove on a missing key
               // just returns null, so this holds whether or not putDeviceReport wrote them.
               json.remove("cpuUseRatio");
               json.remove("memoryUseRatio");
               json.remove("battery");
               JSONArray spuArray = new JSONArray();
               if(report.items != null) {
                  for(int i = 0; i < report.items.size(); ++i) {
                     CheckItem item = (CheckItem)report.items.get(i);
                     JSONObject itemJson = new JSONObject();
                     value = String.valueOf(item.callTime);
                     if(value == null) {
                        itemJson.put("callTime", "");
                     } else {
                        itemJson.put("callTime", value);
                     }

                     // Each null field is written as an empty string, so every item object carries
                     // all five keys.
                     value = item.sdkFlagName;
                     if(value == null) {
                        itemJson.put("sdkFlagName", "");
                     } else {
                        itemJson.put("sdkFlagName", value);
                     }

                     value = item.sdkPermCode;
                     if(value == null) {
                        itemJson.put("sdkPermCode", "");
                     } else {
                        itemJson.put("sdkPermCode", value);
                     }

                     value = item.methodName;
                     if(value == null) {
                        itemJson.put("methodName", "");
                     } else {
                        itemJson.put("methodName", value);
                     }

                     value = item.getMethodStack();
                     if(value == null) {
                        itemJson.put("methodStack", "");
                     } else {
                        itemJson.put("methodStack", value);
                     }

                     spuArray.put(itemJson);
                  }
               }

               json.put("spuList", spuArray);
            } catch (JSONException e) {
               ;
            }

            return ReportUtils.encrypt3Des(json.toString());
         }

         return null;
      }
   }

   /**
    * Non-empty results go to the controller as event 57. A null result comes from no context, no
    * network or nothing new to report.
    */
   public void onSuccess(String result) {
      if(!TextUtils.isEmpty(result)) {
         CheckController.MemoryCheckHolder.instance.reportEvent(57, result);
      } else {
         String tag = CheckController.TAG;
         Logger2.logInfo(tag, "request checkSpeed data is null");
      }

   }
}
