/*
 * Groups an activity's usage figures: total budget, budget used, the ratio of used budget to
 * transaction amount, transaction count, used quota and its share of the quota. All six values are
 * plain strings passed through unchanged, so ratios arrive as preformatted text and are never
 * recomputed from the amounts here.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

public class ActiveTxnCount implements Serializable{
    private String activeBudget;
    private String usedBudget;
    /**
     * Stored as given; nothing here keeps it consistent with usedBudget or any transaction amount.
     */
    private String usedBudgetTxnAmtRatio;
    private String activeTxnNum;
    private String activeUsedQuota;
    private String quotaOccupyRatio;
	public String getActiveBudget() {
		return activeBudget;
	}
	public void setActiveBudget(String activeBudget) {
		this.activeBudget = activeBudget;
	}
	public String getUsedBudget() {
		return usedBudget;
	}
	public void setUsedBudget(String usedBudget) {
		this.usedBudget = usedBudget;
	}
	public String getUsedBudgetTxnAmtRatio() {
		return usedBudgetTxnAmtRatio;
	}
	public void setUsedBudgetTxnAmtRatio(String usedBudgetTxnAmtRatio) {
		this.usedBudgetTxnAmtRatio = usedBudgetTxnAmtRatio;
	}
	public String getActiveTxnNum() {
		return activeTxnNum;
	}
	public void setActiveTxnNum(String activeTxnNum) {
		this.activeTxnNum = activeTxnNum;
	}
	public String getActiveUsedQuota() {
		return activeUsedQuota;
	}
	public void setActiveUsedQuota(String activeUsedQuota) {
		this.activeUsedQuota = activeUsedQuota;
	}
	public String getQuotaOccupyRatio() {
		return quotaOccupyRatio;
	}
	public void setQuotaOccupyRatio(String quotaOccupyRatio) {
		this.quotaOccupyRatio = quotaOccupyRatio;
	}
}
