/*
 * Describes an input context (a label, an identifier and a list of input groups) and converts it
 * into an internal message built through zzs. The two create methods differ only in how the
 * identifier is supplied. zza converts the groups first, then sets the label and the numeric id,
 * and finishes the builder with zzw.
 */
package com.google.android.libraries.play.games.inputmapping.datamodel;

import com.google.android.libraries.play.games.internal.zzs;
import com.google.android.libraries.play.games.internal.zzt;

import java.util.List;

public abstract class InputContext {

    public static InputContext create(String label, InputIdentifier id, List<InputGroup> remappableGroups) {
        return new AutoValue_InputContext(label, id, remappableGroups);
    }

    /**
     * Wraps the raw number in an identifier whose label is the empty string, so callers without a
     * full identifier still get a context.
     */
    public static InputContext create(String label, long contextId, List<InputGroup> remappableGroups) {
        return new AutoValue_InputContext(label, InputIdentifier.create("", contextId), remappableGroups);
    }

    public abstract String localizedContextLabel();

    public abstract InputIdentifier inputContextId();

    public abstract List<InputGroup> activeRemappingGroups();

    public final zzt zza() {
        zzs builder = zzt.zza();
        List<InputGroup> groups = this.activeRemappingGroups();
        // Each group is converted by its own zza and passed to builder.zzc in list order; an empty
        // list passes nothing.
        for (InputGroup group : groups) {
            builder.zzc(group.zza());
        }
        String label = this.localizedContextLabel();
        builder.zza(label);
        InputIdentifier id = this.inputContextId();
        // Only the identifier's numeric part, from its zza, reaches the message; its label is not
        // used here.
        long contextId = id.zza();
        builder.zzb(contextId);
        return (zzt) builder.zzw();
    }
}
