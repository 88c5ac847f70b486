/*
 * A torpedo's lifecycle: idle, in flight toward its target, or exploding.
 */
package com.talreno.hyperblocks;

public enum TorpedoState {
    Idle,
    Running,
    Detonating
}
