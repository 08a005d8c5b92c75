package com.lorvebex.sea;

/**
 * 周期运行的虚拟定位检测，与 PositionFraudTask 相同。
 */
public class PositionFraudCheckTask extends PositionFraudTask {
}
