package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 虚拟定位检测（/publicLog/positionFraud，类型 15）：模拟定位已开启或定位移动速度不可能时上报。
 */
public class PositionFraudTask extends StepReportTask {
    public PositionFraudTask() {
        super(15);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        boolean mock = DeviceInfo2.isMockLocationEnabled(context);
        // Both checks always run, so extra carries both flags.
        boolean tooFast = LocationChecker.LocationCheckerHolder.INSTANCE.checkLocationSpeed(context, false);
        if (!mock && !tooFast) return null;
        extra.put("mockLocation", mock);
        extra.put("speedExceeded", tooFast);
        // When both checks fire, the step text names only the mock-location setting.
        return steps("检测定位信息...", mock ? "发现已开启模拟定位" : "两次定位之间的速度超过 320km/h", "判定为虚拟定位风险");
    }
}
