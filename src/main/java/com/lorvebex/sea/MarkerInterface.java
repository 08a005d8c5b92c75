/*
 * Declares no methods; implementing it only marks a type.
 */
package com.lorvebex.sea;

public interface MarkerInterface {
}
