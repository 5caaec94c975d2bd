/*
 * Message type with two boolean fields, both false until set, and a shared default instance that
 * the static block creates and registers with zznh. Builders come from zzc and zzd returns the
 * default. zzn answers zznh's numbered requests the same way as the other message types, passing a
 * two-entry array to zzF.
 */
package com.google.android.libraries.play.games.internal;

public final class zzag extends zznh implements zzos {
    static final zzag zzf;
    private boolean zza;
    private boolean zze;

    private zzag() {
    }

    public static zzaf zzc() {
        return (zzaf) zzf.zzz();
    }

    public static zzag zzd() {
        return zzf;
    }

    public final boolean zza() {
        return this.zza;
    }

    final void zze(boolean value) {
        this.zza = value;
    }

    public final boolean zzb() {
        return this.zze;
    }

    final void zzf(boolean value) {
        this.zze = value;
    }

    @Override
    protected final Object zzn(int method, Object arg1, Object arg2) {
        int i;
        // Request 1 returns byte 1, 3 goes to zzF, 4 makes an instance, 5 a builder and 6 the
        // default; any other number gives null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                i = 2;
                break;
            case 3:
                return new zzag();
            case 4:
                return new zzaf(null);
            case 5:
                return zzf;
        }
        Object[] objs = new Object[i];
        objs[0] = "";
        objs[1] = "";
        return zzF(zzf, "", objs);
    }

    static {
        zzag flags = new zzag();
        zzf = flags;
        zznh.zzE(zzag.class, flags);
    }
}
