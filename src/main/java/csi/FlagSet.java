/*
 * Holds three fixed boolean flags copied at construction, either by name from a FlagParcel or from
 * a y1_2, whose fields a, b and c fill ads, video and audio.
 */
package csi;

import settings.FlagParcel;

import com.google.android.gms.internal.ads.y1_2;

/** A set of boolean flags. */
public final class FlagSet {
  public final boolean adsEnabled;
  public final boolean videoEnabled;
  public final boolean audioEnabled;

  public FlagSet(FlagParcel adsFlags) {
    this.adsEnabled = adsFlags.adsEnabled;
    this.videoEnabled = adsFlags.videoEnabled;
    this.audioEnabled = adsFlags.audioEnabled;
  }

  public FlagSet(y1_2 nonAdsFlags) {
    this.adsEnabled = nonAdsFlags.a;
    this.videoEnabled = nonAdsFlags.b;
    this.audioEnabled = nonAdsFlags.c;
  }

}
