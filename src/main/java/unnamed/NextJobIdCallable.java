/*
 * Hands out the next job id kept in the work database under "next_job_scheduler_id". The stored
 * value is read, replaced by its successor and returned if it lies in 0 to maxId; otherwise the
 * store is reset to 1 and 0 is returned. With 5 stored and maxId 10, 6 is stored and 5 returned;
 * with 11 stored, 12 is written, then replaced by 1, and 0 is returned.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {

    public final IdGenerator idGenerator;
    public final int maxId;

    public NextJobIdCallable(IdGenerator idGenerator, int i) {
        this.idGenerator = idGenerator;
        this.maxId = i;
    }

    @Override
    public final Object call() {
        WorkDatabase workDatabase = this.idGenerator.a;
        Long storedId = workDatabase.s().b("next_job_scheduler_id");
        int result = 0;
        // A missing preference counts as 0, and the long is narrowed to int.
        int intValue = storedId != null ? (int) storedId.longValue() : 0;
        // Wraps to 0 instead of overflowing to Integer.MIN_VALUE.
        int next = intValue == Integer.MAX_VALUE ? 0 : intValue + 1;
        Preference preference = new Preference("next_job_scheduler_id", (long) next);
        workDatabase.s().a(preference);
        // Negative values, possible after the narrowing, fail this check as well.
        if (intValue >= 0 && intValue <= this.maxId) {
            result = intValue;
        } else {
            // out of range: restart the sequence
            workDatabase.s().a(new Preference("next_job_scheduler_id", 1L));
        }
        return Integer.valueOf(result);
    }
}
