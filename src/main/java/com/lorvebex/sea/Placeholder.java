package com.lorvebex.sea;

/**
 * Empty class with no fields or methods.
 */
public class Placeholder {
}
