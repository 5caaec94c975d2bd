/*
 * Lets a builder take its type either directly through zzb or from an enum constant through zzg.
 * zzg wraps the constant's number and name into a zzbe.
 */
package com.google.android.libraries.play.games.internal;

public interface zzbg {

    Object zzb(zzbi type);

    default Object zzg(Enum enumConstant) {
        zzrl factoryBuilder = zzrm.zzc();

        String enumName = enumConstant.name();
        // The constant must implement zznl, or the cast throws ClassCastException; its zza number,
        // not Enum.ordinal(), goes into the zzrm.
        int ordinal = ((zznl) enumConstant).zza();

        factoryBuilder.zza(ordinal);
        zzrm factory = (zzrm) factoryBuilder.zzw();

        zzbi backgroundActionType = new zzbe(factory, enumName);
        return this.zzb(backgroundActionType);
    }
}
