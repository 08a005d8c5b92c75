/*
 * Data holder pairing a float score with a list of attack steps.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class AttackStepsRecord extends BaseBean
{
    public float score;
    public List<AttackStep> steps;
}
