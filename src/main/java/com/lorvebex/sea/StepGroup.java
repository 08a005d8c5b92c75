package com.lorvebex.sea;

import java.util.ArrayList;

/**
 * Plain holder for a list of string pairs and a count.
 */
public class StepGroup {
    public ArrayList<StringPair> steps;
    public int count;

    public StepGroup() {
    }
}
