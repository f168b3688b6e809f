/*
 * Subclasses Glide's AppGlideModule with an empty body, keeping every default it defines.
 */
package com.welneza.android.core.api;

import com.bumptech.glide.module.AppGlideModule;

public class GlideModule extends AppGlideModule { }
