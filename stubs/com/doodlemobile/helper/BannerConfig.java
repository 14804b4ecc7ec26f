package com.doodlemobile.helper;

/** Stand-in for the game maker's ads SDK: a banner's config (no banner is shown here). */
public class BannerConfig {
}
