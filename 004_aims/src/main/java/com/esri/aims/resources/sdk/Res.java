package com.esri.aims.resources.sdk;

/**
 * Anchor of the SDK resources: the default message bundle Res.properties beside it, and the
 * props/, ico/ and gdb/ folders that Resource looks up relative to it.
 */
public class Res {
}
