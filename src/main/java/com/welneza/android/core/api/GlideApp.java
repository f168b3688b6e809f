package com.welneza.android.core.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point of the app's Glide API: the request managers it hands out are
 * {@link GlideRequests}, made by the GeneratedRequestManagerFactory that
 * com.bumptech.glide.GeneratedAppGlideModuleImpl registers for {@link GlideModule}.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * @see Glide#with(Context)
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /**
   * @see Glide#with(View)
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
