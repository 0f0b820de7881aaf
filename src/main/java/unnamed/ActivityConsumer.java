/*
 * Forwards each consumed value, cast to yc, to one of two methods on the held wl, together with
 * the fixed Activity. The kind picks which of the two methods runs.
 */
package unnamed;

import android.app.Activity;

import io.appmetrica.analytics.impl.ne;
import io.appmetrica.analytics.impl.wl;
import io.appmetrica.analytics.impl.yc;

public final class ActivityConsumer implements ne
{
  public final int kind;
  
public final Activity activity;


  public final wl wrapper;
  
  public ActivityConsumer(wl paramwl, Activity paramActivity, int paramInt) {
    this.kind = paramInt;this.wrapper = paramwl;this.activity = paramActivity;}

@Override
 public final void consume(Object paramObject){ 
	
 				
				    // Kind 0 calls b, and every other kind, negatives included, calls a. A value
				    // that is not a yc throws ClassCastException before either call is made.
				    switch(this.kind)
      {default:
               Activity localActivity = this.activity;
      this.wrapper.a(localActivity, (yc)paramObject);
       
	  return;
case 0:
      localActivity = this.activity;
      this.wrapper.b(localActivity, (yc)paramObject);

	
	  return;
}
   
    }
}
