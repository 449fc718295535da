/*
 * Stand-in for Realm's RealmConfiguration (io.realm:realm-android-library): Realm's native store does
 * not load on the JVM (Realm.init cannot load it, so the library's builder has no context, and the
 * schema mediators come from Realm's annotation processor, which the build does not run). Here a
 * configuration is a plain value of what the code sets - file name, modules, schema version,
 * migration - and the modules must be Realm modules, as Realm checks. The stores of the
 * krealmextensions stand-in keep the objects in memory.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {
    private final String realmFileName;
    private final Set<Object> modules;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder b) {
        realmFileName = b.fileName;
        modules = Collections.unmodifiableSet(new LinkedHashSet<>(b.modules));
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private final Set<Object> modules = new LinkedHashSet<>();
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            fileName = filename;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            addModule(baseModule);
            for (Object m : additionalModules) {
                addModule(m);
            }
            return this;
        }

        private void addModule(Object module) {
            if (module == null || !module.getClass().isAnnotationPresent(RealmModule.class)) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            modules.add(module);
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }

    @Override
    public String toString() {
        return "RealmConfiguration[" + realmFileName + ", version " + schemaVersion + ", modules " + Arrays.toString(modules.toArray()) + "]";
    }
}
