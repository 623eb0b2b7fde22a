package com.adsmogo.adapters;

/**
 * Stand-in for the ad SDK's custom ad platforms (stubs/): the stand-in serves none.
 */
public enum AdsMogoCustomEventPlatformEnum {
}
