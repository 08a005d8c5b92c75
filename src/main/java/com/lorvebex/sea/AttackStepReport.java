/*
 * Report bean that adds a list of attack steps to the BaseBean fields.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class AttackStepReport extends BaseBean {
    public List<AttackStep> attackSteps;
}
