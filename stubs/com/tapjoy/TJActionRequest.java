/*
 * Stand-in for the Tapjoy SDK's purchase/reward action request (com.tapjoy.TJActionRequest); the
 * stand-in placement never makes one.
 */
package com.tapjoy;

public interface TJActionRequest {
}
