/*
 * Immutable value holding a zzbi type and two zzet values, with value equality, hashing and a
 * readable toString over all three. zzay produces it. equals compares against any zzbb through
 * that type's accessors, so equality is by content rather than by exact class.
 */
package com.google.android.libraries.play.games.internal;

final class zzaz extends zzbb {
    private final zzbi zza;
    private final zzet zzb;
    private final zzet zzc;

    zzaz(zzbi type, zzet extensions, zzet playExtensions, byte[] flag) {
        this.zza = type;
        this.zzb = extensions;
        this.zzc = playExtensions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof zzbb) {
            zzbb other = (zzbb) obj;
            // When built through zzay, no field is null, because zzay fills both zzet fields and
            // rejects a missing type.
            return this.zza.equals(other.zza()) &&
                    this.zzb.equals(other.zzb()) &&
                    this.zzc.equals(other.zzc());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with the multiplier 1000003, so equal fields always give equal
        // hashes, which keeps it consistent with equals.
        return ((((this.zza.hashCode() ^ 1000003) * 1000003) ^ this.zzb.hashCode()) * 1000003) ^ this.zzc.hashCode();
    }

    @Override
    public final String toString() {
        String type = this.zza.toString();
        String ext = String.valueOf(this.zzb);
        String playExt = String.valueOf(this.zzc);
        int length = type.length();
        // Presizes the buffer: 63 covers the opening text plus ", extensions=" (50 + 13), 17
        // covers ", playExtensions=" and 1 the closing brace.
        StringBuilder sb = new StringBuilder(length +
                63 +
                ext.length() +
                17 +
                playExt.length() +
                1);
        sb.append("BackgroundAnalyticsEventData{backgroundActionType=");
        sb.append(type);
        sb.append(", extensions=");
        sb.append(ext);
        sb.append(", playExtensions=");
        sb.append(playExt);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final zzbi zza() {
        return this.zza;
    }

    @Override
    public final zzet zzb() {
        return this.zzb;
    }

    @Override
    public final zzet zzc() {
        return this.zzc;
    }
}
