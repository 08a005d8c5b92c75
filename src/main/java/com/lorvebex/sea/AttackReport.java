/*
 * Report bean that carries a list of attack steps in addition to the BaseBean fields.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class AttackReport extends BaseBean {
    
    public List<AttackStep> attackSteps;
}
