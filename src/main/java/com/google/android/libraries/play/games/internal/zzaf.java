/*
 * Builder for zzag that sets either of its two boolean fields, calling zzl first and returning
 * itself so calls chain.
 */
package com.google.android.libraries.play.games.internal;

public final class zzaf extends zznc implements zzos {

    // Never meant to be called; always throws.
    private zzaf() {
        super(null);
        throw null;
    }

    zzaf(byte[] marker) {
        // Starts from zzag's shared default zzf; the marker array is unused.
        super(zzag.zzf);
    }

    public final zzaf zza(boolean enabled) {
        this.zzl();
        ((zzag) this.zza).zze(enabled);
        return this;
    }

    public final zzaf zzb(boolean hidden) {
        this.zzl();
        ((zzag) this.zza).zzf(hidden);
        return this;
    }
}
