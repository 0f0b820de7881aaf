/*
 * Runs the held delete callback's onDeleted once each time it is executed. Kind 0 and every other
 * kind make that same call.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource;

public final class DeleteSessionRunnable implements Runnable
{

  public final int kind;


  public final SessionDataSource.DeleteSessionCallback callback;
  
  public DeleteSessionRunnable(SessionDataSource.DeleteSessionCallback callback, int kind) {
    this.kind = kind;this.callback = callback;}

  @Override
    public final void run() {switch(this.kind)
 {
     case 0: this.callback.onDeleted();
return;
     default: this.callback.onDeleted();
return;
	 }}
}
