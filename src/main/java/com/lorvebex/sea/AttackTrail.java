/*
 * Holds an ordered list of attack steps, in addition to the fields of BaseBean.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class AttackTrail extends BaseBean
{
    public List<AttackStep> attackSteps;

}
