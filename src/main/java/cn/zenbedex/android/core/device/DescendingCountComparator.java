/*
 * Sorts keys by their counts in DeviceIdProvider.idCounts, with higher counts first.
 */
package cn.zenbedex.android.core.device;

import java.util.Comparator;

final class DescendingCountComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    // Both keys must be present in idCounts, or unboxing fails. With counts 3 and 5, the result is
    // 1, so the key with 5 sorts first.
    if (((Integer) DeviceIdProvider.idCounts.get(o1)).intValue() < ((Integer) DeviceIdProvider.idCounts
        .get(o2)).intValue())
      return 1;
    if (DeviceIdProvider.idCounts.get(o1) == DeviceIdProvider.idCounts.get(o2))
      return 0;
    return -1;
  }
}
