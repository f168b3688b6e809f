// Stand-in for the legacy Places API's AutocompletePrediction (play-services-places 16.x, not
// served): a place's name as primary text, its address as secondary text. No styling is applied.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import androidx.annotation.Nullable;

public class AutocompletePrediction {
  private final String placeId;
  private final String primaryText;
  private final String secondaryText;

  AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
    this.placeId = placeId;
    this.primaryText = primaryText == null ? "" : primaryText;
    this.secondaryText = secondaryText == null ? "" : secondaryText;
  }

  public String getPlaceId() { return placeId; }

  public CharSequence getPrimaryText(@Nullable CharacterStyle matchStyle) { return primaryText; }

  public CharSequence getSecondaryText(@Nullable CharacterStyle matchStyle) { return secondaryText; }

  public CharSequence getFullText(@Nullable CharacterStyle matchStyle) {
    return secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText;
  }
}
