/*
 * Request bean that adds three independent string fields, quesType, ques and quesSource, to
 * BaseRequestBean, with no length or content checks.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 帮助与反馈
 */

public class HelpRequest extends BaseRequestBean{
    private String quesType;
    private String ques;
    private String quesSource;

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getQuesSource() {
        return quesSource;
    }

    public void setQuesSource(String quesSource) {
        this.quesSource = quesSource;
    }
}
