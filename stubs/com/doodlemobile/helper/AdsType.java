package com.doodlemobile.helper;

/** Stand-in for the game maker's ads SDK: the ad networks. */
public enum AdsType {
    Facebook,
    Admob,
    UnityAds
}
