/*
 * Abstract base for builders; zzd creates a zzay, passes the given action to zze and returns it as
 * a zzbg.
 */
package com.google.android.libraries.play.games.internal;

public abstract class zzba extends zzcw implements zzbg, zzbz {

    zzba() {
    }

    /**
     * The returned builder still needs a type through zzb or zzg before zzay.zzc will build.
     */
    public static zzbg zzd(zzcy action) {
        zzay builder = new zzay();
        builder.zze(action);
        return builder;
    }
}
