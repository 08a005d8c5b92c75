/*
 * Runs a bound service whose binder reports root status for the process that hosts it. A caller
 * binds, then calls isStarted, which loads the native library, scans this process's mount table
 * for the listed Magisk paths and passes that result to NativeTool. The native results are kept in
 * static fields. isConnected only reads one of those fields, so it returns false until isStarted
 * has run in this process.
 */
package com.bridalix.drisk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bridalix.drisk.NativeTool;
import com.lorvebex.sea.IsolatedServiceInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class IsolatedService extends Service {

  /**
   * These are matched as substrings of each mount line, and a hit on any one of them is enough.
   */
  public static final String[] rootPaths = {
      "/sbin/.magisk/", "/sbin/.core/mirror", "/sbin/.core/img", "/sbin/.core/db-0/magisk.db"
  };
  public static boolean nativeCheck;
  public static boolean rootDetected;

  public static boolean setRootDetected(boolean rootDetected) {
    IsolatedService.rootDetected = rootDetected;
    return rootDetected;
  }

  public static boolean setNativeCheck(boolean nativeCheck) {
    IsolatedService.nativeCheck = nativeCheck;
    return nativeCheck;
  }

  public final IsolatedServiceInterface.IsolatedServiceStub binder =
      new IsolatedServiceInterface.IsolatedServiceStub() {
        @Override
        public boolean isConnected() {
          return nativeCheck;
        }

        @Override
        public boolean isStarted() {
          try {
            // The library must be loaded before the NativeTool calls below. If loading throws, it
            // is only logged and the method goes on.
            System.loadLibrary("drisk");
          } catch (Throwable e) {
            e.printStackTrace();
          }
          // /proc/self/mounts lists the mounts this process sees, so the scan reflects the
          // service's own mount namespace.
          File inputFile = new File("/proc/self/mounts");
          boolean hasSystemPartition = false;
          try {
            FileInputStream fis = new FileInputStream(inputFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            int processCount = 0;
            String line = null;
            // Stop at the first mount line that mentions a Magisk path
            while ((line = reader.readLine()) != null && (processCount == 0)) {
              for (String s : rootPaths) {
                if (line.contains(s)) {
                  processCount++;
                  break;
                }
              }
            }
            reader.close();
            fis.close();
            hasSystemPartition = processCount > 0;
            // Both native results count as true when they are any nonzero int.
            setNativeCheck(0 != NativeTool.cR());
            setRootDetected(0 != NativeTool.cMk(hasSystemPartition));
            return rootDetected;
          } catch (IOException e) {
            e.printStackTrace();
          }

          // Reached only after an IOException. If it came from reading or closing the file,
          // hasSystemPartition is still false.
          return hasSystemPartition;
        }
      };

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // With START_NOT_STICKY, the service is not recreated after its process is killed unless it is
    // started or bound again.
    return Service.START_NOT_STICKY;
  }

  @Override public IBinder onBind(Intent intent) {
    return binder;
  }
}
