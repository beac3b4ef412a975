package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvotor.glideconfig.WKAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor generates. Glide loads this class by
 * name and hands every call on to WKAppGlideModule; its request manager factory makes
 * Glide.with(...) return GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final WKAppGlideModule appGlideModule;

    /**
     * Glide creates this class by name through a constructor taking one Context, so that signature
     * must stay even though the context is not used.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new WKAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No manifest-declared module is skipped; with manifest parsing off there are none to
        // skip.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Without this factory Glide.with(...) would return plain RequestManagers and the casts in
        // GlideApp would fail at runtime.
        return new GeneratedRequestManagerFactory();
    }
}
