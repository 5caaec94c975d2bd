/*
 * Message type with a string field and a long field, plus a shared default instance registered
 * with zznh in the static block. New builders come from zzc through zzz on that default. zzn
 * answers numbered requests from zznh: a byte flag, new instances, new builders, the default, or a
 * zzF result built from a three-entry array.
 */
package com.google.android.libraries.play.games.internal;

public final class zzab extends zznh implements zzos {
    static final zzab zzg;
    private long zze;
    private int zzf;
    private String zza;

    private zzab() {
        // The string field starts empty rather than null, so zza returns a non-null value before
        // any name is set.
        this.zza = "";
    }

    public static zzaa zzc() {
        return (zzaa) zzg.zzz();
    }

    public static zzab zzd() {
        return zzg;
    }

    public final String zza() {
        return this.zza;
    }

    final void zze(String name) {
        // getClass() on a null name throws NullPointerException, so the field cannot be set to
        // null.
        name.getClass();
        this.zza = name;
    }

    public final long zzb() {
        return this.zze;
    }

    final void zzf(long value) {
        this.zze = value;
    }

    @Override
    protected final Object zzn(int method, Object arg1, Object arg2) {
        int i;
        // The request number is shifted down by one. Request 1 returns byte 1, 3 goes to zzF, 4 a
        // new instance, 5 a new builder and 6 the default; 2 and any other number return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                i = 3;
                break;
            case 3:
                return new zzab();
            case 4:
                return new zzaa(null);
            case 5:
                return zzg;
        }
        Object[] objs = new Object[i];
        objs[0] = "";
        objs[1] = "";
        objs[2] = "";
        return zzF(zzg, "", objs);
    }

    static {
        zzab dimension = new zzab();
        zzg = dimension;
        // Registers the default with zznh right after creating it; zzc and zzd both depend on zzg
        // being set here.
        zznh.zzE(zzab.class, dimension);
    }
}
