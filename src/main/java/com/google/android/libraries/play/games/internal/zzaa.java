/*
 * Builder for zzab. Each setter calls zzl before changing the wrapped zzab, then returns itself so
 * calls can be chained.
 */
package com.google.android.libraries.play.games.internal;

public final class zzaa extends zznc implements zzos {

    // Never meant to be called; always throws.
    private zzaa() {
        super(null);
        throw null;
    }

    /**
     * Starts from zzab's shared default instance zzg; the marker array is not read.
     */
    zzaa(byte[] marker) {
        super(zzab.zzg);
    }

    public final zzaa zza(String name) {
        this.zzl();
        ((zzab) this.zza).zze(name);
        return this;
    }

    public final zzaa zzb(long value) {
        this.zzl();
        ((zzab) this.zza).zzf(value);
        return this;
    }
}
