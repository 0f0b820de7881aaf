/*
 * Creates, when invoked, one of seven WorkManager Room DAO implementations, chosen by a kind fixed
 * at construction. All of them share the database passed in. Each invoke builds a new DAO object,
 * so reusing one instance is up to whatever holds this function.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTagDao_Impl;

import kotlin.jvm.functions.Function0;

public final class WorkDaoFactory implements Function0 {
    // Selects which DAO implementation is created
    public final int kind;
    public final WorkDatabase_Impl database;

    public WorkDaoFactory(WorkDatabase_Impl workDatabase_Impl, int kind) {
        this.kind = kind;
        this.database = workDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 5 give the work spec, dependency, work tag, system id info, work name and
        // work progress DAOs. Kind 6 and every other value, negatives included, give the
        // preference DAO.
        switch (this.kind) {
            case 0: {
                return new WorkSpecDao_Impl(this.database);
            }
            case 1: {
                return new DependencyDao_Impl(this.database);
            }
            case 2: {
                return new WorkTagDao_Impl(this.database);
            }
            case 3: {
                return new SystemIdInfoDao_Impl(this.database);
            }
            case 4: {
                return new WorkNameDao_Impl(this.database);
            }
            case 5: {
                return new WorkProgressDao_Impl(this.database);
            }
            default: {
                return new PreferenceDao_Impl(this.database);
            }
        }
    }
}
