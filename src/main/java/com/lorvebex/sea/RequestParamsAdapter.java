/*
 * Adapts an xUtils RequestParams to ParamSink, forwarding each addParam call unchanged to
 * addParameter.
 */
package com.lorvebex.sea;

import org.xutils.http.RequestParams;

public class RequestParamsAdapter implements ParamSink {
   public final RequestParams params;

   public RequestParamsAdapter(RequestParams params) {
      this.params = params;
   }

   @Override
   public void addParam(String name, Object value) {
      this.params.addParameter(name, value);
   }
}
