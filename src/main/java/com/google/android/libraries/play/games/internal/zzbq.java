/*
 * Collects a context, account name, logger options, session id and package name, then zzb passes
 * them to a new zzbv. zzb also passes a zzdh configured here and two zzee values taken from zzbs
 * and zzbr. Call zza before zzb, because zza changes the shared zzdh. Every zzbv from repeated zzb
 * calls shares that same zzdh.
 */
package com.google.android.libraries.play.games.internal;

import android.content.Context;

public final class zzbq {
    private final Context zza;
    private final String zzb;
    private final String zzc;
    private final zzdi zzd;
    private final long zze;
    private final String zzf;
    private final String zzg;
    private final zzdh zzh;
    private final zzee zzi;
    private final zzee zzj;

    zzbq(Context context, String authScope, String accountName, zzdi loggerOptions, long sessionId, String apiVersion, String packageName, boolean enableCaching) {
        this.zza = context;
        // The scope and version strings are fixed values, set independently of the authScope and
        // apiVersion arguments.
        this.zzb = "oauth2:https://www.googleapis.com/auth/googleplay";
        this.zzc = accountName;
        this.zzd = loggerOptions;
        this.zze = sessionId;
        this.zzf = "1.1.1-beta";
        this.zzg = packageName;
        this.zzh = new zzdh();
        // Both flags are set on the zzdh before any zzbv is built, so every instance from zzb sees
        // them.
        this.zzh.zzm = true;
        this.zzh.zzn = true;
        this.zzi = zzbs.zza;
        this.zzj = zzbr.zza;
    }

    public final zzbq zza(boolean allowCache) {
        // Sets zzv to false whatever the argument, and returns this so it can be chained before
        // zzb.
        this.zzh.zzv = false;
        return this;
    }

    public final zzbt zzb() {
        return new zzbv(
                this.zzi,
                this.zzj,
                this.zza,
                this.zzh,
                null,
                this.zzb,
                this.zzd,
                this.zzc,
                this.zze,
                this.zzf,
                this.zzg,
                true);
    }
}
