/*
 * Gives implementers a default zzi that adds an extension to the zzes returned by zza and returns
 * the same object for chaining.
 */
package com.google.android.libraries.play.games.internal;

interface zzbx {
    
    @Deprecated
    zzes zza();

    default zzbx zzi(zzor extension) {
        zzes extensions = this.zza();
        extensions.zze(extension);
        return this;
    }
}
