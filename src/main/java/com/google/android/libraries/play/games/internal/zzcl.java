/*
 * Parcelable holder for a zzvp and a zzlh, each written to a parcel as its serialized bytes
 * preceded by their length. CREATOR, a zzck, is the Parcelable.Creator for this type. zzc is a
 * zzfq created from a fixed path string.
 */
package com.google.android.libraries.play.games.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzcl implements Parcelable {

    static final zzfq zzc = zzfq.zzi("com/google/android/libraries/play/logging/ulex/common/play/logsystem/PlayGlobalDimensionData");
    public static final Parcelable.Creator<zzcl> CREATOR = new zzck();
    private final zzvp zza;
    private final zzlh zzb;

    public zzcl(zzvp primary, zzlh secondary) {
        this.zza = primary;
        this.zzb = secondary;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the contents are only ints and byte arrays.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Both objects are serialized with zzq before anything is written. The parcel then holds
        // length, bytes, length, bytes in that order, and a reader must consume them in the same
        // order.
        byte[] primaryBytes = this.zza.zzq();
        int primaryLength = primaryBytes.length;

        byte[] secondaryBytes = this.zzb.zzq();
        int secondaryLength = secondaryBytes.length;

        dest.writeInt(primaryLength);
        dest.writeByteArray(primaryBytes);

        dest.writeInt(secondaryLength);
        dest.writeByteArray(secondaryBytes);
    }

    public final zzvp zza() {
        return this.zza;
    }

    public final zzlh zzb() {
        return this.zzb;
    }
}
