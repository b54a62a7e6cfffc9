package com.pelronor.hybird.md.engine.entity;

/**
 * Stand-in for the hybrid engine's callback entity (the engine is the host and is not in this
 * repository): what a module hands back to the page for one call.
 */
public class CallbackInfo {
    public String callbackId;
    public String data;
    public String error;
}
