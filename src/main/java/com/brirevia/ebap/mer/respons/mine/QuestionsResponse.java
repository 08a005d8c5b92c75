/*
 * Serializable record of one question entry: id, total count, question and answer text, category,
 * picture and update time as strings, plus a nullable display flag.
 */
package com.brirevia.ebap.mer.respons.mine;

import java.io.Serializable;

public class QuestionsResponse implements Serializable {
    private String quesId;          //问题代码
    /**
     * The total is kept as text on each entry; any numeric use needs a parse, which throws
     * NumberFormatException on non-numeric text.
     */
    private String quesTotal;       //	总问题数
    private String ques;            //	问题
    private String quesAnswerTxt;   //问题回答
    private String quesType;        //问题归类
    private String quesAnswerPic;   //问题图片
    private String quesUpdateTime;  //问题更新时间
    /**
     * Boxed Boolean, so it can be null; unboxing it in a condition without a null check throws
     * NullPointerException.
     */
    private Boolean isShow;

    public String getQuesAnswerTxt() {
        return quesAnswerTxt;
    }

    public void setQuesAnswerTxt(String quesAnswerTxt) {
        this.quesAnswerTxt = quesAnswerTxt;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getQuesTotal() {
        return quesTotal;
    }

    public void setQuesTotal(String quesTotal) {
        this.quesTotal = quesTotal;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getQuesAnswerPic() {
        return quesAnswerPic;
    }

    public void setQuesAnswerPic(String quesAnswerPic) {
        this.quesAnswerPic = quesAnswerPic;
    }

    public String getQuesUpdateTime() {
        return quesUpdateTime;
    }

    public void setQuesUpdateTime(String quesUpdateTime) {
        this.quesUpdateTime = quesUpdateTime;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    /**
     * The parameter name differs from the field, so the assignment works without this.
     */
    public void setIsShow(Boolean show) {
        isShow = show;
    }
}
