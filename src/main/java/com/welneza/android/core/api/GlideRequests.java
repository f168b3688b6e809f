package com.welneza.android.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * An {@link RequestManager} that returns {@link GlideRequest} builders and keeps its options
 * as {@link GlideOptions}.
 *
 * @see GlideOptions
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Every typed builder (asBitmap, asDrawable, and load through asDrawable) is created here. That
   * is why the casts in the overrides below hold.
   */
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * Here we intercept to ensure that the options are {@link GlideOptions}.
   * @param requestOptions the options to apply to the rest of requests via this manager.
   */
  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Options that are already GlideOptions are stored as given.
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
      return;
    }
    // Any other RequestOptions is copied into a new GlideOptions through apply. The caller's
    // object is not stored, so later changes to it do not reach this manager.
    super.setRequestOptions(new GlideOptions().apply(requestOptions));
  }
}
