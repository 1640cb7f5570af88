package com.belrovio.util.imgselect;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's compiler generates GlideApp and GlideRequests in this package from it.
 */
@GlideModule
public final class DHCC_AppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide reading modules declared in the manifest, so only annotated modules
        // apply.
        return false;
    }
}
