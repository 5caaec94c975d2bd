/*
 * Builder for zzaz that collects a zzbi type and two zzet values, then zzc checks the type and
 * constructs the result. The zzes from zza is created lazily; when it exists, it supplies the
 * second zzet at build time.
 */
package com.google.android.libraries.play.games.internal;

final class zzay extends zzba {
    private zzbi zza;
    private zzet zzb;
    private zzes zzc;
    private zzet zzd;

    @Override
    public final zzes zza() {
        if (this.zzc == null) {
            this.zzc = new zzes();
        }
        return this.zzc;
    }

    @Override
    public final Object zzb(zzbi type) {
        this.zza = type;
        return this;
    }

    /**
     * A missing zzet falls back to zzet.zzf(). A zzes obtained through zza takes precedence over
     * any earlier zzd, because zzg is called on it.
     */
    @Override
    protected final Object zzc() {
        if (this.zzb == null) {
            this.zzb = zzet.zzf();
        }

        if (this.zzc != null) {
            this.zzd = this.zzc.zzg();
        } else if (this.zzd == null) {
            this.zzd = zzet.zzf();
        }

        String missingFields = "";
        // Only the type is required; without it the build throws IllegalStateException naming
        // backgroundActionType.
        if (this.zza == null) {
            missingFields = missingFields.concat(" backgroundActionType");
        }
        if (!missingFields.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missingFields));
        }

        return new zzaz(this.zza, this.zzb, this.zzd, null);
    }
}
