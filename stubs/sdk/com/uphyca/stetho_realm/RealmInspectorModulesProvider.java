/*
 * Stand-in for stetho_realm (com.uphyca.stetho_realm), which Maven Central does not serve. The
 * Realm stand-in has no files for an inspector to read, so this provides Stetho's own default
 * inspector modules.
 */
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;

public class RealmInspectorModulesProvider {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InspectorModulesProvider build() {
            return Stetho.defaultInspectorModulesProvider(context);
        }
    }
}
