/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package com.example.yangm.industrychain4.maxb.client;

public interface IBaseMobel {
}
