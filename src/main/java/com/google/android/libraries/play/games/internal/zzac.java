/*
 * Builder for zzad. It adds to either of zzad's two lists, sets the flags or dimension
 * sub-messages, or sets an int value. It calls zzl before each change and returns itself for
 * chaining.
 */
package com.google.android.libraries.play.games.internal;

public final class zzac extends zznc implements zzos {

    // Never meant to be called; always throws.
    private zzac() {
        super(null);
        throw null;
    }

    zzac(byte[] marker) {
        // Begins from zzad's shared default instance zzk; the marker argument is ignored.
        super(zzad.zzk);
    }

    /**
     * Each call adds one more entry, so repeated calls grow the list rather than replacing it.
     */
    public final zzac zza(zzz action) {
        this.zzl();
        ((zzad) this.zza).zzg(action);
        return this;
    }

    public final zzac zzb(zzag flags) {
        this.zzl();
        ((zzad) this.zza).zzh(flags);
        return this;
    }

    public final zzac zzc(int value) {
        this.zzl();
        ((zzad) this.zza).zzi(value);
        return this;
    }

    public final zzac zzd(zzx child) {
        this.zzl();
        ((zzad) this.zza).zzj(child);
        return this;
    }

    public final zzac zze(zzab dimension) {
        this.zzl();
        ((zzad) this.zza).zzk(dimension);
        return this;
    }
}
