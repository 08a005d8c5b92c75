package com.brirevia.ebap.mer.jpush;

import cn.jpush.android.service.JCommonService;

/**
 *  -- 后台推送服务  --
 */
public class PushService extends JCommonService {
}
