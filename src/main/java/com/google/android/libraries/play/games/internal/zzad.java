/*
 * Message type holding two lists (zzz and zzx entries), optional zzag and zzab sub-messages
 * tracked by bits in zza, and an int read back through zzae. It is parsed from bytes with zze and
 * built through the zzac returned by zzf. zzn answers zznh's numbered requests in the same way as
 * its sibling message types.
 */
package com.google.android.libraries.play.games.internal;

import java.util.List;

public final class zzad extends zznh implements zzos {
    static final zzad zzk;
    private int zza;
    private zzag zzf;
    private int zzg;
    private zzab zzi;
    private int zzj;
    private zznt zze;
    private zznt zzh;

    private zzad() {
        // Both lists start as zzM(). Before the first add, if a list's zza() reports false, the
        // add method replaces the list with zzN(list) and keeps using the result.
        this.zze = zzM();
        this.zzh = zzM();
    }

    public static zzad zze(byte[] data) throws zznw {
        // Parsing goes through zznh.zzO with the default instance as the template; it can throw
        // zznw.
        return (zzad) zznh.zzO(zzk, data);
    }

    public static zzac zzf() {
        return (zzac) zzk.zzz();
    }

    public final List zza() {
        return this.zze;
    }

    public final zzag zzb() {
        // Returns the shared zzag default instead of null when no flags were set.
        return this.zzf == null ? zzag.zzd() : this.zzf;
    }

    final void zzg(zzz action) {
        action.getClass();
        zznt list = this.zze;
        if (!list.zza()) {
            list = zznh.zzN(list);
            this.zze = list;
        }
        list.add(action);
    }

    final void zzh(zzag flags) {
        flags.getClass();
        this.zzf = flags;
        // Bit 1 of zza records that flags were set; zzk uses bit 2 for the dimension.
        this.zza |= 1;
    }

    final void zzi(int value) {
        this.zzg = value;
    }

    final void zzj(zzx child) {
        child.getClass();
        zznt list = this.zzh;
        if (!list.zza()) {
            list = zznh.zzN(list);
            this.zzh = list;
        }
        list.add(child);
    }

    final void zzk(zzab dimension) {
        dimension.getClass();
        this.zzi = dimension;
        this.zza |= 2;
    }

    public final int zzm() {
        // Maps the stored int through zzae.zzb and returns 1 whenever that gives 0, so the result
        // is never 0.
        int t = zzae.zzb(this.zzg);
        return t == 0 ? 1 : t;
    }

    public final List zzc() {
        return this.zzh;
    }

    public final zzab zzd() {
        // As with zzb, an unset dimension is reported as zzab's shared default, never as null.
        return this.zzi == null ? zzab.zzd() : this.zzi;
    }

    @Override
    protected final Object zzn(int method, Object arg1, Object arg2) {
        int i;
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // Request 3 builds a nine-entry array for zzF; slots 2 and 6 carry zzz.class and
                // zzx.class, the element classes of the two lists.
                i = 9;
                break;
            case 3:
                return new zzad();
            case 4:
                return new zzac(null);
            case 5:
                return zzk;
        }
        Object[] objs = new Object[i];
        objs[0] = "";
        objs[1] = "";
        objs[2] = zzz.class;
        objs[3] = "";
        objs[4] = "";
        objs[5] = "";
        objs[6] = zzx.class;
        objs[7] = "";
        objs[8] = "";
        return zzF(zzk, "", objs);
    }

    static {
        zzad settings = new zzad();
        zzk = settings;
        zznh.zzE(zzad.class, settings);
    }
}
