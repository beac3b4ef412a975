package com.lanvotor.glideconfig;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; GlideApp, GlideRequests, GlideRequest and GlideOptions belong to it.
 * The manifest holds no Glide modules, so manifest parsing is off.
 */
@GlideModule
public final class WKAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // true would make Glide read the manifest for module entries at startup.
        return false;
    }
}
