/*
 * Adds a list of AttackStep entries to what BaseBean carries.
 */
package com.lorvebex.sea;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

public class AttackStepPayload extends BaseBean {
    public List<AttackStep> steps;
}
