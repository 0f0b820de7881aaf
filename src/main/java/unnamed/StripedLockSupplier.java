/*
 * Guava Supplier: kind 0 returns Striped.c(), and any other kind returns a new non-fair
 * ReentrantReadWriteLock on every call.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class StripedLockSupplier implements Supplier {
public final int kind;

public StripedLockSupplier(int i) {
this.kind = i;
}

@Override
public final Object get() {
switch (this.kind) {
case 0:
return Striped.c();
default:
return new ReentrantReadWriteLock();
}
}
}
