package com.lanvotor.glideconfig;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Written by hand in the form Glide's annotation processor generates: the RequestOptions type
 * that GlideRequests stores as its default options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // super.apply returns this same object, so the cast only narrows the type for chained
        // calls.
        return (GlideOptions) super.apply(options);
    }
}
